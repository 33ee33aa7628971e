/*
 * Reads per-channel payment settings from one JSON object, where each channel sits under its own
 * key, and passes each nested string to that channel's TipsConfigBean.fromJson. An empty input
 * leaves every bean as it was.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherPayConfig extends BaseModel {
	public TipsConfigBean mAlipay;
	public TipsConfigBean mWechat;
	public TipsConfigBean mJingdong;
	public TipsConfigBean mAibei;
	public TipsConfigBean mAibei2;// 爱贝快捷
	public TipsConfigBean mHeepay1;// 汇付宝支付宝
	public TipsConfigBean mHeepay2;// 汇付宝微信

	public TipsConfigBean weifutong; // 微付通

	/**
	 * All beans are created here so the fields are non-null before fromJson delegates to them.
	 */
	public OtherPayConfig() {
		mAlipay = new TipsConfigBean();
		mWechat = new TipsConfigBean();
		mJingdong = new TipsConfigBean();
		mAibei = new TipsConfigBean();
		mAibei2 = new TipsConfigBean();
		mHeepay1 = new TipsConfigBean();
		mHeepay2 = new TipsConfigBean();
		weifutong = new TipsConfigBean();

	}

	@Override
	public void fromJson(String jsonObject) throws JSONException {
		if (!TextUtils.isEmpty(jsonObject)) {
			JSONObject object = new JSONObject(jsonObject);

			String jd = object.optString("jd");
			String alipay = object.optString("alipay");
			String wechat = object.optString("wechat");
			/* 爱贝的两个通道 */
			String aibei = object.optString("aibei_alipay");
			String aibei1 = object.optString("aibei");
			/* 汇付宝 */
			String huifubao1 = object.optString("huifubao_alipay");
			String huifubao2 = object.optString("huifubao_wechat");
			
			String weifu_ = object.optString("weifutong");

			// A missing key arrives as an empty string and is passed on as is;
			// TipsConfigBean.fromJson decides what that means.
			mAlipay.fromJson(alipay);
			mWechat.fromJson(wechat);
			mJingdong.fromJson(jd);
			mAibei.fromJson(aibei);
			mAibei2.fromJson(aibei1);
			mHeepay1.fromJson(huifubao1);
			mHeepay2.fromJson(huifubao2);
			weifutong.fromJson(weifu_);
		}
	}
}
