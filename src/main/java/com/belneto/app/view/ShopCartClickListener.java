/*
 * Handles the cart page's clicks, dispatching on view id: toggling edit mode, select-all, deleting
 * selected rows, the login button, retrying a failed load, submitting the cart and opening
 * recharge. It reads and writes ShopCartFragment.cartItems and the fragment's views directly, and
 * keeps fragment.cartSize in step with the select-all state. Deletes are confirmed through a
 * CommonPopupWindow whose listener is chosen by cart mode: local removal for a guest with the
 * offline cart on, otherwise a server request carrying the selected buycar_ids.
 */
package com.belneto.app.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.ui.LoginAct;
import com.rensafen.belneto.activity.RechargeAct;

class ShopCartClickListener implements View.OnClickListener {
    final ShopCartFragment fragment;

    ShopCartClickListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_base_top_right://编辑
                // The assignment stores the adapter's current edit flag into
                // MyApplication.is_shop_edit before testing it, so the global holds the state from
                // before this click; false enters edit mode, true leaves it.
                if (!(MyApplication.is_shop_edit = fragment.adapter.getIs_Edit())) {
                    fragment.adapter.setIs_Edit(true);
                    fragment.deleteLayout.setVisibility(View.VISIBLE);
                    fragment.cartView.setVisibility(View.GONE);
                    fragment.rightButton.setText(MyApplication.string(R.string.complete));
                    // Entering edit mode clears every row's check so a delete starts from no
                    // selection; the select-all box and count text are reset to match.
                    int cart_size = ShopCartFragment.cartItems.size();
                    for (int i = 0; i < cart_size; i++) {
                        ShopCartBean bean = ShopCartFragment.cartItems.get(i);
                        bean.is_checked = false;
                        ShopCartFragment.cartItems.set(i, bean);
                    }
                    fragment.selectCheckBox.setChecked(false);
                    String selectGoods = String.format(MyApplication.string(R.string.all_select_goods), 0);
                    fragment.selectNumText.setText(selectGoods.toString());
                    fragment.selectText.setText(MyApplication.string(R.string.all_select));
                } else {
                    fragment.adapter.setIs_Edit(false);
                    fragment.deleteLayout.setVisibility(View.GONE);
                    fragment.cartView.setVisibility(View.VISIBLE);
                    fragment.rightButton.setText(MyApplication.string(R.string.edit));
                    // Leaving edit mode also clears all checks, so selections made for deleting do
                    // not carry over.
                    final int cart_size = ShopCartFragment.cartItems.size();
                    for (int i = 0; i < cart_size; i++) {
                        ShopCartBean bean = ShopCartFragment.cartItems.get(i);
                        bean.is_checked = false;
                        ShopCartFragment.cartItems.set(i, bean);
                    }
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case R.id.ll_shopcart_select:
                boolean status;
                final int cart_size = ShopCartFragment.cartItems.size();
                // status is the box state before this click. Example with 3 rows: an unchecked box
                // becomes checked, every row is checked, the text is formatted with 3 and cartSize
                // becomes 3; a checked box reverses this to 0.
                status = fragment.selectCheckBox.isChecked();
                String selectGoods = MyApplication.string(R.string.all_select_goods);
                selectGoods = status ? String.format(selectGoods, 0) : String.format(selectGoods, cart_size);
                fragment.cartSize = status ? 0 : cart_size;
                fragment.selectCheckBox.setChecked(!status);
                fragment.selectNumText.setText(selectGoods.toString());
                fragment.selectText.setText(status ? MyApplication.string(R.string.all_select) : "取消全选");
                for (int i = 0; i < cart_size; i++) {
                    ShopCartBean bean = ShopCartFragment.cartItems.get(i);
                    bean.is_checked = !status;
                    ShopCartFragment.cartItems.set(i, bean);
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case R.id.bt_shop_cart_delete://删除点击
                // Collects the buycar_id of each checked row as a comma-terminated list, e.g. ids
                // 12 and 15 give "12,15,"; an empty builder means nothing is checked.
                int cart_size2 = ShopCartFragment.cartItems.size();
                StringBuilder buycarIds = new StringBuilder();
                for (int i = 0; i < cart_size2; i++) {
                    ShopCartBean bean = ShopCartFragment.cartItems.get(i);
                    if (!bean.is_checked) continue;
                    buycarIds.append(bean.buycar_id).append(",");
                }
                if (TextUtils.isEmpty(buycarIds.toString())) {
                    MainThreadToast.showToastText("请选择需要删除的商品");
                    return;
                }
                // Guests with the offline cart enabled delete locally through
                // ShopCartBatchDeleteListener; everyone else sends the collected ids to the server
                // through ShopCartOnlineDeleteListener. A new popup is built on each click, and
                // nothing is removed until the user confirms in it.
                if (MyApplication.is_offline_cart && !Person.isLogin()) {
                    CommonPopupWindow commonPopupWindow = null;
                    if (null == commonPopupWindow) {
                        commonPopupWindow = new CommonPopupWindow(fragment.getActivity());
                    }
                    commonPopupWindow.setOnDeleteClickListener(new ShopCartBatchDeleteListener(this));
                    commonPopupWindow.showWindow();
                } else {
                    CommonPopupWindow commonPopupWindow = null;
                    if (null == commonPopupWindow) {
                        commonPopupWindow = new CommonPopupWindow(fragment.getActivity());
                    }
                    commonPopupWindow.setOnDeleteClickListener(new ShopCartOnlineDeleteListener(this, buycarIds));
                    commonPopupWindow.showWindow();
                }
                break;
            case R.id.bt_cart_content_login:
                // When the fragment's loginRequired flag is set this opens the login screen;
                // otherwise it asks the tab listener, if one is set, to switch with TabSelect(1,
                // 0).
                if (fragment.loginRequired) {
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), LoginAct.class);
                    fragment.startActivity(intent);
                } else if (fragment.tabSelectListener != null) {
                    fragment.tabSelectListener.TabSelect(1, 0);
                }
                break;
            case R.id.ll_cart_content_refresh:
                // Retry hides the retry layout; a logged-in user sees the loading animation while
                // the cart is requested again, and a guest gets the empty-cart layout.
                fragment.refreshLayout.setVisibility(View.GONE);
                if (Person.isLogin()) {
                    fragment.animImage.setVisibility(View.VISIBLE);
                    fragment.requestCart();
                } else {
                    fragment.noRecordLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_shop_cart_submit:
                // A guest with the offline cart on is only shown a popup with a login action.
                // Otherwise isOfflineSync is raised before submitOfflineCart; ShopCartSyncCallback
                // reads that flag to call buildBuycarIds on success and clears it on any outcome.
                if (!Person.isLogin() && MyApplication.is_offline_cart) {
                    CommonPopupWindow commonPopupWindow = null;
                    if (null == commonPopupWindow) {
                        commonPopupWindow = new CommonPopupWindow(fragment.getActivity());
                    }
                    commonPopupWindow.setPromt(MyApplication.string(R.string.common_promt1));
                    commonPopupWindow.setRight(MyApplication.string(R.string.login));
                    commonPopupWindow.showWindow();
                } else {
                    fragment.isOfflineSync = true;
                    fragment.showDialog();
                    fragment.submitOfflineCart();
                }
                break;
            case R.id.tv_shop_cart_recharge:
                // Recharge needs a session; without one the login screen opens instead.
                if (Person.isLogin())
                    fragment.openActivity(RechargeAct.class);
                else
                    fragment.openActivity(LoginAct.class);
                break;
            default:
                break;
        }
    }
}
