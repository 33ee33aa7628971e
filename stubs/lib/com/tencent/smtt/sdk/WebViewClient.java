// Stand-in for Tencent X5 WebViewClient (com.tencent.smtt.sdk.WebViewClient): page events of an X5 WebView, passed
// on from the wrapped android.webkit.WebView.
package com.tencent.smtt.sdk;

/**
 * Only these two page events exist in this stub; the X5 class also has onPageStarted and
 * onReceivedError.
 */
public class WebViewClient {
	/** false: the web view loads the URL itself. */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageFinished(WebView view, String url) {
	}
}
