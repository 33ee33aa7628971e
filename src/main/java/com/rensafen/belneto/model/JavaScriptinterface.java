/*
 * A bridge object handed to a WebView. Page script calls startActivity to end the first-launch
 * flow and open the main screen.
 */
package com.rensafen.belneto.model;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.activity.MainActivity;
import com.rensafen.belneto.activity.land.L_MainAct;

public class JavaScriptinterface {
	
	private Activity mActivity;
	
	private boolean Is_land = false;
	
	public JavaScriptinterface(Activity mActivity,boolean is_land) {
		super();
		this.mActivity = mActivity;
		this.Is_land=is_land;
	}

	/**
	 * Callable from page script only because of this annotation. It stores isFirst as false, which
	 * jumpActivity reads so later launches skip the guide. commit writes synchronously before the
	 * jump. Is_land picks the landscape main activity, and finish removes the hosting page from
	 * the back stack.
	 */
	@JavascriptInterface
	public void startActivity() {
		SharedPreferences preferences = mActivity.getSharedPreferences("Users", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirst", false);
		editor.commit();
		MyApplication.IS_START_SEC = true;
		Intent intent = new Intent();
		if(Is_land){
			intent.setClass(mActivity , L_MainAct.class);
		}else{
			intent.setClass(mActivity , MainActivity.class);
		}
		mActivity.startActivity(intent);
		mActivity.finish();
	}
	
}
