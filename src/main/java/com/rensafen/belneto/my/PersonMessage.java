/*
 * Shows three personal-info fragments as pages of a ViewPager with tappable tab labels and a
 * sliding underline. A tab click sets the pager's page; a page change recolors the tabs, shows the
 * top-right button for the first page and hides it for the others, and slides the underline from
 * the previous page's offset. An intent extra "Address" equal to "address" in any case opens the
 * second page. Clicks on the listened views and touches on the body hide the soft keyboard after a
 * short delay. It also offers progress-dialog helpers and passes matching activity results to the
 * social SDK's sign-in handler.
 */
package com.rensafen.belneto.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.MyProgressDialog;
import com.rensafen.belneto.fragment.PersonAddressFragment;
import com.rensafen.belneto.fragment.PersonBindFragment;
import com.rensafen.belneto.fragment.PersonMessageFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息 主界面
 */
public class PersonMessage extends FragmentActivity {
	
	private Button back;
	private TextView title;
	/**
	 * underline is the bar that slides; underline2 marks the second tab only when the screen opens
	 * there, and every page change clears it.
	 */
	private TextView tab1,tab2,tab3,underline,underline2;
	private Button mbt_right;
	private ViewPager body;
	private LinearLayout pbody;
	private MyProgressDialog mprogressDialog;
	
