/*
 * Plain holder for a payment order's fields: app and merchant ids, amount, order number,
 * timestamp, nonce, prepay id, signature, package value, pay way, redirect links and related order
 * ids. It has no parsing or checks, and every accessor reads or writes one private String. Any
 * conversion, such as turning the amount or timestamp into a number, happens outside this class.
 * Nothing here builds or verifies the signature; sign is stored exactly as set.
 */
package com.belneto.app.entity;

public class WxOrderBean {
	private String appid;
	/**
	 * Amount kept as text; nothing here validates or converts it.
	 */
	private String allmoney;
	private String ordernumber;
	/**
	 * Kept as a string, so this class imposes no unit or format.
	 */
	private String timestamp;
	private String pay_url;
	/**
	 * Stored exactly as set; no value is generated here.
	 */
	private String nonce_str;
	private String mch_id;
	private String roundnumber;//红包参与期号
	private String prepay_id;//支付令牌id
	private String partner_id;       //商户号
	private String sign;  //签名
	private String desc;  //商品描述
	private String result_code; //微信支付返回结果
	private String wechat_pay_way; //支付方式（1.微信扫码支付,2微信APP支付）
	/**
	 * Named package_value because package is a reserved word in Java and cannot be a field name.
	 */
	private String package_value;
	private String ygor_id ;//  云购单ID
	private String recharge_id ;//充值单ID
	private String share_success_url;//分享链接信息
	private String order_id; //云购单ID
	private String pay_key; //支付购买成功后返回的key

	/**
	 * Reads success_url, which is declared just below these accessors.
	 */
	public String getSuccess_url() {
		return success_url;
	}

	public void setSuccess_url(String success_url) {
		this.success_url = success_url;
	}

	private String success_url;//微信支付成功后需要返回的地址


	public String getShare_success_url() {
		return share_success_url;
	}

	public void setShare_success_url(String share_success_url) {
		this.share_success_url = share_success_url;
	}

	public String getPay_key() {
		return pay_key;
	}

	public void setPay_key(String pay_key) {
		this.pay_key = pay_key;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getRecharge_id() {
		return recharge_id;
	}

	public void setRecharge_id(String recharge_id) {
		this.recharge_id = recharge_id;
	}

	public String getYgor_id() {
		return ygor_id;
	}

	public void setYgor_id(String ygor_id) {
		this.ygor_id = ygor_id;
	}

	public String getPay_url() {
		return pay_url;
	}


	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}
	public String getWechat_pay_way() {
		return wechat_pay_way;
	}


	public void setWechat_pay_way(String wechat_pay_way) {
		this.wechat_pay_way = wechat_pay_way;
	}

	public String getOrdernumber() {
		return ordernumber;
	}
	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getNonce_str() {
		return nonce_str;
	}
	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getMch_id() {
		return mch_id;
	}
	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getRoundnumber() {
		return roundnumber;
	}
	public void setRoundnumber(String roundnumber) {
		this.roundnumber = roundnumber;
	}
	public String getPrepay_id() {
		return prepay_id;
	}


	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}


	public String getPartner_id() {
		return partner_id;
	}


	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}


	public String getSign() {
		return sign;
	}


	public void setSign(String sign) {
		this.sign = sign;
	}


	public String getResult_code() {
		return result_code;
	}


	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}


	public String getDesc() {
		return desc;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}


	public String getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}

	public String getPackage_value() {
		return package_value;
	}
	public void setPackage_value(String package_value) {
		this.package_value = package_value;
	}

}
