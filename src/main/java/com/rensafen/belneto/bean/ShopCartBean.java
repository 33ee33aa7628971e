/*
 * Maps one cart entry from JSON into public fields and marks it unchecked at construction. Both
 * fromJson variants read the same keys with opt getters, so missing keys give empty strings or 0.
 * They differ only in rncount, which the plain variant reads from the JSON and the buyMax variant
 * computes as a capped value.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartBean extends BaseModelBean implements Serializable {

    public String id, buycar_id, ygpid, name, info, money, photos;
    public int rncount;
    public int nper;
    public int usedcount;
    public int residuecount;

    public int totalcount;
    public boolean is_checked;

    public ShopCartBean() {
        is_checked = false;
    }

    @Override
    public String toJson() throws JSONException {
        return null;
    }

    @Override
    public void fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = new JSONObject(json);
            id = obj.optString("id");
            buycar_id = obj.optString("buycar_id");
            ygpid = obj.optString("ygpid");
            name = obj.optString("name");
            money = obj.optString("money");
            usedcount = obj.optInt("usedcount");
            residuecount = obj.optInt("residuecount");
            photos = obj.optString("photos");
            rncount = obj.optInt("rncount");
            nper = obj.optInt("nper");
            info = obj.optString("info");
            totalcount = obj.optInt("totalcount");
        }
    }

    public void fromJson(String json, int buyMax) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = new JSONObject(json);
            id = obj.optString("id");
            buycar_id = obj.optString("buycar_id");
            ygpid = obj.optString("ygpid");
            name = obj.optString("name");
            money = obj.optString("money");
            usedcount = obj.optInt("usedcount");
            residuecount = obj.optInt("residuecount");
            photos = obj.optString("photos");
            // rncount becomes the smaller of buyMax and residuecount, which is why residuecount
            // must be parsed first. buyMax 10 with residuecount 3 gives 3, and buyMax 2 with
            // residuecount 3 gives 2. A missing residuecount reads as 0, which caps rncount at 0
            // unless buyMax is lower.
            if (buyMax <= residuecount) {
                rncount = buyMax;
            } else {
                rncount = residuecount;
            }
            nper = obj.optInt("nper");
            info = obj.optString("info");
            totalcount = obj.optInt("totalcount");
        }
    }

}
