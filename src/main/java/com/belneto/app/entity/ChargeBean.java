/*
 * Plain holder for two strings from the recharge detail response, with getters and setters and no
 * parsing or validation.
 */
package com.belneto.app.entity;

public class ChargeBean {
	/** 充值明细API接口回调参数1 */
	private String charge_info;
	/** 充值明细API接口回调参数2 */
	private String tips;

	public String getCharge_info() {
		return charge_info;
	}

	public void setCharge_info(String charge_info) {
		this.charge_info = charge_info;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

}
