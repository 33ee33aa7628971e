/*
 * Runs the shake screen. setView creates the shake detector, sensor manager, vibrator and sound
 * pool, and onResume and onPause register and unregister the accelerometer listener so shakes
 * arrive only while the screen is in front. Each resume also refetches the prompt lines and the
 * remaining-shake count. A shake is accepted only while isSharkable is true: it vibrates, plays
 * the coin sound, animates the seven coin images and after 1.5 s posts a handler message. That
 * message either requests the shake result or opens login, and the result chooses ShakeActActivity
 * or ShakeNomarlActivity, passing data, errorDesc and money extras.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.api.ApiUrls;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.common.ShakeUtils;
import com.rensafen.belneto.widget.SharePopup;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.util.DeviceUtils;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇界面
 * 
 */
public class ShakeActivity extends BaseActivity implements ShakeUtils.OnShakeListener {
	// 摇一摇
	private SensorManager mSenorManager;
	private ShakeUtils mShakeUtils;
	private Vibrator mVibrator;
	private ImageView miv_back;
	private Button mbt_share;
	TextView mtv_num;
	/**
	 * Sizes match the three prompt views and seven coin views bound in initView. The loops below
	 * hard-code 3 and 7, so these sizes must change together with them.
	 */
	private TextView[] mtv_promt = new TextView[3];
	private ImageView[] miv_golds = new ImageView[7];
	private SoundPool sndPool = null;
	private SharePopup mThirdSharePop;

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
	String isRedpacket = null;
	String getMoney;
	/**
	 * Gate against repeated shakes. onShake clears it, and it is set again by onResume, by a
	 * failed shake request, or by a reply with no bean or data.
	 */
	boolean isSharkable = true;
	/**
	 * Message codes for the handler; the back button removes both kinds before finishing.
	 */
	private final int SHAKE_DELAY = 2;
	private final int NO_LOGIN = 3;

