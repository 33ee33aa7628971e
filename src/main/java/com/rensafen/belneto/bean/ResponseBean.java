package com.rensafen.belneto.bean;

/**
 * 接口返回：status 状态，data 数据(JSON文本)
 */
public class ResponseBean {
	private Status status;
	private String data;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
