/*
 * Shows an update prompt dialog and, when the user accepts, starts UpdateService with the download
 * URL and version. doNewVersionUpdate limits how often the prompt appears by using an
 * "update_time" stamp in the "Users" preferences, which checkNeedUpdate reads and saveTime writes.
 * doUpdate shows the same dialog with no such limit. When update is "1", a null left label is
 * passed and no left handler is attached.
 */
package com.rensafen.belneto.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.rensafen.belneto.R;
import com.rensafen.belneto.service.UpdateService;
import com.belneto.app.dialog.UpdateAlertDialog;

public class VersionHelper {
	private Context mContext;

	public VersionHelper(Activity context) {
		mContext = context;
	}

	public void doNewVersionUpdate(final String version, final String upgrade_url, String update,
			String updateContent, final Long now_time) {

		if (TextUtils.isEmpty(upgrade_url) || TextUtils.isEmpty(version)) {
			return;
		}
		// now_time must use the same unit as the stored stamp. With seconds, the 43200 threshold
		// in checkNeedUpdate is twelve hours.
		boolean checkNeedUpdate = checkNeedUpdate(now_time);
		if (!checkNeedUpdate) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("最新版本");
		sb.append(version);
		sb.append("可以下载啦！");

		final UpdateAlertDialog mUpdateDialog = new UpdateAlertDialog(mContext);
		mUpdateDialog.setDialogContent(sb.toString(), updateContent, "新版本更新");
		String left = "下次再说";
		String right = "立即更新";
		if ("1".equalsIgnoreCase(update)) {
			left = null;
			mUpdateDialog.setLeftRight(left, right);
		} else {
			mUpdateDialog.setLeftRight(left, right);
			mUpdateDialog.setLeftButton(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mUpdateDialog.cancle_dismiss();
					// Declining stores now_time, so a later call within 43200 units of it returns
					// early without a dialog.
					saveTime(now_time);
				}
			});
		}
		mUpdateDialog.setRightButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mUpdateDialog.cancle_dismiss();
				// Accepting resets the stamp to 0, which checkNeedUpdate treats as never prompted,
				// so the next call shows the dialog again.
				saveTime(0l);
				Intent updateIntent = new Intent(mContext, UpdateService.class);
				updateIntent.putExtra("titleId", R.string.app_name);
				updateIntent.putExtra("url", upgrade_url);
				updateIntent.putExtra("version", version);
				mContext.startService(updateIntent);

			}
		});

	}

	/**
	 * 通用升级
	 * */
	public void doUpdate(final String version, final String upgrade_url,
			String update, String updateContent) {
		if (TextUtils.isEmpty(upgrade_url) || TextUtils.isEmpty(version)) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("最新版本");
		sb.append(version);
		sb.append("可以下载啦！");

		final UpdateAlertDialog mUpdateDialog = new UpdateAlertDialog(mContext);
		mUpdateDialog.setDialogContent(sb.toString(), updateContent, "新版本更新");
		String left = "下次再说";
		String right = "立即更新";
		if ("1".equalsIgnoreCase(update)) {
			left = null;
			mUpdateDialog.setLeftRight(left, right);
		} else {
			mUpdateDialog.setLeftRight(left, right);
			mUpdateDialog.setLeftButton(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mUpdateDialog.cancle_dismiss();
				}
			});
		}
		mUpdateDialog.setRightButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mUpdateDialog.cancle_dismiss();
				Intent updateIntent = new Intent(mContext, UpdateService.class);
				updateIntent.putExtra("titleId", R.string.app_name);
				updateIntent.putExtra("url", upgrade_url);
				updateIntent.putExtra("version", version);
				mContext.startService(updateIntent);

			}
		});

	}

	private boolean checkNeedUpdate(Long now) {
		boolean hasNewVersion = true;
		SharedPreferences spf = mContext.getSharedPreferences("Users", 0);
		Long lasttime = spf.getLong("update_time", 0);
		// A zero stamp returns true without writing anything, so the stamp stays 0 until a decline
		// stores one.
		if (lasttime == 0) {
			hasNewVersion = true;
		} else if (now - lasttime > 60 * 60 * 12) {
			SharedPreferences.Editor editor = spf.edit();
			editor.putLong("update_time", now);
			editor.commit();
			hasNewVersion = true;
		} else {
			hasNewVersion = false;
		}
		return hasNewVersion;
	}

	private void saveTime(Long time) {
		SharedPreferences spf = mContext.getSharedPreferences("Users", 0);
		SharedPreferences.Editor editor = spf.edit();
		editor.putLong("update_time", time);
		editor.commit();
	}
}
