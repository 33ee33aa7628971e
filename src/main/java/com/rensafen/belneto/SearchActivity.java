/*
 * Offers two ways to open the search result screen: a typed keyword, sent from the search button
 * or the keyboard's search action, or one of the fixed category buttons, each of which sends a
 * title and a kind code. Typed keywords also feed a history list of at most ten entries, newest
 * first, held in historyKeywords and shown through historyAdapter. onResume reads the list back
 * from SharedPreferences as JSON and onPause writes it there. Changes made while the screen is
 * open are stored only when it pauses, but the clear link wipes the stored file at once.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belneto.app.adapter.SearchAdapter;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener {

	/** 搜索历史的key */
	public static final String SEARCH_HISTORY = "search_history_v2";

	/** 没有内容 */
	private final String NOCONTENT = "请输入搜索关键字";

	/**
	 * Lists the history keywords and runs its own filtering as the user types; it is built with
	 * this activity as its View.OnClickListener.
	 */
	private SearchAdapter historyAdapter;

	private SharedPreferences.Editor editor;

	private Button btn_back;

	private Button btn_woman;

	private Button btn_man;

	private Button btn_digit;

	private Button btn_nursling;

	private Button btn_daily;

	private Button btn_makeup;

	private Button btn_shoe;

	private Button btn_eat;

	private Button btn_others;

	private Button btn_search;

	private TextView tv_clear;

	private ListView lv_search_history;

	private EditText et_search;

	/**
	 * Null until onResume parses stored history or saveSearchHistory creates a list; replaced by a
	 * new empty list when history is cleared.
	 */
	private List<String> historyKeywords;

	// 搜索关键字
	private String keywords;

	// 搜索结果标题
	private String resultTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();

		historyAdapter = new SearchAdapter(SearchActivity.this, -1, this);
		lv_search_history.setAdapter(historyAdapter);
		lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tapping a history row copies its text into the box and fires the search button,
				// so it goes through the same blank check, history update and launch as a typed
				// search.
				String data = (String) historyAdapter.getItem(position);
				et_search.setText(data);
				btn_search.performClick();
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit passes the current text to the adapter's filtering.
				historyAdapter.performFiltering(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		tv_clear = (TextView) findViewById(R.id.activity_search_clear);
		btn_back = (Button) findViewById(R.id.activity_search_back);
		btn_woman = (Button) findViewById(R.id.activity_search_woman);
		btn_daily = (Button) findViewById(R.id.activity_search_daily);
		btn_makeup = (Button) findViewById(R.id.activity_search_makeup);
		btn_digit = (Button) findViewById(R.id.activity_search_digit);
		btn_man = (Button) findViewById(R.id.activity_search_man);
		btn_shoe = (Button) findViewById(R.id.activity_search_shoes);
		btn_nursling = (Button) findViewById(R.id.activity_search_nursling);
		btn_eat = (Button) findViewById(R.id.activity_search_eat);
		btn_others = (Button) findViewById(R.id.activity_search_others);
		btn_search = (Button) findViewById(R.id.activity_search_button);
		lv_search_history = (ListView) findViewById(R.id.activity_search_history);
		et_search = (EditText) findViewById(R.id.activity_search_edit);
		btn_woman.setOnClickListener(click);
		btn_daily.setOnClickListener(click);
		btn_makeup.setOnClickListener(click);
		btn_digit.setOnClickListener(click);
		btn_man.setOnClickListener(click);
		btn_shoe.setOnClickListener(click);
		btn_nursling.setOnClickListener(click);
		btn_eat.setOnClickListener(click);
		btn_others.setOnClickListener(click);
		btn_back.setOnClickListener(click);
		// The search button uses the activity's own onClick, while every other control here shares
		// the click listener below.
		btn_search.setOnClickListener(this);
		tv_clear.setOnClickListener(click);

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is handled; returning false below leaves the event
				// unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					// 点击了搜索

					InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Same steps as the search button: trimmed blank text shows the prompt,
					// otherwise history is updated before the result screen opens with the keyword
					// as both title and key.
					keywords = et_search.getText().toString().trim();
					if (null == keywords || keywords.length() == 0) {
						MyToast.showText(SearchActivity.this, NOCONTENT);
					} else {
						saveSearchHistory();
						shareDetails(keywords, keywords, null);
					}
				}
				return false;
			}
		});

	}

	/**
	 * Category buttons open results with a fixed title and kind code but no keyword, and leave
	 * history untouched; the clear and back controls are handled here too.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_search_woman:
				resultTitle = "女装";
				// Each category passes its title, a null key and its kind string; this case sends
				// kind "1", which the result screen puts in the "cid" search field.
				shareDetails(resultTitle, null, "1");
				break;
			case R.id.activity_search_daily:
				resultTitle = "日常百货";
				shareDetails(resultTitle, null, "6");
				break;
			case R.id.activity_search_makeup:
				resultTitle = "美妆个护";
				shareDetails(resultTitle, null, "8");
				break;
			case R.id.activity_search_man:
				resultTitle = "男装";
				shareDetails(resultTitle, null, "2");
				break;
			case R.id.activity_search_digit:
				resultTitle = "数码家电";
				shareDetails(resultTitle, null, "3");
				break;
			case R.id.activity_search_shoes:
				resultTitle = "鞋包";
				shareDetails(resultTitle, null, "10");
				break;
			case R.id.activity_search_nursling:
				resultTitle = "母婴玩具";
				shareDetails(resultTitle, null, "4");
				break;
			case R.id.activity_search_eat:
				resultTitle = "美食";
				shareDetails(resultTitle, null, "16");
				break;
			case R.id.activity_search_others:
				resultTitle = "其他";
				shareDetails(resultTitle, null, "33");
				break;
			case R.id.activity_search_clear:
				// 清空历史
				SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
				editor = sp.edit();
				editor.clear();
				editor.commit();
				historyKeywords = new ArrayList<String>();
				historyAdapter.setHistoryObjects(historyKeywords);
				historyAdapter.notifyDataSetChanged();
				break;
			case R.id.activity_search_back:
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onPause() {
		// 将历史记录存起来
		if (null != historyKeywords && historyKeywords.size() > 0) {
			// Nothing is written when the list is null or empty, so onPause never replaces stored
			// history with an empty one.
			String json = JsonUtils.toJson(historyKeywords);
			SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(SEARCH_HISTORY, json);
			editor.commit();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// 获得保存的历史记录
		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
		String longhistory = sp.getString(SEARCH_HISTORY, "");
		// When parsing yields null the adapter keeps what it already showed, and historyKeywords
		// stays null until saveSearchHistory creates a list.
		historyKeywords = JsonUtils.jsonToList(longhistory, String.class);
		if (null != historyKeywords) {
			historyAdapter.setHistoryObjects(historyKeywords);
			historyAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * 保存搜索历史
	 */
	private void saveSearchHistory() {
		// Reads the box itself rather than the keywords field, so it serves both entry paths;
		// blank text adds nothing.
		String text = et_search.getText().toString().trim();
		if (text.length() < 1) {
			return;
		}
		if (null == historyKeywords) {
			historyKeywords = new ArrayList<String>();
		}
		// A repeated keyword is removed from its old place first, so it is not stored twice and
		// moves to the front.
		for (int i = 0; i < historyKeywords.size(); i++) {
			if (historyKeywords.get(i).equals(text)) {
				historyKeywords.remove(i);
				break;
			}
		}
		// 长度限制
		if (historyKeywords.size() >= 10) {
			historyKeywords.remove(historyKeywords.size() - 1);
		}
		// 最新的搜索内容放在第一个
		historyKeywords.add(0, text);
	}

	/**
	 * 显示详细结果
	 */
	private void shareDetails(String title, String key, String kind) {
		// Puts only the non-null values into a bundle under "title", "kind" and "key", nested as
		// the "search" extra that the result screen reads; a keyword search sends title and key, a
		// category sends title and kind.
		Intent intent = new Intent(SearchActivity.this, SearchResultAcitivity.class);
		Bundle bundle = new Bundle();
		if (title != null) {
			bundle.putString("title", title);

		}
		if (kind != null) {
			bundle.putString("kind", kind);
		}
		if (key != null) {
			bundle.putString("key", key);
		}
		intent.putExtra("search", bundle);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activity_search_button) {
			// 点击了搜索

			keywords = et_search.getText().toString().trim();

			if (null == keywords || keywords.length() == 0) {
				MyToast.showText(SearchActivity.this, NOCONTENT);
			} else {
				saveSearchHistory();
				shareDetails(keywords, keywords, null);
			}
		} else {
			// 点击了某条历史记录
			String data = (String) v.getTag();
			et_search.setText(data);
		}
	}
}
