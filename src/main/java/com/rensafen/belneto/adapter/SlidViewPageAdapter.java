/*
 * Backs a tabbed pager where each tab item supplies both the page fragment and its title. Pages
 * are created on demand and dropped when they go off screen.
 */
package com.rensafen.belneto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rensafen.belneto.entry.SlidTabItem;

import java.util.List;

/**
 * 首页分类标签的页面适配器：每个标签一页，标题是分类名
 */
public class SlidViewPageAdapter extends FragmentStatePagerAdapter {
	private List<SlidTabItem> mlist;

	public SlidViewPageAdapter(FragmentManager fm, List<SlidTabItem> list) {
		super(fm);
		mlist = list;
	}

	/**
	 * Swaps the list without telling the pager, so the caller must call notifyDataSetChanged
	 * afterwards for the count and titles to update.
	 */
	public void setDateSource(List<SlidTabItem> list) {
		mlist = list;
	}

	@Override
	public Fragment getItem(int position) {
		return mlist.get(position).getFragment();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mlist.get(position).getTitle();
	}
}
