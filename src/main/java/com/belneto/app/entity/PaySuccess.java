/*
 * Parses a payment result: order and recharge ids, bonus score, amount, redirect URLs, a nested
 * share-reward object and a list of flash-sale items.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果数据
 */
public class PaySuccess extends BaseModel implements Serializable {
	public String ylId;// 订单ID
	public String recharge_id;// 充值订单ID
	public int score;// 赠送的积分数额
	public String money;// 订单的金额
	public String success_url;// 支付成功返回地址
	public String share_success_url;// 晒单跳转地址
	public ShowReturnInfo info;// 晒单送红包信息
	public ArrayList<SecInfoBean> mlist;// 秒杀车商品数据

	public PaySuccess() {
		mlist = new ArrayList<SecInfoBean>();
		info = new ShowReturnInfo();
	}

	@Override
	public void fromJson(String jsonObject) throws JSONException {
		if (!TextUtils.isEmpty(jsonObject)) {
			JSONObject jo = new JSONObject(jsonObject);
			ylId = jo.optString("ylId");
			recharge_id = jo.optString("recharge_id");
			score = jo.optInt("score");
			money = jo.optString("money");
			String showReturnInfo = jo.optString("show_return_info");
			if (!TextUtils.isEmpty(showReturnInfo)) {
				try {
					// Any error in the nested info object is caught and logged, so the rest of the
					// result still parses.
					info.fromJson(showReturnInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			success_url = jo.optString("success_url");
			share_success_url = jo.optString("share_success_url");

			JSONArray miaoSha = jo.optJSONArray("miaosha_info");
			// Without a miaosha_info array the previous list is kept; with one, the list is
			// emptied and refilled in array order.
			if (miaoSha != null) {
				int count = miaoSha.length();
				mlist.removeAll(mlist);
				for (int i = 0; i < count; i++) {
					// getJSONObject throws if an element is not an object, which ends the parse
					// with the list only partly filled.
					JSONObject sec = miaoSha.getJSONObject(i);
					// Each element is turned back into a string because SecInfoBean.fromJson takes
					// a string.
					String secString = sec.toString();
					SecInfoBean secKill = new SecInfoBean();
					secKill.fromJson(secString);
					mlist.add(secKill);
				}
			}
		}
	}

}
