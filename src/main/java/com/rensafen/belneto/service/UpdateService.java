/*
 * Started service that downloads an APK from the url extra into the app files directory as
 * belneto_<version>.apk and opens the system installer on success. Each start stops only its own
 * startId, so overlapping downloads do not end one another.
 */
package com.rensafen.belneto.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.belneto.app.AppPaths;
import com.belneto.app.net.HttpHelper;

import java.io.File;

/**
 * 下载新版本安装包(url)，下载完成后打开安装
 */
public class UpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// A missing version extra gives the file name belneto_null.apk.
		String target = AppPaths.FILES_DIR + "belneto_" + intent.getStringExtra("version") + ".apk";
		HttpHelper.download(url, target, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> info) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(info.result), "application/vnd.android.package-archive");
				// NEW_TASK is required when an activity is started from a service context.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
				stopSelf(startId);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
