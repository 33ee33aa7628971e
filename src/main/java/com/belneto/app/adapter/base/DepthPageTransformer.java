/*
 * Applies a depth effect to ViewPager pages based on each page's position offset.
 */
package com.belneto.app.adapter.base;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：左滑出的页面正常移走，右边进入的页面从后面淡入放大
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position <= -1 || position >= 1) {// 屏幕外
			page.setAlpha(0);
		} else if (position <= 0) {// 向左移出的页面
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {// 从右边进入的页面：抵消翻页位移，停在原地并淡入放大
			page.setAlpha(1 - position);
			page.setTranslationX(page.getWidth() * -position);
			// Example: at position 0.5 the entering page is half transparent and scaled to 0.75 +
			// 0.25 × 0.5 = 0.875; it reaches full size at 0 and 0.75 at 1.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
