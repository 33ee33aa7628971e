/*
 * Static toast helpers: every overload ends in show(String), which forwards to
 * com.belneto.app.widget.ToastUtil, and resource ids are first resolved by MyApplication.string.
 */
package com.rensafen.belneto;

/**
 * 旧版的Toast工具：交给主版本的 widget.ToastUtil 显示
 */
public class ToastUtil {
	public static void show(String text) {
		com.belneto.app.widget.ToastUtil.show(text);
	}

	public static void showRes(int resId) {
		show(MyApplication.string(resId));
	}

	public static void show(int resId) {
		showRes(resId);
	}

	public static void showToast(int resId) {
		showRes(resId);
	}

	public static void showToast(String text) {
		show(text);
	}

	public static void showText(String text) {
		show(text);
	}
}
