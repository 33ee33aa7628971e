/*
 * Shows the user's comments in a two-page ViewPager, a CommentReturnFragment page and a
 * CommentSendFragment page, under two text tabs and a sliding underline. Tapping a tab only sets
 * the pager's page. The page-change listener then recolours the tabs and slides the underline, so
 * tab taps and swipes both update the header through the same path.
 */
package com.rensafen.belneto.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.MyViewPagerAdapter;
import com.rensafen.belneto.fragment.CommentReturnFragment;
import com.rensafen.belneto.fragment.CommentSendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论功能类
 * 
 */
public class MyComment extends FragmentActivity {
	private Button back;	
	private TextView title,tab1,tab2,underline;
	private ViewPager body;
	private List<Fragment> list = new ArrayList<Fragment>();
	private MyViewPagerAdapter mAdapter;
	/**
	 * Horizontal distance in pixels between the two tabs' left edges, recomputed by initWidth on
	 * every page change.
	 */
	private int twidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		
		back = (Button) findViewById(R.id.bt_top_back);
		title = (TextView) findViewById(R.id.tv_top_title);
		tab1 = (TextView)findViewById(R.id.tv_comment_return);
		tab2 = (TextView)findViewById(R.id.tv_comment_send);
		underline = (TextView)findViewById(R.id.tv_comment_title_bottom);
		body = (ViewPager) findViewById(R.id.vp_comment_body);
		
		back.setOnClickListener(onClick);
		tab1.setOnClickListener(onClick);
		tab2.setOnClickListener(onClick);
		
		CommentReturnFragment f1 = new CommentReturnFragment();
		CommentSendFragment f2 = new CommentSendFragment();
		// Index 0 is f1 and matches tab1, and index 1 is f2 and matches tab2; onPageSelected and
		// onClick both rely on this order.
		list.add(f1);
		list.add(f2);

		mAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), list);
		body.setAdapter(mAdapter);
		body.setOnPageChangeListener(listener);
		body.setPageMargin(this.getResources().getDimensionPixelSize(
				R.dimen.apage_margin_width));
		body.setPageMarginDrawable(R.color.white);
		
		back.setOnClickListener(onClick);
		title.setText("我的评论");
	}
	
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Measured here rather than in onCreate because views have no position until they have
			// been laid out.
			initWidth();
			TranslateAnimation animation = null;
			if (position == 0) {
				tab1.setTextColor(Color.parseColor("#FF6599"));
				tab2.setTextColor(Color.parseColor("#6C6C6C"));
				// With fillAfter, the underline keeps its final offset. Going to page 0 animates
				// from twidth back to 0, and page 1 from 0 to twidth; for example, tabs at x=0 and
				// x=360 give a 360 px slide over 400 ms.
				animation = new TranslateAnimation(twidth, 0, 0, 0);
			} else if (position == 1) {
				tab1.setTextColor(Color.parseColor("#6C6C6C"));
				tab2.setTextColor(Color.parseColor("#FF6599"));
				animation = new TranslateAnimation(0, twidth, 0, 0);
			}
			animation.setFillAfter(true);
			animation.setDuration(400);
			underline.startAnimation(animation);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				MyComment.this.finish();
				overridePendingTransition(
						R.anim.in_from_left,
						R.anim.out_to_right);
				break;
				
			case R.id.tv_comment_return:				
				// Only changes the page; colours and the underline are updated in onPageSelected.
				body.setCurrentItem(0);
				break;
			case R.id.tv_comment_send:
				body.setCurrentItem(1);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 动画位移宽度
	 */
	private void initWidth() {
		// Each array receives a tab's [x, y] position, and only the x difference is kept.
		int positon1[]= new int[2];
		int positon2[]= new int[2];
		tab1.getLocationInWindow(positon1);
		tab2.getLocationOnScreen(positon2);
		twidth = positon2[0]-positon1[0];
	}
}