	@Override
	protected void onResume() {
		super.onResume();
		// Reopening the gate here re-enables shaking after returning from the result or login
		// screen, since a successful reply does not reset it.
		isSharkable=true;
		getPromt();
		getShakeNum();
		loadSound();
		MobclickAgent.onPageStart(MyApplication.string(R.string.shake_a_shake));
		MobclickAgent.onResume(this);
		if (mSenorManager != null) {
			// Registered on every resume and unregistered in onPause, so the detector receives no
			// events while the screen is in the background.
			mSenorManager.registerListener(mShakeUtils, mSenorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyApplication.string(R.string.shake_a_shake));
		MobclickAgent.onPause(this);
		for (int i = 0; i < 7; i++) {
			miv_golds[i].setVisibility(View.INVISIBLE);
		}
		// The pool released here is rebuilt by loadSound on the next resume or shake.
		cleanSound();
		if (mSenorManager != null) {
			mSenorManager.unregisterListener(mShakeUtils);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanSound();
		// Drops pending SHAKE_DELAY and NO_LOGIN messages so no request or login screen starts
		// after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_shake);
		miv_back = (ImageView) findViewById(R.id.iv_shake_back);
		mbt_share = (Button) findViewById(R.id.bt_shake_share);
		mtv_num = (TextView) findViewById(R.id.tv_shake_leave_num);
		mtv_promt[0] = (TextView) findViewById(R.id.tv_shake_promt1);
		mtv_promt[1] = (TextView) findViewById(R.id.tv_shake_promt2);
		mtv_promt[2] = (TextView) findViewById(R.id.tv_shake_promt3);

		miv_golds[0] = (ImageView) findViewById(R.id.iv_shake_gold1);
		miv_golds[1] = (ImageView) findViewById(R.id.iv_shake_gold2);
		miv_golds[2] = (ImageView) findViewById(R.id.iv_shake_gold3);
		miv_golds[3] = (ImageView) findViewById(R.id.iv_shake_gold4);
		miv_golds[4] = (ImageView) findViewById(R.id.iv_shake_gold5);
		miv_golds[5] = (ImageView) findViewById(R.id.iv_shake_gold6);
		miv_golds[6] = (ImageView) findViewById(R.id.iv_shake_gold7);
	}

	@Override
	public void setView() {
		this.setActivityName(ShakeActivity.class.getSimpleName());
		loadSound();
		mShakeUtils = new ShakeUtils(this);
		mSenorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		for (int i = 0; i < 3; i++) {
			mtv_promt[i].setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setListener() {
		miv_back.setOnClickListener(onClick);
		mbt_share.setOnClickListener(onClick);
	}

	// 释放声音资源
	private void cleanSound() {
		// Nulling sndPool after release is what makes loadSound build a new pool next time, and
		// clearing the map drops the stale sound id.
		if (sndPool != null) {
			sndPool.release();
			sndPool = null;
			if (soundPoolMap != null) {
				soundPoolMap.clear();
			}
		}
	}

	/**
	 * Sends the prompt request with no parameters. Only a succeeded reply reaches dealWith; other
	 * replies leave the prompt views unchanged.
	 */
	private void getPromt() {
		HttpRequest.request(ApiUrls.SHAKE_PROMPT, null, new ResponseCallback<String>() {
			@Override
			public void onResult(ResponseBean bean) {
				if (bean.getStatus().isSucceed()) {
					dealWith(bean);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	final void dealWith(ResponseBean bean) {
		// 参数
		List<String> paramList = (List<String>) JsonUtils.toList(bean.getData());
		int size = paramList.size();
		for (int i = 0; i < size; i++) {
			if (!TextUtils.isEmpty(paramList.get(i)) && i < 3) {
				mtv_promt[i].setText(paramList.get(i));
				mtv_promt[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Posts uid, sid and the device id to the shake endpoint, updates the current Person from the
	 * reply and opens the matching result screen.
	 */
	final void getShakeData() {
		final Person curPerson = Person.getCurPerson();
		Map<String, Object> parmars = new HashMap<String, Object>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", curPerson.getUid());
		map.put("sid", curPerson.getSid());
		parmars.put("session", map);
		parmars.put("device_id", DeviceUtils.getDeviceId());
		HttpRequest.request(ApiUrls.SHAKE, parmars, new ResponseCallback<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				isSharkable = true;
				ToastUtil.showToast(R.string.no_network);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(ResponseBean bean) {
				// A null bean or null data reopens the gate and opens no screen.
				if (null != bean && null != bean.getData()) {
					Map<String, Object> parseMap = JsonUtils.parseMap(bean.getData());
					isRedpacket = "1";
					// A missing is_redpacket defaults to "0", which routes to ShakeNomarlActivity
					// in both branches below.
					isRedpacket = parseMap.get("is_redpacket") == null ? "0" : parseMap.get(
							"is_redpacket").toString();
					if (bean.getStatus().isSucceed()) {
						Person curPerson = ((MyApplication) getApplicationContext()).getCurPerson();
						// A missing "money" leaves getMoney null.
						getMoney = parseMap.get("money") == null ? null : parseMap.get("money").toString();
						// A server is_read of "0" maps to Person.is_read true. Any other value,
						// including the "1" default for a missing key, maps to false.
						String is_read = parseMap.get("is_read") == null ? "1" : parseMap.get("is_read")
								.toString();
						String redpacket = parseMap.get("is_redpacket") == null ? "0" : parseMap.get(
								"is_redpacket").toString();
						if ("1".equalsIgnoreCase(redpacket)) {
							curPerson.setIs_redpacket(true);
						} else {
							curPerson.setIs_redpacket(false);
						}
						if ("0".equalsIgnoreCase(is_read)) {
							curPerson.setIs_read(true);
						} else {
							curPerson.setIs_read(false);
						}
						if (parseMap.get("leave_money") != null) {
							curPerson.setMoney(parseMap.get("leave_money").toString());
						}

						// Called once, after every Person field above has been set.
						Person.notifyChange(curPerson);

						// 是否有摇红包
						try {
							// The payload is parsed again and only its nested "data" object is
							// passed on. A missing "data" key makes getJSONObject throw
							// JSONException, which is only logged, so no screen opens and the gate
							// stays closed until the next resume.
							JSONObject json = new JSONObject(bean.getData());
							if (json.getJSONObject("data") != null) {
								JSONObject data = json.getJSONObject("data");
								if ("1".equalsIgnoreCase(isRedpacket)) {
									startIntent(ShakeActActivity.class, null, data.toString(),
											getMoney);
								} else {
									startIntent(ShakeNomarlActivity.class, null, data.toString(),
											getMoney);
								}
							}
						} catch (JSONException e2) {
							e2.printStackTrace();
						}

					} else {
						// On a failed status the raw data string and the error text are passed on
						// with a null money. ShakeActActivity then shows its failure text,
						// provided that data is non-empty.
						String errorDesc = bean.getStatus().getErrorDesc();
						if ("1".equalsIgnoreCase(isRedpacket)) {
							startIntent(ShakeActActivity.class, errorDesc, bean.getData(), null);
						} else {
							startIntent(ShakeNomarlActivity.class, errorDesc, bean.getData(), null);
						}
					}
				} else {
					isSharkable = true;
				}
			}
		});

	}

	/**
	 * Logged-out users see the count view with its layout text; logged-in users get leave_num from
	 * the server.
	 */
	private void getShakeNum() {
		final Person curPerson = Person.getCurPerson();
		if (!curPerson.islogin()) {
			mtv_num.setVisibility(View.VISIBLE);
		} else {
			Map<String, Object> parmars = new HashMap<>();
			Map<String, String> map = new HashMap<>();
			map.put("uid", curPerson.getUid());
			map.put("sid", curPerson.getSid());
			parmars.put("session", map);
			HttpRequest.request(ApiUrls.SHAKE_NUM, parmars, new ResponseCallback<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A transport failure falls back to a fixed text saying one chance remains.
					mtv_num.setText("今天还有1次机会");
					mtv_num.setVisibility(View.VISIBLE);
				}

				@Override
				public void onResult(ResponseBean bean) {
					if (bean.getStatus().isSucceed()) {
						Map<String, Object> map_num = JsonUtils.parseMap(bean.getData());
						if (map_num != null) {
							// Example: a leave_num of 3 builds the text saying 3 chances remain
							// today.
							String num = map_num.get("leave_num").toString();
							if (!TextUtils.isEmpty(num)) {
								mtv_num.setText("今天还有" + num + "次机会");
								mtv_num.setVisibility(View.VISIBLE);
							}
						}
					} else {
						ToastUtil.showToast(bean.getStatus().getErrorDesc());
					}
				}
			});
		}
	}

	/**
	 * Every extra is put even when null, and ShakeActActivity treats a null errorDesc as success.
	 */
	final void startIntent(Class<?> clas, String str_error, String data, String money) {
		Intent intent = new Intent(ShakeActivity.this, clas);
		Bundle bundle = new Bundle();
		bundle.putString("errorDesc", str_error);
		bundle.putString("data", data);
		bundle.putString("money", money);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 声音初始化
	private void loadSound() {
		if (sndPool == null) {
			// Allows at most two simultaneous streams on the system stream; the single loaded coin
			// sound is stored under key 0.
			sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
			Integer valueOf = Integer.valueOf(0);
			int load = sndPool.load(ShakeActivity.this, R.raw.shake_coin, 1);
			soundPoolMap.put(valueOf, Integer.valueOf(load));
		}
	}

	/**
	 * 启动Item向下动画
	 */
	private void startAnim(final ImageView view) {
		// 随机生成延迟时间
		int nextInt = (int) (Math.random() * 1000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Item动画 出现的动画和速度 由上而下
				Animation downAnim = AnimationUtils.loadAnimation(ShakeActivity.this, R.anim.up_to_down);
				downAnim.setDuration(1000);// 设置执行时间
				downAnim.setFillAfter(true);
				view.startAnimation(downAnim);
			}
		}, nextInt);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.iv_shake_back:
			handler.removeMessages(SHAKE_DELAY);
			handler.removeMessages(NO_LOGIN);
			finish();
			break;
		case R.id.bt_shake_share:
			if (mThirdSharePop == null) {
				mThirdSharePop = new SharePopup(this);
			}
			mThirdSharePop.show();
			break;
		default:
			break;
		}

	}

	@Override
	public void onShake() {
		// Vibration, sound, animation and the delayed message run only once per opened gate.
		if (isSharkable) {
			isSharkable = false;
			mVibrator.vibrate(800);
			// Recreates the pool if onPause released it, so key 0 holds a fresh id before play.
			loadSound();
			sndPool.play(soundPoolMap.get(0).intValue(), 1.0f, 1.0f, 0, 0, 1f);
			MobclickAgent.onEvent(this, "shark");
			final Person curPerson = Person.getCurPerson();

			for (int i = 0; i < 7; i++) {
				startAnim(miv_golds[i]);
			}
			// The request or the login screen follows 1500 ms later, while the coin animation is
			// running.
			if (curPerson.islogin()) {
				handler.sendEmptyMessageDelayed(SHAKE_DELAY, 1500);
			} else {
				handler.sendEmptyMessageDelayed(NO_LOGIN, 1500);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHAKE_DELAY:
				getShakeData();
				break;
			case NO_LOGIN:
				Intent intent = new Intent(ShakeActivity.this, LoginActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mThirdSharePop != null) {
			mThirdSharePop.handleActivityResult(requestCode, resultCode, data);
		}
	}

}
