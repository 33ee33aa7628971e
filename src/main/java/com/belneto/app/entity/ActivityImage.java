/*
 * Maps one JSON object onto public string fields plus a numeric interval, and is Serializable so a
 * parsed instance can be passed whole; fromJson is its only logic.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity跳转页面参数
 * 
 */
public class ActivityImage extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;

	public String url;

	public String img;

	/**
	 * 1：跳转到商品详情页, 2：8元专区详情页面, 3：红包专区详情页面, 4：超值专区详情页面, 5：百宝园列表,
	 * 42016721075200814237：招聘, 43017061727597506491：活动宣传, 44017061727733724188：免费领,
	 * 45017061727874602403：全站代理
	 */
	public String type;

	public String id;

	public long interval_time;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		// An empty or null string leaves every field at its prior value, which for a fresh
		// instance is null for the strings and 0 for interval_time.
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);
			name = data.optString("name");
			url = data.optString("url");
			img = data.optString("img");
			type = data.optString("type");
			id = data.optString("id");
			interval_time = data.optLong("interval_time");
		}
	}
}
