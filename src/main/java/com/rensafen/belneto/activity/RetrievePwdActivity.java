/*
 * Runs the forgotten-password flow for an account typed as an email or a mobile number. Submitting
 * posts the account to the find-password endpoint. On success, a mobile number leads to
 * ModifyPasswordActivity and an email leads to SendEmailForgetActivity. Error code 1200 reveals
 * the hidden verification row with a base64 image and a verify token, and later submits must then
 * include the typed code plus that token. Tapping the image fetches a fresh image and token.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.StringUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.belneto.app.util.JsonUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 *
 */
public class RetrievePwdActivity extends BaseActivity {
	private ImageView mbt_back;
	private TextView mtv_title;
	private Button mbt_sure;
	private ClearEditTextView met_email;
	private LinearLayout mll_body;
	LinearLayout mll_code;
	private EditText met_code;
	ImageView miv_code;

	/**
	 * Token from the last 1200 error or code refresh; it is sent as "verify_token" whenever
	 * non-empty.
	 */
	String verify_tokey;
	String mImage;

	/**
	 * Trimmed account captured at submit time; the response callback reads it to pick the phone or
	 * email route.
	 */
	String mUser;

	@Override
	public void initView() {
		setContentView(R.layout.activity_retrieve_password);

		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mbt_sure = (Button) findViewById(R.id.forget_sure);
		met_email = (ClearEditTextView) findViewById(R.id.registered_mail);
		mll_body = (LinearLayout) findViewById(R.id.ll_retrieve_body);
		mll_code = (LinearLayout) findViewById(R.id.ll_return_pwd_code);
		met_code = (EditText) findViewById(R.id.et_return_pwd_code);
		miv_code = (ImageView) findViewById(R.id.iv_return_pwd_code);
	}

	@Override
	public void setView() {
		AppUtils2.toggleKeyboard(false, met_email);
		mtv_title.setText(MyApplication.string(R.string.pwd_back));
		// The code row starts hidden, and its visibility later decides whether Click demands a
		// code.
		mll_code.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
	}

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AppUtils2.toggleKeyboard(false, v);
			// Returning false hides the keyboard without consuming the touch, so the layout still
			// handles it.
			return false;
		}
	};

	private void retrievePwd(String code) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("email", mUser);
		if (!TextUtils.isEmpty(verify_tokey)) {
			map.put("verify_token", verify_tokey);
		}
		if (!TextUtils.isEmpty(code)) {
			map.put("phone_verify", code);
		}
		HttpRequest.post(ApiUrls.FIND_PASSWORD_URL, map, new ResponseCallback<String>() {
			@Override
			public void onResult(ResponseBean rb) {
				// Closes the progress dialog opened in Click; onFailure closes it too.
				closeDlg();
				Status status = rb.getStatus();
				if (status.isSucceed()) {
					Map<String, Object> jsonValueData = JsonUtils.jsonToMap(rb.getData());
					// StringUtils.isMobile on the account, not the response, picks the next
					// screen. On the email route a null data map means no navigation, and a
					// missing emailUrl is passed as an empty string.
					boolean is_Phone = StringUtils.isMobile(mUser);

					if (is_Phone) {
						Intent intent = new Intent(RetrievePwdActivity.this, ModifyPasswordActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone", mUser);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						if (jsonValueData != null) {
							String emailUrl = jsonValueData.get("emailUrl") == null ? "" : jsonValueData.get("emailUrl").toString();
							Intent intent = new Intent(RetrievePwdActivity.this, SendEmailForgetActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("emailUrl", emailUrl);
							bundle.putString("reg_email", mUser);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				} else {
					Status status2 = rb.getStatus();
					// Error 1200 asks for a verification code. The row is revealed and the token
					// and image are stored, so the next submit takes the code branch in Click.
					// Other errors just show their description.
					if (1200 == status2.getErrorCode()) {
						mll_code.setVisibility(View.VISIBLE);
						verify_tokey = status2.getVerify_token();
						mImage = status2.getImg();
						setCodeImage(mImage);
					} else {
						ToastUtil.show(status2.getErrorDesc());
					}
				}
			}

			@Override
			public void onFailure(HttpException call, String ret) {
				closeDlg();
			}
		});
	}

	/**
	 * Decodes the base64 image into the code view. An empty string leaves the old image, and an
	 * OutOfMemoryError during decoding is swallowed with the old image kept.
	 */
	final void setCodeImage(String base64) {
		if (!TextUtils.isEmpty(base64)) {
			try {
				Bitmap resultImg = AppUtils2.decodeBase64Bitmap(base64);
				miv_code.setImageBitmap(resultImg);
				miv_code.setClickable(true);
			} catch (OutOfMemoryError e) {
			}
		}
	}

	private void refreshCode() {
		// GET with no parameters. optString yields empty strings for missing keys, so a reply
		// without "img" keeps the old image. The image becomes clickable again on success, error
		// and network failure, undoing the disable in Click.
		HttpRequest.get(ApiUrls.REFRESH_PHONE_VERIFY_URL, null, new ResponseCallback<String>() {
			@Override
			public void onResult(ResponseBean rb) {
				Status status = rb.getStatus();
				if (status.isSucceed()) {
					try {
						JSONObject json = new JSONObject(rb.getData());
						verify_tokey = json.optString("verify_token");
						String image = json.optString("img");
						setCodeImage(image);
					} catch (Exception e) {
					}
				} else {
					ToastUtil.show(rb.getStatus().getErrorDesc());
				}
				miv_code.setClickable(true);
			}

			@Override
			public void onFailure(HttpException call, String ret) {
				miv_code.setClickable(true);
				ToastUtil.showRes(R.string.no_network);
			}
		});
	}

	@Override
	public void Click(View v) {
		AppUtils2.toggleKeyboard(false, v);
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.forget_sure:
			mUser = met_email.getText().toString().trim();
			// An empty account stops here before any dialog opens. When the code row is visible,
			// an empty code is also rejected; otherwise retrievePwd gets null and no code is sent.
			if (TextUtils.isEmpty(mUser)) {
				ToastUtil.showRes(R.string.please_enter_account);
				return;
			}
			if (mll_code.getVisibility() == View.VISIBLE) {
				String code = met_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					ToastUtil.showRes(R.string.please_enter_code);
					return;
				}
				createDlg();
				retrievePwd(code);
			}else{
				createDlg();
				retrievePwd(null);
			}

			break;
		case R.id.iv_return_pwd_code:
			// Stays disabled until refreshCode's callback re-enables it, so repeated taps do not
			// stack requests.
			miv_code.setClickable(false);
			refreshCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the clear-text field before the base class tears down.
		if (met_email != null) {
			met_email.release();
		}
		super.onDestroy();
	}

}
