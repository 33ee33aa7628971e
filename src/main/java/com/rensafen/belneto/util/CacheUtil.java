/*
 * Reads and writes JSON text as files named <file_name>.txt under the json folder of
 * AppPaths.CACHE_DIR. Both directions are switched off unless enable_cache equals 1. A read
 * returns null when the switch is off, the url is null or the file is absent. A write skips null
 * or empty JSON and creates the folder only when external storage is mounted.
 */
package com.rensafen.belneto.util;

import android.os.Environment;

import com.belneto.app.AppPaths;
import com.belneto.app.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class CacheUtil
{
	public enum GoodsCacheModel {
		CONFIG_CACHE_MODEL_SSHORT, // 短缓存模式
		CONFIG_CACHE_MODEL_SHORT, // 短缓存模式
		CONFIG_CACHE_MODEL_MEDIUM, // 中等缓存模式
		CONFIG_CACHE_MODEL_ML, // 中等缓存模式
		CONFIG_CACHE_MODEL_LONG;// 长等缓存模式
	}
	
	/** 短缓存的失效时间1分钟 */
	public static final int CONFIG_CACHE_SSHORT_TIMEOUT = 60000;
	
	/**
	 * Five minutes in milliseconds, the same unit as the other timeouts: 300000 / 60000 = 5.
	 */
	public static final int CONFIG_CACHE_SHORT_TIMEOUT = 300000;
	
	/** 中等缓存的失效时间2小时 */
	public static final int CONFIG_CACHE_MEDIUM_TIMEOUT = 7200000 ;
	
	/** 中等偏上缓存失效时间24小时 */
	public static final int CONFIG_CACHE_ML_TIMEOUT = 86400000;
	
	/** 最长缓存失效时间7天 */
	public static final int CONFIG_CACHE_MAX_TIMEOUT = 604800000;
	
	private static final String FILE_CACHE_DIR_JSON = AppPaths.CACHE_DIR +"/json/";
	private static CacheUtil conn;
	private CacheUtil() {
	}
	
	public static CacheUtil getInstance() {
		if (conn == null) {
			conn = new CacheUtil();
		}
		return conn;
	}
	
	public static String getUrlCache(String url, GoodsCacheModel model,String file_name,int enable_cache) {
		// The url only gates the read through its null check; the file name alone picks the file.
		if (url == null || enable_cache!=1) {
			return null;
		}
		
		String file_path = FILE_CACHE_DIR_JSON + file_name+".txt";
		File file = new File(file_path);
		if (!file.exists() || !file.isFile()) {
			return null;
		}
		
		String cache_json = null;
		try {
			// A read IOException is printed, and null is returned, just as for a missing file.
			cache_json = FileUtils.readFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cache_json;
	}
	
	public static void setUrlCache(String json, String file_name , int enable_cache) {
		if (AppPaths.CACHE_DIR == null || enable_cache!=1 || json == null || json.length() == 0) {
			return;
		}
		File json_dir = new File(FILE_CACHE_DIR_JSON);
		if (!json_dir.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			json_dir.mkdirs();
		}
		String path = FILE_CACHE_DIR_JSON +file_name+".txt";
		File file = new File(path);
		
		try {
			FileUtils.writeFile(file, json);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
