/*
 * Collects cart items for order submission and serialises them into a JSON array string that is
 * also kept in sec_info; fromJson does nothing.
 */
package com.belneto.app.entity;

import com.belneto.app.entity.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 提交订单页面使用的类
 */
public class OrderBean extends BaseModel {

	public String type;// 1=>购物车提交,2=>夺宝提交
	public String style;// 1=>抢购
	public String sec_info;
	public int status = -1;// -1=>订单服务器错误；0=>主动关闭；1=>库存不足；2=>订单下单超过限时时间
	public ArrayList<ShopCartBean> mlist;

	public OrderBean() {
		mlist = new ArrayList<ShopCartBean>();
		type = "";
		style = "";
	}

	/** 准备提交订单用到的数据 **/
	public String toJson() throws JSONException {
		JSONArray members = new JSONArray();
		ShopCartBean shopCart = null;
		int size = mlist.size();
		// An empty list returns this marker text instead of JSON and leaves sec_info unchanged, so
		// callers have to check the size first.
		if (size == 0) {
			return "mlist is null";
		}
		for (int i = 0; i < size; i++) {
			shopCart = mlist.get(i);
			JSONObject object = new JSONObject();
			object.put("id", shopCart.id);// 当前商品的id
			object.put("buycar_id", shopCart.buycar_id);
			// rncount is sent under the key count, giving each element as {id, buycar_id, count}
			// in list order.
			object.put("count", shopCart.rncount);
			members.put(i, object);
		}
		sec_info = members.toString();
		return sec_info;
	}

	@Override
	public void fromJson(String jsonObject) throws JSONException {
	}

}
