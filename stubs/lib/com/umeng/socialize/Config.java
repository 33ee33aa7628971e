// Stand-in for Umeng social Config (com.umeng.socialize.Config): the SDK-wide settings the app assigns.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
	/** The dialog shown while a share or sign-in is under way. */
	public static Dialog dialog;
	/** Whether a share may load the target URL first. */
	public static boolean isloadUrl;
}
