// Stand-in for Tencent X5 WebChromeClient (com.tencent.smtt.sdk.WebChromeClient): page progress, title and
// JavaScript alerts of an X5 WebView, passed on from the wrapped android.webkit.WebView.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}

	/** false: the web view shows the alert itself. */
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}
}
