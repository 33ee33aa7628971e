/*
 * Hosts the login, registration and set-password screens as three fragments inside one activity
 * and moves between them. onTabSelected is the single switching point: it creates or shows the
 * target fragment, hides the one that was current and records the new index in mIndex, with
 * last_tag holding the previous one. switchButton toggles between login and registration and
 * updates the title and the right button, while the back button walks from set-password to
 * registration to login before finishing. onRegister receives the phone number and codes from
 * registration and opens the set-password step with them.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.MyLoadDialog;
import com.belneto.app.dialog.RegisterDialog;
import com.belneto.app.listener.OnRegisterListener;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.view.LoginFragment;
import com.belneto.app.view.RegisterFragment;
import com.belneto.app.view.SetPasswordFragment;

public class LoginAct extends BaseActivity implements OnRegisterListener {

	@Bind(R.id.bt_base_top_back)
	ImageView miv_back;
	@Bind(R.id.rl_mlogin_body)
	RelativeLayout mrl_content;
	@Bind(R.id.bt_base_top_right)
	Button mbt_register;
	@Bind(R.id.tv_base_top_title)
	TextView mtv_title;

	private FragmentManager mManager;
	/**
	 * One slot per screen, indexed by LOGIN, REGISTER and SETPASSWORD; a slot stays null until
	 * addFragment first creates that fragment.
	 */
	private Fragment[] mFragment = new Fragment[3];
	/**
	 * Index that was current before the latest onTabSelected call, used by the back button.
	 */
	private int last_tag = 0;
	private int mIndex = 0;
	private String mPhone, mCodes;
	private final int LOGIN = 0, REGISTER = 1, SETPASSWORD = 2;
	/**
	 * Tracks which of login and registration switchButton shows next; only switchButton toggles
	 * it, not onTabSelected.
	 */
	private boolean is_login = true;
	RegisterDialog mDialog;
	private boolean isShowDialog = false;
	private UMShareAPI mShareAPI;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static dialog set in setView, so it no longer refers to a dialog built on
		// this activity.
		Config.dialog=null;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		setActivityName(LoginAct.class.getSimpleName());
		mbt_register.setVisibility(View.VISIBLE);
		mManager = getSupportFragmentManager();
		mtv_title.setText(MyApplication.string(R.string.login));
		// Shows the fragment for mIndex; mManager must be set first, because onTabSelected begins
		// a transaction with it.
		onTabSelected(mIndex);
		Config.dialog=new MyLoadDialog(this);
	}

	@Override
	public void setListener() {
		miv_back.setOnClickListener(onClick);
		mbt_register.setOnClickListener(onClick);
		mrl_content.setOnTouchListener(onTouch);
	}

	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener onTouch = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false passes the touch on to further handling while the keyboard is
			// hidden.
			AppUtils2.toggleKeyboard(false, v);
			return false;
		}
	};

	@Override
	public void Click(View v) {
		AppUtils2.toggleKeyboard(false, v);
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			// 注册
			if (mIndex == 1 && isShowDialog) {
				isShowDialog = false;
				showAlertDialog();
			} else {
				// Otherwise back goes from set-password to registration, from registration through
				// switchButton, and from login by finishing with a slide animation. When the
				// previous screen was login and the current one is not, switchButton returns
				// there, e.g. login then registration then back gives last_tag 0 and mIndex 1.
				if (last_tag != 0 || mIndex == 0) {
					if (mIndex == SETPASSWORD) {
						onTabSelected(REGISTER);
					} else if (mIndex == REGISTER) {
						switchButton();
					} else {
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}
				} else {
					switchButton();
				}
			}

			break;
		case R.id.bt_base_top_right:
			switchButton();
			break;
		}
	}

	public UMShareAPI getShareAPI() {
		if (mShareAPI == null) {
		// Created on first use from the application context and reused afterwards.
		mShareAPI = UMShareAPI.get(MyApplication.sContext);
		}
		return mShareAPI;
	}
	/**
	 * 是否显示对话框
	 * 
	 * @param isShowDialog
	 */
	public void setIsShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	/**
	 * 注册和登陆页面的切换，及显示可点击文字的切换
	 */
	final void switchButton() {
		mbt_register.setVisibility(View.VISIBLE);
		if (is_login) {
			is_login = false;
			onTabSelected(REGISTER);
			mtv_title.setText(MyApplication.string(R.string.register));
			mbt_register.setText(MyApplication.string(R.string.login));
		} else {
			is_login = true;
			onTabSelected(LOGIN);
			mbt_register.setText(MyApplication.string(R.string.register));
			mtv_title.setText(MyApplication.string(R.string.login));
		}
	}

	/**
	 * 添加Fragment
	 * 
	 * @param index
	 */
	private void addFragment(int index) {
		// Existing fragments are kept, so each screen is created at most once per activity
		// instance and keeps its state between switches.
		if (null != mFragment[index]) {
			return;
		}
		switch (index) {
		case LOGIN:
			mbt_register.setVisibility(View.VISIBLE);
			mFragment[index] = new LoginFragment();
			break;
		case REGISTER:
			mbt_register.setVisibility(View.VISIBLE);
			mFragment[index] = new RegisterFragment();
			break;
		case SETPASSWORD:
			mbt_register.setVisibility(View.GONE);
			mFragment[index] = new SetPasswordFragment();
			// Phone and codes are attached only at creation; later visits pass them through
			// setPhoneAndCode in onTabSelected.
			Bundle bundle = new Bundle();
			bundle.putString("phoneNumber", mPhone);
			bundle.putString("receiveCodes", mCodes);
			mFragment[index].setArguments(bundle);
			break;
		}
	}

	/**
	 * 转换Fragment
	 * 
	 * @param ft 添加事务
	 * @param f 需要转换的Fragment
	 */
	private void switchFragment(FragmentTransaction ft, Fragment f) {
		if (f.isAdded()) {
			// 显示
			ft.show(f);
		} else if (!f.isAdded()) {
			ft.add(R.id.rl_login_body, f);
		}
	}

	private void onTabSelected(int index) {
		// Recorded before mIndex changes, so last_tag names the screen being left.
		last_tag = mIndex;
		FragmentTransaction ft = mManager.beginTransaction();
		Fragment f = mFragment[index];
		if (null != f) {// 不为空
			if (SETPASSWORD == index) {
				try {
					SetPasswordFragment fragment = ((SetPasswordFragment) (f));
					fragment.setPhoneAndCode(mPhone, mCodes);
				} catch (Exception e) {
				}
			}
			switchFragment(ft, f);
		} else {
			addFragment(index);
			switchFragment(ft, mFragment[index]);
		}
		// 隐藏
		if (null != mFragment[last_tag] && mFragment[last_tag].isAdded() && last_tag != index) {
			ft.hide(mFragment[last_tag]);
		}
		// 最后提交事物
		ft.commitAllowingStateLoss();
		mIndex = index;
	}

	/** 创建对话框 **/
	private void showAlertDialog() {
		mDialog = new RegisterDialog(this);
		mDialog.setRightButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 跳转到登陆页面 ***/
				switchButton();
				mDialog.cancle_dismiss();
			}
		});
		mDialog.setLeftButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancle_dismiss();

			}
		});

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current screen index; onRestoreInstanceState puts it back into mIndex.
		outState.putInt("index", mIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mIndex=savedInstanceState.getInt("index");
		
	}

	@Override
	public void onRegister(String phone, String codes) {
		// Stored before switching, because onTabSelected and addFragment read mPhone and mCodes
		// when opening set-password.
		mPhone = phone;
		mCodes = codes;
		onTabSelected(SETPASSWORD);

	}

	
}
