/*
 * Search screen for goods. A typed keyword, a tapped history entry or one of nine category buttons
 * opens GoodsListAct with either a keyword or a fixed cid. Searched keywords are kept in mHistory,
 * newest first and at most five, and SearchAdapter shows them and is refiltered as the user types.
 * The list is written as JSON to SharedPreferences in onPause and read back in onResume, so it
 * survives leaving the screen. The clear link wipes both the stored copy and the list in memory.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.adapter.SearchAdapter;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsActivity extends BaseActivity {
    SearchAdapter mAdapter;

    /**
     * Used both as the SharedPreferences file name and as the key of the single entry stored in
     * it.
     */
    private static final String SEARCH_HISTORY = "search_history";
    private LinearLayout mll_body;
    private ImageView miv_back;
    Button mbt_search;
    EditText met_search;
    private ListView mlistView;
    private List<String> mHistory = new ArrayList<String>();
    private TextView mtv_clear;

    /**
     * 搜索按钮
     */
    private Button mbt_button1;
    private Button mbt_button2;
    private Button mbt_button3;
    private Button mbt_button4;
    private Button mbt_button5;
    private Button mbt_button6;
    private Button mbt_button7;
    private Button mbt_button8;
    private Button mbt_button9;

    @Override
    protected void onPause() {
        super.onPause();
        // An empty list is never written, so clearing depends on the clear case in Click wiping
        // the stored copy itself.
        if (mHistory != null && mHistory.size() > 0) {
            String json = JsonUtils.toJson(mHistory);
            SharedPreferences preferences = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SEARCH_HISTORY, json);
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        // This is null when nothing has been saved yet. The list read here replaces mHistory
        // entirely, so each resume starts from the stored copy, and the clear link is shown only
        // when that copy has entries.
        String json = preferences.getString(SEARCH_HISTORY, null);
        mHistory = JsonUtils.jsonToList(json, String.class);
        // Uses mAdapter and mtv_clear, so initView and setView must have run before onResume.
        mAdapter.setHistoryObjects(mHistory);
        mAdapter.notifyDataSetChanged();
        if (mHistory.size() == 0) {
            mtv_clear.setVisibility(View.GONE);
        } else {
            mtv_clear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存数据到历史
     *
     * @param keys
     */
    final void saveHistory(String keys) {
        if (mHistory == null) {
            mHistory = new ArrayList<String>();
        }
        // A keyword already present is removed first, so it moves to the front instead of
        // appearing twice. Example: saving "c" into [a, b, c, d, e] gives [c, a, b, d, e].
        for (int i = 0; i < mHistory.size(); i++) {
            if (mHistory.get(i).equals(keys)) {
                mHistory.remove(i);
                break;
            }
        }
        // The oldest entry is dropped when five are held, so the list never grows past five if it
        // starts with five or fewer. Example: saving "f" into [a, b, c, d, e] drops e and gives
        // [f, a, b, c, d].
        if (mHistory.size() >= 5) {
            mHistory.remove(mHistory.size() - 1);
        }
        mHistory.add(0, keys);
    }

    final void startIntent(String title, String keywords, String cid) {
        Intent intent = new Intent(SearchGoodsActivity.this, GoodsListAct.class);
        Bundle bundle = new Bundle();
        // cid and keyword are added only when non-empty. A keyword search therefore sends no cid,
        // and a category button sends no keyword; title is always sent.
        if (!TextUtils.isEmpty(cid)) {
            bundle.putString("cid", cid);
        }
        if (!TextUtils.isEmpty(keywords)) {
            bundle.putString("keyword", keywords);
        }
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_goods);
        mll_body = (LinearLayout) findViewById(R.id.ll_search_goods_body);
        miv_back = (ImageView) findViewById(R.id.iv_search_goods_back);
        mbt_search = (Button) findViewById(R.id.bt_search_goods_search);
        met_search = (EditText) findViewById(R.id.et_search_goods_search);
        mlistView = (ListView) findViewById(R.id.lv_search_goods_history);
        mtv_clear = (TextView) findViewById(R.id.tv_search_goods_clear);

        mbt_button1 = (Button) findViewById(R.id.bt_search_gooods_woman);
        mbt_button2 = (Button) findViewById(R.id.bt_search_gooods_daily);
        mbt_button3 = (Button) findViewById(R.id.bt_search_gooods_makeup);
        mbt_button4 = (Button) findViewById(R.id.bt_search_gooods_man);
        mbt_button5 = (Button) findViewById(R.id.bt_search_gooods_digit);
        mbt_button6 = (Button) findViewById(R.id.bt_search_gooods_shoes);
        mbt_button7 = (Button) findViewById(R.id.bt_search_gooods_nursling);
        mbt_button8 = (Button) findViewById(R.id.bt_search_gooods_eat);
        mbt_button9 = (Button) findViewById(R.id.bt_search_gooods_others);
    }

    @Override
    public void setView() {
        // The adapter receives the same onClick listener as the other views on this screen.
        mAdapter = new SearchAdapter(SearchGoodsActivity.this, -1, onClick);
        mlistView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        miv_back.setOnClickListener(onClick);
        mbt_search.setOnClickListener(onClick);
        mtv_clear.setOnClickListener(onClick);
        mbt_button1.setOnClickListener(onClick);
        mbt_button2.setOnClickListener(onClick);
        mbt_button3.setOnClickListener(onClick);
        mbt_button4.setOnClickListener(onClick);
        mbt_button5.setOnClickListener(onClick);
        mbt_button6.setOnClickListener(onClick);
        mbt_button7.setOnClickListener(onClick);
        mbt_button8.setOnClickListener(onClick);
        mbt_button9.setOnClickListener(onClick);

        met_search.addTextChangedListener(textWatcher);
        met_search.setOnEditorActionListener(onEditor);
        mlistView.setOnItemClickListener(onItemClick);
        mll_body.setOnTouchListener(onTouch);
    }

    @Override
    public void Click(View v) {
        AppUtils2.toggleKeyboard(false, v);
        switch (v.getId()) {
            case R.id.iv_search_goods_back:
                finish();
                break;
            case R.id.bt_search_goods_search:
                String keywords = met_search.getText().toString().trim();
                // Input that is blank after trimming shows a prompt and returns before anything is
                // saved or opened.
                if (TextUtils.isEmpty(keywords)) {
                    MainThreadToast.showToastRes(R.string.please_enter_keys);
                    return;
                }
                saveHistory(keywords);
                // The keyword serves both as the list's title and as its search keyword.
                startIntent(keywords, keywords, null);
                break;
            case R.id.auto_add:
                // The view's tag holds its text. That text is put in the search box without
                // starting a search, and setting it refilters the adapter through textWatcher.
                String text = (String) v.getTag();
                met_search.setText(text);
                break;
            case R.id.bt_search_gooods_woman:
                // Each category button opens the list by a fixed cid, with its label as the title
                // and no keyword. Category searches are not added to history.
                startIntent("女装", null, "1");
                break;
            case R.id.bt_search_gooods_daily:
                startIntent("日常百货", null, "6");
                break;
            case R.id.bt_search_gooods_makeup:
                startIntent("美妆个护", null, "8");
                break;
            case R.id.bt_search_gooods_man:
                startIntent("男装", null, "2");
                break;
            case R.id.bt_search_gooods_digit:
                startIntent("数码家电", null, "3");
                break;
            case R.id.bt_search_gooods_shoes:
                startIntent("鞋包", null, "10");
                break;
            case R.id.bt_search_gooods_nursling:
                startIntent("母婴玩具", null, "4");
                break;
            case R.id.bt_search_gooods_eat:
                startIntent("美食", null, "16");
                break;
            case R.id.bt_search_gooods_others:
                startIntent("其他", null, "33");
                break;
            case R.id.tv_search_goods_clear:
                SharedPreferences preferences = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
                // removeAll with the list itself empties it in place. The adapter is then handed
                // the emptied list and redrawn.
                mHistory.removeAll(mHistory);
                mAdapter.setHistoryObjects(mHistory);
                mAdapter.notifyDataSetChanged();
                mtv_clear.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * editText 搜索监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change to the box, whether typed or set by code, passes the new text to the
            // adapter's performFiltering.
            mAdapter.performFiltering(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * editText for Search监听器
     */
    private TextView.OnEditorActionListener onEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's search action repeats the search-button path: blank input shows a
            // prompt, otherwise the keyword is saved and the list opened. false is returned in
            // every case, so the event is not reported as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtils2.toggleKeyboard(false, v);
                String keywords = met_search.getText().toString().trim();
                if (TextUtils.isEmpty(keywords)) {
                    MainThreadToast.showToastRes(R.string.please_enter_keys);
                    return false;
                }
                saveHistory(keywords);
                startIntent(keywords, keywords, null);
            }

            return false;
        }
    };

    /**
     * listView 点击事件
     */
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a history row copies its text into the box and then clicks the search
            // button. The Click path saves the keyword again, which moves it to the front of the
            // history, and then opens the list.
            String key = (String) mAdapter.getItem(position);
            met_search.setText(key);
            mbt_search.performClick();

        }
    };
    /**
     * 触发事件
     */
    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the body hides the keyboard. Returning false lets the touch carry on to
            // normal handling.
            AppUtils2.toggleKeyboard(false, v);
            return false;
        }
    };

}
