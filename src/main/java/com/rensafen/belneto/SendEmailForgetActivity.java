/*
 * Shows the registered email address passed in by the caller and, when the login button is tapped,
 * opens that mailbox's web address in another app. The back button only closes the screen.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SendEmailForgetActivity extends Activity implements
		View.OnClickListener {
	private String user_regemial;
	private Bundle bundle;

	private Button mlogin_email;
	private Button back;
	private TextView mtv_title;
	private TextView muser_reg_email;
	private String emailUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepassword);
		init();
	}

	private void init() {
		// The starting intent must carry extras holding "reg_email" and "emailUrl". Both are read
		// once here and kept for the click handler.
		bundle = getIntent().getExtras();
		user_regemial = bundle.getString("reg_email");
		emailUrl=bundle.getString("emailUrl");
		muser_reg_email = (TextView) findViewById(R.id.user_reg_email);
		mtv_title = (TextView) findViewById(R.id.tv_top_title);
		mlogin_email = (Button) findViewById(R.id.login_email);

		muser_reg_email.setText(user_regemial);
		back = (Button) findViewById(R.id.bt_top_back);
		mlogin_email.setOnClickListener(this);
		back.setOnClickListener(this);
		mtv_title.setText("登录邮箱");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_top_back:
			finish();
			break;

		case R.id.login_email:
			// The stored emailUrl goes to whichever app handles ACTION_VIEW for it; for an http
			// address this is usually a browser.
			Uri uri = Uri.parse(emailUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;

		default:
			break;
		}
	}
}
