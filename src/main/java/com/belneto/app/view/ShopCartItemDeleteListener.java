/*
 * Deletes one cart row, identified by its list position, after the user confirms. Logged-in users,
 * or any user when the offline cart is off, get a server request through the fragment's shared
 * cartFetchTask. Guests with the offline cart on have the row removed from
 * ShopCartFragment.cartItems and OfflineCartManager, the page taken out of edit mode, and the cart
 * count refreshed. After a local delete, the remaining local items are sent to the server through
 * offlineCartTask when no such request is pending.
 */
package com.belneto.app.view;

import android.view.View;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.net.ServerApi;

import java.util.ArrayList;

/**
 * 回调 - 删除购物车的item
 */
class ShopCartItemDeleteListener implements CommonPopupWindow.OnDeleteClickListener {
    final ShopCartFragment fragment;
    private final int position;

    ShopCartItemDeleteListener(ShopCartFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void delete() {
        if (!MyApplication.is_offline_cart || Person.isLogin()) {
            fragment.showDialog();
            // The row is flagged checked, the same mark a batch delete relies on for the rows it
            // sends, before its buycar_id goes to the server.
            ShopCartBean bean = ShopCartFragment.cartItems.get(position);
            bean.is_checked = true;
            ShopCartFragment.cartItems.set(position, bean);
            // cartFetchTask is also used by ShopCartOnlineDeleteListener; here it is reset with
            // onCancelled and handed the current activity before being reused.
            fragment.cartFetchTask.onCancelled();
            fragment.cartFetchTask.setContext(fragment.getActivity());
            ServerApi.removeCartItem(bean.buycar_id, fragment.cartFetchTask);
            return;
        }
        int itemSize = ShopCartFragment.cartItems.size();
        int[] positions = new int[1];
        // Only an index inside the list removes a row; positions then carries it to
        // OfflineCartManager so the local cache drops the same entry.
        if (position >= 0 && position < itemSize) {
            ShopCartFragment.cartItems.remove(position);
            positions[0] = position;
        }
        fragment.handler.sendEmptyMessage(0);
        fragment.rightButton.setText(MyApplication.string(R.string.edit));
        fragment.adapter.setIs_Edit(false);
        fragment.deleteLayout.setVisibility(View.GONE);
        if (ShopCartFragment.cartItems.size() == 0) {
            fragment.cartView.setVisibility(View.GONE);
            fragment.infoLayout.setVisibility(View.GONE);
            fragment.noRecordLayout.setVisibility(View.VISIBLE);
            fragment.rightButton.setVisibility(View.GONE);
        } else {
            String selectNum = String.format(MyApplication.string(R.string.all_select_goods), 0);
            fragment.selectNumText.setText(selectNum.toString());
            fragment.cartView.setVisibility(View.VISIBLE);
        }
        fragment.selectCheckBox.setChecked(false);
        fragment.adapter.notifyDataSetChanged();
        OfflineCartManager.getInstance().removeItems(positions);
        Person person = Person.getCurPerson();
        // The badge count comes from the local cache after removal, not from the on-screen list.
        int num_cart = OfflineCartManager.getInstance().getCount();
        person.setNum_cart(num_cart);
        Person.notifyChange(person);

        //本地购物车缓存不为空时，用它重新发起请求
        ArrayList<OfflineCart> list = OfflineCartManager.getInstance().getCartList();
        // Resyncs with the remaining local items only when no load is in flight; isCanLoadCart is
        // cleared here and set again by the load callback.
        if (list.size() > 0 && fragment.isCanLoadCart) {
            fragment.isCanLoadCart = false;
            // offlineCartTask gets the same cancel-and-set-context reset as cartFetchTask before
            // it is reused.
            fragment.offlineCartTask.onCancelled();
            fragment.offlineCartTask.setContext(fragment.getActivity());
            ServerApi.removeCartItems(list, fragment.offlineCartTask);
        }
    }
}
