/*
 * Entry screen after a third-party login that offers two routes. One forwards the login data to
 * BindActivity to link an existing account. The other registers a new account in one step. The
 * open id, type, token, name and avatar are read from a Bundle in the "user" extra. The one-key
 * request posts them under sync_info. On success the returned Person gets the local nickname and
 * goes online, then every screen in ActivityRegistry except the main page is finished.
 * Registration in onCreate lets either flow close this screen.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
 * 绑定或创建界面
 */
public class BindCreateActivity extends Activity {

	// 返回按钮
	private Button mbt_back;
	// 顶部标题
	private TextView mtv_title;
	// 已有账号绑定
	private Button mbt_bind;
	// 一键创建
	private Button mbt_create;
	// 第三方登录类型
	private String mType;
	// 第三方登陆唯一标识
	private String mOpen_id;
	// token
	private String mToken;
	// 用户姓名
	private String mName;
	// 用户图像
	private String mImage;
	// ActivityTask管理
	private ActivityRegistry manager;
	// 加载进度条
	private MyProgressDialog mprogressDialog;

	/**
	 * 关闭进度条
	 */
	private void closeDlg() {
		// Skips dismissal when the screen is finishing, so a late network callback does not touch
		// the dialog.
		if (null != mprogressDialog && !this.isFinishing() && mprogressDialog.isShowing()) {
			mprogressDialog.dismiss();
		}
	}

	/**
	 * 打开进度条
	 */
	private void createDlg() {
		closeDlg();

		if (null == this || this.isFinishing()) {
			return;
		}

		if (null == mprogressDialog) {
			mprogressDialog = new MyProgressDialog(this);
		}

		if (!mprogressDialog.isShowing()) {
			// Not cancelable, so the request cannot be abandoned with Back while it runs.
			mprogressDialog.setCancelable(false);
			mprogressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_create);

		manager = ActivityRegistry.getInstance();
		// Registration lets finishAllExcept in this screen or in BindActivity close it.
		manager.putActivity("创建绑定", this);

		initView();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The values arrive inside a Bundle here, and startIntent passes them on as top-level
		// extras.
		Bundle bundle = getIntent().getBundleExtra("user");
		mOpen_id = bundle.getString("open_id");
		mType = bundle.getString("type");
		mToken = bundle.getString("token");
		mName = bundle.getString("name");
		mImage = bundle.getString("image");

		mbt_back = (Button) findViewById(R.id.bt_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_top_title);
		mbt_bind = (Button) findViewById(R.id.bt_bind_bind);
		mbt_create = (Button) findViewById(R.id.bt_bind_create);

		mtv_title.setText("绑定创建");
	}

	/**
	 * 监听
	 */
	private void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_bind.setOnClickListener(onClick);
		mbt_create.setOnClickListener(onClick);
	}

	/**
	 * 点击监听事件
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back: // 返回按钮
				finish();
				break;
			case R.id.bt_bind_bind: // 绑定账号
				startIntent(BindActivity.class);
				break;
			case R.id.bt_bind_create: // 一键创建
				// The dialog opens before the request, and both callbacks close it.
				createDlg();
				onekeyRegister();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 一键注册
	 */
	private void onekeyRegister() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		param1.put("synclogin_openid", mOpen_id);
		param1.put("synclogin_type", mType);
		param1.put("synclogin_token", mToken);
		param1.put("nickname", mName);
		param1.put("avatar", mImage);
		// Everything, including nickname and avatar, goes inside sync_info, and nothing sits at
		// the top level.
		param.put("sync_info", param1);

		HttpFactory.doPost("https://www.shop.example/home/m?act=onekey/register", param, new HttpResponseCallBack<String>(
				this) {

			@Override
			public void onResult(ResponseBean result) {
				closeDlg();
				if (result.getStatus().isSucceed()) {
					Person p = JsonUtils.jsonToObject(result.getData(), Person.class);
					// Replaces the server's nickname with the name from the third-party profile
					// before going online.
					p.setNickname(mName);
					p.doOnline(BindCreateActivity.this);
					
					manager.finishAllExcept("主页");
					// The transition is applied after the other registered screens have been
					// finished.
					overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}else {
					// 错误信息
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(BindCreateActivity.this, errorDesc);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// Failure only closes the dialog, and no message is shown.
				closeDlg();
			}
		});
	}

	/**
	 * 跳转到新的页面
	 * 
	 * @param cla
	 */
	private void startIntent(Class<?> cla) {
		// BindActivity reads top-level extras, so the fields are copied one by one. This screen
		// stays open, so Back from binding returns here.
		Intent intent = new Intent(this, cla);
		intent.putExtra("open_id", mOpen_id);
		intent.putExtra("type", mType);
		intent.putExtra("token", mToken);
		intent.putExtra("name", mName);
		intent.putExtra("image", mImage);
		startActivity(intent);
	}
}
