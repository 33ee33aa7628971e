/*
 * Wraps UMShareAPI authorization for one chosen platform. login stores the platform; setListener
 * then starts OAuth with it, and getUserInfo asks the same platform for profile data, so login
 * must be called before either one. The UMShareAPI comes from setShareApi or is created lazily
 * from the activity on first use.
 */
package com.belneto.app.helper;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方登录：login(平台).setListener(授权回调) 发起授权，授权成功后 getUserInfo 取用户资料
 */
public class ThirdPartyLogin {
	private final Activity mActivity;
	private UMShareAPI mShareApi;
	private SHARE_MEDIA mPlatform;

	public ThirdPartyLogin(Activity activity) {
		mActivity = activity;
	}

	public ThirdPartyLogin setShareApi(UMShareAPI shareApi) {
		mShareApi = shareApi;
		return this;
	}

	public ThirdPartyLogin login(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	/**
	 * 设置授权回调并开始授权
	 */
	public void setListener(UMAuthListener listener) {
		getShareApi().doOauthVerify(mActivity, mPlatform, listener);
	}

	/**
	 * 获取已授权平台的用户资料
	 */
	public void getUserInfo(UMAuthListener listener) {
		getShareApi().getPlatformInfo(mActivity, mPlatform, listener);
	}

	private UMShareAPI getShareApi() {
		if (mShareApi == null) {
			mShareApi = UMShareAPI.get(mActivity);
		}
		return mShareApi;
	}
}
