/*
 * Wraps one API reply: a status, the raw data text and paging info. It also has helpers that read
 * single keys out of data.
 */
package com.rensafen.belneto.bean;

import com.belneto.app.entity.Paginated;

import org.json.JSONObject;

/**
 * 接口返回：status 状态，data 数据(JSON文本)，paginated 分页
 */
public class ResponseBean {
	private Status status;
	private String data;
	private Paginated paginated;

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

	/** 请求是否出错 */
	public boolean getError() {
		// Requires status to have been set; a null status throws here.
		return !status.isSucceed();
	}

	/** 出错说明 */
	public String getErrorResult() {
		return status.getErrorDesc();
	}

	/** data 中的列表 items */
	public String getItems() {
		return field("items");
	}

	/** data 中的 info */
	public String getInfo() {
		return field("info");
	}

	/**
	 * Parses data anew on each call. Null or non-object data returns null, while a missing key
	 * returns an empty string; for example, data {"info":"ok"} gives "ok" for info and "" for
	 * items.
	 */
	private String field(String key) {
		try {
			return new JSONObject(data).optString(key);
		} catch (Exception e) {
			return null;
		}
	}

	public Paginated getPaginated() {
		return paginated;
	}

	public void setPaginated(Paginated paginated) {
		this.paginated = paginated;
	}
}
