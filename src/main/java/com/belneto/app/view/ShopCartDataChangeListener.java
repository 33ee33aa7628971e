/*
 * Recounts the checked rows in ShopCartFragment.cartItems whenever the adapter reports a change,
 * stores the count in fragment.cartSize for the batch delete, and updates the selected-count text
 * and the select-all box and label.
 */
package com.belneto.app.view;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.ShopCartAdapter;

/**
 * 购物车页 数据变动回调
 */
class ShopCartDataChangeListener implements ShopCartAdapter.OnDataChangeListener {
    final ShopCartFragment fragment;

    ShopCartDataChangeListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange() {
        int size = ShopCartFragment.cartItems.size();
        int selectNum = 0;
        for (int i = 0; i < size; i++) {
            if (ShopCartFragment.cartItems.get(i).is_checked)
                selectNum++;
        }
        fragment.cartSize = selectNum;
        String selectNumStr = String.format(MyApplication.string(R.string.all_select_goods), selectNum);
        fragment.selectNumText.setText(selectNumStr);
        // The box is checked only when every row is, e.g. 2 of 3 checked leaves it unchecked; an
        // empty list gives 0 == 0 and shows it checked.
        if (selectNum == size) {
            fragment.selectCheckBox.setChecked(true);
            fragment.selectText.setText("取消全选");
        } else {
            fragment.selectText.setText(MyApplication.string(R.string.all_select));
            fragment.selectCheckBox.setChecked(false);
        }
    }
}
