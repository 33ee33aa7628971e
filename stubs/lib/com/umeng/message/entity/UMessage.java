// Stand-in for Umeng push UMessage (com.umeng.message.entity.UMessage): a push message and its extras.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
	/** the key/value pairs sent with the message */
	public Map<String, String> extra;
}
