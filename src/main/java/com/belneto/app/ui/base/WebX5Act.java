/*
 * Hosts a web page inside an X5 WebView and bridges it to native screens, sharing, dialing,
 * clipboard and recharge results. setView runs initWebView to build and configure the WebView,
 * then setWebView to read the intent extras, load the url and attach one of two bridge objects
 * under the name "app". Page scripts call the bridge, which either starts activities directly or
 * posts work to mHandler so tab switches and popups run on the activity's thread. doBack, the
 * bridge and ScriptInterface hand results back to the caller through setResult codes. Several
 * fields are shared between lifecycle methods, the share listener and the bridge.
 */
package com.belneto.app.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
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
import com.belneto.app.ui.IndianaDetailsAct;
import com.belneto.app.ui.LoginAct;
import com.belneto.app.ui.MainTabAct;
import com.belneto.app.ui.MyBalanceAct;
import com.belneto.app.ui.MyBaskSingleAct;
import com.belneto.app.ui.PrizeDetailAct;
import com.rensafen.belneto.activity.RechargeAct;
import com.belneto.app.ui.SecRecordAct;
import com.belneto.app.ui.WinRecordAct;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.AppUtils2;

@SuppressLint("NewApi")
public class WebX5Act extends BaseActivity {

    /**
     * Views bound by ButterKnife in initView; they stay null until that bind has run, so setView
     * must follow initView.
     */
    @Bind(R.id.tv_base_top_title)
    TextView mtv_title;

    @Bind(R.id.bt_base_top_back)
    ImageView mbt_back;

    @Bind(R.id.bt_base_top_right)
    Button mbt_right;

    @Bind(R.id.ll_webview_content)
    LinearLayout mll_content;

    @Bind(R.id.pb_webview_progress)
    ProgressBar mProgressBar;

    @Bind(R.id.bt_base_top_load)
    Button mbt_refresh;

    @Bind(R.id.iv_base_top_right_red)
    ImageView miv_red;

    /**
     * Built in code rather than bound, so it exists only after initWebView; onDestroy sets it back
     * to null, which onPageFinished checks.
     */
    WebView mWebView;

    private String mUrl, mButton_url;

    /**
     * -1 means no record id was passed or reported by the page; doBack then navigates web history
     * instead of returning a result.
     */
    private int mID = -1;

    /**
     * Status string reported by the page through set_order_status; it is added to the back result
     * only when non-empty.
     */
    private String mStatus;

    /**
     * Read from the extras only when an id is present; mstatus selects which result code doBack
     * sends.
     */
    private int mstatus, mPosition;

    ShareHelper mShare;

    /**
     * False until the first onResume, so the reload hook in onResume is skipped on the initial
     * show and runs only on later returns.
     */
    private boolean is_refresh = false;

    /**
     * recharge_id picks the bridge type in setWebView and drives the recharge-success branch of
     * the handler; mShare_url, when set, replaces the page callback after a successful share.
     */
    String recharge_id, mShare_url;

    ThirdSharePopupWindow mThirdSharePop;

    /**
     * Checked by the share listener so a share result only touches the WebView while this activity
     * is alive; only onDestroy clears it.
     */
    boolean is_top = true;

