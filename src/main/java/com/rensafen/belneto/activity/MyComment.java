/*
 * Shows the member's comments in two swipeable tabs, replies received and comments sent, each
 * backed by its own fragment. onCreate inflates the layout, binds the views, styles the tab strip
 * and then builds the fragment list. It hands that list to a pager adapter and binds the strip to
 * the pager. The back button closes the screen with a slide-out animation.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.rensafen.belneto.fragment.CommentReturnFragment;
import com.rensafen.belneto.fragment.CommentSendFragment;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 会员中心-我的评论
 */
public class MyComment extends FragmentActivity {
	private Button mbt_back;// 后退
	private TextView mtv_title;// 文本
	private PagerSlidingTabStrip mTabStrip;// PagerIndicator
	private ViewPager mvp_content;// 中间部分
	private ComViewPagerAdapter mAdapter;
	private ArrayList<CommonTabBean> mlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载主布局
		setContentView(R.layout.activity_my_comment);
		initView();
		setView();
		setListener();
		setTabMenu();
		// Tab styling runs before addFragment binds the strip to the pager.
		addFragment();// 添加Fragment
	}

	/** 初始化视图 */
	private void initView() {
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_my_comment_tab);
		mvp_content = (ViewPager) findViewById(R.id.vp_my_comment_content);
	}

	/** 设置视图 */
	private void setView() {
		mtv_title.setText(getResources().getString(R.string.my_comment));
	}

	/** 设置监听 */
	private void setListener() {
		mbt_back.setOnClickListener(onClick);
	}

	/** OnClick事件 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_base_top_back:// 后退
				finish();
				// Called right after finish so this screen exits with the left-in, right-out slide
				// instead of the default transition.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			default:
				break;
			}
		}
	};

	/** 动态添加Fragment */
	private void addFragment() {
		mlist = new ArrayList<CommonTabBean>();
		// secTabs only supplies a parameter value; each tab bean is created inside setTabFragment.
		CommonTabBean[] secTabs = new CommonTabBean[2];
		mTabStrip.setVisibility(View.VISIBLE);
		mvp_content.setVisibility(View.VISIBLE);
		// Tab order follows call order: the return-comment fragment is tab 0 and the sent-comment
		// fragment is tab 1.
		setTabFragment(new CommentReturnFragment(), secTabs[0], getResources().getString(R.string.return_comment));
		setTabFragment(new CommentSendFragment(), secTabs[1], getResources().getString(R.string.send_comment));
		mAdapter = new ComViewPagerAdapter(getSupportFragmentManager(), mlist);
		mvp_content.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The pager receives its adapter first, and only then is the strip attached to that pager.
		mTabStrip.setViewPager(mvp_content);
	}

	private void setTabFragment(Fragment fragment, CommonTabBean commentTab, String title) {
		// Each call appends one fragment-and-title pair to mlist, and the pager adapter gets the
		// tabs in that order.
		commentTab = new CommonTabBean();
		commentTab.setFragment(fragment);
		commentTab.setTitle(title);
		mlist.add(commentTab);
	}

	/** 设置Tab菜单 */
	@SuppressLint("ResourceAsColor")
	private void setTabMenu() {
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
		mTabStrip.setTextAlignment(true);
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));
		mTabStrip.setTypeface(null, Typeface.NORMAL);
		mTabStrip.setTabTopPadding(15);
	}
}
