/*
 * Hosts three child fragments in a pager, with a sliding tab strip and three radio buttons that
 * mirror the current page. Tapping a radio button moves the pager and recolours the button texts.
 * Swiping a page calls performClick on the matching button, so both paths end in the same click
 * handler. selectTabDelayed switches pages after a delay on a main-looper handler, and onDestroy
 * drops any switch still pending. onDetach clears the support Fragment's private child manager
 * through reflection.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.dialog.SwitchIndianaRuleDialog;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.widget.NoScrollViewPager;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class IndianaFragment extends BaseFragment {
	RadioButton tabSeckill;
	RadioButton tabWinners;
	RadioButton tabShare;
	private ImageButton ruleButton;
	private PagerSlidingTabStrip tabStrip;
	NoScrollViewPager viewPager;
	private ComViewPagerAdapter pagerAdapter;

	private ArrayList<CommonTabBean> tabs;
	/**
	 * Bound to the main looper, so the delayed page switches touch the pager on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(MyApplication.string(R.string.sec));
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(MyApplication.string(R.string.sec));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indiana, container, false);
		// bindViews must run first, because the other steps use its fields. bindListeners already
		// clicks the first tab before setupViewPager gives the pager its adapter.
		bindViews(view);
		bindListeners();
		setupTabStrip();
		setupViewPager();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes pending PageSwitchRunnable posts so none runs after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	private void bindViews(View view) {
		tabSeckill = (RadioButton)view.findViewById(R.id.rbt_sec_miaosha);
		tabWinners = (RadioButton)view.findViewById(R.id.rbt_sec_jiexiao);
		tabShare = (RadioButton)view.findViewById(R.id.rbt_sec_shaidan);
		ruleButton = (ImageButton)view.findViewById(R.id.bt_yiyuan_rule);
		tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.ps_sec_tab);
		viewPager = (NoScrollViewPager)view.findViewById(R.id.vp_sec_body);
	}

	@SuppressLint("ResourceAsColor")
	private void setupTabStrip() {
		tabStrip.setIndicatorColorResource(R.color.tab_red1);
		tabStrip.setIndicatorHeight((int) (6));
		tabStrip.setUnderlineColorResource(R.color.my_lightgray2);
		tabStrip.setUnderlineHeight((int) (2));
		tabStrip.setDividerColorResource(R.color.white);
		tabStrip.setTextColorResource(R.color.my_lightgray4);
		tabStrip.setTabTextSelectColorResource(R.color.tab_red1);
		tabStrip.setTabBackground(R.drawable.selector_tab_transparent);
		tabStrip.setShouldExpand(true);
		tabStrip.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font_size14));
		tabStrip.setTypeface(null, 0);
		tabStrip.setTabTopPadding(15);
	}

	private void setupViewPager() {
		tabs = new ArrayList<>();
		// addTab reassigns its own parameter, so these three array slots stay null. Only the tabs
		// list receives the new beans.
		CommonTabBean[] tabBeans = new CommonTabBean[3];
		/* add tab one */
		LatestSecFragment sec = new LatestSecFragment();
		// The order of the addTab calls fixes the page indices 0, 1 and 2 that onPageSelected and
		// the click listener map to the three radio buttons.
		addTab(sec, tabBeans[0], MyApplication.string(R.string.hot_sec));
		/* add two */
		LatestPublishFragment finished = new LatestPublishFragment();
		addTab(finished, tabBeans[1], MyApplication.string(R.string.last_announced));
		/* add three */
		BaskShareFragment share = new BaskShareFragment();
		addTab(share, tabBeans[2], MyApplication.string(R.string.bask_share));
		/* switch view pager */
		pagerAdapter = new ComViewPagerAdapter(getChildFragmentManager(), tabs);
		/* setup */
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_size10));
		viewPager.setPageMarginDrawable(R.color.white);
		viewPager.setAdapter(pagerAdapter);
		// The strip is attached only after the pager has its adapter and pages, so it can read the
		// tab titles.
		pagerAdapter.notifyDataSetChanged();
		tabStrip.setViewPager(viewPager);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private void addTab(Fragment fragment, CommonTabBean tab, String title) {
		tab = new CommonTabBean();
		tab.setFragment(fragment);
		tab.setTitle(title);
		tabs.add(tab);
	}

	/**
	 * view pager page change listener
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Swiping to page 1, for example, clicks tabWinners. Its handler sets item 1 again,
			// which is already current, and colours that button as selected and the other two as
			// unselected.
			switch (position) {
				case 0:
					tabSeckill.performClick();
					break;
				case 1:
					tabWinners.performClick();
					break;
				case 2:
					tabShare.performClick();
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Each call posts its own runnable, so two quick calls switch twice, the later one last. The
	 * switch is made without smooth scrolling.
	 */
	public void selectTabDelayed(int index) {
		// a small delay by select tab
		handler.postDelayed(new PageSwitchRunnable(index), SelectPageSwitchDelay);
	}

	/**
	 * Delay in milliseconds before a page switch requested through selectTabDelayed.
	 */
	private final static long SelectPageSwitchDelay = 300;

	/**
	 * delay tab select runnable
	 */
	private class PageSwitchRunnable implements Runnable {

		private int page;

		public PageSwitchRunnable(int page) {
			this.page = page;
		}

		@Override
		public void run() {
			viewPager.setCurrentItem(page, false);
		}
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The rule button opens the dialog. Each radio id selects its page and gives its own
			// text the first colour while the other two get the second.
			switch (view.getId()) {
				case R.id.bt_yiyuan_rule:
					/* rule dialog */
					SwitchIndianaRuleDialog.getInstance().show(context);
					break;
				case R.id.rbt_sec_miaosha:
					viewPager.setCurrentItem(0);
					tabSeckill.setTextColor(Color.parseColor("#F8295E"));
					tabWinners.setTextColor(Color.parseColor("#8C8C8C"));
					tabShare.setTextColor(Color.parseColor("#8C8C8C"));
					break;
				case R.id.rbt_sec_jiexiao:
					viewPager.setCurrentItem(1);
					tabSeckill.setTextColor(Color.parseColor("#8C8C8C"));
					tabWinners.setTextColor(Color.parseColor("#F8295E"));
					tabShare.setTextColor(Color.parseColor("#8C8C8C"));
					break;
				case R.id.rbt_sec_shaidan:
					viewPager.setCurrentItem(2);
					tabSeckill.setTextColor(Color.parseColor("#8C8C8C"));
					tabWinners.setTextColor(Color.parseColor("#8C8C8C"));
					tabShare.setTextColor(Color.parseColor("#F8295E"));
					break;
			}
		}
	};

	private void bindListeners() {
		/* tab or rule click listener */
		ruleButton.setOnClickListener(tabClickListener);  //规则按钮
		tabSeckill.setOnClickListener(tabClickListener);  //秒杀
		tabWinners.setOnClickListener(tabClickListener);  //中奖
		tabShare.setOnClickListener(tabClickListener);    //分享
		// performClick runs the handler, which sets this same colour and selects page 0 as the
		// default.
		tabSeckill.setTextColor(Color.parseColor("#F8295E"));
		tabSeckill.performClick();//默认选择
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Looks up a private field of the support Fragment class by name and sets it to null
			// on detach. If that field is missing, the NoSuchFieldException is rethrown and the
			// detach crashes.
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
