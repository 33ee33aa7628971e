/*
 * Parses a tips entry: title, content, a highlight string, an integer pay_type and an
 * authority-icon flag.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TipsConfigBean extends BaseModel {
	
	public String title;
	public String content;
	public String is_highlight;
	public int pay_type;
	public boolean is_authority_icon;
	
	@Override
	public void fromJson(String strJson) throws JSONException {
		if (!TextUtils.isEmpty(strJson)) {
			JSONObject object = new JSONObject(strJson);
			title = object.optString("title");
			content = object.optString("content");
			is_highlight = object.optString("is_highlight");
			pay_type = object.optInt("pay_type");
			// Only "1" enables the icon; other values or a missing key give false. is_highlight,
			// by contrast, stays a raw string.
			if("1".equalsIgnoreCase(object.optString("is_authority_icon"))){
				is_authority_icon = true;
			}else {
				is_authority_icon = false;
			}
		}
	}

}
