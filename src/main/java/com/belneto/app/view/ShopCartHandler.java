/*
 * Recomputes the cart total on message 0: a positive couponMoney uses updateTotal, otherwise
 * updateOfflineSummary writes into moneyText. Other message codes are ignored.
 */
package com.belneto.app.view;

import android.os.Handler;
import android.os.Message;

class ShopCartHandler extends Handler {
	final ShopCartFragment fragment;

	ShopCartHandler(ShopCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 统计总价
			if (fragment.couponMoney > 0) {
				fragment.updateTotal();
			} else {
				fragment.updateOfflineSummary(fragment.moneyText);
			}
			break;
		}
	}

}
