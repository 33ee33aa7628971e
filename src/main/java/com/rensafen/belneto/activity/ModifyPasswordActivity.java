/*
 * Password-reset screen for the phone number passed in the launching Intent: it asks the server
 * for a verification code, gates the resend button with a 60-second countdown, and submits the
 * code with a new password entered twice. When the code request answers with error 1200, a
 * CodeDialog shows an image code. That dialog's button is wired to the same click listener, so the
 * request is re-sent with the typed image code and the server's verify token. A successful save
 * opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.StringUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.Status;
import com.rensafen.belneto.common.HttpRequest;
import com.belneto.app.widget.ClearEditTextView;
import com.belneto.app.dialog.CodeDialog;

import java.util.HashMap;
import java.util.Map;

/**
 *  修改密码
 */
@SuppressLint("ClickableViewAccessibility")
public class ModifyPasswordActivity extends BaseActivity {

	private ImageView mbt_back;
	private TextView mtv_title;
	private TextView mtv_promt;
	private EditText met_codes;
	Button mbt_send;
	private ClearEditTextView met_pwd1;
	private ClearEditTextView met_pwd2;
	private Button mbt_sure;
	private String mPassword1;
	private String mPassword2;
	private String mPhone;
	private String mReceiveCodes;
	/**
	 * Token returned with an error-1200 response; getCodes sends it as verify_token whenever it is
	 * non-empty.
	 */
	String verify_tokey;
	String mImage;
	private LinearLayout mll_body;

	/**
	 * Created on the first error-1200 response and reused afterwards, so its listener is attached
	 * only once.
	 */
	CodeDialog dialog;

