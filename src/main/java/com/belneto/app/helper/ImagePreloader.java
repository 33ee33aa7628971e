/*
 * Walks a JSON array of image addresses and uses each one's last path segment as the file name
 * under the files directory. Existing files are recorded at once; missing ones are downloaded and
 * recorded when the download succeeds. Recorded paths are appended to the comma-separated path
 * setting without checking for duplicates, so a second preload call adds the same paths again.
 */
package com.belneto.app.helper;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.belneto.app.AppPaths;
import com.belneto.app.net.HttpHelper;
import com.rensafen.belneto.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;

/**
 * 预先下载配置中的图片(分享用)，本地路径以逗号分隔保存在设置"path"中
 */
public class ImagePreloader {

	/**
	 * @param imgs 图片地址的JSON数组
	 */
	public void preload(String imgs) throws JSONException {
		if (TextUtils.isEmpty(imgs)) {
			return;
		}
		JSONArray array = new JSONArray(imgs);
		for (int i = 0; i < array.length(); i++) {
			String url = array.optString(i);
			// Example: an address ending in /a/b.png gives b.png; an address ending in a slash
			// gives an empty name and is skipped.
			String name = url.substring(url.lastIndexOf("/") + 1);
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			String file = AppPaths.FILES_DIR + name;
			if (new File(file).exists()) {
				addPath(file);
			} else {
				new File(AppPaths.FILES_DIR).mkdirs();
				HttpHelper.download(url, file, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> response) {
						// Downloads can complete in any order, so paths are appended in completion
						// order rather than array order, after any files that already existed.
						addPath(response.result.getPath());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			}
		}
	}

	private static void addPath(String path) {
		String saved = MyApplication.get("path", "");
		MyApplication.set("path", TextUtils.isEmpty(saved) ? path : saved + "," + path);
	}
}
