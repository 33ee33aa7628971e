package com.rensafen.belneto.impl;

/**
 * 位置选择的回调接口
 */
public interface SecChangeCallBack {

	/**
	 * 市级地址切换时的回调事件
	 * 
	 * @param pos
	 *            对应在Adapter中的位置序号
	 * @param id
	 *            对应的数据表中存储的ID号
	 */
	public void onSecChange(Integer pos, Integer id);

}
