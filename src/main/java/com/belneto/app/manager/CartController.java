/*
 * Requests a checkout preview for the given cart ids and reports the outcome through two
 * listeners. On a successful response it stores the parsed cart items in cartList, then reads a
 * coupon from the same data. A positive coupon id goes to OnCouponSelectedListener; otherwise the
 * index listener gets 0. A failed status, a parse exception or a network failure each send 1 to
 * the index listener. Both listeners must be set before requestCoupons, since they are called
 * without null checks.
 */
package com.belneto.app.manager;

import android.content.Context;

import com.belneto.app.entity.Coupons;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.ShopCart;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.listener.OnCouponSelectedListener;
import com.belneto.app.listener.OnIndexChangedListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

/**
 * 购物车结算：取结算商品和默认优惠券
 */
public class CartController {
	/** 结算的商品 */
	public ArrayList<ShopCartBean> cartList = new ArrayList<ShopCartBean>();
	private final Context context;
	private OnIndexChangedListener onIndexChangedListener;
	private OnCouponSelectedListener onCouponSelectedListener;

	public CartController(Context context) {
		this.context = context;
	}

	/** 0：无优惠券直接结算，1：请求失败 */
	public void setOnIndexChangedListener(OnIndexChangedListener listener) {
		onIndexChangedListener = listener;
	}

	public void setOnCouponSelectedListener(OnCouponSelectedListener listener) {
		onCouponSelectedListener = listener;
	}

	/** @param buycar_ids 购物车id，逗号分隔 */
	public void requestCoupons(String buycar_ids) {
		ServerApi.getCartPreview(buycar_ids, new ApiCallback<String>(context) {
			@Override
			public void onResult(HttpResponse response) {
				// A missing status object is treated the same as an unsuccessful one.
				if (response.status == null || !response.status.succeed) {
					onIndexChangedListener.onIndexChanged(1);
					return;
				}
				try {
					ShopCart cart = new ShopCart();
					cart.fromJson(response.data);
					// cartList is replaced, not merged. It is assigned before the coupon is
					// parsed, so it holds the new items even if the coupon step throws.
					cartList = cart.mCart_List;
					Coupons coupons = new Coupons();
					coupons.fromJson(response.data);
					if (coupons.coupons_id > 0) {
						onCouponSelectedListener.onCouponSelected(coupons);
					} else {
						onIndexChangedListener.onIndexChanged(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onIndexChangedListener.onIndexChanged(1);
				}
			}

			@Override
			public void onFailure(HttpException cause, String msg) {
				// The base class handling runs first, then the index listener still receives 1.
				super.onFailure(cause, msg);
				onIndexChangedListener.onIndexChanged(1);
			}
		});
	}
}
