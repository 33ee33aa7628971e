/*
 * Parses one winning-record entry: the item, period, winning number, time and status, plus the
 * address, tracking and share URLs tied to it. Nothing is read from a null or empty response.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一元购中奖记录
 */
public class PrizeRecord extends BaseModel {
    public String name;//商品名称
    public String photos;//商品图片
    public String ygid;//商品id
    public String uid;//用户id
    public String ygor_id;
    public String nper;//期号
    public String join_count;//参与情况
    public String winnumber;//中奖号码
    public Long etime;//时间
    public String status;//状态
    public String money_info;//详细说明
    public int type;//type1不填写2可填写
    public String address_url;//收货信息
    public String card_url;//快递跟踪地址
    public String sun_url;//晒单
    public boolean is_show_yungou_detail;//“预购详情显示方式”类型 0跳转列表页 1跳转查询页
    public String is_show_error_msg;//添加意见后/未添加显示1 不显示 0


    @Override
    public void fromJson(String result) throws JSONException {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            ygid = json.optString("ygid");
            uid = json.optString("uid");
            ygor_id = json.optString("ygor_id");
            // name is read with getString, so a response lacking it makes fromJson throw
            // JSONException, leaving the fields before this line already assigned and those after
            // it unset.
            name = json.getString("name");
            photos = json.optString("photos");
            winnumber = json.optString("winnumber");
            // etime becomes 0 when the key is missing or not numeric.
            etime = json.optLong("etime");
            nper = json.optString("nper");
            join_count = json.optString("join_count");
            sun_url = json.optString("sun_url");
            is_show_error_msg = json.optString("is_show_error_msg");
            money_info = json.optString("money_info");
            type = json.optInt("type");
            status = json.optString("status");
            address_url = json.optString("address_url");
            card_url = json.optString("card_url");
            // Converted through BaseModel.isBoolean from its string form, like the shop-car flags
            // in PrizeDetail.
            is_show_yungou_detail = isBoolean(json.optString("is_show_yungou_detail"));
        }
    }
}
