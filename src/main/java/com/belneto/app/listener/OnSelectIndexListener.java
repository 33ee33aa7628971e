package com.belneto.app.listener;

/**
 * 选择的页面
 */
public interface OnSelectIndexListener {
	/**滚动至第几页
	 */
	void onPageSelected(int position);
}
