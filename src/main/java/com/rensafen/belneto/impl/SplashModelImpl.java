/*
 * Decides where the splash screen leads. jumpActivity reads the "Users" preferences. On a first
 * launch it posts a delayed guide message. Otherwise it starts a user-info refresh when a session
 * is stored, and it fetches a wallpaper ad description. The ad image is downloaded on a worker
 * thread and cached as splash.jpg, and its details are passed to the activity page. A failed fetch
 * or download posts a main-page message. mActivity is set only by jumpActivity, so every handler
 * message and network callback depends on that call having run first.
 */
package com.rensafen.belneto.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.ui.ActivityActivity;
import com.rensafen.belneto.activity.GuideAct;
import com.rensafen.belneto.activity.MainActivity;
import com.belneto.app.entity.ActivityImage;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.belneto.app.AppPaths;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SplashModelImpl {
	
	/**
	 * Message codes read by handler. Each code maps to one destination activity.
	 */
	private final static int GoGuide = 1001;
	private final static int GoActivity = 1002;
	private final static int GoMain = 1003;
	private Activity mActivity;
	/**
	 * 页面跳转
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other what value matches no case and starts nothing.
			switch (msg.what) {
			// 引导页
			case GoGuide:
				startIntent(GuideAct.class);
				break;
			// 活动页
			case GoActivity:
				startIntent(ActivityActivity.class);
				break;
			// 首页
			case GoMain:
				startIntent(MainActivity.class);
				break;
			}
		}
	};
	private void startIntent(Class<?> cla){
		Intent intent=new Intent(mActivity,cla);
		// CLEAR_TOP makes the system finish any activities stacked above an existing instance of
		// the target, instead of piling another copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
	}
	
	
	/**
	 * 获取广告图片
	 */
	private void getActivityImage(){
		// A cache time of 0 stops a stale ad list from being reused. Overriding onFailure replaces
		// the base handling, so a network error and an unparseable body both wait 3000 ms and then
		// go to the main page.
		HttpFactory.doGet("http://a.deals.example/home/m?target=android&v=275&act=wallpaper_v2_6", null, 0, new HttpResponseCallBack<String>(mActivity) {
			
			@Override
			public void onResult(ResponseBean result) {
				// On success, the download in getImage decides the next page, so no timed jump is
				// posted here.
				if(result.getStatus().isSucceed()){
					ActivityImage iBean = (ActivityImage) JsonUtils.jsonToObject(result.getData(), ActivityImage.class);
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
	
	/**
	 * 从网络获取图片，本地缓存
	 * 
	 * @param urladdr
	 * @return
	 */
	private Bitmap loadImageFromNetwork(String urladdr) {
		// Any failure in open, decode or compress is caught by the outer catch, so it returns
		// null. A write error is caught in the inner block, so the decoded bitmap is still
		// returned.
		Bitmap bitmap = null;
		try {
			URL url = new URL(urladdr);
			InputStream is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			File imageDir = new File(AppPaths.IMAGES_DIR);
			if(!imageDir.exists()){
				imageDir.mkdirs();
			}
			// The fixed name means each download overwrites the last one. The path is joined
			// without a separator, so IMAGES_DIR must end with one.
			File imageFile = new File(AppPaths.IMAGES_DIR + "splash.jpg");
			try {
				FileOutputStream bos = new FileOutputStream(imageFile);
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
	
	private void getImage(final ActivityImage iBean){
		// Runs off the main thread because openStream does blocking network I/O, which Android
		// refuses on the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Bitmap bitmap = loadImageFromNetwork(iBean.img);
				// A failed download goes to the main page at once, without the 3000 ms delay used
				// for fetch errors.
				if(bitmap == null){
					handler.sendEmptyMessage(GoMain);
				} else {
					// The "img" extra carries the local cached file path, not the remote image
					// URL.
					Intent intent = new Intent(mActivity, ActivityActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", iBean.name);
					bundle.putString("img", AppPaths.IMAGES_DIR + "splash.jpg");
					bundle.putString("url", iBean.url);
					bundle.putString("type", iBean.type);
					bundle.putString("id", iBean.id);
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
				}
			}
		}).start();
	}
	
	/**
	 * 如果有登录就更新用户信息
	 * @param uid
	 * @param sid
	 */
	private void userLogin(String uid, String sid) {
		// The callback ignores the result. The useful effect is inside belneto_user_info, which
		// calls p.doOnline on success.
		HttpFactory.belneto_user_info(mActivity, uid, sid, new HttpFactory.UserInfoCallback() {
			
			@Override
			public void callback(Person p, String msg) {
			}
		});
	}
	/**
	 * 跳转页面，首次启动进入引导页；
	 * 否则如有登录信息先更新用户信息，再获取广告页
	 */
	public void jumpActivity(Activity activity) {
		this.mActivity = activity;
		SharedPreferences preferences = activity.getSharedPreferences("Users", 0);
		// A missing key counts as a first launch. JavaScriptinterface.startActivity later stores
		// false.
		boolean isFirst = preferences.getBoolean("isFirst", true);
		String uid = preferences.getString("uid", null);
		String sid = preferences.getString("sid", null);

		if (isFirst) {
			// A first launch waits 2000 ms before the guide and skips the ad fetch entirely.
			handler.sendEmptyMessageDelayed(GoGuide, 2000);
		} else if (uid != null &&uid.length()>0&& sid != null&&sid.length()>0) {
			userLogin(uid, sid);
			getActivityImage();
		} else {
			getActivityImage();
		}
	}

}
