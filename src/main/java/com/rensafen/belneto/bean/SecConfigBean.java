/*
 * Holds app-wide settings as a mutable bean: text settings are kept as raw strings and switches as
 * booleans, each with a getter and setter that store the value and nothing else. setSign_config is
 * the one setter that does more. It parses its JSON text and copies is_jump_url and url into their
 * own fields before keeping the raw string. Several booleans start as true, so an instance that
 * was never filled still reports some options as shown.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecConfigBean {

    /**
     * Kept as a String exactly as given; nothing in this class checks that it holds a number.
     */
    private String defaultPrice;

    private String tip_time;
    //邀请好友列表页tip
    private String ucenter_invite_tip;
    //分享好友tip
    private String invite_tip;

    /**
     * system_config and tips_config are raw text. Unlike setSign_config, their setters parse
     * nothing, so any structure inside them is left to whoever reads the getter.
     */
    private String system_config;
    private String tips_config;
    //是否显示答题底部按钮
    private boolean is_show_question_bottom = false;
    /**
     * is_jump_url and url are the two values taken out of sign_config. They start as false and
     * null and are rewritten whenever setSign_config reads their keys successfully.
     */
    private boolean is_jump_url = false;
    private String url;
    private String sign_config;
    //是否展示提现按钮
    private boolean is_show_get_cash;
    private boolean is_show_hot = false;

    /**
     * is_show_share_wechat, is_show_share_qq and is_show_share_friend default to true, while
     * is_show_share_redpackage defaults to false. A bean whose share setters are never called
     * therefore shows three share options and hides the fourth.
     */
    private boolean is_show_share_wechat = true;
    private boolean is_show_share_qq = true;
    private boolean is_show_share_friend = true;
    private boolean is_show_share_redpackage = false;

    private String suggestion_tips;

    private String get_score_url;

    public String getSuggestion_tips() {
        return suggestion_tips;
    }

    public void setSuggestion_tips(String suggestion_tips) {
        this.suggestion_tips = suggestion_tips;
    }

    public boolean isIs_show_share_friend() {
        return is_show_share_friend;
    }

    public void setIs_show_share_friend(boolean is_show_share_friend) {
        this.is_show_share_friend = is_show_share_friend;
    }


    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    /**
     * api_url is declared further down. Methods can use a field above its declaration, so the
     * order of members here has no effect.
     */
    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public boolean isIs_show_share_qq() {
        return is_show_share_qq;
    }

    public void setIs_show_share_qq(boolean is_show_share_qq) {
        this.is_show_share_qq = is_show_share_qq;
    }

    public String getPay_remarks() {
        return pay_remarks;
    }

    public void setPay_remarks(String pay_remarks) {
        this.pay_remarks = pay_remarks;
    }

    public boolean isIs_show_share_wechat() {
        return is_show_share_wechat;
    }

    public void setIs_show_share_wechat(boolean is_show_share_wechat) {
        this.is_show_share_wechat = is_show_share_wechat;
    }

    public String getGuide_config() {

        return guide_config;
    }

    public void setGuide_config(String guide_config) {
        this.guide_config = guide_config;
    }

    /**
     * guide_config, service_qq, api_url, recharge_tips_config and pay_remarks are plain strings
     * with pass-through accessors; none of them is parsed here.
     */
    private String guide_config;

    private String service_qq;

    private String api_url;

    private String recharge_tips_config;
    private String pay_remarks;

    /**
     * The four aibei flags and is_x5 have no initializer, so they read false until their setters
     * run.
     */
    private boolean is_show_aibei_alipay;
    private boolean is_show_aibei_wechat;
    private boolean is_show_recharge_aibei_alipay;
    private boolean is_show_recharge_aibei_wechat;
    private boolean is_x5; // 是否支持 x5 内核

    public String getPop_info() {
        return pop_info;
    }

    public void setPop_info(String pop_info) {
        this.pop_info = pop_info;
    }

    private String pop_info;

    public String getTab_bar_config() {
        return tab_bar_config;
    }

    public void setTab_bar_config(String tab_bar_config) {
        this.tab_bar_config = tab_bar_config;
    }

    private String tab_bar_config; // 底部导航消息

    public String getGet_score_url() {
        return get_score_url;
    }

    public void setGet_score_url(String get_score_url) {
        this.get_score_url = get_score_url;
    }

    public String getRecharge_tips_config() {
        return recharge_tips_config;
    }

    public void setRecharge_tips_config(String recharge_tips_config) {
        this.recharge_tips_config = recharge_tips_config;
    }

    public boolean isIs_show_aibei_alipay() {
        return is_show_aibei_alipay;
    }

    public void setIs_show_aibei_alipay(boolean is_show_aibei_alipay) {
        this.is_show_aibei_alipay = is_show_aibei_alipay;
    }

    public boolean isIs_show_aibei_wechat() {
        return is_show_aibei_wechat;
    }

    public void setIs_show_aibei_wechat(boolean is_show_aibei_wechat) {
        this.is_show_aibei_wechat = is_show_aibei_wechat;
    }

    public String getService_qq() {
        return service_qq;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }

    public String getSystem_config() {
        return system_config;
    }

    public void setSystem_config(String system_config) {
        this.system_config = system_config;
    }

    public String getTips_config() {
        return tips_config;
    }

    public void setTips_config(String tips_config) {
        this.tips_config = tips_config;
    }

    public boolean isIs_show_question_bottom() {
        return is_show_question_bottom;
    }

    public void setIs_show_question_bottom(boolean is_show_question_bottom) {
        this.is_show_question_bottom = is_show_question_bottom;
    }

    public boolean isIs_jump_url() {
        return is_jump_url;
    }

    public void setIs_jump_url(boolean is_jump_url) {
        this.is_jump_url = is_jump_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign_config() {
        return sign_config;
    }

    /**
     * Copies the is_jump_url and url keys of the JSON text into their own fields, then stores the
     * raw text. For example, {"is_jump_url":true,"url":"a"} leaves is_jump_url true, url "a" and
     * sign_config equal to that text.
     */
    public void setSign_config(String sign_config) {
        // Null or empty input skips parsing. is_jump_url and url keep whatever they held before,
        // while sign_config takes that null or empty value.
        if (!TextUtils.isEmpty(sign_config)) {
            try {
                // Text that is not a JSON object throws here. The empty catch ignores it, leaving
                // both derived fields unchanged.
                JSONObject obj = new JSONObject(sign_config);
                // is_jump_url is read first with getBoolean, which throws if the key is missing or
                // is not a boolean, and then neither field changes. If this succeeds but url is
                // missing, is_jump_url is already updated and url keeps its old value.
                setIs_jump_url(obj.getBoolean("is_jump_url"));
                setUrl(obj.getString("url"));
            } catch (JSONException e) {
            }
        }
        // The raw text is stored whether or not parsing succeeded, so getSign_config can return
        // text that did not update is_jump_url or url.
        this.sign_config = sign_config;
    }

    public boolean isIs_show_get_cash() {
        return is_show_get_cash;
    }

    public void setIs_show_get_cash(boolean is_show_get_cash) {
        this.is_show_get_cash = is_show_get_cash;
    }

    /**
     * is_show_jd, is_show_alipay, is_show_wechat and the three is_show_recharge_ flags below all
     * start false.
     */
    private boolean is_show_jd;

    private boolean is_show_alipay;

    private boolean is_show_wechat;

    /**
     * pay_tips is public and also has accessors, so direct assignment and setPay_tips write the
     * same field.
     */
    public String pay_tips;

    private boolean is_show_recharge_alipay;

    private boolean is_show_recharge_wechat;

    private boolean is_show_recharge_jd;

    /**
     * Public like pay_tips, so setGet_cash_tips and direct assignment are interchangeable.
     */
    public String get_cash_tips;

    public String getPay_tips() {
        return pay_tips;
    }

    public void setPay_tips(String pay_tips) {
        this.pay_tips = pay_tips;
    }

    public boolean isIs_show_wechat() {
        return is_show_wechat;
    }

    public void setIs_show_wechat(boolean is_show_wechat) {
        this.is_show_wechat = is_show_wechat;
    }

    public boolean isIs_show_jd() {
        return is_show_jd;
    }

    public void setIs_show_jd(boolean is_show_jd) {
        this.is_show_jd = is_show_jd;
    }

    public boolean isIs_show_alipay() {
        return is_show_alipay;
    }

    public void setIs_show_alipay(boolean is_show_alipay) {
        this.is_show_alipay = is_show_alipay;
    }

    public String getGet_cash_tips() {
        return get_cash_tips;
    }

    public void setGet_cash_tips(String get_cash_tips) {
        this.get_cash_tips = get_cash_tips;
    }

    public boolean isIs_show_recharge_alipay() {
        return is_show_recharge_alipay;
    }

    public void setIs_show_recharge_alipay(boolean is_show_recharge_alipay) {
        this.is_show_recharge_alipay = is_show_recharge_alipay;
    }

    public boolean isIs_show_recharge_jd() {
        return is_show_recharge_jd;
    }

    public void setIs_show_recharge_jd(boolean is_show_recharge_jd) {
        this.is_show_recharge_jd = is_show_recharge_jd;
    }

    public boolean isIs_show_recharge_wechat() {
        return is_show_recharge_wechat;
    }

    public void setIs_show_recharge_wechat(boolean is_show_recharge_wechat) {
        this.is_show_recharge_wechat = is_show_recharge_wechat;
    }

    public boolean isIs_show_recharge_aibei_alipay() {
        return is_show_recharge_aibei_alipay;
    }

    public void setIs_show_recharge_aibei_alipay(boolean is_show_recharge_aibei_alipay) {
        this.is_show_recharge_aibei_alipay = is_show_recharge_aibei_alipay;
    }

    public boolean isIs_show_recharge_aibei_wechat() {
        return is_show_recharge_aibei_wechat;
    }

    public void setIs_show_recharge_aibei_wechat(boolean is_show_recharge_aibei_wechat) {
        this.is_show_recharge_aibei_wechat = is_show_recharge_aibei_wechat;
    }

    public String getInvite_tip() {
        return invite_tip;
    }

    public void setInvite_tip(String invite_tip) {
        this.invite_tip = invite_tip;
    }

    public String getUcenter_invite_tip() {
        return ucenter_invite_tip;
    }

    public void setUcenter_invite_tip(String ucenter_invite_tip) {
        this.ucenter_invite_tip = ucenter_invite_tip;
    }

    public String getTip_time() {
        return tip_time;
    }

    public void setTip_time(String tip_time) {
        this.tip_time = tip_time;
    }

    public boolean isIs_show_hot() {
        return is_show_hot;
    }

    public void setIs_show_hot(boolean is_show_hot) {
        this.is_show_hot = is_show_hot;
    }

    public boolean isIs_show_share_redpackage() {
        return is_show_share_redpackage;
    }

    public void setIs_show_share_redpackage(boolean is_show_share_redpackage) {
        this.is_show_share_redpackage = is_show_share_redpackage;
    }

    public boolean isIs_x5() {
        return is_x5;
    }

    public void setIs_x5(boolean is_x5) {
        this.is_x5 = is_x5;
    }
}
