/*
 * Splash screen that shows a launch image, animates it, then moves on to MainActivity. The image
 * comes from a file path in the "img" extra, or a built-in drawable when that path is empty or
 * missing. A timed message goes home after 5 seconds. A tap, possible only when the file exists
 * and a "url" extra is present, goes home at once and may queue a follow-up screen through the
 * same handler. The isOnClick flag, shared by the tap listener and the handler, stops the timer
 * from opening MainActivity a second time.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 开始动画
 */
public class ActivityActivity extends Activity {

	// handler标识
	private final int GoHome 		= 1000;
	/**
	 * Message codes: GoHome comes from the 5 second timer, while GoShake and GoActivity are queued
	 * by a tap.
	 */
	private final int GoShake 	= 1001;
	private final int GoActivity 	= 1002;
	// 图片View
	private ImageView miv_image;
	// 活动名字
	private String mName;
	// 活动url
	private String mUrl;
	// 类型
	private int mType = -1;
	// 是否是点击操作
	private boolean isOnClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		miv_image = (ImageView) findViewById(R.id.iv_activity_image);

		Intent intent = getIntent();
		String img = intent.getStringExtra("img");
		// 设置启动页面图片
		if (!TextUtils.isEmpty(img)) {
			File file = new File(img);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(img);
				miv_image.setImageBitmap(bitmap);

				mName = intent.getStringExtra("name");
				mUrl = intent.getStringExtra("url");
				// The type arrives as a string extra and selects the tap branch. For example, "2"
				// leads to the shake screen. Without the image file, mType stays -1.
				mType = Integer.parseInt(intent.getStringExtra("type"));

				// The listener is attached only here, so a missing file or an empty url leaves the
				// screen waiting for the timer.
				if (!TextUtils.isEmpty(mUrl)) {
					// 添加监听
					miv_image.setOnClickListener(onClick);
				}
			}else {
				// 添加默认图片
				miv_image.setImageResource(R.drawable.activity);
			}
		}else{
			// 添加默认图片
			miv_image.setImageResource(R.drawable.activity);
		}

		// 添加动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.amplification);
		// Keeps the last frame of the scale animation instead of snapping back when it ends.
		anim.setFillAfter(true);
		miv_image.startAnimation(anim);

		// 发送延时跳转
		handler.sendEmptyMessageDelayed(GoHome, 5000);
	}

	/**
	 * Runs on the main looper, so messages queued before finish() are still handled afterwards and
	 * start their screen on top of MainActivity.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = null;
			switch (msg.what) {
			case GoHome:
				// When true, a tap has already opened MainActivity, so this skips a second start.
				if (!isOnClick) {
					startIntent(MainActivity.class);
				}
				break;
			case GoShake:
				intent = new Intent(ActivityActivity.this, ShakeActivity.class);
				startActivity(intent);
				break;
			case GoActivity:
				// The detail screen receives the name and url in a Bundle under "goods", with type
				// fixed to "0".
				intent = new Intent(ActivityActivity.this, GoodsDetailActivity.class);
				Bundle bd = new Bundle();
				bd.putString("name", mName);
				bd.putString("item_url", mUrl);
				bd.putString("type", "0");
				intent.putExtra("goods", bd);
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 监听事件
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.iv_activity_image){
				// Blocks further taps while the transition is under way.
				miv_image.setClickable(false);

				// 0 goes home and opens goods detail 1 s later. 1 and 9 set a flag on
				// MyApplication, then go home. 2 goes home and opens the shake screen 1 s later.
				// Any other value opens nothing.
				switch (mType) {
				case 0:
					isOnClick = true;
					startIntent(MainActivity.class);
					handler.sendEmptyMessageDelayed(GoActivity, 1000);
					break;
				case 1:
					MyApplication.IS_START_SEC = true;
					isOnClick = true;
					startIntent(MainActivity.class);
					break;
				case 2:
					isOnClick = true;
					startIntent(MainActivity.class);
					handler.sendEmptyMessageDelayed(GoShake, 1000);
					break;
				case 9:
					MyApplication.IS_JIU = true;
					isOnClick = true;
					startIntent(MainActivity.class);
					break;
				default:
					break;
				}
				
				// Runs for every type, so an unknown type closes the splash with no new screen.
				finish();
				overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
			}
		}
	};

	/**
	 * 跳转到新的页面
	 * 
	 * @param cla
	 */
	private void startIntent(Class<?> cla) {
		Intent intent = new Intent(this, cla);
		// If MainActivity is already in the task, the activities above it are cleared rather than
		// a copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
		finish();
	}

	/**
	 * 监听是否返回退出整个应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back so the splash cannot be left early.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing, paired with the calls in onPause.
		MobclickAgent.onPageStart("开始动画2");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("开始动画2");
		MobclickAgent.onPause(this);
	}
}
