/*
 * A list that measures itself tall enough for all of its rows, for use inside a scrolling parent.
 */
package com.rensafen.belneto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表：高度展开到全部条目
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a measure spec's size bits, so
		// AT_MOST imposes no practical height limit.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
