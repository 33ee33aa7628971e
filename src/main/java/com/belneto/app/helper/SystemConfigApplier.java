/*
 * Turns a system config JSON into an upgrade prompt and a stored is_update flag. apply parses an
 * UpdateConfigBean, decides whether an update exists and calls showUpdate when it should prompt.
 * It always writes the result to MyApplication under "is_update", storing false when parsing
 * throws. showUpdate builds an UpdateAlertDialog on the held Activity, and its confirm button
 * opens the upgrade URL through an ACTION_VIEW intent.
 */
package com.belneto.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belneto.app.dialog.UpdateAlertDialog;
import com.belneto.app.entity.UpdateConfigBean;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.AppUtils2;
import com.rensafen.belneto.MyApplication;

/**
 * 处理服务器的系统配置(system_config)：有新版本时弹出升级窗口，并记录是否有更新(is_update)
 */
public class SystemConfigApplier {
	private final Activity mActivity;

	public SystemConfigApplier(Activity activity) {
		mActivity = activity;
	}

	/**
	 * version_code大于0时，只在比当前版本新时提示；否则视为有更新，12小时内只提示一次
	 */
	public void apply(String json) {
		boolean update;
		try {
			UpdateConfigBean bean = new UpdateConfigBean();
			bean.fromJson(json);
			if (bean.versionCode > 0) {
				// Example: a server versionCode of 12 against an installed code of 11 sets the
				// flag to true and shows the dialog; 11 or lower sets it to false and shows
				// nothing.
				update = bean.versionCode > AppUtils.getVersionCode();
				if (update) {
					showUpdate(bean);
				}
			} else {
				// Without a positive version code the flag is always true, and only the prompt
				// depends on AppUtils2.shouldUpdate.
				update = true;
				if (AppUtils2.shouldUpdate()) {
					showUpdate(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			update = false;
		}
		MyApplication.set("is_update", update);
	}

	/**
	 * is_update为"1"时强制升级，不显示"下次再说"
	 */
	private void showUpdate(final UpdateConfigBean bean) {
		// No dialog appears without an upgrade URL or once the activity is finishing, but apply
		// still records the flag.
		if (TextUtils.isEmpty(bean.upgrade_url) || mActivity.isFinishing()) {
			return;
		}
		final UpdateAlertDialog dialog = new UpdateAlertDialog(mActivity);
		dialog.setDialogContent("最新版本" + bean.version + "可以下载啦！", bean.update_content, "新版本更新");
		dialog.setLeftRight("1".equals(bean.is_update) ? null : "下次再说", "立即更新");
		dialog.setLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancle_dismiss();
			}
		});
		dialog.setRightButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancle_dismiss();
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.upgrade_url)));
			}
		});
	}
}
