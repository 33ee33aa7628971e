package com.zaltetro.lib.util;

import java.util.UUID;

/**
 * 消息 id 与时间戳
 */
public class MessageUtil {
	public static String newMessageId() {
		// 32 hex characters: a random UUID with its four dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 格式：2009-12-25 13:20:10，与 AppUtils.parseDateTime 对应
	 */
	public static String currentTimestamp() {
		return AppUtils.getDateTimeNow();
	}
}
