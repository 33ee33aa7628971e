/*
 * Parses one balance record from JSON into text fields and a boxed timestamp.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额信息
 * 
 * 
 */
public class Balance extends BaseModel {

	/** 说明 */
	public String info;

	/** 充百宝豆：正，百宝豆消费：负 */
	public String money;

	/** 时间 */
	public Long time;

	/** 消费正负状态颜色，有值=red */
	public String color;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);
			info = data.optString("info");
			money = data.optString("money");
			// optLong gives 0 when the key is missing, so time is non-null after any parse and
			// stays null only when the input string is empty.
			time = data.optLong("time");
			color = data.optString("color");
		}
	}
}
