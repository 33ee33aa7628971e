/*
 * Shows a launch advertisement image whose file path arrives in the intent extras, zooms it in,
 * and opens the main screen after five seconds unless the user taps first. setView copies the
 * name, url, id and numeric type from the extras into fields that Click and the handler read
 * later. Tapping the image cancels the timeout and opens the main screen. For several types it
 * also posts a message 800 ms later, which the handler turns into a second screen opened over the
 * main one. The skip text cancels the timeout and goes straight to the main screen.
 */
package com.rensafen.belneto.activity.land;

import com.belneto.app.util.AppUtils;
import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.AccountActivity;
import com.rensafen.belneto.activity.GoodsDetailActivity;
import com.rensafen.belneto.activity.LoginActivity;
import com.rensafen.belneto.activity.PrizeDetailActivity;
import com.belneto.app.ui.ShakeActivity;
import com.rensafen.belneto.activity.WebActivity;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.widget.MyToast;

import java.io.File;

/**
 * 启动广告页
 */
public class L_ActivityAct extends BaseActivity {


	private ImageView miv_image;// 广告图片
	private TextView mtv_skip;// 跳过
	private String mName;// 活动名
	private String mUrl;// 活动地址

	/**
	 * Message codes for the handler. setView posts only GoHome; Click posts the others.
	 */
	private final int GoHome = 1000;// 主页
	private final int GoShake = 1001;// 跳转到摇
	private final int GoShake2 = 1004;// 跳转到摇(玻璃项目)
	private final int GoActivity = 1002;// 跳转到活动
	private final int GoSec = 1003;// 跳转到秒杀

	private final int GoSec2 = 1005;// 跳转到秒杀(玻璃项目)
	private final int GoRecharge = 1006;// 跳转到充值

	/**
	 * Parsed from the "type" extra string. Click has cases for 0-2 and 5-11, and any other value
	 * falls to its default branch.
	 */
	private int mType = -1;// 类型 【0】=落地页 【1】=秒杀 【2】=摇一摇

	private String id = null;// 活动ID

