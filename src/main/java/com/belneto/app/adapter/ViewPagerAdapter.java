/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at a position to the pager
 * and returns that view as the page key. isViewFromObject therefore compares by identity, and
 * destroyItem removes that same object.
 */
package com.belneto.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 幻灯片适配器，每页一个已建好的View
 */
public class ViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> mViews;

	public ViewPagerAdapter(ArrayList<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
