/*
 * Loads an image from a URL into an ImageView. A two-thread pool downloads the file into a cache
 * folder, decodes it scaled, and posts the bitmap to the main thread. The view's tag holds the
 * last URL requested for it, so when a recycled view has moved on to another URL, the older result
 * is dropped.
 */
package com.zaltetro.lib.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zaltetro.lib.util.BitmapUtils;
import com.zaltetro.lib.util.FileDownloader;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 头像与聊天图片的加载：下载到应用缓存目录，后台解码，在主线程显示
 */
public class ImageLoader {
	private static ImageLoader instance;

	private final File cacheDir;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	private ImageLoader(Context context) {
		// Holding the application context keeps the singleton from pinning an activity in memory.
		cacheDir = new File(context.getApplicationContext().getCacheDir(), "zaltetro_images");
		cacheDir.mkdirs();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public File getCachedFile(String url) {
		// The file name is the hex string hash of the URL plus its length; for "abc" the hash is
		// 96354, giving "17862_3".
		return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	/**
	 * @param refresh true 时忽略已缓存的文件重新下载
	 */
	public void displayImage(final String url, final ImageView imageView, final boolean refresh) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		// 列表复用时只显示最后一次请求的图片
		imageView.setTag(url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				File file = getCachedFile(url);
				// An existing cached file is reused unless refresh is true. A failed download or a
				// failed decode leaves the view unchanged.
				if ((refresh || !file.exists()) && !FileDownloader.download(url, file)) {
					return;
				}
				final Bitmap bitmap = BitmapUtils.decodeFileScaled(file.getPath(), 400, 400);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only applies the bitmap if the view still wants this URL.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
