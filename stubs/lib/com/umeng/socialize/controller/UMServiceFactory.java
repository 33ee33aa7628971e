// Stand-in for the older Umeng social SDK's UMServiceFactory: hands out the share/sign-in service stand-in.
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
