/*
 * Builds the two-yuan flash-sale screen: a tab strip above a NoScrollViewPager that holds three
 * child fragments, for hot items, latest announced results and shared orders. onCreateView
 * inflates the layout, finds the two views, styles the strip, then fills the tab list, sets the
 * adapter and binds the strip to the pager. The setView and setListener steps are empty. Analytics
 * page tracking starts on resume and ends on pause.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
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

/**
 * 2元秒杀
 */
public class L_SecFragment extends Fragment {

	private PagerSlidingTabStrip mTabStrip;
	private NoScrollViewPager mvp_body;
	private ComViewPagerAdapter mAdapter;
	private ArrayList<CommonTabBean> mlist;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sec, container,false);
		initView(view);
		setView();
		setListener();
		setTabMenu();
		addFragment();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one passed in onPause so the analytics start and end
		// calls pair up.
		MobclickAgent.onPageStart("2元秒杀"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("2元秒杀");
	}
	private void initView(View view) {
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.ps_sec_tab);
		mvp_body = (NoScrollViewPager) view.findViewById(R.id.vp_sec_body);
	}
	private void setView() {
	}
	@SuppressLint("ResourceAsColor")
	private void setTabMenu() {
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
		// getDimensionPixelSize turns the dimension resource into whole pixels before the strip
		// gets it.
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));
		mTabStrip.setTypeface(null, Typeface.NORMAL);
		mTabStrip.setTabTopPadding(15);
	}
	private void addFragment() {
		// A fresh list on each onCreateView, so a recreated view does not end up with duplicate
		// tabs.
		mlist = new ArrayList<CommonTabBean>();
		CommonTabBean secTab = null;
		mTabStrip.setVisibility(View.VISIBLE);
		mvp_body.setVisibility(View.VISIBLE);
		// Tabs appear in the order of these calls, and each title is read from string resources.
		setTabFragment(new L_HotSecFragment(), secTab,getActivity().getResources().getString(R.string.hot_sec));//热门秒杀
		setTabFragment(new L_LatestAnnFragment(), secTab,getActivity().getResources().getString(R.string.last_announced));//最近揭晓
		setTabFragment(new L_BaskShareFragment(), secTab,getActivity().getResources().getString(R.string.bask_share));//晒单分享
		// The child fragment manager makes the tab pages belong to this fragment rather than to
		// the activity.
		mAdapter = new ComViewPagerAdapter(getChildFragmentManager(), mlist);
		mvp_body.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Bound last, once the pager already has its adapter and pages, so the strip has tabs to
		// build.
		mTabStrip.setViewPager(mvp_body);
	}
	private void setTabFragment(Fragment fragment, CommonTabBean secTab,String title) {
		// The passed secTab is replaced by a new bean on each call, so the only lasting result is
		// the entry appended to mlist.
		secTab = new CommonTabBean();
		secTab.setFragment(fragment);
		secTab.setTitle(title);
		mlist.add(secTab);
	}

	private void setListener() {
		
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, reflection sets the support Fragment's private child manager to null, so
		// the next getChildFragmentManager call is not handed the old one; if the field is missing
		// or not writable, the exception is rethrown unchecked and the app crashes.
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
