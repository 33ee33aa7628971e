/*
 * Collects a suggestion and an email address and posts them to the server's suggestion action.
 * Both fields are trimmed and must be non-empty before jsonData sends them. A successful response
 * shows the feedback_success toast and closes the screen, a server error shows its description,
 * and a network failure shows the no_network text. Each field clears its hint while focused and
 * restores it on losing focus, and touches on the body as well as any click first pass through
 * MyUtil.onFocusChange(false, v).
 */
package com.rensafen.belneto.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.rensafen.belneto.util.MyUtil;
import com.rensafen.belneto.widget.MyToast;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
	private Button mbt_sure;
	private Button mbt_back;
	private TextView mtv_title;
	private EditText met_suggestion;
	private EditText met_email;
	private LinearLayout mll_body;

	public void initView() {
		setContentView(R.layout.activity_setting_feedback);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mbt_sure = (Button) findViewById(R.id.bt_feedback_sure);
		mll_body = (LinearLayout) findViewById(R.id.ll_feedback_body);
		met_suggestion = (EditText) findViewById(R.id.et_feedback_suggestion);
		met_email = (EditText) findViewById(R.id.et_feedback_email1);
	}

	public void setView() {
		mtv_title.setText(getResources().getString(R.string.feed_back));
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		// Touches anywhere on the body go to onTouch.
		mll_body.setOnTouchListener(onTouch);
		met_suggestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is cleared while the field has focus and restored from its string
				// resource when focus leaves.
				if (hasFocus) {
					met_suggestion.setHint("");
				} else {
					met_suggestion.setHint(R.string.et_problem);
				}
			}
		});

		met_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					met_email.setHint("");
				} else {
					met_email.setHint(R.string.et_email);
				}
			}
		});
	}

	// 触摸事件
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the touch is not consumed and normal handling of the event
			// continues.
			MyUtil.onFocusChange(false, v);
			return false;
		}
	};

	private void jsonData(String suggestion, String email) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Body is {suggestion, email}; no session data is sent.
		param.put("suggestion", suggestion);
		param.put("email", email);
		HttpFactory.doPost("http://a.shop-api.example/home/m?target=android&v=275&act=suggestion", param,
				new HttpResponseCallBack<String>(FeedbackActivity.this) {

					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							MyToast.showText(FeedbackActivity.this, getResources().getString(R.string.feedback_success));
							// The screen closes only on success; on errors the typed text stays
							// for another attempt.
							finish();
						}else{
							MyToast.showText(FeedbackActivity.this, result.getStatus().getErrorDesc());
						}
					}
					
					@Override
					public void onFailure(HttpException e, String message) {
						MyToast.showText(FeedbackActivity.this, getResources().getString(R.string.no_network));
					}
				});
	}

	@Override
	public void Click(View v) {
		MyUtil.onFocusChange(false, v);
		switch (v.getId()) {
		case R.id.bt_feedback_sure:
			String email = met_email.getText().toString().trim();// 邮箱
			String suggestion = met_suggestion.getText().toString().trim();// 问题
			// Whitespace-only input is empty after trim, so "  " in either field blocks the
			// request.
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(suggestion)) {
				MyToast.showText(this, getResources().getString(R.string.please_feed_back));
				break;
			}
			jsonData(suggestion, email);
			break;
		case R.id.bt_base_top_back:
			finish();
			// The slide-out animation is applied after finish for the back transition.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
	}

}
