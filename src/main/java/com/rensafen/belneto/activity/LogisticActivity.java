/*
 * Shows a delivery-tracking page in a WebView by first asking the server for the page's address
 * and then loading it. setView reads the "type" extra and picks one of two GET requests: jsonData
 * sends the "aid" extra for type "1", and getLogisticAddress sends the "id" extra for type "2".
 * Each request also carries the current user's uid and sid in a nested "session" map. On success
 * the "url" from the returned JSON is loaded. On an error status or a network failure the loading
 * animation is hidden and the refresh panel appears, and tapping that panel repeats the request.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;

import java.util.HashMap;
import java.util.Map;

public class LogisticActivity extends BaseActivity {
	private WebView mWebView;
	private Button mbt_back;
	private TextView mtv_title;
	private LinearLayout mll_refresh;
	private ImageView miv_animation;
	/**
	 * Frame animation built from img_animation in onStart; the screen hides and shows its
	 * ImageView rather than stopping it.
	 */
	private AnimationDrawable mAnimationDrawable;

	@Override
	protected void onStart() {
		super.onStart();
		// Relies on miv_animation having been found by initView; resetting the image on every
		// start gives a fresh drawable to run.
		miv_animation.setImageResource(R.drawable.img_animation);
		// The cast holds only while img_animation resolves to an AnimationDrawable; any other
		// drawable type throws ClassCastException here.
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	/**
	 * 重写处理进度条
	 * 
	 * 
	 */
	private class WebViewClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			// Hides the animation once loading passes 70 percent, so 70 leaves it visible and 71
			// hides it; nothing here shows it again except a refresh tap.
			if (newProgress > 70) {
				miv_animation.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private void getLogisticAddress() {
		// getExtras() must be non-null here; a missing "id" key yields null, which goes into the
		// request as "ygor_id" unchanged.
		String id = getIntent().getExtras().getString("id");
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		param.put("session", session);
		param.put("ygor_id", id);
		// The callback is bound to this activity and updates its views when the response arrives.
		HttpFactory.doGet(
				"http://api.shop.example/home/m?target=android&v=275&act=yungou/deliverpage",
				param, new HttpResponseCallBack<String>(this) {

					@Override
					@SuppressLint("SetJavaScriptEnabled")
					public void onResult(ResponseBean responseInfo) {
						if (responseInfo.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils
									.jsonToMap(responseInfo.getData());
							// When the data has no "url", neither this branch nor the else branch
							// changes the views.
							if (map != null && map.get("url") != null) {
								String uri = map.get("url").toString();
								// 设置此属性，可以在 webview 内部处理页面跳转
								mWebView.setWebViewClient(new android.webkit.WebViewClient());
								// 重写WebViewClient处理进度条
								mWebView.setWebChromeClient(new WebViewClient());
								// The chrome client set just above is this file's inner
								// WebViewClient class, which extends WebChromeClient; the page
								// client uses the fully qualified android.webkit name because the
								// inner class name shadows it.
								mWebView.loadUrl(uri);
								WebSettings webSettings = mWebView
										.getSettings();
								// 可以促使页面内的JS渲染出来
								webSettings.setJavaScriptEnabled(true);
								// 指定编码
								webSettings.setDefaultTextEncodingName("utf-8");
								mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
							}
						} else {
							String errorDesc = responseInfo.getStatus()
									.getErrorDesc();
							// Error status: stop showing progress, offer the refresh panel, and
							// toast the server's error text.
							miv_animation.setVisibility(View.GONE);
							mll_refresh.setVisibility(View.VISIBLE);
							MyToast.showText(LogisticActivity.this, errorDesc);
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Network failure shows the refresh panel without a toast.
						miv_animation.setVisibility(View.GONE);
						mll_refresh.setVisibility(View.VISIBLE);
					}
				});
	}

	private void jsonData() {

		// getStringExtra returns null when there are no extras, unlike getExtras().getString in
		// getLogisticAddress, which needs the extras bundle to exist.
		String aid = getIntent().getStringExtra("aid");
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		param.put("session", session);
		param.put("aid", aid);
		// Same flow as getLogisticAddress, but with a different action and the "aid" key in place
		// of "ygor_id".
		HttpFactory.doGet(
				"http://api.shop.example/home/m?target=android&v=275&act=sec/deliverpage",
				param, new HttpResponseCallBack<String>(this) {

					@Override
					@SuppressLint("SetJavaScriptEnabled")
					public void onResult(ResponseBean responseInfo) {

						if (responseInfo.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils
									.jsonToMap(responseInfo.getData());
							if (map != null && map.get("url") != null) {
								String uri = map.get("url").toString();
								// 设置此属性，可以在 webview 内部处理页面跳转
								mWebView.setWebViewClient(new android.webkit.WebViewClient());
								// 重写WebViewClient处理进度条
								mWebView.setWebChromeClient(new WebViewClient());
								mWebView.loadUrl(uri);
								WebSettings webSettings = mWebView
										.getSettings();
								// 可以促使页面内的JS渲染出来
								webSettings.setJavaScriptEnabled(true);
								// 指定编码
								webSettings.setDefaultTextEncodingName("utf-8");
								mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
							}
						} else {
							String errorDesc = responseInfo.getStatus()
									.getErrorDesc();
							miv_animation.setVisibility(View.GONE);
							mll_refresh.setVisibility(View.VISIBLE);
							MyToast.showText(LogisticActivity.this, errorDesc);
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						miv_animation.setVisibility(View.GONE);
						mll_refresh.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_sec_logistics_number);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mWebView = (WebView) findViewById(R.id.wv_logistics_web);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
		miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
	}

	@Override
	public void setView() {
		// Any type other than "1" or "2" sends no request, yet the title and animation below are
		// still set.
		String type = getIntent().getExtras().getString("type");
		if (!TextUtils.isEmpty("type")) {
			if ("1".equalsIgnoreCase(type)) {
				jsonData();
			} else if ("2".equalsIgnoreCase(type)) {
				getLogisticAddress();
			}
		}
		mtv_title.setText(getResources()
				.getString(R.string.logistics_information));
		// The animation stays visible until the chrome client sees more than 70 percent progress
		// or a request fails.
		miv_animation.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListener() {
		// onClick comes from the base class; both views are handled in Click below.
		mbt_back.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.ll_content_refresh:
			// 按类型重新加载对应的物流信息
			String type = getIntent().getExtras().getString("type");
			// On refresh, only "2" selects getLogisticAddress; any other type, including a missing
			// one, falls back to jsonData.
			if ("2".equalsIgnoreCase(type)) {
				getLogisticAddress();
			} else {
				jsonData();
			}
			// Swaps the refresh panel back to the animation while the new request runs.
			miv_animation.setVisibility(View.VISIBLE);
			mll_refresh.setVisibility(View.GONE);
			break;
		}
	}
}
