/*
 * Hosts three swipe-disabled pages (hot sec, latest published, bask share) under a tab strip, plus
 * three radio buttons that also switch pages. onCreateView binds views, then wires the radios and
 * clicks the first one, and only afterwards styles the strip and attaches the adapter. At that
 * early click the pager has no adapter yet, so only the colors change and the pager starts on page
 * 0 by default. The radios recolor themselves by hand: the selected one is red and the other two
 * gray. onDetach clears the support library's child fragment manager through reflection.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.belneto.app.view.BaseFragment;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.view.BaskShareFragment;
import com.belneto.app.view.LatestPublishFragment;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.widget.NoScrollViewPager;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 1元秒界面
 */
public class OneYuanSecFragment extends BaseFragment {

	private PagerSlidingTabStrip tabStrip;
	private ComViewPagerAdapter pagerAdapter;
	NoScrollViewPager viewPager;
	private ArrayList<CommonTabBean> tabs;
	private ImageButton ruleButton;
	RadioButton miaoshaRadio;//秒杀
	RadioButton jiexiaoRadio;//揭晓
	RadioButton shaidanRadio;//晒单

	public OneYuanSecFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_oneyuan_sec, container, false);
		bindViews(view);
		setupRadios();
		setupTabStrip();
		setupViewPager();
		return view;
	}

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

	private void bindViews(View view) {
		miaoshaRadio = (RadioButton) view.findViewById(R.id.rbt_sec_miaosha);
		jiexiaoRadio = (RadioButton) view.findViewById(R.id.rbt_sec_jiexiao);
		shaidanRadio = (RadioButton) view.findViewById(R.id.rbt_sec_shaidan);
		ruleButton = (ImageButton) view.findViewById(R.id.bt_yiyuan_rule);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.ps_sec_tab);
		viewPager = (NoScrollViewPager) view.findViewById(R.id.vp_sec_body);
	}

	@SuppressLint("ResourceAsColor")
	private void setupTabStrip() {
		tabStrip.setIndicatorColorResource(R.color.tab_red1);
		tabStrip.setIndicatorHeight(6);
		tabStrip.setUnderlineColorResource(R.color.my_lightgray2);
		tabStrip.setUnderlineHeight(2);
		tabStrip.setDividerColorResource(R.color.white);
		tabStrip.setTextColorResource(R.color.my_lightgray4);
		tabStrip.setTabTextSelectColorResource(R.color.tab_red1);
		tabStrip.setTabBackground(R.drawable.selector_color_transparent);
		tabStrip.setShouldExpand(true);
		// The size is passed in pixels, read from the font_size14 dimension.
		tabStrip.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font_size14));
		tabStrip.setTypeface(null, 0);
		tabStrip.setTabTopPadding(15);
	}

	private void setupViewPager() {
		// The order of addTab calls defines page indices: 0 hot sec, 1 latest published, 2 bask
		// share. These match the indices used by the radio click handler.
		tabs = new ArrayList<CommonTabBean>();
		CommonTabBean[] commonTabBest = new CommonTabBean[3];
		//最热秒杀fragment
		addTab(new LatestSecFragment(), commonTabBest[0], MyApplication.string(R.string.hot_sec));
		//最新揭晓fragment
		addTab(new LatestPublishFragment(), commonTabBest[1], MyApplication.string(R.string.last_announced));
		//晒单fragment
		addTab(new BaskShareFragment(), commonTabBest[2], MyApplication.string(R.string.bask_share));
		//初始化adapter  将所有fragment 放到ViewPager里面
		pagerAdapter = new ComViewPagerAdapter(getChildFragmentManager(), tabs);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_size10));
		// Pages are separated by a dp_size10 gap painted with the white color.
		viewPager.setPageMarginDrawable(R.color.white);
		//设置adapter
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		//关联viewpager
		tabStrip.setViewPager(viewPager);
		//设置切换的fragment的监听
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Wraps fragment and title in a newly created CommonTabBean and appends it to tabs. Its
	 * position in the list becomes its page index.
	 */
	private void addTab(Fragment fragment, CommonTabBean commonTabBest, String title) {
		commonTabBest = new CommonTabBean();
		commonTabBest.setFragment(fragment);
		commonTabBest.setTitle(title);
		tabs.add(commonTabBest);
	}

	/**
	 * Every callback is empty, so page changes do not update the radio colors.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			
		}
	};

	private void setupRadios() {
		ruleButton.setOnClickListener(clickListener);
		miaoshaRadio.setOnClickListener(clickListener);
		jiexiaoRadio.setOnClickListener(clickListener);
		shaidanRadio.setOnClickListener(clickListener);
		// performClick goes through clickListener, which selects page 0 and colors the first
		// radio. The setTextColor after it repeats that color.
		miaoshaRadio.performClick();
		miaoshaRadio.setTextColor(Color.parseColor("#F8295E"));
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each radio selects its page and paints itself #F8295E and the other two #BBBBBB. The
			// rule button branch does nothing.
			int id = v.getId();

			if (id == R.id.bt_yiyuan_rule) {//点击规则
			} else if (id == R.id.rbt_sec_miaosha) {//点击秒杀
				setCurrentPage(0);
				miaoshaRadio.setTextColor(Color.parseColor("#F8295E"));
				jiexiaoRadio.setTextColor(Color.parseColor("#BBBBBB"));
				shaidanRadio.setTextColor(Color.parseColor("#BBBBBB"));
			} else if (id == R.id.rbt_sec_jiexiao) {//点击揭晓
				setCurrentPage(1);
				jiexiaoRadio.setTextColor(Color.parseColor("#F8295E"));
				miaoshaRadio.setTextColor(Color.parseColor("#BBBBBB"));
				shaidanRadio.setTextColor(Color.parseColor("#BBBBBB"));
			} else if (id == R.id.rbt_sec_shaidan) {//点击晒单
				setCurrentPage(2);
				shaidanRadio.setTextColor(Color.parseColor("#F8295E"));
				miaoshaRadio.setTextColor(Color.parseColor("#BBBBBB"));
				jiexiaoRadio.setTextColor(Color.parseColor("#BBBBBB"));
			}
		}
	};

	/**
	 * 切换fragment
	 */
	public void setCurrentPage(int i) {
		// The null check lets callers switch pages before onCreateView has bound the pager without
		// failing.
		if (viewPager != null) {
			viewPager.setCurrentItem(i);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager field to null, so a later
			// reattach creates a new child manager instead of keeping the one from the previous
			// host. A missing field or denied access becomes a RuntimeException.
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
