/*
 * Fills its public fields from a JSON object string, and does nothing when the string is null or
 * empty. is_show_return becomes true only for the value "1", in any letter case. The share fields
 * and redPacket_money are copied as strings, and countdown as a long.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowReturnInfo extends BaseModelBean implements
		Serializable {
	public boolean is_show_return;
	public String share_img;
	public String share_title;
	public String share_content;
	public String share_url;
	public String redPacket_money;//红包
	public Long countdown;//剩余时间

	@Override
	public String toJson() throws JSONException {
		return null;
	}

	@Override
	public void fromJson(String jsonString) throws JSONException {
		if(!TextUtils.isEmpty(jsonString)){
			JSONObject json = new JSONObject(jsonString);
			if("1".equalsIgnoreCase(json.optString("is_show_return")))//是否显示返现  1: 是 其他：否
				is_show_return = true;
			else
				is_show_return = false;
			share_img=json.optString("share_img");
			share_title=json.optString("share_title");
			share_content=json.optString("share_content");
			share_url=json.optString("share_url");
			redPacket_money=json.optString("redPacket_money");
			// optLong gives 0 rather than null when countdown is absent, and optString gives ""
			// for missing text keys.
			countdown=json.optLong("countdown");
		}
	}
}
