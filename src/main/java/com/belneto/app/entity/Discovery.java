/*
 * Parses one discovery item from JSON, including a nested share_info object that fills the four
 * share fields.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 * 
 */
public class Discovery extends BaseModel {

	/**是否中奖 */
	public boolean is_winner;
	/**分享url */
	public String share_url;
	/**分享标题 */
	public String share_title;
	/**分享图片 */
	public String share_img;
	/**分享内容 */
	public String share_content;
	
	public String title;

	public String content;

	public String img;

	public String url;

	/**
	 * 1普通文字，2 html，3：跳转网页。4：发现详情页面 41024小窗口普通，42024小窗口html，43024小窗口跳转，5：红包, 6：
	 * 打开app相应的页面 (6网页跳转-到js页面)
	 */
	public String type;

	public String button_title;

	public String button_url;

	public String tip_title;

	public String tip_color;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);
			title = data.optString("title");
			content = data.optString("content");
			img = data.optString("img");
			url = data.optString("url");
			type = data.optString("type");

			button_title = data.optString("button_title");
			button_url = data.optString("button_url");

			tip_title = data.optString("tip_title");
			tip_color = data.optString("tip_color");
			
			
			// optInt coerces numeric strings, so is_winner is true for any positive value such as
			// 1 or "3", and false when the value is missing, zero or non-numeric.
			if(data.optInt("is_winner")>0)
				is_winner = true;
			else
				is_winner = false;
			
			
			// share_info arrives as JSON text and is parsed again. If it is absent or empty, the
			// share fields are left unchanged; text that is not an object makes new JSONObject
			// throw JSONException out of fromJson.
			String shareInfo = data.optString("share_info");
			if(!TextUtils.isEmpty(shareInfo))
			{
				JSONObject shareData = new JSONObject(shareInfo);

				share_content = shareData.optString("content");
				share_img = shareData.optString("img");
				share_title = shareData.optString("title");
				share_url = shareData.optString("url");
			}
		}
	}
}
