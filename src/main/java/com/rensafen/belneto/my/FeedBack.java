/*
 * Feedback form that posts a suggestion and an email or phone contact to the server. A field's
 * hint is cleared while it has focus and restored when focus leaves. Taps on the body or the
 * buttons hide the keyboard. The network callback stores any error text in errorDesc and signals
 * the main-thread handler with a message code; the handler shows the toast and, on success, closes
 * the screen.
 */
package com.rensafen.belneto.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBack extends Activity {
	private TextView title;// 标题
	private Button back, bt_sure;// 返回、确定
	private EditText et_suggestion, et_email;
	private LinearLayout body;
	/**
	 * errorDesc is written by the request callback just before it sends message 2, and read when
	 * the handler processes message 2.
	 */
	private String suggestion, email,errorDesc;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MyToast.showText(FeedBack.this, "网络异常，请检查网络");
				break;
			case 1:
				MyToast.showText(FeedBack.this, "反馈成功");
				FeedBack.this.finish();// 关闭
				break;
			case 2:
				MyToast.showText(FeedBack.this, errorDesc);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);// 加载布局
		title = (TextView) findViewById(R.id.tv_top_title);
		bt_sure = (Button) findViewById(R.id.bt_feedback_sure);
		body = (LinearLayout) findViewById(R.id.ll_feedback_body);
		et_suggestion = (EditText) findViewById(R.id.et_feedback_suggestion);
		et_email = (EditText) findViewById(R.id.et_feedback_email1);
		// 设置监听
		// 对 输入问题 的监听
		et_suggestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Cleared on focus and restored from the string resource on blur, so the hint
					// never shows behind typed text.
					et_suggestion.setHint("");
				} else {
					et_suggestion.setHint(R.string.et_problem);
				}
			}
		});
		// 对输入手机和邮箱监听
		et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_email.setHint("");
				} else {
					et_email.setHint(R.string.et_email);
				}
			}
		});
		title.setText("意见反馈");
		back = (Button) findViewById(R.id.bt_top_back);
		back.setOnClickListener(onClick);
		bt_sure.setOnClickListener(onClick);
		body.setOnTouchListener(touchListener);
	}

	/* 按键监听 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent ev) {
			switch (ev.getAction()) {
			// Only ACTION_UP hides the keyboard and fires performClick; returning false lets the
			// layout keep handling the touch.
			case MotionEvent.ACTION_UP:
				// 隐藏输入键盘
				hideInputMethodManager(view);
				view.performClick();
			}
			return false;
		}
	};
	/* 点击按钮监听 */
	View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {// 点击后
			// 隐藏输入键盘
			hideInputMethodManager(v);
			switch (v.getId()) {
			case R.id.bt_top_back:// 返回
				finish();// 结束
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
				break;
			case R.id.bt_feedback_sure:// 提交按钮
				email = et_email.getText().toString().trim();// 获取输入邮箱
				suggestion = et_suggestion.getText().toString().trim();// 获取输入的问题
				// 判断邮箱和问题是否为空
				if (email.length() == 0 || email == null
						|| suggestion.length() == 0 || suggestion == null) {
					MyToast.showText(FeedBack.this, "请填写建议或邮箱");
				} else {
					jsonData();
				}
				break;
			default:
				break;
			}

		}

	};// 监听声明 结束

	/* 联网 */
	private void jsonData() {
		// Flat body with just suggestion and email; no session map is added.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("suggestion", suggestion);
		params.put("email", email);
		HttpFactory.doPost("http://www.shop.example/home/m?act=suggestion", params,
				new HttpResponseCallBack<String>(FeedBack.this) {
					@Override
					public void onResult(ResponseBean result) {
						// The callback does not touch views itself; it only passes a code to
						// handler.
						if (result.getStatus().isSucceed()) {
							handler.sendEmptyMessage(1);// 成功
						} else {// 失败
							errorDesc = result.getStatus().getErrorDesc();
							handler.sendEmptyMessage(2);// 失败
						}
					}
				});
	}
	/* 隐藏输入法 */
	private void hideInputMethodManager(View view) {
		// Uses flags 0 to hide the keyboard at once for the window that holds the given view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
