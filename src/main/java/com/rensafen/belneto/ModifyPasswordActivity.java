/*
 * Lets a user whose phone number arrives in the launching intent set a new password with an SMS
 * verification code. On creation it reads the "phone" extra, shows it in the prompt and starts a
 * 60-second countdown that keeps the resend button disabled. A resend click posts the phone again
 * and restarts the countdown. The confirm click copies the three input fields into member fields,
 * validates them, shows a non-cancelable progress dialog and posts phone, password and code; the
 * response callback dismisses the dialog and, on success, opens the login screen. Each click and
 * each touch on the body layout first hides the soft keyboard.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.custom.view.MyProgressDialog;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.bean.ResponseBean;
import com.belneto.app.ui.LoginAct;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码acitivity
 * 
 */
public class ModifyPasswordActivity extends Activity {

	private Button mbt_send;					//发送验证码按钮
	private Button mbt_sure;					//确定按钮
	private Button mbt_back;					//返回按钮

	private TextView mtv_title;					//标题
	private TextView mtv_promt;					//提示文本

	private EditText met_codes;					//验证码
	private EditText met_pwd1;					//密码
	private EditText met_pwd2;					//确认密码

	/**
	 * Read once from the "phone" extra in initView; both requests send it, and the resend click
	 * checks it before posting.
	 */
	private String mPhone;						//手机号
	/**
	 * These three are filled only in the confirm click handler, just before modifyPassword reads
	 * them.
	 */
	private String mReceiveCodes;				//收到的验证码
	private String mPassword1;					//密码1
	private String mPassword2;					//密码2
	
	/**
	 * Created anew on each valid confirm click and cancelled by either callback of modifyPassword;
	 * it stays null until the first confirm.
	 */
	private MyProgressDialog progressDialog;	//等待框

