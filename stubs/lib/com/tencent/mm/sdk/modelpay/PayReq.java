// Stand-in for WeChat SDK PayReq (com.tencent.mm.sdk.modelpay.PayReq): the fields of a WeChat payment request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
