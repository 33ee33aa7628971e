/*
 * Screen for editing one profile value (nickname, alipay or email), chosen by the intent's "type"
 * extra. setView fills the input and prompt from the extras and attaches the validator rule for
 * that type. A click on the sure button validates, then sends the type and the trimmed input
 * through ServerApi.submitFeedback with mHandler. ModifyInfoHandler passes a successful reply to
 * dealWith, which copies the server's value into the current Person, calls Person.notifyChange,
 * shows the success text and closes the screen. mType is the state that ties setView, Click and
 * dealWith together.
 */
package com.belneto.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.form.validator.AlipayRule;
import com.belneto.app.form.validator.EmailRule;
import com.belneto.app.form.validator.FieldRule;
import com.belneto.app.form.validator.FormValidator;
import com.belneto.app.form.validator.NicknameRule;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.widget.ClearEditTextView;

import org.json.JSONObject;

public class ModifyInfoAct extends BaseActivity {

	private String mType;
	private FormValidator mValidator;
	
	@Bind(R.id.bt_person_info_sure)
	Button mbt_sure;
	@Bind(R.id.tv_person_info_promt)
	TextView mtv_promt;
	@Bind(R.id.et_person_info_input)
	ClearEditTextView met_input;
	
	/**
	 * Built at field initialization with this activity as both the target and the Context, so it
	 * exists before any click can use it.
	 */
	ApiCallback<String> mHandler = new ModifyInfoHandler( this, this );

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (met_input != null) {
			met_input.release();
		}
		if (mHandler != null) {
			mHandler.onCancelled();
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_info);
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		initBar();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String title = bundle.getString("title");
			setTopTitle(title);
			String inputStr = bundle.getString("text");
			if (!TextUtils.isEmpty(inputStr)) {
				met_input.setText(inputStr);
			}
			String promt = bundle.getString("promt");
			if (!TextUtils.isEmpty(promt)) {
				mtv_promt.setText(promt);
			}
			// The validator is bound to the sure button, and each branch below adds the one rule
			// that matches mType.
			mValidator = new FormValidator(mbt_sure);
			
			mType = bundle.getString("type");
			// Matching ignores case, so "Email" and "EMAIL" both pick the email branch; dealWith
			// repeats the same three comparisons.
			if( "nickname".equalsIgnoreCase(mType) ) {
				met_input.setHint( MyApplication.string( R.string.please_enter_nickname ) );
				// A "nickname" extra, when present, replaces the "text" value set above.
				String nickname = bundle.getString("nickname");
				if( !TextUtils.isEmpty( nickname ) ) {
					met_input.setText( nickname );
				}
				mValidator.add( new FieldRule( met_input, new NicknameRule() ) ).build();
			} else if ("alipay".equalsIgnoreCase(mType)) {
				met_input.setHint( MyApplication.string( R.string.please_enter_alipay ) );
				mValidator.add( new FieldRule( met_input, new AlipayRule() ) ).build();
			} else if ("email".equalsIgnoreCase(mType)) {
				met_input.setHint( MyApplication.string( R.string.please_enter_email ) );
				mValidator.add( new FieldRule( met_input, new EmailRule() ) ).build();
			}
		}
	}

	@Override
	public void setListener() {
		mbt_sure.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_person_info_sure:
			// A failed validation stops here, and no request is sent.
			if( !mValidator.validate() ) {
				return;
			}
			// The trimmed text is what the server receives, so " Tom " is sent as "Tom".
			String input = met_input.getText().toString().trim();
			ServerApi.submitFeedback(mType, input, mHandler);
			break;
		}
	}
	
	/**
	 * Called by ModifyInfoHandler only for a successful reply, and data must parse as a JSON
	 * object. The stored value comes from the server's reply, not from the typed input, and
	 * optString turns a missing key into an empty string.
	 */
	final void dealWith( String data ) {
		try {
			JSONObject jObject = new JSONObject( data );
			
			Person person = Person.getCurPerson();
			if( "nickname".equalsIgnoreCase(mType) ) {
				person.setNickname( jObject.optString( "nickname" ) );
			} else if( "alipay".equalsIgnoreCase(mType) ) {
				person.setAlipay( jObject.optString( "alipay" ) );
			} else if( "email".equalsIgnoreCase(mType) ) {
				person.setEmail( jObject.optString( "email" ) );
			}
			Person.notifyChange(person);
			
			MainThreadToast.showToastText(jObject.optString( "successDesc" ));
			
			// The screen closes only if parsing succeeded; a JSON error is caught and printed, and
			// the screen stays open.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
