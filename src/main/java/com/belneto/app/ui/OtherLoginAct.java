/*
 * Screen that ties an account from another login provider to a phone number. The open id, type and
 * token for that account arrive in the intent extras. In the default new mode, the user asks for
 * an SMS code through mHandler, fills in phone, code and password, and the bind button sends
 * loginWithOtherAccount. The select text switches to direct mode, which hides the code row and
 * sends only phone and password through registerWithOtherAccount. A code request may come back
 * asking for an image code; that code is typed into a CodeDialog, and submitting it resends the
 * request through sendCode. On success, either bind callback puts the returned person online and
 * closes every activity except MainTabAct.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.form.validator.CodeRule2;
import com.belneto.app.form.validator.FieldRule;
import com.belneto.app.form.validator.FormValidator;
import com.belneto.app.form.validator.PasswordRule;
import com.belneto.app.form.validator.PhoneRule;
import com.belneto.app.dialog.CodeDialog;
import com.belneto.app.dialog.RegisterDialog;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.OtherLogin;
import com.belneto.app.entity.Person;
import com.belneto.app.listener.OnSubmitListener;
import com.belneto.app.MainThreadToast;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.util.SignUtil;
import com.belneto.app.widget.ClearEditTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:三方登录
 */
public class OtherLoginAct extends BaseActivity implements OnSubmitListener{

	@Bind(R.id.ll_other_login_codes)
	LinearLayout mrl_codes;
	@Bind(R.id.bt_ohter_login_bind)
	Button mbt_bind;
	@Bind(R.id.et_other_login_password)
	ClearEditTextView met_pwd;
	@Bind(R.id.tv_other_login_promt)
	TextView mtv_promt;
	@Bind(R.id.et_other_login_codes)
	EditText met_codes;
	@Bind(R.id.bt_other_login_codes)
	Button mbt_codes;
	@Bind(R.id.et_other_login_phone)
	ClearEditTextView met_phone;
	@Bind(R.id.tv_other_login_tip)
	TextView mtv_tip;
	@Bind(R.id.ll_other_login_content)
	LinearLayout mll_content;
	@Bind(R.id.tv_other_login_selected)
	TextView mtv_select;
	
	/**
	 * Built in initEditTextValidator. The code validator is built around mbt_codes and checks only
	 * the phone. The new and old validators are both built around mbt_bind: new checks phone, code
	 * and password, while old checks only phone and password.
	 */
	private FormValidator mValidatior_Code, mValidatior_New, mValidatior_Old;
	/**
	 * mVerify holds the verify token from an image-code response, or a newer token from the
	 * dialog, and is sent back with the typed image code. mImage is the image handed to the
	 * dialog.
	 */
	String mVerify, mImage;
	RegisterDialog mDialog_wait;
	CodeDialog mDialog;
	OtherLogin mOther;
	/**
	 * Toggled by the mtv_select click. It decides which validator and which API call the bind
	 * button uses.
	 */
	private boolean isNew = true;
	/**
	 * Set once a code request succeeds and cleared before a direct bind is sent. While it is set,
	 * a back press shows the leave prompt instead of finishing.
	 */
	boolean is_show_dialog = false;