	/**
	 * 获取验证码 time
		*/
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long arg0) {
			// Called about once a second while counting down; integer division truncates the
			// remaining milliseconds, so 45800 ms left shows "45s重新发送".
			mbt_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lightgray1_entity));
			mbt_send.setPadding(15, 0, 15, 0);
			mbt_send.setClickable(false);
			mbt_send.setText(arg0 / 1000 + "s重新发送");
		}

		@Override
		public void onFinish() {
			// Also called directly after cancel() in getCodes, so a failed request unlocks the
			// button at once instead of waiting out the 60 seconds.
			mbt_send.setText("重新发送");
			mbt_send.setPadding(15, 0, 15, 0);
			mbt_send.setClickable(true);
			mbt_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_color_tabred));
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_modify_password);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mtv_promt = (TextView) findViewById(R.id.tv_modify_pwd_promt);
		met_codes = (EditText) findViewById(R.id.et_modify_pwd_codes);
		mbt_send = (Button) findViewById(R.id.bt_modify_pwd_send);
		met_pwd1 = (ClearEditTextView) findViewById(R.id.et_modify_pwd_pwd1);
		met_pwd2 = (ClearEditTextView) findViewById(R.id.et_modify_pwd_pwd2);
		mbt_sure = (Button) findViewById(R.id.bt_modify_pwd_sure);
		mll_body = (LinearLayout) findViewById(R.id.ll_modify_body);
	}

	@Override
	public void setView() {
		AppUtils2.toggleKeyboard(false, met_codes);
		// The launching Intent must carry extras, because getExtras() is dereferenced without a
		// null check.
		mPhone = getIntent().getExtras().getString("phone");
		mtv_title.setText(MyApplication.string(R.string.change_password));
		String s = MyApplication.string(R.string.verification_codes_promt) + mPhone;
		mtv_promt.setText(s);
		// Entering the screen locks the send button and starts the countdown, so the first resend
		// is possible only after onFinish.
		mbt_send.setClickable(false);
		timer.start();
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_send.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
	}

	@Override
	public void Click(View v) {
		AppUtils2.toggleKeyboard(false, v);
		switch (v.getId()) {
			case R.id.bt_base_top_back :
				finish();
			break;
			case R.id.bt_modify_pwd_send :
				if (!TextUtils.isEmpty(mPhone) && StringUtils.isMobile(mPhone)) {
					// A plain resend clears any earlier image-code token, so getCodes leaves
					// verify_token out of the request.
					verify_tokey = "";
					getCodes(null);
				} else {
					ToastUtil.show(R.string.input_right_phone);
				}
			break;
			case R.id.bt_modify_pwd_sure :
				mReceiveCodes = met_codes.getText().toString();
				mPassword1 = met_pwd1.getText().toString();
				mPassword2 = met_pwd2.getText().toString();
				// The checks run in order and the first failure shows its toast and breaks out, so
				// at most one message appears per tap.
				if (TextUtils.isEmpty(mReceiveCodes)) {
					ToastUtil.show(R.string.please_enter_code);
					break;
				}
				if (TextUtils.isEmpty(mPassword1)) {
					ToastUtil.show(R.string.please_enter_password);
					break;
				}
				if (TextUtils.isEmpty(mPassword2)) {
					ToastUtil.show(R.string.please_enter_password);
					break;
				}
				if (!mPassword1.equals(mPassword2)) {
					ToastUtil.show(R.string.pwd_not_match);
					break;
				}
				// The progress dialog opened here is closed by closeDlg in both of
				// modifyPassword's callbacks.
				createDlg();
				modifyPassword();
			break;
			// The image-code dialog's button reaches this handler because getCodes registers this
			// same onClick on the dialog.
			case R.id.bt_dialog_code :// 弹框之验证码
				if (dialog != null) {
					String code = dialog.getInputCode();
					if (TextUtils.isEmpty(code)) {
						ToastUtil.show(R.string.please_enter_code);
						return;
					}
					createDlg();
					// 发送按钮置为不可点击
					mbt_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lightgray1_entity));
					mbt_send.setPadding(15, 0, 15, 0);
					mbt_send.setClickable(false);
					String ver_s = dialog.getToken();
					// An empty token from the dialog keeps the one stored from the last error-1200
					// response.
					if (!TextUtils.isEmpty(ver_s)) {
						verify_tokey = ver_s;
					}
					getCodes(code);
					dialog.cancleDismiss();
				}
			break;
			default :
			break;
		}
	}
	/**
	 * 获取验证码
		* 
		*/
	private void getCodes(String verify_num) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", mPhone);
		params.put("device_id", AppUtils.getMacAddress());
		// Both optional fields are added only when non-empty, so a plain resend sends just phone
		// and device_id.
		if (!TextUtils.isEmpty(verify_tokey)) {
			params.put("verify_token", verify_tokey);
		}
		if (!TextUtils.isEmpty(verify_num)) {
			params.put("phone_verify", verify_num);
		}
		HttpRequest.post(ApiUrls.FIND_PASSWORD_URL, params, new ResponseCallback<String>() {
			@Override
			public void onFailure(HttpException exception, String errorMsg) {
				timer.cancel();
				timer.onFinish();
				closeDlg();
				ToastUtil.show(R.string.no_network);
			}

			@Override
			public void onResult(ResponseBean result) {
				closeDlg();
				// Success restarts the countdown from the full 60 seconds.
				if (result.getStatus().isSucceed()) {
					timer.start();
				} else {
					timer.cancel();
					timer.onFinish();
					Status status = result.getStatus();
					// Error code 1200 stores the new token and image and shows the image-code
					// dialog; any other error shows the server's description.
					if (status.getErrorCode().intValue() == 1200) {
						verify_tokey = status.getVerify_token();
						mImage = status.getImg();
						if (dialog == null) {
							dialog = new CodeDialog(ModifyPasswordActivity.this);
							dialog.setOnButtonClickListener(onClick);
							dialog.setCodeImage(mImage);
							dialog.showDialog();
						} else {
							dialog.setCodeImage(mImage);
							dialog.showDialog();
						}
					} else {
						ToastUtil.show(status.getErrorDesc());
					}
				}
			}
		});
	}

	/***
	 * 修改密码
		* 
		*/
	private void modifyPassword() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", mPhone);
		params.put("password", mPassword1);
		params.put("verify", mReceiveCodes);
		HttpRequest.post(ApiUrls.SAVE_PASSWORD_URL, params, new ResponseCallback<String>() {
			@Override
			public void onFailure(HttpException exception, String errorMsg) {
				// A failed save only closes the progress dialog and shows no message.
				closeDlg();
			}

			@Override
			public void onResult(ResponseBean result) {
				closeDlg();
				if (result.getStatus().isSucceed()) {
					ToastUtil.show(R.string.password_modify_success);
					Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					ToastUtil.show(result.getStatus().getErrorDesc());
				}
			}
		});
	}
	
	/**
	 * 触摸监听，触摸时关闭软键盘
	 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch unconsumed, so the layout still gets it after the
			// keyboard is hidden.
			AppUtils2.toggleKeyboard(false, v);
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching mbt_send after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (met_pwd1 != null) {
			met_pwd1.release();
		}
		if (met_pwd2 != null) {
			met_pwd2.release();
		}
		super.onDestroy();
	}
}
