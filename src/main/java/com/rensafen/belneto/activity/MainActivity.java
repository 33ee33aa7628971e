/*
 * Hosts the app's five-tab bottom bar. Each tab click goes through onClick to onTabSelected, which
 * builds one of nine cached fragments on first use, shows it in the body container and hides the
 * one shown before; setTextColor highlights the matching button. At start, getSecConfig fetches a
 * server configuration whose callback stores display, payment and sharing settings in
 * SharedPreferences, restyles the tab bar through TabBarHelper, may ask to update the app and may
 * open promotional red-packet dialogs. The cart count and the red points are refreshed from the
 * shared Person state on resume, on person changes and when the add-to-cart animation ends. A
 * Handler queues popups and retries, and a static instance plus an ActivityRegistry entry let
 * other screens switch tabs or push goods-list pages onto the back stack.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.AppUtils;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ActivityRegistry;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.adapter.GridKindAdapter;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.ConfigureBean;
import com.rensafen.belneto.bean.Person;
import com.belneto.app.entity.PersonInfoBean;
import com.rensafen.belneto.bean.Redpacket;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.SecConfigBean;
import com.rensafen.belneto.bean.SecGuideBean;
import com.rensafen.belneto.bean.UpdateConfigBean;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.model.VersionHelper;
import com.rensafen.belneto.fragment.ClassGoodsFragment;
import com.rensafen.belneto.fragment.FindFragment;
import com.rensafen.belneto.fragment.GoodsKindFragment;
import com.rensafen.belneto.fragment.HomeFirstFragment;
import com.belneto.app.view.MyFragment;
import com.rensafen.belneto.fragment.OneYuanSecFragment;
import com.belneto.app.view.ShopCartFragment;
import com.belneto.app.receiver.ConnectionChangeReceiver;
import com.belneto.app.dialog.MyLoadDialog;
import com.rensafen.belneto.widget.NewRedDialog;
import com.rensafen.belneto.widget.ShareRedPopupWindow;
import com.rensafen.belneto.widget.SharePackageDialog;
import com.rensafen.belneto.widget.ShareWeChatPopupWindow;
import com.belneto.app.dialog.WinImageDialog;
import com.umeng.message.PushAgent;
import com.belneto.app.helper.TabBarHelper;
import com.belneto.app.listener.OnTabBarChangeListener;
import com.belneto.app.listener.OnTabSelectListener;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ServerApi;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.util.DrawableUtils;
import com.belneto.app.ui.base.SystemBarTintManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener, OnTabBarChangeListener {
	/**
	 * Gates the pop_info dialog in getSecConfig; showShareRed clears it once it queues a
	 * red-packet popup, so both popups do not appear together.
	 */
	public static boolean is_show = true;
	/**
	 * Starts as "1" and is overwritten by the server's defaultPrice on each successful
	 * configuration fetch.
	 */
	public static String price = "1";
	private RadioGroup mrg_group;
	/**
	 * Bottom buttons in the order initView assigns them: home, sec, cart, my, find. A button index
	 * is not a fragment index; the cart button is 2 but shows fragment 3.
	 */
	RadioButton[] mTabs = new RadioButton[5];
	/**
	 * Cache indexed by the tag given to onTabSelected: 0 home, 1 goods kinds, 2 sec, 3 cart, 4 my,
	 * 5 to 7 category goods lists, 8 find. A slot stays null until addFragment fills it.
	 */
	Fragment[] mFragments = new Fragment[9];
	TextView mtv_cart;// 购物车上的数量
	private ImageView miv_sendred;// 晒单红点
	private ImageView miv_redpoint;// 活动，获奖不中红点
	private ImageView miv_redpoint2;// 发现红点
	ViewGroup anim_mask_layout;// 动画层
	SharePackageDialog mDialog;// 获取红包dialog
	/**
	 * Set back to true when the add-to-cart animation ends.
	 */
	public static boolean is_anim = true;
	private ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
	TabBarHelper mHelper;
	private ActivityRegistry manager = ActivityRegistry.getInstance();
	/**
	 * Fragment index last passed to onTabSelected. onKeyDown reads it so that the back key returns
	 * from a category list (5 to 7) to home instead of exiting.
	 */
	private int mIndex = 0;// 当前选中页面的标志
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	/**
	 * Fragment index last selected. It is static so it can be read without an instance; onResume
	 * refreshes the user center only while it equals 4.
	 */
	public static int jz = 1;
	/**
	 * True between onStart and onStop; getSecConfig shows the first-share dialog only while it is
	 * set.
	 */
	boolean isRunning = false;
	private static final int SHOW_POP_WINDOW = 1;
	private static final int SHOW_POP_WINDOW2 = 2;
	/**
	 * Built with the activity on the UI thread, so popups requested from network or push callbacks
	 * are shown there. onDestroy clears every message still pending.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			// Amount-only red-packet popup queued by showShareRed.
			case SHOW_POP_WINDOW: {
				ShareRedPopupWindow dialog = new ShareRedPopupWindow(MainActivity.this);
				dialog.setMoney(data.getString("money"));
				dialog.showWindow();
			}
				break;
			// Red-packet popup with title, content and unit, queued by showShareRed;
			// setIsShowYuan(4) picks the window's display mode.
			case SHOW_POP_WINDOW2: {
				ShareRedPopupWindow dialog = new ShareRedPopupWindow(MainActivity.this);
				dialog.setMoney(data.getString("money"));
				dialog.setTitle(data.getString("title"));
				dialog.setContent(data.getString("content"));
				dialog.setType(data.getString("type"));
				dialog.setIsShowYuan(4);
				dialog.showWindow();
			}
				break;
			// Winner notice posted by updateShowWin2. Person is read again here, so the flag
			// reflects the state when the message is handled, and the dialog is built only when
			// is_winner is positive.
			case 1002:
				Person person = Person.getCurPerson();
				int is_winner = person.getIs_winner();
				if (is_winner > 0) {
					try {
						WinImageDialog winDialog = new WinImageDialog(MainActivity.this);
						if (winDialog != null) {
							winDialog.show();
						}
						Person.notifyChange(person);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Retries the configuration fetch five seconds after a network failure. Each failure
			// schedules another retry, so they go on until a response arrives or onDestroy clears
			// the queue.
			case 1003:
				getSecConfig();
				break;
			// The new-user package dialog must open over this activity, so while another activity
			// is on top the check is posted again every 300 ms.
			case 1004:
				if (AppUtils2.isTopActivity(MainActivity.class.getName())) {
					updateShowNewPackage();
				} else {
					handler.sendEmptyMessageDelayed(1004, 300);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A push notification raises the winner dialog only while this activity is topmost, and does
	 * so through the handler.
	 */
	private MyApplication.UmengNotifyListener umengNotify = new MyApplication.UmengNotifyListener() {
		@Override
		public void onNofity(com.belneto.app.entity.Person person) {
			if (AppUtils2.isTopActivity(MainActivity.class.getName())) {
				updateShowWin2();
			}
		}
	};

	/**
	 * Keeps the find red point in step with every Person change event.
	 */
	private Person.PersonChangeListener personChange = new Person.PersonChangeListener() {
		@Override
		public void onChange(Person person) {
			updateFindPoint(person);
		}
	};

	/** 切换到指定tab，夺宝tab时同时切换到对应页 */
	private OnTabSelectListener callBack = new OnTabSelectListener() {
		// Reached through ActivityRegistry. index is a button index from 0 to 4 and page is a sec
		// sub-page. Clicking the button runs onClick, so index 1 already shows fragment 2 before
		// its page is set.
		@Override
		public void TabSelect(int index, int page) {
			if (!isFinishing()) {
				mTabs[index].performClick();
				if (1 == index) {
					if (mFragments[2] != null) {
						((OneYuanSecFragment) mFragments[2]).setCurrentPage(page);
					} else {
						mFragments[2] = new OneYuanSecFragment();
						((OneYuanSecFragment) mFragments[2]).setCurrentPage(page);
					}
				}
			}
		}
	};
	/**
	 * Selected-tab text color from the tab-bar config; when empty, the default red is used.
	 */
	private String select_color;
	/**
	 * Button index last highlighted. onTabBarChange reuses it to reapply the colors after a
	 * restyle.
	 */
	private int mTextIndex = 0;
	/**
	 * Latest tip_time from the server config; it stays 0 until one is parsed.
	 */
	Long mtip_time = 0l;
	/**
	 * Filled from the server config and exposed through getIsUrl and getUrl; false and null until
	 * the first successful fetch.
	 */
	boolean is_jump_url = false;
	String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so getInstance returns this activity while the rest of creation runs.
		instance = this;
		setContentView(R.layout.activity_main);

		PushAgent.getInstance(this).onAppStart();
		// Lets other screens switch tabs; the listener is cleared again in onDestroy.
		manager.setTabSelectListener(callBack);
		String tag = MainActivity.class.getSimpleName();
		if (!manager.hasActivity(tag)) {
			manager.putActivity(tag, this);
		}
		// Connectivity broadcasts reach receiver until onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
		// 绑定布局

		initView();
		// Must follow initView, because the fetch's callback uses mHelper and the views initView
		// binds.
		getSecConfig();
		Bundle extras = getIntent().getExtras();
		// An intent whose "type" extra is "11" opens the my tab. The click reaches onClick because
		// initView has already attached the listeners.
		if (extras != null && "11".equalsIgnoreCase(extras.getString("type"))) {
			mTabs[3].performClick();
		}
		// Registered after initView so the badge views exist when the listeners fire; both are
		// removed in onDestroy.
		MyApplication.getInstance().addUmengNotifyListener(umengNotify);
		Person.addPersonChangeListener(personChange);

	}

	/** 设置沉浸式状态栏 */
	protected void initSystemBar() {
		// The translucent status flag needs KitKat; the tint is enabled on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);

		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.tab_red1);// 通知栏所需颜色

	}

	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit, leaving the other window flags as they
		// were, then applies the attributes.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Binds the tabs and badges, selects home, applies any launch flag, then styles the tab icons
	 * from a stored config or from the defaults.
	 */
	private void initView() {
		// 底部5个tab
		mTabs[0] = (RadioButton) findViewById(R.id.rbt_main_home);

		mTabs[1] = (RadioButton) findViewById(R.id.rbt_main_sec);

		mTabs[2] = (RadioButton) findViewById(R.id.rbt_main_cart);
		mTabs[3] = (RadioButton) findViewById(R.id.rbt_main_my);
		mTabs[4] = (RadioButton) findViewById(R.id.rbt_main_find);
		mrg_group = (RadioGroup) findViewById(R.id.rg_main_menu);
		// 购物车上的数量
		mtv_cart = (TextView) findViewById(R.id.tv_main_cart_num);
		// 晒单红点
		miv_sendred = (ImageView) findViewById(R.id.iv_main_send_red);
		miv_redpoint = (ImageView) findViewById(R.id.iv_main_red_point);
		miv_redpoint2 = (ImageView) findViewById(R.id.iv_main_red_point2);
		// Must be set before the onTabSelected calls below, which begin transactions on it.
		mFragmentManager = getSupportFragmentManager();
		// Listeners are attached only afterwards, so this click just checks the home button
		// without reaching onClick; onTabSelected(0) and setTextColor(0) then make the selection
		// explicitly.
		mTabs[0].performClick();
		// 注册监听
		mTabs[0].setOnClickListener(this);
		mTabs[1].setOnClickListener(this);
		mTabs[2].setOnClickListener(this);
		mTabs[3].setOnClickListener(this);
		mTabs[4].setOnClickListener(this);
		// 设置初始Fragment和字体颜色
		onTabSelected(0);
		setTextColor(0);
		// 晒单按钮监听
		miv_sendred.setOnClickListener(this);

		// IS_START_SEC opens the sec tab through a real click. IS_JIU shows category fragment 5
		// directly, while the home button stays highlighted.
		if (MyApplication.IS_START_SEC) {
			mIndex = 2;
			mTabs[1].performClick();
		} else if (MyApplication.IS_JIU) {
			onTabSelected(5);
		}
		// Created once; its changes arrive in onTabBarChange.
		if (mHelper == null) {
			mHelper = new TabBarHelper();
			mHelper.setOnTabBarChangeListener(this);
		}

		// Tab-bar config saved by getSecConfig on an earlier run. If it is absent or empty, the
		// default drawables are used.
		String tabConfig = MyApplication.getPreferences().getString("tab_config", null);
		if (TextUtils.isEmpty(tabConfig)) {
			Drawable drawable0 = MyApplication.sResource.getDrawable(R.drawable.rbt_home);
			Drawable drawable1 = MyApplication.sResource.getDrawable(R.drawable.rbt_sec);
			Drawable drawable2 = MyApplication.sResource.getDrawable(R.drawable.rbt_cart);
			Drawable drawable3 = MyApplication.sResource.getDrawable(R.drawable.rbt_person);
			Drawable drawable4 = MyApplication.sResource.getDrawable(R.drawable.rbt_find);

			// All five icons get a square sized from the home icon's minimum width less 15 px; for
			// example, a 96 px icon gives 81 by 81 bounds.
			int minimumWidth = drawable0.getMinimumWidth() - 15;
			drawable0.setBounds(0, 0, minimumWidth, minimumWidth);
			drawable1.setBounds(0, 0, minimumWidth, minimumWidth);
			drawable2.setBounds(0, 0, minimumWidth, minimumWidth);
			drawable3.setBounds(0, 0, minimumWidth, minimumWidth);// 设置图片宽高
			drawable4.setBounds(0, 0, minimumWidth, minimumWidth);// 设置图片宽高
			mTabs[0].setCompoundDrawables(null, drawable0, null, null);
			mTabs[1].setCompoundDrawables(null, drawable1, null, null);
			mTabs[2].setCompoundDrawables(null, drawable2, null, null);
			mTabs[3].setCompoundDrawables(null, drawable3, null, null);
			mTabs[4].setCompoundDrawables(null, drawable4, null, null);
		} else {
			// A stored config that fails to parse only prints its trace, so the icons from the
			// layout remain.
			try {
				mHelper.parseConfig(tabConfig);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/** 修改红点显示情况 */
	public void updateRedPoint() {
		// The my-tab point shows when any of these is set: comment pending, a nonzero win state, a
		// positive fail-share count, a score notice or a suggestion. The cart badge hides for
		// counts of 0 or below and shows the number otherwise.
		Person person = Person.getCurPerson();
		int is_winner = person.getIs_winner();
		int is_show_fail_sun = person.getIs_show_fail_sun();
		if (person.isIs_comment() || is_winner != 0 || is_show_fail_sun > 0 || person.isIs_show_score()
				|| person.isIs_suggest()) {
			miv_redpoint.setVisibility(View.VISIBLE);
		} else {
			miv_redpoint.setVisibility(View.GONE);
		}
		int num_cart = person.getNum_cart();
		if (num_cart <= 0) {
			mtv_cart.setVisibility(View.GONE);
		} else {
			mtv_cart.setText(String.valueOf(num_cart));
			mtv_cart.setVisibility(View.VISIBLE);
		}
	}

	/** 修改Find发现的红点显示情况 */
	private void updateFindPoint(Person person) {
		// A positive is_show_find shows the point outright. Otherwise the tip-time check decides,
		// so a newer server tip can still show it.
		int v = person.getIs_show_find();
		if (v > 0) {
			miv_redpoint2.setVisibility(View.VISIBLE);
		} else {
			miv_redpoint2.setVisibility(View.GONE);
			updateFindPoint(mtip_time);
		}
	}

	/** 修改Find发现的红点显示情况 */
	private void updateFindPoint(Long tip_time) {
		// The stored tip_time is the newest tip the user has seen. It is read before the write
		// below, so a call with 0 compares against the earlier value.
		SharedPreferences sharedPreferences = getSharedPreferences("config", 0);
		Long last_tip_time = sharedPreferences.getLong("tip_time", 0l);
		// A call with 0 (the find tab click) marks the latest server tip as seen. Example: server
		// tip 1500 and stored 1000 show the point; the click stores 1500, and a later call with
		// 1500 hides it because 1500 <= 1500.
		if (0l == tip_time && 0l != mtip_time) {
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putLong("tip_time", mtip_time);
			edit.commit();
		}
		// A logged-in user also sees the point while is_show_find is positive; a logged-out user
		// sees it only through the tip time.
		if (Person.isLogin()) {
			int v = Person.getCurPerson().getIs_show_find();
			if (v <= 0 && tip_time <= last_tip_time) {
				miv_redpoint2.setVisibility(View.GONE);
			} else {
				miv_redpoint2.setVisibility(View.VISIBLE);
			}
		} else {
			if (tip_time > last_tip_time) {
				miv_redpoint2.setVisibility(View.VISIBLE);
			} else {
				miv_redpoint2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The Person flag is cleared whether or not the dialog opens, so each flag raises at most one
	 * dialog, and a true "is_show_share" preference suppresses it. The dialog is kept in mDialog
	 * so getNewPackageInfo can dismiss it.
	 */
	public void updateShowNewPackage() {
		final Person person = Person.getCurPerson();
		SharedPreferences preferences = getSharedPreferences("Users", 0);
		final boolean is_open_window = preferences.getBoolean("is_show_share", false);
		if (person.isNew_share_redpackage_config()) {
			if (!is_open_window) {
				if (mDialog == null) {
					mDialog = new SharePackageDialog(this);
				}
				mDialog.setType(2);
				mDialog.setSharePackageListener(showNewPackage);
				mDialog.showPackage();
			}
			person.setNew_share_redpackage_config(false);
		}
	}

	/** 处理privateHandler处理显示中奖的回调 */
	final void updateShowWin2() {
		// Posts the work instead of showing the dialog here, so the winner dialog always opens on
		// the handler's thread.
		handler.sendEmptyMessage(1002);
	}

	/** 修改Win弹出状态 */
	private void updateShowWin() {
		// Unlike the 1002 message, this also requires isIs_show_win; it runs on every resume.
		Person person = Person.getCurPerson();
		int is_winner = person.getIs_winner();
		if (is_winner != 0 && is_winner > 0 && person.isIs_show_win()) {
			WinImageDialog winDialog = new WinImageDialog(this);
			if (winDialog != null) {
				winDialog.show();
			}
			Person.notifyChange(person);
		}
	}

	/** 更新购物车的信息 */
	public void updateCartPoint(Person person) {
		// Same badge rule as updateRedPoint, applied to the Person passed in.
		int num_cart = person.getNum_cart();
		if (num_cart <= 0) {
			mtv_cart.setVisibility(View.GONE);
		} else {
			mtv_cart.setText(String.valueOf(num_cart));
			mtv_cart.setVisibility(View.VISIBLE);
		}
	}

	/** 选中夺宝 */
	public void selectSec() {
		// The click shows fragment 2 through onClick; its page is reset to the first only when the
		// fragment already exists.
		mTabs[1].performClick();
		if (mFragments[2] != null) {
			((OneYuanSecFragment) mFragments[2]).setCurrentPage(0);
		}
	}

	/** 选中个人中心 */
	public void selectMy() {
		mTabs[3].performClick();
	}

	/** 修改晒单红点的出现 */
	public void updateSendRed(int i) {
		// Only i == 4 (the my fragment) shows the share-order button, and only while the person
		// has a red packet. Without one, the button hides for any i; with one and another i, its
		// visibility is left unchanged.
		Person person = Person.getCurPerson();
		boolean ise = person.isIs_redpacket();
		if (ise) {
			if (4 == i) {
				miv_sendred.setVisibility(View.VISIBLE);
			}
		} else {
			miv_sendred.setVisibility(View.GONE);
		}
	}

	/** 外链 */
	public boolean getIsUrl() {
		return is_jump_url;
	}

	public String getUrl() {
		return url;
	}

	/** 获取配置 */
	public void getSecConfig() {
		// Sends the installed version name and code with the configuration request.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("versionName", AppUtils.getVersionName());
		map.put("versionCode", AppUtils.getVersionCode());
		HttpRequest.sendRequestWithMode(ApiUrls.CONFIGURE_URL, map, 0, new ResponseCallback<String>() {
			public void onResult(ResponseBean rb) {
				// Only a successful status is applied; an error status is neither applied nor
				// retried, since only onFailure schedules a retry.
				if (rb.getStatus().isSucceed()) {
					SecConfigBean bean = JsonUtils.jsonToObject(rb.getData(), SecConfigBean.class);
					// 是否开启x5
					MyApplication.is_x5 = bean.isIs_x5();

					// A non-empty tab-bar config is stored and applied at once through mHelper. An
					// empty one is stored as "", so the next start falls back to the default
					// icons.
					String sbar = bean.getTab_bar_config();
					SharedPreferences.Editor edit = MyApplication.getPreferences().edit();
					if (!TextUtils.isEmpty(sbar)) {
						edit.putString("tab_config", sbar);

						try {
							mHelper.parseConfig(sbar);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						edit.putString("tab_config", "");
					}
					edit.commit();

					// 配置更新
					String system_config = bean.getSystem_config();
					// A non-empty system_config is handed to doUpdate, which may show the update
					// dialog.
					if (!TextUtils.isEmpty(system_config)) {
						doUpdate(system_config);
					}
					// 获取默认价格
					String defaultPrice = bean.getDefaultPrice();
					// The static price is overwritten on every successful fetch.
					price = defaultPrice;
					// 获取ip和port
					String api_url = bean.getApi_url();

					// Replaces the root used for later API addresses; a root containing "dev" also
					// shows a toast.
					if (!TextUtils.isEmpty(api_url)) {
						ApiUrls.SITE_ROOT_URL = api_url;
						if (api_url.contains("dev")) {
							ToastUtil.show(R.string.dev_promt);
						}
					}

					// 获取弹出新手引导的相关配置
					String guide_config = bean.getGuide_config();
					// Guide settings go to the "Users" preferences; malformed guide JSON is
					// skipped without affecting the other settings.
					if (!TextUtils.isEmpty(guide_config)) {
						try {
							SecGuideBean guideBean = new SecGuideBean();
							guideBean.fromJson(guide_config);

							SharedPreferences preferences = getSharedPreferences("Users", 0);
							SharedPreferences.Editor edit2 = preferences.edit();
							edit2.putBoolean("is_show", guideBean.is_show);
							edit2.putString("guide_img1", guideBean.guide_img1);
							edit2.putString("guide_img2", guideBean.guide_img2);
							edit2.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// 是否显示提现入口
					MyApplication.is_show_get_cash = bean.isIs_show_get_cash();
					// 是否显示问题反馈
					MyApplication.getInstance().setIs_show_question_bottom(bean.isIs_show_question_bottom());

					String pop_info = bean.getPop_info();

					// Copied on each fetch, so the last response wins.
					is_jump_url = bean.isIs_jump_url();
					url = bean.getUrl();

					String tips_config = bean.getTips_config();
					String pay_remarks = bean.getPay_remarks();
					String pay_tips = bean.getPay_tips();
					SharedPreferences preferences = getSharedPreferences("config", 0);
					SharedPreferences.Editor edit2 = preferences.edit();
					// The payment, recharge and share switches are written only when tips_config
					// is non-empty; otherwise the values stored earlier remain.
					if (!TextUtils.isEmpty(tips_config)) {
						edit2.putString("pay_tips", pay_tips);
						edit2.putString("info", tips_config);

						edit2.putString("recharge_tips", bean.getRecharge_tips_config());

						edit2.putBoolean("alipay", bean.isIs_show_alipay());
						edit2.putBoolean("wechat", bean.isIs_show_wechat());
						edit2.putBoolean("jd", bean.isIs_show_jd());
						edit2.putBoolean("aibei", bean.isIs_show_aibei_alipay());
						edit2.putBoolean("aibei2", bean.isIs_show_aibei_wechat());

						edit2.putBoolean("recharge_alipay", bean.isIs_show_recharge_alipay());
						edit2.putBoolean("recharge_wechat", bean.isIs_show_recharge_wechat());
						edit2.putBoolean("recharge_jd", bean.isIs_show_recharge_jd());
						edit2.putBoolean("recharge_aibei", bean.isIs_show_recharge_aibei_alipay());
						edit2.putBoolean("recharge_aibei2", bean.isIs_show_recharge_aibei_wechat());

						edit2.putString("pay_remarks", pay_remarks);

						edit2.putBoolean("qq", bean.isIs_show_share_qq());
						edit2.putBoolean("share_wechat", bean.isIs_show_share_wechat());
						edit2.putBoolean("friend", bean.isIs_show_share_friend());
						// 晒单提示
						edit2.putString("suggestion_tips", bean.getSuggestion_tips());
					}

					String get_score_url = bean.getGet_score_url();
					// The score URL and both invite tips are stored only when non-empty, keeping
					// earlier values otherwise, while is_show_hot is written every time.
					if (!TextUtils.isEmpty(get_score_url)) {
						edit2.putString("score_url", get_score_url);
					}

					edit2.putBoolean("is_show_hot", bean.isIs_show_hot());

					String invite_tip = bean.getInvite_tip();
					if (!TextUtils.isEmpty(invite_tip)) {
						edit2.putString("invite_tip", invite_tip);
					}

					String ucenter_invite_tip = bean.getUcenter_invite_tip();
					if (!TextUtils.isEmpty(ucenter_invite_tip)) {
						edit2.putString("ucenter_invite_tip", ucenter_invite_tip);
					}

					// One commit covers every write to the "config" preferences above.
					edit2.commit();

					String tip_time = bean.getTip_time();
					// A tip_time that is not a number is ignored, leaving mtip_time and the find
					// point as they were; a valid one refreshes the point at once.
					if (!TextUtils.isEmpty(tip_time)) {
						try {
							Long mtip_time_l = Long.valueOf(tip_time);
							mtip_time = mtip_time_l;
							updateFindPoint(mtip_time_l);
						} catch (Exception e) {
						}
					}

					// The first-share dialog needs all four conditions: the feature enabled, a
					// first show, a logged-out user and the activity started.
					if (bean.isIs_show_share_redpackage() && AppUtils2.isFirstShow() && !Person.isLogin()
							&& isRunning) {
						// 展示首次分享
						SharePackageDialog dialog = new SharePackageDialog(MainActivity.this);
						dialog.setType(1);
						dialog.show();
					}

					// The promo dialog needs is_show still set, and shouldRun decides from its end
					// time and interval. Type 10 is shown only to logged-out users; other types
					// are shown to everyone.
					if (!TextUtils.isEmpty(pop_info) && is_show) {
						ConfigureBean configureBean = JsonUtils.jsonToObject(bean.getPop_info(), ConfigureBean.class);

						if (AppUtils2.shouldRun(configureBean.getEnd_time(), configureBean.getInterval_time())) {
							if (configureBean.getType() == 10) {
								if (!Person.isLogin()) {
									new NewRedDialog(MainActivity.this, configureBean).show();
								}
							} else {
								new NewRedDialog(MainActivity.this, configureBean).show();
							}

						}
					}

				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// Network failures retry through message 1003 after 5000 ms.
				handler.sendEmptyMessageDelayed(1003, 5000);
			}
		});

	}

	/** 升级确认 */
	final void doUpdate(String json) {
		// A positive versionCode is compared with the installed one: server 12 with installed 10
		// prompts and sets isUpdate, while server 10 with installed 10 only clears it. A zero or
		// negative versionCode goes to doNewVersionUpdate with now_time and counts as an update.
		// Parse errors clear isUpdate.
		try {
			UpdateConfigBean updateConfigBean = new UpdateConfigBean();
			updateConfigBean.fromJson(json);
			VersionHelper updateDialog = new VersionHelper(this);
			int versionCode2 = updateConfigBean.versionCode;
			if (versionCode2 > 0) {
				if (versionCode2 > AppUtils.getVersionCode()) {
					updateDialog.doUpdate(updateConfigBean.version, updateConfigBean.upgrade_url,
							updateConfigBean.is_update, updateConfigBean.update_content);
					MyApplication.isUpdate = true;
				} else {
					MyApplication.isUpdate = false;
				}
			} else {
				updateDialog.doNewVersionUpdate(updateConfigBean.version, updateConfigBean.upgrade_url,
						updateConfigBean.is_update, updateConfigBean.update_content, updateConfigBean.now_time);
				MyApplication.isUpdate = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyApplication.isUpdate = false;
		}
	}

	/** 更新是否有打开过分享的返利页面 */
	public void updateRedShare() {

		// Reports with the session uid and sid. Success sets is_read false and refreshes the
		// my-tab point; an error status or a network failure sets it true.
		final Person curPerson = Person.getCurPerson();
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", curPerson.getUid());
		session.put("sid", curPerson.getSid());
		map.put("session", session);
		HttpRequest.sendSessionRequest(ApiUrls.redShareUrl, map,
				new ResponseCallback<String>() {
					@Override
					public void onResult(ResponseBean rb) {

						if (rb.getStatus().isSucceed()) {
							// 将is_read设置false代表表明已经阅读了
							curPerson.setIs_read(false);
							// 更新个人中心的红点
							updateRedPoint();
						} else {
							// 标记为未阅读
							curPerson.setIs_read(true);
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// 标记为未阅读
						curPerson.setIs_read(true);
					}
				});

	}

	public void onTabSelected(int tag) {
		// The old tag is saved as lastFragment before this.tag changes, so getMyTag can report the
		// page that was left.
		lastFragment = this.tag;
		jz = tag;

		// The share-order button hides on every switch; selecting tag 4 may show it again below.
		miv_sendred.setVisibility(View.GONE);

		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		// tag must be 0 to 8, or the array access throws. Leaving the cart (previous tag 3) while
		// logged in and topmost first submits offline cart items and leaves edit mode; this also
		// happens when the cart is selected again.
		Fragment fragment = mFragments[tag];
		// 购物车登录同步数据
		if (3 == lastFragment && null != mFragments[3] && Person.isLogin()
				&& AppUtils2.isTopActivity("com.rensafen.belneto.activity.MainActivity")) {
			((ShopCartFragment) mFragments[3]).submitOfflineCart();
			((ShopCartFragment) mFragments[3]).exitEditMode();
		}

		// 先判断当前fragment是否存在 再根据对应情况来 创建 add remove

		if (null != fragment) {
			// A cached fragment is shown if it is attached, otherwise added again. addFragment
			// keeps the cached instance because its slot is not null.
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else if (!fragment.isAdded()) {
				fragmentTransaction.remove(fragment);
				addFragment(tag);
				fragment = mFragments[tag];
				fragmentTransaction.add(R.id.rl_main_body, fragment);

			}
		} else {
			// First visit: the new fragment is not yet added, so it goes into the body container.
			addFragment(tag);
			fragment = mFragments[tag];
			if (!fragment.isAdded()) {
				fragmentTransaction.remove(fragment);
				fragmentTransaction.add(R.id.rl_main_body, fragment);
			} else if (fragment.isAdded()) {

				fragmentTransaction.show(fragment);
			}
		}

		// The previous fragment is hidden only when it differs, so selecting the same tab keeps it
		// visible.
		if (mFragments[this.tag] != null && mFragments[this.tag].isAdded() && (this.tag != tag)) {
			fragmentTransaction.hide(mFragments[this.tag]);
		}
		// Updated before commit so the next call knows which fragment to hide.
		this.tag = tag;
		fragmentTransaction.commit();

		// Tag 1 reloads its categories and tag 4 checks the share-order button. Any other tag
		// refreshes the cart for logged-out users when the offline cart is on and the cart
		// fragment exists.
		if (tag == 1) {
			((GoodsKindFragment) fragment).loadClasses();
		} else if (tag == 4) {// 确定是否显示晒单按钮
			updateSendRed(4);
		} else if (mFragments[3] != null && !Person.isLogin() && MyApplication.is_offline_cart) {
			((ShopCartFragment) mFragments[3]).refreshCart();
			((ShopCartFragment) mFragments[3]).exitEditMode();
		}
		// 记录当前选中的值
		mIndex = tag;

	}

	// 这个用于Fragment间的通信 记录父类MainActivity当前的状态
	private int tag = 0;
	/**
	 * Fragment index shown before the current one; the current one is held in tag.
	 */
	private int lastFragment = 0;

	/**
	 * Lets fragments learn which page was shown before the current one.
	 */
	public int getMyTag() {
		return lastFragment;
	}

	/** 增加相应的Fragment **/
	private void addFragment(int tag) {
		// Only empty slots are filled, so each fragment is built once per activity.
		if (mFragments[tag] == null) {
			miv_sendred.setVisibility(View.GONE);
			switch (tag) {
			case 0:
				mFragments[tag] = new HomeFirstFragment();
				break;
			case 1:
				mFragments[tag] = new GoodsKindFragment();
				break;
			case 2:
				mFragments[tag] = new OneYuanSecFragment();
				break;
			case 3:

				mFragments[tag] = new ShopCartFragment();
				break;
			case 4:
				mFragments[tag] = new MyFragment();
				break;
			// Slots 5 to 7 share ClassGoodsFragment with different arguments: category "32" with
			// no keyword, then "0" with keyword "d", then "0" with keyword "a".
			case 5:
				ClassGoodsFragment classGoodsFragment = new ClassGoodsFragment();
				classGoodsFragment.setCategory("32", MyApplication.string(R.string.jiukuaijiu), "");
				mFragments[tag] = classGoodsFragment;
				break;
			case 6:
				classGoodsFragment = new ClassGoodsFragment();
				classGoodsFragment.setCategory("0", MyApplication.string(R.string.hotrank), "d");
				mFragments[tag] = classGoodsFragment;
				break;
			case 7:
				classGoodsFragment = new ClassGoodsFragment();
				classGoodsFragment.setCategory("0", MyApplication.string(R.string.selective), "a");
				mFragments[tag] = classGoodsFragment;
				break;
			case 8:
				mFragments[tag] = new FindFragment();
				break;
			}

		}

	}

	/** 修改字体颜色 */
	private void setTextColor(int index) {
		// Remembered so onTabBarChange can reapply the highlight.
		mTextIndex = index;
		int len = mTabs.length;
		// Every button is reset to gray first, so only one stays highlighted.
		for (int i = 0; i < len; i++) {
			mTabs[i].setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
		}
		// 有配置的选中颜色时使用该颜色，否则使用默认颜色
		if (TextUtils.isEmpty(select_color)) {
			mTabs[index].setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
		} else {
			// select_color must be a string Color.parseColor accepts, such as "#FF3300".
			mTabs[index].setTextColor(Color.parseColor(select_color));
		}

	}

	@Override
	public void onClick(View v) {
		// Button-to-fragment mapping: home 0, sec 2, cart 3, my 4, find 8. The text index follows
		// button order instead.
		switch (v.getId()) {
		case R.id.rbt_main_home:

			onTabSelected(0);
			setTextColor(0);
			break;
		case R.id.rbt_main_sec:

			onTabSelected(2);
			setTextColor(1);
			break;
		case R.id.rbt_main_find:

			onTabSelected(8);
			setTextColor(4);
			// Opening find marks the latest server tip as seen.
			updateFindPoint(0l);
			break;
		case R.id.rbt_main_cart:
			onTabSelected(3);
			setTextColor(2);
			// The cart reloads from the server only for a logged-in user whose cart fragment
			// exists.
			if (null != mFragments[3]) {
				if (Person.isLogin()) {
					Person curPerson = Person.getCurPerson();
					((ShopCartFragment) mFragments[3]).requestCart();
				}
			}
			break;
		case R.id.rbt_main_my:
			// 向服务器发送请求
			if (Person.isLogin()) {
				// Refreshes the user data on the server before the my page shows; the reply goes
				// to user_Handler.
				ServerApi.updateUserCenter("1", user_Handler);
			}
			onTabSelected(4);
			setTextColor(3);

			break;
		case R.id.iv_main_send_red:
			// The share window is created on first use and reused after that.
			if (mWechatPop == null)
				mWechatPop = new ShareWeChatPopupWindow(this, true);
			mWechatPop.showDialogWithShareInfo();
			break;

		default:
			break;
		}

	}

	/** 获取用户信息的回调 */
	private ApiCallback<String> user_Handler = new ApiCallback<String>() {

		@Override
		public void onResult(HttpResponse response) {
			// Only successful replies are parsed. The bean is not kept here, and parse errors are
			// dropped.
			if (response.status.succeed) {
				try {
					new PersonInfoBean().fromJson(response.data);
				} catch (Exception e) {
				}
			}
		}
	};

	// 晒单分享弹窗
	private ShareWeChatPopupWindow mWechatPop;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Goods lists pushed by showFragment are closed first.
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
				return true;
			}
			// 所在页面
			if (mIndex > 4 && mIndex < 8) {
				// From a category list, the back key returns to home; the button highlight is not
				// changed here.
				onTabSelected(0);
			} else {

				// Presses more than 2000 ms apart show the toast again. Example: a press at 0
				// shows the toast, and a press at 1500 ms clears the static launch flags and
				// finishes.
				if (System.currentTimeMillis() - mExitTime > 2000) {
					ToastUtil.show(R.string.exit_app);
					mExitTime = System.currentTimeMillis();
				} else {
					MyApplication.is_show_share = false;
					MyApplication.IS_START_SEC = false;
					MyApplication.IS_JIU = false;
					finish();

				}
			}
			// The back key is always consumed, so the system never handles it here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Fragment管理者
	private FragmentManager mFragmentManager;

	@Override
	protected void onDestroy() {
		// 注销广播接受者
		unregisterReceiver(receiver);
		setContentView(R.layout.activity_null);
		// Cancels pending retries, popups and the 1004 loop so none of them runs after
		// destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (null != manager) {
			// Drops the tab callback and this activity's registry entry.
			manager.setTabSelectListener((OnTabSelectListener) null);
			String tag = MainActivity.class.getSimpleName();
			manager.finishActivity(tag);
		}

		Person.removePersonChangeListener(personChange);
		MyApplication.getInstance().removeUmengNotifyListener(umengNotify);
		// Cleared only while it still points here, because a newer MainActivity may have replaced
		// it in its onCreate.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	// 保存当前选中页面的index
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Only the fragment index is saved; onRestoreInstanceState puts it back into mIndex for
		// the back-key logic.
		outState.putInt("index", mIndex);
	}

	// 恢复当前记录页面的index
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mIndex = savedInstanceState.getInt("index");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 已登录时检查新手红包，个人中心页面时刷新用户信息
		if (Person.isLogin()) {
			// The new-package check runs through message 1004, which waits until this activity is
			// on top.
			handler.sendEmptyMessage(1004);
			if (4 == jz)
				ServerApi.updateUserCenter("1", user_Handler);
		}
		// Badges, the winner dialog and queued red-packet popups are checked again on every
		// resume.
		updateCartPoint(Person.getCurPerson());
		updateRedPoint();
		updateShowWin();
		showShareRed();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * Adapter item clicks start the fly-to-cart animation from the tapped image; adapters obtain
	 * it through getHolderClickListener.
	 */
	private GridKindAdapter.HolderClickListener mHolderClickListener = new GridKindAdapter.HolderClickListener() {

		@Override
		public void onHolderClick(Drawable drawable, int[] start_location, ImageView startimg) {
			setTranslateAnim(drawable, start_location, startimg);

		}
	};

	public GridKindAdapter.HolderClickListener getHolderClickListener() {
		return mHolderClickListener;
	}

	private ViewGroup createAnimLayout() {

		// Builds a full-screen transparent layer on the decor view, with id Integer.MAX_VALUE.
		// setTranslateAnim creates it once and keeps it for later animations.
		ViewGroup vg = (ViewGroup) getWindow().getDecorView();
		// 模式固定直接创建
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		linearLayout.setId(Integer.MAX_VALUE);
		linearLayout.setBackgroundResource(android.R.color.transparent);
		vg.addView(linearLayout);
		return linearLayout;

	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		// Positions the view by using the given x and y as its left and top margins.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	// 抛出到购物车的位移动画
	/**
	 * @param drawable
	 *            动画使用的图片
	 * @param start_location
	 *            动画开始前的位置
	 * @param startimg
	 *            被点击的ImageView
	 */
	final void setTranslateAnim(Drawable drawable, int[] start_location, final ImageView startimg) {
		final ImageView iv = new ImageView(this);
		// The overlay is built on first use only.
		if (anim_mask_layout == null)
			anim_mask_layout = createAnimLayout();
		iv.setBackgroundDrawable(drawable);
		// The ball is added first and then positioned at the start location.
		anim_mask_layout.addView(iv);// 把动画小球添加到动画层

		final View view = addViewToAnimLayout(anim_mask_layout, iv, start_location);

		// setAlpha needs Honeycomb; older versions show the ball fully opaque.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setAlpha(0.9f);
		}

		int[] end_location = new int[2];
		// The target is the cart button's position in the window.
		mTabs[2].getLocationInWindow(end_location);// 购物车tab的位置
		// Example: start (100, 400) and cart at (300, 1800) give xmove 250 after the 50 px offset,
		// and ymove 1400.
		int xmove = end_location[0] - start_location[0];
		// 水平方向的偏移
		int offsetX = 50;
		xmove += offsetX;
		int ymove = end_location[1] - start_location[1];

		// Linear horizontal motion combined with accelerated vertical motion gives a curved drop.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, xmove, 0, 0);

		// 设置插值器
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setRepeatCount(0);
		// 停在最后位置
		translateAnimation.setFillAfter(true);
		// 竖直
		TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, ymove);

		translateAnimation2.setInterpolator(new AccelerateInterpolator());
		translateAnimation2.setRepeatCount(0);
		// 停在最后位置
		translateAnimation.setFillAfter(true);

		// 缩放

		ScaleAnimation sa = new ScaleAnimation(1, 0.1f, 1, 0.1f);
		// false keeps each child's own interpolator. The 800 ms duration applies to all three
		// parts, and the ball shrinks to 10% as it flies.
		AnimationSet as = new AnimationSet(false);
		as.setFillAfter(false);
		as.addAnimation(sa);
		as.addAnimation(translateAnimation2);
		as.addAnimation(translateAnimation);
		as.setDuration(800);// 动画时间
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 动画开始时 赋可见
				iv.setVisibility(View.VISIBLE);
				// The tapped image stays unclickable during the flight, so repeated taps cannot
				// start another ball.
				startimg.setClickable(false);// 设置第一次不可点击
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Removes the ball, redraws the cart badge from the current Person count and makes
				// the tapped image clickable again.
				iv.setVisibility(View.GONE);
				anim_mask_layout.removeView(view);

				Person person = Person.getCurPerson();
				if (person.getNum_cart() > 0) {
					mtv_cart.setText(String.valueOf(person.getNum_cart()));
					mtv_cart.setVisibility(View.VISIBLE);
				} else {
					mtv_cart.setVisibility(View.GONE);
				}

				startimg.setClickable(true);// 设置为可点击

				is_anim = true;
			}
		});

		view.startAnimation(as);

	}

	/*
	 * 如果有dialog就关闭掉
	 */
	public void closeDlg() {
		// Dismisses only a loading dialog that is showing while the activity is not finishing.
		if (mLoadDialog != null && !isFinishing() && mLoadDialog.isShowing()) {
			mLoadDialog.dismiss();
		}
	}

	private MyLoadDialog mLoadDialog = null;

	/**
	 * Reuses one non-cancelable loading dialog, closing any that is showing first.
	 */
	public void createDlg() {
		closeDlg();
		if (this == null || isFinishing()) {
			return;
		}
		if (mLoadDialog == null) {
			mLoadDialog = new MyLoadDialog(this);
		}

		if (!mLoadDialog.isShowing()) {
			mLoadDialog.setCancelable(false);
			mLoadDialog.show();
		}
	}

	/**
	 * Tapping the new-user package shows the loader and fetches the package; a share failure does
	 * nothing.
	 */
	private SharePackageDialog.SharePackageListener showNewPackage = new SharePackageDialog.SharePackageListener() {

		@Override
		public void shareFail() {

		}

		@Override
		public void showNewPackage() {
			createDlg();
			getNewPackageInfo();
		}
	};

	public void getNewPackageInfo() {
		// Requests the package with the session uid and sid, and shows the result in a popup.
		final Person curPerson = Person.getCurPerson();
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, Object> session = new HashMap<String, Object>();
		session.put("uid", curPerson.getUid());
		session.put("sid", curPerson.getSid());
		map.put("session", session);
		HttpRequest.sendSessionRequest(ApiUrls.newPackageUrl, map, new ResponseCallback<String>() {

			@Override
			public void onResult(ResponseBean rb) {
				// The loader and mDialog are closed on success, on an error status and on failure
				// alike.
				closeDlg();
				if (rb.getStatus().isSucceed()) {
					try {

						// optString turns missing fields into empty strings; "unit" becomes the
						// popup's type.
						JSONObject json = new JSONObject(rb.getData());
						String title = json.optString("title");
						String content = json.optString("content");
						String money = json.optString("money");
						String type = json.optString("unit");

						ShareRedPopupWindow dialog = new ShareRedPopupWindow(MainActivity.this);
						dialog.setMoney(money);
						dialog.setTitle(title);
						dialog.setContent(content);
						dialog.setType(type);
						dialog.showWindow();

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// An error status shows the server's error description.
					ToastUtil.showText(rb.getStatus().getErrorDesc());
				}
				if (mDialog != null)
					mDialog.dismiss();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				closeDlg();
				if (mDialog != null)
					mDialog.dismiss();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read by getSecConfig to decide on the first-share dialog.
		isRunning = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRunning = false;
	}

	private void showShareRed() {
		// Logged-in users only. Each popup is queued through the handler with a 1000 ms delay, and
		// its flag is cleared at once, so each one is shown a single time.
		Person curPerson = Person.getCurPerson();
		if (curPerson.islogin()) {
			if (curPerson.isIs_weired()) {
				Message msg = new Message();
				Bundle bd = new Bundle();
				bd.putString("money", curPerson.getWeired_money());
				msg.setData(bd);
				msg.what = SHOW_POP_WINDOW;
				handler.sendMessageDelayed(msg, 1000);
				curPerson.setIs_weired(false);
			}

			// 不播放红包动画若弹出红包提示窗口
			Redpacket redpacket = curPerson.getRedpacket();
			if (redpacket != null && redpacket.status) {
				// Clearing is_show keeps the pop_info dialog from also appearing.
				is_show = false;
				Message msg = new Message();
				Bundle bd = new Bundle();
				bd.putString("money", redpacket.money);
				bd.putString("title", redpacket.title);
				bd.putString("content", redpacket.content);
				bd.putString("type", redpacket.type);
				msg.setData(bd);
				msg.what = SHOW_POP_WINDOW2;
				handler.sendMessageDelayed(msg, 1000);

				redpacket.setIs_Status(false);

				// The callback URL, if any, is requested and its reply ignored.
				if (!TextUtils.isEmpty(redpacket.callback_url)) {

					HttpRequest.sendRequest(redpacket.callback_url, null, new ResponseCallback<String>() {

						@Override
						public void onResult(ResponseBean rb) {
						}
					});
				}
			}
		}
	}

	@Override
	public void onTabBarChange(String bar_color, String text_color, ArrayList<String> list) {
		// The bar color changes only when one is given.
		if (!TextUtils.isEmpty(bar_color)) {
			mrg_group.setBackgroundColor(Color.parseColor(bar_color));
		}
		// Saved even when empty, which restores the default red.
		select_color = text_color;
		// Icon URLs 0 to 4 are normal and 5 to 9 selected, ordered home, sec, find, cart, my; so
		// the cart button uses 3 and 8, my uses 4 and 9, and find uses 2 and 7. With fewer than
		// ten URLs the icons stay as they are.
		ArrayList<String> arrayList = mHelper.iconUrls;
		// 需要10个图标地址（5个默认，5个选中）
		if (arrayList.size() >= 10) {
			DrawableUtils.setRadioButtonIcon(mTabs[0] , arrayList.get(0) ,arrayList.get(5)  );
			DrawableUtils.setRadioButtonIcon(mTabs[1] , arrayList.get(1) ,arrayList.get(6)  );
			DrawableUtils.setRadioButtonIcon(mTabs[2] , arrayList.get(3) ,arrayList.get(8)  );
			DrawableUtils.setRadioButtonIcon(mTabs[3] , arrayList.get(4) ,arrayList.get(9)  );
			DrawableUtils.setRadioButtonIcon(mTabs[4] , arrayList.get(2) ,arrayList.get(7)  );
		}
		// Reapplies the text colors with the new selected color.
		setTextColor(mTextIndex);
	}

	/**
	 * Holds the most recently created MainActivity.
	 */
	private static MainActivity instance;

	/** 正在显示的主界面 */
	public static MainActivity getInstance() {
		// Returns null before the first onCreate and after that instance's onDestroy.
		return instance;
	}

	/** 底部一个tab的宽度：屏幕宽度由5个tab均分 */
	public int getWidth() {
		// For example, a 1080 px wide display gives 1080 / 5 = 216 px per tab.
		return getWindowManager().getDefaultDisplay().getWidth() / mTabs.length;
	}

	/** 在当前页面上显示商品列表页（ClassGoodsFragment）：按分类 category 或搜索词 keyword 列出，标题为 title */
	public void showFragment(Class<? extends Fragment> cls, String category, String title, String keyword) {
		try {
			// cls must be ClassGoodsFragment or a subclass with a public no-argument constructor;
			// any failure only prints the trace. The page is added over the current tab with a
			// back-stack entry, so the back key or close removes it.
			ClassGoodsFragment fragment = (ClassGoodsFragment) cls.newInstance();
			fragment.setCategory(category, title, keyword);
			mFragmentManager.beginTransaction().add(R.id.rl_main_body, fragment).addToBackStack(null).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 关闭页面：先关闭 showFragment 打开的商品列表，没有时回到首页 */
	public void close() {
		// Pops a pushed goods list if there is one; otherwise returns to home and highlights its
		// button.
		if (mFragmentManager.getBackStackEntryCount() > 0) {
			mFragmentManager.popBackStack();
		} else {
			onTabSelected(0);
			setTextColor(0);
		}
	}

}
