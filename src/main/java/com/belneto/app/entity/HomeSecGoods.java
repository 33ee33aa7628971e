/*
 * Parses one entry of the special-zone lists from JSON into an int id and string fields, using
 * only org.json defaults.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 8元专区，7元专区的商品信息
 * 
 */
public class HomeSecGoods extends BaseModel {

	public int id;

	/**
	 * 标题
	 */
	public String title;

	/**
	 * 商品介绍
	 */
	public String content;

	/**
	 * 跳转App:must，object:url
	 */
	public String type;

	/**
	 * 跳转字段: 跳转
	 * tab:1:首页;2:百宝园;3真实百宝园售出列表;4真实百宝园审核列表;5个人中心;网页必须URL编码：
	 * 5a+浏览器地址:赚取百宝豆关注微信公众号;6a+浏览器地址:我的订单;6b+浏览器地址:充值记录;6c+浏览器地址:兑换记录;
	 * 6d+浏览器地址:百宝豆明细;6e+浏览器地址:返回票窍明细;6f+浏览器地址:我的分享;6g+浏览器地址:我的任务;8+请求帖子：内部跳转;
	 * 10+商品json字符: 详情页（招聘详情；百宝园列表详情；领免费详情）; 26411+商品图片地址:赠送好友时分享面板;
	 */
	public String url;

	/**
	 * 图片
	 */
	public String img;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);
			// optInt returns 0 for a missing or non-numeric id, so a real 0 cannot be told apart
			// from an absent one.
			id = data.optInt("id");
			title = data.optString("title");
			content = data.optString("content");
			type = data.optString("type");
			// url is kept as given; any tab prefix or encoded address it carries is not
			// interpreted in this class.
			url = data.optString("url");
			img = data.optString("img");

		}
	}
}
