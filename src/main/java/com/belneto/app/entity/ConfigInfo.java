/*
 * Parses the app configuration object from the server into public fields. These are plain strings
 * for links, tips and nested config blobs, an int default price, and a set of boolean switches
 * that choose which payment and recharge channels are shown. fromJson is the only method, and
 * callers read the fields directly after it returns.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP配置信息
 * 
 * 
 */
public class ConfigInfo extends BaseModel {
	
	/**支付类型，1.微信支付，2.微信公众海支付，3.支付宝，4.爱贝科技'*/
	public String system_config;
	
	/**充值显示相应充值方式：0：自动支付，否则1为需人工处理的支付'*/
	public String tab_bar_config;
	
	/**u_url：用户分享页面网址，copyrightinfo_url：版权信息页面网址，url：0：否，1：是'*/
	public String guide_config;
	
	/**购买专区说明连接'*/
	public String tips_config;
	
	/**充值说明连接'*/
	public String recharge_tips_config;
	
	/**默认API网址'*/
	public String api_url;
	
	/**充值备注信息'*/
	public String pay_remarks;

	/**支付提示信息*/
	public String pay_tips;
	
	/**邀请提示信息'*/
	public String invite_tip;
	
	/**任务提示信息'*/
	public String ucenter_invite_tip;
	
	/**启动页面广告'*/
	public String imgs;
	
	/**'任务提示信息'*/
	public String tip_time;
	
	/**获取幸运币url*/
	public String get_score_url;

	/**热门商品首次开启置顶和隐藏'*/
	public boolean is_show_hot;
	
	/**对接即时服务 聊天 'js' or 'x5_js'*/
	public boolean is_x5;

	/**支付分类：支付宝*/
	public boolean is_show_alipay;

	/**支付分类：微信'*/
	public boolean is_show_wechat;

	/**支付分类：京东'*/
	public boolean is_show_jd;

	/**支付分类：爱贝-支付宝'*/
	public boolean is_show_aibei_alipay;

	/**支付分类：爱贝-微信'*/
	public boolean is_show_aibei_wechat;

	/**支付分类：汇付宝-支付宝'*/
	public boolean is_show_huifubao_alipay;

	/**支付分类：汇付宝-微信'*/
	public boolean is_show_huifubao_wechat;

	/**支付分类：微富通'*/
	public boolean is_show_weifutong;

	/**支付分类：充值-支付宝'*/
	public boolean is_show_recharge_alipay;

	/**支付分类：充值-微信'*/
	public boolean is_show_recharge_wechat;

	/**支付分类：充值-京东'*/
	public boolean is_show_recharge_jd;

	/**支付分类：充值-爱贝-支付宝'*/
	public boolean is_show_recharge_aibei_alipay;

	/**支付分类：充值-爱贝-微信'*/
	public boolean is_show_recharge_aibei_wechat;

	/**支付分类：充值-汇付宝-支付宝'*/
	public boolean is_show_recharge_huifubao_alipay;

	/**支付分类：充值-汇付宝-微信'*/
	public boolean is_show_recharge_huifubao_wechat;

	/**支付分类：充值-微富通'*/
	public boolean is_show_recharge_weifutong;

	/**默认价格*/
	public int defaultPrice;
	
	/**
	 * Each call with a non-empty string overwrites every field. Keys absent from the JSON become
	 * an empty string, 0, or the result of isBoolean on an empty string, rather than keeping
	 * earlier values.
	 */
	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject data = new JSONObject(jsonStr);
			api_url = data.optString("api_url");
			// system_config, tab_bar_config and guide_config are stored as raw text. If the server
			// sends a nested object, optString returns its JSON text, not a parsed object.
			system_config = data.optString("system_config");
			tab_bar_config = data.optString("tab_bar_config");
			guide_config = data.optString("guide_config");
			tips_config = data.optString("tips_config");
			pay_remarks = data.optString("pay_remarks");
			pay_tips= data.optString("pay_tips");
			recharge_tips_config = data.optString("recharge_tips_config");
			invite_tip = data.optString("invite_tip");
			ucenter_invite_tip = data.optString("ucenter_invite_tip");
			get_score_url = data.optString("get_score_url");
			tip_time = data.optString("tip_time");
			// optInt also accepts a numeric string, so "30" gives 30, while a missing or
			// non-numeric value gives 0.
			defaultPrice= data.optInt("defaultPrice");

			// Each switch is read with optString and passed through the inherited isBoolean. The
			// server's number, string or JSON boolean is therefore converted to text first: true
			// becomes "true" and 1 becomes "1" before the check.
			is_show_hot= isBoolean(data.optString("is_show_hot")); 
			is_x5 = isBoolean(data.optString("is_x5"));
			is_show_alipay= isBoolean(data.optString("is_show_alipay"));
			is_show_wechat= isBoolean(data.optString("is_show_wechat"));
			is_show_jd= isBoolean(data.optString("is_show_jd"));
			is_show_aibei_alipay= isBoolean(data.optString("is_show_aibei_alipay"));
			is_show_aibei_wechat= isBoolean(data.optString("is_show_aibei_wechat"));
			is_show_huifubao_alipay= isBoolean(data.optString("is_show_huifubao_alipay"));
			is_show_huifubao_wechat= isBoolean(data.optString("is_show_huifubao_wechat"));
			is_show_weifutong= isBoolean(data.optString("is_show_weifutong"));
			is_show_recharge_alipay= isBoolean(data.optString("is_show_recharge_alipay"));
			is_show_recharge_wechat= isBoolean(data.optString("is_show_recharge_wechat"));
			is_show_recharge_jd= isBoolean(data.optString("is_show_recharge_jd"));
			is_show_recharge_aibei_alipay= isBoolean(data.optString("is_show_recharge_aibei_alipay"));
			is_show_recharge_aibei_wechat= isBoolean(data.optString("is_show_recharge_aibei_wechat"));
			is_show_recharge_huifubao_alipay= isBoolean(data.optString("is_show_recharge_huifubao_alipay"));
			is_show_recharge_huifubao_wechat= isBoolean(data.optString("is_show_recharge_huifubao_wechat"));
			is_show_recharge_weifutong= isBoolean(data.optString("is_show_recharge_weifutong"));

			// imgs holds the launch advert data as text; if the value is a JSON array, optString
			// returns its serialized form.
			imgs = data.optString("imgs");
			
		}
	}
}
