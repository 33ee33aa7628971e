/*
 * Hosts a com.tencent.smtt WebView whose behaviour is chosen by the integer "type" extra. setView
 * reads the launch Bundle and loads the URL, except for type 7. judgeType then installs the
 * matching page client, chrome client and JavaScript bridge, registered as "app". Pages call back
 * through JavaScriptInterface or ScriptInterface to open other activities, start shares, set
 * results and finish; tab jumps and the recharge-finished step are sent as messages to handler.
 * Fields set by page calls (mID, mStatus, mShare_url) later decide what back navigation returns
 * and what loads after a share, and onDestroy tears down the WebView, handlers, share hooks and
 * chat link.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltetro.lib.api.KefuApi;
import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.share.ShareHelper;
import com.belneto.app.dialog.ShareInDialog;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.AppUtils2;
import com.rensafen.belneto.activity.RechargeAct;

import java.io.File;
import java.util.ArrayList;

public class WebX5Act extends BaseActivity {
    /**
     * Built in code by initWebView rather than taken from the layout, and set to null in
     * onDestroy, so nothing may use it after the activity is destroyed.
     */
    WebView mWebView;

    ProgressBar mProgressBar;

    ShareHelper mShare;

    /**
     * mUrl is the launch "url" extra; the navigation interceptors compare against it to decide
     * whether a link stays in this WebView. mShare_url, when non-empty, is loaded after a
     * successful share instead of calling the page's share_success().
     */
    String mUrl, mShare_url;

    /**
     * Order status reported by set_order_status; it is put in the back-navigation result only when
     * non-empty.
     */
    private String mStatus;

    /**
     * Read from "is_win"; only type 4 with a non-empty button_title uses it, to show or hide the
     * red marker.
     */
    private boolean mIs_win;

    private ImageView miv_red;

    /**
     * Copy of the launch type made by judgeType; back handling steps through WebView history only
     * when this is between 2 and 6 inclusive.
     */
    private int mType = 0;

    /**
     * Stays false until the first onResume, so the initial resume does not call the page's
     * app_load(); every later resume may.
     */
    private boolean is_refresh = false;

    /**
     * Set in onResume and cleared in onDestroy; the share listener reloads the page only while it
     * is true.
     */
    boolean is_onTop = false;

    /**
     * Label and target for the right header button; a non-empty button_url opens a new type 4
     * instance when the button is tapped.
     */
    private String button_title, button_url;

    private Button mbt_refresh, mbt_right;

    private ImageView mbt_back;

    TextView mtv_title;

    /**
     * -1 means no order id has been reported; any other value, set by set_address_success or
     * set_order_status, makes back return a result and finish instead of going back in history.
     */
    private int mID = -1;

    private LinearLayout mll_content;
    /**
     * Becomes true when the launch Bundle merely contains the "contact" key, whatever its value;
     * it gates startChat and the chat disconnect in onDestroy.
     */
    private boolean is_contact = false;
    /**
     * Created on the first invite_share call and reused afterwards; onPause dismisses it.
     */
    ThirdSharePopupWindow mThirdSharePop;

    /**
     * Runs tab jumps and the recharge-finished step on the thread that built the activity, since
     * bridge methods only post codes here. Codes and tab indices differ: 0→tab 0, 1→tab 1, 2→tab
     * 3, 3→tab 4, 4→tab 2, 5→tab 1 with sub-tab 2; each then returns to MainTabAct through
     * mManager.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 首页
                    mManager.setCurrentTab(0);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 1:// 一元众筹
                    mManager.setCurrentTab(1);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 2:// 购物车
                    mManager.setCurrentTab(3);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 3:// 个人
                    mManager.setCurrentTab(4);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 4:// 发现
                    mManager.setCurrentTab(2);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 5://秒赏

                    mManager.setCurrentTab(1);
                    mManager.setSubTab(2);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                // Sent by ScriptInterface.callback when pay_type is 2. With a recharge_id it
                // builds recharge_success_url through HttpHelper.buildUrl, fills in recharge_id
                // and "jd", appends the user_format string from uid, sid and MAC address, and
                // opens it as type 7; without one it only shows a toast.
                case 10: //充值完成
                    Person person = MyApplication.getAppInstance().getCurPerson();
                    if (!TextUtils.isEmpty(recharge_id)) {
                        String user = String.format(MyApplication.string(R.string.user_format),person.getUid(),person.getSid(),AppUtils.getMacAddress());
                        StringBuilder url = new StringBuilder(String.format(HttpHelper.buildUrl(MyApplication.string(R.string.recharge_success_url)), recharge_id, "jd"));
                        url.append(user);
                        startIntent(url.toString());
                    } else
                        MainThreadToast.showToastRes(R.string.recharge_success);
                    // Runs in both branches, so the payment page is closed whether or not a
                    // success page was opened.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bound explicitly to the main looper; it carries the doShare posts and the delayed
     * share-success load, and onDestroy clears both.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 分享的监听器
     */
    UMShareListener mShareListener = new UMShareListener() {

        // Acts only while is_onTop: it loads mShare_url when set, otherwise it runs the page's
        // share_success() function. onError and onCancel only log.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (is_onTop) {
                if (!TextUtils.isEmpty(mShare_url)) {
                    mWebView.loadUrl(mShare_url);
                } else mWebView.loadUrl("javascript:share_success()");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.d("error");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.d("cancel");
        }
    };
    /**
     * From the "recharge_id" extra; both handler code 10 and ScriptInterface case 1 read it.
     */
    String recharge_id;

    /**
     * Must run before setView, because initWebView adds the WebView to mll_content, which is
     * looked up here.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_web_view);
        mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
        mbt_right = (Button) findViewById(R.id.bt_base_top_right);
        miv_red = (ImageView) findViewById(R.id.iv_base_top_right_red);
        mbt_refresh = (Button) findViewById(R.id.bt_base_top_load);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web_view_progress);
        mll_content = (LinearLayout) findViewById(R.id.ll_web_content);
    }

    /**
     * initWebView comes first so that mWebView exists for the loads, judgeType and the settings
     * below. The progress bar is reset to a 0–100 determinate scale, which the chrome clients
     * feed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setView() {
        initWebView();
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        // With no extras nothing is loaded and judgeType is never called, so mType stays 0 and no
        // clients or bridge are installed.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mtv_title.setText(bundle.getString("name"));
            mUrl = bundle.getString("url");
            mShare_url = bundle.getString("share_url");
            button_title = bundle.getString("button_title");
            button_url = bundle.getString("button_url");
            mIs_win = bundle.getBoolean("is_win");
            recharge_id = bundle.getString("recharge_id");
            int type = bundle.getInt("type");
            // Type 7 is skipped here because judgeType first loads a local asset page and loads
            // mUrl only after that page finishes.
            if (7 != type) {
                mWebView.loadUrl(mUrl);
            }
            judgeType(type);
            if (bundle.containsKey("contact")) {
                is_contact = true;
                initChat();//是否接入客服
            }
        }
        // Registered before the settings are changed; it only affects long presses on the
        // WebView's view.
        setLongTouch();
        //WebSettings是一个管理WebView对象设置的工具类。
        com.tencent.smtt.sdk.WebSettings settings = mWebView.getSettings();

        // Appends an app marker and the v_name string to the existing agent, e.g. an agent "X"
        // becomes "X; Demoshop_android/" followed by v_name.
        String userAgentString = settings.getUserAgentString();
        settings.setUserAgentString(userAgentString + "; Demoshop_android/" + MyApplication.string(R.string.v_name));
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
        setActivityName(WebX5Act.class.getSimpleName());
        // Both Config values are static share settings from the share library; onDestroy resets
        // dialog to null so the static field stops holding this activity.
        Config.dialog = new ShareInDialog(this);
        Config.isloadUrl = true;

    }


    /**
     * Disconnects first so any earlier chat session is replaced, logs in anonymously, and when a
     * user is logged in also logs in with the uid plus a suffix, e.g. uid 42 becomes "42_belneto".
     */
    private void initChat() {
        KefuApi.disconnect(this);
        KefuApi.loginWithOpenUdid(this);
        if (Person.isLogin()) {
            KefuApi.loginWithUserId(Person.getCurPerson().getUid() + "_belneto", this);
        }
    }

    /**
     * Returning true consumes every long press, so the WebView's own long-press behaviour never
     * runs.
     */
    private void setLongTouch() {
        mWebView.getView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * The WebView fills mll_content and is removed from it in onDestroy. Below API 19 images start
     * disabled, and the onPageFinished handlers in judgeType switch them on once a page has
     * finished.
     */
    private void initWebView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView = new WebView(this);
        mll_content.addView(mWebView, params);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    @Override
    public void setListener() {
        mbt_back.setOnClickListener(onClick);
        mbt_right.setOnClickListener(onClick);
        mbt_refresh.setOnClickListener(onClick);
    }

    /**
     * Handles only the back key and returns true for it, so the default back action never runs.
     * Three cases: step back in history (types 2–6, history present, no order id); return id,
     * position and status as a result when an order id is set; otherwise just finish. Example: a
     * type 1 page with history simply finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack() && mType > 1 && mType < 7 && -1 == mID) {
                mWebView.goBack();
            } else if (-1 != mID) {
                Bundle bundle = getIntent().getExtras();
                if (null != bundle) {
                    // Bundle.getInt gives 0 for a missing key, so a launch without "status" yields
                    // result code 103; any status other than 0 or 1 sets no result at all.
                    int status = bundle.getInt("status");
                    int position = bundle.getInt("position");
                    Intent intent = new Intent();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("id", mID);
                    bundle2.putInt("position", position);
                    if (!TextUtils.isEmpty(mStatus)) bundle2.putString("status", mStatus);
                    intent.putExtras(bundle2);
                    if (status == 0) setResult(103, intent);
                    else if (1 == status) setResult(101, intent);
                }
                finish();
            } else {
                finish();
            }
        } else {
            is = super.onKeyDown(keyCode, event);
        }
        return is;
    }

    /**
     * The back branch repeats the logic in onKeyDown, so the two must be changed together to keep
     * the header button and the hardware key consistent.
     */
    @Override
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.bt_base_top_back:
                if (mWebView.canGoBack() && mType > 1 && mType < 7 && -1 == mID) {
                    mWebView.goBack();
                } else if (-1 != mID) {
                    Bundle bundle = getIntent().getExtras();
                    if (null != bundle) {
                        int position = bundle.getInt("position");
                        int status = bundle.getInt("status");
                        Intent intent = new Intent();
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("id", mID);
                        bundle2.putInt("position", position);
                        if (!TextUtils.isEmpty(mStatus)) bundle2.putString("status", mStatus);
                        intent.putExtras(bundle2);
                        if (status == 0) setResult(103, intent);
                        else if (1 == status) setResult(101, intent);
                    }
                    finish();
                } else {
                    finish();
                }
                break;
            // The new instance gets no name and no button_title, so its header shows the refresh
            // button and takes its title from the loaded page's title.
            case R.id.bt_base_top_right:
                if (!TextUtils.isEmpty(button_url)) {
                    Intent intent = new Intent();
                    intent.setClass(WebX5Act.this, WebX5Act.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", button_url);
                    bundle.putInt("type", 4);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // Reloads whatever page is current, which may differ from mUrl after in-place
            // navigation.
            case R.id.bt_base_top_load://刷新
                mWebView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the type, then chooses the progress-bar visibility, the bridge object and the
     * clients. Types 0 and 2 show progress, 1 and 3 hide it, and otherwise the four are identical.
     * Types 4, 5 and 7 intercept links, 8 uses the payment bridge, and any other value, such as 6,
     * only hides the progress bar.
     */
    private void judgeType(int type) {
        mType = type;
        switch (type) {
            case 0:
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
                mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (null != mWebView && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                            mWebView.getSettings().setLoadsImagesAutomatically(true);
                        }
                    }
                });
                // WebViewClient here is the inner class below, which extends WebChromeClient; it
                // feeds the progress bar and turns alerts into toasts.
                mWebView.setWebChromeClient(new WebViewClient());
                break;
            case 1:
                mProgressBar.setVisibility(View.GONE);
                mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
                mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (null != mWebView && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                            mWebView.getSettings().setLoadsImagesAutomatically(true);
                        }
                    }
                });

                mWebView.setWebChromeClient(new WebViewClient());
                break;
            case 2:
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
                mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (null != mWebView && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                            mWebView.getSettings().setLoadsImagesAutomatically(true);
                        }
                    }
                });

                mWebView.setWebChromeClient(new WebViewClient());
                break;
            case 3:
                mProgressBar.setVisibility(View.GONE);
                mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
                mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (null != mWebView && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                            mWebView.getSettings().setLoadsImagesAutomatically(true);
                        }
                    }
                });
                mWebView.setWebChromeClient(new WebViewClient());
                break;
            // With a button title the right button replaces the refresh button and the red marker
            // follows mIs_win; without one only the refresh button is shown.
            case 4:
                mProgressBar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(button_title)) {
                    mbt_right.setVisibility(View.VISIBLE);
                    mbt_right.setText(button_title);
                    mbt_right.setTextColor(Color.parseColor("#F9285E"));
                    mbt_right.setBackgroundResource(R.drawable.selector_action_right);
                    mbt_refresh.setVisibility(View.GONE);
                    if (mIs_win) miv_red.setVisibility(View.VISIBLE);
                    else miv_red.setVisibility(View.GONE);
                } else {
                    mbt_refresh.setVisibility(View.VISIBLE);
                }
                mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
                mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (null != mWebView && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                            mWebView.getSettings().setLoadsImagesAutomatically(true);
                        }
                    }

                    // The link stays in this WebView (false) when it is empty, equals mUrl
                    // exactly, or ends with "#isself". Other links that HttpHelper.isSiteUrl
                    // rejects go to the system viewer without the bridge, and accepted ones open a
                    // new instance with this type.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (!TextUtils.isEmpty(url)) {
                            if (!url.equals(mUrl)
                                    && !url.endsWith("#isself")) {
                                if (!HttpHelper.isSiteUrl(url)) {// 站外链接用浏览器打开，不带 app 接口
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    return true;
                                }
                                Intent intent = new Intent();
                                intent.setClass(WebX5Act.this, WebX5Act.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                // type is the judgeType argument, which is 4 inside this case, so
                                // followed links open with the same header and interception.
                                bundle.putInt("type", type);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                return true;
                            }
                        }
                        return false;
                    }
                });
                mWebView.setWebChromeClient(new WebViewClient() {
                    // A non-empty page title replaces the name passed in the launch Bundle.
                    @Override
                    public void onReceivedTitle(WebView arg0, String arg1) {
                        if (!TextUtils.isEmpty(arg1)) {
                            mtv_title.setText(arg1);
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (newProgress == 100) {
                            mProgressBar.setProgress(100);
                        } else {
                            mProgressBar.setProgress(newProgress);
                        }
                    }
                });
                break;
            // Same link interception as type 4 but with the progress bar hidden and no header
            // button changes; followed links open as type 4, so they do show progress.
            case 5:
                mProgressBar.setVisibility(View.GONE);
                mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
                mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (null != mWebView && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                            mWebView.getSettings().setLoadsImagesAutomatically(true);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (!TextUtils.isEmpty(url)) {
                            if (!url.equals(mUrl)
                                    && !url.endsWith("#isself")) {
                                if (!HttpHelper.isSiteUrl(url)) {// 站外链接用浏览器打开，不带 app 接口
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    return true;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 4);
                                bundle.putString("url", url);
                                Intent intent = new Intent();
                                intent.setClass(WebX5Act.this, WebX5Act.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                return true;
                            }
                        }
                        return false;
                    }
                });
                mWebView.setWebChromeClient(new WebViewClient() {
                    @Override
                    public void onReceivedTitle(WebView arg0, String arg1) {
                        if (!TextUtils.isEmpty(arg1)) {
                            mtv_title.setText(arg1);
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (newProgress == 100) {
                            mProgressBar.setProgress(100);
                        } else {
                            mProgressBar.setProgress(newProgress);
                        }
                    }
                });
                break;
            // Shows both the progress bar and the refresh button. Link interception compares with
            // mUrl ignoring case, and followed links open as type 4.
            case 7:
                mProgressBar.setVisibility(View.VISIBLE);
                mbt_refresh.setVisibility(View.VISIBLE);
                mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
                mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                            // The "#isself" suffix keeps a link in place even if it points
                            // elsewhere on the site.
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                if (!url.endsWith("#isself") && !TextUtils.isEmpty(url) && !url.equalsIgnoreCase(mUrl)) {
                                    if (!HttpHelper.isSiteUrl(url)) {// 站外链接用浏览器打开，不带 app 接口
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        return true;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 4);
                                    bundle.putString("url", url);
                                    Intent intent = new Intent();
                                    intent.setClass(WebX5Act.this, WebX5Act.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    return true;
                                }
                                return false;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                if (null != mWebView) {
                                    // Only the local page is followed by mUrl; a redirected mUrl is not loaded again.
                                    if ("file:///android_asset/de.html".equalsIgnoreCase(url))
                                        mWebView.loadUrl(mUrl);
                                    // Runs for every finished page, including the asset page, so
                                    // images get enabled before mUrl loads on older devices.
                                    if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                                        mWebView.getSettings().setLoadsImagesAutomatically(true);
                                    }
                                }
                            }
                        }

                );
                mWebView.setWebChromeClient(new WebChromeClient() {
                    // This is the plain WebChromeClient, so window.alert is not turned into a
                    // toast for type 7.
                    @Override
                    public void onReceivedTitle(WebView arg0, String arg1) {
                        if (!TextUtils.isEmpty(arg1)) {
                            mtv_title.setText(arg1);
                        }
                    }

                    // Re-shows the progress bar if anything has hidden it, before applying the new
                    // progress value.
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (View.GONE == mProgressBar.getVisibility()) mProgressBar.setVisibility(View.VISIBLE);
                        if (newProgress == 100) {
                            mProgressBar.setProgress(100);
                        } else {
                            mProgressBar.setProgress(newProgress);
                        }
                    }
                });
                // Only the asset is loaded here; mUrl follows from the onPageFinished handler
                // above.
                mWebView.loadUrl("file:///android_asset/de.html");
                break;
            // Payment flow: the bridge is ScriptInterface instead of JavaScriptInterface, and the
            // progress bar visibility is left as the layout sets it.
            case 8:
                mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (null != mWebView && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                            mWebView.getSettings().setLoadsImagesAutomatically(true);
                        }
                    }
                });
                mWebView.setWebChromeClient(new WebViewClient());
                Bundle bundle = getIntent().getExtras();
                // A missing "pay_type" gives 0, which makes ScriptInterface.callback do nothing.
                int pay_type = bundle.getInt("pay_type");
                mWebView.addJavascriptInterface(new ScriptInterface(pay_type), "app");
                // The literal URL "1" means the page is inline HTML from the "loadData" extra,
                // rendered with a null base URL.
                if ("1".equalsIgnoreCase(mUrl)) {
                    String loadData = bundle.getString("loadData");
                    mWebView.loadDataWithBaseURL(null, loadData, "text/html", "UTF-8", null);
                } else
                    mWebView.loadUrl(mUrl); //直接加载URL
                break;
            // No bridge or clients are installed, so pages of such a type cannot call back into
            // the app.
            default:
                mProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Later resumes call the page's app_load() only while this activity is on top, e.g. after
     * returning from RechargeAct. Clearing is_startChat lets the chat open again after the user
     * comes back from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (is_refresh && AppUtils2.isTopActivity(WebX5Act.class.getName())) {
            mWebView.loadUrl("javascript:if(app_load != undefined && typeof(app_load)=='function'){app_load();}");
        } else {
            is_refresh = true;
        }
        is_onTop = true;
        is_startChat = false;
    }


    /**
     * Dismissing here keeps the share popup from staying attached to a paused activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mThirdSharePop != null) mThirdSharePop.dismiss();
    }


    /**
     * JavaScript is disabled and the view is detached from its container before stopLoading and
     * destroy. Clearing both handlers drops pending tab jumps, the code 10 step and the delayed
     * share-success load. Nulling mShareListener makes any queued doShare skip the share.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        is_onTop = false;
        if (mWebView != null) {
            com.tencent.smtt.sdk.WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(false);
            mll_content.removeAllViews();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (is_contact) KefuApi.disconnect(this);
        mShareListener = null;
        Config.dialog = null;
    }

    /**
     * Exposed to pages as "app" for types 0–5 and 7. Methods that need a user check login and open
     * LoginAct when there is none; several accept a json argument they never read.
     */
    public class JavaScriptInterface {



        /**
         * 关闭界面
         **/
        @JavascriptInterface
        public void close(String json) {
            // Result code 1111 is set before finishing, so the caller sees it with no data.
            setResult(1111);
            finish();
        }

        /**
         * 打开一元购详情
         **/
        @JavascriptInterface
        public void openYgDetail(int id) {
            // The int id is passed on as a string "id" extra to PrizeDetailAct.
            String str_id = "";
            try {
                str_id = String.valueOf(id);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(str_id)) {
                Intent intent = new Intent(WebX5Act.this, PrizeDetailAct.class);
                intent.putExtra("id", str_id);
                startActivity(intent);
            }
        }

        /**
         * 充值
         **/
        @JavascriptInterface
        public void recharge(String json) {
            // The argument is parsed as an integer "check" extra for RechargeAct; non-numeric text
            // leaves 0, e.g. "2" gives check 2 and "abc" gives 0.
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin()) {
                int check = 0;
                Bundle bundle = new Bundle();
                try {
                    check = Integer.valueOf(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putInt("check", check);
                startIntent(RechargeAct.class, bundle);
            } else startIntent(LoginAct.class);
        }

        /**
         * 开奖列表
         */
        @JavascriptInterface
        public void yungoulist(String json) {
            // Message 1 selects tab 1 and returns to MainTabAct.
            handler.sendEmptyMessage(1);
        }

        /**
         * 分享页面
         *
         * @param uid     用户ID
         * @param title   标题
         * @param content 内容
         * @param url     链接
         * @param picurl  图片
         */
        @JavascriptInterface
        public void invite_share(final String uid, final String title, final String content, final String url, final String picurl) {
            // Posted to handler so the popup is created and shown on that thread. Arguments reach
            // showShareInfo in a different order: uid, url, picurl, content, title.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mThirdSharePop == null)
                        mThirdSharePop = new ThirdSharePopupWindow(WebX5Act.this);
                    mThirdSharePop.showShareInfo(uid, url, picurl, content, title);
                }
            });
        }

        /**
         * 打开购买详情页面
         *
         * @param json
         */
        @JavascriptInterface
        public void yungou_record_detail(String json) {
            // The raw argument is used as the "id" extra for IndianaDetailsAct.
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin()) {
                Intent i = new Intent(WebX5Act.this, IndianaDetailsAct.class);
                Bundle b = new Bundle();
                b.putString("id", json);
                i.putExtras(b);
                startActivity(i);
            } else
                startIntent(LoginAct.class);
        }

        /**
         * 打开一元购买记录
         *
         * @param json
         */
        @JavascriptInterface
        public void yungou_record(String json) {
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin()) {
                Intent i = new Intent(WebX5Act.this, SecRecordAct.class);
                startActivity(i);
            } else
                startIntent(LoginAct.class);
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void share_info(String type, String json, String info, String url,
                               String picurl, String share_type) {

            // ShareHelper is created once and given new content on every call. share_type picks
            // the target: "wechat_friend" with type "a" goes to the multi-picture send, otherwise
            // WEIXIN_CIRCLE; "wechat" goes to WEIXIN; "qzone" goes to QZONE; any other value only
            // sets content.
            if (mShare == null) mShare = new ShareHelper(WebX5Act.this);

            mShare.setShareContent(picurl, json, info, url);
            if(!TextUtils.isEmpty(mShare_url)) mShare_url = getIntent().getExtras().getString("share_url") + "/share_type/" + share_type;
            if ("wechat_friend".equalsIgnoreCase(share_type)) {
                if ("a".equalsIgnoreCase(type)) {
                    shareMultiplePictureToTimeLine(info, picurl);
                } else {
                    dealWithShare(SHARE_MEDIA.WEIXIN_CIRCLE, "com.tencent.mm");
                }
            } else if ("wechat".equalsIgnoreCase(share_type)) {
                dealWithShare(SHARE_MEDIA.WEIXIN, "com.tencent.mm");
            } else if ("qzone".equalsIgnoreCase(share_type)) {
                dealWithShare(SHARE_MEDIA.QZONE, "com.tencent.mobileqq");
            }
        }

        /**
         * 在线QQ
         *
         * @param qqNumber QQ号码
         */
        @JavascriptInterface
        public void openQq(String qqNumber) {
            // An empty number falls back to the help_qq_url resource. Any exception, such as no
            // app handling the URI, is caught and only printed.
            try {
                String qqUrl;
                if (!TextUtils.isEmpty(qqNumber)) {
                    qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                } else {
                    qqUrl = MyApplication.string(R.string.help_qq_url);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * 客服接入
         */
        @JavascriptInterface
        public void open_online_service() {
            // Opens the chat only when the launch Bundle had "contact" and no chat has been
            // started since the last resume.
            try {
                startChat();//开启聊天界面
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 拨号
         */
        @JavascriptInterface
        public void openPhone(String number) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call; an empty
            // number does nothing.
            try {
                String phoneNum;
                if (!TextUtils.isEmpty(number)) {
                    phoneNum = "tel:" + number;
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNum)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转至个人中心
         **/
        @JavascriptInterface
        public void jump_ucenter(String json) {
            // Message 3 selects tab 4.
            handler.sendEmptyMessage(3);
        }

        /**
         * 跳转至购车界面
         **/
        @JavascriptInterface
        public void jump_buycar(String json) {
            // Message 2 selects tab 3.
            handler.sendEmptyMessage(2);
        }

        /**
         * 跳转至发现界面
         **/
        @JavascriptInterface
        public void jump_discovery(String json) {
            // Message 4 selects tab 2.
            handler.sendEmptyMessage(4);
        }

        /**
         * 跳转至首页
         **/
        @JavascriptInterface
        public void jump_index(String json) {
            // Message 0 selects tab 0.
            handler.sendEmptyMessage(0);
        }

        /**
         * 跳转我的wo币记录
         **/
        @JavascriptInterface
        public void jump_record_wmoney(String json) {
            // Opens another instance as type 1, which hides progress and does not intercept links,
            // with the user's stored URL and the my_wocoin title.
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin()) {
                String url = person.getWmoney_url();
                Bundle bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.my_wocoin));
                bundle.putString("url", url);
                bundle.putInt("type", 1);
                startIntent(WebX5Act.class, bundle);
            } else startIntent(LoginAct.class);
        }

        /**
         * 跳转积分记录界面
         **/
        @JavascriptInterface
        public void jump_record_score(String json) {
            // Same pattern as jump_record_wmoney, using the score URL and the my_integral title.
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin()) {
                String url = person.getScore_url();
                Bundle bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.my_integral));
                bundle.putString("url", url);
                bundle.putInt("type", 1);
                startIntent(WebX5Act.class, bundle);
            } else startIntent(LoginAct.class);
        }

        /**
         * 跳转我的余额界面
         **/
        @JavascriptInterface
        public void jump_record_money(String json) {
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin()) {
                startIntent(MyBalanceAct.class);
            } else startIntent(LoginAct.class);
        }

        /**
         * 跳转到我的中奖记录界面
         **/
        @JavascriptInterface
        public void jump_record_winner(String json) {
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin()) {
                startIntent(WinRecordAct.class);
            } else startIntent(LoginAct.class);
        }

        /**
         * 跳转到夺宝详情
         **/
        @JavascriptInterface
        public void record_yungou_detail_all(String uid, String id, String nickname) {
            // A logged-in user with an id and no nickname gets the id only. An id plus a nickname
            // opens the details with id, uid and nickname whether or not anyone is logged in.
            // Everything else, e.g. logged out with id "9" and an empty nickname, opens LoginAct.
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin() && !TextUtils.isEmpty(id) && TextUtils.isEmpty(nickname)) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                startIntent(IndianaDetailsAct.class, bundle);
            } else if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(nickname)) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("uid", uid);
                bundle.putString("nickname", nickname);
                startIntent(IndianaDetailsAct.class, bundle);
            } else startIntent(LoginAct.class);
        }

        /**
         * 跳转到晒单界面
         *
         * @param type
         **/
        @JavascriptInterface
        public void record_miaoshao_show(int type) {
            // Type 1 opens the list plainly and type 2 adds status "1"; any other value does
            // nothing for a logged-in user.
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin()) {
                if (1 == type) {
                    startIntent(MyBaskSingleAct.class);
                } else if (2 == type) {
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "1");
                    startIntent(MyBaskSingleAct.class, bundle);
                }
            } else startIntent(LoginAct.class);
        }

        /**
         * 跳转晒单发现界面
         **/
        @JavascriptInterface
        public void jump_miaoshao_show(String json) {
            // Message 5 selects tab 1 with sub-tab 2.
            handler.sendEmptyMessage(5);
        }

        /**
         * 充值记录 进入充值记录界面
         **/
        @JavascriptInterface
        public void jump_record_charge(String json) {
            // An empty recharge URL returns silently; otherwise the record opens as type 4, so its
            // links open further instances.
            Person person = MyApplication.getAppInstance().getCurPerson();
            if (person.islogin()) {
                String url = person.getRecharge_url();
                if (TextUtils.isEmpty(url)) return;
                Bundle bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.recharge_record));
                bundle.putString("url", url);
                bundle.putInt("type", 4);
                startIntent(WebX5Act.class, bundle);
            } else startIntent(LoginAct.class);
        }

        /**
         * 选择优惠券
         *
         * @param id
         *            优惠券id
         */
        @JavascriptInterface
        public void choose_coupons(int id, String title, String url, int money) {
            // Hands the chosen coupon back to the caller as result code 121, then closes this
            // page.
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putString("coupons_content", title);
            bundle.putString("url", url);
            bundle.putInt("coupons_money", money);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(121, intent);
            finish();
        }

        /**
         * 复制到剪贴板
         **/
        @JavascriptInterface
        public void copy_clipboard(String json) {
            // Uses android.text.ClipboardManager; setText replaces whatever the clipboard held.
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(json);
            MainThreadToast.showToastRes(R.string.copy_success);
        }

        /**
         * 收货地址提交
         *
         * @param id 订单的ID
         */
        @JavascriptInterface
        public void set_address_success(int id) {
            // Only records the id; from now on back returns a result to the caller instead of
            // stepping through history.
            mID = id;
        }

        /**
         * 设置订单状态
         *
         * @param id     订单的ID
         * @param status 订单状态
         */
        @JavascriptInterface
        public void set_order_status(int id, String status) {
            // Both values are read later by the back handling, with status added only when
            // non-empty.
            mID = id;
            mStatus = status;
        }
    }

    /**
     * 提供给网页调用的类
     */
    public class ScriptInterface {
        /**
         * Holds the pay_type extra, not the page type; it shadows the activity's mType inside this
         * class.
         */
        private int mType = 0;

        public ScriptInterface(int type) {
            this.mType = type;
        }


        /**
         * 支付页面回调
         */
        @JavascriptInterface
        public void callback(String application_id, String id) {
            // Both arguments are ignored. pay_type 1 returns result 201 with recharge_id, or an
            // empty string when there is none, and finishes; pay_type 2 sends handler code 10; any
            // other value does nothing.
            switch (mType) {
                case 1:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(recharge_id)) bundle.putString("recharge_id", recharge_id);
                    else bundle.putString("recharge_id", "");
                    intent.putExtras(bundle);
                    setResult(201, intent);
                    finish();
                    break;
                case 2:
                    handler.sendEmptyMessage(10);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Matches each comma-separated picurl entry against the comma-separated local paths stored
     * under "path", then sends every existing match in one SEND_MULTIPLE intent to an explicit
     * component in package com.tencent.mm. It returns early when either list is empty, and shows a
     * toast when no file exists.
     */
    private void shareMultiplePictureToTimeLine(String title, String picurl) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title))
            text.append(title);
        String text2 = text.toString();
        String path = MyApplication.get("path", "");
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(picurl)) return;
        // Example: picurl "a.jpg,b.jpg" with stored path "/x/a.jpg,/y/c.jpg" gives files
        // [/x/a.jpg, null], so only one Uri is sent.
        String[] strings = picurl.split(",");
        int size = strings.length;
        String[] picPaths = path.split(",");
        File files[];
        String picpath;
        if (size == 1) {
            files = new File[1];
            picpath = comparePath(picPaths, strings[0]);
            if (!TextUtils.isEmpty(picpath))
                files[0] = new File(picpath);
        } else {
            files = new File[size];
            for (int j = 0; j < size; j++) {
                picpath = comparePath(picPaths, strings[j]);
                if (!TextUtils.isEmpty(picpath))
                    files[j] = new File(picpath);
            }
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.setType("image/*");
        // text is the StringBuilder; an empty or null title leaves the description extra out.
        if (!TextUtils.isEmpty(text))
            intent.putExtra("Kdescription", text2);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (File f : files) {
            // 未找到本地图片的位置为空
            if (f != null && f.exists()) {
                imageUris.add(Uri.fromFile(f));
            }
        }
        // Stops here when none of the matched files exists on disk.
        if (imageUris.size() == 0) {
            MainThreadToast.showToastText("请等待图片加载完成!");
            return;
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        try {
            startActivity(intent);
            // Five seconds after the send starts, the page gets mShare_url or its share_success()
            // call; onDestroy removes this runnable if the activity goes first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(mShare_url))
                        mWebView.loadUrl(mShare_url);
                    else if (mWebView != null)
                        mWebView.loadUrl("javascript:share_success()");
                }
            }, 5000);
        } catch (ActivityNotFoundException e) {
            // Thrown when the explicit target component cannot be found.
            MainThreadToast.showToastRes(R.string.wechat_not_installed);
        }
    }

    /**
     * Returns the first non-empty path ending with pic, or null; the match is by suffix only, e.g.
     * "a.jpg" matches "/d/a.jpg" and also "/d/ba.jpg", whichever comes first.
     */
    private String comparePath(String[] paths, String pic) {
        int length = paths.length;
        String result = null;
        String pa;
        for (int i = 0; i < length; i++) {
            pa = paths[i];
            if (!TextUtils.isEmpty(pa) && pa.endsWith(pic)) {
                result = pa;
                break;
            }
        }
        return result;
    }

    /**
     * 跳转至指定的URL
     *
     * @param url
     */
    private void startIntent(String url) {
        // Opens a new instance as type 7 titled recharge_record; an empty URL does nothing.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent();
        intent.setClass(WebX5Act.this, WebX5Act.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", MyApplication.string(R.string.recharge_record));
        bundle.putString("url", url);
        bundle.putInt("type", 7);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Despite its name this is a chrome client. It is used directly by types 0–3 and 8, and as the
     * base of the type 4 and 5 clients.
     */
    class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                mProgressBar.setProgress(100);
            } else {
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //  在js中调用window.alert函数，此函数会调用到这，然后拿到message内容，此处是alert中的内容
            MainThreadToast.showToastText(message);
            // Confirming lets the page's script continue, and returning true stops the default
            // alert dialog, so the message appears only as a toast.
            result.confirm();
            return true;
        }

    }

    /**
     * 分享
     */
    private void doShare(SHARE_MEDIA share_meida) {
        // Runs on the main looper. mShare must already be set, which share_info does before
        // calling dealWithShare. A null listener, as after onDestroy, skips the share.
        mHandler.post(new Runnable() {
            public void run() {
                if (mShareListener != null) {
                    mShare.share(share_meida, mShareListener);
                }
            }
        });
    }

    /**
     * 处理分享
     */
    private void dealWithShare(SHARE_MEDIA share_meida, String pkgName) {
        // Shares only when the target package is installed; otherwise it shows a toast for the two
        // known packages and does nothing for any other.
        if (AppUtils.isPackageInstalled(pkgName)) {
            doShare(share_meida);
        } else if ("com.tencent.mm".equalsIgnoreCase(pkgName))
            MainThreadToast.showToastRes(R.string.wechat_not_installed);
        else if ("com.tencent.mobileqq".equalsIgnoreCase(pkgName))
            MainThreadToast.showToastRes(R.string.qq_not_installed);
    }

    /**
     * Prevents opening the chat twice; onResume clears it.
     */
    private boolean is_startChat = false;

    /**
     * 开始聊天跳转界面
     */
    private void startChat() {
        // The user's avatar is used when logged in, otherwise a fixed default image; the flag is
        // set before opening, so repeated page calls are ignored until the next resume.
        if (!is_startChat && is_contact) {
            is_startChat = true;
            String nickname = "客服";
            Person person = Person.getCurPerson();
            String load_url;
            if (person.islogin())
                load_url = person.getAvatar128();
            else
                load_url = "http://www.demoshop.example/Uploads/Avatar/kefu.png";
            KefuApi.openProductChatActivity(this, "belneto", nickname, AppUtils.getSystemInfo(), true,
                    5, "http://www.demoshop.example/Uploads/Avatar/kefu.png", load_url, false, true, null);

        }
    }


}
