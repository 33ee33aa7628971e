/*
 * Parses a cart response into its scalar settings (multiple, unit, coupon amount, top text) and
 * the buycar_info array. Each array element becomes a ShopCartBean appended to mCart_List. When
 * the offline cart is on and no one is logged in, each item's quantity comes from the locally
 * stored offline cart instead of the server.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.rensafen.belneto.MyApplication;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.entity.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCart extends BaseModel {

    public String top_info;
    public int use_coupons_money;
    public int multiple;
    public String unit;

    /**
     * fromJson never clears this list, so parsing twice into the same object appends a second copy
     * of the items.
     */
    public ArrayList<ShopCartBean> mCart_List = new ArrayList<ShopCartBean>();

    @Override
    public void fromJson(String strJson) throws JSONException {
        if (!TextUtils.isEmpty(strJson)) {
            JSONObject obj = new JSONObject(strJson);
            multiple = obj.optInt("multiple");
            unit = obj.optString("unit");
            use_coupons_money = obj.optInt("use_coupons_money");
            top_info = obj.optString("top_info");
            String strBuycarInfo = obj.optString("buycar_info");
            if (!TextUtils.isEmpty(strBuycarInfo)) {
                JSONArray shoplistarray = new JSONArray(strBuycarInfo);
                int size = shoplistarray.length();
                // Fetched once before the loop, whether or not the offline branch is taken.
                ArrayList<OfflineCart> carts = OfflineCartManager.getInstance().getCartList();
                for (int i = 0; i < size; i++) {
                    ShopCartBean bean = new ShopCartBean();
                    // 未登录时使用离线购物车中保存的数量
                    if (MyApplication.is_offline_cart && !Person.isLogin()) {
                        // Pairs server item i with offline entry i by position. Both lists must be
                        // in the same order, and the offline list must be at least as long as the
                        // array.
                        OfflineCart cart = carts.get(i);
                        bean.fromJson(shoplistarray.getString(i), cart.num);
                    } else {
                        bean.fromJson(shoplistarray.getString(i));
                    }
                    mCart_List.add(bean);
                }
            }
        }
    }
}
