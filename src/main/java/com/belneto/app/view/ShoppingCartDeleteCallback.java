/*
 * Applies the reply to a cart-item removal for ShoppingCartFragment. On success it reads the new
 * item count from the JSON buycarinfo_count field, publishes it on the current Person, drops every
 * checked row from cartList, and leaves edit mode. It then shows either the remaining rows or the
 * empty prompt. Errors show the server's errorDesc or a no-network message, and the progress
 * dialog is closed first in every case.
 */
package com.belneto.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;

import org.json.JSONObject;

//this callback is used to delete cart item
class ShoppingCartDeleteCallback extends ApiCallback<String> {
    final ShoppingCartFragment fragment;

    ShoppingCartDeleteCallback(ShoppingCartFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        fragment.closeDialog();
        if (response.status.succeed) {
            try {
                JSONObject json = new JSONObject(response.data);
                String buycarinfo_count = json.optString("buycarinfo_count");
                // A missing or empty count leaves the page unchanged; a non-numeric one throws
                // NumberFormatException, which the catch below logs, also skipping the page
                // update.
                if (!TextUtils.isEmpty(buycarinfo_count)) {
                    Person person = Person.getCurPerson();
                    int cart_count = Integer.parseInt(buycarinfo_count);
                    person.setNum_cart(cart_count);
                    Person.notifyChange(person);

                    //更新页面
                    int cartSize = ShoppingCartFragment.cartList.size();
                    for (int i = 0; i < cartSize; i++) {
                        if (ShoppingCartFragment.cartList.get(i).is_checked) {
                            // Stepping i and cartSize back after each removal re-examines the row
                            // that slid into slot i. Example: [A checked, B checked, C] removes A
                            // at 0, retries 0 and removes B, then keeps C, leaving cartSize at 1.
                            ShoppingCartFragment.cartList.remove(i);
                            i--;
                            cartSize--;
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();
                    fragment.mbt_right.setText(MyApplication.string(R.string.edit));
                    fragment.adapter.setIs_Edit(false);
                    fragment.mll_delete.setVisibility(View.GONE);
                    // cartSize now counts the rows left, so 0 means every row was deleted and the
                    // empty prompt replaces the list and the edit button.
                    if (cartSize == 0) {
                        fragment.mll_view.setVisibility(View.GONE);
                        fragment.mbt_right.setVisibility(View.GONE);
                        fragment.mll_promt.setVisibility(View.VISIBLE);
                    } else
                        fragment.mll_view.setVisibility(View.VISIBLE);
                    fragment.postRefresh();
                    fragment.mcb_select.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            MainThreadToast.showToastText(response.status.errorDesc);
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        fragment.closeDialog();
        MainThreadToast.showToastRes(R.string.no_network);
    }
}
