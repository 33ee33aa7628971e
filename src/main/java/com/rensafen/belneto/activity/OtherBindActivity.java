/*
 * Lets a user who signed in with a third-party account link a phone number, either as a new
 * account (SMS code plus password) or as an existing account (password only). The third-party
 * identity arrives in intent extras read by setView, and Click routes each registered view,
 * including the image-captcha dialog's button, to getCodes, phoneBind1 or phoneBind2. getCodes
 * asks the server for an SMS code and starts the 60-second resend timer on success; on error code
 * 1200 it shows a CodeDialog, whose typed code and token are sent back through getCodes. The bind
 * button stays unclickable until one SMS request succeeds, and a successful bind parses a Person,
 * calls doOnline and returns to MainActivity.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.AppUtils;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.Status;
import com.rensafen.belneto.common.HttpRequest;
import com.belneto.app.widget.ClearEditTextView;
import com.belneto.app.dialog.CodeDialog;
import com.belneto.app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方绑定手机界面
 */
public class OtherBindActivity extends BaseActivity {

	private ImageView mbt_back;
	private TextView mtv_title;
	private ClearEditTextView met_phone;
	private EditText met_codes;
	private ClearEditTextView met_pwd;
	Button mbt_send;
	Button mbt_bind;
	private TextView mtv_select;
	TextView mtv_promt;

	RelativeLayout mrl_codes;// 验证码输入框

	/**
	 * Chooses between phoneBind1 and phoneBind2 and whether the SMS code row is shown. It is
	 * flipped only by tapping mtv_select.
	 */
	private boolean isNew = true; // 是否新用户绑定
	private LinearLayout mll_body;
	/**
	 * These third-party identity values come from the extras and are sent inside the nested
	 * sync_info map on both bind calls.
	 */
	private String mOpen_id;
	private String mType;
	private String mToken;
	private String mNickname;

	private String mPhone;// 手机号
	/**
	 * Read from the password box only when the bind button is pressed.
	 */
	private String mPassword;
	CodeDialog dialog;// 验证码对话框
	String verify_tokey;// 验证码token, 第一次获取验证码不需要传
	String mImage; // 图形验证码地址
	@Override
	public void initView() {
		setContentView(R.layout.activity_other_bind);
		mll_body = (LinearLayout) findViewById(R.id.ll_other_bind_body);
		mrl_codes = (RelativeLayout) findViewById(R.id.rl_other_bind_codes);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		met_phone = (ClearEditTextView) findViewById(R.id.et_other_bind_phone);
		met_codes = (EditText) findViewById(R.id.et_other_received_codes);
		met_pwd = (ClearEditTextView) findViewById(R.id.et_other_bind_password);
		mbt_send = (Button) findViewById(R.id.bt_other_get_codes);
		mbt_bind = (Button) findViewById(R.id.bt_ohter_bind);
		mtv_select = (TextView) findViewById(R.id.tv_other_bind_selected);
		mtv_promt = (TextView) findViewById(R.id.tv_other_promt);
	}

	@Override
	public void setView() {
		setActivityName(OtherBindActivity.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.bind_phone));
		// Bind is enabled only in the success branch of getCodes, so even the password-only flow
		// needs one SMS request to succeed first.
		mbt_bind.setClickable(false);
		AppUtils2.toggleKeyboard(false, met_phone);

