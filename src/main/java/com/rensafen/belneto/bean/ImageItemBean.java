/*
 * Holds a local image path and decodes a reduced bitmap from it on first request, caching the
 * result.
 */
package com.rensafen.belneto.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片：原图路径
 */
public class ImageItemBean {
	public String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	/** 缩小到约 200 像素宽的图片，第一次取时解码 */
	public Bitmap getBitmap() {
		// Decodes in two passes: the first reads only the dimensions, and the second decodes using
		// a sample size of width / 200, at least 1. A 1000-pixel-wide file gives 5, and a 150-wide
		// file gives 0, which is raised to 1. A failed decode leaves bitmap null, so the next call
		// tries again.
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			options.inSampleSize = Math.max(1, options.outWidth / 200);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}
}
