/*
 * Shows a short toast with a custom layout through one shared static Toast, and drops calls that
 * come less than 800 ms after the last one shown.
 */
package com.rensafen.belneto.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rensafen.belneto.R;

public class MyToast extends Toast{

	private static Toast toast;
	private static long showTime = 0;
	
	public MyToast(Context context) {
		super(context);
	}
	
	public static void showText(Context context, CharSequence text){
		if(context!=null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.my_toast, null);
			TextView text_view = (TextView) layout.findViewById(R.id.tv_my_toast);
			text_view.setText(text);
			// The Toast is created once, with the first caller's context, and reused after that.
			if(toast==null){
				toast = new Toast(context);
			}
			toast.setView(layout);
        	toast.setDuration(Toast.LENGTH_SHORT);
        	//使短时间内不会显示重复的pop
			long curTime = System.currentTimeMillis();
			int showTimeOld = 800;
			// Example: a toast shown at 1000 ms means a call at 1500 is dropped (1000 + 800 >
			// 1500), while a call at 1800 shows and resets showTime; a dropped call still replaces
			// the toast's view.
			if(showTime + showTimeOld <= curTime)
			{
				showTime = curTime;
				toast.show();
			}
		}
	}
	
}
