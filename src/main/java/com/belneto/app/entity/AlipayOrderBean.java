/*
 * Holds the parameters for an Alipay order or recharge as private strings behind getter and setter
 * pairs. Nothing here parses or checks them, so each field stays null until a caller sets it, and
 * every getter returns exactly what was last set.
 */
package com.belneto.app.entity;

public class AlipayOrderBean {
	/**'商品描述'*/
	private String productDes;
	/**'商品名称'*/
	private String productName;
	/**'商品销售额'*/
	private String money;
	/**首个充值回调地址：遗留，则跳转至第二第三充值回调地址*/
	private String notifyurl;
	/**购买 id：遗留*/
	private String ygor_id;
	/**'商户信息（partner 和收款用的 seller）'*/
	private String partner;
	/**'提示信息'*/
	private String service;
	/**'订单 id：遗留'*/
	private String order_id;
	/**
	 * '客户端接口模式'
	 * request_payment_recharge
	 */
	private String recharge_id;
	/**商户私钥（RSA私钥）*/
	private String rsa_private_key;
	/**
	 * 第二充值方式：支付宝H5支付完成回调地址
	 */
	private String success_url;
	/**第三充值方式：支付宝H5支付完成回调地址*/
	private String share_success_url;
	private String return_url;
	/**
	 * The order number is kept as a string, so leading zeros or long values pass through with no
	 * numeric conversion.
	 */
	private String ordernumber;

	public String getSuccess_url() {
		return success_url;
	}

	public void setSuccess_url(String success_url) {
		this.success_url = success_url;
	}

	public String getShare_success_url() {
		return share_success_url;
	}

	public void setShare_success_url(String share_success_url) {
		this.share_success_url = share_success_url;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public String getYgor_id() {
		return ygor_id;
	}

	public void setYgor_id(String ygor_id) {
		this.ygor_id = ygor_id;
	}

	/**
	 * 从第二第三充值方式的充值请求接口取到的支付链接
	 */
	private String pay_url;

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	/**
	 * Declared between the accessor groups instead of with the other fields; like the rest it is
	 * private and reachable only through the two methods below.
	 */
	private String alipay_pay_way;
	public String getAlipay_pay_way() {
		return alipay_pay_way;
	}

	public void setAlipay_pay_way(String alipay_pay_way) {
		this.alipay_pay_way = alipay_pay_way;
	}
	
	/**
	 * 支付网关 RSA密钥
	 * @return
	 */
	public String getRsa_private_key() {
		// Returns the key string as stored, with no decoding; it is null when setRsa_private_key
		// was never called.
		return rsa_private_key;
	}

	/**
	 * 支付网关 RSA密钥
	 * @param rsa_private_key
	 */
	public void setRsa_private_key(String rsa_private_key) {
		this.rsa_private_key = rsa_private_key;
	}

	public String getRecharge_id() {
		return recharge_id;
	}

	public void setRecharge_id(String recharge_id) {
		this.recharge_id = recharge_id;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	/**
	 * money is a string, so whatever amount format the caller supplies is kept as given and never
	 * rounded.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getProductDes() {
		return productDes;
	}

	public void setProductDes(String productDes) {
		this.productDes = productDes;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * seller is declared beside its accessors. The partner field's note mentions the seller used
	 * for receiving payment, but the two values are set separately.
	 */
	private String seller;
	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
	
	/**返回支付页面 */
	public String getReturn_url() {
		return return_url;
	}

	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}

}
