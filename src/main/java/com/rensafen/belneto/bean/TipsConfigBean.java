/*
 * Fills title, content, is_highlight and pay_type from a JSON object string. Missing keys give ""
 * for the strings and 0 for pay_type, and a null or empty string leaves every field unchanged.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付提示dialog中内容配置
 */
public class TipsConfigBean extends BaseModelBean {

	public String title;//标题
	public String content;//内容
	public String is_highlight;
	public int pay_type;//支付方式
	
	@Override
	public String toJson() throws JSONException {
		return null;
	}

	@Override
	public void fromJson(String jsonString) throws JSONException {
		if(!TextUtils.isEmpty(jsonString)){
			JSONObject json = new JSONObject(jsonString);
			title=json.optString("title");
			content=json.optString("content");
			is_highlight=json.optString("is_highlight");
			pay_type=json.optInt("pay_type");
		}
	}
}
