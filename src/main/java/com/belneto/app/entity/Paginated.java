/*
 * Paging metadata (total, count, more, timestamp and data) parsed from a JSON string, exposed
 * through public fields and getters.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName Paginated
 * 
 * @Description 分页
 */
public class Paginated extends BaseModel {

	public Integer total;/** 开奖列表有用 */
	public Integer count;
	public Integer more;
	public Long timestamp;
	public Long data;

	public Integer getTotal() {
		return total;
	}

	public Integer getCount() {
		return count;
	}

	public Integer getMore() {
		return more;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public Long getData() {
		return data;
	}

	@Override
	public void fromJson(String jsonObject) throws JSONException {
		if (!TextUtils.isEmpty(jsonObject)) {
			JSONObject jo = new JSONObject(jsonObject);
			// optInt and optLong turn missing keys into 0, so no field is null after a non-empty
			// parse; before any parse, or on empty input, all fields stay null.
			total = jo.optInt("total");
			count = jo.optInt("count");
			more = jo.optInt("more");
			timestamp = jo.optLong("timestamp");
			data = jo.optLong("data");
		}
	}

}
