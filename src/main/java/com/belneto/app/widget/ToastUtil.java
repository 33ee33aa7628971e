/*
 * Shows short toasts through one static Toast built from a custom layout with the application
 * context. show() creates the toast on its first non-empty call and reuses it afterwards. Calls
 * less than 800 ms after the last displayed toast only change its text.
 */
package com.belneto.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;

/**
 * 显示Toast工具类
 * 
 */
@SuppressLint("InflateParams")
public class ToastUtil {
	/**
	 * The static textView and toast are created together on the first call and shared by every
	 * later call.
	 */
	private static TextView textView;
	private static Toast toast;
	private static long lastShowTime = 0;
	
	/**
	 * 显示Toast
	 * @param text
	 */
	public static void show(CharSequence text) {
		// Null or empty text returns before anything is created or changed.
		if(TextUtils.isEmpty(text)){
			return;
		}
		if(toast == null){
			LayoutInflater inflate = (LayoutInflater) MyApplication.sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			FrameLayout layout = new FrameLayout(MyApplication.sContext);
			layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			View view = inflate.inflate(R.layout.my_toast, layout, false);
			textView = (TextView)view.findViewById(R.id.tv_my_toast);
			
			toast = new Toast(MyApplication.sContext);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		
		// The text changes even when the throttle below blocks show(), so a visible toast picks up
		// the newest text.
		textView.setText(text);
		long showInterval = 800;
		long time = System.currentTimeMillis();
		// Example: after a toast shown at 1000 ms, a call at 1500 ms only updates the text, and
		// one at 1800 ms or later shows it again.
		if(lastShowTime + showInterval <= time){
			lastShowTime = time;
			toast.show();
		}
	}
}
