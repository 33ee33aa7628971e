// Stand-in for Tencent X5 WebView (com.tencent.smtt.sdk.WebView): a FrameLayout around a real android.webkit.WebView,
// to which it hands on settings, clients, JavaScript interfaces and loading, so pages really load.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
	private final android.webkit.WebView web;
	private final WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		web = new android.webkit.WebView(context);
		addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		settings = new WebSettings(web.getSettings());
	}

	/** The view that shows the page. */
	public View getView() {
		return web;
	}

	public WebSettings getSettings() {
		return settings;
	}

	public void setWebViewClient(final WebViewClient client) {
		// Unlike the X5 WebViewClient, which also hears of events such as onPageStarted, this stub
		// passes on only shouldOverrideUrlLoading and onPageFinished.
		web.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		// Unlike X5, JavaScript confirm and prompt dialogs are not passed on here; only progress,
		// title and alerts reach the client.
		web.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}

			@Override
			public boolean onJsAlert(android.webkit.WebView view, String url, String message,
					android.webkit.JsResult result) {
				return client.onJsAlert(WebView.this, url, message,
						new com.tencent.smtt.export.external.interfaces.JsResult(result));
			}
		});
	}

	public void addJavascriptInterface(Object object, String name) {
		web.addJavascriptInterface(object, name);
	}

	public void removeJavascriptInterface(String name) {
		web.removeJavascriptInterface(name);
	}

	public void loadUrl(String url) {
		web.loadUrl(url);
	}

	public void loadData(String data, String mimeType, String encoding) {
		web.loadData(data, mimeType, encoding);
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		web.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public boolean canGoBack() {
		return web.canGoBack();
	}

	public void goBack() {
		web.goBack();
	}

	public void reload() {
		web.reload();
	}

	public void stopLoading() {
		web.stopLoading();
	}

	public void clearCache(boolean includeDiskFiles) {
		web.clearCache(includeDiskFiles);
	}

	public void clearHistory() {
		web.clearHistory();
	}

	public void destroy() {
		web.destroy();
	}

	@Override
	public void setScrollBarStyle(int style) {
		super.setScrollBarStyle(style);
		if (web != null) web.setScrollBarStyle(style);
	}
}
