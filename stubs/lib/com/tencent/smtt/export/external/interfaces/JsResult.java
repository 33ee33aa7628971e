// Stand-in for Tencent X5 JsResult (com.tencent.smtt.export.external.interfaces.JsResult): the answer to a JavaScript
// dialog, handed on to the wrapped android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
	private final android.webkit.JsResult result;

	public JsResult(android.webkit.JsResult result) {
		this.result = result;
	}

	/** Closes the dialog as confirmed, so the page's script goes on. */
	public void confirm() {
		result.confirm();
	}
}
