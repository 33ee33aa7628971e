/*
 * Hosts the login, register and set-password fragments in one container and switches between them
 * through onTabSelected, which hides the others rather than destroying them. The top-right button
 * toggles between login and register and swaps the title and label. The back button steps back
 * from set password to register, or from register to login. Otherwise it asks for confirmation
 * when isShowWarn is set, or finishes. onActivityResult hands single-sign-on results to the social
 * SDK's handler, and setLoginSuccess sets the result code the caller gets.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils2;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.fragment.LoginFragment;
import com.rensafen.belneto.fragment.Register2Fragment;
import com.rensafen.belneto.fragment.RegisterFragment;
import com.belneto.app.dialog.MyAlertDialog;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class LoginActivity extends BaseActivity {
	private ImageView button;
	private Button right;
	private TextView title;
	private RelativeLayout body;
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	MyAlertDialog alertDialog;
	private FragmentManager mManager;
	private boolean isShowWarn = false;
	private LoginFragment loginFragment;
	private RegisterFragment registerFragment;
	private Register2Fragment register2Fragment;
	/**
	 * True while the top-right button offers registration; only the right-button branch of Click
	 * and the back-to-login branch change it.
	 */
	private boolean isLoginTab = true;
	/**
	 * Position last passed to onTabSelected (0 login, 1 register, 2 set password); it is saved
	 * under "index" and is the tab setView opens first.
	 */
	private int mIndex = 0;
	private int fragmentTag = 0;
	private final int TagLogin = 0;
	private final int TagRegister = 1;
	private final int TagSetPassWord = 2;
	/**
	 * Position shown before the latest switch; Click uses it to decide where back leads.
	 */
	private int last_tag = 0;
	private String mPhone;
	private String mReceiveCodes;

	/**
	 * 隐藏所有碎片
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (null != loginFragment) {
			transaction.hide(loginFragment);
		}
		if (null != registerFragment) {
			transaction.hide(registerFragment);
		}
		if (null != register2Fragment) {
			transaction.hide(register2Fragment);
		}
	}

	/**
	 * Hides every fragment made so far, then adds or shows the one for position and commits. Login
	 * and register are created on first use and kept. A null or empty phone or code keeps the
	 * earlier value, so a later call with nulls, such as back from set password, does not wipe
	 * them.
	 */
	public void onTabSelected(int position, String phone, String receiveCodes) {
		last_tag = mIndex;
		if (!TextUtils.isEmpty(phone)) {
			this.mPhone = phone;
		}
		if (!TextUtils.isEmpty(receiveCodes)) {
			this.mReceiveCodes = receiveCodes;
		}
		FragmentTransaction transaction = mManager.beginTransaction();
		hideFragments(transaction);
		switch (position) {
		case 0:
			right.setVisibility(View.VISIBLE);
			if (loginFragment == null) {
				loginFragment = new LoginFragment();
				transaction.add(R.id.rl_login_body, loginFragment);
				fragmentTag = TagLogin;
			} else {
				transaction.show(loginFragment);
				fragmentTag = TagLogin;
			}

			break;
		case 1:
			right.setVisibility(View.VISIBLE);
			if (registerFragment == null) {
				registerFragment = new RegisterFragment();
				transaction.add(R.id.rl_login_body, registerFragment);
				fragmentTag = TagRegister;
			} else {
				transaction.show(registerFragment);
				fragmentTag = TagRegister;
			}
			break;
		case 2:
			// The top-right switch is hidden on the set-password step, which leaves back as the
			// way out.
			right.setVisibility(View.GONE);
			if (register2Fragment != null) {
				// Any earlier instance is removed, so the new one added below is the only
				// set-password fragment in the container.
				transaction.remove(register2Fragment);
				register2Fragment = null;
			}
			if (register2Fragment == null) {
				// Arguments are read only when the fragment is made, so each visit makes a new
				// instance with the current phone and code.
				register2Fragment = new Register2Fragment();
				Bundle bundle = new Bundle();
				bundle.putString("phoneNumber", mPhone);
				bundle.putString("receiveCodes", mReceiveCodes);
				register2Fragment.setArguments(bundle);
				fragmentTag = TagSetPassWord;
				transaction.add(R.id.rl_login_body, register2Fragment);
			} else {
				transaction.show(register2Fragment);
				fragmentTag = TagSetPassWord;
			}
			break;
		}
		// A position other than 0, 1 or 2 still updates mIndex and commits a transaction that only
		// hides fragments.
		mIndex = position;
		transaction.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the visible position under "index", which onRestoreInstanceState reads back into
		// mIndex.
		outState.putInt("index", mIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mIndex = savedInstanceState.getInt("index");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			// Only request code 5668 with a known SSO handler is passed on. A resultCode of 0
			// (RESULT_CANCELED) is forwarded without calling createDlg first.
			if (requestCode == 5668) {
				if (resultCode == 0) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				} else {
					createDlg();
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}
		}
	}

	public LoginActivity() {
	}

	public boolean isShowWarn() {
		return isShowWarn;
	}

	public void setShowWarn(boolean isShowWarn) {
		this.isShowWarn = isShowWarn;
	}

	public void setLoginSuccess() {
		// Result code 1002 is what the caller receives when this activity finishes after a login.
		setResult(1002);
	}

	private void show_AlertDialog(final int tag, int contentRes) {
		alertDialog = new MyAlertDialog(LoginActivity.this);
		alertDialog.setTitleText(R.string.remid);
		alertDialog.setNegativeText(R.string.wait);
		alertDialog.setPositiveText(R.string.back);
		alertDialog.setMessageRes(contentRes);
		alertDialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tag 1 makes the positive button leave the screen; with any other tag both
				// buttons only close the dialog.
				if (tag == 1) {
					finish();
				}
				alertDialog.cancle_dismiss();
			}
		});
		alertDialog.setNegativeButton(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				alertDialog.cancle_dismiss();
			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_login);
		button = (ImageView) findViewById(R.id.bt_base_top_back);
		right = (Button) findViewById(R.id.bt_base_top_right);
		title = (TextView) findViewById(R.id.tv_base_top_title);
		body = (RelativeLayout) findViewById(R.id.rl_mlogin_body);
	}

	@Override
	public void setView() {
		setActivityName(LoginActivity.class.getSimpleName());
		right.setVisibility(View.VISIBLE);
		mManager = getSupportFragmentManager();
		title.setText(MyApplication.string(R.string.login));
		onTabSelected(mIndex, null, null);
	}

	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touching the body hides the keyboard; returning false lets the touch carry on to the
			// views.
			AppUtils2.toggleKeyboard(false, v);
			return false;
		}
	};

	@Override
	public void setListener() {
		button.setOnClickListener(onClick);
		right.setOnClickListener(onClick);
		body.setOnTouchListener(onTouch);
	}

	@Override
	public void Click(View view) {
		AppUtils2.toggleKeyboard(false, view);
		switch (view.getId()) {
		case R.id.bt_base_top_back:
			// Trace: going from login to register leaves last_tag 0 and fragmentTag 1, so back
			// returns to login. Going from register to set password leaves last_tag 1 and
			// fragmentTag 2, so back returns to register. After that last_tag is 2, and back
			// either warns when isShowWarn is set or finishes.
			if (last_tag == 0 && fragmentTag != 0) {
				title.setText(MyApplication.string(R.string.login));
				right.setText(MyApplication.string(R.string.register));
				isLoginTab = true;
				onTabSelected(TagLogin, null, null);
			} else {
				if (fragmentTag == TagSetPassWord) {
					onTabSelected(TagRegister, null, null);
					return;
				}
				if (fragmentTag == TagRegister && isShowWarn) {
					show_AlertDialog(1, R.string.register_back_remind);
					return;
				}
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
			break;
		case R.id.bt_base_top_right:
			// The switch also swaps the title and the button label. For example, from the login
			// tab the title becomes register and the button reads login.
			if (isLoginTab) {
				onTabSelected(TagRegister, null, null);
				title.setText(MyApplication.string(R.string.register));
				right.setText(MyApplication.string(R.string.login));
				isLoginTab = false;
			} else {
				title.setText(MyApplication.string(R.string.login));
				onTabSelected(TagLogin, null, null);
				right.setText(MyApplication.string(R.string.register));
				isLoginTab = true;
			}
			break;
		}
	}
}
