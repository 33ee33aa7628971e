/*
 * Shows a short toast through the application context from any thread. On the main thread it shows
 * at once; on any other thread it posts the same work to a handler bound to the main looper. Null
 * or empty text shows nothing.
 */
package com.belneto.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.rensafen.belneto.MyApplication;

/**
 * 在主线程显示Toast，可在任意线程调用
 */
public class MainThreadToast {
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	public static void showToastRes(int resId) {
		showToastText(MyApplication.string(resId));
	}

	public static void showToastText(final String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyApplication.sContext, text, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			mHandler.post(show);
		}
	}
}
