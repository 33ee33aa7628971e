/*
 * Reads a goods id and issue number (nper) from a JSON string; optInt turns missing keys into 0,
 * and an empty input leaves both fields as they were.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestSecGoods extends BaseModel {
	public int id;
	public int nper;

	@Override
	public void fromJson(String jsonObject) throws JSONException {
		if (!TextUtils.isEmpty(jsonObject)) {
			JSONObject object = new JSONObject(jsonObject);
			id = object.optInt("id");
			nper = object.optInt("nper");
		}
	}
}
