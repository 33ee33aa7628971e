/*
 * Serves a fixed list of fragments to a pager, one page per list entry, and reads the caller's
 * list directly on every call.
 */
package com.rensafen.belneto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按页放 Fragment 的适配器
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mlist;

	public MyViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		mlist = list;
	}

	/**
	 * Returns the caller's own fragment instance rather than creating a new one.
	 */
	@Override
	public Fragment getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}
}
