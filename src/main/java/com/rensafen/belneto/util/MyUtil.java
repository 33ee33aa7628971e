/*
 * Static helpers for download percentages, preference-backed timers for update and coupon prompts,
 * date math and formatting in seconds, text measuring, delayed soft-keyboard control and a storage
 * check. The timers share the "Users" preferences. checkNeedUpdate uses "update_time" and
 * checkIsShow uses "last_time", and each stores the current time in seconds whenever it returns
 * true.
 */
package com.rensafen.belneto.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtil {
	public static int getProgress(float download, float total) {
		int result;
		if (0 == total) {
			result = 0;
		} else {
			// The result is cut toward zero: 25 of 200 gives 12. A zero total returns 0.
			result = (int) (download / total * 100);
		}
		return result;
	}

	/**
	 * 首页版本升级检测
	 * */
	public static boolean checkNeedUpdate(Context context) {
		boolean hasNewVersion = true;
		SharedPreferences spf = context.getSharedPreferences("Users", 0);
		Long now = System.currentTimeMillis() / 1000;
		Long lasttime = spf.getLong("update_time", 0);
		// A missing stamp is written here, unlike in VersionHelper.checkNeedUpdate. The first call
		// returns true and starts the 43200-second (twelve-hour) wait.
		if (0 == lasttime) {
			SharedPreferences.Editor editor = spf.edit();
			editor.putLong("update_time", now);
			editor.commit();
		} else if (now - lasttime > 60 * 60 * 12) {
			SharedPreferences.Editor editor = spf.edit();
			editor.putLong("update_time", now);
			editor.commit();
		} else {
			hasNewVersion = false;
		}

		return hasNewVersion;
	}

	/**
	 * 新优惠卷提醒
	 * */
	public static boolean checkIsShow(Context context, Long etime, Long itime) {
		boolean is_show = false;
		SharedPreferences spf = context.getSharedPreferences("Users",
				Context.MODE_PRIVATE);
		Long now = System.currentTimeMillis() / 1000;
		Long lasttime = spf.getLong("last_time", 0);
		// etime is an expiry and itime a minimum gap, both in seconds. With last_time at 0, the
		// first call passes the gap check whenever itime is at most now.
		if (now < etime && now - lasttime >= itime) {
			SharedPreferences.Editor editor = spf.edit();
			editor.putLong("last_time", now);
			editor.commit();
			is_show = true;
		} else {
			is_show = false;
		}
		return is_show;
	}

	/**
	 * 优惠卷时间
	 * */
	public static int checkTime(Long time) {

		int date;

		try {
			Long now = System.currentTimeMillis();
			// Counts whole days since time, which is in seconds, cut down: 3.5 days back gives 3.
			// A null time throws on unboxing and yields -1.
			date = (int) ((now / 1000 - time) / (24 * 60 * 60));

		} catch (Exception e) {
			e.printStackTrace();
			date = -1;
		}

		return date;
	}

	/**
	 * 获取指定textview 的长度
	 * */
	public static float getTextViewLength(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		// 得到使用该paint写上text的时候,像素为多少
		float textLength = paint.measureText(text);
		return textLength;
	}

	/**
	 * 控制键盘弹出和隐藏
	 * 
	 */

	public static void onFocusChange(final boolean hasFocus, final View v) {

		final boolean isFocus = hasFocus;
		(new Handler()).postDelayed(new Runnable() {

			public void run() {
				try {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (isFocus) {
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 100L);

	}

	/**
	 * long 转string
	 * */
	
	@SuppressLint("SimpleDateFormat")
	public static String LongTimetoString(Long longtime, String pattern) {
		String timeString = "";
		if (longtime == 0) {
			return timeString;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// longtime is in seconds and is scaled to milliseconds for Date. A value of 0 gives an
		// empty string instead of the 1970 epoch.
		timeString = sdf.format(new Date(longtime * 1000));
		return timeString;
	}
	
	
	public static boolean sdCardExist()   
    {       
        String status = Environment.getExternalStorageState();  
        if(status.equals(Environment.MEDIA_MOUNTED)){  
           	return true;         
        }else{ 
        	return false;   
        }
        
    }
}
