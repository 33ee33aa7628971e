/*
 * Always posts to the main looper, even when already on it, so the styled toast from
 * widget.ToastUtil is shown after the current main-thread work finishes.
 */
package com.belneto.app;

import android.os.Handler;
import android.os.Looper;

import com.rensafen.belneto.MyApplication;

/**
 * 在主线程用自定义样式(widget.ToastUtil)显示Toast
 */
public class ToastUtil {
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	public static void showToastRes(final int resId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				com.belneto.app.widget.ToastUtil.show(MyApplication.string(resId));
			}
		});
	}
}
