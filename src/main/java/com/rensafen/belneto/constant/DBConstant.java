package com.rensafen.belneto.constant;

import com.rensafen.belneto.MyApplication;

/**
 * 数据库目录
 */
public class DBConstant {
	/**
	 * Computed once when the class loads, so MyApplication.sContext must be set before first use.
	 * The value is the directory that holds the database named city.
	 */
	public static final String DB_PATH = MyApplication.sContext.getDatabasePath("city").getParent();
}
