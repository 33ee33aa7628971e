/*
 * Shows a full-screen image whose file path comes in the "img" extra, animates it, and counts down
 * four seconds before opening MainActivity. There are three ways out: a tap on the image, a tap on
 * the skip label, or the timer running out. The back key is swallowed. An image tap branches on
 * the numeric "type" extra. Most branches open MainActivity through startIntent, and several also
 * post a delayed message to the Handler, which then opens a follow-up screen from mName, mUrl and
 * id.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.bean.Person;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.utils.DeviceUtils;
import com.belneto.app.ui.base.SystemBarTintManager;

import java.io.File;

/**
*活动图显示
 */ 
@SuppressLint("HandlerLeak")
public class ActivityActivity extends Activity 
{

//----------------------------------------constant----------------------------------------------------------------------------------
	private final int GoShake=1001;
	/**
	 * Together with GoShake above, these are the what codes the click listener posts to handler,
	 * and each one selects one follow-up screen in handleMessage.
	 */
	private final int GoShake2=1004;
	private final int GoActivity=1002;
	private final int GoSec=1003;
	private final int GoSec2=1005;
	private final int GoRecharge=1006;
	
//----------------------------------------data----------------------------------------------------------------------------------
	int mType=-1;//0,活动;1:秒;
	/**
	 * These are filled from the "name", "url" and "id" extras in onCreate, and read by
	 * handleMessage when a delayed message arrives.
	 */
	String mName,mUrl;
	String id=null;
//----------------------------------------view----------------------------------------------------------------------------------
	ImageView miv_image;
	TextView mtv_skip;
	
//----------------------------------------listener----------------------------------------------------------------------------------
	Handler handler=new Handler()
	{
		// This runs on the main thread 800 ms after the tap, after finish() has already been
		// called. It uses this activity only as the Intent context and reads fields set before
		// finishing.
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case GoShake://跳转至摇一摇页
				Intent intent =new Intent(ActivityActivity.this, ShakeActivity.class);
				startActivity(intent);
				break;
			case GoActivity:
				intent =new Intent(ActivityActivity.this, GoodsDetailActivity.class);
				// The values travel inside a nested Bundle under the "goods" extra, with type as
				// the string "0", so the receiver finds them through getBundleExtra("goods").
				Bundle data =new Bundle();
				data.putString("name",mName);
				data.putString("item_url",mUrl);
				data.putString("type","0");
				intent.putExtra("goods",data);
				startActivity(intent);
				break;
			case GoSec:
				intent=new Intent(ActivityActivity.this, PrizeDetailActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("is_latest", "1");
				startActivity(intent);
				break;
			case GoSec2:
				intent=new Intent(ActivityActivity.this, PrizeDetailActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			case GoShake2://已登录则打开网页，否则去登录
				Person person=Person.getCurPerson();
				if (person.islogin()) {
					Intent intent1 = new Intent();
					if (MyApplication.is_x5) {								
						intent1.setClass(ActivityActivity.this, WebX5Act.class);
					}else {
						intent1.setClass(ActivityActivity.this, WebAct.class);
					}
					Bundle data1 = new Bundle();
					data1.putString("name", mName);
					StringBuilder builder=new StringBuilder();
					builder.append(mUrl).append("\\imei\\").append(DeviceUtils.getImei())
							.append("\\uid\\").append(person.getUid()).append("\\sid\\").append(person.getSid())
							.append("\\");
					data1.putString("url", builder.toString());
					data1.putInt("type", 2);
					intent1.putExtras(data1);
					startActivity(intent1);
				}else {
					ToastUtil.showToast(R.string.no_login);
					Intent intent1 = new Intent(ActivityActivity.this, LoginActivity.class);
					startActivity(intent1);
				}
				break;
			case GoRecharge:
				if (Person.isLogin()) {
					Intent intent1 = new Intent(ActivityActivity.this, RechargeAct.class);
					startActivity(intent1);
				}else {
					Intent intent1 = new Intent(ActivityActivity.this, LoginActivity.class);
					startActivity(intent1);
				}
			default:
				break;
			};
		};
	};
	
	/**
	 * This counts down 4000 ms in 1000 ms ticks. Integer division truncates the seconds, so 2999
	 * ms left reads "2s跳过". On finish it leaves exactly as a skip tap does.
	 */
	private CountDownTimer timer=new CountDownTimer(4000, 1000) 
	{
		public void onTick(long millisUntilFinished) 
		{
			mtv_skip.setText(millisUntilFinished/1000+"s跳过");
		}
		public void onFinish() 
		{
			mtv_skip.setText("0s跳过");
			startIntent(MainActivity.class);
		}
	};
	
