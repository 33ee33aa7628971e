/*
 * ListView whose setSelection, draw and onMeasure overrides only call the ListView implementation.
 * Because of that it lays out, draws and selects exactly like a plain ListView, with the same two
 * constructors.
 */
package com.belneto.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可以作为主标题滑动的控件
 */
public class SlideTabListView extends ListView {
	public SlideTabListView(Context context) {
		super(context);
	}

	public SlideTabListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
