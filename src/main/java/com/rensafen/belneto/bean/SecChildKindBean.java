/*
 * Parses a JSON object into three public string fields, id, title and count; serialization is not
 * implemented here.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecChildKindBean extends BaseModelBean{
	 
	public String id;
	public String title;
	public String count;
	
	@Override
	public String toJson() throws JSONException {
		return null;
	}

	@Override
	public void fromJson(String json) throws JSONException {
		// A null or empty string leaves the fields as they were. Missing keys become "" through
		// optString, and count stays text rather than a number.
		if(!TextUtils.isEmpty(json)){
		 
			JSONObject jsonObject = new JSONObject(json);
			id = jsonObject.optString("id");
			title = jsonObject.optString("title");
			count = jsonObject.optString("count");
		}
		
	}

}