	private LinearLayout mll_body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initView();
		// Listeners are attached after initView because they are set on the views that initView
		// looks up.
		setListener();
	}

	//初始化控件
	private void initView() {
		mbt_back = (Button) findViewById(R.id.bt_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_top_title);

		mtv_promt = (TextView) findViewById(R.id.tv_modify_pwd_promt);
		met_codes = (EditText) findViewById(R.id.et_modify_pwd_codes);
		mbt_send = (Button) findViewById(R.id.bt_modify_pwd_send);
		met_pwd1 = (EditText) findViewById(R.id.et_modify_pwd_pwd1);
		met_pwd2 = (EditText) findViewById(R.id.et_modify_pwd_pwd2);
		mbt_sure = (Button) findViewById(R.id.bt_modify_pwd_sure);
		mll_body = (LinearLayout) findViewById(R.id.ll_modify_body);
		onFocusChange(false);		//隐藏软键盘
		
		Intent intent = getIntent();
		// The launching intent must carry extras with a "phone" entry, as RetrievePwdActivity
		// supplies; getExtras() is dereferenced without a check.
		mPhone = intent.getExtras().getString("phone");

		mtv_title.setText("修改密码");
		mtv_promt.setText("验证短信已发往" + mPhone);
		//开始重新发送倒计时
		mbt_send.setClickable(false);
		// The timer is a field initializer, so it already exists when onCreate runs this.
		timer.start();
	}

	//设置监听器
	private void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_send.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mll_body.setOnTouchListener(touchListener);
	}

	/**
	 * 修改密码
	 */
	private void modifyPassword() {
		//参数
		Map<String, Object> param = new HashMap<String, Object>();
		// By the time this runs, the click handler has checked that the code and both passwords
		// are non-empty and that the passwords match.
		param.put("phone", mPhone);
		param.put("password", mPassword1);
		param.put("verify", mReceiveCodes);
		//修改密码api地址
        HttpFactory.doPost("https://www.shop.example/home/m?act=save/password", param, new HttpResponseCallBack<String>(this) {

            @Override
            public void onResult (ResponseBean result) {
            	if (progressDialog != null) {
					progressDialog.cancel();
				}
	            // On success the login screen is started with CLEAR_TOP, which removes the
	            // activities above an existing login instance in the back stack; this activity
	            // does not call finish itself.
	            if(result.getStatus().isSucceed()){
					//修改成功
					MyToast.showText(ModifyPasswordActivity.this,"密码修改成功");
					//修改成功，重新登陆
					Intent intent = new Intent(ModifyPasswordActivity.this, LoginAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
	            }else{
	            	String errorDesc = result.getStatus().getErrorDesc();
	            	MyToast.showText(ModifyPasswordActivity.this,errorDesc);
	            }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
            	if (progressDialog != null) {
					progressDialog.cancel();
				}
            	MyToast.showText(ModifyPasswordActivity.this, "密码修改失败");
            	// The superclass handler runs after the local toast.
            	super.onFailure(error, msg);
			}
        });
	}

	/**
	 * 获取验证码，用于修改密码
	 */
	private void getCodes() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", mPhone);
        
        //找回密码api地址
        HttpFactory.doPost("https://www.shop.example/home/m?act=find/password", params, new HttpResponseCallBack<String>(this) {

            @Override
            public void onResult (ResponseBean result) {
	            // Only a failed status is shown to the user; a successful resend is silent, since
	            // the click handler already restarted the countdown.
	            LogUtils.d("修改密码：" + result.getData());
	            if(!result.getStatus().isSucceed()){
	            	String errorDesc = result.getStatus().getErrorDesc();
	            	MyToast.showText(ModifyPasswordActivity.this,errorDesc);
	            }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	super.onFailure(error, msg);
            }
            
        });
	}

	/**
	 * 重新发送验证码倒计时
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) { // 获取验证码倒计时
		// 获取短信过程中倒计时
		@Override
		public void onTick(long millisUntilFinished) {
			// Every tick repeats the gray background and the disabled state, so the button stays
			// unusable for the whole countdown.
			mbt_send.setBackgroundColor(getResources().getColor(R.color.my_lightgray1));
			mbt_send.setClickable(false);
			// Integer division drops the milliseconds: 45,600 ms left shows as 45.
			mbt_send.setText(millisUntilFinished / 1000 + "s重新发送");
		}

		// 倒计时结束，恢复发送按钮
		@Override
		public void onFinish() {
			// After 60 seconds the button becomes clickable again and gets its red background
			// back.
			mbt_send.setText("重新发送");
			mbt_send.setClickable(true);
			mbt_send.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bt_lightred));
		}
	};
	
	//界面触摸事件监听器
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			onFocusChange(false);		//隐藏输入法
			// Returning false leaves the touch unconsumed, so it still reaches other handlers.
			return false;
		}
	};

	//点击事件监听
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onFocusChange(false);		//隐藏输入法
			switch (v.getId()) {
			case R.id.bt_top_back:		//返回
				finish();
				break;
			case R.id.bt_modify_pwd_send:	//发送验证码
				// Checked here because the resend click posts mPhone again; an empty or non-mobile
				// value stops before any request or timer restart.
				if (TextUtils.isEmpty(mPhone) || !StringUtils.isMobile(mPhone)) {
					MyToast.showText(ModifyPasswordActivity.this, "请输入正确手机号");
					return;
				}
				getCodes();
				timer.start();
				break;
			case R.id.bt_modify_pwd_sure:	//确认修改
				// Each field is read as typed, without trimming.
				mReceiveCodes = met_codes.getText().toString();	//验证码
				mPassword1 = met_pwd1.getText().toString();		//密码1
				mPassword2 = met_pwd2.getText().toString();		//密码2
				
				if (TextUtils.isEmpty(mReceiveCodes)) {		//验证码为空
					MyToast.showText(ModifyPasswordActivity.this, "请输入验证码");
					return;
				}
				if (TextUtils.isEmpty(mPassword1)) {		//未输入密码
					MyToast.showText(ModifyPasswordActivity.this, "请输入密码");
					return;
				}
				if (TextUtils.isEmpty(mPassword2)) {		//确认密码为空
					MyToast.showText(ModifyPasswordActivity.this, "请输入密码");
					return;
				}
				if (!mPassword1.equals(mPassword2)) {//		两次验证密码不一致
					MyToast.showText(ModifyPasswordActivity.this, "两次输入密码不一致");
					return;
				}
				// Non-cancelable so the user cannot dismiss it while the request runs; only the
				// two callbacks close it.
				progressDialog = new MyProgressDialog(ModifyPasswordActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.show();
				modifyPassword();
				break;
			}
		}
	};
	
	/**
	 * 显示或隐藏软键盘
	 * @param hasFocus true显示，false隐藏
	 */
	private void onFocusChange(final boolean hasFocus) {
		// The work is posted 100 ms later on a Handler created on the calling main thread. The
		// method manager and window token come from met_codes; true toggles the keyboard, false
		// hides it.
		final boolean isFocus = hasFocus;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) met_codes.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					//显示软键盘
					imm.toggleSoftInput(
							0, 
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					//隐藏软键盘
					imm.hideSoftInputFromWindow(
							met_codes.getWindowToken(), 0);
				}
			}
		}, 100);
		
	}
}
