/*
 * Parses update details from a JSON object string into public fields, with strings defaulting to
 * "" and numbers to 0 when a key is absent; a null or empty string changes nothing.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateConfigBean extends BaseModelBean{
	public String is_update;
	public String version;
	public String upgrade_url;
	public String update_content;
	public int versionCode;
	public Long now_time;
	@Override
	public String toJson() throws JSONException {
		return null;
	}

	@Override
	public void fromJson(String jsonString) throws JSONException {
		if(!TextUtils.isEmpty(jsonString)){
			JSONObject json = new JSONObject(jsonString);
			is_update=json.optString("is_update");
			version=json.optString("version");
			upgrade_url=json.optString("upgrade_url");
			update_content=json.optString("update_content");
			// The JSON key is version_code, although the field is named versionCode.
			versionCode=json.optInt("version_code");
			now_time=json.optLong("now_time");
		}
	}
}