    @Override
    protected void onResume() {
        super.onResume();
        // On returns after the first resume, asks the page to refresh itself by calling its
        // app_load function, guarded in script so pages without it raise no error.
        if (is_refresh) {
            boolean isTop = AppUtils2.isTopActivity(WebX5Act.class
                    .getName());
            if (isTop) {
                mWebView.loadUrl("javascript:if(app_load != undefined && typeof(app_load)=='function'){app_load();}");
            }
        } else {
            is_refresh = true;
        }
        is_top = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the share popup from outliving the visible activity.
        if (mThirdSharePop != null) {
            mThirdSharePop.dismiss();
        }
        if (mHandler != null) {
            // Drops every pending runnable and message, so a tab switch or share posted just
            // before pause never runs.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        is_top = false;
        // The view is detached from its container and the "app" bridge removed before destroy,
        // releasing the page's hold on this activity.
        if (mWebView != null) {
            mll_content.removeAllViews();
            mWebView.stopLoading();
            mWebView.removeJavascriptInterface("app");
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Clears the static share dialog set in initWebView, so the shared config no longer
        // references this activity.
        Config.dialog = null;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

    }

    @Override
    public void setView() {
        setActivityName(WebX5Act.class.getSimpleName());
        // Order matters: setWebView loads the url into the WebView that initWebView creates.
        initWebView();
        setWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    private void initWebView() {
        // 显示进度
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        mWebView = new WebView(WebX5Act.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        mll_content.addView(mWebView, params);

        // 异步加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebClient());
        mWebView.setWebChromeClient(new WebViewChromeClient());

        WebSettings setting = mWebView.getSettings();
        //设置UA
        String ua = setting.getUserAgentString();
        // Appends an app marker and the version name to the stock user agent so served pages can
        // tell they run inside this app.
        setting.setUserAgentString(ua + "; Belneto_android/"
                + MyApplication.string(R.string.v_name));
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");// 设置默认编码
        // Every load bypasses the cache, so pages always reflect current server data.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Static share-library settings; the dialog is released again in onDestroy.
        Config.dialog = new ShareInDialog(this);
        Config.isloadUrl = true;
    }

    private void setWebView() {
        // All inputs come from extras: name, id, status, position, url, recharge_id, share_url,
        // pay_type and the button keys; with no extras nothing is loaded.
        Bundle bundel = getIntent().getExtras();
        if (bundel != null) {
            String title = bundel.getString("name");
            if (!TextUtils.isEmpty(title)) {
                mtv_title.setText(title);
            }
            setWinButton(bundel);
            mID = bundel.getInt("id", -1);
            // status and position are meaningful only together with an id, and default to 0 when
            // absent.
            if (-1 != mID) {
                mstatus = bundel.getInt("status");
                mPosition = bundel.getInt("position");
            }
            mUrl = bundel.getString("url");
            recharge_id = bundel.getString("recharge_id");
            mShare_url = bundel.getString("share_url");
            mWebView.loadUrl(mUrl);
            // Pages opened for a recharge get the ScriptInterface bridge built with the pay_type
            // extra; all others get the full JavaScriptInterface. Both use the name "app" that
            // onDestroy removes.
            if (TextUtils.isEmpty(recharge_id)) {
                mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
            } else {
                int type = bundel.getInt("pay_type");
                mWebView.addJavascriptInterface(new ScriptInterface(type), "app");
            }

        }
    }

    private void setWinButton(Bundle bundel) {
        mButton_url = bundel.getString("button_url");
        String button_title = bundel.getString("button_title");
        // The right button appears only when both button_title and button_url are non-empty; it
        // then replaces the refresh button, and is_win toggles the red dot beside it.
        if (!TextUtils.isEmpty(button_title) && !TextUtils.isEmpty(mButton_url)) {
            boolean is_win = bundel.getBoolean("is_win");
            mbt_right.setVisibility(View.VISIBLE);
            mbt_right.setText(button_title);
            mbt_right.setTextColor(Color.parseColor("#F9285E"));
            mbt_right.setBackgroundResource(R.drawable.selector_action_right);
            mbt_refresh.setVisibility(View.GONE);
            if (is_win) {
                miv_red.setVisibility(View.VISIBLE);
            } else {
                miv_red.setVisibility(View.GONE);
            }
        } else {
            // Without a complete button pair the refresh button is shown instead.
            mbt_refresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        mbt_back.setOnClickListener(onClick);
        mbt_right.setOnClickListener(onClick);
        mbt_refresh.setOnClickListener(onClick);
    }

    @Override
    public void Click(View arg0) {
        switch (arg0.getId()) {
            case R.id.bt_base_top_back: // 返回
                doBack();
                break;
            case R.id.bt_base_top_right:
                // Opens button_url in a fresh instance of this activity carrying only the url, so
                // that page's title comes from onReceivedTitle.
                if (!TextUtils.isEmpty(mButton_url)) {
                    Bundle bundel = new Bundle();
                    bundel.putString("url", mButton_url);
                    startIntent(WebX5Act.class, bundel);
                }
                break;
            case R.id.bt_base_top_load:
                mWebView.reload();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so doBack decides between web history, returning a result
        // and closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack() {
        // Web history is used only when no id is set; with an id the screen closes even if the
        // page could go back.
        if (mWebView.canGoBack() && -1 == mID) {
            mWebView.goBack();
        } else if (-1 != mID) {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putInt("id", mID);
            b.putInt("position", mPosition);
            if (!TextUtils.isEmpty(mStatus)) {
                b.putString("status", mStatus);
            }

            intent.putExtras(b);
            // Example: id 7, position 2, mstatus 0 returns code 103 with id 7 and position 2;
            // mstatus 1 returns 101; any other mstatus sets no result before finishing.
            if (mstatus == 0) {
                setResult(103, intent);
            } else if (1 == mstatus) {
                setResult(101, intent);
            }

            finish();
        } else {
            finish();
        }

    }

    /**
     * Receives the share library's outcome; only success is acted on, errors and cancels are
     * ignored.
     */
    UMShareListener mShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            if (is_top) {
                // After a successful share, loads mShare_url when it was supplied, otherwise calls
                // the page's share_success function.
                if (!TextUtils.isEmpty(mShare_url)) {
                    mWebView.loadUrl(mShare_url);
                } else {
                    mWebView.loadUrl("javascript:share_success()");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0) {
        }
    };

    private void doShare(final SHARE_MEDIA media) {

        // The share call is posted to mHandler so it runs on the thread that built the activity
        // rather than the bridge caller's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mShare.share(media, mShareListener);
            }
        });
    }


    /**
     * Shares only when the target package is installed, creating and initialising the helper on
     * first use; for a missing app a toast is shown only for the two packages tested below, and
     * other packages fail silently.
     */
    private void dealWithShare(SHARE_MEDIA platform, String packageName) {

        boolean installed = AppUtils.isPackageInstalled(packageName);
        if (installed) {
            if (mShare == null) {
                mShare = new ShareHelper(this);
                mShare.init();
            }
            doShare(platform);
        } else {
            if ("com.tencent.mm".equalsIgnoreCase(packageName)) {
                MainThreadToast.showToastRes(R.string.wechat_not_installed);
            } else if ("com.tencent.mobileqq".equalsIgnoreCase(packageName)) {
                MainThreadToast.showToastRes(R.string.qq_not_installed);
            }
        }

    }

    /**
     * Bridge exposed to page scripts as "app"; each annotated method is callable from JavaScript,
     * and navigation requests that change tabs go through mHandler messages.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void share_info(String title, String msg, String img_url, String url, String share_url, String to) {
            if (mShare == null) {
                mShare = new ShareHelper(WebX5Act.this);
            }
            // Content is stored before the platform is chosen, so doShare sends what the page just
            // supplied.
            mShare.setShareContent(share_url, msg, img_url, url);
            // Rewrites the callback url only when one was passed in, appending the share target;
            // example: extra "…/s" and to "qzone" give "…/s/share_type/qzone".
            if (!TextUtils.isEmpty(mShare_url)) {
                mShare_url = getIntent().getExtras().getString("share_url") + "/share_type/" + to;
            }
            // Maps the page's target string to a share platform; any other value stores the
            // content but shares nothing.
            if ("wechat_friend".equalsIgnoreCase(to)) {
                dealWithShare(SHARE_MEDIA.WEIXIN_CIRCLE, "com.tencent.mm");
            } else if ("wechat".equalsIgnoreCase(to)) {
                dealWithShare(SHARE_MEDIA.WEIXIN, "com.tencent.mm");
            } else if ("qzone".equalsIgnoreCase(to)) {
                dealWithShare(SHARE_MEDIA.QZONE, "com.tencent.mobileqq");
            }
        }

        @JavascriptInterface
        public void invite_share(String nouse, final String title, final String content, final String url, final String share_img) {
            // Posted because the popup must be created and shown on the activity's thread; the
            // popup is built once and reused.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mThirdSharePop == null) {
                        mThirdSharePop = new ThirdSharePopupWindow(WebX5Act.this);
                    }
                    mThirdSharePop.showShareInfo(nouse, url, share_img, content);

                }
            });

        }

        @JavascriptInterface
        public void close(String url) {
            finish();
        }

        @JavascriptInterface
        public void set_address_success(int id) {
            // Setting an id switches doBack to the result-returning path, so leaving the page
            // reports the id to the caller.
            mID = id;
        }

        @JavascriptInterface
        public void set_order_status(int id, String sid) {
            mID = id;
            mStatus = sid;
        }

        @JavascriptInterface
        public void recharge(String check) {
            if (Person.isLogin()) {
                int checkParam = 0;
                Bundle bundle = new Bundle();
                try {
                    // A non-numeric or null check value throws and leaves checkParam at 0;
                    // example: "3" sends 3, "abc" sends 0.
                    checkParam = Integer.valueOf(check);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putInt("check", checkParam);
                startIntent(RechargeAct.class, bundle);
            } else {
                startIntent(LoginAct.class);
            }
        }

        @JavascriptInterface
        public void yungoulist(String isyun) {
            // Message 1 is handled below as a switch to tab 1 of MainTabAct.
            mHandler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void openPhone(String phoneNumber) {
            try {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Opens the dialer pre-filled with the number rather than calling; an empty
                    // number does nothing and a launch failure is only logged.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void copy_clipboard(String msg) {
            // Uses the text-package ClipboardManager, which holds plain text only.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(msg);
            MainThreadToast.showToastRes(R.string.copy_success);
        }

        @JavascriptInterface
        public void openYgDetail(int ygID) {
            String id = "";
            try {
                // The int is passed on as a string extra "id" to PrizeDetailAct.
                id = String.valueOf(ygID);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(id)) {
                Intent mIntent = new Intent(WebX5Act.this, PrizeDetailAct.class);
                mIntent.putExtra("id", id);
                WebX5Act.this.startActivity(mIntent);
            }
        }

        @JavascriptInterface
        public void openQq(String qq) {
            try {
                // With a number, opens a chat intent built from it; with none, opens the help url
                // from resources. Failures such as no handling app are only logged.
                if (!TextUtils.isEmpty(qq)) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    String url = MyApplication.string(R.string.help_qq_url);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void choose_coupons(int couponsId, String couponsCode, String tyId, int disMoney) {
            // Returns the chosen coupon to the caller with code 121; tyId travels under the key
            // "url", so the caller must read it from there.
            Bundle bund = new Bundle();
            bund.putInt("id", couponsId);
            bund.putString("coupons_content", couponsCode);
            bund.putString("url", tyId);
            bund.putInt("coupons_money", disMoney);
            Intent mIntent = new Intent();
            mIntent.putExtras(bund);
            setResult(121, mIntent);
            finish();
        }

        @JavascriptInterface
        public void record_miaoshao_show(int type) {
            if (Person.isLogin()) {
                // Type 1 opens MyBaskSingleAct plainly, type 2 adds status "1"; any other type
                // does nothing for a logged-in user.
                if (1 == type) {
                    startIntent(MyBaskSingleAct.class);
                } else if (2 == type) {
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "1");
                    startIntent(MyBaskSingleAct.class, bundle);
                }

            } else {
                startIntent(LoginAct.class);
            }
        }

        @JavascriptInterface
        public void jump_miaoshao_show(String nouse) {
            // Message 5 selects tab 1 and its sub tab 2 before returning to MainTabAct.
            mHandler.sendEmptyMessage(5);
        }

        @JavascriptInterface
        public void record_yungou_detail_all(String uid, String record_id, String sid) {
            // Example: logged in, record "9", empty sid opens details with id only; any login
            // state with record "9" and sid "x" opens details with uid and nickname "x"; an empty
            // record id, or a logged-out user without sid, goes to login.
            if (Person.isLogin() && !TextUtils.isEmpty(record_id) && TextUtils.isEmpty(sid)) {
                Bundle bundle = new Bundle();
                bundle.putString("id", record_id);
                startIntent(IndianaDetailsAct.class, bundle);
            } else if (!TextUtils.isEmpty(record_id) && !TextUtils.isEmpty(sid)) {
                Bundle bundle = new Bundle();
                bundle.putString("id", record_id);
                bundle.putString("uid", uid);
                bundle.putString("nickname", sid);
                startIntent(IndianaDetailsAct.class, bundle);
            } else {
                startIntent(LoginAct.class);
            }
        }

        @JavascriptInterface
        public void jump_record_winner(String invite) {
            if (Person.isLogin()) {
                startIntent(WinRecordAct.class);
            } else {
                startIntent(LoginAct.class);
            }
        }

        @JavascriptInterface
        public void jump_record_money(String nouse) {
            if (Person.isLogin()) {
                startIntent(MyBalanceAct.class);
            } else {
                startIntent(LoginAct.class);
            }
        }

        @JavascriptInterface
        public void jump_record_score(String nouse) {
            /**
             * 可用积分
             * */
            Person curPerson = MyApplication.getAppInstance().getCurPerson();
            // The score page url comes from the current person and opens in a new instance titled
            // with the integral string.
            if (curPerson.islogin()) {
                String url = curPerson.getScore_url();
                Bundle bund = new Bundle();
                bund.putString("name", MyApplication.string(R.string.my_integral));
                bund.putString("url", url);
                startIntent(WebX5Act.class, bund);
            } else {
                startIntent(LoginAct.class);
            }
        }

        @JavascriptInterface
        public void jump_record_wmoney(String invite) {
            Person curPerson = MyApplication.getAppInstance().getCurPerson();
            if (curPerson.islogin()) {
                String url = curPerson.getWmoney_url();
                String name = MyApplication.string(R.string.my_wocoin);
                Bundle bund = new Bundle();
                bund.putString("name", name);
                bund.putString("url", url);
                startIntent(WebX5Act.class, bund);
            } else {
                startIntent(LoginAct.class);
            }
        }


        @JavascriptInterface
        public void jump_record_charge(String nouse) {
            Person curPerson = Person.getCurPerson();
            if (curPerson.islogin()) {
                String url = curPerson.getRecharge_url();
                // Nothing opens when the person has no recharge url; otherwise the new instance
                // also gets type 4.
                if (!TextUtils.isEmpty(url)) {
                    Bundle bund = new Bundle();
                    bund.putString("name", MyApplication.string(R.string.recharge_record));
                    bund.putString("url", url);
                    bund.putInt("type", 4);
                    startIntent(WebX5Act.class, bund);
                }
            } else {
                startIntent(LoginAct.class);
            }
        }

        @JavascriptInterface
        public void jump_index(String nouse) {
            // The jump_* methods below only send messages; handleMessage maps them to tabs, and
            // the mapping is not the message number (2 goes to tab 3, 3 to tab 4, 4 to tab 2).
            mHandler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void jump_buycar(String nouse) {
            mHandler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void jump_discovery(String nouse) {
            mHandler.sendEmptyMessage(4);
        }

        @JavascriptInterface
        public void jump_ucenter(String nouse) {
            mHandler.sendEmptyMessage(3);
        }

        @JavascriptInterface
        public void yungou_record_detail(String id) {
            if (Person.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                startIntent(IndianaDetailsAct.class, bundle);
            } else {
                startIntent(LoginAct.class);
            }
        }

        @JavascriptInterface
        public void yungou_record(String nouse) {
            if (Person.isLogin()) {
                startIntent(SecRecordAct.class);
            } else {
                startIntent(LoginAct.class);
            }
        }

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mManager.setCurrentTab(0);
                    // Each tab case sets the target tab on the activity manager first, then
                    // unwinds back to MainTabAct so it opens on that tab.
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 1:
                    mManager.setCurrentTab(1);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 2:
                    mManager.setCurrentTab(3);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 3:
                    mManager.setCurrentTab(4);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 4:
                    mManager.setCurrentTab(2);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 5:
                    mManager.setCurrentTab(1);
                    mManager.setSubTab(2);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
                    break;
                case 10:
                    Person curPerson = MyApplication.getAppInstance().getCurPerson();
                    // Message 10 comes from ScriptInterface type 2; without a recharge id only a
                    // success toast is shown, and either way this screen finishes.
                    if (TextUtils.isEmpty(recharge_id)) {
                        MainThreadToast.showToastRes(R.string.recharge_success);
                    } else {
                        String nameStr = String.format(MyApplication.string(R.string.user_format),
                                curPerson.getUid(), curPerson.getSid(), AppUtils.getMacAddress());
                        // The success url is the resource pattern built by HttpHelper and filled
                        // with recharge_id and a fixed channel string, then suffixed with the user
                        // string made from uid, sid and the MAC address.
                        String rechargeUrl = String.format(HttpHelper.buildUrl(MyApplication.string(R.string.recharge_success_url)), recharge_id, "jd");
                        StringBuilder sbuid = new StringBuilder(rechargeUrl);
                        sbuid.append(nameStr);
                        if (!TextUtils.isEmpty(sbuid.toString())) {
                            Bundle b = new Bundle();
                            b.putString("name", MyApplication.string(R.string.recharge_record));
                            b.putString("url", sbuid.toString());
                            startIntent(WebX5Act.class, b);
                        }
                    }
                    finish();
                    break;

            }
        }
    };

    /**
     * Reduced bridge used for recharge pages; mType is the pay_type extra and defaults to 0 when
     * absent, in which case callback does nothing.
     */
    private class ScriptInterface {
        private int mType = 0;

        public ScriptInterface(int type) {
            mType = type;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void callback(String app_id, String state) {
            // Type 1 returns code 201 with recharge_id, or an empty string when none; type 2
            // defers to handler message 10; the arguments are not read.
            switch (mType) {
                case 1:
                    Intent intent = new Intent();
                    Bundle b = new Bundle();

                    if (!TextUtils.isEmpty(recharge_id)) {
                        b.putString("recharge_id", recharge_id);
                    } else {
                        b.putString("recharge_id", "");
                    }

                    intent.putExtras(b);
                    setResult(201, intent);
                    finish();
                    break;
                case 2:

                    mHandler.sendEmptyMessage(10);

                    break;
            }
        }
    }

    private class WebViewChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Page titles overwrite the extra's name whenever the page supplies a non-empty one.
            if (!TextUtils.isEmpty(title)) {
                mtv_title.setText(title);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs 0 to 100, matching the bar's max set in initWebView.
            if (newProgress == 100) {
                mProgressBar.setProgress(100);
            } else {
                mProgressBar.setProgress(newProgress);
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            // Alerts become toasts; confirming at once lets the page script continue, and
            // returning true suppresses the WebView's own dialog.
            MainThreadToast.showToastText(message);
            result.confirm();
            return true;
        }
    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            if (mWebView != null) {
                // Turns image loading back on for devices where initWebView disabled it; on newer
                // devices it is already on.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The starting url and any url ending in "#isself" load in place (false); other site
            // urls open in a new instance of this activity; off-site urls go to an external viewer
            // without the app bridge.
            if (!TextUtils.isEmpty(url) && !url.equals(mUrl) && !url.endsWith("#isself")) {
                if (!HttpHelper.isSiteUrl(url)) {// 站外链接用浏览器打开，不带 app 接口
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                startIntent(WebX5Act.class, bundle);
                return true;
            }
            return false;
        }
    }

}