	private String mNickname;
	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener onTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AppUtils2.toggleKeyboard(false, v);
			return false;
		}
	};

	/**
	 * A 60-second countdown with 1-second ticks, started after a successful code request. Each
	 * tick locks mbt_codes and shows the whole seconds left; for example, 45000 ms left shows 45.
	 * The handlers call cancel and then onFinish directly to restore the button at once.
	 */
	CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
		public void onTick(long millisUntilFinished) {
			mbt_codes.setClickable(false);
			mbt_codes.setPadding(15, 0, 15, 0);
			mbt_codes.setText(millisUntilFinished / 1000 + "s重新发送");
			mbt_codes.setBackgroundResource(R.drawable.shape_button_gray_bg);
		}

		public void onFinish() {
			mbt_codes.setText(MyApplication.string(R.string.re_send));
			mbt_codes.setClickable(true);
			mbt_codes.setPadding(15, 0, 15, 0);
			mbt_codes.setBackgroundResource(R.drawable.selector_button_tabred);
		}
	};
	
	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    if (mTimer != null){
	        mTimer.cancel();
	    }
	    if (met_phone != null){
	        met_phone.release();
	    }
	    if (met_pwd != null){
	        met_pwd.release();
	    }
	    if (mHandler != null){
	        mHandler.onCancelled();
	    }
	    if (mHandler_new != null){
	        mHandler_new.onCancelled();
	    }
	    if (mHandler_old != null){
	        mHandler_old.onCancelled();
	    }
    }
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_other_login);
		// Binding must come after setContentView because the binder looks up views in the inflated
		// layout.
		ButterKnife.bind(this);
	}
	
	@Override
	public void setView() {
		initBar();
		setTopTitle(MyApplication.string(R.string.bind_phone));
		setActivityName(OtherLoginAct.class.getSimpleName());

		AppUtils2.toggleKeyboard(false, met_phone);
		Bundle bundle = getIntent().getExtras();
		mOther = new OtherLogin();
		if (bundle != null) {
			mOther.openId = bundle.getString("open_id");
			mOther.type = bundle.getString("type");
			mOther.token = bundle.getString("token");
			mNickname = bundle.getString("name");
			// A code of 605, compared ignoring case, hides the mode switch so only the new-bind
			// flow is offered. Any other code, or no code at all, shows the switch labelled for
			// direct binding.
			if ("605".equalsIgnoreCase(bundle.getString("code"))) {
				mtv_select.setVisibility(View.GONE);
			}else{
				mtv_select.setVisibility(View.VISIBLE);
				mtv_select.setText(MyApplication.string(R.string.direct_bind));
			}
		}
		initEditTextValidator();
	}

	private void initEditTextValidator() {
		mValidatior_Code = new FormValidator(mbt_codes)
				.add(new FieldRule(met_phone, new PhoneRule()))
				.build();
		mValidatior_New = new FormValidator(mbt_bind)
				.add(new FieldRule(met_phone, new PhoneRule()))
				.add(new FieldRule(met_codes, new CodeRule2()))
				.add(new FieldRule(met_pwd, new PasswordRule()))
				.build();
		mValidatior_Old = new FormValidator(mbt_bind)
				.add(new FieldRule(met_phone, new PhoneRule()))
				.add(new FieldRule(met_pwd, new PasswordRule()))
				.build();
	}
	
	@Override
	public void setListener() {
		miv_back.setOnClickListener(onClick);
		mbt_codes.setOnClickListener(onClick);
		mbt_bind.setOnClickListener(onClick);
		mtv_select.setOnClickListener(onClick);
		
		// Touching the content area hides the keyboard. The listener returns false so the touch
		// still reaches the views underneath.
		mll_content.setOnTouchListener(onTouch);
	}
	
	@Override
	public void Click(View v) {
		// Hides the keyboard first, then dispatches on the clicked view's id.
		AppUtils2.toggleKeyboard(false, v);
		switch (v.getId()) {
		case R.id.bt_other_login_codes:
			// The phone is stored on mOther before validation so that later resends from sendCode
			// and the 1300 branch can reuse it.
			mOther.phone = met_phone.getText().toString().trim();
			if (mValidatior_Code.validate()) {
				ServerApi.sendVerifyCode(mOther.phone, null, null, null, null, mHandler);
			}
			break;
		case R.id.bt_ohter_login_bind:
			mOther.phone = met_phone.getText().toString().trim();
			mOther.password = met_pwd.getText().toString().trim();
			if (isNew) {
				if (mValidatior_New.validate()) {
					String code = met_codes.getText().toString().trim();
					ServerApi.loginWithOtherAccount(mOther, mNickname, code, mHandler_new);
				}
			} else {
				if (mValidatior_Old.validate()) {
					// Once a direct bind has been sent, back no longer prompts.
					is_show_dialog = false;
					ServerApi.registerWithOtherAccount(mOther, mHandler_old);
				}
			}
			break;
		case R.id.tv_other_login_selected:
			// Direct mode hides the code row and relabels the switch so the user can go back. The
			// next bind then uses the old validator, which skips the code field.
			if (isNew) {
				isNew = false;
				mrl_codes.setVisibility(View.GONE);
				mtv_select.setText(MyApplication.string(R.string.new_bind));
			}else{
				isNew = true;
				mrl_codes.setVisibility(View.VISIBLE);
				mtv_select.setText(MyApplication.string(R.string.direct_bind));
			}
			break;
		case R.id.bt_base_top_back:
			// The first back press after a successful code request opens the prompt and clears the
			// flag, so the next press finishes.
			if (is_show_dialog) {
				showAlertDialog();
				is_show_dialog = false;
			}else {
				finish();
			}
			break;
		case R.id.bt_dialog_code:
			sendCode();
			break;
		}
	}

	/**
	 * Resends the code request with the typed image code. It does nothing if no dialog exists, and
	 * only shows a toast if the input is empty. Otherwise it greys and locks the code button.
	 * mVerify takes the dialog's token if that token is non-empty, or else keeps the token from
	 * the last 1200/1210 response. Finally the dialog is dismissed.
	 */
	private void sendCode() {
		if (mDialog != null) {
			String code = mDialog.getInputCode();
			if (TextUtils.isEmpty(code)) {
				MainThreadToast.showToastRes(R.string.please_enter_code);
			}else {
				createDlg();
				mbt_codes.setBackgroundResource(R.drawable.shape_button_gray_bg);
				mbt_codes.setPadding(15, 0, 15, 0);
				mbt_codes.setClickable(false);
				String newText = mDialog.getToken();
				if (!TextUtils.isEmpty(newText)) {
					mVerify = newText;
				}
				ServerApi.sendVerifyCode(mOther.phone, mVerify, code, null, null, mHandler);
				mDialog.cancleDismiss();
			}
		}
	}
	
	/**
	 * 获取验证码结果
	 */