		// 获取从外界来的数据
		Bundle bundle = getIntent().getExtras();
		// With no extras, the identity fields keep their null defaults, and HashMap stores those
		// nulls in sync_info.
		if (bundle != null) {
			mOpen_id = bundle.getString("open_id");
			mType = bundle.getString("type");
			mToken = bundle.getString("token");
			mNickname = bundle.getString("name");
			String code = bundle.getString("code");

			// Both branches start in new-user mode. The only difference is that extra code "605"
			// hides the link for switching to existing-account binding.
			if ("605".equalsIgnoreCase(code)) { // 如果返回结果为未绑定手机号
				isNew = true;
				mtv_select.setVisibility(View.GONE);
			} else {
				isNew = true;
				mtv_select.setVisibility(View.VISIBLE);
				mtv_select.setText("已有帐号，直接绑定");
			}
		}
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_send.setOnClickListener(onClick);
		mbt_bind.setOnClickListener(onClick);
		mtv_select.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
	}

	/**
	 * 获取验证码
	 */
	private void getCodes(String code) {
		// The progress dialog opens before the phone check. On an empty phone it is closed
		// again and the send button is reset.
		createDlg();
		String phone = met_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			closeDlg();
			timer.onFinish();
			ToastUtil.show(R.string.please_input_phone);
		} else {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("phone", phone);
			param.put("device_id", AppUtils.getMacAddress());
			// verify_token is present only after a 1200 response or a dialog token has set it.
			// Click clears it before a plain send, so a fresh request never carries an old captcha
			// token.
			if (!TextUtils.isEmpty(verify_tokey)) {
				param.put("verify_token", verify_tokey);
			}
			if (!TextUtils.isEmpty(code)) {
				param.put("phone_verify", code);
			}
			HttpRequest.request(ApiUrls.SEND_SMS_URL, param, new ResponseCallback<String>() {
				
				@Override
				public void onResult(ResponseBean result) {
					closeDlg();
					// On success, getString throws JSONException if "tips" is absent. The
					// exception is caught and logged, so the prompt text just stays as it was.
					if (result.getStatus().isSucceed()) {
						timer.start();
						mrl_codes.setVisibility(View.VISIBLE);
						mbt_bind.setClickable(true);
						try {
							JSONObject object = new JSONObject(result.getData());
							String tips = object.getString("tips");
							if (!TextUtils.isEmpty(tips)) {
								mtv_promt.setVisibility(View.VISIBLE);
								mtv_promt.setText(tips);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// cancel() does not call onFinish, so onFinish is called directly to put
						// the red, clickable resend button back.
						timer.cancel();
						timer.onFinish();
						Status sta = result.getStatus();
						if (1200 == sta.getErrorCode()) {// 是否弹出图形验证码
							verify_tokey = sta.getVerify_token();
							mImage = sta.getImg();
							// The dialog is built once and reused. Later 1200 responses only swap
							// in the new captcha image and show it again.
							if (null == dialog) {
								dialog = new CodeDialog(
										OtherBindActivity.this);
								dialog.setOnButtonClickListener(onClick);
								dialog.setCodeImage(mImage);
								dialog.showDialog();
							} else {
								dialog.setCodeImage(mImage);
								dialog.showDialog();
							}
						} else {
							ToastUtil.show(sta.getErrorDesc());
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					timer.cancel();
					timer.onFinish();
					closeDlg();
					ToastUtil.show(R.string.no_network);
				}

			});
		}
	}

	/**
	 * 新用户绑定手机,传验证码
	 * 
	 * @param mPhone_verify 短信验证码
	 */
	private void phoneBind1(String mPhone_verify) {
		createDlg();
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("sync_openid", mOpen_id);
		info.put("sync_type", mType);
		info.put("sync_token", mToken);
		if(!TextUtils.isEmpty(mNickname)){
			info.put("nickname", mNickname);
		}
		// The server receives the identity as a nested map under sync_info, beside the flat phone,
		// password and code fields.
		param.put("sync_info", info);
		param.put("phone", mPhone);
		param.put("password", mPassword);
		param.put("verify", mPhone_verify);
		param.put("umeng_channel", "yingyongbao");
		HttpRequest.request(ApiUrls.SYNC_PHONE_REGISTER_URL, param, new ResponseCallback<String>() {
			
			@Override
			public void onResult(ResponseBean result) {
				closeDlg();
				if (result.getStatus().isSucceed()) {
					Person person = JsonUtils.jsonToObject(result.getData(),
							Person.class);
					// The user is marked online from the parsed response, then the activity stack
					// is unwound back to MainActivity, which closes this screen.
					person.doOnline();
					mManager.backToActivity(MainActivity.class.getSimpleName());
				} else {
					ToastUtil.show(result.getStatus().getErrorDesc());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeDlg();
			}

		});

	}

	/**
	 * 老用户绑定手机
	 */
	private void phoneBind2() {
		createDlg();
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("sync_openid", mOpen_id);
		info.put("sync_type", mType);
		info.put("sync_token", mToken);
		// The payload matches phoneBind1 except that there is no nickname, SMS code or channel
		// field.
		param.put("sync_info", info);
		param.put("phone", mPhone);
		param.put("password", mPassword);
		HttpRequest.request(ApiUrls.BIND_SYNC_PHONE_URL, param, new ResponseCallback<String>() {
			
			@Override
			public void onResult(ResponseBean result) {
				closeDlg();
				if (result.getStatus().isSucceed()) {
					Person person = JsonUtils.jsonToObject(result.getData(),
							Person.class);
					person.doOnline();
					mManager.backToActivity(MainActivity.class.getSimpleName());
				} else {
					ToastUtil.show(result.getStatus().getErrorDesc());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeDlg();
			}

		});

	}

	/**
	 * Counts down 60,000 ms in 1,000 ms steps. For example, with 42,000 ms left the button reads
	 * "42s重新发送", and onFinish restores the red "重新发送" button.
	 */
	CountDownTimer timer = new CountDownTimer(1 * 60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			mbt_send.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_lightgray1_entity));
			// Padding is set again after each background swap, because setting a drawable
			// background applies that drawable's own padding.
			mbt_send.setPadding(15, 0, 15, 0);
			mbt_send.setClickable(false);
			mbt_send
					.setText(millisUntilFinished / 1000 + "s重新发送");
		}

		@Override
		public void onFinish() {
			mbt_send.setText("重新发送");
			mbt_send.setPadding(15, 0, 15, 0);
			mbt_send.setClickable(true);
			mbt_send.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_color_tabred));
		}
	};

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false hides the keyboard without consuming the touch, so the event still
			// reaches other handlers.
			AppUtils2.toggleKeyboard(false, v);
			return false;
		}
	};

	@Override
	public void Click(View v) {
		AppUtils2.toggleKeyboard(false, v);
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			OtherBindActivity.this.finish();
			break;
		case R.id.bt_other_get_codes:
			// mPhone is stored here for the bind calls, but getCodes reads the phone box again by
			// itself.
			mPhone = met_phone.getText().toString().trim();
			if (TextUtils.isEmpty(mPhone)) {
				ToastUtil.show(R.string.phone_not_empty);
			} else {

				verify_tokey = "";
				getCodes(null);// 获取验证码
			}
			break;
		case R.id.tv_other_bind_selected:
			// Existing accounts bind with a password only, so the SMS code row is hidden while
			// isNew is false.
			if (isNew) {// 切换到老用户绑定
				isNew = false;
				mrl_codes.setVisibility(View.GONE);
				mtv_select.setText("新用户绑定");
			} else {
				isNew = true;
				mrl_codes.setVisibility(View.VISIBLE);
				mtv_select.setText("已有帐号，直接绑定");
			}
			break;
		case R.id.bt_ohter_bind:// 绑定
			// Checks run in order: phone, then the SMS code (new users only), then password. The
			// first empty field stops the bind with a toast.
			mPhone = met_phone.getText().toString().trim();
			mPassword = met_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(mPhone)) {
				ToastUtil.show(R.string.phone_not_empty);
			} else {
				if (isNew) {
					// 新用户验证码传
					String mPhone_verify = met_codes.getText().toString()
							.trim();
					if (TextUtils.isEmpty(mPhone_verify)) {
						ToastUtil.show(R.string.code_not_empty);
					} else {
						if (TextUtils.isEmpty(mPassword)) {
							ToastUtil.show(R.string.pwd_not_empty);
						} else {
							phoneBind1(mPhone_verify);// 新用户绑定手机
						}
					}
				} else {// 老用户不传验证码
					if (TextUtils.isEmpty(mPassword)) {
						ToastUtil.show(R.string.pwd_not_empty);
					} else {
						phoneBind2();// 老用户绑定手机
					}
				}
			}
			break;
		case R.id.bt_dialog_code:// 图形验证码对话框中的获取验证码按钮
			// The dialog is null until the first 1200 response, so this button cannot act before a
			// captcha has been shown.
			if (null != dialog) {
				String code = dialog.getInputCode();
				if (TextUtils.isEmpty(code)) {
					ToastUtil.show(R.string.please_enter_code);
				} else {
					createDlg();
					// 禁用重新发送按钮
					mbt_send.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_lightgray1_entity));
					mbt_send.setPadding(15, 0, 15, 0);
					mbt_send.setClickable(false);

					// A token from the dialog takes priority; otherwise the one saved from the
					// 1200 response is kept.
					String tk = dialog.getToken();
					if (!TextUtils.isEmpty(tk)) {
						verify_tokey = tk;
					}
					getCodes(code);
					// The input is cleared right after the request is sent, so the next captcha
					// shown starts empty.
					dialog.clearInput();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching the send button after the activity is gone.
		if (null != timer) {
			timer.cancel();
		}
		if(null != met_phone){
			met_phone.release();
		}
		if(null != met_pwd){
			met_pwd.release();
		}
		super.onDestroy();
	}
}
