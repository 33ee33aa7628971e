/*
 * Asks for a phone number or email address, sends it to the server and, on success, moves the user
 * to the next step of password recovery. The confirm click trims and checks the input, shows a
 * non-cancelable progress dialog and issues a GET whose callbacks dismiss it. A successful reply
 * leads to ModifyPasswordActivity when the input is a mobile number; otherwise it leads to
 * SendEmailForgetActivity with the link read from the reply data. A failed status is shown as a
 * toast. Clicks and touches on the body layout hide the soft keyboard first.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码Activity
 */
public class RetrievePwdActivity extends Activity implements View.OnClickListener {
	private Button mbt_back;
	private Button mbt_sure;
	private EditText met_email;		//手机或邮箱
	private TextView mtv_title;		//标题
	/**
	 * Set in the confirm click and read later by the response callback, both to build the request
	 * and to choose the next screen.
	 */
	private String mUser;			//用户
	private MyProgressDialog progressDialog;
	private LinearLayout mll_body;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		init();
	}
	
	private void init(){
		mbt_back=(Button) findViewById(R.id.bt_top_back);
		mtv_title=(TextView) findViewById(R.id.tv_top_title);
		mbt_sure=(Button) findViewById(R.id.forget_sure);
		met_email=(EditText) findViewById(R.id.registered_mail);
		mll_body = (LinearLayout) findViewById(R.id.ll_retrieve_body);
		
		mtv_title.setText(getResources().getString(R.string.pwd_back));
		
		mbt_back.setOnClickListener(this);
		mbt_sure.setOnClickListener(this);
		mll_body.setOnTouchListener(touchListener);
		// The hide is posted with a 100 ms delay and does not run until after init returns.
		onFocusChange(false);		//隐藏软键盘
	}
	
	/**
	 * 找回密码
	 */
	private void retrievePwd(){
		Map<String, Object> params = new HashMap<String, Object>();
		// The input goes under the "email" key whether it is a phone number or an address.
		params.put("email", mUser);
		HttpFactory.doGet("https://www.shop.example/home/m?act=find/password", params, new HttpResponseCallBack<String>(this) {

			@Override
			public void onResult(ResponseBean responseInfo) {
				if(progressDialog!=null){
					progressDialog.cancel();
				}
                if (responseInfo.getStatus().isSucceed()) {
                	//找回密码成功
                	Map<String,Object> map = JsonUtils.jsonToMap(responseInfo.getData());
                	LogUtils.d("找回密码：" + responseInfo.getData());
                	//手机号
                	if( StringUtils.isMobile(mUser)  ){
                		Intent intent = new Intent(RetrievePwdActivity.this, ModifyPasswordActivity.class);
                		Bundle bundle = new Bundle();
                		bundle.putString("phone", mUser);
                		intent.putExtras(bundle);
                		startActivity(intent);
                		return;
                	}
                	//邮箱
                	if(map != null){
                		// A missing "emailUrl" entry is passed on as an empty string rather than
                		// null.
                		String emailUrl = (map.get("emailUrl") == null) ? "" : map.get("emailUrl").toString();
                		Intent intent = new Intent(RetrievePwdActivity.this, SendEmailForgetActivity.class);
                		Bundle bundle = new Bundle();
                		bundle.putString("emailUrl", emailUrl);
                		bundle.putString("reg_email", mUser);
                		intent.putExtras(bundle);
                		startActivity(intent);
                	}
                } else {
                	String errorDesc = responseInfo.getStatus().getErrorDesc();
                	MyToast.showText(RetrievePwdActivity.this,errorDesc);
                }
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				if(progressDialog!=null){
					progressDialog.cancel();
				}
			}
		});
	}

	/**
	 * 显示或隐藏软键盘
	 * @param b true显示，false隐藏
	 */
	private void onFocusChange(final boolean b) {
		final boolean isFocus = b;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) met_email.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					//显示软键盘
					imm.toggleSoftInput(
							0, 
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					//隐藏软键盘
					imm.hideSoftInputFromWindow(
							met_email.getWindowToken(), 0);
				}
			}
		}, 100);
		
	}
	
	//界面触摸事件监听器
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			onFocusChange(false);		//隐藏输入法
			// Returning false leaves the touch unconsumed.
			return false;
		}
	};
	
	@Override
	public void onClick(View v) {
		onFocusChange(false);		//隐藏输入法
		switch (v.getId()) {
		case R.id.bt_top_back:		//返回
			finish();
			break;
		case R.id.forget_sure:		//确定 ,也就是找回
			// Trimming makes input of only spaces count as empty.
			mUser = met_email.getText().toString().trim();		//用户内容
			if (TextUtils.isEmpty(mUser)) {						//为空提示
				MyToast.showText(this,"手机号或邮箱不能为空");
			} else {
				// The dialog is created only after validation passes, so an empty input never
				// shows it.
				progressDialog = new MyProgressDialog(this);
				progressDialog.setCancelable(false);
				progressDialog.show();
				retrievePwd();									//找回密码
			}
			break;
		}
	}
	
}
