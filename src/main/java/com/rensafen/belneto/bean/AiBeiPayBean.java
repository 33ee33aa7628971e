/*
 * Parses a server JSON response into public fields describing an aibei payment order; fromJson
 * fills them and toJson returns null.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AiBeiPayBean extends BaseModelBean{
    public String aibei_app_id;
    public String aibei_private_key;
    public int aibei_wares_id;
    public float allmoney;
    public String notifyurl;
    public String ordernumber;
    public String productName;
    public String ygor_id;
    public String order_id;
    public int leave_num;

    @Override
    public void fromJson(String response) throws JSONException {
        // A null or empty response leaves every field at its previous value, while missing keys
        // give "" for strings and 0 for ints.
        if (!TextUtils.isEmpty(response)) {

            JSONObject object = new JSONObject(response);

            aibei_app_id = object.optString("aibei_app_id");
            aibei_private_key = object.optString("aibei_private_key");
            aibei_wares_id = object.optInt("aibei_wares_id");
            // optDouble yields NaN when the key is absent or not numeric, so allmoney then becomes
            // Float.NaN rather than 0.
            allmoney = (float) object.optDouble("allmoney");
            notifyurl = object.optString("notifyurl");
            ordernumber = object.optString("ordernumber");
            productName = object.optString("productName");
            ygor_id = object.optString("ygor_id");
            // order_id is read from the "recharge_id" key, not from an "order_id" key.
            order_id = object.optString("recharge_id");
            leave_num = object.optInt("leave_num");
        }
    }

    @Override
    public String toJson() throws JSONException {
        return null;
    }
}
