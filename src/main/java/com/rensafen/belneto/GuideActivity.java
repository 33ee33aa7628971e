/*
 * Runs a three-page first-launch guide: a ViewPager over three inflated layouts, three indicator
 * images that both mirror and set the current page, and a start button shown only on the last
 * page. The user leaves through the start button or a leftward fling on the last page. Both paths
 * store isFirst=false in the "Users" preferences, start MainActivity and finish. initView also
 * starts a background thread that builds the "city" DBHelper.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.rensafen.belneto.model.DBHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
	private ViewPager viewPager;
	/**
	 * Page views in display order; the adapter returns these same objects as its page keys.
	 */
	private List<View> list;
	private Button start;
	private ImageView dog1,dog2,dog3;
	private MyPagerAdapter mAdapter;
	private LayoutInflater inflater;    //设布局
	/**
	 * Sees every touch first through dispatchTouchEvent, before the pager does.
	 */
	private GestureDetector gestureDetector=null;
	
	private DBHelper dbHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
	}
	
	//初始化控件
	private void initView(){
		viewPager = (ViewPager) findViewById(R.id.vp_guide_body);
		start = (Button) findViewById(R.id.bt_guide_start);
		dog1 = (ImageView) findViewById(R.id.iv_guide_dog1);
		dog2 = (ImageView) findViewById(R.id.iv_guide_dog2);
		dog3 = (ImageView) findViewById(R.id.iv_guide_dog3);
		// The listener is attached only after setCurrentItem(0), so onPageSelected never runs for
		// the first page and the indicators are set by hand here.
		dog1.setSelected(true);
		dog2.setSelected(false);
		dog3.setSelected(false);
		
		start.setOnClickListener(onClick);
		dog1.setOnClickListener(onClick);
		dog2.setOnClickListener(onClick);
		dog3.setOnClickListener(onClick);
		
		inflater = LayoutInflater.from(this);
		list= new ArrayList<View>();
		View view1 = inflater.inflate(R.layout.activity_guide_one,null);
		View view2 = inflater.inflate(R.layout.activity_guide_two,null);
		View view3 = inflater.inflate(R.layout.activity_guide_three,null);
		list.add(view1);
		list.add(view2);
		list.add(view3);
		
		mAdapter = new MyPagerAdapter();
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(onPageChange);
		//设置滑动监听 	
		gestureDetector = new GestureDetector(new GuideViewTouch());
		
		loadingDB();
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) { 
    	// When the detector consumes the event (onFling returned true and the guide is leaving),
    	// the event is turned into ACTION_CANCEL before normal dispatch, so the pager ends its
    	// gesture instead of acting on it.
    	if (gestureDetector.onTouchEvent(event))		 
            event.setAction(MotionEvent.ACTION_CANCEL); 
        return super.dispatchTouchEvent(event); 
    }
	
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only on the last page (index 2), and only for a leftward move of more than 120 px;
			// for example, a move from x=400 to x=250 gives 150 and leaves the guide.
			if ((viewPager.getCurrentItem() == 2)
					&& (e1.getX() - e2.getX() > 120)) {
				GoToMainActivity();
				return true;
			}

			return false;
		}
	}
	
	/**
	 * 点击按钮跳转至主界面
	 */
	private void GoToMainActivity(){
		// Mode 0 is MODE_PRIVATE; commit writes synchronously, so the flag is stored before
		// MainActivity starts.
		SharedPreferences preferences = getSharedPreferences("Users", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirst", false);
		editor.commit();
		
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * 点击事件
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An indicator tap jumps to its page; the page-change listener then sets the same
			// selection again.
			switch (v.getId()) {
			case R.id.iv_guide_dog1:
				viewPager.setCurrentItem(0);
				dog1.setSelected(true);
				dog2.setSelected(false);
				dog3.setSelected(false);
				break;
			case R.id.iv_guide_dog2:
				viewPager.setCurrentItem(1);
				dog1.setSelected(false);
				dog2.setSelected(true);
				dog3.setSelected(false);
				break;
			case R.id.iv_guide_dog3:
				viewPager.setCurrentItem(2);
				dog1.setSelected(false);
				dog2.setSelected(false);
				dog3.setSelected(true);
				break;
			case R.id.bt_guide_start:
				GoToMainActivity();
				break;
			}
		}
	};
	
	
	ViewPager.OnPageChangeListener onPageChange= new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 当页面的状态发生变化
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 当页面被滑动的时候
		}

		@Override
		public void onPageSelected(int index) {
			// 当页面被选中的时候
			switch (index) {
			case 0:
				start.setVisibility(View.GONE);
				dog1.setSelected(true);
				dog2.setSelected(false);
				dog3.setSelected(false);
				break;
			case 1:
				start.setVisibility(View.GONE);
				dog1.setSelected(false);
				dog2.setSelected(true);
				dog3.setSelected(false);
				break;
			case 2:
				// The start button appears only on the last page and is hidden again when the user
				// pages back.
				start.setVisibility(View.VISIBLE);
				dog1.setSelected(false);
				dog2.setSelected(false);
				dog3.setSelected(true);
				break;

			default:
				break;
			}

		}
	};
	
	private class MyPagerAdapter extends  PagerAdapter{
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view itself is returned as the key, which is why isViewFromObject can
			// compare by identity.
			container.addView(list.get(position), 0);
			return list.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}
	}
	
	
    /**
     * 创建数据库，启动存储
     */
    private void loadingDB(){
    	// The database is created off the UI thread, and dbHelper is assigned on that background
    	// thread.
    	new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new DBHelper(GuideActivity.this,"city",null,1);  
		    	dbHelper.Start();
			}
		}).start();
    }
    
    /**
     * The page name "第一次安装动画" passed to onPageStart here must match the one passed to onPageEnd in
     * onPause.
     */
    public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("第一次安装动画"); //统计页面
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("第一次安装动画"); // 保证 onPageEnd 在onPause之前调用
		MobclickAgent.onPause(this);
	}
}
