/*
 * Callback pair through which a payment flow reports its outcome to the caller.
 */
package com.belneto.app.callback;

/**
 * 支付结果：成功时带订单号、充值ID和支付返回信息；失败时带订单号和订单ID(用来取消订单)
 */
public interface PayCallback {
	void onSuccess(String order, String id, String value);

	void onFailure(String ordernumber, String order_id);
}
