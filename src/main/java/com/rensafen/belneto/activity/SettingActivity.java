/*
 * Runs the settings screen: rows that open help, common problems, user agreement and about pages
 * in WebAct, a push toggle, cache size display and clearing, a version check and logout. Cache
 * work goes through handler: setView posts message 1 so the size is computed, and clearCache posts
 * message 2 to blank the label and show a toast. The version check posts to CONFIG_URL, and
 * doUpdate decides from the reply whether an update dialog appears. It stores that verdict in
 * MyApplication.isUpdate, which setView reads to label the version row. Push state lives in
 * MyApplication.IS_PUSH and in the "isPush" key of the "Users" preferences, and the checkbox
 * listener writes both.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.ui.WebAct;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.AppUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.AppPaths;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.UpdateConfigBean;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.model.VersionHelper;
import com.belneto.app.dialog.MyAlertDialog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.belneto.app.util.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe 系统设置
 */
public class SettingActivity extends BaseActivity {

	private RelativeLayout mrl_new, mrl_question, mrl_protocol, mrl_check,
			mrl_clear, mrl_about;
	private TextView mtv_cache, mtv_title;
	private ImageView mbt_back;
	private Button mbt_exit;
	private TextView mtv_version;
	/**
	 * Holds the running cache total in whatever units FileUtils.getDirectorySize returns.
	 * showCache only adds to it, so it starts from 0 for each activity instance.
	 */
	private float mBlock;
	MyAlertDialog mAlertDialog;
	PushAgent mPushAgent;
	SharedPreferences mpreferences;
	private CheckBox mcb_push;

	// 1: show the cache size, 2: the cache has been cleared
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showCache();
				break;
			case 2:
				mtv_cache.setText("");
				ToastUtil.showToast(R.string.cache_success);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending cache messages so that handleMessage does not touch this screen's
			// views after it is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_setting);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);

		mrl_new = (RelativeLayout) findViewById(R.id.rl_setting_new_help);
		mrl_question = (RelativeLayout) findViewById(R.id.rl_setting_common_problem);
		mrl_protocol = (RelativeLayout) findViewById(R.id.rl_setting_user_protocol);
		mcb_push = (CheckBox) findViewById(R.id.cb_setting_select);

		mrl_check = (RelativeLayout) findViewById(R.id.rl_setting_check);

		mtv_cache = (TextView) findViewById(R.id.tv_setting_clear);
		mrl_clear = (RelativeLayout) findViewById(R.id.rl_setting_clear);

		mtv_version = (TextView) findViewById(R.id.tv_setting_version);
		mrl_about = (RelativeLayout) findViewById(R.id.rl_setting_about_us);

