/*
 * Builds the cart list from a server response. Each element of the "buycar_info" array becomes a
 * ShopCartBean, and when offline-cart mode is on and no user is logged in, the num kept by
 * OfflineCartManager at the same position is passed in as well. multiple and unit are copied from
 * the top level.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import com.rensafen.belneto.MyApplication;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.entity.OfflineCart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartInfoBean extends BaseModelBean {

    /**
     * Items are appended and never cleared, so calling fromJson twice on one instance doubles the
     * list.
     */
    public ArrayList<ShopCartBean> mCart_List = new ArrayList<>();
    public int multiple;
    public String unit;

    @Override
    public void fromJson(String data) throws JSONException {

        if (!TextUtils.isEmpty(data)) {
            JSONObject jo = new JSONObject(data);
            multiple = jo.optInt("multiple");
            unit = jo.optString("unit");

            String list = jo.optString("buycar_info");
            if (!TextUtils.isEmpty(list)) {
                JSONArray ja = new JSONArray(list);

                int size = ja.length();
                ShopCartBean bean;
                // Fetched once before the loop; it may be null, which the per-item check allows
                // for.
                ArrayList<OfflineCart> offlineCartItems = OfflineCartManager
                        .getInstance().getCartList();
                for (int i = 0; i < size; i++) {
                    bean = new ShopCartBean();
                    String content = ja.getString(i);

                    // Offline cart entries are matched to the server list by index
                    if (MyApplication.is_offline_cart && !Person.isLogin()
                            && offlineCartItems != null
                            && i < offlineCartItems.size()) {
                        OfflineCart item = offlineCartItems.get(i);
                        bean.fromJson(content, item.num);
                    } else {
                        bean.fromJson(content);
                    }
                    mCart_List.add(bean);
                }
            }

        }
    }

    @Override
    public String toJson() throws JSONException {
        return null;
    }

}
