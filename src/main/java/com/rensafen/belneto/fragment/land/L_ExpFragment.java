/*
 * Shows a three-tab pager of experience lists, where each tab is an L_ExpListFragment built with a
 * kind string that it sends as its search query. onCreateView binds the strip and pager, styles
 * the strip, then builds the tabs, sets the adapter through the child fragment manager and binds
 * the strip last. onResume and onPause bracket the time the page is visible with MobclickAgent
 * start and end calls under a single page name.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensafen.belneto.R;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.widget.NoScrollViewPager;
import com.belneto.app.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**我的经验测评
 */
public class L_ExpFragment extends Fragment {

	private PagerSlidingTabStrip mTabStrip;
	private NoScrollViewPager mvp_body;
	private ComViewPagerAdapter mAdapter;
	/**
	 * Tab descriptors in display order, filled by addFragment and handed to the adapter.
	 */
	private ArrayList<CommonTabBean> mlist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_experience, container ,false);
		initView(view);
		setView();
		setTabMenu();
		addFragment();
		return view;
	}
	private void initView(View view) {
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.ps_sec_tab);
		mvp_body = (NoScrollViewPager) view.findViewById(R.id.vp_sec_body);
	}
	
	private void setView() {
	}
	
	
	/**
	 * Unlike the comment pager, this uses a taller indicator (6) over a thinner underline (2) and
	 * sets no underline padding or text alignment.
	 */
	@SuppressLint("ResourceAsColor")
	private void setTabMenu(){
		mTabStrip.setIndicatorColorResource(R.color.lightred);
		mTabStrip.setIndicatorHeight(6);
		mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);
		mTabStrip.setUnderlineHeight(2);
		mTabStrip.setDividerColorResource(R.color.white);
		mTabStrip.setTextColorResource(R.color.my_lightgray4);
		mTabStrip.setTabTextSelectColorResource(R.color.lightred);
		mTabStrip.setTabBackground(R.drawable.selector_color_transparent);
		mTabStrip.setShouldExpand(true);
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));
		mTabStrip.setTypeface(null, 0);
		mTabStrip.setTabTopPadding(15);
	}
	
	/**
	 * Titles and kinds are paired in order: the total title with "total", the boutique title with
	 * "month" and the hot title with "week"; the kind is the only thing that distinguishes the
	 * three list fragments.
	 */
	private void addFragment() {
		mlist = new ArrayList<CommonTabBean>();
		CommonTabBean[] secTabs = new CommonTabBean[3];
		L_ExpListFragment expColorFragment = new L_ExpListFragment("total");
		setTabFragment(expColorFragment,secTabs[0],getResources().getString(R.string.total));
		L_ExpListFragment expCateFragment = new L_ExpListFragment("month");
		setTabFragment(expCateFragment,secTabs[1],getResources().getString(R.string.boutique));
		L_ExpListFragment expSysFragment = new L_ExpListFragment("week");
		setTabFragment(expSysFragment,secTabs[2],getResources().getString(R.string.hot));
		// Uses the child fragment manager so the three list fragments live under this fragment and
		// are cleared along with it in onDetach.
		mAdapter = new ComViewPagerAdapter(getChildFragmentManager(), mlist);
		mvp_body.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Called after setAdapter, so the strip is bound to a pager that already has all three
		// tabs.
		mTabStrip.setViewPager(mvp_body);
	}
	
	/**
	 * Creates a fresh CommonTabBean from the fragment and title and appends it to mlist, so tab
	 * order is the order of the calls.
	 */
	private void setTabFragment(Fragment fragment,CommonTabBean secTab,String title) {
		secTab = new CommonTabBean();
		secTab.setFragment(fragment);
		secTab.setTitle(title);
		mlist.add(secTab);
	}
	/**
	 * Sets the private mChildFragmentManager of the support Fragment to null after detaching, so
	 * the child manager is not carried into a later attachment; a missing field fails loudly as a
	 * RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * onPageStart here and onPageEnd in onPause pass the same literal, so both calls refer to one
	 * page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("经验分享");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("经验分享");
	}
	
}
