/*
 * Runs the shake check-in screen. An accelerometer listener detects a strong shake, vibrates, and
 * through delayed Handler messages either schedules the shake request or, when the user is logged
 * out, opens the login screen. The isSharkable flag lets one shake through, then blocks further
 * shakes until onResume, a network failure or an empty response reopens it. jsonshark posts the
 * session and device id, then opens the red-packet or the normal result screen depending on
 * "is_redpacket", passing the outcome in a "shake_result" bundle. onResume also refreshes the
 * remaining-count text through getNubLeft and registers the sensor listener that onStop removes.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.custom.view.ThirdSharePopupWindow;
import com.rensafen.belneto.entry.Person;
import com.rensafen.belneto.entry.ResponseBean;
import com.rensafen.belneto.my.LoginActivity;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.net.HttpResponseCallBack;
import com.rensafen.belneto.util.GetDevice_Id;
import com.rensafen.belneto.util.JSONUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇签到界面
 * 
 */
public class ShakeActivity extends Activity {

	private ImageView ivBack, ivAnimation;
	private TextView tvNubLeft;
	private Button btnShare;
	private String getMoney;
	private String errorDesc;
	private int nubLeft;
	private ThirdSharePopupWindow mThirdSharePop;

	private SensorManager sensorManager;

	// 震动
	private Vibrator vibrator;

	/**
	 * Gate for the sensor listener: true lets one shake be handled, and it turns false as soon as
	 * a shake is accepted.
	 */
	private boolean isSharkable = true;

	/**
	 * These are the Handler message codes. The back button removes all three by their literal
	 * values 1, 2 and 3.
	 */
	private static final int NO_NETWORK = 1;
	private static final int SHAKE_DELAY = 2;
	private static final int NO_LOGIN = 3;

	// 1 为红包 ，0 随机积分
	private String isRedpacket = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			// A failed request reopens the gate and restarts the idle rotation, so the user can
			// shake again after the toast.
			case NO_NETWORK:
				isSharkable = true;
				Animation anim1 = AnimationUtils.loadAnimation(
						ShakeActivity.this, R.anim.rotate);
				ivAnimation.startAnimation(anim1);
				MyToast.showText(ShakeActivity.this, "网络异常，请检查网络");
				break;

			// Reached one second after a logged-in user's shake is accepted.
			case SHAKE_DELAY:
				jsonshark();
				break;

