/*
 * Reads one slider image entry (id, image, description, link and integer type) from a JSON object
 * string. Empty input leaves all fields as they are.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderImages extends BaseModel {

    /**
     * 主键ID
     */
    public String id;

    /**
     * 幻灯片图像
     */
    public String img;

    /**
     * 描述
     */
    public String descript;

    /**
     * 链接
     */
    public String url;

    public int type;

    @Override
    public void fromJson(String strJson) throws JSONException {
        if (!TextUtils.isEmpty(strJson)) {
            JSONObject obj = new JSONObject(strJson);
            id = obj.optString("id");
            img = obj.optString("img");
            descript = obj.optString("descript");
            url = obj.optString("url");
            // optInt yields 0 when type is missing or not numeric.
            type = obj.optInt("type");
        }
    }
}
