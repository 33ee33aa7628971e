package com.rensafen.belneto.entry;

/**
 * 提现记录：金额、时间(秒)、备注、状态(0处理中 1成功 其它失败)
 */
public class WithRecord {
	private String money;
	private String posttime;
	private String remark;
	private String status;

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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
