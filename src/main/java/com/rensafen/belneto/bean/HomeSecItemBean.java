/*
 * Reads one home-section item from a JSON object into an id plus text, url and image fields.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSecItemBean extends BaseModelBean {

    public int id;
    public String title;
    public String content;
    public String type;
    public String url;
    public String img;

    @Override
    public void fromJson(String data) throws JSONException {
        // Null or empty input is skipped, leaving id at 0 and strings null on a new instance; a
        // present object with missing keys gives 0 and "" instead.
        if (!TextUtils.isEmpty(data)) {

            JSONObject jo = new JSONObject(data);
            this.id = jo.optInt("id");
            this.title = jo.optString("title");
            this.content = jo.optString("content");
            this.type = jo.optString("type");
            this.url = jo.optString("url");
            this.img = jo.optString("img");
        }
    }

    @Override
    public String toJson() throws JSONException {
        return null;
    }

}
