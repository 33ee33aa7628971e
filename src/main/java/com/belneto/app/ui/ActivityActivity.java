/*
 * Shows a full-screen promotional image read from a file path in the intent extras and counts down
 * three seconds on a skip label before moving on to MainTabAct. onCreate reads the extras, decodes
 * the image, and arms the tap listener and the CountDownTimer. The timer's onFinish, a skip tap or
 * an image tap each leave through startIntent, which finishes this activity. An image tap picks a
 * route from mType and may queue a delayed handler message that opens a further page. The image's
 * clickable flag is shared with onDestroy, which uses it to decide whether those queued messages
 * are kept.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.base.SystemBarTintManager;
import com.belneto.app.util.AppUtils;
import com.rensafen.belneto.activity.RechargeAct;

import java.io.File;

/**
 * 活动页面
 */
public class ActivityActivity extends Activity {

	ImageView miv_image;
	TextView mtv_skip;
	/**
	 * Name and link taken from the extras; the handler forwards them to the detail and web pages.
	 */
	String mName, mUrl;

	/**
	 * Message codes for the handler; image-tap routes send one of these 800 ms after opening
	 * MainTabAct.
	 */
	private final int GoShake = 1001, GoShake2 = 1004, GoActivity = 1002,
			GoSec = 1003, GoSec2 = 1005, GoRecharge = 1006, GoJIU = 1007,
			GoWeb = 1008;
	/**
	 * Route selector from the "type" extra; it stays -1 unless the extras supply one.
	 */
	int mType = -1;
	/**
	 * Record id from the extras, forwarded to PrizeDetailAct.
	 */
	String id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);

		miv_image = (ImageView) findViewById(R.id.iv_activity_image);
		mtv_skip = (TextView) findViewById(R.id.tv_activity_skip);
		mtv_skip.setBackgroundResource(R.drawable.shape_skip_bg);


		String img = null;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			img = data.getString("img");
		}

		// With no extras, or an empty or nonexistent image path, the page finishes at once.
		if (TextUtils.isEmpty(img)) {
			finish();
		} else {
			if (!new File(img).exists()) {
				finish();
			} else {
				// The file is decoded on the main thread, and an OutOfMemoryError from
				// setImageBitmap also finishes the page.
				Bitmap map = BitmapFactory.decodeFile(img);
				try {
					miv_image.setImageBitmap(map);
				} catch (java.lang.OutOfMemoryError e) {
					finish();
				}
				mName = data.getString("name");
				mUrl = data.getString("url");
				// parseInt needs a decimal string here; "8", for example, makes an image tap open
				// the web route that requires a login.
				mType = Integer.parseInt(data.getString("type"));
				id = data.getString("id");
				
				// The image is made tappable only after the image is shown and these extras are
				// read, so every mType route has its values.
				miv_image.setOnClickListener(onClick);
			}
		}

		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.amplification);
		// setFillAfter keeps the zoomed state once the animation ends instead of snapping back.
		anim.setFillAfter(true);
		miv_image.startAnimation(anim);
		
		timer.start();
		// The label starts at 3s to match the 3000 ms timer until the first tick replaces it.
		mtv_skip.setText(3+"s跳过");
		mtv_skip.setOnClickListener(onClick);

	}

	/**
	 * On KitKat and later, makes the status bar translucent and then tints it with a transparent
	 * color through SystemBarTintManager.
	 */
	protected void initSystemBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.transparent0);
	}

	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * CLEAR_TOP closes any activities stacked above an existing cls instance; this page then
	 * finishes, and the fade pair replaces the default transition.
	 */
	final void startIntent(Class<?> cls) {
		Intent i = new Intent(this, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
	}

	/**
	 * Same as the one-argument form, but copies bundle into the intent when it is not null; route
	 * 5 uses this to pass type "2".
	 */
	final void startIntent(Class<?> cls, Bundle bundle) {
		Intent i = new Intent(this, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the user can leave only by waiting, skipping or tapping the image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page statistics; onPageStart and onResume here pair with onPageEnd and onPause in
		// onPause.
		MobclickAgent.onPageStart(MyApplication.string(R.string.activity_page));
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyApplication.string(R.string.activity_page));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onFinish from calling startIntent after the page is gone.
		if(timer != null){
			timer.cancel();
		}
		miv_image.setBackgroundResource(0);
		// Dropping the bitmap reference lets the decoded image be released with the page.
		miv_image.setImageBitmap(null);
		// After an image tap the delayed follow-up page is kept; otherwise pending messages are
		// cleared.
		if (handler != null && miv_image.isClickable()) {
			handler.removeCallbacksAndMessages(null);
		}
		// Swaps in an empty layout so the image view is detached from the window.
		setContentView(R.layout.activity_null);
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GoShake:
				Intent intent = new Intent(ActivityActivity.this,
						ShakeActivity.class);
				startActivity(intent);
				break;
			case GoActivity:
				Intent intent1 = new Intent(ActivityActivity.this,
						GoodsDetailsAct.class);
				Bundle data1 = new Bundle();
				data1.putString("name", mName);
				data1.putString("url", mUrl);
				intent1.putExtras(data1);
				startActivity(intent1);
				break;
			case GoSec:
				Intent intent2 = new Intent(ActivityActivity.this,
						PrizeDetailAct.class);
				intent2.putExtra("id", id);
				intent2.putExtra("is_latest", "1");
				startActivity(intent2);
				break;
			case GoShake2:
				Person person = Person.getCurPerson();
				if (person.islogin()) {
					Intent intent4 = new Intent();
					if(MyApplication.is_x5){
						intent4.setClass(ActivityActivity.this, WebX5Act.class);
					}else{
						intent4.setClass(ActivityActivity.this, WebAct.class);
					}
					Bundle data4 = new Bundle();
					data4.putString("name", mName);
					data4.putString("url", mUrl + "\\imei\\"
							+ AppUtils.getMacAddress() + "\\uid\\"
							+ person.getUid() + "\\sid\\" + person.getSid()
							+ "\\");
					data4.putInt("type", 2);
					intent4.putExtras(data4);
					startActivity(intent4);
				} else {
					MainThreadToast.showToastRes(R.string.no_login);
					Intent intent3 = new Intent(ActivityActivity.this,
							LoginAct.class);
					startActivity(intent3);
				}
				break;
			case GoSec2:
				Intent intent5 = new Intent(ActivityActivity.this,
						PrizeDetailAct.class);
				intent5.putExtra("id", id);
				startActivity(intent5);
				break;
			case GoRecharge:
				// Recharge requires a login; without one, only LoginAct opens.
				if (Person.isLogin()) {
					Intent recharge = new Intent(ActivityActivity.this,RechargeAct.class);
					startActivity(recharge);
				} else {
					Intent recharge = new Intent(ActivityActivity.this,LoginAct.class);
					startActivity(recharge);
				}
				break;
				
			case GoJIU:
				Bundle data6 = new Bundle();
				data6.putString("title", MyApplication.string(R.string.jiukuaijiu));
				// Opens the goods list for category "32" under the jiukuaijiu title.
				data6.putString("cid", "32");
				Intent jiu_lo = new Intent(ActivityActivity.this,GoodsListAct.class);
				jiu_lo.putExtras(data6);
				startActivity(jiu_lo);
				break;
			case GoWeb:
				Intent intent6 = new Intent();
				if(MyApplication.is_x5){
					intent6.setClass(ActivityActivity.this, WebX5Act.class);
				}else{
					intent6.setClass(ActivityActivity.this, WebAct.class);
				}
				Bundle data7 = new Bundle();
				data7.putString("name", mName);
				// Unlike GoShake2, only the imei segment is appended and no login is checked.
				data7.putString("url", mUrl + "\\imei\\"+ AppUtils.getMacAddress() );
				data7.putInt("type", 4);
				intent6.putExtras(data7);
				startActivity(intent6);
				break;
			}
		}
	};

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This local id shadows the field id and holds the clicked view's id.
			int id = v.getId();
			if (id == R.id.iv_activity_image) {
				timer.cancel();
				// setClickable(false) is the signal onDestroy reads to keep the follow-up message,
				// and the removal first drops any message queued earlier.
				miv_image.setClickable(false);
				handler.removeCallbacksAndMessages(null);
				// Example: 6 opens MainTabAct and 800 ms later PrizeDetailAct with is_latest "1",
				// 7 does the same without is_latest, 5 and 11 pass a type extra to MainTabAct
				// instead, and any unlisted value only opens MainTabAct.
				switch (mType) {
				case 0:
					// With route 0 and an empty url, nothing is opened.
					if (TextUtils.isEmpty(mUrl)) {
						break;
					} else {
						startIntent(MainTabAct.class);
						handler.sendEmptyMessageDelayed(GoActivity, 800);
					}
					break;
				case 2:
					startIntent(MainTabAct.class);
					handler.sendEmptyMessageDelayed(GoShake, 800);
					break;
				case 5:
					Bundle data2 = new Bundle();
					data2.putString("type", "2");
					startIntent(MainTabAct.class, data2);
					break;
				case 6:
					startIntent(MainTabAct.class);
					handler.sendEmptyMessageDelayed(GoSec, 800);
					break;
				case 7:
					startIntent(MainTabAct.class);
					handler.sendEmptyMessageDelayed(GoSec2, 800);
					break;
				case 8:
					if (TextUtils.isEmpty(mUrl)) {
						break;
					} else {
						// Here the message is queued before finish(); it still fires because
						// onDestroy keeps the queue after an image tap.
						handler.sendEmptyMessageDelayed(GoShake2, 800);
						startIntent(MainTabAct.class);
					}
					break;
				case 9:
					handler.sendEmptyMessageDelayed(GoJIU, 800);
					startIntent(MainTabAct.class);
					break;
				case 10:
					startIntent(MainTabAct.class);
					handler.sendEmptyMessageDelayed(GoRecharge, 800);
					break;
				case 11:
					// Route 11 starts MainTabAct directly, without CLEAR_TOP or finish, so this
					// page stays beneath it.
					Intent intent11 = new Intent(ActivityActivity.this, MainTabAct.class);
					intent11.putExtra("type", "11");
					startActivity(intent11);
					break;
				case 12:
					startIntent(MainTabAct.class);
					handler.sendEmptyMessageDelayed(GoWeb, 800);
					break;
				default:
					startIntent(MainTabAct.class);
					break;
				}
			} else if (id == R.id.tv_activity_skip) {
				// Skip clears pending messages and the timer so that only MainTabAct opens.
				handler.removeCallbacksAndMessages(null);
				timer.cancel();
				startIntent(MainTabAct.class);
			}
		}
	};
	
	/**
	 * Ticks every 1000 ms over 3000 ms; the label shows whole seconds left because integer
	 * division truncates, so 1999 ms reads as 1s. onFinish then opens MainTabAct.
	 */
	CountDownTimer timer = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			mtv_skip.setText(millisUntilFinished/1000+"s跳过");
		}
		@Override
		public void onFinish() {
			mtv_skip.setText("1s跳过");
			startIntent(MainTabAct.class);
		}
	};

}
