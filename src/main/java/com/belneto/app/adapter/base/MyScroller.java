/*
 * Scroller that ignores the requested duration and always animates over 1000 ms, so a pager using
 * it turns each page at one fixed speed.
 */
package com.belneto.app.adapter.base;

import android.content.Context;
import android.widget.Scroller;

/**
 * 放慢ViewPager翻页速度的Scroller，通过反射替换ViewPager的mScroller
 */
public class MyScroller extends Scroller {

	private static final int DURATION = 1000;// 翻一页的毫秒数

	public MyScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
