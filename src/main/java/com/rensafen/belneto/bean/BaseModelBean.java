package com.rensafen.belneto.bean;

import org.json.JSONException;

/**
 * Model 基类
 */
public abstract class BaseModelBean {
	
	/**
	 * 从Json数据中获取数据
	 * @param json Json数据
	 * @throws JSONException Json数据格式错误时抛出
	 */
	public abstract void fromJson(String json) throws JSONException;
	
	/**
	 * 转换为Json数据
	 * @return Json 数据
	 * @throws JSONException
	 */
	public abstract String toJson() throws JSONException;

}
