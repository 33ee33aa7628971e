/*
 * Handles the cart-load reply for ShopCartFragment. Success loads the data and hides the refresh
 * panel; for a logged-in user it also copies counts saved in OfflineCartManager into the loaded
 * rows and submits them. Failure toasts the error. Both paths stop the list's loading state and
 * hide the animation, and an empty cart after failure shows the refresh panel instead of the
 * no-record view.
 */
package com.belneto.app.view;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.net.ApiCallback;

import java.util.ArrayList;

class ShopCartCallback extends ApiCallback<String> {
	final ShopCartFragment fragment;

	ShopCartCallback(ShopCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(HttpResponse response) {
		// isCanLoadCart is set true on both success and failure, so a new cart request is allowed
		// once this one ends.
		fragment.isCanLoadCart = true;
		fragment.listView.stopLoading();
		fragment.animImage.setVisibility(View.GONE);
		if (response.status.succeed) {
			fragment.loadCart(response.data);
			fragment.refreshLayout.setVisibility(View.INVISIBLE);
			// Rows resolved for a user who has logged in meanwhile take the saved counts and are
			// pushed to the server.
			if (Person.isLogin() && ShopCartFragment.cartItems.size() > 0) {
				ArrayList<OfflineCart> carts = OfflineCartManager.getInstance().getCartList();
				// Rows are paired by index with the saved list, up to the shorter of the two. Each
				// count is capped by residuecount, so a saved 5 with 3 left becomes 3.
				for (int i = 0; i < carts.size() && i < ShopCartFragment.cartItems.size(); i++) {
					ShopCartBean bean = ShopCartFragment.cartItems.get(i);
					bean.rncount = Math.min(carts.get(i).num, bean.residuecount);
				}
				// submitOfflineCart runs once, after all counts are set.
				fragment.submitOfflineCart();
			}
		} else {
			MainThreadToast.showToastText(response.status.errorDesc);
			if (ShopCartFragment.cartItems.size() == 0) {
				fragment.refreshLayout.setVisibility(View.VISIBLE);
				fragment.noRecordLayout.setVisibility(View.INVISIBLE);
			} else {
				fragment.refreshLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A network failure matches the error branch of onResult, minus the toast.
		fragment.isCanLoadCart = true;
		fragment.animImage.setVisibility(View.GONE);
		fragment.listView.stopLoading();
		if (ShopCartFragment.cartItems.size() == 0) {
			fragment.refreshLayout.setVisibility(View.VISIBLE);
			fragment.noRecordLayout.setVisibility(View.INVISIBLE);
		} else {
			fragment.refreshLayout.setVisibility(View.INVISIBLE);
		}
	}
}
