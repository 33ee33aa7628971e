/*
 * Parses the home page response into the raw JSON text of each section plus a boxed update time.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 * 
 */
public class HomePage extends BaseModel {

	/**
	 * slider：轮播图片, menu：快速导航, adver_info：华丽广告窗口, items：商品数组
	 */
	public String slider;

	public String menu;

	public String adver_info;

	public String items;
	
	public Long update_time;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);
			// optString returns nested arrays or objects as their serialized text, so slider,
			// menu, adver_info and items are not parsed here.
			slider = data.optString("slider");
			menu = data.optString("menu");
			adver_info = data.optString("adver_info");
			items = data.optString("items");
			update_time= data.optLong("update_time");
		}
	}
}
