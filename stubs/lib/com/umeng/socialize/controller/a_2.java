// Stand-in for the older Umeng social SDK's UMServiceFactory under its obfuscated name com.umeng.socialize.controller.a_2.
package com.umeng.socialize.controller;

public class a_2 {
	/** getUMSocialService */
	public static UMSocialService a(String descriptor) {
		return UMServiceFactory.getUMSocialService(descriptor);
	}
}
