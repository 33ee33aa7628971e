/*
 * Groups file and storage helpers: byte-size formatting, whole-file text reads and writes, reading
 * an emoji asset list, recursive size sums and recursive deletion. Size formatting picks the
 * largest unit not above the value and prints two decimals. Several helpers act only when external
 * storage is mounted, and clearCache with null targets AppPaths.CACHE_DIR. The recursive walkers
 * descend through listFiles() and call themselves for each subdirectory.
 */
package com.belneto.app.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.belneto.app.AppPaths;
import com.rensafen.belneto.MyApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileUtils {
	/** The number of bytes in a kilobyte. */
	public static final long ONE_KB = 1024;
	public static final long ONE_BYTE = 1;

	/** The number of bytes in a megabyte. */
	public static final long ONE_MB = ONE_KB * ONE_KB;

	/** The number of bytes in a gigabyte. */
	public static final long ONE_GB = ONE_KB * ONE_MB;

	@SuppressLint("DefaultLocale")
	public static String formatDecimal(double num) {
		// String.format without a Locale uses the default locale, so the decimal separator can be
		// a comma.
		return String.format("%.2f", num);
	}

	/**
	 * Division operation
	 */
	public static double divide(long divisor, long dividend) {
		// Casting before dividing keeps the fraction: 1536 / 1024 gives 1.5, not 1.
		return (double) divisor / dividend;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static void createDirectory(String dirPath) {
		// Does nothing when external storage is not mounted.
		if (isExternalStorageMounted()) {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}
	}

	/**
	 * Format the file size display
	 */
	public static String formatFileSize(long size) {
		StringBuilder sb = new StringBuilder();
		// Examples: 1023 gives "1023B", 1536 gives "1.50KB", 5242880 gives "5.00MB".
		if (size < ONE_KB) {
			sb.append(size).append("B");
			return sb.toString();
		}
		String unit;
		double unitValue;
		if (size < ONE_MB) {
			unit = "KB";
			unitValue = divide(size, ONE_KB);
		} else if (size < ONE_GB) {
			unit = "MB";
			unitValue = divide(size, ONE_MB);
		} else {
			unit = "GB";
			unitValue = divide(size, ONE_GB);
		}
		sb.append(formatDecimal(unitValue)).append(unit);
		return sb.toString();
	}

	public static String readFile(File file) throws IOException {
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			return readStream(input);
		} finally {
			if (input != null) {
				input.close();
			}
		}
	}

	public static String readStream(InputStream is) throws IOException {
		StringBuffer result = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets "\r\n" appended whatever its original
				// terminator was.
				result.append(line).append("\r\n");
			}
			return result.toString();
		} finally {
			if (reader != null) {
				// Closing the reader also closes the wrapped stream.
				reader.close();
			}
		}
	}

	public static void writeFile(File file, String s) throws IOException {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(file));
			// getBytes() uses the platform default charset, and FileOutputStream replaces any
			// existing contents.
			out.write(s.getBytes());
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public static ArrayList<String> readEmojiList() {
		ArrayList<String> emojiList;
		try {
			emojiList = new ArrayList<String>();
			// Reads the "emoji" asset as UTF-8, one entry per line; an IOException yields null
			// rather than a partial list.
			InputStream inputStream = MyApplication.sResource.getAssets().open("emoji");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String line;
			while ((line = reader.readLine()) != null) {
				emojiList.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			emojiList = null;
		}
		return emojiList;
	}

	public static long getFileSize(File file) {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// Size is taken from available() on a freshly opened stream.
				size = fis.available();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return size;
	}

	public static long getDirectorySize(File f) {
		long size = 0;
		// Sums file sizes through getFileSize, descending into every subdirectory.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectorySize(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	public static long getDirectoryLength(File f) {
		long size = 0;
		// Same walk as getDirectorySize, but each file's size comes from File.length().
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectoryLength(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * 递归删除文件夹下所有文件
	 */
	public static void clearDirectoryFiles(File dir) {
		// Deletes only files; every subdirectory is kept, though emptied.
		File flist[] = dir.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				clearDirectoryFiles(flist[i]);
			} else {
				flist[i].delete();
			}
		}
	}

	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isFile()) {
				fileOrDirectory.delete();
			} else if (fileOrDirectory.isDirectory()) {
				File[] files = fileOrDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
			// Runs after the children are removed, because a directory can only be deleted once it
			// is empty.
			fileOrDirectory.delete();
		}
	}

	public static void clearCache(File dir) {
		// With null, clears the app cache directory only when external storage is mounted; on that
		// path, files are deleted and directories are kept.
		if (dir == null) {
			// 清除SDCARD上的项目缓存
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					File sdcard = new File(AppPaths.CACHE_DIR);
					if (sdcard.exists()) {
						clearCache(sdcard);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (dir.isFile()) {
			dir.delete();
		} else if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File f : files) {
				clearCache(f);
			}
		}
	}
}
