/*
 * Parses a generic result: a success flag, an error code and message, plus an image, a
 * verify_token and an is_show_voice string.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Status extends BaseModel {

    public boolean succeed;
    public Integer errorCode;
    public String errorDesc;
    public String img;
    public String verify_token;
    public String is_show_voice;


    @Override
    public void fromJson(String strJson) throws JSONException {
        if(!TextUtils.isEmpty(strJson)){
            JSONObject obj = new JSONObject(strJson);
            // Only "1", as a string or number, marks success. Anything else, including "true" or a
            // missing key, counts as failure.
            if("1".equalsIgnoreCase(obj.optString("succeed"))){
                succeed = true;
            }else{
                succeed = false;
            }
            // The field is a boxed Integer but optInt never returns null. After a non-empty parse
            // a missing errorCode is 0; before any parse the field is null.
            errorCode = obj.optInt("errorCode");
            errorDesc = obj.optString("errorDesc");
            img = obj.optString("img");
            verify_token = obj.optString("verify_token");
            is_show_voice = obj.optString("is_show_voice");
        }
    }
}
