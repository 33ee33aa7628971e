/*
 * Fills a LinearLayout with a user's numbers for one period. showIn clears the layout and adds a
 * count row. It then lays out at most six numbers, three per row, in equal-width cells, and adds a
 * link to IndianaDetailsAct with the prize id when there are more. setWinNums must be called
 * before showIn, because the list is read directly.
 */
package com.belneto.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneto.app.ui.IndianaDetailsAct;

import java.util.List;

/**
 * 在商品详情里显示用户本期的夺宝号码：参与人次，每行三个号码，超过六个时显示“查看更多”进入夺宝详情。
 */
public class WinNumberView {

	private static final int PER_ROW = 3, MAX_SHOWN = 6;
	private static final int GRAY = Color.parseColor("#A3A3A3"), RED = Color.parseColor("#F9285E");
	private final Activity activity;
	private String prizeId;
	private List<String> winNums;

	public WinNumberView(Activity activity) {
		this.activity = activity;
	}

	public WinNumberView setPrizeId(String prizeId) {
		this.prizeId = prizeId;
		return this;
	}

	public WinNumberView setWinNums(List<String> winNums) {
		this.winNums = winNums;
		return this;
	}

	public void showIn(LinearLayout layout) {
		layout.removeAllViews();
		layout.setVisibility(View.VISIBLE);
		LinearLayout line = addRow(layout);
		line.addView(text("您参与了", GRAY));
		// The participation count is the size of the number list.
		line.addView(text(String.valueOf(winNums.size()), RED));
		line.addView(text("人次", GRAY));
		line = addRow(layout);
		// The label takes a weighted cell like the numbers, so the first number row has four
		// cells.
		line.addView(text("夺宝号码：", GRAY), cell());
		for (int i = 0; i < winNums.size() && i < MAX_SHOWN; i++) {
			// A new row starts at index 3: numbers 0 to 2 share the label's row and 3 to 5 go on
			// the next row.
			if (i > 0 && i % PER_ROW == 0) line = addRow(layout);
			line.addView(text(winNums.get(i), GRAY), cell());
		}
		if (winNums.size() > MAX_SHOWN) {
			TextView more = text("查看更多", Color.parseColor("#84CCC9"));
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, IndianaDetailsAct.class);
					intent.putExtra("id", prizeId);
					activity.startActivity(intent);
				}
			});
			// The link joins the last number row as one more cell; with eight numbers it sits
			// after the sixth number on the second row.
			line.addView(more, cell());
		}
	}

	private LinearLayout addRow(LinearLayout layout) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(row);
		return row;
	}

	private LinearLayout.LayoutParams cell() {
		// Width 0 with weight 1 splits each row evenly among its cells.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// setMargins takes pixels, so this 5 is not scaled for screen density.
		params.setMargins(0, 5, 0, 0);
		return params;
	}

	private TextView text(String s, int color) {
		TextView view = new TextView(activity);
		view.setText(s);
		// The one-argument setTextSize uses scaled pixels.
		view.setTextSize(14);
		view.setTextColor(color);
		return view;
	}
}
