/*
 * Holds goods fields as public members. Its fromJson override reads nothing, so values reach an
 * instance only through direct assignment.
 */
package com.rensafen.belneto.bean;

import org.json.JSONException;

public class SecGoodsBean extends BaseModelBean {

    public String defaultPrice;
    public String goods_id;
    public String goods_img;
    public String goods_name;
    public int join_num;
    public int goods_total;
    public int goods_surplus;

    @Override
    public String toJson() throws JSONException {
        return null;
    }

    @Override
    public void fromJson(String json) throws JSONException {
    }

}
