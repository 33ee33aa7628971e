/*
 * Base for list adapters backed by an ArrayList. Count and items come from mDatas, item ids are
 * the positions, and getView hands every row to the subclass's getRealView. A null list is
 * replaced by an empty one, so getCount never sees null. The helpers inflate from the stored
 * context and show text or numbers.
 */
package com.belneto.app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 列表适配器基类：数据为mDatas，子类在getRealView中生成每一项
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> mDatas;

	public ListBaseAdapter(Context context, ArrayList<T> datas) {
		mContext = context;
		mDatas = datas != null ? datas : new ArrayList<T>();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRealView(position, convertView, parent);
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);

	protected LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(mContext);
	}

	/**
	 * Null becomes an empty string so a recycled row does not keep the previous item's text.
	 */
	protected void setText(TextView view, String text) {
		view.setText(text == null ? "" : text);
	}

	protected void setText(TextView view, int number) {
		view.setText(String.valueOf(number));
	}

	/**
	 * 拼接两段文字
	 */
	protected String strBulid(String first, String second) {
		// A null part is appended by StringBuilder as the four letters null.
		return new StringBuilder().append(first).append(second).toString();
	}
}
