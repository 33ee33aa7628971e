// Stand-in for Tencent X5 WebSettings (com.tencent.smtt.sdk.WebSettings): hands each setting on to the
// android.webkit.WebSettings of the wrapped web view.
package com.tencent.smtt.sdk;

public class WebSettings {
	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

	private final android.webkit.WebSettings s;

	WebSettings(android.webkit.WebSettings s) {
		this.s = s;
	}

	public void setJavaScriptEnabled(boolean on) {
		s.setJavaScriptEnabled(on);
	}

	public String getUserAgentString() {
		return s.getUserAgentString();
	}

	public void setUserAgentString(String ua) {
		s.setUserAgentString(ua);
	}

	public void setDefaultTextEncodingName(String encoding) {
		s.setDefaultTextEncodingName(encoding);
	}

	public void setLoadsImagesAutomatically(boolean on) {
		s.setLoadsImagesAutomatically(on);
	}

	public boolean getLoadsImagesAutomatically() {
		return s.getLoadsImagesAutomatically();
	}

	public void setCacheMode(int mode) {
		s.setCacheMode(mode);
	}
}
