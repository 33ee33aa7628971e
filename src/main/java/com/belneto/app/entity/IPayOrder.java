/*
 * Parses payment order parameters from JSON into public fields, including the three aibei_ values,
 * the amount and the order identifiers.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class IPayOrder extends BaseModel {

	/**
	 * 爱贝appID
	 */
	public String aibei_app_id;

	/**
	 * 私钥
	 */
	public String aibei_private_key;

	/**
	 * 共享版应用梯子ID
	 */
	public int aibei_wares_id;

	/**
	 * 提交产品型名称
	 */
	public String productName;

	/**
	 * 金额
	 */
	public float allmoney;

	/**
	 * 支付回调地址
	 */
	public String notifyurl;

	/**
	 * 订单号
	 */
	public String ordernumber;

	/**
	 * 夺宝ID
	 */
	public String ygor_id;
	/**
	 * 取自返回数据中的 recharge_id
	 */
	public String order_id;

	/**
	 * 条件满足时，系统自动拆红包，并返回拆红包结果
	 * 1:拆中，0:拆完，-1：未拆中。中奖时返回的参数收入是幸运币，查询上次拆包结果接口有更为详细的参数信息。
	 */
	public int leave_num;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);

			aibei_app_id = data.optString("aibei_app_id");
			aibei_private_key = data.optString("aibei_private_key");
			aibei_wares_id = data.optInt("aibei_wares_id");

			// optDouble yields NaN when allmoney is missing or not numeric, and the float cast
			// keeps NaN; a value such as 12.5 becomes 12.5f.
			allmoney = (float) data.optDouble("allmoney");
			notifyurl = data.optString("notifyurl");
			ordernumber = data.optString("ordernumber");
			
			productName = data.optString("productName");
			ygor_id = data.optString("ygor_id");
			// order_id is filled from the "recharge_id" key, not from an "order_id" key.
			order_id = data.optString("recharge_id");
			// An absent leave_num becomes 0, the same as one of its meaningful values.
			leave_num = data.optInt("leave_num");
			
		}
	}
}
