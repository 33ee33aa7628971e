/*
 * Shows a record screen with three tabs: all, ongoing and announced. Each tab is a
 * SecRecordFragment created with the argument "ALL", "ING" or "END". initView inflates the layout
 * and binds the pager and the tab strip. setView sets the title, styles the strip, then builds the
 * tab list, hands it to ComViewPagerAdapter and links the strip to the pager.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.view.SecRecordFragment;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 记录列表界面
 */
public class SecRecordAct extends BaseActivity {
	@Bind(R.id.vp_sec_record_body)
	ViewPager mvp_body;
	@Bind(R.id.ps_sec_record_tab)
	PagerSlidingTabStrip mTabStrip;

	private ComViewPagerAdapter mAdapter;
	private ArrayList<CommonTabBean> mlist;

	@Override
	public void initView() {
		setContentView(R.layout.activity_sec_record);
		// Must follow setContentView, because binding looks up the views in the inflated layout.
		ButterKnife.bind(this);
		
	}

	@Override
	public void setView() {
		initBar();
		setTopTitle(MyApplication.string(R.string.sec_record));
		setActivityName(SecRecordAct.class.getSimpleName());
		setTabMenu();
		addFragment();
	}

	@Override
	public void setListener() {
		 
	}

	@Override
	public void Click(View view) {

	}

	/**
	 * 设置顶部导航条
	 */
	@SuppressLint("ResourceAsColor")
	private void setTabMenu() {
		mTabStrip.setIndicatorColorResource(R.color.tab_red1);
		mTabStrip.setIndicatorHeight(6);
		mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);
		mTabStrip.setUnderlineHeight(2);
		mTabStrip.setDividerColorResource(R.color.white);
		mTabStrip.setTextColorResource(R.color.my_lightgray4);
		mTabStrip.setTabTextSelectColorResource(R.color.tab_red1);
		mTabStrip.setTabBackground(R.drawable.selector_tab_transparent);
		mTabStrip.setShouldExpand(true);

		// The text size is passed in pixels, taken from the dimension resource.
		mTabStrip.setTextSize((int) getResources().getDimensionPixelSize(R.dimen.font_size14));
		mTabStrip.setTypeface(null, 0);
		mTabStrip.setTabTopPadding(15);
	}



	private void addFragment() {
		mlist = new ArrayList<CommonTabBean>();
		CommonTabBean mData[] = new CommonTabBean[3];
		// Tab order follows the order of these calls: all, ongoing, announced.
		setTabFragment(SecRecordFragment.newInstance("ALL"), mData[0], MyApplication.string(R.string.total));
		setTabFragment(SecRecordFragment.newInstance("ING"), mData[1], MyApplication.string(R.string.ongoing));
		setTabFragment(SecRecordFragment.newInstance("END"), mData[2], MyApplication.string(R.string.announced));

		mAdapter = new ComViewPagerAdapter(getSupportFragmentManager(), mlist);
		mvp_body.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The strip is linked only after the pager holds an adapter with all three tabs.
		mTabStrip.setViewPager(mvp_body);
	}

	/**
	 * Replaces the passed bean with a new one that holds the fragment and the title, then appends
	 * it to mlist. mlist must be created before this is called.
	 */
	private void setTabFragment(Fragment mFragment, CommonTabBean data, String title) {
		data = new CommonTabBean();
		data.setFragment(mFragment);
		data.setTitle(title);
		mlist.add(data);
	}

}
