/*
 * Downloads a URL into a sibling .part file and renames it onto the target, returning whether
 * every step succeeded.
 */
package com.zaltetro.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把图片、语音文件下载到本地缓存
 */
public class FileDownloader {
	public static boolean download(String url, File target) {
		File part = new File(target.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 ends the download before a part file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			InputStream in = null;
			OutputStream out = null;
			try {
				in = conn.getInputStream();
				out = new FileOutputStream(part);
				byte[] buffer = new byte[AppUtils.BUFFER_SIZE];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				// The nested finally blocks close the output, then the input, then disconnect,
				// each running even if the one before threw; a close failure reaches the catch
				// below.
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				}
			}
			// The target appears only once the whole body is written.
			return part.renameTo(target);
		} catch (IOException e) {
			DebugLog.debugLog("download " + url + " failed: " + e);
			part.delete();
			return false;
		}
	}
}
