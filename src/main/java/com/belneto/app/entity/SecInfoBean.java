/*
 * Parses an auction item summary (ids, name, round, bid count, stock and photos) from JSON, and is
 * declared Serializable so instances can be written with Java serialization.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SecInfoBean extends BaseModel implements Serializable {
    public String id;//商品id
    public String pid;//一级分类id
    public String name;//标题
    public int nper;//竞拍序号
    public String roundnumber;//竞拍品当前出价次数
    public int residuecount;///竞拍品当前库存
    public String photos;//竞拍品图片，如果有多张，则，号拼接

    @Override
    public void fromJson(String result) throws JSONException {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            id = json.optString("id");
            pid = json.optString("pid");
            name = json.optString("name");
            // nper and residuecount are ints, so a missing or non-numeric value becomes 0, while
            // roundnumber stays a string and becomes "" when missing.
            nper = json.optInt("nper");
            roundnumber = json.optString("roundnumber");
            residuecount = json.optInt("residuecount");
            photos = json.optString("photos");
        }
    }
}
