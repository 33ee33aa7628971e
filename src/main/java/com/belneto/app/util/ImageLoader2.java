/*
 * Wraps the xUtils BitmapUtils loader so one drawable serves as both the loading and the failure
 * placeholder, and product images can show a marketplace badge beside them.
 */
package com.belneto.app.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.rensafen.belneto.R;

/**
 * 图片加载器：加载中和加载失败时显示默认图片
 */
public class ImageLoader2 extends BitmapUtils {

	public ImageLoader2(Context context) {
		this(context, 0);
	}

	/**
	 * @param defaultRes 默认图片，0为不显示
	 */
	public ImageLoader2(Context context, int defaultRes) {
		super(context);
		// With 0 nothing is configured, so the superclass defaults apply.
		if (defaultRes != 0) {
			configDefaultLoadingImage(defaultRes);
			configDefaultLoadFailedImage(defaultRes);
		}
	}

	/**
	 * 加载商品图片，并显示来源角标：2天猫，1淘宝，其它不显示
	 */
	public void displayWithSource(ImageView image, String url, ImageView sourceView, int source) {
		// The badge is set after display starts; sourceView must be non-null because every branch
		// touches it.
		display(image, url);
		if (source == 2) {
			sourceView.setImageResource(R.drawable.ic_source_tmall);
			sourceView.setVisibility(View.VISIBLE);
		} else if (source == 1) {
			sourceView.setImageResource(R.drawable.ic_source_taobao);
			sourceView.setVisibility(View.VISIBLE);
		} else {
			sourceView.setVisibility(View.GONE);
		}
	}

	/**
	 * 不再使用时释放已缓存的图片
	 */
	public void release() {
		clearMemoryCache();
	}
}
