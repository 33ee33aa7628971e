/*
 * Grid built on XListView: setAdapter wraps the caller's adapter in RowAdapter, which groups its
 * items into rows of COLUMNS cells and forwards its change notifications. Mode mirrors
 * XListView.Mode and is converted by constant name, so both enums must keep matching names.
 */
package com.belneto.app.widget.staggerGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.widget.ListView.XListView;

/**
 * 可下拉刷新、加载更多的网格：把适配器的条目按列排成行，放在XListView里显示。
 */
public class XStaggerView extends XListView {

	private static final int COLUMNS = 2;// 列数，条目图片宽为屏幕宽的一半

	/** 刷新方式：上下都可以、禁用、只能下拉刷新 */
	public enum Mode {
		BOTH, DISABLED, PULL_FROM_START
	}

	/** 下拉刷新、加载更多的监听 */
	public interface IXListViewListener extends OnRefreshListener {
	}

	public XStaggerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(Mode mode) {
		setMode(XListView.Mode.valueOf(mode.name()));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	/** 回到顶部 */
	public void scrollToTop() {
		setSelection(0);
	}

	public void resetToTop() {
		scrollToTop();
	}

	/** 当前显示在屏幕上的行数 */
	public int getVisibleItemCount() {
		return getChildCount();
	}

	public void stopRefreshAndLoad() {
		onRefreshComplete();
	}

	/** 每行放COLUMNS个条目的适配器 */
	private class RowAdapter extends BaseAdapter {
		final ListAdapter items;

		RowAdapter(ListAdapter items) {
			this.items = items;
			items.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			// Rounds up: 5 items give (5 + 1) / 2 = 3 rows.
			return (items.getCount() + COLUMNS - 1) / COLUMNS;
		}

		@Override
		public Object getItem(int row) {
			// A row stands for its first item.
			return items.getItem(row * COLUMNS);
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout line = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(getContext());
			line.setWeightSum(COLUMNS);
			// Cells in this row: for row 2 of 5 items, first is 4 and count is 1.
			int first = row * COLUMNS, count = Math.min(COLUMNS, items.getCount() - first);
			for (int i = 0; i < count; i++) {
				View old = line.getChildAt(i);
				// The cell already in slot i is offered as convertView, and it is swapped out only
				// when the item adapter returns a different view.
				View item = items.getView(first + i, old, line);
				if (item != old) {
					if (old != null) line.removeViewAt(i);
					// Weight 1 out of a sum of COLUMNS gives each cell an equal share of the row
					// width.
					line.addView(item, i, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
			}
			while (line.getChildCount() > count) line.removeViewAt(count);
			// Cells beyond count, left over from a recycled fuller row, have been trimmed before
			// this return.
			return line;
		}
	}
}
