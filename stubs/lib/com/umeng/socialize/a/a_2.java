// Stand-in for the older Umeng social SDK's SocializeException under its obfuscated name com.umeng.socialize.a.a_2.
package com.umeng.socialize.a;

public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}
