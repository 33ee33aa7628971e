/*
 * fromJson reads a visibility flag and two image strings from a JSON object; blank input leaves
 * every field as it was.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecGuideBean extends BaseModelBean {

    public boolean is_show;
    public String guide_img1;
    public String guide_img2;

    @Override
    public String toJson() throws JSONException {
        return null;
    }

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = new JSONObject(json);
            // Only text equal to "1" turns is_show on. optString turns a number 1 into "1", but a
            // boolean true becomes "true" and leaves is_show false.
            if ("1".equalsIgnoreCase(obj.optString("is_show"))) {
                is_show = true;
            } else {
                is_show = false;
            }
            guide_img1 = obj.optString("guide_img1");
            guide_img2 = obj.optString("guide_img2");
        }
    }

}
