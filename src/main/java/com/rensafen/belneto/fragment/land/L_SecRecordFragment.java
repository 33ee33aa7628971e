/*
 * Shows the user's flash-sale purchase records in three tabs: all, ongoing and announced. Each tab
 * is a SecRecordFragment built from its own status code. onCreateView finds the strip and a plain
 * ViewPager, styles the strip, then builds the tab list and adapter and binds the strip in that
 * order. onDetach clears the child fragment manager by reflection.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensafen.belneto.R;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.view.SecRecordFragment;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 2元秒杀记录
 */
public class L_SecRecordFragment extends Fragment {

	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mvp_body;
	private ComViewPagerAdapter mAdapter;
	private ArrayList<CommonTabBean> mlist;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sec_record, container,false);
		initView(view);
		setTabMenu();
		addFragment();
		return view;
	}

	private void initView(View view) {
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.ps_sec_record_tab);
		mvp_body = (ViewPager) view.findViewById(R.id.vp_sec_record_body);
	}

	@SuppressLint("ResourceAsColor")
	private void setTabMenu() {
		// Indicator and selected tab text share one red, and setShouldExpand spreads the tabs over
		// the full width.
		mTabStrip.setIndicatorColorResource(R.color.lightred);
		mTabStrip.setIndicatorHeight(6);
		mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);
		mTabStrip.setUnderlineHeight(2);
		mTabStrip.setDividerColorResource(R.color.white);
		mTabStrip.setTextColorResource(R.color.my_lightgray4);
		mTabStrip.setTabTextSelectColorResource(R.color.lightred);
		mTabStrip.setTabBackground(R.drawable.selector_color_transparent);
		// 设置Tab Item均分
		mTabStrip.setShouldExpand(true);
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));
		mTabStrip.setTypeface(null, Typeface.NORMAL);
		mTabStrip.setTabTopPadding(15);
	}

	private void addFragment() {
		mlist = new ArrayList<CommonTabBean>();
		CommonTabBean secTab = null;
		// Each page gets its own status code, ALL, ING or END, and tab order follows these calls.
		setTabFragment(SecRecordFragment.newInstance("ALL"), secTab, getResources().getString(R.string.total));
		setTabFragment(SecRecordFragment.newInstance("ING"), secTab, getResources().getString(R.string.ongoing));
		setTabFragment(SecRecordFragment.newInstance("END"), secTab, getResources().getString(R.string.announced));
		// Pages are owned by this fragment's child manager, which onDetach later clears.
		mAdapter = new ComViewPagerAdapter(getChildFragmentManager(), mlist);
		mvp_body.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The strip is attached only after the pager has its adapter, so it can take the tab
		// titles from it.
		mTabStrip.setViewPager(mvp_body);
	}
	private void setTabFragment(Fragment fragment, CommonTabBean secTab,String title) {
		// A new bean replaces the argument each time, and only the entry appended to mlist is
		// kept.
		secTab = new CommonTabBean();
		secTab.setFragment(fragment);
		secTab.setTitle(title);
		mlist.add(secTab);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// After detach the private child manager field of the support Fragment is nulled through
		// reflection; a missing field or denied access becomes a RuntimeException.
		try {
		Field childFragmentManager = Fragment.class.
		getDeclaredField("mChildFragmentManager");
		childFragmentManager.setAccessible(true);
		childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
		throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
		throw new RuntimeException(e);
		}
	}


}
