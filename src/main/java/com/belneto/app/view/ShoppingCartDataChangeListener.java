/*
 * Recomputes the select-all state whenever the cart adapter reports a change, by counting the
 * checked items in the static cart list.
 */
package com.belneto.app.view;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.ShopCartAdapter;

class ShoppingCartDataChangeListener implements ShopCartAdapter.OnDataChangeListener {
    final ShoppingCartFragment fragment;

    ShoppingCartDataChangeListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange() {
        // The list is static and shared by the fragment and the other cart listeners.
        int size = ShoppingCartFragment.cartList.size();
        int checkedCount = 0;

        for(int index = 0; index < size; ++index) {
            if(ShoppingCartFragment.cartList.get(index).is_checked) {
                ++checkedCount;
            }
        }

        // All checked turns select-all on, for example 3 of 3, while 2 of 3 turns it off. An empty
        // cart gives 0 of 0, which also counts as all.
        if(checkedCount == size) {
            this.fragment.mcb_select.setChecked(true);
            this.fragment.mtv_select.setText(MyApplication.string(R.string.all_select_cancel));
        } else {
            this.fragment.mcb_select.setChecked(false);
            this.fragment.mtv_select.setText(MyApplication.string(R.string.all_select));
        }

        // Stored before the update call so later readers, such as the delete listener, see the new
        // count.
        this.fragment.selectedCount = checkedCount;
        this.fragment.updateSelectNum(checkedCount);
    }
}
