/*
 * Copies fields of a ConfigInfo into settings through MyApplication.set. setConfig must be called
 * before apply. The optional guide JSON is parsed last, so a malformed one throws only after the
 * simpler values are already saved.
 */
package com.belneto.app.helper;

import android.text.TextUtils;

import com.belneto.app.entity.ConfigInfo;
import com.rensafen.belneto.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把服务器配置(configure)保存到本地设置，供各页面读取
 */
public class ConfigApplier {
	private ConfigInfo mConfig;

	public ConfigApplier setConfig(ConfigInfo config) {
		mConfig = config;
		return this;
	}

	public void apply() throws JSONException {
		MyApplication.set("is_show_hot", mConfig.is_show_hot);
		MyApplication.set("invite_tip", mConfig.invite_tip);
		MyApplication.set("ucenter_invite_tip", mConfig.ucenter_invite_tip);
		MyApplication.set("score_url", mConfig.get_score_url);
		// A zero or negative price leaves any previously saved default_price in place.
		if (mConfig.defaultPrice > 0) {
			MyApplication.set("default_price", mConfig.defaultPrice);
		}
		// 新手指引：是否显示及两张提示图片
		if (!TextUtils.isEmpty(mConfig.guide_config)) {
			JSONObject guide = new JSONObject(mConfig.guide_config);
			// Only the exact string 1 turns the guide on; a missing key reads as empty and stores
			// false.
			MyApplication.set("is_show", "1".equals(guide.optString("is_show")));
			MyApplication.set("guide_img1", guide.optString("guide_img1"));
			MyApplication.set("guide_img2", guide.optString("guide_img2"));
		}
	}
}
