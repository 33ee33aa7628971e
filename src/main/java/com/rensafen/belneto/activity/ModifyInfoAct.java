/*
 * Edits one profile field, chosen by the "type" extra (nickname, alipay or email), and sends it to
 * the server. setView fills the title, starting text, prompt and hint from the extras. Click
 * checks the trimmed input from the sure button, and ModifyInfo posts it with the session. Only a
 * succeeded status makes dealWith update the cached Person, broadcast the change and finish the
 * screen.
 */
package com.rensafen.belneto.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.api.ApiUrls;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.http.HttpRequest;
import com.rensafen.belneto.widget.ClearEditTextView;

import java.util.HashMap;

public class ModifyInfoAct extends BaseActivity {
	private ClearEditTextView met_input;
	private TextView mtv_promt;
	private Button mbt_sure;
	private String mType;
	private String mNickname;

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_info);
		initBar();
		met_input = (ClearEditTextView) findViewById(R.id.et_person_info_input);
		mtv_promt = (TextView) findViewById(R.id.tv_person_info_promt);
		mbt_sure = (Button) findViewById(R.id.bt_person_info_sure);
	}

	@Override
	public void setView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			setTopTitle(bundle.getString("title"));
			String strInput = bundle.getString("text");
			if (!TextUtils.isEmpty(strInput)) {
				met_input.setText(strInput);
			}
			String strPromt = bundle.getString("promt");
			if (!TextUtils.isEmpty(strPromt)) {
				mtv_promt.setText(strPromt);
			}
			mType = bundle.getString("type");
			// Type matching ignores case. For a nickname, a non-empty "nickname" extra replaces
			// any "text" value set above, and it is kept so unchanged names can be refused.
			if ("nickname".equalsIgnoreCase(mType)) {
				met_input.setHint("请输入昵称");
				mNickname = bundle.getString("nickname");
				if (!TextUtils.isEmpty(mNickname)) {
					met_input.setText(mNickname);
				}
			} else if ("alipay".equalsIgnoreCase(mType)) {
				met_input.setHint("请输入支付宝");
			} else if ("email".equalsIgnoreCase(mType)) {
				met_input.setHint("请输入邮箱");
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
			String res = met_input.getText().toString().trim();
			if (TextUtils.isEmpty(res)) {
				ToastUtil.show(R.string.please_enter_content);
				return;
			}
			if ("nickname".equalsIgnoreCase(mType)) {
				// Trimmed length must be 2 to 12 inclusive: "a" is refused, "ab" passes, and a
				// 13-character name is refused.
				if (res.length() < 2 || res.length() > 12) {
					ToastUtil.show(R.string.nickname_promt1);
					return;
				}
				// A name equal to the current one apart from case, such as "Tom" for "tom", is
				// refused; a missing current nickname never matches.
				if (res.equalsIgnoreCase(mNickname)) {
					ToastUtil.show(R.string.nickname_promt2);
					return;
				}
				ModifyInfo(res);
			} else {
				// Other types, including unknown ones, only need non-empty input before sending.
				ModifyInfo(res);
			}
			break;
		}
	}

	private void ModifyInfo(final String content) {
		createDlg();
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, Object> session = new HashMap<String, Object>();
		final Person person = Person.getCurPerson();
		// The current person's uid and sid go in a nested "session" map, beside "type" and the new
		// value under "data".
		session.put("uid", person.getUid());
		session.put("sid", person.getSid());
		params.put("session", session);
		params.put("type", mType);
		params.put("data", content);
		HttpRequest.post(ApiUrls.MODIFY_INFO, params, new ResponseCallback<String>() {

			@Override
			public void onResult(ResponseBean responseBean) {
				// closeDlg runs in both callbacks, so the dialog opened by createDlg closes
				// whatever the outcome.
				closeDlg();
				if (responseBean.getStatus().isSucceed()) {
					dealWith(person, content);
					ToastUtil.show(R.string.modify_success);
					finish();
				} else {
					// On a refused request the server's error text is shown and the screen stays
					// open for another try.
					ToastUtil.show(responseBean.getStatus().getErrorDesc());
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				closeDlg();
				ToastUtil.show(R.string.no_network);
			}
		});
	}

	final void dealWith(Person person, String content) {
		// An unknown type changes no field, but notifyChange is still called with the person.
		if ("nickname".equalsIgnoreCase(mType)) {
			person.setNickname(content);
		} else if ("alipay".equalsIgnoreCase(mType)) {
			person.setAlipay(content);
		} else if ("email".equalsIgnoreCase(mType)) {
			person.setEmail(content);
		}
		Person.notifyChange(person);
	}

	@Override
	protected void onDestroy() {
		if (met_input != null) {
			// met_input is null only if initView never ran, so the check avoids calling release on
			// nothing.
			met_input.release();
		}
		super.onDestroy();
	}
}
