/*
 * Parses one discovery entry's JSON into display strings plus an is_winner flag.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryBean extends BaseModelBean {

	public String title;
	public String content;
	public String img;
	public String url;
	public String type;
	public String button_title;
	public String button_url;
	public String tip_title;
	public String tip_color;
	public boolean is_winner;
	
	
	@Override
	public void fromJson(String data) throws JSONException {
		// Only non-empty data is parsed; otherwise fields keep their previous values, and
		// is_winner stays false on a fresh instance.
		if(!TextUtils.isEmpty(data)){
			
			JSONObject jo = new JSONObject(data);
			 this.title = jo.optString("title");
			 this.content = jo.optString("content");
			 this.img = jo.optString("img");
			 this.url = jo.optString("url");
			 this.type = jo.optString("type");
			 this.button_title = jo.optString("button_title");
			 this.button_url = jo.optString("button_url");
			 this.tip_title = jo.optString("tip_title");
			 this.tip_color = jo.optString("tip_color");
			// Any positive number counts as a win: 1 or 5 gives true, while 0, a negative value,
			// or a missing key (optInt gives 0) gives false.
			int i=jo.optInt("is_winner");
			if(i>0){
			 	this.is_winner = true;
			}else{
				this.is_winner = false;
			}
			 
		}

	}

	@Override
	public String toJson() throws JSONException {
		return null;
	}

}
