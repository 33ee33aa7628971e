/*
 * Hosts two bask fragments in a ViewPager under a styled tab strip. setView styles the strip
 * first. addFragment then creates the fragments, wraps each with its title in a CommonTabBean,
 * binds adapter and strip to the pager, and picks the starting tab from the "status" extra. A
 * result with request code 100 and result code 102 returns to the first tab and reloads both
 * fragments.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.view.BaskNoRecordFragment;
import com.belneto.app.view.BaskRecordFragment;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 晒单
 *
 */
public class BaskInSingleActivity extends BaseActivity 
{
	private PagerSlidingTabStrip mTabStrip;//tab菜单
	private ImageView mbt_back;//返回
	private TextView mtv_title;//标题
	
	private ViewPager mvp_body;//内容区
	private ComViewPagerAdapter mAdapter;
	
	
	@SuppressLint("ResourceAsColor")
	private void setTabMenu() {
		mTabStrip.setIndicatorColorResource(R.color.tab_red1);
		mTabStrip.setIndicatorHeight(6);
		mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);
		mTabStrip.setUnderlineHeight(2);
		mTabStrip.setDividerColorResource(R.color.white);
		mTabStrip.setTextColorResource(R.color.my_lightgray4);
		mTabStrip.setTabTextSelectColorResource(R.color.tab_red1);
		mTabStrip.setTabBackground(R.drawable.selector_color_transparent);
		mTabStrip.setShouldExpand(true);
		mTabStrip.setTextAlignment(true);
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));
		mTabStrip.setTypeface(null, 0);
		mTabStrip.setTabTopPadding(15);
	}
	
	private BaskNoRecordFragment mBaskFragment;
	private BaskRecordFragment mBaskFragment2;

	private ArrayList<CommonTabBean> mlist;
	private void addFragment() {
		// Fragments are created only when null, so a repeated call reuses them while still
		// building a new tab list and adapter.
		if(mBaskFragment==null)
			mBaskFragment = new BaskNoRecordFragment("no_show");
		if(mBaskFragment2==null)
			mBaskFragment2 = new BaskRecordFragment();
		mlist=new ArrayList<CommonTabBean>();
		CommonTabBean[] tabBeans=new CommonTabBean[3];
		// Tab order follows call order. Index 0 is the BaskRecordFragment titled has_single, and
		// index 1 is the BaskNoRecordFragment titled not_drying.
		setTabFragment(mBaskFragment2,tabBeans[0],MyApplication.string(R.string.has_single));
		setTabFragment(mBaskFragment,tabBeans[1],MyApplication.string(R.string.not_drying));
		mAdapter = new ComViewPagerAdapter(getSupportFragmentManager(),
				mlist);
		mvp_body.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mTabStrip.setViewPager(mvp_body);
		Intent intent = getIntent();
		if(intent.getExtras()!=null){//表明晒单状态
			String type = intent.getExtras().getString("status");
			// Only a "status" extra of "1" opens on index 1, the not_drying tab. A missing or
			// different value stays on index 0.
			if(!TextUtils.isEmpty(type)&&"1".equalsIgnoreCase(type)){
				mvp_body.setCurrentItem(1);
			}
		}
	}
	/**
	 * 对Fragment进行设置
	 * @param preSelFrg
	 * @param tabBean
	 * @param title
	 */
	private void setTabFragment(Fragment preSelFrg,
			CommonTabBean tabBean, String title) {
		// Each call builds a fresh CommonTabBean in place of the one passed in and appends it to
		// mlist. mlist must therefore exist before the first call.
		tabBean = new CommonTabBean();
		tabBean.setFragment(preSelFrg);
		tabBean.setTitle(title);
		mlist.add(tabBean);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This switches to the has_single tab and reloads both fragments. Both fields are set only
		// after addFragment has run.
		if(requestCode==100&&resultCode==102){
			mvp_body.setCurrentItem(0);
			mBaskFragment.reload();
			mBaskFragment2.reload();
		}
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_sec_record);
		mbt_back=(ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title=(TextView) findViewById(R.id.tv_base_top_title);
		mTabStrip=(PagerSlidingTabStrip) findViewById(R.id.ps_sec_record_tab);
		mvp_body=(ViewPager) findViewById(R.id.vp_sec_record_body);
	}

	@Override
	public void setView() {
		setActivityName(BaskInSingleActivity.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.my_bask2));
		// Styling is applied before addFragment binds the strip to the pager.
		setTabMenu();
		addFragment();
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;

		default:
			break;
		}
	}
}
