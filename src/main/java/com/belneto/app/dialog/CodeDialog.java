/*
 * Runs a captcha-entry dialog: it inflates the input layout, wires the code image and the confirm
 * button to one click listener, and keeps the current bitmap and verify token. Tapping the image
 * requests a new code through ServerApi with mHandler, whose success branch stores verify_token
 * and decodes img into the ImageView. Tapping confirm runs the FormValidator and, only if it
 * passes, hands the trimmed input to the OnSubmitListener. The bitmap is recycled whenever it is
 * replaced or the dialog is cancelled.
 */
package com.belneto.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.form.validator.CodeRule;
import com.belneto.app.form.validator.FieldRule;
import com.belneto.app.form.validator.FormValidator;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.listener.OnSubmitListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.AppUtils2;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class CodeDialog {

	private Dialog mDialog;
	EditText met_input;
	ImageView miv_code;
	private Button mbt_sure;
	private Bitmap mBitmap = null;

	private Context mContext;

	FormValidator mValidator;
	String mToken;

	public CodeDialog(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		// The context must be an Activity, since it is cast to one to look up ll_code_content.
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_code_input, (ViewGroup) ((Activity) mContext).findViewById(R.id.ll_code_content));
		met_input = (EditText) v.findViewById(R.id.et_dialog_code);
		miv_code = (ImageView) v.findViewById(R.id.iv_dialog_code);
		mbt_sure = (Button) v.findViewById(R.id.bt_dialog_code);

		miv_code.setOnClickListener(clickListener);
		mbt_sure.setOnClickListener(clickListener);
		// Gaining focus shows the keyboard after a short delay, and losing focus hides it through
		// AppUtils2.
		met_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard();
				} else {
					AppUtils2.toggleKeyboard(false, v);
				}
			}
		});

		mDialog = new Dialog(mContext, R.style.my_dialog);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(true);
		// Binds CodeRule to the input so that validate() in the click handler decides whether a
		// code may be submitted.
		mValidator = new FormValidator(mbt_sure).add(new FieldRule(met_input, new CodeRule())).build();

	}

	/**
	 * 显示验证码图片
	 */
	public void setCodeImage(String url) {
		// An empty or null string leaves the current image and bitmap untouched.
		if (!TextUtils.isEmpty(url)) {
			// Recycles the previous bitmap before replacing it, so only one decoded image is held
			// at a time.
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
			// An OutOfMemoryError while decoding is caught, so mBitmap can stay null and the
			// dialog keeps running.
			try {
				mBitmap = AppUtils2.decodeBase64Bitmap(url);
				miv_code.setImageBitmap(mBitmap);
				miv_code.setClickable(true);
			} catch (OutOfMemoryError e) {
			}

		}
	}

	/**
	 * 获取输入的验证码
	 */
	public String getInputCode() {
		// Surrounding spaces are dropped, so " ab12 " is returned as "ab12".
		return met_input.getText().toString().trim();
	}

	/**
	 * 设置监听
	 */
	public void setOnCodeSumbitListener(OnSubmitListener onSumbit) {
		this.onSumbit = onSumbit;
	}

	/**
	 * 确定按钮的点击交给调用者处理
	 */
	public void setOnButtonClickListener(View.OnClickListener listener) {
		// Replaces the internal listener, so neither validation nor onSumbit runs for this button
		// afterwards.
		mbt_sure.setOnClickListener(listener);
	}

	public void clearInput() {
		met_input.setText("");
	}

	/**
	 * Clears any earlier input on every show.
	 */
	public void showDialog() {
		met_input.setText("");
		mDialog.show();
	}

	public void cancleDismiss() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		// Cancels the shared callback before dismissing.
		mHandler.onCancelled();
		mDialog.dismiss();
	}

	/**
	 * 显示软键盘
	 */
	public void showKeyboard() {
		// Posted to the main thread, since focus and keyboard calls must run there.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (met_input != null) {
					// 设置可获得焦点
					met_input.setFocusable(true);
					met_input.setFocusableInTouchMode(true);
					// 请求获得焦点
					met_input.requestFocus();
					// 调用系统输入法
					InputMethodManager inputManager = (InputMethodManager) met_input.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(met_input, 0);
				}
			}
		}, 200);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_dialog_code:
				// Blocks repeated taps until onResult or onFailure re-enables the image.
				miv_code.setClickable(false);
				ServerApi.getBannerList(mHandler);
				break;
			case R.id.bt_dialog_code:
				// Submits only when validation passes and a listener is set.
				if (mValidator.validate() && onSumbit != null) {
					onSumbit.onSumbit(getInputCode());
				}
				break;
			default:
				break;
			}

		}
	};

	OnSubmitListener onSumbit;

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		this.mToken = token;
	}

	/**
	 * One callback serves every image refresh and receives the cancel call from cancleDismiss.
	 */
	ApiCallback<String> mHandler = new ApiCallback<String>(mContext) {

		@Override
		public void onResult(HttpResponse response) {
			if (response.status.succeed) {// 成功
				// 解析子项
				JSONObject json;
				try {
					json = new JSONObject(response.data);
					// optString returns "" for a missing key, so a reply without img leaves the
					// old image while mToken becomes "".
					mToken = json.optString("verify_token");
					String mImgstr = json.optString("img");
					setCodeImage(mImgstr);

				} catch (Exception e) {
				}
			} else { // 失败
				MainThreadToast.showToastText(response.status.errorDesc);
			}
			// Re-enabled on both success and error replies so the user can request another code.
			miv_code.setClickable(true);
		}

		@Override
		public void onFailure(HttpException cause, String strMsg) {
			miv_code.setClickable(true);
			MainThreadToast.showToastRes(R.string.no_network);
		}

	};

}
