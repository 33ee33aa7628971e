/*
 * Refreshes the cart's bottom bar: writes the row count into the total_goods text and has the
 * fragment fill in the total amount.
 */
package com.belneto.app.view;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;

//update the cart bottom total bar
class ShoppingCartTotalUpdater implements Runnable {
    final ShoppingCartFragment fragment;

    ShoppingCartTotalUpdater(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int size = ShoppingCartFragment.cartList.size();
        // replace swaps each '0' character of the resource text for the count, e.g. 4 rows turn
        // its 0 into 4.
        String num = MyApplication.string(R.string.total_goods).replace("0", String.valueOf(size));
        fragment.mtv_total_num.setText(num);
        fragment.updateTotal(fragment.mtv_total_money);
    }
}
