/*
 * Parses coupon and payment-choice data from JSON and turns two string IDs into ints with a
 * fallback. As a side effect, it passes the response's pay_tips value to MyApplication.set under
 * the key "pay_tips".
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.base.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupons extends BaseModel implements Serializable {

	private static final long serialVersionUID = -2783797323072961759L;
	/**
	 * 购买时使用的优惠券ID。这里及返回入口。
	 */
	public int coupons_id;
	/**
	 * 优惠券金额,例如:200元，10元，0.01元
	 */
	public String coupons_money;
	/**
	 * 优惠券选择地址，请使用浏览器打开页面。
	 */
	public String choose_coupons_url;
	/**
	 * 使用优惠券时的总支付金额
	 */
	public int coupons_price;
	
	/**
	 * 支付提示信息
	 */
	public String tips;
	
	/**
	 * 1:显示充值赠送按钮,上次充值页面不为空时才显示,就是在上次充值页面进行赠送按钮。
	 */
	public boolean is_show_coupons;

	/**
	 * 默认终端ID。是ID号，不是终端名。
	 */
	public int default_pay_way;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);
			// coupons_id is read as a string first, so both numeric and quoted values are
			// accepted. For example, "15" gives 15, while an empty or unparsable value gives 0.
			String id = data.optString("coupons_id");
			// Integer.parseInt throws NumberFormatException on a non-numeric value such as "1.5",
			// and JSONException does not cover that, so such values map to the sentinel.
			if(!TextUtils.isEmpty(id))
				coupons_id = parseIntOr(id, 0);
			else
				coupons_id = 0;
			coupons_money = data.optString("coupons_money");
			choose_coupons_url = data.optString("choose_coupons_url");
			coupons_price = data.optInt("coupons_price");
			tips = data.optString("tips");
			// Only the exact text "1" turns the flag on; JSON true gives "true" and leaves it
			// false, as does 2.
			if ("1".equalsIgnoreCase(data.optString("is_show_coupons"))) {
				is_show_coupons = true;
			} else {
				is_show_coupons = false;
			}
			// Missing, empty or unparsable values give -1 here, unlike coupons_id, which falls
			// back to 0.
			String way = data.optString("default_pay_way");
			if(!TextUtils.isEmpty(way))
				default_pay_way = parseIntOr(way, -1);
			else
				default_pay_way = -1;
			
			// Runs on every non-empty parse, even when pay_tips is absent, in which case an empty
			// string is passed.
			MyApplication.set("pay_tips", data.optString("pay_tips"));
			
		}
	}

	private static int parseIntOr(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

}
