// Stand-in for Umeng social's log switch (com.umeng.socialize.utils.Log): the social stand-ins write no log, so the
// switch only holds the value set.
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG;
}
