/*
 * Shows a promotional image for three seconds with a countdown on a skip label, then moves to
 * MainTabAct with a fade. The image comes as an ActivityImage extra and is loaded from a local
 * file path, then zoomed by an animation; a missing file closes the screen at once. Tapping skip
 * leaves early. Tapping the image uses the image's numeric type to choose which page to open
 * before finishing.
 */
package com.belneto.app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.R;
import com.umeng.analytics.MobclickAgent;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.util.StringUtils;
import com.belneto.app.entity.ActivityImage;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.activity.RechargeAct;

import java.io.File;

public class ActivityAct extends BaseActivity {

	private ActivityImage mImage;

	@Bind(R.id.tv_activity_skip)
	TextView mtv_skip;
	@Bind(R.id.iv_activity_image)
	ImageView miv_image;

	/**
	 * Three seconds in one-second ticks; the label shows whole seconds left, so 2,400 ms remaining
	 * reads as 2.
	 */
	private CountDownTimer mTimer = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			mtv_skip.setText(millisUntilFinished / 1000 + "s跳过");
		}

		@Override
		public void onFinish() {
			mtv_skip.setText("1s跳过");
			startIntent(MainTabAct.class);
			finish();
			ActivityAct.this.overridePendingTransition(R.anim.out_alpha,
					R.anim.enter_alpha);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MyApplication.string(R.string.activity_page)); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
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
		// Cancelling stops onFinish from opening MainTabAct after this screen is gone; clearing
		// the drawable drops the view's reference to the decoded bitmap.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (miv_image != null) {
			if (miv_image.getDrawable() != null) {
				miv_image.setImageDrawable(null);
			}
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_activity);
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		mtv_skip.setBackgroundResource(R.drawable.shape_skip_bg);
		// A null extra leaves the image empty while the countdown still runs.
		mImage = (ActivityImage) getIntent().getSerializableExtra("image_key");
		setImage();
		mTimer.start();
	}

	@SuppressWarnings("deprecation")
	private void setImage() {
		if (mImage != null) {
			String img = mImage.img;
			if (!TextUtils.isEmpty(img) && new File(img).exists()) {
				Bitmap bm = BitmapFactory.decodeFile(img);
				try {
					miv_image.setImageBitmap(bm);
				} catch (OutOfMemoryError e) {
					LogUtils.d("内存泄漏了");
				}
				Animation loadAnimation = AnimationUtils.loadAnimation(this,
						R.anim.amplification);
				// setFillAfter keeps the view at the animation's end state once it finishes.
				loadAnimation.setFillAfter(true);
				miv_image.startAnimation(loadAnimation);
			} else {
				finish();
			}
		}
	}

	@Override
	public void setListener() {
		mtv_skip.setOnClickListener(onClick);
		miv_image.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_activity_skip:
			mTimer.cancel();
			startIntent(MainTabAct.class);
			finish();
			overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
			break;
		case R.id.iv_activity_image:
			mTimer.cancel();
			// A null or non-numeric type makes Integer.valueOf throw, as does any failure inside
			// dealWith; both fall back to plain MainTabAct.
			String type = mImage.type;
			try {
				int t = Integer.valueOf(type);
				dealWith(t);
			} catch (Exception e) {
				startIntent(MainTabAct.class);
			}
			// The screen closes on every tap of the image, whatever page was opened.
			finish();
			overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
			break;
		}
	}

	/**
	 * 根据活动图片的类型跳转到对应页面
	 *
	 * @param type
	 *            活动图片的类型
	 */
	private void dealWith(int type) {

		String name = mImage.name;
		String url = mImage.url;
		LogUtils.d("type:" + type + "   name:" + name + "  url:" + url);
		Bundle b;
		// Types 1, 3, 4 and 8 and any other unlisted value fall to default and only open
		// MainTabAct.
		switch (type) {
		case 0:
			startIntent(MainTabAct.class);
			b = new Bundle();
			b.putString("name", name);
			b.putString("url", url);
			postStart(GoodsDetailsAct.class, b);
			startIntent(MainTabAct.class);

			break;

		// Type 2 builds the url with StringUtils.buildUrl and passes type 4; MyApplication.is_x5
		// chooses WebX5Act over WebAct.
		case 2:
			b = new Bundle();
			b.putString("name", name);
			b.putString("url", StringUtils.buildUrl(url));
			b.putInt("type", 4);
			if (MyApplication.is_x5) {
				postStart(WebX5Act.class, b);
			} else {
				postStart(WebAct.class, b);
			}
			startIntent(MainTabAct.class);
			break;

		case 5:
			b = new Bundle();
			// MainTabAct opens on its second tab.
			b.putString("type", "2");

			startIntent(MainTabAct.class, b);

			break;

		case 6:
			// Type 6 differs from 7 only by adding is_latest "1" to the prize detail bundle.
			b = new Bundle();
			b.putString("id", mImage.id);
			b.putString("is_latest", "1");
			postStart(PrizeDetailAct.class, b);
			startIntent(MainTabAct.class);
			break;

		case 7:
			b = new Bundle();
			b.putString("id", mImage.id);
			postStart(PrizeDetailAct.class, b);
			startIntent(MainTabAct.class);

			break;
		case 9:
			// Type 9 opens the goods list with a fixed cid of "32" and a title from resources.
			b = new Bundle();
			b.putString("title", MyApplication.string(R.string.jiukuaijiu));
			b.putString("cid", "32");
			postStart(GoodsListAct.class, b);
			startIntent(MainTabAct.class);

			break;

		case 10:
			// Type 10 sends a logged-out user to LoginAct instead of RechargeAct.
			if (Person.isLogin()) {
				postStart(RechargeAct.class);
			} else {
				postStart(LoginAct.class);
			}
			startIntent(MainTabAct.class);
			break;
		case 11:
			// Type 11 passes its own number as MainTabAct's type extra.
			b = new Bundle();
			b.putString("type", "11");

			startIntent(MainTabAct.class, b);
			break;
		case 12:
			startIntent(MainTabAct.class);
			postStart(ShakeActivity.class);
			startIntent(MainTabAct.class);
			break;
		default:
			startIntent(MainTabAct.class);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 点击返回键什么都不做
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With back consumed, the timer, the skip label and the image are the only ways off
			// this screen.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
