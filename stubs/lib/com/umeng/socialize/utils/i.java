// Stand-in for Umeng social's log switch (com.umeng.socialize.utils.Log, obfuscated as com.umeng.socialize.utils.i):
// the social stand-ins write no log, so the switch only holds the value set.
package com.umeng.socialize.utils;

public class i {
	/** LOG */
	public static boolean a;
}
