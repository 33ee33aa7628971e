/*
 * Hosts the main screen: five bottom tabs, each bound to a fragment class, with badge views for
 * the discovery dot, the cart count and the profile dot. setView builds everything in order: push
 * setup, the remote config request, setTabHost, initBottomBar, listener registration, then a first
 * updateView. setListener attaches the tab-change listener. Badges follow the current Person
 * through a change listener, and the config response can restyle the tab bar and replace the site
 * root URL. The static jz holds the selected tab index; onResume, onKeyDown and onTabBarChange all
 * read it. onDestroy removes the listeners registered in registerReceiver and setView.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.Config;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.helper.ConfigApplier;
import com.belneto.app.helper.ImagePreloader;
import com.belneto.app.helper.SystemConfigApplier;
import com.belneto.app.helper.TabBarHelper;
import com.belneto.app.adapter.LatestSecAdapter;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.entity.ConfigInfo;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.PersonInfoBean;
import com.belneto.app.listener.OnRegisterResultListener;
import com.belneto.app.listener.OnTabBarChangeListener;
import com.belneto.app.listener.OnTabSelectListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.dialog.ShareInDialog;
import com.belneto.app.dialog.WinImageDialog;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.DrawableUtils;
import com.belneto.app.entity.Person;
import com.belneto.app.receiver.ConnectionChangeReceiver;
import com.belneto.app.service.ProtectService;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.view.DiscoveryFragment;
import com.belneto.app.view.HomePageFragment;
import com.belneto.app.view.IndianaFragment;
import com.belneto.app.view.MyFragment;
import com.belneto.app.view.ShopCartFragment;
import com.belneto.app.widget.TabFragmentHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainTabAct extends BaseActivity implements OnRegisterResultListener, OnTabBarChangeListener, OnTabSelectListener {

    /**
     * 底部-Tab
     */
    private RadioButton[] mTabs = new RadioButton[5];

    /**
     * 当前选中的Tab
     */
    public static int jz = 0;

    /** Tab图标 */
    private int[] mImageArray = {R.drawable.selector_rbt_home, R.drawable.selector_rbt_sec, R.drawable.selector_rbt_find, R.drawable.selector_rbt_cart, R.drawable.selector_rbt_person};

    /** Tab-Pager */
    private Class[] mFragmentArray = {HomePageFragment.class, IndianaFragment.class, DiscoveryFragment.class, ShopCartFragment.class, MyFragment.class};


    /** Tab-Text */
    String[] mTextArray;
    /**
     * Tab ids, used both as TabHost tags in setTabHost and as fragment tags for findFragmentByTag.
     * Index order matches mFragmentArray, so "b" is IndianaFragment, "c" DiscoveryFragment, "d"
     * ShopCartFragment and "e" MyFragment.
     */
    String[] mTextviewArray = {"a","b","c","d","e"};

    /** Framework */
    TabFragmentHost mTabHost;
    /**
     * Assigned in setTabHost; later used only to look up tab fragments by their id tag.
     */
    FragmentManager mFragmentManager;
    /** 创建动画-ViewGroup */
    ViewGroup anim_mask_layout;
    /**
     * 是否加载动画
     */
    public static boolean is_anim = true;
    /** 上一次选中的Tab */
    String last_tabid;
    /** 网络监听器 */
    private ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
    /** MainLooper-Handler */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /** 基本配置-Url */
    String mConfig_url;
    /** 中奖弹窗 */
    WinImageDialog mWinDialog;
    /** Tab-背景及字体颜色 */
    TabBarHelper mHelper;
    /** 上次按返回键的时间戳 */
    private long mExitTime;
    /** 提示-发现 */
    private TextView mtv_find;
    /** 时间戳 */
    Long mtip_time = 0L;
    /** 提示-购物车 */
    TextView mtv_cart;
    /** 提示-我的 */
    private TextView mtv_my;
    /** Tab颜色 */
    private String select_color;

    /**
     * Profile data is refreshed only when a user is logged in and tab 4 ("e") is the selected tab,
     * so coming back to the profile tab reloads it.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
        MobclickAgent.onResume(this);
        if (Person.isLogin()) {
            if (4 == jz) {
                ServerApi.updateUserCenter("1", mHandler_user);
            }
        }
    }



    /**
     * Ends the analytics page that onResume started, keeping the start and end calls paired across
     * each visible period.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
        MobclickAgent.onPause(this);
    }

    /** 解除监听事件 */
    protected void onDestroy() {
        // Undoes each registration made in registerReceiver and setView, cancels both in-flight
        // API callbacks, and detaches this activity from mManager's listeners.
        super.onDestroy();
        closeDlg();
        unregisterReceiver(receiver);
        Person.removePersonChangeListener(mPersonChange);
        MyApplication.getAppInstance().removeUmengNotifyListener(umengNotify);
        if (mHandler_config != null) {
            mHandler_config.onCancelled();
        }
        if (mHandler_user != null) {
            mHandler_user.onCancelled();
        }
        if (mManager != null) {
            mManager.setTabSelectListener((OnTabSelectListener) null);
            mManager.setRegisterResultListener((OnRegisterResultListener) null);
        }
        if (mHandler != null) {
            // Drops pending runnables on the main handler, including the 5-second config retries
            // posted by mHandler_config.onFailure.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Config.dialog was pointed at a dialog owned by this activity in setView; clearing it
        // stops the static field from holding onto the finished activity.
        Config.dialog = null;
    }

    public void initView() {
        setContentView(R.layout.activity_fragment_tabs);
        mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
    }

    /**
     * Each of the three registrations here is removed in onDestroy: the connectivity receiver, the
     * Person change listener and the push-notification listener.
     */
    private void registerReceiver() {
        IntentFilter connectionChangeFilter = new IntentFilter();
        connectionChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  //注册网络变化监听
        registerReceiver(receiver, connectionChangeFilter);
        Person.addPersonChangeListener(mPersonChange);
        MyApplication.getAppInstance().addUmengNotifyListener(umengNotify);

    }

    /**
     * Tab labels come from the R.array.tabs resource and must have at least five entries.
     * getIndicatorView(i) also fills mTabs[i] and the badge fields, so this must run before
     * initBottomBar or updateView touch them.
     */
    private void setTabHost() {
        mFragmentManager = getSupportFragmentManager();
        mTextArray = MyApplication.sResource.getStringArray(R.array.tabs);
        mTabHost.setup(this, mFragmentManager, R.id.fl_tabs_content);
        int count = mFragmentArray.length;
        for (int i = 0; i < count; i++) {
            View indicatorView = getIndicatorView(i);
            mTabHost.addTab(mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(indicatorView), mFragmentArray[i], null);
        }

    }

    /**
     * The config request is sent before the tab bar exists. Its callback relies on mHelper and the
     * badge views, which setTabHost and initBottomBar create on this same pass.
     */
    public void setView() {
        initPush();
        getConfig();

        setTabHost();
        initBottomBar();
        registerReceiver();
        Config.dialog = new ShareInDialog(this);
        Config.isloadUrl = true;

        // Paints the badges from the cached Person right away, before any change notification
        // arrives.
        updateView(Person.getCurPerson());
        mManager.setTabSelectListener(this);
        mManager.setRegisterResultListener(this);

        String ACTMainTabAct = MainTabAct.class.getSimpleName();
        setActivityName(ACTMainTabAct);
        // Registers this activity with mManager under its simple class name only once, so the
        // finishAll call in onKeyDown also reaches it.
        if (!mManager.hasActivity(ACTMainTabAct)) {
            mManager.putActivity(ACTMainTabAct, this);
        }
        initServiec(); //保活
    }

    /**
     * Starts ProtectService only when it is not already among the running services, so a repeated
     * setView does not issue a second start.
     */
    private void initServiec() {
        if (!isServiceRunning()) {
            Intent intent = new Intent(this, ProtectService.class);
            startService(intent);
        }
    }

    /**
     * Scans every running service the system reports and matches on the fully qualified class
     * name; an empty list yields false.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> appServiceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        for (RunningServiceInfo service : appServiceInfos) {
            if (ProtectService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "is_push" defaults to true, so push is disabled only when it was explicitly stored as false.
     * Without a stored device token, the agent is enabled with mUmengRegister so the token gets
     * saved; otherwise it is enabled with no callback.
     */
    private void initPush() {
        PushAgent agent = MyApplication.getAppInstance().getPushAgent();
        if (!MyApplication.get("is_push", true)) {
            //关闭推送
            agent.disable();
        } else {
            if (TextUtils.isEmpty(MyApplication.get("device_token", null))) {
                agent.enable(mUmengRegister);
            } else {
                agent.enable();
            }
        }
    }

    public void setListener() {
        // Setting the listener does not fire it for the current tab. Calling it by hand for "a"
        // sets the initial checked state, jz = 0 and last_tabid.
        mTabHost.setOnTabChangedListener(mTabChangelistener);
        mTabChangelistener.onTabChanged(mTextviewArray[0]);

        // Launch extras can pick the starting tab. "11" opens index 3 (cart) and "2" opens index
        // 1. Any other value, or a missing key, leaves tab 0.
        Bundle bundle = getIntent().getExtras();
        //type==11-直接跳转至购物车
        //type==2-直接跳转至第二个Tab
        if (bundle != null&&bundle.containsKey("type")) {
            String type = bundle.getString("type");
            if ("11".equalsIgnoreCase(type)) {
                mTabHost.setCurrentTab(3);
            } else if ("2".equalsIgnoreCase(type)) {
                mTabHost.setCurrentTab(1);
            }
        }
    }

    /**
     * 获取配置信息
     */
    private void getConfig() {
        // "first_install" defaults to true, and the flag is appended only for a first install with
        // nobody logged in. For example, a fresh, logged-out launch requests CONFIGURE_URL +
        // "&first_install=1". The URL is kept in mConfig_url so retries resend the same query.
        boolean is_first_install = MyApplication.get("first_install", true);
        StringBuilder sb = new StringBuilder();
        sb.append(ApiUrls.CONFIGURE_URL);
        if (is_first_install && !Person.isLogin()) {
            sb.append("&first_install=1");
        }
        mConfig_url = sb.toString();
        ServerApi.checkUpdate(mConfig_url, mHandler_config);
    }

    ApiCallback<String> mHandler_config = new ApiCallback<String>(this) {

        public void onResult(HttpResponse response) {
            if (response.status.succeed) {
                // The first-install flag is cleared as soon as the server reports success, before
                // parsing. A response that then fails to parse still ends the first-install state.
                MyApplication.set("first_install", false);
                // Any exception in this block silently skips the remaining steps. For instance, a
                // bad tab config means tip_time and the image preload are never applied.
                try {
                    ConfigInfo info = new ConfigInfo();
                    info.fromJson(response.data);
                    //站点地址---添加开发模式提示
                    String api_url = info.api_url;
                    if (!TextUtils.isEmpty(api_url)) {
                        // Replaces the static site root used by later requests. The toast only
                        // warns when the URL contains "dev".
                        ApiUrls.SITE_ROOT_URL = api_url;
                        if (api_url.contains("dev")) {
                            MainThreadToast.showToastRes(R.string.dev_promt);
                        }
                    }
                    //是否使用-腾讯X5
                    MyApplication.is_x5 = info.is_x5;
                    new ConfigApplier().setConfig(info).apply();
                    String system_config = info.system_config;
                    if (!TextUtils.isEmpty(system_config)) {
                        new SystemConfigApplier(MainTabAct.this).apply(system_config);
                    }
                    //底部Tab配置
                    String tab_bar_config = info.tab_bar_config;
                    // The tab config is applied now through mHelper, whose listener is this
                    // activity. It is also saved under "tab_config" so initBottomBar applies it on
                    // the next launch before the server answers.
                    if (!TextUtils.isEmpty(tab_bar_config)) {
                        mHelper.parseConfig(tab_bar_config);
                        MyApplication.set("tab_config", tab_bar_config);
                    }
                    //时间戳
                    String tip_time = info.tip_time;
                    if (!TextUtils.isEmpty(tip_time)) {
                        // A non-numeric tip_time is ignored. A valid one becomes mtip_time and is
                        // compared against the stored "tip_time" in updateFindPoint to decide the
                        // discovery dot.
                        try {
                            Long temp = Long.valueOf(tip_time);
                            mtip_time = temp;
                            updateFindPoint(temp);
                        } catch (Exception e) {
                        }
                    }
                    MyApplication.set("path", null);
                    new ImagePreloader().preload(info.imgs);
                } catch (Exception e) {
                }
            } else {
                MainThreadToast.showToastText(response.status.errorDesc);
            }
        }

        // Every failure schedules the same request again after 5000 ms, repeating until a response
        // arrives or onDestroy clears the handler's callbacks.
        public void onFailure(HttpException error, String msg) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    ServerApi.checkUpdate(mConfig_url, mHandler_config);
                }
            }, 5000);
        }

    };

    ApiCallback<String> mHandler_user = new ApiCallback<String>(this) {

        // Only successful responses are parsed, and parse errors are swallowed.
        public void onResult(HttpResponse response) {
            if (response.status.succeed) {
                try {
                    PersonInfoBean info = new PersonInfoBean();
                    info.fromJson(response.data);
                } catch (Exception e) {
                }
            }
        }

    };

    /**
     * 底部导航条
     */
    private void initBottomBar() {
        // mHelper is created once and reports tab-bar styling back through onTabBarChange.
        if(mHelper==null){
            mHelper = new TabBarHelper();
            mHelper.setOnTabBarChangeListener(this);
        }

        String json = MyApplication.get("tab_config", null);
        // With no saved tab config, the bundled icons are reapplied at the same size
        // getIndicatorView uses. If a saved config fails to parse, the exception is only printed
        // and the icons from getIndicatorView stay in place.
        if (TextUtils.isEmpty(json)) {
            int length = mImageArray.length;
            for (int i = 0; i < length; i++) {
                Drawable drawable = MyApplication.sResource.getDrawable(mImageArray[i]);
                int padding = 15;
                int width = drawable.getMinimumWidth() - padding;
                drawable.setBounds(0, 0, width , width);
                mTabs[i].setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            try {
                mHelper.parseConfig(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tab指示器视图
     */
    private View getIndicatorView(int resId) {
        // The parameter is a tab index from 0 to 4, not a resource id. Tabs 2 and 4 keep the dot
        // view tv_tab_point, while tab 3 keeps tv_tab_circle, which shows the cart count.
        View view = View.inflate(this, R.layout.my_tab_item, null);
        RadioButton rbt = (RadioButton) view.findViewById(R.id.rb_tab_text); //Tab选项
        TextView tv_point = (TextView) view.findViewById(R.id.tv_tab_point);//Tab提示红点
        rbt.setText(mTextArray[resId]);//Tab前显示文字
        //如果是发现|购物车|我的，设置到全局变量中
        switch (resId) {
            case 2:
                mtv_find = tv_point;
                break;
            case 4:
                mtv_my = tv_point;
                break;
            case 3:
                mtv_cart = (TextView) view.findViewById(R.id.tv_tab_circle);
                break;
            default:
                break;
        }
        //每项前增加图标
        Drawable drawable = MyApplication.sResource.getDrawable(mImageArray[resId]);
        // Bounds form a square that is 15 px smaller than the drawable's minimum width. For
        // example, a 60 px icon is drawn at 45×45.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 15, drawable.getMinimumWidth() - 15);
        rbt.setCompoundDrawables(null, drawable, null, null);

        // Fills the slot that onChecked, setTextColor, onTabBarChange and the cart animation read
        // later.
        mTabs[resId] = rbt;
        return view;
    }

    /**
     * 发现|购物车|我的-提示更新
     */
    final void updateView(Person info) {
        // When the server flag is off, the dot is hidden first and then updateFindPoint may show
        // it again if the last config timestamp is newer than the stored one.
        if (info.getIs_show_find()>0) {
            mtv_find.setVisibility(View.VISIBLE);
        } else {
            mtv_find.setVisibility(View.GONE);
            updateFindPoint(mtip_time);
        }
        int num_cart = info.getNum_cart();
        if (num_cart <= 0) {
            mtv_cart.setVisibility(View.GONE);
        } else {
            mtv_cart.setText(String.valueOf(num_cart));
            mtv_cart.setVisibility(View.VISIBLE);
        }

        int is_winner = info.getIs_winner();
        int is_show_fail_sun = info.getIs_show_fail_sun();
        //我的-任一提示项存在时显示红点
        if (!(info.isIs_comment() || is_winner != 0 || is_show_fail_sun > 0 || info.isIs_show_score() || info.isIs_suggest())) {
            mtv_my.setVisibility(View.GONE);
        } else {
            mtv_my.setVisibility(View.VISIBLE);
        }
        // The win dialog opens only when the person is a winner and the show-win flag is also set.
        if (info.getIs_winner() > 0 && info.isIs_show_win()) { //中奖通知
            createWin();
        }
    }

    /**
     * 发现-提示红点
     */
    final void updateFindPoint(Long temp_time) {
        // The stored "tip_time" is the last config timestamp the user has seen. It is read before
        // the write below, so the comparisons use the previous value.
        long tip_time = MyApplication.get("tip_time", 0L);
        // An argument of 0 comes from opening tab "c" and marks the latest server timestamp as
        // seen. Example: stored 100, server 150. The config callback passes 150, which is greater
        // than 100, so the dot shows. Opening "c" passes 0, stores 150, and hides the dot unless
        // is_show_find is positive for a logged-in user.
        if (0 == temp_time&&0!=mtip_time) {
            MyApplication.set("tip_time", mtip_time.longValue());
        }
        if (Person.isLogin()) {
            if (Person.getCurPerson().getIs_show_find()> 0 || temp_time > tip_time) {
                mtv_find.setVisibility(View.VISIBLE);
            } else {
                mtv_find.setVisibility(View.GONE);
            }
        } else {
            if (temp_time > tip_time) {
                mtv_find.setVisibility(View.VISIBLE);
            } else {
                mtv_find.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Registered in registerReceiver and removed in onDestroy. It repaints every badge whenever
     * the current Person changes.
     */
    private Person.PersonChangeListener mPersonChange = new Person.PersonChangeListener() {

        @Override
        public void onChange(Person info) {
            updateView(info);
        }

    };

    /**
     * 双击退出程序
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the cart tab, back first leaves cart edit mode if the fragment reports it was in
            // that mode, and the press stops there.
            if (jz == 3) {
                ShopCartFragment fragment = (ShopCartFragment) mFragmentManager.findFragmentByTag("d");
                if (fragment != null && fragment.exitEditMode()) {
                    return true;
                }
            }
            // Exit needs two back presses within 2000 ms. Example: a press at 10000 ms shows the
            // toast; one at 11500 ms (diff 1500) exits; one at 12500 ms (diff 2500) only shows the
            // toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                MainThreadToast.showToastRes(R.string.exit_app);
                mExitTime = System.currentTimeMillis();
            } else {
                mManager.finishAll();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private TabHost.OnTabChangeListener mTabChangelistener = new TabHost.OnTabChangeListener() {

        public void onTabChanged(String item_id) {
            // Maps the tag back to its index through mTextviewArray, updating the checked state
            // and jz. An unknown tag changes neither.
            int count = mTextArray.length;
            for (int i = 0; i < count; i++) {
                String id = mTextviewArray[i];
                if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(item_id)) {
                    onChecked(i);
                    jz = i;
                }
            }

            //我的-刷新用户信息
            if ("e".equalsIgnoreCase(item_id)) {
                if (Person.isLogin()) {
                    ServerApi.updateUserCenter("1", mHandler_user);
                }
            }
            // Opening discovery marks the tip timestamp as seen and reloads the fragment. The
            // fragment is null if the tab was never created.
            if ("c".equalsIgnoreCase(item_id)) {
                updateFindPoint(0L);
                DiscoveryFragment fragment = (DiscoveryFragment) mFragmentManager.findFragmentByTag("c");
                if (fragment != null) {
                    fragment.loadData();
                }
            }
            // Looked up once for both branches. Leaving "d" for another tab closes edit mode and,
            // for a logged-in user, submits the offline cart; last_tabid is what identifies that
            // case.
            ShopCartFragment fragment = (ShopCartFragment) mFragmentManager.findFragmentByTag("d");
            if ("d".equalsIgnoreCase(item_id)) {
                if (fragment != null) {
                    fragment.refreshCart();
                }
            } else {
                if (fragment != null && "d".equalsIgnoreCase(last_tabid)) {
                    fragment.exitEditMode();
                    if (Person.isLogin()) {
                        fragment.submitOfflineCart();
                    }
                }
            }
            last_tabid = item_id;
        }

    };

    /**
     * Exactly one button ends up checked; an index outside 0–4 unchecks them all.
     */
    final void onChecked(int position) {
        int count = mTabs.length;
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTabs[i].setChecked(true);
            } else {
                mTabs[i].setChecked(false);
            }
        }
    }

    /**
     * Adapters fetch this listener so a tap on an item image starts the fly-to-cart animation from
     * the image's window position.
     */
    public LatestSecAdapter.HolderClickListener getHolderClickListener() {
        return mHolderClickListener;
    }

    /**
     * 监听列表Item中的图片-执行平移动画
     */
    private LatestSecAdapter.HolderClickListener mHolderClickListener = new LatestSecAdapter.HolderClickListener() {

        public void onHolderClick(Drawable drawable, int frameAnimation[], LinearLayout content_mask) {
            setTranslateAnim(drawable, frameAnimation);
        }
    };

    /**
     * 创建动画层
     */
    private void createAnimLayout() {
        // The overlay is created lazily once, added full-size and transparent on top of the decor
        // view, and reused by every later animation.
        if (anim_mask_layout == null) {
            ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
            anim_mask_layout = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            anim_mask_layout.setLayoutParams(lp);
            anim_mask_layout.setId(Integer.MAX_VALUE);
            anim_mask_layout.setBackgroundResource(android.R.color.transparent);
            rootView.addView(anim_mask_layout);
        }
    }

    /**
     * 设置视图在动画层中的位置
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        // The start position becomes the left and top margins inside the LinearLayout overlay. The
        // same view is returned with its layout params replaced.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 操作动画：给定一个开始位置和结束位置
     */
    @SuppressLint("NewApi")
    final void setTranslateAnim(Drawable drawable, int[] start_location) {
        //创建动画层
        createAnimLayout();
        //显示与图标相同的背景
        ImageView img_anim = new ImageView(this);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk > 10) {
            img_anim.setBackground(drawable);
        } else {
            img_anim.setBackgroundDrawable(drawable);
        }
        // The image is added with default params first; addViewToAnimLayout then replaces them
        // with the positioned ones.
        anim_mask_layout.addView(img_anim);
        //将背景添加到传来的参数所在的区域
        final View anim_view = addViewToAnimLayout(anim_mask_layout, img_anim, start_location);
        //setAlpha需要API 11
        if (sdk >= 11) {
            anim_view.setAlpha(0.9f);
        }
        int[] end_location = new int[2];
        // The target is the cart tab button's window position, so mTabs must already be filled.
        mTabs[3].getLocationInWindow(end_location);// 购物车Tab位置-目标位置

        /*移动动画*/
        int x_top = end_location[0] - start_location[0] + 50; //购物车的图标向右移动
        int h_top = end_location[1] - start_location[1]; //表示动画执行的最终Y值
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, x_top, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, h_top);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        /*缩放动画*/
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f);
        /*动画集合*/
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The 800 ms duration set on the group applies to all three child animations.
        set.setDuration(800);

        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the flying copy and refreshes the cart badge from the current Person,
                // which hides it when the count is 0. The static is_anim is then set back to true.
                anim_mask_layout.removeView(anim_view);
                Person person = Person.getCurPerson();
                int num_cart = person.getNum_cart();
                if (num_cart > 0) {
                    mtv_cart.setText(String.valueOf(person.getNum_cart()));
                    mtv_cart.setVisibility(View.VISIBLE);
                } else {
                    mtv_cart.setVisibility(View.GONE);
                }
                is_anim = true;
            }
        });
        anim_view.startAnimation(set);

    }


    public void Click(View v) {


    }

    /**
     * The select argument only matters for tab "b"; there it is passed on to
     * IndianaFragment.selectTabDelayed after the switch.
     */
    public void TabSelect(final int position, final int select) {
        // Out-of-range positions are rejected. The switch is posted to the main looper because the
        // caller may be on another thread.
        if (position >= 0 && position < mTextArray.length && !isFinishing()) {
            mHandler.post(new Runnable() {

                public void run() {
                    mTabHost.setCurrentTab(position);
                    String pager_id = mTextviewArray[position];
                    if ("b".equalsIgnoreCase(pager_id)) {
                        if (!TextUtils.isEmpty(pager_id)) {
                            IndianaFragment fragment = (IndianaFragment) mFragmentManager.findFragmentByTag(pager_id);
                            if (fragment != null) {
                                fragment.selectTabDelayed(select);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 底部tab颜色状态
     * @param position 选中的Tab
     */
    private void setTextColor(int position) {
        // Every tab first gets the gray color, then the selected one gets the server color if
        // present, otherwise the default red. A malformed select_color makes Color.parseColor
        // throw.
        int length = mTabs.length;
        for (int i = 0; i < length; i++) {
            mTabs[i].setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
        }
        if (TextUtils.isEmpty(select_color)) {
            mTabs[position].setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
        } else {
            mTabs[position].setTextColor(Color.parseColor(select_color));
        }
    }

    /**
     * An empty background color keeps the current one. Icons change only when the helper holds at
     * least 10 URLs: tab i uses entries i and i + 5, so 10 URLs give pairs (0, 5) through (4, 9).
     * Text colors are then reapplied for tab jz.
     */
    public void onTabBarChange(String backgroud_color, String text_color, ArrayList<String> img_url) {
        if (!TextUtils.isEmpty(backgroud_color)) {
            mTabHost.getTabWidget().setBackgroundColor(Color.parseColor(backgroud_color));
        }
        select_color = text_color;
        ArrayList<String> imgs = mHelper.iconUrls;
        if (imgs.size() >= 10) {
            for (int i = 0; i < 5; i++) {
                DrawableUtils.setRadioButtonIcon(mTabs[i], imgs.get(i), imgs.get(i + 5));
            }
        }
        setTextColor(jz);
    }

    /**
     * 关闭中奖弹窗
     */
    public void closeWin() {
        // Dismisses only while the activity is still alive and the dialog is actually showing.
        if (mWinDialog != null) {
            if (!isFinishing() && mWinDialog.isShowing()) {
                mWinDialog.dismiss();
            }
        }
    }

    /**
     * 开启中奖弹窗
     */
    public void createWin() {
        // One non-cancelable dialog is reused for the activity's lifetime. show() is posted to the
        // main-thread handler so callers on other threads can trigger it.
        if (null != this && !isFinishing()) {
            if (mWinDialog == null) {
                mWinDialog = new WinImageDialog(this);
                mWinDialog.setCancelable(false);
            }
            if (!mWinDialog.isShowing()) {
                mWinDialog.setCancelable(false);
                mHandler.post(new Runnable() {
                    public void run() {
                        mWinDialog.show();
                    }
                });

            }
        }
    }

    /**
     * 推送注册回调-保存device_token
     */
    private IUmengRegisterCallback mUmengRegister = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(String deviceToken) {
            // Only the first token received is saved; a later registration never overwrites a
            // stored token.
            String device_token = MyApplication.get("device_token", null);
            if (TextUtils.isEmpty(device_token)) {
                MyApplication.set("device_token", deviceToken);
            }
        }
    };

    /**
     * 接收通知
     */
    private MyApplication.UmengNotifyListener umengNotify = new MyApplication.UmengNotifyListener() {

        // Acts only while this activity is the top activity. The check is repeated on the main
        // thread against the current Person, and notifyChange then drives mPersonChange, which
        // repaints the badges.
        public void onNofity(Person person) {
            //当前页面在前台时，判断是否中奖
            boolean istop = AppUtils2.isTopActivity(MainTabAct.class.getName());
            if (istop && null != mHandler) {
                mHandler.post(new Runnable() {

                    public void run() {
                        Person item = Person.getCurPerson();
                        if (item.getIs_winner() > 0) {
                            createWin();
                            Person.notifyChange(item);
                        }
                    }
                });
            }

        }
    };

    @Override
    public void onRegisterResult() {
        // After registration, opens the application's web page if it has a non-empty URL;
        // otherwise nothing happens.
        String url = MyApplication.getAppInstance().getWebHtml5();
        if(!TextUtils.isEmpty(url)){
            createWeb(url);
        }
    }

}
