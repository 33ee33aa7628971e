package com.belneto.app.listener;

/**
 * 首页Tab顶部切换
 */
public interface OnTabSelectListener {
	
	/**
	 * 
	 * @param vp_index
	 * 首页顶部Tab
	 * @param lv_index
	 * 各个Tab中二级选择
	 */
	public void TabSelect(int vp_index,int lv_index);
}
