/*
 * Parses the return-prompt settings: a show flag plus share image, title, text, link, red packet
 * amount and countdown.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowReturnInfo extends BaseModel implements Serializable {
	
	public boolean is_show_return;
	public String share_img;
	public String share_title;
	public String share_content;
	public String share_url;
	public String redPacket_money;
	public Long countdown;
	

	@Override
	public void fromJson(String strJson) throws JSONException {
		if(!TextUtils.isEmpty(strJson)){
			JSONObject obj = new JSONObject(strJson);
			// Only "1" turns the flag on, and a numeric 1 also matches since optString converts
			// it. "0", any other text, or a missing key gives false.
			if("1".equalsIgnoreCase(obj.optString("is_show_return"))){
				is_show_return = true;
			}else {
				is_show_return = false;
			}
			share_img = obj.optString("share_img");
			share_title = obj.optString("share_title");
			share_content = obj.optString("share_content");
			share_url = obj.optString("share_url");
			redPacket_money = obj.optString("redPacket_money");
			// A missing countdown becomes 0, so the field is non-null after any non-empty parse.
			countdown = obj.optLong("countdown");
		}
	}

}
