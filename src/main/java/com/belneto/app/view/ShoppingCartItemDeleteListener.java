/*
 * Deletes one row of ShoppingCartFragment.cartList, chosen by position, after the user confirms. A
 * guest's row is dropped locally, from the list and from OfflineCartManager, with the page taken
 * out of edit mode and the cart count recomputed. A logged-in user's row is instead sent to the
 * server through the fragment's cartCallback.
 */
package com.belneto.app.view;

import android.view.View;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.net.ServerApi;

class ShoppingCartItemDeleteListener implements CommonPopupWindow.OnDeleteClickListener {
    final ShoppingCartFragment fragment;
    private final int position;

    ShoppingCartItemDeleteListener(ShoppingCartFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void delete() {
        if (!Person.isLogin()) {
            int itemSize = ShoppingCartFragment.cartList.size();
            int[] positions = new int[1];
            // Only an in-range index removes a row; positions passes it on so the offline cache
            // drops the matching entry.
            if (position >= 0 && position < itemSize) {
                ShoppingCartFragment.cartList.remove(position);
                positions[0] = position;
            }
            fragment.postRefresh();
            fragment.mbt_right.setText(MyApplication.string(R.string.edit));
            fragment.adapter.setIs_Edit(false);
            fragment.mll_delete.setVisibility(View.GONE);
            if (ShoppingCartFragment.cartList.size() == 0) {
                fragment.mll_view.setVisibility(View.GONE);
                fragment.mbt_right.setVisibility(View.GONE);
                fragment.mll_promt.setVisibility(View.VISIBLE);
            } else {
                fragment.updateSelectNum(0);
                fragment.mll_view.setVisibility(View.VISIBLE);
            }
            fragment.mcb_select.setChecked(false);
            fragment.adapter.notifyDataSetChanged();
            OfflineCartManager.getInstance().removeItems(positions);
            Person person = Person.getCurPerson();
            int num_cart = OfflineCartManager.getInstance().getCount();
            person.setNum_cart(num_cart);
            Person.notifyChange(person);
        } else {
            fragment.showDialog();
            ShopCartBean bean = ShoppingCartFragment.cartList.get(position);
            // Marks the row checked, the flag ShoppingCartDeleteCallback uses to choose which rows
            // to drop once a removal succeeds.
            bean.is_checked = true;
            ShoppingCartFragment.cartList.set(position, bean);
            ServerApi.removeCartItem(bean.buycar_id, fragment.cartCallback);
        }
    }
}