		mbt_exit = (Button) findViewById(R.id.bt_setting_exit);
	}

	@Override
	public void setView() {
		// Guests do not see the exit button, but setListener still attaches its listener.
		if (!Person.getCurPerson().islogin()) {
			mbt_exit.setVisibility(View.GONE);
		}
		// The checkbox only mirrors MyApplication.IS_PUSH here; onCheck is what changes that flag.
		if (MyApplication.IS_PUSH) {
			mcb_push.setChecked(true);
		} else {
			mcb_push.setChecked(false);
		}
		// isUpdate is set by doUpdate, so after a check finds a newer build this row shows the
		// update text in a highlight color instead of the version name.
		if (MyApplication.isUpdate) {
			mtv_version.setText(MyApplication.string(R.string.update));
			mtv_version.setTextColor(Color.parseColor("#F9285E"));
		} else if (!MyApplication.isUpdate) {
			String version = MyApplication.string(R.string.version);
			mtv_version.setText((version + AppUtils.getVersionName()));
		}
		String str = MyApplication.string(R.string.set_up);
		mtv_title.setText(str);
		this.setActivityName(SettingActivity.class.getSimpleName());
		// onCheck writes through mpreferences, so checkbox changes must come after this
		// assignment.
		mpreferences = getSharedPreferences("Users", 0);
		// The cache size is computed in handleMessage case 1 through showCache, not inline here.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mrl_new.setOnClickListener(onClick);
		mrl_question.setOnClickListener(onClick);
		mrl_protocol.setOnClickListener(onClick);
		mrl_clear.setOnClickListener(onClick);
		mrl_check.setOnClickListener(onClick);
		mrl_about.setOnClickListener(onClick);

		mbt_exit.setOnClickListener(onClick);
		mcb_push.setOnCheckedChangeListener(onCheck);
	}

	@Override
	public void Click(View view) {
		switch (view.getId()) {
		case R.id.bt_base_top_back:// 返回
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.rl_setting_new_help:// 新手帮助
			Intent it = new Intent();
			it.setClass(this, WebAct.class);
			Bundle b = new Bundle();
			b.putString("name", MyApplication.string(R.string.new_help));
			b.putString("url", MyApplication.string(R.string.new_url));
			b.putInt("type", 2);
			it.putExtras(b);
			startActivity(it);
			break;
		case R.id.rl_setting_common_problem:// 常见问题
			Intent intent1 = new Intent();
			intent1.setClass(this, WebAct.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("name", MyApplication.string(R.string.common_problem));
			bundle1.putString("url", MyApplication.string(R.string.help_url));
			bundle1.putInt("type", 0);
			intent1.putExtras(bundle1);
			startActivity(intent1);

			break;
		case R.id.rl_setting_user_protocol:// 用户协议
			Intent intent2 = new Intent();
			intent2.setClass(this, WebAct.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("name", MyApplication.string(R.string.user_protocol));
			bundle2.putString("url", MyApplication.string(R.string.user_url));
			bundle2.putInt("type", 0);
			intent2.putExtras(bundle2);
			startActivity(intent2);

			break;
		case R.id.rl_setting_clear:// 清除缓存
			clearCache(getCacheDir());
			// Clearing the cache also resets the is_show_share flag in the Users preferences.
			// commit writes it synchronously.
			SharedPreferences preferences = getSharedPreferences("Users", 0);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("is_show_share", false);
			edit.commit();
			mrl_clear.setFocusable(false);
			break;
		case R.id.rl_setting_check:// 版本检查
			updateVersion();
			break;
		case R.id.rl_setting_about_us:// 关于我们
			Intent intent3 = new Intent();
			intent3.setClass(this, WebAct.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("name", MyApplication.string(R.string.about_us));
			// The version name is appended after a literal backslash, "version", backslash
			// segment; for example, version name 2.1 gives about_us_url followed by \version\2.1.
			bundle3.putString("url", MyApplication.string(R.string.about_us_url)
					+ "\\version\\" + AppUtils.getVersionName());
			bundle3.putInt("type", 0);
			intent3.putExtras(bundle3);
			startActivity(intent3);

			break;
		case R.id.bt_setting_exit:// 退出登陆
			show_AlertDialog();
			break;
		}
	}

	/**
	 * Shows the loading dialog, posts the installed versionName and versionCode to CONFIG_URL, and
	 * closes the dialog on every outcome. A successful reply with data goes to doUpdate. After
	 * that, the latest-version toast appears only when isUpdate is false, so an empty data string
	 * leaves the previous isUpdate value to decide. A failed status and a transport failure both
	 * show the no-network toast.
	 */
	private void updateVersion() {
		createDlg();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("versionName", AppUtils.getVersionName());
		params.put("versionCode", AppUtils.getVersionCode());
		HttpRequest.post(ApiUrls.CONFIG_URL, params, 0,
				new ResponseCallback<String>() {
					@Override
					public void onResult(ResponseBean responseBean) {
						closeDlg();
						if (responseBean.getStatus().isSucceed()) {
							String stringData = responseBean.getData();
							if (!TextUtils.isEmpty(stringData)) {
								doUpdate(stringData);
							}
							if (!MyApplication.isUpdate) {
								ToastUtil.showToast(R.string.latest_version);
							}
						} else {
							ToastUtil.showToast(R.string.no_network);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDlg();
						ToastUtil.showToast(R.string.no_network);
					}
				});
	}

	/**
	 * Parses the reply into UpdateConfigBean and compares its versionCode with the installed one.
	 * Server 12 against local 10 shows the VersionHelper dialog and sets isUpdate true; 10 against
	 * 10 sets it false; a code of 0 or below still shows the dialog and sets it true. Any
	 * exception while parsing or comparing sets isUpdate false.
	 */
	final void doUpdate(String data) {
		try {
			UpdateConfigBean updageData = new UpdateConfigBean();
			updageData.fromJson(data);
			VersionHelper updgeDialog = new VersionHelper(this);
			int serverVersionInt = updageData.versionCode;
			if (serverVersionInt > 0) {
				if (serverVersionInt > AppUtils.getVersionCode()) {
					updgeDialog.doUpdate(updageData.version,
							updageData.upgrade_url, updageData.is_update,
							updageData.update_content);
					MyApplication.isUpdate = true;
				} else {
					MyApplication.isUpdate = false;
				}
			} else {
				updgeDialog.doUpdate(updageData.version, updageData.upgrade_url,
						updageData.is_update, updageData.update_content);
				MyApplication.isUpdate = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyApplication.isUpdate = false;
		}
	}

	/**
	 * 退出登陆
	 * */
	final void exitLogin() {
		// Sends the current uid and sid, inside a session map, to LOGOUT_URL. The screen closes
		// with the slide-out animation on success and on transport failure, but stays open when
		// the server answers with a failed status.
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> session = new HashMap<String, String>();
		Person person = Person.getCurPerson();
		session.put("uid", person.getUid() + "");
		session.put("sid", person.getSid());
		params.put("session", session);
		HttpRequest.send(ApiUrls.LOGOUT_URL, params,
				new ResponseCallback<String>() {
					@Override
					public void onResult(ResponseBean responseBean) {
						if (responseBean.getStatus().isSucceed()) {
							SettingActivity.this.finish();
							SettingActivity.this.overridePendingTransition(
									R.anim.in_from_left, R.anim.out_to_right);
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						SettingActivity.this.finish();
						SettingActivity.this.overridePendingTransition(
								R.anim.in_from_left, R.anim.out_to_right);
					}
				});
	}

	// 获取缓存大小
	final void showCache() {
		// The two blocks depend on opposite results of isSdCardMounted. Without a mounted card the
		// internal cache directory is counted; with one, the AppPaths images directory is counted
		// instead.
		if (getCacheDir() != null && getCacheDir().exists()
				&& getCacheDir().isDirectory() && !AppUtils2.isSdCardMounted()) {
			mBlock += FileUtils.getDirectorySize(getCacheDir());
		}

		if (AppUtils2.isSdCardMounted()) {
			File appDir = new File(AppPaths.IMAGES_DIR);
			if (appDir.exists()) {
				mBlock += FileUtils.getDirectorySize(appDir);
			}
		}

		// A zero total shows nothing. Otherwise the total is divided by 1024 twice and shown with
		// two decimals, so 3145728 reads as 3.00MB.
		if (mBlock == 0) {
			mtv_cache.setText("");
		} else {
			DecimalFormat df = new DecimalFormat("#0.00");
			mtv_cache.setText(df.format(mBlock / 1024 / 1024) + "MB");
		}
	}

	/**
	 * Empties AppPaths.CACHE_ROOT only when external storage is mounted. Message 2 is sent in
	 * every case, which blanks the size label and shows the success toast.
	 */
	private void clearCache(File dir) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File appDir = new File(AppPaths.CACHE_ROOT);
			if (appDir.exists()) {
				FileUtils.clearDirectoryFiles(appDir);
			}
		}
		handler.sendEmptyMessage(2);
		mrl_clear.setFocusable(true);
	}

	// 对话框
	private void show_AlertDialog() {
		// The positive button logs out locally through Person.doLogout before exitLogin sends the
		// server logout. Both buttons dismiss the dialog.
		mAlertDialog = new MyAlertDialog(this);
		mAlertDialog.setTitle(0);
		mAlertDialog.setMessage(0);
		mAlertDialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Person.doLogout();
				exitLogin();
				mAlertDialog.cancle_dismiss();
			}
		});
		mAlertDialog.setNegativeButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.cancle_dismiss();
			}
		});
	}

	// 选择接收推送
	private CompoundButton.OnCheckedChangeListener onCheck = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The push agent is fetched from MyApplication on each toggle. Checking the box stores
			// IS_PUSH, enables the agent with mRegisterCallback and saves isPush as true.
			// Unchecking disables the agent only when it is enabled or the device is registered,
			// but always saves isPush as false.
			mPushAgent = MyApplication.getInstance().getPushAgent();
			SharedPreferences.Editor editor = mpreferences.edit();
			MyApplication.IS_PUSH = isChecked;
			if (isChecked) {
				mPushAgent.enable(mRegisterCallback);
				editor.putBoolean("isPush", true);
			} else {
				if (mPushAgent.isEnabled() || UmengRegistrar.isRegistered(SettingActivity.this))
					mPushAgent.disable(mUnregisterCallback);
				editor.putBoolean("isPush", false);
			}
			editor.commit();
		}
	};

	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(final String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	};

	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
		@Override
		public void onUnregistered(final String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	};
}
