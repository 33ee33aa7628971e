/*
 * Holds the payment request parameters the server returns for a Heepay payment, filled only by
 * fromJson. Every field is read with optString, so a missing key becomes an empty string rather
 * than an error, and an empty input leaves all fields unchanged.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHeepay extends BaseModel {
	public String pay_type;// 支付方式
	public String agent_id;// 商户ID
	public String agent_bill_id;// 商户唯一订单号
	public String pay_amt;// 支付金额
	public String goods_name;// 商品名称
	public String remark;// 备注
	public String goods_note;// 商品描述
	public String notifyurl;// 异步通知地址
	public String user_ip;// 用户IP
	public String recharge_id;// 经同步返回,用于充值后的同步URL
	public String ygor_id;// ygor_id
	public String return_url;// token认证的传递
	public String token_id;// token认证的传递

	@Override
	public void fromJson(String jsonObject) throws JSONException {
		if (!TextUtils.isEmpty(jsonObject)) {
			JSONObject object = new JSONObject(jsonObject);
			pay_type = object.optString("pay_type");
			agent_id = object.optString("agent_id");
			// The server key ordernumber maps to agent_bill_id, and allmoney maps to pay_amt
			// below; every other field is read from a key of its own name.
			agent_bill_id = object.optString("ordernumber");
			pay_amt = object.optString("allmoney");
			notifyurl = object.optString("notifyurl");
			user_ip = object.optString("user_ip");
			goods_name = object.optString("goods_name");
			remark = object.optString("remark");
			goods_note = object.optString("goods_note");
			recharge_id = object.optString("recharge_id");
			ygor_id = object.optString("ygor_id");
			return_url = object.optString("return_url");
			token_id = object.optString("token_id");
		}
	}

}
