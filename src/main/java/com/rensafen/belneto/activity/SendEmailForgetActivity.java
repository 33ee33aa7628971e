/*
 * Shows the email address passed in through the intent and offers a button that opens the emailUrl
 * link in another app. initView reads the "reg_email" and "emailUrl" extras and fills the email
 * label. Click either closes the screen or fires an ACTION_VIEW intent for emailUrl.
 */
package com.rensafen.belneto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;

/**
 * @describe 找回密码第二步
 */
public class SendEmailForgetActivity extends BaseActivity {
	private TextView muser_reg_email, mtv_title;
	private Bundle bundle;
	private String user_regemial, emailUrl;
	private Button mlogin_email;
	private ImageView back;

	@Override
	public void initView() {
		setContentView(R.layout.activity_retrieve_password2);
		// Without extras both strings stay null, so the label keeps its layout text and the login
		// button ends up in the catch below.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			user_regemial = bundle.getString("reg_email");
			emailUrl = bundle.getString("emailUrl");
		}
		muser_reg_email = (TextView) findViewById(R.id.user_reg_email);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mlogin_email = (Button) findViewById(R.id.login_email);
		// TextUtils.isEmpty skips empty strings as well as null, so an empty reg_email also leaves
		// the layout's text in place.
		if (!TextUtils.isEmpty(user_regemial)) {
			muser_reg_email.setText(user_regemial);
		}
		back = (ImageView) findViewById(R.id.bt_base_top_back);
	}

	@Override
	public void setView() {
		bundle = getIntent().getExtras();
		mtv_title.setText(MyApplication.string(R.string.login_email));
	}

	@Override
	public void setListener() {
		mlogin_email.setOnClickListener(onClick);
		back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View view) {
		switch (view.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.login_email:
			// Uri.parse throws on a null emailUrl, and startActivity throws when no app handles
			// the link. Either way the user sees the browser hint and the screen closes.
			try {
				Uri uri = Uri.parse(emailUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				ToastUtil.showToast("请您用浏览器登录邮箱！");
				finish();
			}
			break;
		}
	}

}
