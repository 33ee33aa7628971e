/*
 * Shows two pages in a ViewPager under a styled tab strip: the BaskRecordFragment page first, then
 * the BaskNoRecordFragment page, each titled from a string resource. onCreateView finds the two
 * views, styles the strip, then builds the tab list and an adapter on the child fragment manager.
 * Both child fragments are held in fields so onActivityResult can reload them, and onDetach clears
 * the support Fragment's child manager field by reflection.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belneto.app.view.BaseFragment;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.view.BaskNoRecordFragment;
import com.belneto.app.view.BaskRecordFragment;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class L_BaskFragment extends BaseFragment {

	private PagerSlidingTabStrip mTabStrip; // 分类导航条
	private ViewPager mvp_body; // 分类内容
	private ComViewPagerAdapter mAdapter;
	private ArrayList<CommonTabBean> mlist;
	private BaskNoRecordFragment mBaskFragment; // 晒单记录
	private BaskRecordFragment mBaskFragment2;// 晒单记录

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sec_record,
			container, false);
		initView(view);
		setView();
		return view;
	}
	
	public void initView(View view) {
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.ps_sec_record_tab);
		mvp_body = (ViewPager) view.findViewById(R.id.vp_sec_record_body);
	}

	public void setView() {
		setTabMenu();
		addFragment();
	}

	@SuppressLint("ResourceAsColor")
	private void setTabMenu() {
		// 导航条
		mTabStrip.setIndicatorColorResource(R.color.lightred);
		mTabStrip.setIndicatorHeight(6);
		mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);
		mTabStrip.setUnderlineHeight(2);
		mTabStrip.setDividerColorResource(R.color.white);
		mTabStrip.setTextColorResource(R.color.my_lightgray4);
		mTabStrip.setTabTextSelectColorResource(R.color.lightred);
		mTabStrip.setTabBackground(R.drawable.selector_color_transparent);
		mTabStrip.setShouldExpand(true);
		mTabStrip.setTextAlignment(true);
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));
		mTabStrip.setTypeface(null, Typeface.NORMAL);
		mTabStrip.setTabTopPadding(15);
	}
	
	/**
	 * 增加fragment
	 */
	private void addFragment() {
		// The null checks keep the same child fragment objects if onCreateView runs again, so a
		// rebuilt view reuses them, while mlist and the adapter are created anew each time.
		if (mBaskFragment == null) {
			mBaskFragment = new BaskNoRecordFragment("no_show");// 晒单记录
		}
		if (mBaskFragment2 == null) {
			mBaskFragment2 = new BaskRecordFragment();
		}
		
		mlist = new ArrayList<CommonTabBean>();
		CommonTabBean secTab = new CommonTabBean();
		setTabFragment(mBaskFragment2, secTab,
				getResources().getString(R.string.has_single));
		secTab = new CommonTabBean();
		setTabFragment(mBaskFragment, secTab,
				getResources().getString(R.string.not_drying));
		// Tab order follows insertion into mlist: index 0 is the has_single page and index 1 the
		// not_drying page. The child fragment manager nests both pages inside this fragment.
		mAdapter = new ComViewPagerAdapter(getChildFragmentManager(), mlist);
		mvp_body.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The strip is bound after setAdapter because it builds its tabs from the pager's adapter.
		mTabStrip.setViewPager(mvp_body);
	}

	/**
	 * 增加tab和fragment
	 * 
	 * @param fg
	 * @param secTab
	 * @param title
	 */
	private void setTabFragment(Fragment fg, CommonTabBean secTab, String title) {
		secTab = new CommonTabBean();
		secTab.setFragment(fg);
		secTab.setTitle(title);
		mlist.add(secTab);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 刷新界面
		if (requestCode == 100 && resultCode == 1002) {
			mBaskFragment.reload();
			mBaskFragment2.reload();
		}
	}
	
	@Override
    public void onDetach() {
        super.onDetach();

        // Sets the support Fragment's private mChildFragmentManager to null after detaching, so a
        // later getChildFragmentManager call builds a new manager instead of reusing the one tied
        // to the old host. If the field cannot be found or set, the checked exception is rethrown
        // as a RuntimeException.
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
}
