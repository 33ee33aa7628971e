/*
 * Parses an update check result: whether an update exists, its link and notes, the version name
 * and number, and a server time.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateConfigBean extends BaseModel {
	
	public String is_update; //是否有更新版本
	public String upgrade_url;
	public String update_content;
	public String version;
	public int versionCode;
	public Long now_time;
	
	@Override
	public void fromJson(String strJson) throws JSONException {
		if (!TextUtils.isEmpty(strJson)) {
			JSONObject object = new JSONObject(strJson);
			// Kept as the raw string; nothing here interprets its value.
			is_update = object.optString("is_update");
			version = object.optString("version");
			upgrade_url = object.optString("upgrade_url");
			update_content = object.optString("update_content");
			// Read from the JSON key "version_code"; 0 when absent.
			versionCode = object.optInt("version_code");
			// 0 when absent, so the field is never null after a non-empty parse.
			now_time = object.optLong("now_time");
		}
	}

}
