/*
 * Launch screen that decides which screen opens next. On first launch it waits two seconds and
 * opens the guide. Otherwise, when a stored uid and sid exist, it sends a user-info request and
 * ignores the reply. In every non-first launch it fetches wallpaper JSON, downloads the image on a
 * worker thread and saves it as splash.jpg. It then opens ActivityActivity with the JSON fields
 * and the saved path. On any failure the handler opens ActivityActivity without those extras.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.ui.ActivityActivity;
import com.rensafen.belneto.util.Consts;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始界面
 */
public class SplashActivity extends Activity {

	/**
	 * Message codes handled by the handler below, one per target screen.
	 */
	private final int GoHome = 1000, GoGuide = 1001, GoActivity = 1002;
	
	private String img, type, url, name, sid, uid;

	/**
	 * Reads as true when the key is absent, so a fresh install counts as a first launch.
	 */
	private Boolean isFirst;
	
	private Bitmap bitmap;
	
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		preferences = getSharedPreferences("Users", MODE_PRIVATE);   
		isFirst = preferences.getBoolean("isFirst", true);
		uid = preferences.getString("uid", null);
		sid = preferences.getString("sid", null);
		// Automatic activity timing is off, so this page is reported by hand in onResume and
		// onPause.
		MobclickAgent.openActivityDurationTrack(false);
		init();
	}

	/**
	* 首次启动进入引导页，否则刷新用户信息并获取活动图片
	*/
	private void init(){
		if (isFirst) { 
			// The delay keeps the splash visible for two seconds before the guide opens.
			handler.sendEmptyMessageDelayed(GoGuide, 2000);
		}else {
			// Both ids must be non-null and non-empty. For example, uid "5" with sid "" takes the
			// else branch. The callback is empty, so the image fetch never waits for user info.
			if (uid != null && uid.length() > 0 && sid != null && sid.length() > 0){
				HttpFactory.belneto_user_info(this, uid, sid, new HttpFactory.UserInfoCallback() {
					@Override
					public void callback(Person p, String msg) {
						
					}
				});
				getActivityImage();
			}else{
				getActivityImage();  // 获取首页图片
			}
		}
	}
	
	/**
	 * 获取活动图片
	 */
	private void getActivityImage(){
		HttpFactory.doGet("http://www.shopapp.example/home/m?act=wallpaper", null, 0, new HttpResponseCallBack<String>(this) {
			@Override
			public void onResult(ResponseBean result) {
				// All four keys are required. A missing one throws JSONException and falls back to
				// the plain screen.
				if (result.getStatus().isSucceed()) {
					try {
						JSONObject json = new JSONObject(result.getData().toString());
						name = json.getString("name");
						url = json.getString("url");
						img = json.getString("img");
						type = json.getString("type");
						getImage(img);
					} catch (JSONException e) {
						e.printStackTrace();
						// A bad body falls back after one second, while a network failure waits
						// two.
						handler.sendEmptyMessageDelayed(GoActivity, 1000); 
					}
				}else {
					handler.sendEmptyMessageDelayed(GoActivity, 1000); 
				}
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				
				handler.sendEmptyMessageDelayed(GoActivity, 2000); 
			}
			
		});
	}
	
	// Handler:跳转至不同页面
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes other than the three constants are ignored.
			switch (msg.what) {
			case GoHome:
				startIntent(MainActivity.class);
				break;
			case GoGuide:
				startIntent(GuideActivity.class);
				break;
			case GoActivity:
				startIntent(ActivityActivity.class);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 *  获取图片流
	 * @param addrurl
	 * @return
	 */
	private  Bitmap loadImageFromNetwork(String addrurl) { 
		Bitmap bitmap = null;
		try {
			// If decoding yields null, the compress call throws and the outer catch returns null.
			// getImage treats that null as failure.
			URL url = new URL(addrurl); 
			InputStream is = url.openStream(); 
			bitmap = BitmapFactory.decodeStream(is); 
			is.close(); 
		   //创建文件夹
			File dirFile = new File(Consts.IMAGE_DIR);
			if(!dirFile.exists()){               
			    boolean boo = dirFile.mkdirs();
			    LogUtils.d("是否创建"+boo);
			} 
			// Each run overwrites the same fixed file, so the next screen can rely on one known
			// path.
			File myCaptureFile = new File(Consts.IMAGE_DIR + "splash.jpg");
			try {
				FileOutputStream bos = new FileOutputStream(myCaptureFile);
				// Quality 100 is the highest JPEG setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch(Exception e)
		{ 
			e.printStackTrace();
		}
		
		return bitmap; 
	}

	/**
	 * 接受图片流
	 * @param addrurl
	 */
	private void getImage(final String addrurl) {
		// Android forbids network I/O on the main thread, so the download runs on a new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				bitmap = loadImageFromNetwork(addrurl);
				if (bitmap == null) {
					handler.sendEmptyMessage(GoActivity);
				}else {
					Intent intent = new Intent(SplashActivity.this, ActivityActivity.class);
					intent.putExtra("name", name);
					// The next screen gets the saved file's path, not the bitmap itself.
					intent.putExtra("img", Consts.IMAGE_DIR + "splash.jpg");
					intent.putExtra("url", url);
					intent.putExtra("type", type);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
				}
			}
		}).start();
	}
	
	// 跳转Activity：
	private void startIntent(Class<?> cla) {
		Intent intent = new Intent(SplashActivity.this, cla);
		// Clears any activities above the target in the task before it starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清空任务栈
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
	}
	
	//phone 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the user from leaving the splash before it navigates.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("开始动画"); // 手动统计页面
		MobclickAgent.onResume(this); // 必须，否则无法统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("开始动画"); // 手动统计页面
		MobclickAgent.onPause(this); // 必须，否则无法统计时长
	}
}
