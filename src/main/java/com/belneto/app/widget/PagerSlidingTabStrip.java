/*
 * Horizontal tab strip tied to a ViewPager: setViewPager builds one TextView tab per adapter page
 * and installs a page listener. While pages scroll, the listener records position and offset,
 * centers the current tab and redraws, and onDraw slides the indicator between tabs from those two
 * values. Style setters store their values and restyle every tab through updateTabStyles, which
 * also picks the selected text color from the pager's current item; drawing setters only
 * invalidate.
 */
package com.belneto.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的顶部标签条：标签取自适配器的页面标题，当前页的标签下画指示条。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	ViewPager pager;
	int selectedTabTextColor;
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private int currentPosition;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition to the next tab.
	 */
	private float currentOffset;// 翻页时指示条在两个标签之间的位置

	private int indicatorColor, underlineColor, dividerColor, tabTextColor;
	private int indicatorHeight, underlineHeight, underlinePadding, tabTopPadding, tabTextSize;
	private int tabBackground;
	private boolean shouldExpand, textCenter;
	private Typeface tabTypeface;
	private int tabTypefaceStyle;
	private int tabPaddingLeftRight;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport stretches the container to the strip width, so weighted tabs share
		// that width when shouldExpand is set.
		setFillViewport(true);
		// Makes sure onDraw is called so the indicator, underline and dividers get painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener replaces any listener the pager already had.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentOffset = positionOffset;
				View tab = tabsContainer.getChildAt(position);
				// Scrolls so the tab's center meets the strip's center: left 300 and width 100 in
				// a 400-pixel strip give x 150.
				if (tab != null) smoothScrollTo(tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2, 0);
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabStyles();
			}
		});
		// Existing tabs are dropped before rebuilding, so repeat calls don't stack tabs.
		tabsContainer.removeAllViews();
		// The pager must already have an adapter; the tab count and titles come from it.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setFocusable(true);
			tab.setOnClickListener(new PagerTabClickListener(this, i));
			tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			if (tabBackground != 0) tab.setBackgroundResource(tabBackground);
			tab.setGravity(textCenter ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
			// A left/right padding of 0 keeps each tab's existing horizontal padding; the top
			// padding is always applied.
			tab.setPadding(tabPaddingLeftRight > 0 ? tabPaddingLeftRight : tab.getPaddingLeft(), tabTopPadding,
					tabPaddingLeftRight > 0 ? tabPaddingLeftRight : tab.getPaddingRight(), tab.getPaddingBottom());
			// A text size of 0 keeps the TextView default.
			if (tabTextSize > 0) tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTypeface(tabTypeface, tabTypefaceStyle);
			tab.setTextColor(pager != null && i == pager.getCurrentItem() ? selectedTabTextColor : tabTextColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// Stops on an empty strip, where getChildAt would return null.
		if (isInEditMode() || count == 0) return;
		int height = getHeight();
		// 指示条，翻页时向下一个标签滑动
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft(), right = tab.getRight();
		// Interpolation example: tab 0..100, next tab 100..250 and offset 0.4 give an indicator
		// from 40 to 160.
		if (currentOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += currentOffset * (next.getLeft() - left);
			right += currentOffset * (next.getRight() - right);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		// 底线
		paint.setColor(underlineColor);
		canvas.drawRect(underlinePadding, height - underlineHeight, tabsContainer.getWidth() - underlinePadding, height, paint);
		// 标签间的分隔线
		paint.setColor(dividerColor);
		for (int i = 0; i < count - 1; i++) {
			View t = tabsContainer.getChildAt(i);
			// Dividers span the middle half of the height, e.g. 12 to 36 for a height of 48.
			canvas.drawLine(t.getRight(), height / 4, t.getRight(), height * 3 / 4, paint);
		}
	}

	public void setIndicatorColorResource(int resId) {
		indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	/** 底线两端留出的宽度 */
	public void setUnderlinePadding(int px) {
		// No redraw is requested; the value applies on the next onDraw.
		underlinePadding = px;
	}

	public void setDividerColorResource(int resId) {
		dividerColor = getResources().getColor(resId);
		invalidate();
	}

	public void setTextColorResource(int resId) {
		tabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setTabTextSelectColorResource(int resId) {
		selectedTabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		tabBackground = resId;
		updateTabStyles();
	}

	/** 标签是否均分宽度，在setViewPager之前设置 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	/** 文字是否上下居中，否则靠上（留出setTabTopPadding的距离） */
	public void setTextAlignment(boolean center) {
		textCenter = center;
		updateTabStyles();
	}

	public void setTextSize(int px) {
		tabTextSize = px;
		updateTabStyles();
	}

	public void setTypeface(Typeface typeface, int style) {
		tabTypeface = typeface;
		tabTypefaceStyle = style;
		updateTabStyles();
	}

	public void setTabTextStyle(Typeface typeface, int style) {
		setTypeface(typeface, style);
	}

	public void setTabTopPadding(int px) {
		tabTopPadding = px;
		updateTabStyles();
	}

	/** 标签左右的内边距 */
	public void setTabPaddingLeftRight(int px) {
		tabPaddingLeftRight = px;
		updateTabStyles();
	}

	public void setTabTextSelectColor(int resId) {
		// Expects a color resource id, not a color value.
		setTabTextSelectColorResource(resId);
	}

	/** 给第position个标签设文字颜色 */
	public void setTabTextColor(int position, int color) {
		// Sets a raw color on one tab; the next updateTabStyles call overwrites it with the normal
		// or selected color.
		View tab = tabsContainer.getChildAt(position);
		if (tab instanceof TextView) ((TextView) tab).setTextColor(color);
	}
}
