/*
 * Holds one shared dialog reference; closeDialog dismisses it if it is visible and always clears
 * the reference.
 */
package com.belneto.app.dialog;

import android.app.Dialog;

/**
 * 全局唯一的转圈加载框
 */
public class ProgressSpinnerDialog {

	static Dialog dialog;

	/** 关闭正在显示的加载框 */
	public static void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
