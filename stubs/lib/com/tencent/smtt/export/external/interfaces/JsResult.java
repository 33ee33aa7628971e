// Stand-in for Tencent X5 JsResult (com.tencent.smtt.export.external.interfaces.JsResult): the answer to a JavaScript
// dialog; the app only receives it.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
}
