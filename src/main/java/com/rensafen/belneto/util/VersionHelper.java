/*
 * Returns false for a null, empty or matching version name. Any other value, even an older one,
 * counts as new and opens the model VersionHelper's upgrade dialog.
 */
package com.rensafen.belneto.util;

import android.app.Activity;

import com.belneto.app.util.AppUtils;

/**
 * 版本检查：服务器的版本号与安装的不同时弹出升级框(model.VersionHelper 的升级框)
 */
public class VersionHelper {
	private Activity mActivity;

	public VersionHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @return 是否有新版本
	 */
	public boolean doNewVersionUpdate(String version, String upgrade_url, String isUpdate, Activity activity) {
		if (version == null || version.length() == 0 || version.equals(AppUtils.getVersionName())) {
			return false;
		}
		new com.rensafen.belneto.model.VersionHelper(mActivity).doUpdate(version, upgrade_url, isUpdate, null);
		return true;
	}
}
