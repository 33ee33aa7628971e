/*
 * Decodes an image at a power-of-two sample size so that each side fits roughly within the given
 * bounds.
 */
package com.zaltetro.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按尺寸缩小采样解码图片
 */
public class BitmapUtils {
	/** 发送前压缩用的最大边长 */
	private static final int MAX_SIDE = 800;

	public static Bitmap decodeFileScaled(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample while one more halving would still reach a bound, so each decoded
		// side ends below twice its bound. A 3000x2000 image with 800x800 bounds stops at 2,
		// giving about 1500x1000. Both bounds must be positive.
		while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeSampled(String path) {
		return decodeFileScaled(path, MAX_SIDE, MAX_SIDE);
	}
}
