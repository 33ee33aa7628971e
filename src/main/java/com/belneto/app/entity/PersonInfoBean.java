/*
 * Parses a profile-refresh JSON response into public fields, then copies those values onto the
 * application's current Person and broadcasts the change to Person listeners. A null or empty
 * response leaves everything untouched.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoBean extends BaseModel {
    public String win_money;//（成功获得钱）
    public String wmoney;//微币
    public String money;//可用余额
    public String red_money;//可用红包
    public boolean is_show_score;
    public int score;//积分
    public int coupons_count;//优惠券数量
    public String mobile;//手机号
    public int is_winner;//是否有中奖纪录 1变 0 不变
    public int is_show_fail_sun;//显示异常状况
    public String invite_code;//邀请码

    public boolean is_suggest;//意见信息   true为 成功


    public String login_tips_box;//新登录提示语

    @Override
    public void fromJson(String result) throws JSONException {
        // Missing keys fall back to the org.json defaults: "" for strings, 0 for ints and false
        // for booleans. So an absent money key replaces the Person's "0.00" default with an empty
        // string.
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            win_money = json.optString("win_money");
            money = json.optString("money");
            red_money = json.optString("red_money");
            is_show_score = json.optBoolean("is_show_score");
            score = json.optInt("score");
            coupons_count = json.optInt("coupons_count");
            is_winner = json.optInt("is_winner");
            is_show_fail_sun = json.optInt("is_show_fail_sun");
            wmoney = json.optString("wmoney");
            invite_code = json.optString("invite_code");
            is_suggest = json.optBoolean("is_suggest");
            login_tips_box = json.optString("login_tips_box");
            mobile = json.optString("mobile");

            Person curPerson = Person.getCurPerson();
            // Without a current person, the parsed fields stay on this bean but nothing is copied
            // or broadcast.
            if (curPerson == null) {
                return;
            }
            curPerson.setWin_money(win_money);
            curPerson.setWmoney(wmoney);
            curPerson.setMoney(money);
            curPerson.setRed_money(red_money);
            curPerson.setScore(score);
            curPerson.setCoupons_count(coupons_count);
            curPerson.setIs_winner(is_winner);
            curPerson.setIs_show_fail_sun(is_show_fail_sun);
            curPerson.setInvite_code(invite_code);
            curPerson.setIs_suggest(is_suggest);
            curPerson.setLogin_tips_box(login_tips_box);
            curPerson.setMobile(mobile);
            // Notified after all setters, so listeners see the whole refreshed set at once.
            Person.notifyChange(curPerson);
        }
    }
}
