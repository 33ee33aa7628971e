/*
 * fromJson reads title and chird_cate with optString, giving empty strings for missing keys and
 * leaving both fields untouched on blank input.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecParKindBean extends BaseModelBean {

    public String title, chird_cate;

    @Override
    public String toJson() throws JSONException {
        return null;
    }

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = new JSONObject(json);
            title = obj.optString("title");
            chird_cate = obj.optString("chird_cate");
        }
    }

}
