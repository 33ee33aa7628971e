/*
 * Once the user confirms, sends the comma-joined buycar_ids collected by ShopCartClickListener,
 * e.g. "12,15,", in one removal request, showing the progress dialog and reporting back through
 * the fragment's cartFetchTask.
 */
package com.belneto.app.view;

import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.net.ServerApi;

/**
 * 回调 - 删除在线购物车的item
 */
class ShopCartOnlineDeleteListener implements CommonPopupWindow.OnDeleteClickListener {

    final ShopCartClickListener outer;
    private final StringBuilder ids;

    ShopCartOnlineDeleteListener(ShopCartClickListener outer, StringBuilder ids) {
        this.outer = outer;
        this.ids = ids;
    }

    @Override
    public void delete() {
        outer.fragment.showDialog();
        ServerApi.removeCartItem(ids.toString(), outer.fragment.cartFetchTask);
    }
}
