/*
 * One cart line parsed from JSON, with stock counts, purchase limits and the chosen quantity
 * rncount. The one-argument fromJson reads rncount from the server. The two-argument form reads
 * the same keys but sets rncount to a locally saved quantity, capped at the remaining stock.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类 名：ShopCartBean
 * @功能描述：购物车实体类
 * 
 */
public class ShopCartBean extends BaseModel implements Serializable {
	// 商品id
	public String id;
	//购物车id
	public String buycar_id;
	// 云购期数
	public String ygpid;
	// 商品名称
	public String name;
	// 商品价格
	public String money;
	// 已卖出数
	public int usedcount;
	// 剩余数
	public int residuecount;
	// 产品的图片文件
	public String photos;
	// 购买数量
	public int rncount;
	// 本期的期号
	public int nper;
	// 商品的额外信息
	public String info;
	// 商品的总数
	public int totalcount;
	/**
	 * The default of 1 holds only until a fromJson call with non-empty input; optInt turns a
	 * missing "price" key into 0.
	 */
	public int price = 1;
	
	public int max_buy_count;
	public int min_buy_count;

	public int step_buy_count;
	public String shop_cart_goods_promt;
	
	/**
	 * Neither fromJson touches this flag, so parsing leaves it at its current value.
	 */
	public boolean is_checked = false;

	@Override
	public void fromJson(String strJson) throws JSONException {
		// Empty input leaves every field untouched. Missing keys become "" for strings and 0 for
		// ints.
		if (!TextUtils.isEmpty(strJson)) {
			JSONObject obj = new JSONObject(strJson);
			id = obj.optString("id");
			buycar_id = obj.optString("buycar_id");
			ygpid = obj.optString("ygpid");
			name = obj.optString("name");
			money = obj.optString("money");
			usedcount = obj.optInt("usedcount");
			residuecount = obj.optInt("residuecount");
			photos = obj.optString("photos");
			rncount = obj.optInt("rncount");
			nper = obj.optInt("nper");
			info = obj.optString("info");
			totalcount = obj.optInt("totalcount");
			max_buy_count = obj.optInt("max_buy_count");
			min_buy_count = obj.optInt("min_buy_count");
			step_buy_count = obj.optInt("step_buy_count");
			shop_cart_goods_promt = obj.optString("shop_cart_goods_promt");
			price = obj.optInt("price");
		}
	}
	
	/**
	 * Same keys as fromJson(String), except that rncount comes from num rather than from the JSON.
	 */
	public void fromJson(String strJson, int num) throws JSONException {
		if (!TextUtils.isEmpty(strJson)) {
			JSONObject obj = new JSONObject(strJson);
			id = obj.optString("id");
			buycar_id = obj.optString("buycar_id");
			ygpid = obj.optString("ygpid");
			name = obj.optString("name");
			money = obj.optString("money");
			usedcount = obj.optInt("usedcount");
			residuecount = obj.optInt("residuecount");
			photos = obj.optString("photos");
			// 数量不超过剩余数
			if (num <= residuecount) {
				rncount = num;
			} else {
				rncount = residuecount;
			}
			nper = obj.optInt("nper");
			info = obj.optString("info");
			totalcount = obj.optInt("totalcount");
			max_buy_count = obj.optInt("max_buy_count");
			min_buy_count = obj.optInt("min_buy_count");
			step_buy_count = obj.optInt("step_buy_count");
			shop_cart_goods_promt = obj.optString("shop_cart_goods_promt");
			price = obj.optInt("price");
		}
	}
}
