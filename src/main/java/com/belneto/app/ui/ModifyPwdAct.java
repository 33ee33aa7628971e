/*
 * Password-change screen for the phone number passed in the "phone" extra, where the user enters a
 * verification code and the new password twice. mValidator_code guards the send-code button and
 * mValidator_modify guards the sure button. A code request goes through ServerApi.bindPhone with
 * ModifyPwdFindHandler. That handler restarts the 60-second timer on success, or on error code
 * 1200 shows a CodeDialog, whose submission reaches onSumbit and resends the request with the
 * dialog's token and code. Saving goes through ServerApi.loginByPhone with ModifyPwdSaveHandler.
 * The handler, timer and listener classes read and write this activity's package-private fields
 * directly.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.form.validator.CodeRule2;
import com.belneto.app.form.validator.FieldRule;
import com.belneto.app.form.validator.FormValidator;
import com.belneto.app.form.validator.PasswordRule;
import com.belneto.app.form.validator.PhoneRule;
import com.belneto.app.listener.OnSubmitListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.dialog.CodeDialog;
import com.belneto.app.dialog.RegisterDialog;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.widget.ClearEditTextView;

@SuppressLint("ClickableViewAccessibility")
public class ModifyPwdAct extends BaseActivity implements OnSubmitListener {

	private FormValidator mValidator_modify;
	private FormValidator mValidator_code;
	
	@Bind(R.id.bt_modify_pwd_send)
	Button mbt_send;
	@Bind(R.id.bt_modify_pwd_sure)
	Button mbt_sure;
	@Bind(R.id.ll_modify_body)
	LinearLayout mll_content;
	@Bind(R.id.tv_modify_pwd_promt)
	TextView mtv_promt;//验证码提示
	@Bind(R.id.et_modify_pwd_pwd1)
	ClearEditTextView met_pwd1;
	@Bind(R.id.et_modify_pwd_pwd2)
	ClearEditTextView met_pwd2;
	@Bind(R.id.et_modify_pwd_codes)
	EditText met_codes;
	
	private String mPhone;
	
	RegisterDialog mDialog_wait;
	CodeDialog mDialog;
	/**
	 * Makes the first back press show the exit prompt and a later press finish; a successful code
	 * request sets it true again.
	 */
	boolean is_show_dialog = true;
	
	/**
	 * Filled from a 1200 reply in ModifyPwdFindHandler; mToken is sent again when a code is
	 * resent.
	 */
	String mToken,mImage;
	
	ApiCallback<String> mHandler_find = new ModifyPwdFindHandler( this, this );
	ApiCallback<String> mHandler_save = new ModifyPwdSaveHandler( this, this );
	
	//验证码倒计时
	CountDownTimer timer = new ModifyPwdCountDownTimer( this, 60000, 1000 );

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( timer != null ) {
			timer.cancel();
		}
		if( met_pwd1 != null ) {
			met_pwd1.release();
		}
		if( met_pwd2 != null ) {
			met_pwd2.release();
		}
		if (mHandler_save != null) {
			mHandler_save.onCancelled();
		}
		if (mHandler_find != null) {
			mHandler_find.onCancelled();
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_modify_password);
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		initBar();
		setTopTitle( MyApplication.string( R.string.change_password ) );
		
		Bundle bundle = getIntent().getExtras();
		if( bundle != null ){
			mPhone = bundle.getString("phone");
			// The prompt is the resource string followed directly by the phone number.
			mtv_promt.setText( MyApplication.string( R.string.verification_codes_promt ) + mPhone );
		}
		
		//校验修改类
		 mValidator_modify = new FormValidator( mbt_sure )
		 .add( new FieldRule( met_codes, new CodeRule2() ) )
		 .add( new FieldRule( met_pwd1, new PasswordRule() ) )
		 .add( new FieldRule( met_pwd2, new PasswordRule( met_pwd1 ) ) )
		 .build();
		 //校验验证码类
		 mValidator_code = new FormValidator( mbt_send )
		 .add( new FieldRule( mPhone, new PhoneRule() ) )
		 .build();
		
		// The countdown starts as soon as the screen opens, so sending stays blocked for 60
		// seconds; onTick also keeps the button unclickable until onFinish.
		mbt_send.setClickable( false );
		timer.start();
		
	}

	@Override
	public void setListener() {
		AppUtils2.toggleKeyboard( false, met_codes );
		miv_back.setOnClickListener(onClick);
		mbt_send.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mll_content.setOnTouchListener( onTouch );
	}
	
	private View.OnTouchListener onTouch = new ModifyPwdTouchListener( this );

	@Override
	public void Click(View v) {
		AppUtils2.toggleKeyboard( false, v );
		switch (v.getId()) {
		case R.id.bt_modify_pwd_send://发送验证码
			// The first request carries no token or code; those are added only when resending from
			// the code dialog.
			if( mValidator_code.validate() ) {
				ServerApi.bindPhone( mPhone, null, null, mHandler_find );
			}
			break;
		case R.id.bt_modify_pwd_sure:
			// Both values are read before validation but used only if it passes; met_pwd1 is sent
			// as the new password, while met_pwd2 is only checked by the validator.
			String codes = met_codes.getText().toString();
			String pwd = met_pwd1.getText().toString();
			if( mValidator_modify.validate() ) {
				// ModifyPwdSaveHandler closes this wait dialog on both result and failure.
				createDlg();
				ServerApi.loginByPhone( mPhone, pwd, codes, mHandler_save );
			}
			break;
		case R.id.bt_base_top_back:
			// The first press opens the confirm prompt; while is_show_dialog is false, the next
			// press finishes directly.
			if (is_show_dialog) {
				showAlertDialog();//展示提示框
				is_show_dialog = false;
			} else {
				finish();
			}
			break;
		case R.id.bt_dialog_code://提交验证码
			sendCode();
			break;
		}
	}
	
	/***
	 * 发送验证码
	 */
	private void sendCode() {
		// Does nothing until ModifyPwdFindHandler has created mDialog after a 1200 reply.
		if( mDialog != null ) {
			String codes = mDialog.getInputCode();
		     if( TextUtils.isEmpty( codes ) ) {//验证码校验
		    		 MainThreadToast.showToastRes( R.string.please_enter_code );
				} else {
					createDlg();//创建dialog
					//按钮置灰
					mbt_send.setBackgroundResource( R.drawable.shape_button_gray_bg );
					// Padding is set again after the background change, which can replace it. The
					// button stays locked until ModifyPwdFindHandler restarts the timer or calls
					// its onFinish.
					mbt_send.setPadding( 15, 0, 15, 0);
					mbt_send.setClickable( false );
					
					String vt = mDialog.getToken();
					// A non-empty token from the dialog replaces mToken; an empty one keeps the
					// token saved from the 1200 reply.
					if( !TextUtils.isEmpty( vt ) ) {
						mToken = vt;
					}
					ServerApi.bindPhone( mPhone, mToken, codes, mHandler_find );
					mDialog.cancleDismiss();//销毁对话框
				}
			}
	} 
	
	/**
	 * 弹出提示框
	 */
	private void showAlertDialog() {
		// A new RegisterDialog is built on each call; the confirm listener dismisses it and
		// finishes, and the cancel listener only dismisses it.
		mDialog_wait = new RegisterDialog( this );
		mDialog_wait.setRightButton( new ModifyPwdExitConfirmListener( this ) );
		mDialog_wait.setLeftButton( new ModifyPwdExitCancelListener( this ) );
	}

	@Override
	public void onSumbit(String codes) {
		// The codes argument is ignored, because sendCode reads the code from mDialog itself.
		sendCode();
	}
}
