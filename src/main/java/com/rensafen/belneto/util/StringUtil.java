/*
 * Digit check; null and empty strings both return false.
 */
package com.rensafen.belneto.util;

/**
 * 字符串校验
 */
public class StringUtil {

	/** 是否全是数字（如轮播图中写作数字的图片资源id） */
	public static boolean checkallnumber(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
