/*
 * Data holder for one withdrawal record in which every field, including the time and amount, is
 * text. Parse the time and money before sorting or summing them.
 */
package com.rensafen.belneto.bean;

/**
 * 提现记录：金额、时间、状态、类型、备注(失败原因)
 */
public class WithRecord {
	private String money;
	private String posttime;
	private String status;
	private String type;
	private String remark;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
