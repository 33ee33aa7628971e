/*
 * Binds a third-party login to an existing account. The open id, login type and token come from
 * top-level intent extras, normally set by BindCreateActivity. After the account and password
 * fields pass an emptiness check, a non-cancelable progress dialog opens and a POST sends the
 * credentials with a nested sync_info map. On success the returned Person goes online and every
 * screen in ActivityRegistry except the main page is finished, this one included, because onCreate
 * registers it. The soft keyboard is shown on entry and hidden on any button click or touch on the
 * body.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ActivityRegistry;
import com.rensafen.belneto.custom.view.MyProgressDialog;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定已有帐号界面
 */
public class BindActivity extends Activity {

	// 返回按钮
	private Button mbt_back;
	// 绑定按钮
	private Button mbt_bind;
	// 顶部标题
	private TextView mtv_title;
	// 帐号编辑框
	private EditText met_user;
	// 密码编辑框
	private EditText met_pwd;
	// 主界面Layoout
	private LinearLayout mll_body;
	// 帐号
	private String mUser;
	// 密码
	private String mPassword;
	// token
	private String mToken;
	// 第三方登录类型
	private String mType;
	// ActivityTask管理
	private ActivityRegistry manager;
	// 第三方登陆唯一标识
	private String mOpen_id;
	// 加载进度条
	private MyProgressDialog mprogressDialog;

	/**
	 * 关闭进度条
	 */
	private void closeDlg() {
		// The isFinishing check means a network callback that arrives after the screen has closed
		// leaves the dialog alone.
		if (null != mprogressDialog && !this.isFinishing()
				&& mprogressDialog.isShowing()) {
			mprogressDialog.dismiss();
		}
	}

	/**
	 * 打开进度条
	 */
	private void createDlg() {
		// Closes any open dialog first, then reuses one instance. It is not cancelable, so Back
		// cannot dismiss it during the request.
		closeDlg();

		if (null == this || this.isFinishing()) {
			return;
		}

		if (null == mprogressDialog) {
			mprogressDialog = new MyProgressDialog(this);
		}

		if (!mprogressDialog.isShowing()) {
			mprogressDialog.setCancelable(false);
			mprogressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bind);

		manager = ActivityRegistry.getInstance();
		// Registration lets finishAllExcept, after a successful bind, close this screen.
		manager.putActivity("绑定", this);

		initView();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		Intent intent = getIntent();
		// Reads plain top-level extras, unlike BindCreateActivity, which reads a Bundle.
		mOpen_id = intent.getExtras().getString("open_id");
		mType = intent.getExtras().getString("type");
		mToken = intent.getExtras().getString("token");

		mbt_back = (Button) findViewById(R.id.bt_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_top_title);
		met_user = (EditText) findViewById(R.id.et_bind_user);
		met_pwd = (EditText) findViewById(R.id.et_bind_pwd);
		mbt_bind = (Button) findViewById(R.id.bt_bind_bind2);
		mll_body = (LinearLayout) findViewById(R.id.ll_bind_body);

		mtv_title.setText("绑定");

		met_user.setFocusable(true);
		met_user.requestFocus();
		// Passes the focus state just requested, so the keyboard opens when the account field
		// holds focus.
		onFocusChange(met_user.isFocused());
	}

	/**
	 * 监听
	 */
	private void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_bind.setOnClickListener(onClick);

		mll_body.setOnTouchListener(touchListener);
	}

	/**
	 * 点击监听事件
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each click hides the keyboard first.
			onFocusChange(false);

			switch (v.getId()) {
			case R.id.bt_top_back: // 返回按钮
				finish();
				break;
			case R.id.bt_bind_bind2:
				mUser = met_user.getText().toString();
				mPassword = met_pwd.getText().toString();

				// The account is checked before the password, so bindUser runs only when both are
				// non-empty.
				if (TextUtils.isEmpty(mUser)) {
					MyToast.showText(BindActivity.this, "请输入帐号");
				} else if (TextUtils.isEmpty(mPassword)) {
					MyToast.showText(BindActivity.this, "请输入密码");
				} else {
					bindUser();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 监听非编辑区域
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			onFocusChange(false);

			// Returning false leaves the touch unconsumed, so the layout's normal handling still
			// runs.
			return false;
		}
	};

	/**
	 * 编辑框获取焦点 设置软键盘为可见
	 * 
	 * @param hasFocus
	 */
	private void onFocusChange(final boolean hasFocus) {
		// The work runs 100 ms later on a new Handler. True toggles the soft keyboard, and false
		// hides it using the account field's window token.
		final boolean isFocus = hasFocus;
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) met_user
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(met_user.getWindowToken(), 0);
				}
			}
		}, 100);
	}

	/**
	 * 绑定已有帐号
	 */
	private void bindUser() {
		createDlg();
		// 初始化参数
		Map<String, Object> param = new HashMap<String, Object>();
		// Request shape: username and password at the top level, with the third-party fields
		// nested under sync_info using sync_ keys, whereas one-key registration uses synclogin_
		// keys.
		Map<String, Object> param1 = new HashMap<String, Object>();
		param1.put("sync_openid", mOpen_id);
		param1.put("sync_type", mType);
		param1.put("sync_token", mToken);
		param.put("username", mUser);
		param.put("password", mPassword);
		param.put("sync_info", param1);

		HttpFactory.doPost("https://www.shop.example/home/m?act=bind/existsyncaccount", param, new HttpResponseCallBack<String>(
				this) {

			@Override
			public void onResult(ResponseBean result) {
				// The dialog is closed on both success and failure.
				closeDlg();
				if (result.getStatus().isSucceed()) {
					Person p = JsonUtils.jsonToObject(result.getData(), Person.class);
					p.doOnline(BindActivity.this);

					// Closes every registered screen except the main page, which takes this screen
					// and BindCreateActivity off the stack.
					manager.finishAllExcept("主页");
				}else {
					// 错误信息
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(BindActivity.this, errorDesc);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// Failure only closes the dialog, and no message is shown.
				closeDlg();
			}
		});
	}
}
