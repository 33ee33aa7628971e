/*
 * Parses the detail of one draw item: period, counts, remaining time, winning numbers, images,
 * participation records, purchase limits and related page URLs. A null or empty response changes
 * nothing; otherwise each scalar field is overwritten, with org.json defaults ("" or 0) for
 * missing keys.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一元购物车信息
 */
public class PrizeDetail extends BaseModel {
    public String id;
    public String ygpid;
    public String nper;
    public String name;
    public String desc;
    public String status;
    public int allcount;
    public int usedcount;
    public int residuecount;
    public String win_info;
    public ArrayList<String> win_nums = new ArrayList<>();
    public int buyCount;
    public int defaultPrice;
    public String yungouing;//大洋到下一期数据
    public int yungouing_nper;//大洋需要到第几期
    public Long rest_time;//余下时间
    public ArrayList<JoinRecordBean> mlist = new ArrayList<>();//参与记录
    public ArrayList<String> images = new ArrayList<>();//商品图片列表
    public boolean is_yungouing;//是否允许预购
    public int max_buy_count;//最大购买数量
    public int min_buy_count;//最小购买数量
    public int step_buy_count;//购买步长

    public String url;//第二个商品详情地址
    public String record_before_url;//往期中奖详情
    public String caculate_detail_url;//计算详情
    public String caculate_detail_url2;
    public boolean is_show_shopcar_top;//一元购是否显示推动车
    public boolean is_show_yungou_shopcar_top;//预购是否显示推动车
    public String is_login;//是否登录中
    public String button_info;

    @Override
    public void fromJson(String result) throws JSONException {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            id = json.optString("id");
            ygpid = json.optString("ygpid");
            // photos must hold JSON array text such as ["a.jpg","b.jpg"]; any other non-empty text
            // makes the JSONArray constructor throw JSONException out of fromJson.
            String images = json.optString("photos");
            if (!TextUtils.isEmpty(images)) {
                JSONArray ary = new JSONArray(images);
                int length = ary.length();
                // Cleared only when new photos arrive, so a response without photos keeps the
                // images from an earlier parse of this object.
                this.images.clear();
                for (int i = 0; i < length; i++) {
                    this.images.add(ary.getString(i));
                }
            }
            nper = json.optString("nper");
            name = json.optString("name");
            desc = json.optString("desc");
            status = json.optString("status");
            allcount = json.optInt("allcount");
            usedcount = json.optInt("usedcount");
            residuecount = json.optInt("residuecount");
            // optLong yields 0 when rest_time is missing or not numeric, and the result is boxed
            // into the Long field.
            rest_time = json.optLong("rest_time");
            win_info = json.optString("winner_info");
            caculate_detail_url = json.optString("caculate_detail_url");
            is_login = json.optString("is_login");
            String nums = json.optString("roundnumbers");
            if (!TextUtils.isEmpty(nums)) {
                // Comma separated: "12,34,56" becomes three entries, and String.split drops
                // trailing empty pieces, so "12,34," gives two.
                String[] arrs = nums.split(",");
                int len = arrs.length;
                // As with images, the old numbers survive when roundnumbers is absent or empty.
                win_nums.clear();
                for (int i = 0; i < len; i++) {
                    win_nums.add(arrs[i]);
                }
            }
            url = json.optString("url");
            record_before_url = json.optString("record_before_url");
            caculate_detail_url2 = json.optString("caculate_detail_url2");
            String record = json.optString("record");
            if (!TextUtils.isEmpty(record)) {
                // The record list is replaced only when record is present; otherwise the previous
                // or initial empty list stays.
                mlist = (ArrayList<JoinRecordBean>) JsonUtils.jsonToList(record, JoinRecordBean.class);
            }
            defaultPrice = json.optInt("defaultPrice");
            is_show_shopcar_top = isBoolean(json.optString("is_show_shopcar_top"));
            yungouing = json.optString("yungouing");
            yungouing_nper = json.optInt("yungouing_nper");
            // Only the text "1" enables pre-purchase; "0", "true" or a missing key all give false.
            if ("1".equalsIgnoreCase(json.optString("is_yungouing"))) {
                is_yungouing = true;
            } else {
                is_yungouing = false;
            }
            buyCount = json.optInt("buyCount");
            // Purchase limits default to 0 when the server omits them; no relation between min,
            // max and step is checked here.
            max_buy_count = json.optInt("max_buy_count");
            min_buy_count = json.optInt("min_buy_count");
            step_buy_count = json.optInt("step_buy_count");
            is_show_yungou_shopcar_top = isBoolean(json.optString("is_show_yungou_shopcar_top"));
            button_info = json.optString("button_info");
        }
    }
}
