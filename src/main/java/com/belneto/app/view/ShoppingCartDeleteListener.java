/*
 * Removes every checked item from the static cart list, then resets the edit mode and select
 * controls, drops the same positions from the offline cart and posts a refresh.
 */
package com.belneto.app.view;

import android.view.View;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.manager.OfflineCartManager;

class ShoppingCartDeleteListener implements CommonPopupWindow.OnDeleteClickListener {
    final ShoppingCartFragment fragment;

    ShoppingCartDeleteListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void delete() {
        int size = ShoppingCartFragment.cartList.size();
        // The array is sized by selectedCount, which the data-change listener sets, so it must
        // equal the number of checked items.
        int[] removedPositions = new int[this.fragment.selectedCount];
        int removedCount = 0;

        // walk backwards so removing does not shift the positions still to check
        for(int index = size - 1; index >= 0; --index) {
            if(ShoppingCartFragment.cartList.get(index).is_checked) {
                ShoppingCartFragment.cartList.remove(index);
                // Positions go in from high to low: with items 0 and 2 checked among 4, the array
                // becomes 2 then 0, and both are original indices.
                removedPositions[removedCount++] = index;
            }
        }

        this.fragment.adapter.setIs_Edit(false);
        this.fragment.adapter.notifyDataSetChanged();
        if(ShoppingCartFragment.cartList.size() == 0) {
            this.fragment.mll_view.setVisibility(View.GONE);
            this.fragment.mbt_right.setVisibility(View.GONE);
            this.fragment.mll_promt.setVisibility(View.VISIBLE);
        } else {
            // With items left nothing is selected, so the label shows a count of 0.
            size = 0;
            String text = String.format(MyApplication.string(R.string.all_select_goods), new Object[]{Integer.valueOf(size)});
            this.fragment.mtv_select_num.setText(text);
            this.fragment.mll_view.setVisibility(View.VISIBLE);
        }

        this.fragment.mcb_select.setChecked(false);
        this.fragment.mll_delete.setVisibility(View.GONE);
        this.fragment.mbt_right.setText(MyApplication.string(R.string.edit));
        OfflineCartManager.getInstance().removeItems(removedPositions);
        this.fragment.postRefresh();
    }
}
