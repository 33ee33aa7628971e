/*
 * One offline cart entry, a ygid with a quantity, which can be read from JSON, set directly or
 * written out to JSON.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineCart extends BaseModel {
	public String ygid;
	public int num;

	@Override
	public void fromJson(String jsonObject) throws JSONException {
		if (!TextUtils.isEmpty(jsonObject)) {
			JSONObject object = new JSONObject(jsonObject);
			ygid = object.optString("ygid");
			num = object.optInt("num");
		}
	}

	public void toObject(String ygid, int num) {
		this.ygid = ygid;
		this.num = num;
	}

	/**
	 * Builds the object from the arguments, not from the fields; an empty ygid or a num of 0 or
	 * less yields an empty object.
	 */
	public JSONObject toJson(String ygid, int num) throws JSONException {
		JSONObject object = new JSONObject();
		if (!TextUtils.isEmpty(ygid) && num > 0) {
			object.put("ygid", ygid);
			object.put("num", num);
		}
		return object;
	}
}
