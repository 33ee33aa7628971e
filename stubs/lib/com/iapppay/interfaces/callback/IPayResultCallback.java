// Stand-in for the iapppay SDK's pay result callback (com.iapppay.interfaces.callback.IPayResultCallback):
// the cashier reports its result code, the signed result (on success) and a message.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