ApiCallback<String> mHandler = new ApiCallback<String>(this) {

    	@Override
    	public void onResult(HttpResponse response) {
    	    // closeDlg runs on every result, matching the createDlg call in sendCode.
    	    closeDlg();
    		if (response.status.succeed) {
    			mTimer.start();
    			is_show_dialog = true;
    			mrl_codes.setVisibility(View.VISIBLE);
    			// A non-empty tips field is shown in mtv_promt. If the data has no tips field or
    			// is not valid JSON, getString or the constructor throws, which is caught, and the
    			// prompt stays as it was.
    			try {
					JSONObject object = new JSONObject(response.data);
					String tips = object.getString("tips");
					if (!TextUtils.isEmpty(tips)) {
						mtv_promt.setVisibility(View.VISIBLE);
						mtv_promt.setText(tips);
					}
				} catch (JSONException e) {
				}
    		}else {
    			int code = response.status.errorCode;
    			// 1200 / 1210: an image code has to be entered first
    			if (1200 == code || 1210 == code) {
    				// Stops the countdown and restores the button so the user can retry. The
    				// dialog is built once, with this activity as its submit listener, and later
    				// responses only refresh its image.
    				mTimer.cancel();
    				mTimer.onFinish();
    				mVerify = response.status.verify_token;
    				mImage = response.status.img;
    				if (mDialog == null) {
    					mDialog = new CodeDialog(OtherLoginAct.this);
    					mDialog.setOnCodeSumbitListener(OtherLoginAct.this);
    					mDialog.setCodeImage(mImage);
    					mDialog.showDialog();
    				}else {
    					mDialog.setCodeImage(mImage);
    					mDialog.showDialog();
    				}
    			}else if (1300 == code) {
    				// resend with a token built from the server's verify token and time
    				String verify = SignUtil.sign(response.status.verify_token, response.server_time);
    				// The signed value goes in the last argument, whereas sendCode sends mVerify
    				// and the image code in the second and third. A repeated 1300 answer leads to
    				// another resend.
    				ServerApi.sendVerifyCode(mOther.phone, null, null, null, verify, mHandler);
    			}else {
    				// For any other error code, the button is restored and the server's
    				// description is shown as a toast.
    				mTimer.cancel();
    				mTimer.onFinish();
    				MainThreadToast.showToastText(response.status.errorDesc);
    			}
    		}
    	}
    	
    	@Override
    	public void onFailure(HttpException t, String strMsg) {
    		// A network failure restores the button, closes the wait dialog and shows the
    		// no-network toast.
    		mTimer.cancel();
    		mTimer.onFinish();
    		closeDlg();
    		MainThreadToast.showToastRes(R.string.no_network);
    	}
    };
    
    /**
     * Builds the leave prompt: the right button dismisses it and finishes the activity, and the
     * left button only dismisses it.
     */
    private void showAlertDialog() {
    	mDialog_wait = new RegisterDialog(this);
		mDialog_wait.setRightButton(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog_wait.cancle_dismiss();
				finish();
			}
		});
		mDialog_wait.setLeftButton(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog_wait.cancle_dismiss();
			}
		});
	}
    
    /**
	 * 登录/绑定手机
	 */
ApiCallback<String> mHandler_new = new ApiCallback<String>() {

    	@Override
    	public void onResult(HttpResponse response) {
    	    closeDlg();
    		// On success, the data is parsed into a Person and put online, and every activity
    		// other than MainTabAct is finished. A failed status shows the server's description.
    		if (response.status.succeed) {
    			Person person = JsonUtils.jsonToObject(response.data, Person.class);
    			person.doOnline();
				mManager.finishAllExcept(MainTabAct.class.getSimpleName());
    		}else{
    			MainThreadToast.showToastText(response.status.errorDesc);
    		}
    	}
    	
    	@Override
    	public void onFailure(HttpException t, String strMsg) {
    		// A network failure only closes the wait dialog and shows no toast.
    		closeDlg();
    	}
    };
    
    /**
	 * 绑定手机
	 */
ApiCallback<String> mHandler_old = new ApiCallback<String>() {
    	
    	@Override
    	public void onResult(HttpResponse response) {
    	    closeDlg();
    		// Follows the same steps as mHandler_new: parse the Person, put it online, and keep
    		// only MainTabAct.
    		if (response.status.succeed) {
    			Person person = JsonUtils.jsonToObject(response.data, Person.class);
    			person.doOnline();
				mManager.finishAllExcept(MainTabAct.class.getSimpleName());
    		}else{
    			MainThreadToast.showToastText(response.status.errorDesc);
    		}
    	}
    	
    	@Override
    	public void onFailure(HttpException t, String strMsg) {
    		closeDlg();
    	}
    };

	@Override
	public void onSumbit(String string) {
		sendCode();
	}
}
