/*
 * Builds an experience-sharing page whose body is three ExpListFragment pages, created with
 * "total", "month" and "week", held in a NoScrollViewPager and driven by a PagerSlidingTabStrip.
 * onCreateView runs the setup in a fixed order: find the views, set the header, style the strip,
 * then build the pages and bind the strip to the pager. On detach it clears the base Fragment's
 * child manager field. It reports page start and end to analytics on resume and pause.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belneto.app.view.BaseFragment;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.widget.NoScrollViewPager;
import com.belneto.app.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 经验分享页面
 */
public class ExperienceFragment extends BaseFragment {
	// UI类
	private TextView mtv_title;
	private Button mbt_back;
	private PagerSlidingTabStrip mTabStrip;
	private NoScrollViewPager mvp_body;

	// 数据类
	private ArrayList<CommonTabBean> mlist;
	private ComViewPagerAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_experience, container,
				false);
		// initView must run first, since every later step reads the view fields it assigns.
		initView(view);
		setView();
		setTabMenu();
		addFragment();
		return view;
	}

	/** 加载控件 */
	private void initView(View view) {
		mbt_back = (Button) view.findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) view.findViewById(R.id.tv_base_top_title);
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.ps_sec_tab);
		mvp_body = (NoScrollViewPager) view.findViewById(R.id.vp_sec_body);
	}

	/** 设置基本信息 */
	private void setView() {
		mbt_back.setVisibility(View.GONE);
		mtv_title.setText(getResources().getString(R.string.exp_share));
	}

	/** 设置菜单的基本信息 */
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
		mTabStrip.setShouldExpand(true);
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.font_size14));
		mTabStrip.setTypeface(null, Typeface.NORMAL);
		mTabStrip.setTabTopPadding(15);
	}

	/** 动态添加Fragment */
	private void addFragment() {
		mlist = new ArrayList<CommonTabBean>();
		// The array slots stay null; setTabFragment makes its own bean on each call and appends it
		// to mlist, so tab order follows call order: total, boutique, hot.
		CommonTabBean[] mTab = new CommonTabBean[3];
		setTabFragment(new ExpListFragment("total"), mTab[0],
				getResources().getString(R.string.total));
		setTabFragment(new ExpListFragment("month"), mTab[1],
				getResources().getString(R.string.boutique));
		setTabFragment(new ExpListFragment("week"), mTab[2],
				getResources().getString(R.string.hot));
		
		// The pages are nested inside this fragment, so they go through the child fragment
		// manager.
		mAdapter = new ComViewPagerAdapter(getChildFragmentManager(), mlist);
		mvp_body.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Bound only after the adapter is set, because the strip builds its tabs from the pager's
		// adapter.
		mTabStrip.setViewPager(mvp_body);
	}

	/** 设置菜单选项 */
	private void setTabFragment(Fragment fragment, CommonTabBean sec,
			String title) {
		sec = new CommonTabBean();
		sec.setFragment(fragment);
		sec.setTitle(title);
		mlist.add(sec);
	}
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Sets the private mChildFragmentManager field of the support Fragment to null through
	        // reflection; if the field is not found or cannot be written, detach fails with a
	        // RuntimeException.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);
	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPause, so each start pairs with its end.
		MobclickAgent.onPageStart("经验分享");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("经验分享");
	}
}
