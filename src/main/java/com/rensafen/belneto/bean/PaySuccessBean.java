/*
 * Parses a payment-success response: top-level ids, score and money go to fields,
 * "show_return_info" is handed to a ShowReturnInfo, and each object in the "miaosha_info" array
 * becomes a SecInfoBean in mlist.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessBean extends BaseModelBean implements Serializable {


    public String ylId;

    public String recharge_id;
    public int score;
    public String money;
    public ShowReturnInfo info = new ShowReturnInfo();

    public String success_url;
    public String share_success_url;
    public ArrayList<SecInfoBean> mlist = new ArrayList<>();


    @Override
    public void fromJson(String data) throws JSONException {
        if (!TextUtils.isEmpty(data)) {

            JSONObject jo = new JSONObject(data);
            ylId = jo.optString("ylId");
            recharge_id = jo.optString("recharge_id");
            score = jo.optInt("score");
            money = jo.optString("money");

            String info = jo.optString("show_return_info");
            if (!TextUtils.isEmpty(info)) {
                // Any exception from the nested parse is caught and logged so the fields after it
                // are still read; info then keeps whatever it held before.
                try {
                    this.info.fromJson(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.success_url = jo.optString("success_url");
            this.share_success_url = jo.optString("share_success_url");

            JSONArray textArr = jo.optJSONArray("miaosha_info");
            // mlist is cleared only when the array is present, so a response without
            // "miaosha_info" keeps the previous list.
            if (textArr != null) {
                int size = textArr.length();
                mlist.removeAll(mlist);
                SecInfoBean item;
                String info_item;
                JSONObject tmp_jo;


                for (int i = 0; i < size; i++) {
                    // getJSONObject throws JSONException if an element is not an object, ending
                    // the parse with the items before it already added.
                    tmp_jo = textArr.getJSONObject(i);
                    info_item = tmp_jo.toString();
                    item = new SecInfoBean();
                    item.fromJson(info_item);
                    mlist.add(item);
                }

            }


        }
    }

    @Override
    public String toJson() throws JSONException {
        return null;
    }

}
