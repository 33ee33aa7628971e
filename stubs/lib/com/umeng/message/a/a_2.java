// Stand-in for Umeng push UMessage under its obfuscated name com.umeng.message.a.a_2: a push message and its extras.
package com.umeng.message.a;

import java.util.Map;

public class a_2 {
	/** extra: the key/value pairs sent with the message */
	public Map<String, String> B;
}
