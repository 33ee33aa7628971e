/*
 * Decides where the app goes after the splash screen. The jumpActivity method reads the "Users"
 * preferences. A first launch goes to the guide after two seconds. Otherwise the app fetches
 * promotional image info, and a successful fetch downloads and saves the image on a background
 * thread, then opens the promotional activity with the details as extras. Any request or parse
 * failure instead posts GoMain to the handler after three seconds. A screen diagonal of at least 7
 * inches sets is_land, which makes every jump use the L_ activity variants except the guide.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.land.L_ActivityAct;
import com.rensafen.belneto.activity.land.L_MainAct;
import com.rensafen.belneto.bean.ImageBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.constant.Constant;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.rensafen.belneto.util.JSONUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * @功能描述: 应用进入主界面,判断是引导还是直接进入主界面
 */
public class SplashAct extends BaseActivity {

	/**
	 * Set to true only in initView when isPad reports a tablet; the handler and getImage read it
	 * to choose between the phone and L_ activities.
	 */
	private boolean is_land = false;
	// 跳转activity
	private static final int GoAct = 101;
	// 跳到app的主界面
	private static final int GoMain = 102;
	// 跳到app的引导界面
	private static final int GoGuide = 103;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message codes GoAct, GoMain and GoGuide are posted by jumpActivity,
			// getActivityImage and getImage; any other code is ignored.
			switch (msg.what) {
			case GoAct:
				if (!is_land) {
					goActivity(ActivityActivity.class, null);
				} else {
					goActivity(L_ActivityAct.class, null);
				}
				break;
			case GoMain:
				if (!is_land) {
					goActivity(MainActivity.class, null);
				} else {
					goActivity(L_MainAct.class, null);
				}
				break;
			case GoGuide:
				if (!is_land) {
					goActivity(GuideAct.class, null);
				} else {
					goActivity(GuideAct.class, null);
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initView() {
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.activity_splash);
		if (isPad() != false) {
			is_land = true;
			initScreen(0);
		}
	}

	@Override
	public void setView() {
		setPageName(R.string.start_animation1);
		jumpActivity();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void Click(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the user cannot leave the splash while a delayed jump
		// or download is still pending; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * @功能描述:是否是平板
	 */
	private boolean isPad() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// widthPixels is an int and xdpi a float, so this is float division giving inches. For
		// example, 1080 px at 480 dpi is 2.25 in and 1920 px at 480 dpi is 4 in, giving
		// sqrt(5.0625 + 16) ≈ 4.59, a phone. A screen of 1280 x 800 at 160 dpi gives sqrt(64 + 25)
		// ≈ 9.43, a pad.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y);
		// 大于7尺寸则为Pad
		if (screenInches >= 7.0) {
			return true;
		}
		return false;
	}

	/**
	 * @功能描述: 获取活动图片
	 */
	private void getActivityImage() {
		String url = "http://api.shop.example/home/m?target=android&v=275&act=wallpaper_v2_6";
		HttpFactory.doGet(url, null, 0, new HttpResponseCallBack<String>(
				mContext) {
			@Override
			public void onResult(ResponseBean result) {
				// Only a successful status leads to the image download; a non-success status and a
				// transport failure both fall back to the main screen after 3000 ms.
				if (result.getStatus().isSucceed()) {
					ImageBean iBean = JSONUtil.json2Object(result.getData(),
							ImageBean.class);
					getImage(iBean);
				} else {

					handler.sendEmptyMessageDelayed(GoMain, 3000);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				handler.sendEmptyMessageDelayed(GoMain, 3000);
			}
		});
	}

	/** 获取网落图片资源 **/
	private Bitmap loadImageFromNetwork(String urladdr) {
		Bitmap bitmap = null;
		try {

			// This blocks on the network and file system, so it is called only from the thread in
			// getImage. Any exception is caught, leaving bitmap null when the open or decode
			// fails. An IOException while saving still returns the decoded bitmap.
			URL url = new URL(urladdr);
			InputStream is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			File file = new File(Constant.IMAGE_DIR);

			if (!file.exists()) {
				file.mkdirs();
			}
			// Each run overwrites the same splash.jpg, and getImage passes exactly this path on to
			// the next activity.
			File imagefile = new File(Constant.IMAGE_DIR + "splash.jpg");
			try {
				FileOutputStream bos = new FileOutputStream(imagefile);
				// 以JPEG格式保存到本地
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void getImage(final ImageBean iBean) {
		// Android forbids network access on the main thread, so the download runs on a plain
		// background thread.
		new Thread(new Runnable() {
			public void run() {

				Bitmap bitmap = loadImageFromNetwork(iBean.getImg());
				if (bitmap == null) {
					// A missing image jumps to the main screen at once, with no 3000 ms delay.
					handler.sendEmptyMessage(GoMain);
				} else {
					Intent intent = new Intent();
					if (!is_land) {
						intent.setClass(mContext, ActivityActivity.class);
					} else {
						intent.setClass(mContext, L_ActivityAct.class);
					}
					Bundle bundle = new Bundle();
					bundle.putString("name", iBean.getName());
					// The next activity receives the path of the saved file rather than the bitmap
					// itself.
					bundle.putString("img", Constant.IMAGE_DIR + "splash.jpg");
					bundle.putString("url", iBean.getUrl());
					bundle.putString("type", iBean.getType());
					bundle.putString("id", iBean.getId());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.out_alpha,
							R.anim.enter_alpha);
				}
			}

		}).start();
	}

	/**
	 * @功能描述: 用户登录
	 */
	private void userLogin(String uid, String sid) {
		// Sends the stored uid and sid to the user-info request; the callback does nothing with
		// the returned person or message.
		HttpFactory.belneto_user_info(mContext, uid, sid,
				new HttpFactory.UserInfoCallback() {

					@Override
					public void callback(Person p, String msg) {

					}
				});
	}

	/**
	 * 
	 * @功能描述: 跳转页面
	 */
	private void jumpActivity() {
		SharedPreferences preferences = getSharedPreferences("Users",
				Context.MODE_PRIVATE);
		// A missing "isFirst" entry counts as true, so a fresh install always sees the guide
		// first. A stored uid and sid that are both non-empty also trigger userLogin, but both
		// remaining branches still load the promotional image.
		boolean isFirst = preferences.getBoolean("isFirst", true);
		String uid = preferences.getString("uid", null);
		String sid = preferences.getString("sid", null);

		if (isFirst) {
			handler.sendEmptyMessageDelayed(GoGuide, 2000);
		} else if (uid != null && uid.length() > 0 && sid != null
				&& sid.length() > 0) {
			userLogin(uid, sid);
			getActivityImage();
		} else {
			getActivityImage();
		}
	}

}
