/*
 * Splits one JSON object into five TipsConfigBean parts, one per payment channel key, by handing
 * each key's raw string to that part's fromJson.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayConfigBean extends BaseModelBean {

    /**
     * All five parts are created up front, so they are never null even when fromJson gets empty
     * data and parses nothing.
     */
    public TipsConfigBean mAlipay = new TipsConfigBean();
    public TipsConfigBean mWechat = new TipsConfigBean();
    public TipsConfigBean mJingdong = new TipsConfigBean();
    public  TipsConfigBean mAibei=new TipsConfigBean();
    public  TipsConfigBean mAibei2=new TipsConfigBean();

    @Override
    public void fromJson(String data) throws JSONException {
        if(!TextUtils.isEmpty(data)){
            JSONObject jo = new JSONObject(data);
            String jd = jo.optString("jd");
            String alipay = jo.optString("alipay");
            String wechat = jo.optString("wechat");
            // The keys cross over: mAibei reads "aibei_alipay" while mAibei2 reads "aibei". A
            // missing key yields "", which is still passed on to the part.
            String aibei=jo.optString("aibei_alipay");
            String aibei2=jo.optString("aibei");

            mAlipay.fromJson(alipay);
            mWechat.fromJson(wechat);
            mJingdong.fromJson(jd);
            mAibei.fromJson(aibei);
            mAibei2.fromJson(aibei2);
        }
    }

    @Override
    public String toJson() throws JSONException {
        return null;
    }

}
