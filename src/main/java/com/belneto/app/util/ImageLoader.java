/*
 * Loads bitmaps into ImageViews using a shared memory cache, a task queue and a worker pool.
 * display() sends a cache hit straight to the UI handler as a LoadedImage message; on a miss it
 * queues an ImageLoadTask and signals threadHandler. takeTask hands queued tasks out in FIFO or
 * LIFO order. getTargetSize and decodeSampledBitmap pick a decode size from the view so large
 * files are read downsampled.
 */
package com.belneto.app.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensafen.belneto.MyApplication;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {
	public enum LoadOrder {
		FIFO, LIFO
	}

	class ImageSize {
		int width;
		int height;

		private ImageSize() {
		}
	}

	class LoadedImage {
		ImageView imageView;
		Bitmap bitmap;
		String url;
	}

	/**
	 * One singleton is shared by getDefaultInstance and getInstance, so whichever of them runs
	 * first fixes the thread count and order.
	 */
	private static ImageLoader instance;

	private LoadOrder scheduleType = LoadOrder.LIFO;
	private LruCache<String, Bitmap> memoryCache;
	private Thread pollingThread;

	ExecutorService threadPool;
	/**
	 * Starts with threadCount permits.
	 */
	volatile Semaphore threadPoolSemaphore;
	/**
	 * Starts with zero permits, so addTask blocks until another thread releases one once
	 * threadHandler exists.
	 */
	volatile Semaphore handlerSemaphore = new Semaphore(0);

	private LinkedList<Runnable> taskQueue;
	Handler uiHandler;
	Handler threadHandler;

	private ImageLoader(int threadCount, LoadOrder type) {
		init(threadCount, type);
	}

	public static ImageLoader getDefaultInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(1, LoadOrder.LIFO);
				}
			}
		}
		return instance;
	}

	/**
	 * Once an instance exists, threadCount and type are ignored.
	 */
	public static ImageLoader getInstance(int threadCount, LoadOrder type) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(threadCount, type);
				}
			}
		}
		return instance;
	}

	/** 每次新建一个加载器 */
	public static ImageLoader create(int threadCount, LoadOrder type) {
		// Each call builds its own thread, pool, cache and queue, separate from the singleton.
		return new ImageLoader(threadCount, type);
	}

	private void init(int threadCount, LoadOrder type) {
		pollingThread = new LoaderThread(this);
		pollingThread.start();
		// The cache budget is one eighth of the heap limit; a 256 MB limit gives 32 MB.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheMemory = maxMemory / 8;
		memoryCache = new BitmapCache(this, cacheMemory);
		threadPool = Executors.newFixedThreadPool(threadCount);
		threadPoolSemaphore = new Semaphore(threadCount);
		taskQueue = new LinkedList<Runnable>();
		// A null type falls back to LIFO, so scheduleType is never null afterwards.
		if (type == null) {
			type = LoadOrder.LIFO;
		}
		scheduleType = type;
	}

	/**
	 * Synchronized with takeTask, so adding and removing tasks never interleave on the LinkedList.
	 */
	private synchronized void addTask(Runnable runnable) {
		try {
			if (threadHandler == null) {
				handlerSemaphore.acquire();
			}
		} catch (InterruptedException e) {
		}
		taskQueue.add(runnable);
		// notify the polling thread that a task is queued
		threadHandler.sendEmptyMessage(272);
	}

	/**
	 * The queue must not be empty: removeFirst and removeLast throw NoSuchElementException on an
	 * empty list.
	 */
	final synchronized Runnable takeTask() {
		if (scheduleType == LoadOrder.FIFO) {
			return taskQueue.removeFirst();
		} else if (scheduleType == LoadOrder.LIFO) {
			return taskQueue.removeLast();
		}
		return null;
	}

	@SuppressLint("HandlerLeak")
	public void display(final String url, final ImageView imageView) {
		// The tag is set before any early return, so the view always records the most recent URL
		// requested for it.
		imageView.setTag(url);
		if (uiHandler == null) {
			uiHandler = new ImageHandler(this);
		}
		// The URL "add" only sets the tag and loads nothing.
		if ("add".equalsIgnoreCase(url)) {
			return;
		}

		Bitmap bitmap = getBitmapFromMemory(url);
		if (bitmap != null) {
			LoadedImage loadedImage = new LoadedImage();
			loadedImage.bitmap = bitmap;
			loadedImage.imageView = imageView;
			loadedImage.url = url;
			Message msg = Message.obtain();
			msg.obj = loadedImage;
			uiHandler.sendMessage(msg);
		} else {
			addTask(new ImageLoadTask(this, imageView, url));
		}
	}

	/**
	 * Each dimension falls back in turn: measured size (unless WRAP_CONTENT), layout value, the
	 * view's max size, then display size; WRAP_CONTENT and MATCH_PARENT are negative, so they fall
	 * through.
	 */
	ImageSize getTargetSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		int width = 0;
		int height = 0;
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			width = imageView.getWidth();
		}
		if (width <= 0) {
			width = params.width;
		}
		if (width <= 0) {
			width = getReflectedIntField(imageView, "mMaxWidth");
		}
		if (width <= 0) {
			width = MyApplication.getDisplayWidth();
		}

		if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			height = imageView.getHeight();
		}
		if (height <= 0) {
			height = params.height;
		}
		if (height <= 0) {
			height = getReflectedIntField(imageView, "mMaxHeight");
		}
		if (height <= 0) {
			height = MyApplication.getDisplayHeight();
		}
		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	public Bitmap getBitmapFromMemory(String key) {
		Bitmap bitmap = null;
		bitmap = memoryCache.get(key);
		return bitmap;
	}

	public void addBitmapToMemory(String key, Bitmap bitmap) {
		// Only a non-null bitmap for an absent key is stored, so an existing entry is never
		// replaced.
		if (getBitmapFromMemory(key) == null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}

	/**
	 * Scales only when both sides exceed the target: 2000x1500 into 500x500 gives ratios 4 and 3,
	 * so 4; 2000x400 stays at 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (width > reqWidth && height > reqHeight) {
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		return inSampleSize;
	}

	Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels, so the sample size
		// is known before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Reads a private ImageView int field by reflection; any failure, or a value outside 1 to
	 * Integer.MAX_VALUE - 1, yields 0 so the caller moves to its next fallback.
	 */
	private static int getReflectedIntField(Object object, String fieldName) {
		int result = 0;
		try {
			Field filed = ImageView.class.getDeclaredField(fieldName);
			filed.setAccessible(true);
			int value = (Integer) filed.get(object);
			if (value > 0 && value < Integer.MAX_VALUE) {
				result = value;
			}
		} catch (Exception e) {
		}
		return result;
	}

}
