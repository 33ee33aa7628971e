/*
 * Runs a shake-to-win screen: an accelerometer listener detects a shake, vibrates, logs an
 * analytics event, then either opens login or shows the shaking animation and posts a request. The
 * response decides which fragment replaces the shark_body container. isSharkable is shared between
 * the listener, the network callbacks, the handler and onActivityResult. It is cleared on each
 * accepted shake and set again on every result path, so one shake yields at most one request. The
 * listener is registered in onResume and removed in onStop.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.custom.view.ShareWeChatPopupWindow;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.fragment.SharkActFragment;
import com.rensafen.belneto.fragment.SharkInitFragment;
import com.rensafen.belneto.fragment.SharkNormlFragment;
import com.belneto.app.ui.LoginAct;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SharkActivity extends FragmentActivity {

	/**
	 * Request code for the login screen; onActivityResult matches it to allow shaking again once
	 * login returns.
	 */
	private static final int GOTO_LOGIN = 0;
	
	private SharkInitFragment initFragment;
	private SharkActFragment actFragment;
	private SharkNormlFragment normlFragment;
	private ThirdSharePopupWindow mThirdSharePop;
	private ShareWeChatPopupWindow mWechatPop;
	/**
	 * Page codes for onPageSelect: 0 idle page with the rotate animation, 1 red packet result, 2
	 * idle page with the shaking animation while the request runs, 3 ordinary result.
	 */
	public static final int SharkInit = 0;
	private static final int SharkAct = 1;
	private static final int SharkInitShark = 2;
	private static final int SharkNomal = 3;
	/**
	 * Money from the last successful response, or null when it has no "money" key; handed to the
	 * result pages.
	 */
	private String getMoney;
	// 手机震动
	private Vibrator vibrator;
	// 管理Fragment
	private FragmentManager manager;
	// 注册传感器事件
	private SensorManager sensorManager;
	// 是否可以摇动
	private boolean isSharkable = true;
	/**
	 * Holds "1" when the last response marks a red packet; "0" when the key is absent, and any
	 * value other than "1" picks the ordinary page.
	 */
	private String isRedpacket = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				isSharkable = true;
				onPageSelect(0, null, null, null);
				MyToast.showText(SharkActivity.this, "网络异常，请检查网络");
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The result code is ignored, so shaking is allowed again whether or not the user logged
		// in.
		case GOTO_LOGIN:
			isSharkable = true;
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shark);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		
		manager = getSupportFragmentManager();
		// manager must be set before this call, since onPageSelect builds its transaction from it.
		onPageSelect(SharkInit, null, null, null);
	}

	/**
	 * 摇完秀的第三方微信分享
	 * @param title
	 * @param url
	 * @param imgurl
	 * @param content
	 */
	public void creatWechatPop(String title, String url, String imgurl, String content) {
		// Created once and reused on later calls.
		if (mWechatPop == null) {
			mWechatPop = new ShareWeChatPopupWindow(this);
		}
		mWechatPop.showDialogWithShareInfo(url, imgurl, content, title);
	}

	/**
	 * 关闭微信分享
	 */
	public void closeWeichatPop() {
		if (mWechatPop != null) {
			mWechatPop.dismiss();
		}
	}
	
	/**
	 * 摇完秀完成分享代码
	 */
	public void creatThirdSharePop() {
		if (mThirdSharePop == null) {
			mThirdSharePop = new ThirdSharePopupWindow(this);
		}
		mThirdSharePop.showShareInfo();
	}
	
	/**
	 * 关闭完成分享弹框
	 */
	public void closeThirdSharePop() {
		if (mThirdSharePop != null) {
			mThirdSharePop.dismiss();
		}
	}
	/**
	 * 
	 * @param fragmentTag 页面的tag
	 * @param data 红包摇完返回的数据
	 * @param errorDesc 错误的描述
	 * @param getMoney 摇到的金额
	 */
	public void onPageSelect(int fragmentTag, String data, String errorDesc, String getMoney) {
		// Each call builds a new fragment and replaces whatever is in shark_body, so only one page
		// shows at a time; unknown codes commit an empty transaction.
		FragmentTransaction transaction = manager.beginTransaction();
		switch (fragmentTag) {
		case SharkInit:
			initFragment = SharkInitFragment.newInstance(R.anim.rotate, true);
			transaction.replace(R.id.shark_body, initFragment, "init");
			break;
		case SharkAct:
			actFragment = SharkActFragment.newInstance(errorDesc, data,getMoney);
			transaction.replace(R.id.shark_body, actFragment, "act");
			break;
		case SharkInitShark:
			initFragment = SharkInitFragment.newInstance(R.anim.rotate_shark, false);
			transaction.replace(R.id.shark_body, initFragment, "initshark");
			break;
		case SharkNomal:
			normlFragment = SharkNormlFragment.newInstance(errorDesc, data, getMoney);
			transaction.replace(R.id.shark_body, normlFragment, "norml");
		default:
			break;
		}
		// Allows the switch even after state is saved, as when a network callback arrives while
		// the activity is in the background; the change may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}
	/**
	 * 摇红包请求网络
	 */
	private void jsonshark() {
		// Request body is {"session": {"uid", "sid"}, "device_id"}, with the device id from
		// AppUtils.getOrCreateUuid.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param.put("session", param1);
		String device_id = AppUtils.getOrCreateUuid(this);
		param.put("device_id", device_id);
		HttpFactory.doPost("http://www.shopapp.example/home/m?act=join/wave_v2_6", param, new HttpResponseCallBack<String>(this){

			@Override
			public void onResult(ResponseBean result) {
				if(result!=null&&result.getData()!=null) {
					Map<String, Object> map = JsonUtils.jsonToMap(result.getData());
					isRedpacket = "1";
					// Read before the status check so both the success and error branches pick
					// between the same two result pages.
					isRedpacket = (map.get("is_redpacket") == null ? "0" : map.get("is_redpacket").toString());
					if(result.getStatus().isSucceed()) {
						getMoney = map.get("money") == null ? null : map.get("money").toString();
						// A present leave_money becomes the current person's balance and listeners
						// are notified through Person.notifyChange.
						if (map.get("leave_money") != null) {
							String leftMoney = map.get("leave_money").toString();
							Person p = ((MyApplication) getApplicationContext()).getCurPerson();
							p.setMoney(leftMoney);
							Person.notifyChange(p);
						}
						try {
							// org.json throws JSONException when "data" is missing or not an
							// object, so that case ends in the catch block on the idle page.
							JSONObject json = new JSONObject(result.getData());
							// 如果返回data不为空
							if (json.getJSONObject("data") != null) {
								// jsonobject为data下数据
								JSONObject jsonObject = json.getJSONObject("data");
								if ("1".equalsIgnoreCase(isRedpacket)) {
									// 是红包的情况下
									
									isSharkable = true;
									onPageSelect(SharkAct, jsonObject.toString(), null,getMoney);
								} else {
									// 不是红包的情况下
									isSharkable = true;
									onPageSelect(SharkNomal, jsonObject.toString(), null,getMoney);
								}
							} 
						} catch (JSONException e) {
							e.printStackTrace();
							isSharkable = true;
							onPageSelect(SharkInit, null, null, null);
						}
					}else {
						// Error status: the result page gets the raw data and the error text, with
						// no money.
						String errorDesc = result.getStatus().getErrorDesc();
						if("1".equalsIgnoreCase(isRedpacket)) {
						isSharkable = true;
						onPageSelect(SharkAct, result.getData(), errorDesc,null);
						}else {
							isSharkable = true;
							onPageSelect(SharkNomal, result.getData(), errorDesc,null);
						}
					}
				}else {
					// Null result or null data returns to the idle page.
					isSharkable = true;
					onPageSelect(SharkInit, null, null, null);
				}
				
			
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// The reset is deferred one second through handler message 1, which runs on the
				// handler's thread.
				handler.sendEmptyMessageDelayed(1, 1000L);
			}
			
		});
	}
	/**
	 * 返回首页的时候设置为摇一摇
	 * @param isSharkable
	 */
	public void setIsSharkable(boolean isSharkable) {
		// Public so other code can allow shaking again.
		this.isSharkable = isSharkable;
	}

	// 监听传感器事件，开始执行代码
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		@SuppressLint("FloatMath")
		public void onSensorChanged(SensorEvent event) {
			// Example: values 3, 18, 9 give |y| = 18 > 17, a shake; a phone at rest reads about
			// 9.8 on one axis, so it stays below the threshold.
			float[] values = event.values;
			float x = values[0]; // x轴方向的重力加速度，向右为正
			float y = values[1]; // y轴方向的重力加速度，向前为正
			float z = values[2]; // z轴方向的重力加速度，向上为正
			// 任一方向的加速度超过该值即视为摇晃手机
			int medumValue = 17;
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
				// Both branches below clear the flag, so a continuing shake vibrates and sends a
				// request only once until something sets it again.
				if(isSharkable) { //只摇一次
					vibrator.vibrate(200L);
					MobclickAgent.onEvent(SharkActivity.this, "shark"); //友盟数据统计
					Person p = Person.getCurPerson(SharkActivity.this);
					// Logged in: show the shaking animation first, then send the request whose
					// callback replaces it.
					if (p.isLogin()) {
						// 设置不可摇（防止一直摇）
						isSharkable = false;
						onPageSelect(SharkInitShark, null, null, null);
						jsonshark();
					}else {
						// Not logged in: open login; onActivityResult sets the flag again.
						isSharkable = false;
						Intent intent = new Intent(SharkActivity.this, LoginAct.class);
						startActivityForResult(intent, GOTO_LOGIN);
					}
				}
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	protected void onResume() {
		if (sensorManager != null) {// 注册监听器
			// Registered on each resume at SENSOR_DELAY_NORMAL.
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		MobclickAgent.onPageStart("摇一摇签到"); // 手动统计页面
		MobclickAgent.onResume(this); // 必须，否则无法统计时长
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Removed in onStop rather than onPause, so shakes are still detected while the activity
		// is paused but visible.
		if (sensorManager != null) {// 取消监听器
			sensorManager.unregisterListener(sensorEventListener);
		}
		MobclickAgent.onPageEnd("摇一摇签到"); // 手动统计页面
		MobclickAgent.onPause(this); // 必须，否则无法统计时长
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		// Ends the analytics page and session timing on each pause.
		MobclickAgent.onPageEnd("摇一摇签到"); // 手动统计页面
		MobclickAgent.onPause(this); // 必须，否则无法统计时长
		super.onPause();
	}
	
}
