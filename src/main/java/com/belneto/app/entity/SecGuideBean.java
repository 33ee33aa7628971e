/*
 * Parses guide-page settings, a show flag and two image addresses; a null or empty response
 * changes nothing.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页
 */
public class SecGuideBean extends BaseModel {
    public boolean is_show;
    public String guide_img1;
    public String guide_img2;

    @Override
    public void fromJson(String result) throws JSONException {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            // is_show is true only for the text "1"; "0", "true" or a missing key give false.
            if ("1".equalsIgnoreCase(json.optString("is_show"))) {
                is_show = true;
            } else {
                is_show = false;
            }
            guide_img1 = json.optString("guide_img1");
            guide_img2 = json.optString("guide_img2");
        }
    }
}
