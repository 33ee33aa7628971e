/*
 * Opens the rules page in a web screen. It picks the X5 or the system web activity from
 * MyApplication.is_x5 and builds the page address with HttpHelper.buildUrl from a string resource.
 * It then passes name, url and type 2 as extras for the web screen to read.
 */
package com.belneto.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensafen.belneto.MyApplication;
import com.belneto.app.net.HttpHelper;
import com.rensafen.belneto.R;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;

/**
 * 夺宝规则：按is_x5选择X5或系统WebView的网页界面打开规则页
 */
public class SwitchIndianaRuleDialog {

	private static SwitchIndianaRuleDialog instance;

	public static SwitchIndianaRuleDialog getInstance() {
		if (instance == null) {
			instance = new SwitchIndianaRuleDialog();
		}
		return instance;
	}

	public void show(Context context) {
		Intent intent = new Intent(context, MyApplication.is_x5 ? WebX5Act.class : WebAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("name", MyApplication.string(R.string.indiana_rules));
		bundle.putString("url", HttpHelper.buildUrl(MyApplication.string(R.string.sec_rules_url)));
		bundle.putInt("type", 2);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
