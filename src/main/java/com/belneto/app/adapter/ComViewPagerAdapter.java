/*
 * Shows one fragment per tab bean in a ViewPager, using the bean's fragment and title. Every page
 * reports POSITION_NONE, so each notifyDataSetChanged rebuilds all pages. A flag set only during
 * that call lets destroyItem really remove pages then, and ignore removals at other times.
 */
package com.belneto.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.belneto.app.entity.CommonTabBean;

import java.util.ArrayList;

public class ComViewPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<CommonTabBean> mlist;

	private boolean mDataChanging;

	public ComViewPagerAdapter(FragmentManager fm, ArrayList<CommonTabBean> list) {
		super(fm);
		this.mlist = list;
	}

	@Override
	public Fragment getItem(int position) {		
		return mlist.get(position).getFragment();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager destroy and re-create all of them on each
		// data change, so an edited or reordered list is fully reflected.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		// The finally block resets the flag even if the parent call throws, so later scroll-driven
		// destroyItem calls keep being ignored.
		mDataChanging = true;
		try {
			super.notifyDataSetChanged();
		} finally {
			mDataChanging = false;
		}
	}

	@Override
	public int getCount() {
		return mlist.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return mlist.get(position).getTitle();
	}
	
	 @Override
	public Object instantiateItem(ViewGroup container, int position) {
		 return super.instantiateItem(container, position);
	}
	
	/**
	 * Pages are only removed through the parent class when the data set changes, so they are
	 * never removed or have their state saved when they scroll away.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mDataChanging) {
			super.destroyItem(container, position, object);
		}
	}

}
