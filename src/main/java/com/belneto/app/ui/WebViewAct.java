/*
 * Shows one web page inside the activity. initView inflates the layout and binds its views;
 * setView creates a WebView in the content container, extends its user agent and loads the title
 * and URL passed in the launching intent. The top-bar back button walks back through page history
 * before closing, refresh reloads, and onDestroy tears the WebView down.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@SuppressLint("SetJavaScriptEnabled") public class WebViewAct extends BaseActivity {

	@Bind(R.id.tv_base_top_title)
	public TextView mtv_title;
	@Bind(R.id.ll_webview_content)
	public LinearLayout mll_content;
	@Bind(R.id.bt_base_top_back)
	public ImageView miv_back;
	@Bind(R.id.bt_base_top_load)
	public Button mbt_refresh;
	@Bind(R.id.pb_webview_progress)
	public ProgressBar mProgressBar;
	private WebView mWebView;

	@Override
	public void initView() {
		setContentView(R.layout.activity_webview);
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		mbt_refresh.setVisibility(View.VISIBLE);
		initWebView();//初始化WebView
		// Settings are applied only after initWebView, since mWebView is null until then; setView
		// also needs initView to have run first because it uses the bound views.
		WebSettings webSettings = mWebView.getSettings();
		//在原有请求头Agent上拼接上本应用的agent信息。
		String ua = webSettings.getUserAgentString() + "; Belneto_android/" + MyApplication.string(R.string.v_name);
		// The app marker is appended to the default agent string, so servers see the engine's own
		// agent followed by the app's version name.
		webSettings.setUserAgentString(ua);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式

		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient());

		initData();

	}

	/**
	 * 数据及事件初始化
	 */
	private void initData() {
		// With no extras nothing is loaded and the title keeps whatever the layout gives it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String title = bundle.getString("name");//标题
			mtv_title.setText(title);

			String url = bundle.getString("url");     //加载网页
			mWebView.loadUrl(url);
		}
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		LinearLayout.LayoutParams webParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView = new WebView(this);
		mll_content.addView(mWebView, webParam);
	}

	@Override
	public void setListener() {
		miv_back.setOnClickListener(onClick);
		mbt_refresh.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
			case R.id.bt_base_top_back://返回
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.bt_base_top_load://刷新
				mWebView.reload();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The null check skips teardown when setView never created the WebView; it is detached
		// from its container and destroyed before the activity's own teardown.
		if (mWebView != null) {
			mWebView.clearCache(true);
			mWebView.clearHistory();
			mll_content.removeAllViews();
			mWebView.removeJavascriptInterface("app");
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the page at once, unlike the top-bar back button, which
		// first steps back through history.
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
