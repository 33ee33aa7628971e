/*
 * Handles the first registration step. The phone number is checked with StringUtils.isMobile
 * before requesting an SMS code. A successful request starts a 60-second countdown that keeps the
 * code button disabled. "Next" sends phone and code to CHECK_PHONE_VERIFY_URL. An
 * already-registered phone shows a prompt and switches LoginActivity to tab 0. Otherwise the login
 * body is replaced by Register2Fragment, with the phone and code passed as arguments. The phone
 * and verifyCode fields are refilled from the inputs on each click and then read by the request
 * methods.
 */
package com.rensafen.belneto.fragment;

import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.AppUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.LoginActivity;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.common.RequestCallback;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.util.StringUtils;
import com.belneto.app.widget.ClearEditTextView;
import com.belneto.app.dialog.CodeDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册第一页
 */
@SuppressLint("ValidFragment")
public class RegisterFragment extends Fragment{

	ClearEditTextView phoneEdit;
	EditText receivedCodeEdit;
	Button getCodeButton;
	private Button nextButton;
	TextView promptText;
	private RelativeLayout bodyLayout;
	CodeDialog loadingDialog;
	LoginActivity loginActivity;
	String verifyToken,phone,verifyCode,phoneVerifyCode;
    
    public RegisterFragment() {
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a LoginActivity host; the dialogs, tab switch and fragment manager are
        // all taken from it.
        loginActivity = (LoginActivity) activity;
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_rsf, container, false);
		bindViews(view);
		setListeners();
		return view;
	}
    
    @Override
	public void onDestroyView() {
		// Cancelling stops onTick and onFinish from writing to the button after its view is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroyView();
	}
    
    /**
     * Runs for 60000 ms with 1000 ms ticks. Integer division turns 59999 ms into "59s". Each tick
     * keeps the button unclickable, and onFinish restores the label and clickability.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setText(millisUntilFinished / 1000 + "s");
			getCodeButton.setClickable(false);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText(MyApplication.string(R.string.get_check_code));
			getCodeButton.setClickable(true);
		}
	};
    
    	
	private void bindViews(View view) {
		bodyLayout = (RelativeLayout) view.findViewById(R.id.ll_register1_body);
		phoneEdit =(ClearEditTextView)view.findViewById(R.id.tv_register_phone);
		receivedCodeEdit=(EditText)view.findViewById(R.id.et_received_codes);
		getCodeButton = (Button) view.findViewById(R.id.bt_get_codes);
		nextButton = (Button) view.findViewById(R.id.bt_register_next);
		promptText = (TextView) view.findViewById(R.id.tv_register_promt);//提示信息 用户名已存在请登录
	}

	private void setListeners() {
		getCodeButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		bodyLayout.setOnTouchListener(touchListener);
		// The keyboard starts hidden, with the phone field used as the target for the hide call.
		AppUtils2.toggleKeyboard(false,phoneEdit);
	}
	
	// 点击布局后关闭键盘
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				AppUtils2.toggleKeyboard(false,phoneEdit);
				break;
			}
			return false;
		}
	};
	
	private void requestVerifyCode(String verifyCode) {

		Map<String, Object> paramMap = new HashMap<String, Object>();
		// device_id comes from AppUtils.getMacAddress(). verify_token and phone_verify are added
		// only when nonempty. The only caller passes null, so phone_verify is omitted.
		paramMap.put("phone", phone);
		paramMap.put("device_id", AppUtils.getMacAddress());
		if (!TextUtils.isEmpty(verifyToken)) {
			paramMap.put("verify_token", verifyToken);
		}

		if (!TextUtils.isEmpty(verifyCode)) {
			paramMap.put("phone_verify",verifyCode);
		}

		HttpRequest.request(ApiUrls.SEND_SMS_URL, paramMap, new RequestCallback<JSONObject>() {

			@Override
			protected void onPrepare() {
			}

			@Override
			protected void onSuccess(JSONObject json) {
					// The countdown starts only on success. On failure the button is turned back on
					// so another code can be requested.
					countDownTimer.start();
			}

			@Override
			protected void onFailure(Throwable t) {
				// After RequestCallback's default failure handling, the code button is enabled
				// again for a retry.
				super.onFailure(t);
				getCodeButton.setClickable(true);
			}

			@Override
			protected void onFinish() {
			}
		});
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.bt_get_codes) {//点击 获取验证码 验证手机号
				phone = phoneEdit.getText().toString().trim();
				if (StringUtils.isMobile(phone)) {
					// The button is disabled before the request so repeated taps cannot send
					// several SMS requests. The "already registered" prompt is hidden for the new
					// attempt.
					getCodeButton.setClickable(false);
					promptText.setVisibility(View.GONE);
					requestVerifyCode(null);
				} else {
					ToastUtil.show(R.string.please_input_correct_phone);
				}
			} else if (id == R.id.bt_register_next) {//点击下一步 注册
				phone = phoneEdit.getText().toString().trim();
				verifyCode=receivedCodeEdit.getText().toString().trim();
				if(validate()){
					AppUtils2.toggleKeyboard(false,receivedCodeEdit);
					submitPhone();
				}
			}
		}
		/**
		 * 提交前校验
		 */
		private boolean validate() {
			// Checks run in order, and only the first failure is shown: a phone that fails
			// isMobile, then an empty code.
			boolean result=true;
			if(!StringUtils.isMobile(phone)){
				ToastUtil.show(R.string.please_input_correct_phone);
				result=false;
			}else if(TextUtils.isEmpty(verifyCode)){
				ToastUtil.show(R.string.verification_cannot_be_empty);
				result=false;
			}
			
			return result;
		}
	};
 
	final void submitPhone() {
		// The dialog opens before the request and is closed in onFinish, whether the request
		// succeeds or fails.
		loginActivity.createDlg();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("phone", phone);
		paramMap.put("verify", verifyCode);
		HttpRequest.request(ApiUrls.CHECK_PHONE_VERIFY_URL, paramMap, new RequestCallback<JSONObject>() {

			@Override
			protected void onPrepare() {
			}

			@Override
			protected void onSuccess(JSONObject obj) {

				// A missing is_register key counts as false, so the flow continues to the second
				// page.
				boolean isRegisters = obj.optBoolean("is_register", false);
				if (isRegisters) {// 已经注册过
					promptText.setVisibility(View.VISIBLE);
					// An already-registered phone shows the prompt and switches LoginActivity to
					// tab 0.
					loginActivity.onTabSelected(0, null, null);
					return;

				}else {// 跳转到注册第二页

					FragmentManager fm = loginActivity
							.getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					Fragment rt2Fragment = new Register2Fragment();
					Bundle args = new Bundle();
					args.putString("phoneNumber", phone);
					args.putString("receiveCodes", verifyCode);
					rt2Fragment.setArguments(args);
					ft.replace(R.id.rl_login_body, rt2Fragment);
					// Adding to the back stack lets Back return to this page.
					// commitAllowingStateLoss lets the replace proceed even if the activity's
					// state was already saved when the callback arrives.
					ft.addToBackStack(null);
					ft.commitAllowingStateLoss();
				}
			}

			@Override
			protected void onFailure(Throwable t) {
				// A failed check re-enables the code button so the user can request a new code.
				getCodeButton.setClickable(true);
			}
			
			@Override
			protected void onFinish() {
				loginActivity.closeDlg();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// phoneEdit is released only when onCreateView has actually created it.
		if (phoneEdit != null) {
			phoneEdit.release();
		}
		super.onDestroy();
	}
	
}
