/*
 * Sets the visibility and text of payment views that the caller passes in. One method shows or
 * hides a payment layout and its divider together. The other fills a title and a prompt from a
 * TipsConfigBean.
 */
package com.rensafen.belneto.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.bean.TipsConfigBean;

public class PayModel extends BaseModel {

	// 真实支付方式
	public void showPaymentMethod(LinearLayout mll_pagment, TextView mtv_line,
			boolean is_show) {

		if (!is_show) {
			mll_pagment.setVisibility(View.GONE);
			mtv_line.setVisibility(View.GONE);

		} else {
			mll_pagment.setVisibility(View.VISIBLE);
			mtv_line.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 根据后台配置显示
	 */
	public void showPay(TipsConfigBean tipBean,TextView mtv_pay,TextView mtv_promt_msg){
		// An empty field leaves its view untouched, so the view keeps whatever visibility it had
		// before instead of being hidden.
		String title = tipBean.title;
		if (!TextUtils.isEmpty(title)) {
			mtv_pay.setVisibility(View.VISIBLE);
			mtv_pay.setText(title);
		}
		String msg = tipBean.content;
		if (!TextUtils.isEmpty(msg)) {
			mtv_promt_msg.setVisibility(View.VISIBLE);
			mtv_promt_msg.setText(tipBean.content);
		}
		String int_highlight = tipBean.is_highlight;
		if (!TextUtils.isEmpty(int_highlight)) {
			try {
				// is_highlight is read as a color string such as "#FF0000". A value that cannot be
				// parsed throws, and the prompt keeps its current color.
				mtv_promt_msg.setTextColor(Color.parseColor(int_highlight));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
