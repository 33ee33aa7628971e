/*
 * Builds the app's external-storage directories once, at class load, as strings ending in a slash
 * so file names can be appended directly.
 */
package com.belneto.app;

import android.os.Environment;

/**
 * 应用在存储卡上的目录
 */
public class AppPaths {
	public static final String CACHE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belneto/";
	public static final String CACHE_DIR = CACHE_ROOT + "cache/";
	public static final String IMAGES_DIR = CACHE_ROOT + "images/";
	public static final String FILES_DIR = CACHE_ROOT + "files/";
}
