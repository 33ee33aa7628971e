/*
 * Parses a product detail response. Most fields come from the nested yungou_datail object, the
 * winner fields from JSON text inside it, and n_id and n_nper from the yungou_ing text. A positive
 * rest_time in seconds becomes an absolute deadline on the SystemClock.elapsedRealtime clock.
 */
package com.belneto.app.entity;

import android.os.SystemClock;
import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 * 
 */
public class IndianaDetails extends BaseModel {

	public JSONObject yungou_datail;

	/**
	 * 商品信息
	 */
	public int id;

	public int nper;

	public String photos;

	public String name;

	public String status;

	public int allcount;

	public int usedcount;

	public int residuecount;

	/**
	 * 揭晓倒计时结束时刻（基于 SystemClock.elapsedRealtime）
	 */
	public Long rest_time;

	/**
	 * 获胜者信息
	 */
	public String winner_info;

	/**
	 * 参与人次
	 */
	public String join_count;

	public String level_img_a;

	public String win_nickname;

	/**
	 * 中奖编号
	 */
	public String roundnumber;

	public String win_uid;
	/**
	 * 揭晓时间
	 */
	public Long a_time;

	/**
	 * 最新一期
	 * 
	 * yungou_list，最新一期揭晓的商品列表。 yungou_ing，当前商品最新一期。
	 * user_join_count：当前用户参与人次，为0表示未参与
	 */
	public String yungou_ing;

	public int n_id;

	public int n_nper;

	/**
	 * 往期揭晓的商品列表
	 */
	public String yungou_list;

	/**
	 * 当前用户参与人次，为0表示未参与
	 */
	public int user_count;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);

			// optJSONObject returns null when the key is missing or is not an object. The reads
			// that follow dereference the result directly, so the response is expected to carry
			// this object.
			yungou_datail = data.optJSONObject("yungou_datail");
			id = yungou_datail.optInt("id");
			nper = yungou_datail.optInt("nper");
			photos = yungou_datail.optString("photos");
			name = yungou_datail.optString("name");

			status = yungou_datail.optString("status");
			allcount = yungou_datail.optInt("allcount");
			usedcount = yungou_datail.optInt("usedcount");
			residuecount = yungou_datail.optInt("residuecount");

			winner_info = yungou_datail.optString("winner_info");
			
			// winner_info is parsed only when non-empty; otherwise the winner fields keep their
			// earlier values, which are null on a fresh instance.
			if(!TextUtils.isEmpty(winner_info)){
				JSONObject winner_infoJson = new JSONObject(winner_info);
				join_count = winner_infoJson.optString("join_count");
				win_nickname = winner_infoJson.optString("win_nickname");
				level_img_a= winner_infoJson.optString("level_img_a");
				roundnumber= winner_infoJson.optString("roundnumber");
				a_time= winner_infoJson.optLong("etime");
				win_uid= winner_infoJson.optString("uid");
			}

			Long time = yungou_datail.optLong("rest_time");
			if (time > 0) {
				// For example, 30 seconds remaining read at an elapsedRealtime of 1000000 gives
				// rest_time 1030000. Zero or a negative value leaves rest_time unchanged, which is
				// null on a new object.
				rest_time = SystemClock.elapsedRealtime() + (time * 1000);
			}

			yungou_ing = data.optString("yungou_ing");
			if (!TextUtils.isEmpty(yungou_ing)) {
				JSONObject ingJson = new JSONObject(yungou_ing);
				n_id = ingJson.optInt("id");
				n_nper = ingJson.optInt("nper");
			}
			yungou_list = data.optString("yungou_list");
			user_count = data.optInt("user_join_count");
		}
	}
}
