/*
 * Plain holder for two strings, charge_info and tips, reached only through getters and setters,
 * with no parsing.
 */
package com.rensafen.belneto.bean;

public class ChargeBean {
	private String charge_info;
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
