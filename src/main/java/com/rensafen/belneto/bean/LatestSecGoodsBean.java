/*
 * Reads an id and nper pair from a JSON object; empty input leaves both as they were, and missing
 * keys give 0.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestSecGoodsBean extends BaseModelBean {

    public int id;
    public int nper;

    @Override
    public void fromJson(String data) throws JSONException {
        if (!TextUtils.isEmpty(data)) {

            JSONObject jo = new JSONObject(data);
            this.id = jo.optInt("id");
            this.nper = jo.optInt("nper");
        }
    }

    @Override
    public String toJson() throws JSONException {
        return null;
    }

}