			// Reached half a second after a shake while logged out. The gate stays closed until
			// onResume reopens it when the user comes back.
			case NO_LOGIN:
				Intent intent = new Intent(ShakeActivity.this,
						LoginActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shark_init);
		ivBack = (ImageView) findViewById(R.id.fragment_shark_init__back);
		btnShare = (Button) findViewById(R.id.fragment_shark_init_share);
		ivAnimation = (ImageView) findViewById(R.id.fragment_shark_init_img);
		tvNubLeft = (TextView) findViewById(R.id.fragment_shark_number_left);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		ivBack.setOnClickListener(onClick);
		btnShare.setOnClickListener(onClick);
		setAnimation(R.anim.rotate);

	}

	/*
	 * 设置动画效果
	 */
	public void setAnimation(int resId) {
		Animation anim = AnimationUtils.loadAnimation(this, resId);
		ivAnimation.startAnimation(anim);
	}

	@Override
	protected void onResume() {
		// Reopens the gate each time the screen returns, including from a result or login screen,
		// because a successful shake never reopens it.
		isSharkable = true;
		setAnimation(R.anim.rotate);
		getNubLeft();
		// Registration here is paired with removal in onStop, so the listener stays registered
		// while the activity is only paused.
		if (sensorManager != null) {
			sensorManager.registerListener(
					sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);

		}
		MobclickAgent.onPageStart("摇一摇签到");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (sensorManager != null) {// 注销监听器
			sensorManager.unregisterListener(sensorEventListener);
		}
		super.onStop();
	}

	@Override
	protected void onPause() {

		MobclickAgent.onPageEnd("摇一摇签到");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.fragment_shark_init__back:
				// Pending delayed messages are dropped first, so no request, login screen or toast
				// fires after the screen closes.
				handler.removeMessages(2);
				handler.removeMessages(3);
				handler.removeMessages(1);
				finish();
				break;

			case R.id.fragment_shark_init_share:

				if (mThirdSharePop == null) {
					mThirdSharePop = new ThirdSharePopupWindow(
							ShakeActivity.this);
				}
				mThirdSharePop.showDialog();
				break;
			}
		}
	};

	/**
	 * 重力感应监听器
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@SuppressLint("FloatMath")
		@Override
		public void onSensorChanged(SensorEvent event) {
			// 传感器信息改变时执行该方法
			float[] values = event.values;
			float x = values[0]; // x轴方向的重力加速度，向右为正
			float y = values[1]; // y轴方向的重力加速度，向前为正
			float z = values[2]; // z轴方向的重力加速度，向上为正
			// Values are accelerations in m/s² that include gravity, so a phone at rest reads
			// about 9.8 on one axis and stays below 17. A jerk giving x = -18 passes, because the
			// absolute value is compared.
			int medumValue = 17;
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
					|| Math.abs(z) > medumValue) {
				// Shakes that arrive while the gate is closed are ignored without vibration. One
				// physical shake produces many sensor events but triggers only one request.
				if (isSharkable) {
					vibrator.vibrate(200);
					MobclickAgent.onEvent(ShakeActivity.this, "shark");
					Person p = Person.getCurPerson(ShakeActivity.this);
					// Both branches close the gate and play the fast shake animation; only the
					// delayed message differs.
					if (p.isLogin()) {
						isSharkable = false;
						Animation anim = AnimationUtils.loadAnimation(
								ShakeActivity.this, R.anim.rotate_shark);
						anim.setDuration(60);
						ivAnimation.startAnimation(anim);
						handler.sendEmptyMessageDelayed(SHAKE_DELAY, 1000);
					} else {
						isSharkable = false;
						Animation anim = AnimationUtils.loadAnimation(
								ShakeActivity.this, R.anim.rotate_shark);
						anim.setDuration(60);
						ivAnimation.startAnimation(anim);
						handler.sendEmptyMessageDelayed(NO_LOGIN, 500);
					}
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * 
	 * 摇一摇接口
	 */

	private void jsonshark() {
		// The body nests uid and sid under "session", next to a top-level "device_id".
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(ShakeActivity.this);
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param.put("session", param1);
		String device_id = GetDevice_Id.getDeviceId(ShakeActivity.this);
		param.put("device_id", device_id);
		HttpFactory.doPost("https://www.shop-app.example/home/m?act=join/wave_v2_6", param, new HttpResponseCallBack<String>(
				this) {

			public void onResult(ResponseBean result) {

				// A null result or null data reopens the gate and opens no screen. Every other
				// path keeps the gate closed until onResume.
				if (result != null && result.getData() != null) {
					Map<String, Object> map = JSONUtil.json2Map(result.getData());
					isRedpacket = "1";

					// A missing "is_redpacket" counts as "0" and selects the normal result screen.
					// Only a value equal to "1", ignoring case, picks the red-packet screen.
					isRedpacket = (map.get("is_redpacket") == null)?"0":map.get("is_redpacket").toString();
					if (result.getStatus().isSucceed()) {
						// On success a missing "money" leaves getMoney null. "leave_money",
						// when present, updates the shared Person and notifies listeners.
						getMoney = map.get("money") == null ? null : map.get("money").toString();
						if (map.get("leave_money") != null) {
							String leftMoney = map.get("leave_money")
									.toString();
							Person p = ((MyApplication) getApplicationContext())
									.getCurPerson();
							p.setMoney(leftMoney);
							Person.notifyChange(p);
						}
						try {
							// getJSONObject throws JSONException when the response has no "data"
							// object. Control then lands in the catch and no result screen opens.
							JSONObject json = new JSONObject(result.getData());
							if (json.getJSONObject("data") != null) {
								JSONObject jsonObject = json.getJSONObject("data");
								if("1".equalsIgnoreCase(isRedpacket)) {
									startIntent(ShakeActActivity.class, null,
											jsonObject.toString(), getMoney);
								} else{
									startIntent(ShakeNomarlActivity.class, null,
											jsonObject.toString(), getMoney);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						// On a failed status the raw response data goes along with the error text
						// and a null money, so the result screen shows its failure panel.
						String errorDesc = result.getStatus().getErrorDesc();
						if("1".equalsIgnoreCase(isRedpacket)) {
							startIntent(ShakeActActivity.class, errorDesc,
									result.getData(), null);
						} else {
							startIntent(ShakeNomarlActivity.class, errorDesc,
									result.getData(), null);
						}
					}
				} else {

					isSharkable = true;
				}

			}

			@Override
			public void onFailure(HttpException e, String errorMsg) {

				// The gate reopens only when this message is handled, so a back press within that
				// half second removes it and the gate stays closed.
				handler.sendEmptyMessageDelayed(NO_NETWORK, 500);
			}
		});
	}

	/**
	 * 跳转其他界面
	 * 
	 * @param cla
	 */

	private void startIntent(Class<?> cla, String errorDesc, String data,
			String getMoney) {
		// Both result screens read this bundle under "shake_result" using the keys "errorDesc",
		// "data" and "money". Null values are stored as they are.
		Intent intent = new Intent(ShakeActivity.this, cla);
		Bundle bundle = new Bundle();
		bundle.putString("errorDesc", errorDesc);
		bundle.putString("data", data);
		bundle.putString("money", getMoney);
		intent.putExtra("shake_result", bundle);
		startActivity(intent);
	}

	/**
	 * 获取摇一摇剩余次数
	 */
	private void getNubLeft() {
		Person p = Person.getCurPerson(ShakeActivity.this);
		// Logged-out users see the count view with its layout text, and no request is sent.
		if (!p.isLogin()) {
			tvNubLeft.setVisibility(View.VISIBLE);// 未登录情况下的 提示
		} else {

			Map<String, Object> param = new HashMap<String, Object>();
			Map<String, Object> param1 = new HashMap<String, Object>();
			param1.put("uid", p.getUid());
			param1.put("sid", p.getSid());
			param.put("session", param1);
			HttpFactory.doPost("https://www.shop-app.example/home/m?act=wave/leavenum", param,
					new HttpResponseCallBack<String>(ShakeActivity.this) {

						@Override
						public void onResult(ResponseBean result) {
							// leave_num must be a plain integer string; for example, "3" sets
							// nubLeft to 3 and puts 3 into the view text. A failed status shows
							// the server's error text as a toast and leaves the view unchanged.
							if (result.getStatus().isSucceed()) {
								Map<String, Object> map = JSONUtil
										.json2Map(result.getData());

								if (map != null && map.get("leave_num") != null) {
									nubLeft = Integer.valueOf(map
											.get("leave_num").toString());
									tvNubLeft.setText("今天还有" + nubLeft + "次机会");
									tvNubLeft.setVisibility(View.VISIBLE);

								}
							} else {
								errorDesc = result.getStatus().getErrorDesc();
								MyToast.showText(ShakeActivity.this,
										errorDesc);
							}
						}

					});

		}
	}
}
