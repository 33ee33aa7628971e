/*
 * Parses a category entry's id, title and item count from JSON, all kept as strings; missing keys
 * become "" and a null or empty response changes nothing.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞拍二级菜单
 */
public class SecChildKindBean extends BaseModel {
    public String id;//分类id
    public String title;//类别名称
    public String count;//商品数量

    @Override
    public void fromJson(String result) throws JSONException {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            id = json.optString("id");
            title = json.optString("title");
            count = json.optString("count");
        }
    }
}
