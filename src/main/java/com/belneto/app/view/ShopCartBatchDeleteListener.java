/*
 * Runs after the user confirms a batch delete in an offline cart. It removes every checked row
 * from the shared ShopCartFragment.cartItems and takes the page out of edit mode. It then mirrors
 * the removal in OfflineCartManager and updates the user's cart count. The fragment is reached
 * through the ShopCartClickListener that created this listener.
 */
package com.belneto.app.view;

import android.view.View;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.entity.Person;
import com.belneto.app.manager.OfflineCartManager;

/**
 * 回调 - 删除离线购物车的item
 */
class ShopCartBatchDeleteListener implements CommonPopupWindow.OnDeleteClickListener {

    final ShopCartClickListener outer;

    ShopCartBatchDeleteListener(ShopCartClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void delete() {
        int itemSize = ShopCartFragment.cartItems.size();
        // The index buffer is sized by the fragment's cartSize, the selected-row count kept by the
        // select-all and data-change handlers.
        int[] lPositions = new int[outer.fragment.cartSize];
        int arrayIndex = 0;
        // Walks from the end so that removing row i leaves the indices of rows not yet visited
        // unchanged; the buffer therefore holds indices in descending order, e.g. checked rows 1
        // and 3 give {3, 1}.
        for (int i = itemSize - 1; i >= 0; i--) {
            boolean mustDel = ShopCartFragment.cartItems.get(i).is_checked;
            if (mustDel) {
                ShopCartFragment.cartItems.remove(i);
                lPositions[arrayIndex++] = i;
            }
        }

        outer.fragment.handler.sendEmptyMessage(0);
        outer.fragment.rightButton.setText(MyApplication.string(R.string.edit));
        outer.fragment.adapter.setIs_Edit(false);
        outer.fragment.deleteLayout.setVisibility(View.GONE);
        // With no rows left, the empty-state layout replaces the cart and the edit button is
        // hidden; otherwise the selected count is reset to 0.
        if (ShopCartFragment.cartItems.size() == 0) {
            outer.fragment.infoLayout.setVisibility(View.GONE);
            outer.fragment.cartView.setVisibility(View.GONE);
            outer.fragment.noRecordLayout.setVisibility(View.VISIBLE);
            outer.fragment.rightButton.setVisibility(View.GONE);
        } else {
            String selectNum = String.format(MyApplication.string(R.string.all_select_goods), 0);
            outer.fragment.selectNumText.setText(selectNum.toString());
            outer.fragment.cartView.setVisibility(View.VISIBLE);
        }

        outer.fragment.selectCheckBox.setChecked(false);
        outer.fragment.adapter.notifyDataSetChanged();

        //更新本地缓存的购物车数据
        OfflineCartManager.getInstance().removeItems(lPositions);

        //更新购物车数量
        Person person = Person.getCurPerson();
        // The count is read back from OfflineCartManager after removeItems, so the badge follows
        // the local cache, not the on-screen list.
        int num_cart = OfflineCartManager.getInstance().getCount();
        person.setNum_cart(num_cart);
        Person.notifyChange(person);
    }
}
