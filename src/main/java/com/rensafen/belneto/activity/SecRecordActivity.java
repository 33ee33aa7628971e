/*
 * Builds a tabbed record screen: a title bar with a back button, a ViewPager holding three
 * SecRecordFragment pages created with the keys "ALL", "ING" and "END", and a PagerSlidingTabStrip
 * above the pager. initView finds the views, setView titles the screen, styles the strip and
 * builds the pages, and Click closes the screen when the back button is tapped. addFragment fills
 * mlist through setTabFragment before it hands the list to the adapter, so the insertion order
 * becomes the page and tab order.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.view.SecRecordFragment;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * @describe 秒中记录
 */
public class SecRecordActivity extends BaseActivity {

	private TextView mtv_title;
	private ImageView mbt_back;
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mvp_body;
	
	private ArrayList<CommonTabBean> mlist;
	private ComViewPagerAdapter mAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_sec_record);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mTabStrip = (PagerSlidingTabStrip)findViewById(R.id.ps_sec_record_tab);
		mvp_body = (ViewPager)findViewById(R.id.vp_sec_record_body);
	}

	@Override
	public void setView() {
		this.setActivityName(SecRecordActivity.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.sec_record));
        // setTabMenu and addFragment both use mTabStrip and mvp_body, so the views found in
        // initView must already exist when these run.
        setTabMenu();
        addFragment();
	}

	@SuppressLint("ResourceAsColor")
	private void setTabMenu(){
		mTabStrip.setIndicatorColorResource(R.color.tab_red1);  
		mTabStrip.setIndicatorHeight(6);  
		
		mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);  
		mTabStrip.setUnderlineHeight(2);  

		mTabStrip.setDividerColorResource(R.color.white);  
		mTabStrip.setTextColorResource(R.color.my_lightgray4);  
		
		mTabStrip.setTabTextSelectColorResource(R.color.tab_red1);
		mTabStrip.setTabBackground(R.drawable.selector_color_transparent);  
		mTabStrip.setShouldExpand(true);  

		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));  
		mTabStrip.setTypeface(null, Typeface.NORMAL);
		mTabStrip.setTabTopPadding(15);
	}
	
	private void addFragment(){
		mlist = new ArrayList<CommonTabBean>();
		// Only the length of this array matters here: it makes the loop run three times, and each
		// CommonTabBean is built inside setTabFragment.
		CommonTabBean[] tabs = new CommonTabBean[3];
		for (int i = 0; i < tabs.length; i++) {
			switch (i) {
			case 0: //总的
				setTabFragment(SecRecordFragment.newInstance("ALL"), tabs[i], MyApplication.string(R.string.total));
				break;
			case 1: //进行中
				setTabFragment(SecRecordFragment.newInstance("ING"), tabs[i], MyApplication.string(R.string.ongoing));
				break;
			case 2: //已揭晓
				setTabFragment(SecRecordFragment.newInstance("END"), tabs[i], MyApplication.string(R.string.announced));
				break;
			default:
				break;
			}
		}
		// mlist must already hold all three beans when the adapter is made; page 0 is ALL, page 1
		// is ING and page 2 is END.
		mAdapter = new ComViewPagerAdapter(getSupportFragmentManager(), mlist);
		mvp_body.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The strip is attached last, after the pager has its adapter, so it binds to the finished
		// set of three pages.
		mTabStrip.setViewPager(mvp_body);
	}
	 
	/**
	 * Wraps the fragment and its tab title in a new CommonTabBean and appends it to mlist. The
	 * bean argument is replaced at once, so nothing is written back into the caller's array.
	 */
	private void setTabFragment(Fragment fragment, CommonTabBean bean, String title){
		bean = new CommonTabBean();
		bean.setFragment(fragment);
		bean.setTitle(title);
		mlist.add(bean);
	}
	
	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View view) {
		switch (view.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		default:
			break;
		}
	}

}
