/*
 * Hosts a two-tab comment pager: onCreateView inflates the layout, binds the tab strip and
 * ViewPager, styles the strip, then builds the tabs and wires the adapter and strip together. The
 * call order matters, because setTabMenu and addFragment both use the views that initView looks
 * up. Each tab is a CommonTabBean that pairs a child fragment with its title, and
 * ComViewPagerAdapter receives these through the child fragment manager. onDetach then clears that
 * manager through reflection.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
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
import com.rensafen.belneto.fragment.CommentReturnFragment;
import com.rensafen.belneto.fragment.CommentSendFragment;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**我的经验评论
 */
public class L_CommentFragment extends BaseFragment {

	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mvp_content;
	private ComViewPagerAdapter mAdapter;
	/**
	 * Tab descriptors in display order, recreated by addFragment and passed to the adapter.
	 */
	private ArrayList<CommonTabBean> mlist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_comment, container ,false);
		initView(view);
		setTabMenu();
		addFragment();
		return view;
	}
	private void initView(View view) {
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.ps_my_comment_tab);
		mvp_content = (ViewPager) view.findViewById(R.id.vp_my_comment_content);
	}
	
	/**
	 * Tab position follows the order of the setTabFragment calls: position 0 is the return_comment
	 * tab and position 1 is the send_comment tab.
	 */
	private void addFragment() {
		mlist = new ArrayList<CommonTabBean>();
		CommonTabBean[] secTabs = new CommonTabBean[2];
		mTabStrip.setVisibility(View.VISIBLE);
		mvp_content.setVisibility(View.VISIBLE);
		CommentReturnFragment commentReturnFragment = new CommentReturnFragment();
		setTabFragment(commentReturnFragment,secTabs[0],getResources().getString(R.string.return_comment));
		CommentSendFragment commentSendFragment = new CommentSendFragment();
		setTabFragment(commentSendFragment,secTabs[1],getResources().getString(R.string.send_comment));
		// Uses the child fragment manager so the tab fragments are nested under this fragment
		// rather than under the activity.
		mAdapter = new ComViewPagerAdapter(getChildFragmentManager(), mlist);
		mvp_content.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Binds the strip only after the pager has its adapter, so the strip is attached to a
		// pager that already holds both tabs.
		mTabStrip.setViewPager(mvp_content);
	}
	
	/**
	 * Creates a new CommonTabBean from the fragment and title and appends it to mlist, so each
	 * call adds the next tab.
	 */
	private void setTabFragment(Fragment fragment,CommonTabBean commentTab,String title) {
		
		commentTab = new CommonTabBean();
		commentTab.setFragment(fragment);
		commentTab.setTitle(title);
		mlist.add(commentTab);
	}
	
	/**
	 * The sizes are raw numbers passed straight to the strip (indicator and underline height 4,
	 * underline padding 80, top padding 15); only the text size comes from a dimension resource.
	 */
	@SuppressLint("ResourceAsColor")
	private void setTabMenu(){
		mTabStrip.setIndicatorColorResource(R.color.lightred);
		mTabStrip.setIndicatorHeight(4);
		mTabStrip.setUnderlineColorResource(R.color.transparent2);
		mTabStrip.setUnderlineHeight(4);
		mTabStrip.setUnderlinePadding(80);
		mTabStrip.setDividerColorResource(R.color.white);
		mTabStrip.setTextColorResource(R.color.my_lightgray4);
		mTabStrip.setTabTextSelectColorResource(R.color.lightred);
		mTabStrip.setTabBackground(R.drawable.selector_color_transparent);
		mTabStrip.setShouldExpand(true);
		mTabStrip.setTextAlignment(true);        // 居上下左右中
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));
		mTabStrip.setTypeface(null, 0);
		mTabStrip.setTabTopPadding(15);
	}
	
	/**
	 * After detaching, sets the support Fragment's private mChildFragmentManager to null, so the
	 * manager that held the tab fragments is not kept for a later attachment; a missing or
	 * inaccessible field surfaces as a RuntimeException.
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
	
}
