/*
 * Maps one JSON object onto the fields of a chat message.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBean extends BaseModelBean {


	/**
	 * Boxed Long: null until fromJson runs on non-empty data, then 0 if the key is missing, since
	 * optLong defaults to 0.
	 */
	public Long create_time;
	public String content;
	public String nickname;
	public String type;
	public String avatar;
	
	
	@Override
	public void fromJson(String data) throws JSONException {
	    // Null or empty data leaves every field unchanged.
	    if(!TextUtils.isEmpty(data)){
			
			JSONObject jo = new JSONObject(data);
			 this.create_time = jo.optLong("create_time");
			 this.content = jo.optString("content");
			 this.nickname = jo.optString("nickname");
			 this.avatar=jo.optString("avatar");
			 this.type=jo.optString("type");
	    }
	}

	@Override
	public String toJson() throws JSONException {
		return null;
	}
	
	


}
