/*
 * Feeds a ViewPager from a fixed list of ImageViews that repeats without end: getCount reports
 * Integer.MAX_VALUE, and each position maps to a view by position modulo the list size. The same
 * view objects serve many positions, so instantiateItem detaches a view from its parent before
 * adding it again, and destroyItem removes nothing. setImageLoader must be called before pages
 * whose views carry URL tags are created.
 */
package com.belneto.app.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.belneto.app.util.ImageLoader2;

import java.util.ArrayList;

/**
 * News界面的适配器
 */
public class NewsPagerAdapter extends PagerAdapter {

	private ArrayList<View> mViews;
	private ImageLoader2 mImageLoader;

	public NewsPagerAdapter(ArrayList<View> views) {
		this.mViews = views;
	}

	public void setViews(ArrayList<View> views) {
		mViews = views;
	}

	public void setImageLoader(ImageLoader2 imageLoader) {
		mImageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		Object object = null;
		if (mViews.size() > 0) {
			final int pos = position;
			// With three views, position 7 maps to view 7 % 3 = 1.
			final View view = mViews.get(pos % mViews.size());
			Object obj = view.getTag();
			ImageView image = (ImageView) view;
			// The view's tag holds its image URL; a view with no tag or an empty one is added
			// without loading an image.
			if (obj != null) {
				String url = obj.toString();
				if (!TextUtils.isEmpty(url))
					mImageLoader.display(image, url,
							new DefaultBitmapLoadCallBack<ImageView>() {

								@Override
								public void onLoadCompleted(ImageView imageView,
										String url, Bitmap bitmap,
										BitmapDisplayConfig from, BitmapLoadFrom opts) {
									super.onLoadCompleted(imageView, url,
											bitmap, from, opts);
									// for refresh
									container.removeView(view);
									container.addView(view);
								}
							});
			}
			// A view still attached for another position is detached first, because adding a child
			// that already has a parent throws IllegalStateException.
			if (view.getParent() != null) {
				ViewPager vp = (ViewPager) container;
				vp.removeView(view);
			}
			container.addView(mViews.get(pos % mViews.size()), 0);
			object = mViews.get(pos % mViews.size());
		}
		// Returns null when the list is empty; otherwise the page key is the view itself, which
		// isViewFromObject matches by identity.
		return object;
	}
}
