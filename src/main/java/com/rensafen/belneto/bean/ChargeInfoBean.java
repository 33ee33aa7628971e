/*
 * Holds one top-up choice as two text fields; the amount is kept as text, not a number.
 */
package com.rensafen.belneto.bean;

/**
 * 充值金额选项：money 金额，info 说明
 */
public class ChargeInfoBean {
	private String money;
	private String info;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
