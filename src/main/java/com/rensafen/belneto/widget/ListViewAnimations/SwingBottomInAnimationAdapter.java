/*
 * Wraps another list adapter, passing data and views through to it, and slides each row up from
 * one list height below into place the first time its position is shown. A single counter, the
 * highest position animated so far, decides which rows animate. setList seeds that counter so rows
 * the user has already seen can be skipped. Change notices from the wrapped adapter are forwarded,
 * so the list refreshes when the wrapped data changes.
 */
package com.rensafen.belneto.widget.ListViewAnimations;

import android.animation.ObjectAnimator;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表动画适配器：包装一个 BaseAdapter，每一行第一次显示时从列表底部摆入
 */
public class SwingBottomInAnimationAdapter extends BaseAdapter {

	private final BaseAdapter mAdapter;
	private AbsListView mListView;
	/** 已播放过动画的最后一行 */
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
	 * 设置显示它的列表；shown 为已显示过的数据（null 为没有），animateShown 为 false 时这些行不再播放动画
	 */
	public void setList(List<?> shown, AbsListView listView, boolean animateShown) {
		mListView = listView;
		// Example: shown holds 5 items and animateShown is false, so the counter becomes 4 and
		// only positions 5 and up animate. A null list, or animateShown true, resets it to -1 so
		// every row animates.
		mLastAnimated = shown == null || animateShown ? -1 : shown.size() - 1;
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
		// A position at or below the counter does not animate again, so scrolling back up shows
		// those rows still.
		if (position > mLastAnimated) {
			mLastAnimated = position;
			// Before setList supplies a list, the parent's height is used as the start offset.
			int height = mListView != null ? mListView.getHeight() : parent.getHeight();
			ObjectAnimator.ofFloat(view, "translationY", height, 0).setDuration(300).start();
		}
		return view;
	}
}
