/*
 * Splash screen that waits briefly and then opens either the main tab screen or a promotional
 * image screen. On first launch it clears the first-run flag and goes to the main tabs after two
 * seconds. On later launches it checks a stored session when both uid and sid are saved, and it
 * requests the server config, whose image description becomes mImage. getImage then reuses a
 * cached image file, subject to a display interval measured from the stored "activity_time", or it
 * downloads the image. Delayed navigation goes through the handler messages GoAct and GoMain,
 * which onDestroy clears.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.R;
import com.umeng.a.a_2;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.AppPaths;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.ActivityImage;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.JsonUtils;

import java.io.File;

public class SplashAct extends BaseActivity {

	/**
	 * Handler message codes: GoAct opens the image screen through startAct, and GoMain opens the
	 * main tabs and closes the splash.
	 */
	private static final int GoAct = 1001;
	private static final int GoMain = 1002;

	/**
	 * Image description parsed from the config response; its img field is replaced with a local
	 * file path before the image screen opens.
	 */
	ActivityImage mImage;

	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			int what = msg.what;
			switch(what){
			case GoAct:
				startAct();
				break;
			case GoMain:
				startIntent(MainTabAct.class);
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void initView() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void setView() {
		// 友盟统计设置
		MobclickAgent.openActivityDurationTrack(false);
		a_2.a(true);
		MyApplication.saveDisplaySize(this);
		// Defaults to true, so a fresh install takes the first-run branch.
		boolean isFirst = MyApplication.get("isFirst", true);
		SharedPreferences sp = MyApplication.getPreferences("Users");
		String uid = sp.getString("uid", null);
		String sid = sp.getString("sid", null);
		if(isFirst){
			MyApplication.set("isFirst", false);
			handler.sendEmptyMessageDelayed(GoMain, 2000);
		}else{
			if(!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(sid)){
				// The session check runs alongside the config request, and its result never
				// changes where the splash navigates.
				ServerApi.checkSession(uid, sid, mHandler_s);
			}
			ServerApi.loadConfig(mHandler);
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void Click(View v) {
	}

	ApiCallback<String> mHandler = new ApiCallback<String>() {

		@Override
		public void onResult(HttpResponse response) {
			// Every other outcome, whether an unsuccessful status, a parse exception or a network
			// failure, falls back to the main tabs after three seconds.
			if (response.status.succeed) {
				try {
					String data = response.data;
					mImage = null;
					mImage = new ActivityImage();
					mImage.fromJson(data);
					getImage();
				} catch (Exception e) {
					handler.sendEmptyMessageDelayed(GoMain, 3000);
				}
			} else {
				handler.sendEmptyMessageDelayed(GoMain, 3000);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			handler.sendEmptyMessageDelayed(GoMain, 3000);
		}
	};

	ApiCallback<String> mHandler_s = new ApiCallback<String>() {

		@Override
		public void onResult(HttpResponse response) {
			if (response.status.succeed) {
				String result = response.data;
				Person p = JsonUtils.jsonToObject(result, Person.class);
				p.doOnline();
			}
		}
	};

	final void getImage() {
		String url = mImage.img;
		// The file name is the text after the last slash, e.g. ".../pics/a.jpg" gives FILES_DIR +
		// "a.jpg". A URL ending in "/" gives an empty name, so the current time in milliseconds is
		// used instead.
		int index = url.lastIndexOf("/");
		String name = url.substring(index + 1);
		String file = AppPaths.FILES_DIR;
		if (!TextUtils.isEmpty(name)) {
			file += name;
		} else {
			file += System.currentTimeMillis();
		}
		File f = new File(file);
		// now is the time since the image screen was last shown; with no stored time (0) it is the
		// full clock value, which exceeds any interval.
		Long time = MyApplication.get("activity_time", 0l);
		Long now = System.currentTimeMillis() - time;
		if (f.exists()) {
			mImage.img = file;
			long i_t = mImage.interval_time;
			LogUtils.d("time:"+i_t+"  间隔时间:"+now);
			// A non-positive interval defaults to one day: 1000*60*60*24 = 86,400,000 ms.
			if(i_t<=0){
				i_t=1000*60*60*24;
			}
			// E.g. with an interval of 3,600,000 ms, a last showing 5,000,000 ms ago opens the
			// image screen, while one 1,000,000 ms ago opens the main tabs.
			if(now>=i_t){
				handler.sendEmptyMessageDelayed(GoAct, 1000);
			}else{
				// A negative elapsed time means the stored time is ahead of the device clock, so
				// it is reset to now, which restarts the interval.
				if(now<0){
					MyApplication.set("activity_time", System.currentTimeMillis());
				}
				handler.sendEmptyMessageDelayed(GoMain, 1000);
				
			}
		} else {
			// An image that is not cached is downloaded and shown without checking the interval.
			HttpHelper.download(url, file, mCallBack);
		}
	}

	RequestCallBack<File> mCallBack = new RequestCallBack<File>() {

		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
		}

		public void onSuccess(ResponseInfo<File> response) {
			// A successful download opens the image screen at once with the downloaded path; an
			// empty path or a failure goes straight to the main tabs.
			String file_p = response.result.getPath();
			if (!TextUtils.isEmpty(file_p)) {
				mImage.img = file_p;
				startAct();
			} else {
				startIntent(MainTabAct.class);
				finish();
			}
		}

		public void onFailure(HttpException error, String msg) {
			startIntent(MainTabAct.class);
			finish();
		}
	};

	final void startAct() {
		// Stores the show time that getImage compares against the interval on the next launch.
		MyApplication.set("activity_time", System.currentTimeMillis());
		Intent i = new Intent(this, ActivityActivity.class);
		Bundle data = new Bundle();
		data.putString("img", mImage.img);
		data.putString("name", mImage.name);
		data.putString("url", mImage.url);
		data.putString("type", mImage.type);
		data.putString("id", mImage.id);
		i.putExtras(data);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MyApplication.string(R.string.start_animation));
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyApplication.string(R.string.start_animation));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears pending GoAct/GoMain messages so that a delayed navigation cannot fire after the
		// splash is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (mHandler != null) {
			mHandler.onCancelled();
		}
		if (mHandler_s != null) {
			mHandler_s.onCancelled();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the splash cannot be left while navigation is pending.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