	private PersonMessageFragment mf1;
	private PersonAddressFragment mf2;
	private PersonBindFragment mf3;
	/**
	 * Page order 0, 1, 2 matches tab1, tab2 and tab3 in the click handler and in onPageSelected.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	/**
	 * The horizontal gap between the left edges of tab1 and tab2, measured again on every page
	 * change.
	 */
	private int twidth = 0;
	/**
	 * The page selected before the current one; the underline animation starts from its offset.
	 */
	private int last_page = 0;
	/**
	 * Fetched with the "third_bind" key when the activity is built; onActivityResult asks its
	 * config for a handler.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("third_bind");	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_person);
		initView();
		setListener();
	}

	private void initView(){
		back = (Button)findViewById(R.id.bt_top_back);
		title = (TextView)findViewById(R.id.tv_top_title);
		mbt_right = (Button)findViewById(R.id.bt_top_right);
		pbody = (LinearLayout)findViewById(R.id.ll_my_person_body);
		tab1 = (TextView)findViewById(R.id.tv_person_message);
		tab2 = (TextView)findViewById(R.id.tv_person_address);
		tab3 = (TextView)findViewById(R.id.tv_person_bind);
		underline = (TextView)findViewById(R.id.tv_person_underline);
		underline2 = (TextView)findViewById(R.id.tv_person_underline2);
		body = (ViewPager)findViewById(R.id.vp_person_body);
		
		title.setText("\u4e2a\u4eba\u4fe1\u606f");
		mbt_right.setText("\u8054\u7cfb\u5ba2\u670d");
		mbt_right.setTextColor(Color.parseColor("#FF6599"));
		mbt_right.setBackgroundResource(R.drawable.bt_lightred2);
		mbt_right.setVisibility(View.VISIBLE);
		
		mf1 =  new PersonMessageFragment() ;
		mf2 =  new PersonAddressFragment();
		mf3 =  new PersonBindFragment();
		
		list.add(mf1);
		list.add(mf2);
		list.add(mf3);
		
		body.setAdapter(new MyViewPageAdapter(getSupportFragmentManager()));
		body.setOnPageChangeListener(listener);
		
		pbody.setOnTouchListener(touchListener);
		body.setPageMargin(getResources().getDimensionPixelSize(R.dimen.apage_margin_width));
		body.setPageMarginDrawable(R.color.white);
		
		Intent intent = getIntent();
		
		// Swapping the colors shows underline2 under the second tab at once, before any slide has
		// run.
		if(intent.getExtras() != null &&  !TextUtils.isEmpty(intent.getExtras().getString("Address")) ){
			if("address".equalsIgnoreCase(intent.getExtras().getString("Address"))){
				body.setCurrentItem(1);
				underline.setBackgroundResource(R.color.my_lightgray1);
				underline2.setBackgroundResource(R.color.lightred);
			}
		}
	}
	
	private void setListener() {
		back.setOnClickListener(onClick);
		tab1.setOnClickListener(onClick);
		tab2.setOnClickListener(onClick);
		tab3.setOnClickListener(onClick);
		mbt_right.setOnClickListener(onClick);
	}
	
	public void createDlg() {
		// Closing first and then reusing one dialog instance means repeated calls show a single
		// dialog, which cannot be cancelled; nothing is shown while the activity is finishing.
		closeDlg();
		if (!isFinishing()) {
			if (mprogressDialog == null) {
				mprogressDialog = new MyProgressDialog(this);
			}
			if (!mprogressDialog.isShowing()) {
				mprogressDialog.setCancelable(false);
				mprogressDialog.show();
			}
		}
	}
	
	public void closeDlg() {
		if (mprogressDialog != null) {
			// Dismissal is skipped while the activity is finishing.
			if (!isFinishing() && mprogressDialog.isShowing()) {
				mprogressDialog.dismiss();
			}
		}
	}
	
	private View.OnTouchListener touchListener =  new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch to the body's normal handling; this only hides the
			// keyboard.
			onFocusChange(false, v);
			return false;
		}
	};
	
	private View.OnClickListener onClick =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onFocusChange(false, v);
			switch (v.getId()) {
			case R.id.bt_top_back:
				finish();
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
				break;
			case R.id.bt_top_right:
				// The empty catch means the button does nothing if the URL cannot be opened, for
				// example when no app handles ACTION_VIEW.
				try {
					final String url = getResources().getString(R.string.help_qq_url);
					startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
				}
				break;
			case R.id.tv_person_message:
				body.setCurrentItem(0);
				break;
			case R.id.tv_person_address:
				body.setCurrentItem(1);
				break;
			case R.id.tv_person_bind:
				body.setCurrentItem(2);
				break;
			}
		}
	};
	
	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(final int position) {
			
			// Measured here rather than in onCreate because tab positions are known only after
			// layout.
			initWidth();
			
			underline.setBackgroundResource(R.color.lightred);
			underline2.setBackgroundResource(R.color.transparent0);
			
			TranslateAnimation animation = null;
			
			if(position == 0){
				mbt_right.setVisibility(View.VISIBLE);
				tab1.setTextColor(Color.parseColor("#FF6599"));
				tab2.setTextColor(Color.parseColor("#6C6C6C"));
				tab3.setTextColor(Color.parseColor("#6C6C6C"));
				
				// Offsets are multiples of twidth: with twidth = 200, going from page 2 to page 0
				// slides from 400 to 0.
				if (last_page == 1) {
					animation = new TranslateAnimation(twidth , 0, 0, 0);
				} else if (last_page == 2) {
					animation = new TranslateAnimation(twidth * 2, 0, 0, 0);
				}
			}else if( position == 1){
				mbt_right.setVisibility(View.GONE);
				tab1.setTextColor(Color.parseColor("#6C6C6C"));
				tab2.setTextColor(Color.parseColor("#FF6599"));
				tab3.setTextColor(Color.parseColor("#6C6C6C"));
				
				if (last_page == 0) {
					animation = new TranslateAnimation(0, twidth, 0, 0);
				} else if (last_page == 2) {
					animation = new TranslateAnimation(twidth * 2, twidth, 0, 0);
				}
			}else if( position == 2){
				mbt_right.setVisibility(View.GONE);
				tab1.setTextColor(Color.parseColor("#6C6C6C"));
				tab2.setTextColor(Color.parseColor("#6C6C6C"));
				tab3.setTextColor(Color.parseColor("#FF6599"));
				
				if (last_page == 0) {
					 animation = new TranslateAnimation(0, twidth *2, 0, 0);
				 } else if (last_page == 1) {
					 animation = new TranslateAnimation(twidth, twidth *2, 0, 0);
				 }
			}
			 // Stored before the animation starts, so the next selection starts from this page;
			 // setFillAfter keeps the underline at its end offset.
			 last_page = position;
			 animation.setFillAfter(true);
			 animation.setDuration(400);
			 underline.startAnimation(animation);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	private void initWidth(){
		int[] positon1 = new int[2];
		int[] positon2 = new int[2];
		
		tab1.getLocationInWindow(positon1);
		tab2.getLocationOnScreen(positon2);
		
		// Example: tab1 at x = 0 and tab2 at x = 240 give twidth = 240.
		twidth = positon2[0] - positon1[0];
	}
	
	private class MyViewPageAdapter extends FragmentPagerAdapter{

		public MyViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the pre-built fragment instances from list instead of creating new ones.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	
	private void onFocusChange(final boolean hasFocus,final View v) {
		final boolean isFocus = hasFocus;
		// The 100 ms delay lets the touch or click finish before the keyboard is changed. Both
		// callers pass false, so the hide branch runs.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// A result is forwarded only when the social SDK has a handler for the request code and
		// that code is 5668.
		if (ssoHandler != null && requestCode == 5668 ) {
			if( 0 ==  resultCode ){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}else{			 
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
