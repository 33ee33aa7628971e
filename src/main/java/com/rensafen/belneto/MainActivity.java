/*
 * Hosts the app's main screen: four bottom radio tabs plus three extra home lists, each shown as a
 * fragment in one container by hiding the others. onCreate registers a connectivity receiver,
 * which onDestroy unregisters, then builds the tabs and requests the server config to decide on a
 * version update. The back key either returns from an extra list to the home tab or, on a second
 * press within two seconds, closes every registered activity. Results from avatar-picking
 * activities are forwarded to a lazily created ModifyHeadDialog.
 */
package com.rensafen.belneto;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.belneto.app.ActivityRegistry;
import com.belneto.app.dialog.ModifyHeadDialog;
import com.belneto.app.dialog.MyAlertDialog;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.fragment.ExperienceFragment;
import com.rensafen.belneto.fragment.HomeCommonFragment;
import com.rensafen.belneto.fragment.HomeFragment;
import com.belneto.app.view.MyFragment;
import com.rensafen.belneto.fragment.SecondsKillFragment;
import com.belneto.app.receiver.ConnectionChangeReceiver;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.util.Consts;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.util.VersionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class MainActivity extends FragmentActivity implements OnClickListener {

	private MyAlertDialog alertDialog;

	private FragmentManager mFragmentManager;
	private RadioButton mTab1; // 首页
	public RadioButton mTab2; // 秒杀
	private RadioButton mTab3; // 体验
	private RadioButton mTab4; // 我的
	/**
	 * Index last passed to onTabSelected: 0–3 are the bottom tabs, 4–6 the extra home lists; the
	 * back key and saved state both read it.
	 */
	private int mIndex = 0;
	private ImageView iv_red_point;

	/* 版本号更新 start */
	private String version = null; // 版本号
	private String upgrade_url = null; // 新版本接口
	private VersionHelper mversionhelper = null; // 版本帮助类
	private String isUpdated = null; // 更新标志
	/* 版本号更新 end */
	private ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
	// 更改头像
	private ModifyHeadDialog popChangeHead; // 更改头像的PopupWindow
	private ActivityRegistry manager;

	/* 修改头像头 弹出PopupWindow start */
	public void CreatPop() {
		// The dialog is built once and reused by later calls and by onActivityResult.
		if (popChangeHead == null) {
			popChangeHead = new ModifyHeadDialog(MainActivity.this);
		}
		popChangeHead.show();

	}

	/* 修改头像头 弹出PopupWindow end */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		if (null != popChangeHead) {
			popChangeHead.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		manager = ActivityRegistry.getInstance();
		manager.putActivity("主页", this);
		/* check the internet change start */
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, mFilter);
		/* check the internet change end */
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateRedPoint();
	}

	public void updateRedPoint() {
		Person p = Person.getCurPerson(this);
		// The red point shows if either flag is set and hides only when both are clear; onStart
		// calls this so it refreshes whenever the screen returns.
		if (p.isIs_comment() || p.isIs_lottery()) {
			iv_red_point.setVisibility(View.VISIBLE);
		} else {
			iv_red_point.setVisibility(View.GONE);
		}
	}

	private void init() {
		initView();
		updateVersion(); // 获得最新的下载地址
	}

	public static int jz = 1;

	private void initView() {
		// 底部菜单组件
		mTab1 = (RadioButton) findViewById(R.id.rbt_main_shouye);
		mTab2 = (RadioButton) findViewById(R.id.rbt_main_miaosha);
		mTab3 = (RadioButton) findViewById(R.id.rbt_main_jingyan);
		mTab4 = (RadioButton) findViewById(R.id.rbt_main_wode);
		// 是否有红点提示
		iv_red_point = (ImageView) findViewById(R.id.iv_main_red_point);
		mFragmentManager = getSupportFragmentManager();
		// No listener is attached yet, so this only toggles the radio button's checked state and
		// does not call onTabSelected.
		mTab1.performClick();
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mTab3.setOnClickListener(this);
		mTab4.setOnClickListener(this);
		// Listeners are set by now, so this click goes through onClick to onTabSelected(1);
		// exactly one starting tab is chosen, in the order seckill, nine-nine list, then home.
		if (MyApplication.IS_START_SEC) {
			mTab2.performClick();
		} else if (MyApplication.IS_JIU) {
			onTabSelected(4);// 九包邮
		} else {
			onTabSelected(0);
		}
	}

	private void updateVersion() {
		HttpFactory.doGet("http://www.deals.example/home/m?act=config", null, 0,
				new HttpResponseCallBack<String>(MainActivity.this) {

					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils.jsonToMap(result
									.getData());
							// The fields are filled only when the response has a version entry;
							// otherwise Consts.isUpdate is left unchanged.
							if (map != null && map.get("version") != null) {
								version = map.get("version") == null ? ""
										: map.get("version").toString();
								upgrade_url = map.get("upgrade_url") == null ? ""
										: map.get("upgrade_url").toString();
								isUpdated = map.get("is_update") == null ? ""
										: map.get("is_update").toString();
								mversionhelper = new VersionHelper(
										MainActivity.this);
								boolean isUpdate = mversionhelper
										.doNewVersionUpdate(version,
												upgrade_url, isUpdated,
												MainActivity.this);
								// Consts.isUpdate is set to whatever doNewVersionUpdate returned.
								if (isUpdate) {
									Consts.isUpdate = true;
								} else if (!isUpdate) {
									Consts.isUpdate = false;
								}
							}
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果当前选中“九块九包邮”或“热门排行”或“精挑细选”，就直接显示首页
			if (mIndex > 3 && mIndex < 7) {
				onTabSelected(0);
			} else {
				// mExitTime starts at 0, so the first press always shows the toast. Example: press
				// at 10000 ms records it; a press at 11500 ms (gap 1500 ≤ 2000) exits, while one
				// at 12500 ms (gap 2500) shows the toast again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					MyToast.showText(this, "再按一次退出窝窝折");
					mExitTime = System.currentTimeMillis();

				} else {
					manager.finishAll();
					finish();
				}

			}

			// Back is consumed in every branch, so the default finish never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ---------------------------------------------------------------------------------------------------------

	private long mExitTime;

	public void show_AlertDialog() {
		// A new dialog replaces any earlier one each call; the positive button kills the whole
		// process, the negative only closes the dialog.
		alertDialog = new MyAlertDialog(this);
		alertDialog.setTitle(0);
		alertDialog.setMessage(3);
		alertDialog.setPositiveButton(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				android.os.Process.killProcess(android.os.Process.myPid());
				alertDialog.cancle_dismiss();
			}
		});

		alertDialog.setNegativeButton(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.cancle_dismiss();
			}
		});
	}

	private HomeFragment homeFragment;
	private SecondsKillFragment secondsKillFragment;
	private ExperienceFragment experienceFragment;
	private MyFragment myFragment;
	private HomeCommonFragment nineNineFragment;
	private HomeCommonFragment hotRankFragment;
	private HomeCommonFragment selectedFragment;

	/**
	 * Hides every fragment created so far, so after the caller shows or adds one only that
	 * fragment is visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (secondsKillFragment != null) {
			transaction.hide(secondsKillFragment);
		}
		if (experienceFragment != null) {
			transaction.hide(experienceFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
		if (nineNineFragment != null) {
			transaction.hide(nineNineFragment);
		}
		if (hotRankFragment != null) {
			transaction.hide(hotRankFragment);
		}
		if (selectedFragment != null) {
			transaction.hide(selectedFragment);
		}
	}

	public void onTabSelected(int index) {
		// Each fragment is created and added on first selection and only shown afterwards, keeping
		// its state; case 3 is the exception.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.rl_main_body, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			// Runs on every selection of the home tab, including the first one that creates it.
			homeFragment.tabButtonClick();
			break;
		case 1:
			if (secondsKillFragment == null) {
				secondsKillFragment = new SecondsKillFragment();

				transaction.add(R.id.rl_main_body, secondsKillFragment);
			} else {
				transaction.show(secondsKillFragment);
			}
			break;
		case 2:
			if (experienceFragment == null) {
				experienceFragment = new ExperienceFragment();
				transaction.add(R.id.rl_main_body, experienceFragment);
			} else {
				transaction.show(experienceFragment);
			}
			break;
		case 3:
			if (myFragment == null) {
				myFragment = new MyFragment();
				transaction.add(R.id.rl_main_body, myFragment);
			} else {
				// recreate the fraggment
				transaction.remove(myFragment);
				myFragment = new MyFragment();
				transaction.add(R.id.rl_main_body, myFragment);
			}

			break;
		case 4:
			if (nineNineFragment == null) {
				nineNineFragment = HomeCommonFragment.newInstance("32",
						"九块九包邮", "", true);
				transaction.add(R.id.rl_main_body, nineNineFragment);
			} else {
				transaction.show(nineNineFragment);
			}
			break;
		case 5:
			if (hotRankFragment == null) {
				hotRankFragment = HomeCommonFragment.newInstance("0", "热门排行",
						"d", true);
				transaction.add(R.id.rl_main_body, hotRankFragment);
			} else {
				transaction.show(hotRankFragment);
			}
			break;
		case 6:
			if (selectedFragment == null) {
				selectedFragment = HomeCommonFragment.newInstance("0", "精挑细选",
						"a", true);
				transaction.add(R.id.rl_main_body, selectedFragment);
			} else {
				transaction.show(selectedFragment);
			}
			break;
		}
		// Recorded even for an index no case matches; that case adds nothing, so all fragments
		// stay hidden.
		mIndex = index;
		// Allowing state loss lets this commit also run after the state has been saved, for
		// example from onActivityResult.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the tab index is stored; onRestoreInstanceState reads it back into mIndex.
		outState.putInt("index", mIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mIndex = savedInstanceState.getInt("index");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 首页
		case R.id.rbt_main_shouye:
			onTabSelected(0);
			break;
		// 一分钱秒杀
		case R.id.rbt_main_miaosha:
			onTabSelected(1);
			break;
		// 领取体验
		case R.id.rbt_main_jingyan:
			onTabSelected(2);
			break;
		// 我的
		case R.id.rbt_main_wode:
			onTabSelected(3);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 13 is ignored; request codes 0, 1 and 2 go to the avatar dialog.
		if (resultCode != 13) {
			if (requestCode == 0 || 1 == requestCode || 2 == requestCode) {
				// If no dialog exists here, one is created and the My tab selected before the
				// result is passed on.
				if (popChangeHead == null) {
					popChangeHead = new ModifyHeadDialog(MainActivity.this);
					mTab4.performClick();
				}
				popChangeHead.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

}
