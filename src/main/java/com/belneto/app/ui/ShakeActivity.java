/*
 * Runs a shake-to-win screen. ShakeUtils is registered as an accelerometer listener while the
 * activity is resumed and calls onShake, which vibrates, plays a coin sound, animates falling
 * coins and posts a message to handler 1500 ms later. The handler then either reports the device
 * to the server or opens the login screen. The reply in mHandler_data updates the current Person's
 * balance and opens ShakeNomarlActivity with the prize or the error. The isSharkable flag lets
 * only one round run at a time.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.model.ShakeUtils;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements ShakeUtils.OnShakeListener
{
	private ImageView miv_back;
	private Button  mbt_share;
	TextView mtv_num;
	/**
	 * Three tip rows filled by dealWith; index i of the server list goes to row i.
	 */
	private TextView[] mtv_promt = new TextView[3];
	/**
	 * Seven coin images, each animated by startAnim on a shake and hidden again in onPause.
	 */
	private ImageView[] miv_golds = new ImageView[7];
	private ThirdSharePopupWindow mThirdSharePop;

	// 传感器管理对象，监听手机状态传感器的变化
	private SensorManager mSenorManager;
	private ShakeUtils mShakeUtils;
	// 震动
	private Vibrator mVibrator;

	/**
	 * Created lazily by loadSound and released by cleanSound; null means no pool is loaded.
	 */
	private SoundPool sndPool = null;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

	/**
	 * Money value from the last successful report, passed on as the "money" extra.
	 */
	String getMoney;
	/**
	 * The "is_redpacket" value from the last report reply, or "0" when the field is absent; when
	 * it is "1" no result screen is opened.
	 */
	String isRedpacket = null;

	@Override
	protected void onResume()
	{
		super.onResume();
		// A successful report leaves the flag false, so shaking is re-enabled each time the screen
		// returns, for example after the result screen closes.
		isSharkable = true;
		
		ServerApi.getCategories(mHandler_tips);
		getShakeNum();
		// onPause releases the pool, so it is rebuilt here.
		loadSound();
		MobclickAgent.onPageStart(MyApplication.string(R.string.shake_a_shake));
		MobclickAgent.onResume(this);
		// The manager is created in setView; the listener is removed again in onPause so the
		// sensor is not read while the screen is hidden.
		if (mSenorManager != null)
		{
			// 为加速度传感器注册监听器
			mSenorManager.registerListener(mShakeUtils, mSenorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(MyApplication.string(R.string.shake_a_shake));
		MobclickAgent.onPause(this);
		// The coins keep their end position after the animation because of fillAfter, so they are
		// hidden before the screen is left.
		for (int i=0;i<7;i++)
			miv_golds[i].setVisibility(View.INVISIBLE);
		cleanSound();
		if (mSenorManager != null)
		{
			// 取消监听器
			mSenorManager.unregisterListener(mShakeUtils);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		cleanSound();
		// Drops any pending SHAKE_DELAY or NO_LOGIN message so it cannot start a request or the
		// login screen after the activity is gone.
		if (handler != null)
            handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void initView()
	{
		setContentView(R.layout.activity_shake);
		miv_back = (ImageView) findViewById(R.id.iv_shake_back);
		mbt_share = (Button)findViewById(R.id.bt_shake_share);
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
	public void setView()
	{
		this.setActivityName(ShakeActivity.class.getSimpleName());
		loadSound();
		mShakeUtils = new ShakeUtils(this);
		mSenorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Uses the views found by initView, so initView must run first; the tips stay hidden until
		// dealWith has text for them.
		for(int i=0;i<3;i++)
			mtv_promt[i].setVisibility(View.INVISIBLE);
	}

	@Override
	public void setListener()
	{
		miv_back.setOnClickListener(onClick);
		mbt_share.setOnClickListener(onClick);
	}

	/**
	 * Receives the delayed messages posted by onShake; the 1500 ms delay lets the vibration, sound
	 * and coin animation play before the next step.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{

				case SHAKE_DELAY:
					ServerApi.reportDeviceId(mHandler_data);
					break;

				case NO_LOGIN:
				{
					Intent intent = new Intent(ShakeActivity.this, LoginAct.class);
					startActivity(intent);
				}
					break;

				default:
					break;
			}
		}
		;

	};
	/**
	 * Releases the pool and clears the id map so the next loadSound builds both again; a second
	 * call does nothing because the pool is then null.
	 */
	private void cleanSound() {
        if(sndPool!=null) {
            sndPool.release();
            sndPool = null;
            if(soundPoolMap!=null)
                soundPoolMap.clear();
        }
    }

	/**
	 * Message codes sent by onShake and read by handler.
	 */
	private final int SHAKE_DELAY = 2, NO_LOGIN=3;
	private ApiCallback<String> mHandler_tips = new ApiCallback<String>(this)
	{

		@Override
		public void onResult(HttpResponse response)
		{
			if (response.status.succeed)
			{
				dealWith(response.data);
			}
		}



	};

	/**
	 * Fills the tip rows by index from a JSON list of strings. An empty string is skipped but
	 * still uses its slot, and any index past 2 ends the method. Example: ["a", "", "b", "c"] sets
	 * row 0 to "a", leaves row 1 hidden, sets row 2 to "b", then returns at "c".
	 */
	final void dealWith(String strResult) {
		List<String> list = null;
		list = JsonUtils.jsonToList(strResult);
		int count = list.size();
		for (int i = 0; i < count; i++) {
			if (TextUtils.isEmpty(list.get(i)))
				continue;
			if (i >=3)
				return;
			mtv_promt[i].setText(list.get(i));
			mtv_promt[i].setVisibility(View.VISIBLE);
		}
	}

	ApiCallback<String> mHandler_data = new ApiCallback<String>(this)
	{

		@Override
		public void onResult(HttpResponse response)
		{
			// No data means there is nothing to show, so shaking is allowed again at once.
			if(response==null||response.data==null)
				isSharkable=true;
			else
			{
				Map<String, Object> map = JsonUtils.jsonToMap(response.data);
				isRedpacket = "1";
				if (map.get("is_redpacket") == null) {
					isRedpacket = "0";
				} else
					isRedpacket = map.get("is_redpacket").toString();
				
				// A failed status still carries the is_redpacket value read above.
				if(response.status.succeed)
				{
					Person person = ((MyApplication) getApplicationContext()).getCurPerson();
					getMoney = map.get("money") == null ? null : map.get("money").toString();
					// The stored balance is updated only when the server sends leave_money;
					// notifyChange is called either way.
					if (map.get("leave_money") != null) {
						person.setMoney(map.get("leave_money").toString());
					}
					Person.notifyChange(person);
					try {
						// The reply is parsed again because the result screen needs the nested
						// "data" object as a JSON string. getJSONObject throws JSONException when
						// the key is missing, and then no screen is opened.
						JSONObject obj = new JSONObject(response.data);
						if (obj.getJSONObject("data") != null) {
							JSONObject object = obj.getJSONObject("data");
							if(!"1".equalsIgnoreCase(isRedpacket)){
								startIntent(ShakeNomarlActivity.class,null,object.toString(),getMoney);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				else
				{
					String errorDesc = response.status.errorDesc;
					// On an error status the raw reply and errorDesc go to the result screen,
					// which then shows the failure text.
					if (!"1".equalsIgnoreCase(isRedpacket))
						startIntent(ShakeNomarlActivity.class, errorDesc, response.data, null);
				}
			}			
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure releases the flag so the user can shake again.
			isSharkable=true;
			MainThreadToast.showToastRes(R.string.no_network);
		}
	};

	/**
	 * Logged-out users see the count view with its layout text; logged-in users get the count from
	 * the server.
	 */
	private void getShakeNum() {
		Person person = Person.getCurPerson();
		if (!person.islogin()) {
			mtv_num.setVisibility(View.VISIBLE);
		} else {
			ServerApi.getMessages(mHandler_check);
		}
	}

	private ApiCallback<String> mHandler_check = new ApiCallback<String>(this) {
		public void onResult(HttpResponse response) {
			if (response.status.succeed) {
				Map<String, Object> map = JsonUtils.jsonToMap(response.data);
				if (map == null)
					return;
				String leaveNum = map.get("leave_num").toString();
				if (!TextUtils.isEmpty(leaveNum)) {
					// Shows "N chances left today", where N is the server's leave_num.
					mtv_num.setText("今天还有" + leaveNum + "次机会");
					mtv_num.setVisibility(View.VISIBLE);
				}
			} else {
				MainThreadToast.showToastText(response.status.errorDesc);
			}
		};
		
		public void onFailure(HttpException error,String msg){
			// On a network failure the view falls back to showing one chance.
			mtv_num.setText("今天还有1次机会");
			mtv_num.setVisibility(View.VISIBLE);
		};
	};

	/**
	 * All three extras are put even when null; ShakeNomarlActivity treats an empty errorDesc as
	 * success.
	 */
	final void startIntent(Class<?> clazz, String errorDesc, String data, String money) {
		Intent intent = new Intent(this, clazz);
		Bundle b = new Bundle();
		b.putString("errorDesc", errorDesc);
		b.putString("data", data);
		b.putString("money", money);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	private void loadSound() {
		if(sndPool==null) {
            // Allows up to two sounds at once on the system stream; the coin sample is stored
            // under key 0.
            sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
          soundPoolMap.put(0, sndPool.load(this, R.raw.shake_coin, 1));
        }
    }
	
	private void startAnim(final ImageView v)
	{
		// Each coin gets a random start delay of 0 to 999 ms, so the seven coins fall at different
		// times; each fall lasts 1000 ms and stays at its end.
		int delayTime=(int)(Math.random()*1000);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Animation anim = AnimationUtils.loadAnimation(ShakeActivity.this, R.anim.up_to_down);
				anim.setDuration(1000);
				anim.setFillAfter(true);
				v.startAnimation(anim);
			}
		}, delayTime);		
	}
	

	@Override
	public void Click(View v)
	{
		switch (v.getId())
		{

			case R.id.iv_shake_back:
			    // Removes a pending step from a shake already in progress, so leaving the screen
			    // does not trigger a report or the login screen.
			    handler.removeMessages(SHAKE_DELAY);
                handler.removeMessages(NO_LOGIN);
				finish();
				break;
			case R.id.bt_shake_share:
				if(mThirdSharePop==null)
					mThirdSharePop = new ThirdSharePopupWindow(this);
				mThirdSharePop.showShareInfo();
				break;

		}
	}

	boolean isSharkable = true;
	@Override
	public void onShake()
	{
		// Only one round runs until isSharkable is set true again by onResume, or by mHandler_data
		// on a failure or empty data.
		if (isSharkable)
		{
			isSharkable = false;
			mVibrator.vibrate(800L);
			// The pool may have been released in onPause, so it is reloaded before key 0 is
			// played.
			loadSound();
	        sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1);
			MobclickAgent.onEvent(this, "shark");
			Person person = Person.getCurPerson();
            for(int i=0;i<7;i++)
            	startAnim(miv_golds[i]);
            
			// Login status is checked now, but the report or the login screen starts only after
			// 1500 ms.
			if (person.islogin())
			{
				handler.sendEmptyMessageDelayed(SHAKE_DELAY, 1500);
			}
			else
			{
				handler.sendEmptyMessageDelayed(NO_LOGIN, 1500);
				
			}
		}

	}

}
