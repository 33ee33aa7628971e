/*
 * Single callback that passes the chosen Coupons object to its listener.
 */
package com.belneto.app.listener;

import com.belneto.app.entity.Coupons;

/**
 * 我的优惠券
 */
public interface OnCouponSelectedListener {
	public void onCouponSelected(Coupons coupon);

}
