/*
 * Parses WeChat, QQ and Weibo binding flags from a JSON response; a null or empty response leaves
 * all three unchanged.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他绑定状态
 */
public class QtherBind extends BaseModel {
    public boolean wechat_sync;//微信绑定
    public boolean qq_sync;//QQ绑定
    public boolean sina_sync;//微博绑定

    @Override
    public void fromJson(String result) throws JSONException {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            qq_sync = setSync(json.optString("qq_sync"));
            sina_sync = setSync(json.optString("sina_sync"));
            wechat_sync = setSync(json.optString("wechat_sync"));
        }
    }

    /**
     * Only "1" counts as bound; "0", "true" and a missing key (read as "") all give false.
     */
    private boolean setSync(String sync) {
        return "1".equalsIgnoreCase(sync);
    }
}
