// Stand-in for WeChat SDK IWXAPI (com.tencent.mm.sdk.openapi.IWXAPI): there is no WeChat app here, so nothing is
// registered or sent (false) and no payment is ever made.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);

	void unregisterApp();
}
