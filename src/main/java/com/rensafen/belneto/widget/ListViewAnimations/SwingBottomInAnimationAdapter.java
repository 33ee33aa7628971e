package com.rensafen.belneto.widget.ListViewAnimations;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 条目从下方滑入的列表适配器：包着真正的适配器，每个条目第一次显示时从下往上滑入
 */
public class SwingBottomInAnimationAdapter extends BaseAdapter {
	private final BaseAdapter mAdapter;
	private ListView mListView;
	private int mLastAnimated = -1;

	public SwingBottomInAnimationAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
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

	/**
	 * @param listView 滑入动画所在的列表，为空时不做动画
	 * @param animateShown 已经显示过的条目再次显示时是否也滑入
	 */
	public void setList(View header, ListView listView, boolean animateShown) {
		mListView = listView;
		if (animateShown) {
			mLastAnimated = -1;
		}
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mAdapter.getView(position, convertView, parent);
		if (mListView != null && position > mLastAnimated) {
			mLastAnimated = position;
			TranslateAnimation in = new TranslateAnimation(0, 0, mListView.getHeight(), 0);
			in.setDuration(300);
			view.startAnimation(in);
		}
		return view;
	}
}
