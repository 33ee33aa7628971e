/*
 * Shows the bundled app_guide.html in a JavaScript-enabled WebView whose page can call a
 * JavaScriptinterface object named "android". Meanwhile it builds the "city" database on a
 * background thread.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.model.DBHelper;
import com.rensafen.belneto.model.JavaScriptinterface;

@SuppressLint("SetJavaScriptEnabled")
public class GuideAct extends BaseActivity {

	private WebView mWebView;
	private DBHelper dbHelper;
	/**
	 * Stays false in this class and is passed to the JavaScript interface.
	 */
	private boolean mIs_land = false;// 是否平板横屏版
	private void loadingDB() {
		// DBHelper creation and Start run off the main thread while the guide page loads.
		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new DBHelper(GuideAct.this, "city", null, 1);
				dbHelper.Start();
			}
		}).start();
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_first_guide);
		mWebView = (WebView) findViewById(R.id.wb_first_guide);
	}

	@Override
	public void setView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptinterface(GuideAct.this,mIs_land), "android");
		mWebView.loadUrl("file:///android_asset/app_guide.html");
		loadingDB();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void Click(View v) {

	}

}
