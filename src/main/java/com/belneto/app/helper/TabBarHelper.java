/*
 * Reads a tab bar config, makes sure each icon URL has a local file, then notifies the listener.
 * parseConfig collects the colors and the img_url list, starts a download for each icon not yet on
 * disk and counts those downloads in mLoading. Each download callback, success or failure,
 * decrements the counter, and the one that reaches zero calls notifyChange. When nothing needs
 * downloading, notifyChange runs at once. notifyChange rebuilds iconUrls from the files on disk
 * before it calls the listener.
 */
package com.belneto.app.helper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.belneto.app.AppPaths;
import com.belneto.app.listener.OnTabBarChangeListener;
import com.belneto.app.net.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 底部Tab栏配置：{"bar_color":背景色,"text_color":选中文字颜色,"img_url":[5个默认图标,5个选中图标]}，
 * 图标下载到本地后(iconUrls为本地路径)通知监听者
 */
public class TabBarHelper {
	/** 图标的本地路径，与img_url顺序相同；有图标下载失败时为空 */
	public ArrayList<String> iconUrls = new ArrayList<String>();

	private OnTabBarChangeListener mListener;
	private int mLoading;

	public void setOnTabBarChangeListener(OnTabBarChangeListener listener) {
		mListener = listener;
	}

	public void parseConfig(String json) throws JSONException {
		JSONObject config = new JSONObject(json);
		final String barColor = config.optString("bar_color");
		final String textColor = config.optString("text_color");
		final ArrayList<String> urls = new ArrayList<String>();
		JSONArray array = config.optJSONArray("img_url");
		// A missing img_url array leaves urls empty, so no download starts and the listener is
		// notified at once with no icons.
		for (int i = 0; array != null && i < array.length(); i++) {
			urls.add(array.getString(i));
		}
		// Reset before counting so the counter matches the downloads this call starts.
		mLoading = 0;
		for (String url : urls) {
			String file = iconPath(url);
			// Icons are cached by file name, so a URL downloaded before is not fetched again.
			if (!new File(file).exists()) {
				mLoading++;
				new File(AppPaths.FILES_DIR).mkdirs();
				HttpHelper.download(url, file, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> response) {
						onIconLoaded(barColor, textColor, urls);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onIconLoaded(barColor, textColor, urls);
					}
				});
			}
		}
		if (mLoading == 0) {
			notifyChange(barColor, textColor, urls);
		}
	}

	private void onIconLoaded(String barColor, String textColor, ArrayList<String> urls) {
		// A failure counts as finished too, so a failed download never holds back the
		// notification; the missing file is caught in notifyChange instead.
		if (--mLoading == 0) {
			notifyChange(barColor, textColor, urls);
		}
	}

	private void notifyChange(String barColor, String textColor, ArrayList<String> urls) {
		iconUrls = new ArrayList<String>();
		for (String url : urls) {
			String file = iconPath(url);
			// One missing icon empties the whole list, so iconUrls holds either a path for every
			// URL or none.
			if (!new File(file).exists()) {
				iconUrls.clear();
				break;
			}
			iconUrls.add(file);
		}
		if (mListener != null) {
			mListener.onTabBarChange(barColor, textColor, urls);
		}
	}

	private static String iconPath(String url) {
		// The file name is "tab_" followed by the hex form of the URL's String hashCode, inside
		// AppPaths.FILES_DIR.
		return AppPaths.FILES_DIR + "tab_" + Integer.toHexString(url.hashCode());
	}
}
