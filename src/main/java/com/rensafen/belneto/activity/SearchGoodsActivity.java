/*
 * Runs a goods search screen with a text box, a list of up to five recent search words and nine
 * category buttons. Each of these opens GoodsListActivity. Typed and history searches go through
 * saveHistory, which keeps mHistory newest first, and then through startIntent, which passes the
 * word as title and key. Category buttons pass a title and a kind code instead. mHistory is stored
 * as a JSON array in shared preferences: onResume loads it into the adapter and onPause writes it
 * back. setView creates mAdapter, which onResume, the text watcher and the item click handler all
 * rely on.
 */
package com.rensafen.belneto.activity;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.adapter.SearchAdapter;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsActivity extends BaseActivity {
    private LinearLayout mll_body;
    private ImageView miv_back;
    Button mbt_search;
    EditText met_search;
    private ListView mlistView;
    SearchAdapter mAdapter;
    private TextView mtv_clear;
    private Button mbt_button1;
    private Button mbt_button2;
    private Button mbt_button3;
    private Button mbt_button4;
    private Button mbt_button5;
    private Button mbt_button6;
    private Button mbt_button7;
    private Button mbt_button8;
    private Button mbt_button9;
    /**
     * Recent search words with the newest at index 0. saveHistory caps the list at five, and
     * onResume replaces it with the list parsed from preferences.
     */
    private List<String> mHistory = new ArrayList<>();

    /**
     * Serves as both the preferences file name and the key of the single entry inside it.
     */
    private static final String SEARCH_HISTORY = "search_history";

    @Override
    protected void onPause() {
        super.onPause();
        // Only a non-empty history is written. An emptied history needs no save, because the clear
        // case in Click has already wiped the stored file.
        if (mHistory != null && mHistory.size() > 0) {
            String s = JsonUtils.toJson(mHistory);
            // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously before onPause
            // returns.
            SharedPreferences.Editor editor = getSharedPreferences(SEARCH_HISTORY, 0).edit();
            editor.putString(SEARCH_HISTORY, s);
            editor.commit();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reads the JSON array written by onPause, or null if nothing was stored. The parsed list
        // becomes mHistory and is handed to the adapter.
        String s = getSharedPreferences(SEARCH_HISTORY, 0).getString(SEARCH_HISTORY, null);
        mHistory = JsonUtils.parseArray(s, String.class);
        mAdapter.setList(mHistory);
        mAdapter.notifyDataSetChanged();
        // The clear link is shown only when there is history to clear.
        if (mHistory.size() == 0) mtv_clear.setVisibility(View.GONE);
        else mtv_clear.setVisibility(View.VISIBLE);
    }

    /**
     * Moves word to the front of the history. An equal entry is removed first so each word appears
     * once, and the oldest entry is dropped when five remain. For example, [a,b,c,d,e] plus c
     * gives [c,a,b,d,e], and [a,b,c,d,e] plus f drops e and gives [f,a,b,c,d]. The match is
     * case-sensitive.
     */
    final void saveHistory(String word) {
        if (mHistory == null) mHistory = new ArrayList<>();
        for (int i=0; i<mHistory.size(); i++) {
            if (mHistory.get(i).equals(word)) {
                mHistory.remove(i);
                break;
            }
        }
        if (mHistory.size() >= 5) mHistory.remove(mHistory.size() - 1);
        mHistory.add(0, word);
    }

    /**
     * Builds the GoodsListActivity request. kind and key are put only when non-empty, so the
     * receiver finds them absent rather than blank, while title is always put.
     */
    final void startIntent(String title, String key, String kind) {
        Intent intent = new Intent(this, GoodsListActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(kind)) bundle.putString("kind", kind);
        if (!TextUtils.isEmpty(key))bundle.putString("key", key);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change passes the full current text to mAdapter.filter.
            mAdapter.filter(s);
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextView.OnEditorActionListener onEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 3 is EditorInfo.IME_ACTION_SEARCH, the search key of the soft keyboard. Any other
            // action is ignored.
            if (actionId == 3) {
                ViewUtils.showSoftInput(false, v);
                // Handled the same way as the search button in Click, except that the empty-input
                // message comes from a string resource.
                String s = met_search.getText().toString().trim();
                if (TextUtils.isEmpty(s)) ToastUtil.showRes(R.string.please_enter_keys);
                else {
                    saveHistory(s);        //保存历史记录
                    startIntent(s, s, null);
                }
            }
            // Returning false leaves the editor's default action handling in place.
            return false;
        }
    };
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Copies the tapped history word into the box, which also triggers the text watcher,
            // then simulates a tap on the search button.
            String s = (String) mAdapter.getItem(position);
            met_search.setText(s);
            mbt_search.performClick();
        }
    };

    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the body hides the keyboard. Returning false leaves the touch to other
            // handlers.
            ViewUtils.showSoftInput(false, v);
            return false;
        }
    };
    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.activity_search_goods);
        //对象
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
        // mAdapter is created here, so setView must run before onResume and before any text change
        // reaches the watcher.
        mAdapter = new SearchAdapter(this, -1, onClick);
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
    public void Click(View view) {
        // Every click hides the soft keyboard first.
        ViewUtils.showSoftInput(false, view);
        switch (view.getId()) {
            case R.id.iv_search_goods_back:
                finish();
                break;
            case R.id.bt_search_goods_search:
                // The text is trimmed, so input made only of spaces counts as empty and is neither
                // saved nor searched.
                String s = met_search.getText().toString().trim();
                if (TextUtils.isEmpty(s)) ToastUtil.show("请输入搜索关键字");
                else {
                    saveHistory(s);
                    startIntent(s, s, null);
                }
                break;
            case R.id.bt_search_gooods_woman:
                // Each category button opens the list with a fixed title and kind code. It passes
                // no search key and adds no history entry.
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
                // Clearing wipes the whole preferences file, then empties the list the adapter
                // shows and hides the clear link.
                SharedPreferences.Editor editor = getSharedPreferences(SEARCH_HISTORY, 0).edit();
                editor.clear();
                editor.commit();
                mHistory.removeAll(mHistory);
                mAdapter.setList(mHistory);
                mAdapter.notifyDataSetChanged();
                mtv_clear.setVisibility(View.GONE);
                break;
            case R.id.auto_add:
                // A view with this id carries its word in its tag. The word is only copied into
                // the box and not searched.
                String s1 = (String) view.getTag();
                met_search.setText(s1);
                break;
        }
    }
}
