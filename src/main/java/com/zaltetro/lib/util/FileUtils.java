/*
 * Maps a file name to an absolute path in the cache directory, creating that directory if it is
 * missing.
 */
package com.zaltetro.lib.util;

import java.io.File;

/**
 * 客服图片、语音的本地缓存目录
 */
public class FileUtils {
	public static String toCachePath(String fileName) {
		File dir = new File(AppUtils.getStorageRoot() + "zaltetro/cache");
		dir.mkdirs();
		return new File(dir, fileName).getAbsolutePath();
	}
}