	private View.OnClickListener onClick=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if (v.getId()==R.id.iv_activity_image) 
			{//点击图片
				// Cancelling the timer keeps onFinish from opening MainActivity again, and
				// disabling clicks ignores a repeated tap. Clearing the queue leaves only the
				// message posted by the branch below.
				timer.cancel();
				miv_image.setClickable(false);
				handler.removeCallbacksAndMessages(null);
				// Example: type 6 opens MainActivity, clears MainActivity.is_show, and 800 ms
				// later opens PrizeDetailActivity with is_latest "1". Types 1 and 5 set
				// IS_START_SEC and type 9 sets IS_JIU instead of posting.
				switch (mType) {
				case 0:
					if (!TextUtils.isEmpty(mUrl)) 
					{
						startIntent(MainActivity.class);
						MainActivity.is_show=false;
						// startIntent has already finished this activity; the handler still fires
						// 800 ms later because onDestroy keeps the queued message after an image
						// tap.
						handler.sendEmptyMessageDelayed(GoActivity, 800);
					}
					break;
				case 1:
					MyApplication.IS_START_SEC=true;
					startIntent(MainActivity.class);//跳转主界面before
					break;
				case 2:
					startIntent(MainActivity.class);//跳转主界面before
					MainActivity.is_show=false;
					handler.sendEmptyMessageDelayed(GoShake, 800);
					break;
				case 5:
					MyApplication.IS_START_SEC=true;
					startIntent(MainActivity.class);//跳转主界面before
					break;
				case 6:
					startIntent(MainActivity.class);//跳转主界面before
					MainActivity.is_show=false;
					handler.sendEmptyMessageDelayed(GoSec, 800);
					break;
				case 7:
					startIntent(MainActivity.class);//跳转主界面before
					MainActivity.is_show=false;
					handler.sendEmptyMessageDelayed(GoSec2, 800);
					break;
				case 8:
					if (!TextUtils.isEmpty(mUrl)) {
						handler.sendEmptyMessageDelayed(GoShake2, 800);
						MainActivity.is_show=false;
						startIntent(MainActivity.class);
					}
					break;
				case 9:
					MyApplication.IS_JIU=true;
					startIntent(MainActivity.class);//跳转主界面
					break;
				case 10://跳转至充值
					startIntent(MainActivity.class);//跳转主界面before
					handler.sendEmptyMessageDelayed(GoRecharge, 800);
					break;
				case 11:
					// This starts MainActivity with a "type" extra of "11". It does not use
					// FLAG_ACTIVITY_CLEAR_TOP, finish() or the fade transition.
					Intent intent = new Intent(ActivityActivity.this,MainActivity.class);
					intent.putExtra("type", "11");
					startActivity(intent);
					break;
				default: startIntent(MainActivity.class);//跳转主界面
					break;
				}
			}
			else if (v.getId()==R.id.tv_activity_skip) {
				handler.removeCallbacksAndMessages(null);
				timer.cancel();
				startIntent(MainActivity.class);//跳转主界面
			}
		}
	};
	
	// -----------------------------------lifecycle-----------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		miv_image=(ImageView) findViewById(R.id.iv_activity_image);
		mtv_skip=(TextView) findViewById(R.id.tv_activity_skip);
		mtv_skip.setBackgroundResource(R.drawable.shape_white_round12);
		// The extras other than "img" are read only when "img" names an existing file; otherwise
		// finish() is called. "type" must be a decimal integer string because it goes through
		// Integer.parseInt.
		Bundle data=getIntent().getExtras();
		String imgPath=null;
		if(data!=null)
			imgPath=data.getString("img");
		if (!TextUtils.isEmpty(imgPath)) 
		{
			File imgFile = new  File(imgPath);
			if (imgFile.exists())
			{
				Bitmap bmp=BitmapFactory.decodeFile(imgPath);
				try {
					miv_image.setImageBitmap(bmp);
				} catch (OutOfMemoryError om) {
					finish();
				}
				mName=data.getString("name");
				mUrl=data.getString("url");
				mType=Integer.parseInt(data.getString("type"));
				id=data.getString("id");
				miv_image.setOnClickListener(onClick);
			}else {
				finish();
			}
		}else {
			finish();
		}

		//-----------------------------amplification------------------------
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.amplification);
		// This keeps the image at the animation's last frame instead of letting it snap back.
		animation.setFillAfter(true);
		miv_image.startAnimation(animation);
		//启动定时器
		timer.start();
		mtv_skip.setOnClickListener(onClick);
	}
	
	/**
	 * 状态栏
	 */
	protected void initSystemBar() {
		// --状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.transparent0);// 通知栏所需颜色
	}
	/**
	 * OR sets FLAG_TRANSLUCENT_STATUS and AND-NOT clears it, and other window flags are left as
	 * they are. setAttributes applies the change.
	 */
	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * 切换Activity
	 */
	final void startIntent(Class<?> cls) {
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the target. The
		// fade is set right after startActivity and finish so that it applies to this switch.
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		// 切换动画
		overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
	}
	
	// -----------------------------------listener-----------------------------------
	/**
	 * 捕获back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Because back is consumed, the screen closes only through the image, the skip label or
		// the timer.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MyApplication.string(R.string.activity_page));
		MobclickAgent.onResume(this);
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
		// Cancelling stops onFinish from firing after destruction. Clearing the image and swapping
		// in activity_null drops the references to the bitmap and the old views.
		if (timer!=null) {
			timer.cancel();
		}
		miv_image.setBackgroundResource(0);
		miv_image.setImageBitmap(null);
		if (handler!=null && miv_image.isClickable()) {
			handler.removeCallbacksAndMessages(null);
		}
		setContentView(R.layout.activity_null);
	}
}
