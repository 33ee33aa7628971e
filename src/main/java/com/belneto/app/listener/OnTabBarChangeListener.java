package com.belneto.app.listener;

import java.util.ArrayList;

/**
 * All three values arrive in one call, so the receiver updates the whole filter at once.
 */
public interface OnTabBarChangeListener {

	/**
	 * Tab栏切换
	 * 
	 * @param filterId
	 *            商品分类名
	 * @param brandId
	 *            品牌分类名
	 * @param list_orderId
	 *            最顶端排序
	 */
	public void onTabBarChange(String filterId, String brandId, ArrayList<String> list_orderId);

}
