/*
 * Maps a payment order response into fields, renaming "allmoney" to money and "ordernumber" to
 * payOrderNo.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Swiftpass extends BaseModel {

    public Double money;
    public String token_id;
    public String payOrderNo;
    public String recharge_id;
    public String ygor_id;

    @Override
    public void fromJson(String strJson) throws JSONException {
        if(!TextUtils.isEmpty(strJson)){
            JSONObject obj = new JSONObject(strJson);
            // optDouble returns NaN, not null, when allmoney is missing or not a number. Test with
            // isNaN rather than a null check.
            money = obj.optDouble("allmoney");
            token_id = obj.optString("token_id");
            payOrderNo = obj.optString("ordernumber");
            recharge_id = obj.optString("recharge_id");
            ygor_id = obj.optString("ygor_id");
        }
    }
}
