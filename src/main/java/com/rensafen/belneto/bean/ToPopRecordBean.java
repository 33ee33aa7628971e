/*
 * Data holder for one top-up record. ctime is a boxed Long that is null when unset; the amount,
 * status and platform are plain text.
 */
package com.rensafen.belneto.bean;

/**
 * 充值记录：金额、时间(秒)、状态、充值平台
 */
public class ToPopRecordBean {
	private String money;
	private Long ctime;
	private String status;
	private String terrace;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTerrace() {
		return terrace;
	}

	public void setTerrace(String terrace) {
		this.terrace = terrace;
	}
}
