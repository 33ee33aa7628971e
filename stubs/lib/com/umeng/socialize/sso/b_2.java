// Stand-in for the older Umeng social SDK's QZoneSsoHandler under its obfuscated name com.umeng.socialize.sso.b_2.
package com.umeng.socialize.sso;

import android.app.Activity;

public class b_2 extends u {
	public b_2(Activity activity, String appId, String appKey) {
		super(5668);
	}
}
