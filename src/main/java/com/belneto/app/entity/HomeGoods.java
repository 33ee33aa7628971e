/*
 * Parses one product entry from JSON, falling back to alternate keys for the title and image.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息
 * 
 */
public class HomeGoods extends BaseModel {

	public int id;

	/**
	 * 标题
	 */
	public String title;

	/**
	 * 1急速到账 2绿色通道 3红包 4无线流量 5 8元专区 6 7元专区
	 */
	public String item_type;

	/**
	 * 图片
	 */
	public String img_url;

	/**
	 * 来源
	 */
	public String source;

	/**
	 * 会员价
	 */
	public String price;

	/**
	 * 原价
	 */
	public String preprice;
	/**
	 * 点赞数
	 */
	public String likes;

	/**
	 * 查看体验对接的第三方接口的商品地址。
	 */
	public String item_url;

	/**
	 * 查看次数
	 */
	public String click;

	/**
	 * 是否已收藏
	 */
	public boolean is_like;
	
	/**
	 * 详情也是否跳转
	 * */
	public boolean is_open_app;
	
	/**
	 * 总人次
	 * */
	public int totalcount;
	
	/**
	 * 已参与人次
	 * */
	public int usedcount;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);
			id = data.optInt("id");
			title = data.optString("title");
			// If "title" is missing or empty, the value under "name" is used, and that may itself
			// be empty.
			if (TextUtils.isEmpty(title))
				title = data.optString("name");

			img_url = data.optString("img");
			if (TextUtils.isEmpty(img_url))
				img_url = data.optString("photos");

			source = data.optString("source");
			preprice = data.optString("preprice");
			price = data.optString("price");

			likes = data.optString("likes");
			item_url = data.optString("item_url");
			click = data.optString("click");
			// is_like is true only for the string "1"; a JSON true gives "true" and leaves it
			// false.
			if ("1".equalsIgnoreCase(data.optString("is_like"))) {
				is_like = true;
			} else {
				is_like = false;
			}
			
			// Unlike is_like, this uses optBoolean, which accepts JSON true or the string "true"
			// in any case and treats 1 as false.
			is_open_app = data.optBoolean("is_open_app");
			// This reads the camel-case key "totalCount", while usedcount reads lowercase
			// "usedcount"; JSON keys are case-sensitive.
			totalcount = data.optInt("totalCount");
			usedcount = data.optInt("usedcount");
			item_type = data.optString("item_type");
			
		}
	}
}
