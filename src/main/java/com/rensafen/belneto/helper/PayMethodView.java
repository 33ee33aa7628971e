/*
 * Extends PayModel with on/off switches for the Alipay and WeChat routes. showItem and bindConfig
 * pass display work to PayModel's helpers, and bindConfig then decides whether the configured
 * pay_type may be used.
 */
package com.rensafen.belneto.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.bean.TipsConfigBean;
import com.rensafen.belneto.model.PayModel;

/**
 * 充值页的支付方式行：按开关显示或隐藏，按后台的支付提示配置填写名称和提示
 */
public class PayMethodView extends PayModel {
	private boolean mAlipayEnabled = true;
	private boolean mWechatEnabled = true;

	public void setAlipayEnabled(boolean enabled) {
		mAlipayEnabled = enabled;
	}

	public void setWechatEnabled(boolean enabled) {
		mWechatEnabled = enabled;
	}

	public void showItem(LinearLayout item, TextView line, boolean show) {
		showPaymentMethod(item, line, show);
	}

	/**
	 * 填写名称和提示；有背景图(爱贝的行)时，配置了高亮才显示它。
	 * 返回配置的爱贝支付方式 pay_type(401 经支付宝，403 经微信)，未配置或所经的支付方式已关闭时返回 0
	 */
	public int bindConfig(TipsConfigBean bean, TextView name, TextView promt, ImageView bg) {
		showPay(bean, name, promt);
		if (bg != null) {
			bg.setVisibility(TextUtils.isEmpty(bean.is_highlight) ? View.GONE : View.VISIBLE);
		}
		// && binds tighter than ||, so this means 401 with Alipay off, or 403 with WeChat off. For
		// example, pay_type 403 with WeChat disabled returns 0, while any other type passes
		// through unchanged.
		if (bean.pay_type == 401 && !mAlipayEnabled || bean.pay_type == 403 && !mWechatEnabled) {
			return 0;
		}
		return bean.pay_type;
	}
}
