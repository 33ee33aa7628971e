/*
 * After the user confirms, shows the progress dialog and sends the comma-joined buycar_ids it was
 * given in a single removal request, with the fragment's cartCallback receiving the reply.
 */
package com.belneto.app.view;

import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.net.ServerApi;

class ShoppingCartBatchDeleteListener implements CommonPopupWindow.OnDeleteClickListener{
    final ShoppingCartFragment fragment;
    private final StringBuilder ids;

    ShoppingCartBatchDeleteListener(ShoppingCartFragment fragment, StringBuilder ids) {
        this.fragment = fragment;
        this.ids = ids;
    }

    @Override
    public void delete() {
        fragment.showDialog();
        ServerApi.removeCartItem(ids.toString(), fragment.cartCallback);
    }
}
