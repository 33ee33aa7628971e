/*
 * Turns a recharge order JSON into signed payment parameters and starts the payment SDK's checkout
 * with the chosen payType. The fields parsed into AiBeiPayBean build the transdata JSON, which is
 * RSA-signed with the order's key and URL-encoded into params. Both the SDK result and any
 * exception before launch go to the PayCallback, and after release() both are dropped.
 */
package com.rensafen.belneto.helper;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.rensafen.belneto.bean.AiBeiPayBean;
import com.belneto.app.callback.PayCallback;
import com.belneto.app.entity.Person;
import com.belneto.app.util.RsaSigner;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 爱贝支付：用充值下单返回的爱贝订单组成签名的支付参数，调起爱贝收银台(payType 401 支付宝，403 微信)。
 * 支付成功 onSuccess(充值ID, 充值ID, 签名的支付结果)，否则 onFailure(订单号, 订单ID) 以取消订单
 */
public class PayProcessor {
	private Activity mActivity;
	private PayCallback mCallback;

	public PayProcessor(Activity activity) {
		mActivity = activity;
	}

	public void setCallback(PayCallback callback) {
		mCallback = callback;
	}

	public void pay(String data, int payType) {
		final AiBeiPayBean order = new AiBeiPayBean();
		try {
			order.fromJson(data);
			JSONObject trans = new JSONObject();
			trans.put("appid", order.aibei_app_id);
			trans.put("waresid", order.aibei_wares_id);
			trans.put("waresname", order.productName);
			trans.put("cporderid", order.ordernumber);
			trans.put("price", order.allmoney);
			trans.put("currency", "RMB");
			// appuserid is the current user's uid as a string, which ties the payment to the
			// signed-in account.
			trans.put("appuserid", String.valueOf(Person.getCurPerson().getUid()));
			trans.put("notifyurl", order.notifyurl);
			String transdata = trans.toString();
			String sign = RsaSigner.sign(transdata, order.aibei_private_key);
			// Both values are URL-encoded in UTF-8 so that characters such as + or & inside the
			// JSON or signature cannot break the query format.
			String params = "transdata=" + URLEncoder.encode(transdata, "UTF-8") + "&sign="
					+ URLEncoder.encode(sign, "UTF-8") + "&signtype=RSA";
			IAppPay.startPay(mActivity, params, new IPayResultCallback() {
				@Override
				public void onPayResult(int resultCode, String signvalue, String resultInfo) {
					// A null callback here means release() has run, so the result is dropped.
					if (mCallback == null) {
						return;
					}
					if (resultCode == IAppPay.PAY_SUCCESS) {
						mCallback.onSuccess(order.order_id, order.order_id, signvalue);
					} else {
						mCallback.onFailure(order.ordernumber, order.ygor_id);
					}
				}
			}, payType);
		} catch (Exception e) {
			// 订单数据不全或签名失败：按未支付处理
			e.printStackTrace();
			if (mCallback != null) {
				mCallback.onFailure(order.ordernumber, order.ygor_id);
			}
		}
	}

	/** 页面销毁后不再回调 */
	public void release() {
		mCallback = null;
		mActivity = null;
	}
}
