package com.rensafen.belneto.config;

/**
 * 微信支付结果：由微信支付回调写入，RechargeAct.onResume 读取后置回 0
 * 0 无结果，1 成功，2 失败，3 取消
 */
public class PayState {
	/**
	 * Only 0 to 3 are used. The reader must reset it to 0, or a later resume will see the same
	 * result again.
	 */
	public static int wxPayResult = 0;
}