	/**
	 * CLEAR_TOP clears activities above an existing target instance. finish closes this ad page,
	 * so the fade transition applies to the switch away from it.
	 */
	public void startIntent(Class<?> cla) {
		Intent intent = new Intent(this, cla);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the user on the ad until the timeout, a tap or skip.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the bitmap reference and swaps in an empty layout so the views release the ad
		// image.
		miv_image.setBackgroundResource(0);
		miv_image.setImageBitmap(null);
		setContentView(R.layout.activity_null);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GoHome:// 跳转到首页
				startIntent(L_MainAct.class);
				break;
			case GoShake:// 跳转到摇
				Intent intent1 = new Intent(L_ActivityAct.this, ShakeActivity.class);
				startActivity(intent1);
				break;
			case GoSec:// 跳转秒杀
				Intent intent2 = new Intent(L_ActivityAct.this, PrizeDetailActivity.class);
				intent2.putExtra("id", id);
				// Only this case sends "is_latest"; GoSec2 passes just the id.
				intent2.putExtra("is_latest", "1");
				startActivity(intent2);
				break;
			case GoActivity:// 跳转到活动
				Intent intent = new Intent(L_ActivityAct.this, GoodsDetailActivity.class);
				Bundle bd = new Bundle();
				bd.putString("name", mName);
				bd.putString("item_url", mUrl);
				// The values travel as a nested Bundle under the "goods" extra, not as flat
				// extras.
				bd.putString("type", "0");
				intent.putExtra("goods", bd);
				startActivity(intent);
				break;

			case GoShake2:// 跳转到摇(玻璃项目)

				Person p = Person.getCurPerson(L_ActivityAct.this);
				if (p.isLogin()) {

					Intent intent4 = new Intent(L_ActivityAct.this, WebActivity.class);
					intent4.putExtra("name", mName);
					mUrl = mUrl + "\\imei\\" + AppUtils.getMacAddress() + "\\" + "uid" + "\\"
							+ p.getUid() + "\\" + "sid" + "\\" + p.getSid() + "\\";
					intent4.putExtra("url", mUrl);

					startActivity(intent4);
				} else {
					// When not logged in, the url is left unchanged and only the login screen
					// opens.
					MyToast.showText(L_ActivityAct.this, "请先登录");
					Intent intent5 = new Intent(L_ActivityAct.this, LoginActivity.class);
					startActivity(intent5);
				}

				break;
			case GoSec2:// 跳转秒杀(玻璃项目)
				Intent intent5 = new Intent(L_ActivityAct.this, PrizeDetailActivity.class);
				intent5.putExtra("id", id);
				startActivity(intent5);
				break;
			case GoRecharge:// 跳转充值
				Intent intent6 = new Intent(L_ActivityAct.this, AccountActivity.class);
				startActivity(intent6);
				break;
			}
		};
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_activity);
		miv_image = (ImageView) findViewById(R.id.iv_activity_image);
		mtv_skip = (TextView) findViewById(R.id.tv_activity_skip);
	}

	@Override
	public void setView() {
		Bundle bundle = getIntent().getExtras();
		String img = null;
		if (bundle != null)
			img = bundle.getString("img");
		// Missing extras, an empty path or a nonexistent file all end in finish(). In those cases
		// no fields are read and no tap listener is attached.
		if (!TextUtils.isEmpty(img)) {
			File file = new File(img);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(img);
				miv_image.setImageBitmap(bitmap);
				mName = bundle.getString("name");
				mUrl = bundle.getString("url");
				// The type arrives as a string and is parsed into an int here.
				mType = Integer.parseInt(bundle.getString("type"));
				id = bundle.getString("id");
				miv_image.setOnClickListener(onClick);
			} else {
				finish();
			}
		} else {
			finish();
		}
		// 开始对imageview控件里的图片执行放大
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.amplification);
		// fillAfter keeps the image at its enlarged end state when the animation stops.
		animation.setFillAfter(true);
		miv_image.startAnimation(animation);

		// Five-second fallback to the main screen if the user does nothing.
		handler.sendEmptyMessageDelayed(GoHome, 5000);
		setActivityName(getString(R.string.start_animation2));
	}

	@Override
	public void setListener() {
		mtv_skip.setOnClickListener(onClick);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void Click(View v) {
		if (v.getId() == R.id.iv_activity_image) {
			// Disabling further taps stops a second tap from posting another delayed screen.
			miv_image.setClickable(false);
			handler.removeMessages(GoHome);
			switch (mType) {
			case 0:// 【0】=落地页
				// With an empty mUrl nothing starts; the timeout is already removed, so only the
				// skip text leaves the page.
				if (!TextUtils.isEmpty(mUrl)) {
					startIntent(L_MainAct.class);
					// Every case that posts an overlay screen sets this static to false, except
					// case 10.
					L_MainAct.is_show = false;
					handler.sendEmptyMessageDelayed(GoActivity, 800);
				}
				break;
			case 1:// 【1】=秒杀
				// Types 1 and 5 behave the same: set IS_START_SEC and open the main screen.
				MyApplication.IS_START_SEC = true;
				startIntent(L_MainAct.class);
				break;
			case 2:// 【2】=摇一摇
				startIntent(L_MainAct.class);
				L_MainAct.is_show = false;
				handler.sendEmptyMessageDelayed(GoShake, 800);
				break;
			case 5:// 首页秒杀
				MyApplication.IS_START_SEC = true;
				startIntent(L_MainAct.class);
				break;
			case 6:// 进入秒杀详情
				startIntent(L_MainAct.class);
				L_MainAct.is_show = false;
				handler.sendEmptyMessageDelayed(GoSec, 800);
				break;

			case 7:// 首页秒杀(玻璃项目)
				startIntent(L_MainAct.class);
				L_MainAct.is_show = false;

				handler.sendEmptyMessageDelayed(GoSec2, 800);
				break;
			case 8:// 直接摇(玻璃项目)
				if (!TextUtils.isEmpty(mUrl)) {
					startIntent(L_MainAct.class);
					L_MainAct.is_show = false;
					handler.sendEmptyMessageDelayed(GoShake2, 800);
				}
				break;
			case 9:// 火爆中奖首页
				MyApplication.IS_JIU = true;
				startIntent(L_MainAct.class);
				break;
			case 10:// 去充值
				startIntent(L_MainAct.class);
				handler.sendEmptyMessageDelayed(GoRecharge, 800);

				break;
			case 11:// 启动页指定数据
				// Unlike startIntent, this path adds no CLEAR_TOP flag, does not finish this page
				// and sets no transition; it passes "11" as the main screen's type extra.
				Intent intent = new Intent(this, L_MainAct.class);
				intent.putExtra("type", "11");
				startActivity(intent);
				break;
			default:// 启动页指定页面
				startIntent(L_MainAct.class);
				break;
			}
		} else if (v.getId() == R.id.tv_activity_skip) {
			// Cancels the timeout so the main screen is not started a second time.
			handler.removeMessages(GoHome);
			startIntent(L_MainAct.class);
		}
	}

}
