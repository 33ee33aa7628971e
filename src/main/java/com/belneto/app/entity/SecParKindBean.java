/*
 * Parses a top-level category's title and its chird_cate value, which is stored as raw text and
 * not parsed into child entries here; a null or empty response changes nothing.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞拍一级菜单
 */
public class SecParKindBean extends BaseModel {
    public String title;//类别名称
    public String chird_cate;//二级类

    @Override
    public void fromJson(String result) throws JSONException {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            title = json.optString("title");
            chird_cate = json.optString("chird_cate");
        }
    }
}
