/*
 * fromJson fills the public fields with opt getters, so missing keys become empty strings or 0
 * rather than errors. Only text that is not a JSON object throws out of fromJson, and blank input
 * changes nothing.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SecInfoBean extends BaseModelBean implements Serializable {

    public String id, pid, name, photos;

    public int nper, residuecount;
    public String roundnumber;

    @Override
    public String toJson() throws JSONException {
        return null;
    }

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = new JSONObject(json);
            id = obj.optString("id");
            pid = obj.optString("pid");
            name = obj.optString("name");
            nper = obj.optInt("nper");
            roundnumber = obj.optString("roundnumber");
            residuecount = obj.optInt("residuecount");
            photos = obj.optString("photos");
        }
    }

}
