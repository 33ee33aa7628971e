// Stand-in for xUtils 2 BitmapUtils (com.lidroid.xutils.BitmapUtils): loads an image from an http(s) URL or a file
// path on a worker thread, keeps the decoded bitmaps in a memory cache and shows them on the main thread through a
// DefaultBitmapLoadCallBack.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "xutils-bitmap");
		t.setDaemon(true);
		return t;
	});
	/**
	 * Decoded bitmaps are kept only in this memory cache, sized to an eighth of the heap and
	 * counted in bytes. xUtils also keeps downloaded images in a disk cache, but this stub writes
	 * nothing to disk, so an image that has been evicted is read again from its URL or file.
	 */
	private static final LruCache<String, Bitmap> CACHE =
			new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};

	private final Context context;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	/** The uri each view waits for (main thread only), so a reused view shows only its latest image. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private final Object pauseLock = new Object();
	private boolean paused;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		config.loadingDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		config.loadFailedDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		if (container == null) return;
		if (TextUtils.isEmpty(uri)) {
			pending.remove(container);
			callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
			return;
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			pending.remove(container);
			callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		pending.put(container, uri);
		if (config.loadingDrawable != null) show(container, config.loadingDrawable);
		POOL.execute(() -> {
			waitWhilePaused();
			final Bitmap bitmap = load(uri);
			MAIN.post(() -> {
				if (!uri.equals(pending.get(container))) return;
				pending.remove(container);
				if (bitmap != null) {
					CACHE.put(uri, bitmap);
					callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
				} else {
					callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
				}
			});
		});
	}

	/** Drops the decoded bitmaps kept in memory; later displays load them again. */
	public void clearMemoryCache() {
		CACHE.evictAll();
	}

	/** Holds back loads that have not started yet (e.g. while a list flings) until resumeTasks. */
	public void pauseTasks() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	public void resumeTasks() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	private void waitWhilePaused() {
		synchronized (pauseLock) {
			while (paused) {
				try {
					pauseLock.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private static void show(View view, Drawable drawable) {
		if (view instanceof ImageView) ((ImageView) view).setImageDrawable(drawable);
		else view.setBackgroundDrawable(drawable);
	}

	/** Reads the image and decodes it scaled down to about the screen size; null when that fails. */
	private Bitmap load(String uri) {
		byte[] data;
		try {
			InputStream in;
			HttpURLConnection conn = null;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() >= 300) return null;
				in = conn.getInputStream();
			} else {
				in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
			}
			try (InputStream is = in) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
				data = out.toByteArray();
			} finally {
				if (conn != null) conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int max = Math.max(dm.widthPixels, dm.heightPixels);
		int sample = 1;
		while (max > 0 && Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max) sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
