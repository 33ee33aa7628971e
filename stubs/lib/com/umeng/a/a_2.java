// Stand-in for a Umeng analytics settings switch under its obfuscated name com.umeng.a.a_2: there is no analytics
// service, so it changes nothing.
package com.umeng.a;

public class a_2 {
	public static void a(boolean on) {
	}
}
