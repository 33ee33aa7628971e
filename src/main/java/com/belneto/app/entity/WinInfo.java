/*
 * Parses one winner entry: avatar, nickname, level image, join count, time and the winning number.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class WinInfo extends BaseModel {

    public String level_img_a;
    public String win_avatar;
    public String win_nickname;
    public int join_count;
    public Long etime;
    public String roundnumber;


    @Override
    public void fromJson(String strJson) throws JSONException {
        if(!TextUtils.isEmpty(strJson)){
            JSONObject userJson  = new JSONObject(strJson);

            win_avatar = userJson.optString("win_avatar");
            // Unlike the other keys, win_nickname is required. getString throws JSONException when
            // it is missing, which ends the parse with win_avatar already set and the later fields
            // untouched.
            win_nickname = userJson.getString("win_nickname");
            level_img_a = userJson.optString("level_img_a");
            join_count = userJson.optInt("join_count");
            etime = userJson.optLong("etime");
            roundnumber = userJson.optString("roundnumber");
            // roundnumber takes precedence. winnumber fills in only when roundnumber is absent or
            // empty, and if both are missing the field ends as "".
            if (TextUtils.isEmpty(roundnumber)) { // 没有 roundnumber 时取 winnumber
                roundnumber = userJson.optString("winnumber");
            }
        }
    }
}
