/*
 * Parses one chat or private message from JSON into public fields.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室与私信信息
 * 
 */
public class ChatMessage extends BaseModel {
	
	/**直播间信息发布时间*/
	public Long create_time;
	/**直播间信息*/
	public String content;
	/**直播间发布者昵称*/
	public String nickname;
	/**直播间信息发布者头像*/
	public String avatar;
	/**
	 * 1.user：普通用户, 2.admin：管理员'
	 */
	public String type;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);
			// The boxed create_time becomes 0, not null, when the key is absent; it stays null
			// only if fromJson gets an empty string.
			create_time = data.optLong("create_time");
			content = data.optString("content");
			nickname = data.optString("nickname");
			avatar = data.optString("avatar");
			type = data.optString("type");
		}
	}

}
