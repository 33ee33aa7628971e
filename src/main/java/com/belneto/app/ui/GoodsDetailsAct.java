/*
 * Shows a product web page in a WebView built at runtime, with back, forward and reload controls,
 * a like button and a share popup. setView reads the launching intent's extras: "url" is loaded,
 * "name" becomes the title, and "id", "img", "price", "preprice" and "is_like" fill the share text
 * and the initial like state. Liking goes through ServerApi with two ApiCallback fields that
 * recolour the heart icon and its label. After every page load, WebClient refreshes the navigation
 * arrows and injects a script that hides a bottom banner. onDestroy detaches and destroys the
 * WebView.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.ShareInDialog;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils2;

import org.json.JSONObject;

/**
 * 商品详情
 */
@SuppressLint("NewApi")
public class GoodsDetailsAct extends BaseActivity {

    /**
     * Injected views are null until ButterKnife.bind runs in initView, so setView and setListener
     * depend on initView having run first.
     */
    @Bind(R.id.ll_goods_details_content)
    LinearLayout mll_content;
    @Bind(R.id.iv_goods_details_praise)
    ImageView miv_praise;
    @Bind(R.id.iv_goods_details_forward)
    ImageButton miv_forward;
    @Bind(R.id.ll_goods_details_praise)
    LinearLayout mll_praise;
    @Bind(R.id.tv_goods_details_praise)
    TextView mtv_praise;

    @Bind(R.id.iv_goods_details_back)
    ImageButton miv_back;
    @Bind(R.id.ll_goods_details_share)
    LinearLayout mll_share;
    @Bind(R.id.bt_base_top_back)
    ImageView mbt_back;
    @Bind(R.id.bt_base_top_load)
    Button mbt_refresh;
    @Bind(R.id.pb_goods_details_progress)
    ProgressBar mpb_progress;

    /**
     * Created only in initWebView, which runs only when the intent carries extras. It is set back
     * to null in onDestroy, which is why every use checks for null.
     */
    WebView mWebView;

    /**
     * The share fields are filled only when the extras contain "id" and otherwise stay null.
     */
    private String mShare_url;
    private String mShare_des;
    private String mShare_img;
    /**
     * Parsed product id sent to likeProduct and likeShow. It becomes 0 when "id" is not an
     * integer, e.g. "12a" gives 0.
     */
    private int mId;
    //分享弹窗
    private ThirdSharePopupWindow mPop;


    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here is the same string resource passed to onPageEnd in onPause, so
        // analytics can pair the start and end of the page.
        MobclickAgent.onPageStart(MyApplication.string(R.string.goods_details));
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MyApplication.string(R.string.goods_details));
        MobclickAgent.onPause(this);
        // Both like callbacks receive onCancelled on every pause, not only when the activity is
        // destroyed. They are field instances reused for later requests.
        mHandler_praise.onCancelled();
        mHandler_check.onCancelled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is first removed from the container it was added to in initWebView, then
            // stopped, cleared and destroyed. Nulling it makes the later null checks skip it.
            mll_content.removeAllViews();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Config.dialog is a static field set in setView to a dialog built with this activity.
        // Clearing it drops that reference once the activity is gone.
        Config.dialog = null;
    }

    /**
     * 物理返回键：网页可后退则后退，否则关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is always consumed by returning true, whether it steps back in the page history or
        // finishes the activity, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        // The layout must be set before binding, or findRequiredView would not find the ids.
        setContentView(R.layout.activity_goods_details);
        ButterKnife.bind(this);
    }

    @Override
    public void setView() {
        // The refresh button is shown even when there are no extras, in which case there is no
        // WebView and the click does nothing.
        mbt_refresh.setVisibility(View.VISIBLE);
        setActivityName(GoodsDetailsAct.class.getSimpleName());
        Bundle data = getIntent().getExtras();
        // Without extras the screen keeps its empty layout: no title, no WebView, no share info,
        // and the like and share views keep their default visibility.
        if (data != null) {
            String name = data.getString("name");
            initBar();
            setTopTitle(name);
            initWebView();
            String url = data.getString("url");
            mWebView.loadUrl(url);
            // Runs after initWebView, but it touches only the like and share views and fields, not
            // the WebView.
            setShareInfo(data, name);
            Config.dialog = new ShareInDialog(GoodsDetailsAct.this);
            // Nothing in this class sets Config.isloadUrl back to false.
            Config.isloadUrl = true;
        }
    }

    /**
     * 初始化webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The bar is determinate over 0..100, matching the percentage that
        // WebViewChromeClient.onProgressChanged reports.
        mpb_progress.setIndeterminate(false);
        mpb_progress.setMax(100);
        mpb_progress.setProgress(0);
        // The WebView fills mll_content. Because it is added in code, onDestroy must remove it
        // from that container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView = new WebView(GoodsDetailsAct.this);
        mll_content.addView(mWebView, params);
        // From API 19 up, pages render on a hardware layer with automatic image loading. Older
        // versions use a software layer and do not load images automatically.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebClient());
        mWebView.setWebChromeClient(new WebViewChromeClient());
        WebSettings webSetting = mWebView.getSettings();
        String ua = webSetting.getUserAgentString();
        // Appends "; Shopapp_android/<v_name>" to the default user agent, so every request from
        // this WebView carries the app's version name.
        String str = "; Shopapp_android/" + MyApplication.string(R.string.v_name);
        webSetting.setUserAgentString(ua + str);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes each load, including the refresh button's reload, fetch from the
        // network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 设置分享的信息
     */
    private void setShareInfo(Bundle data, String title) {
        // Without "id", the like and share layouts become INVISIBLE, which keeps their space. The
        // share fields stay null and mId stays 0.
        if (!data.containsKey("id")) {
            mll_praise.setVisibility(View.INVISIBLE);
            mll_share.setVisibility(View.INVISIBLE);
        } else {
            // Placeholders @id@, @title@, @preprice@ and @price@ are substituted below. Each one
            // except @id@ is replaced only when its extra is non-empty, so an empty price leaves
            // "@price@" literally in the share text. For example, price "9.9" with preprice "¥"
            // turns "@preprice@@price@" into "¥9.9".
            mShare_url = "http://www.shopapp.example/index.php?s=/item/index/info/id/@id@";
            mShare_des = "我在Shopapp看中了 @title@，@preprice@@price@还包邮。赶紧和我一起来抢购吧,晚了就没机会了哦";
            mShare_img = data.getString("img");
            String id = data.getString("id");
            try {
                // Any parse failure falls back to 0.
                mId = Integer.parseInt(id);
            } catch (Exception e) {
                mId = 0;
            }
            mShare_url = mShare_url.replace("@id@", id);

            if (!TextUtils.isEmpty(title)) {
                mShare_des = mShare_des.replace("@title@", title);
            }
            String preprice = data.getString("preprice");
            if (!TextUtils.isEmpty(preprice)) {
                mShare_des = mShare_des.replace("@preprice@", preprice);
            }
            String price = data.getString("price");
            if (!TextUtils.isEmpty(price)) {
                mShare_des = mShare_des.replace("@price@", price);
            }
            // For a logged-in user, the "is_like" extra sets the icon at once. likeProduct then
            // asks the server, and mHandler_check overwrites the icon with its answer. Logged-out
            // users keep the layout's default icon.
            if (Person.isLogin()) {
                if (data.getBoolean("is_like")) {
                    miv_praise.setImageBitmap(AppUtils2.decodeResource(R.drawable.goods_presslike));
                    mtv_praise.setTextColor(getResources().getColor(
                            R.color.tab_red1));
                } else {
                    miv_praise.setImageBitmap(AppUtils2.decodeResource(R.drawable.like));
                    mtv_praise.setTextColor(getResources().getColor(
                            R.color.my_lightgray3));
                }
                ServerApi.likeProduct(mId, mHandler_check);
            }
        }
    }

    @Override
    public void setListener() {
        // All six views share the inherited onClick listener, which dispatches here to Click by
        // view id.
        mbt_back.setOnClickListener(onClick);
        mbt_refresh.setOnClickListener(onClick);
        miv_back.setOnClickListener(onClick);
        miv_forward.setOnClickListener(onClick);
        mll_praise.setOnClickListener(onClick);
        mll_share.setOnClickListener(onClick);
    }

    @Override
    public void Click(View v) {
        switch (v.getId()) {
            // These buttons only move through the WebView history and do nothing when there is
            // none. The hardware back key instead finishes the activity in that case.
            case R.id.iv_goods_details_back:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.iv_goods_details_forward:
                if (mWebView != null && mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                break;
            case R.id.ll_goods_details_praise:
                // A logged-out user gets a toast and no request is sent.
                if (Person.isLogin()) {
                    ServerApi.likeShow(mId, mHandler_praise);
                } else {
                    MainThreadToast.showToastRes(R.string.no_login);
                }
                break;
            case R.id.ll_goods_details_share:
                // The popup is created once and reused. Each show passes the current share fields,
                // which are null when "id" was absent; the share layout is invisible in that case.
                if (mPop == null) {
                    mPop = new ThirdSharePopupWindow(GoodsDetailsAct.this);
                }
                mPop.showShareInfo(null, mShare_url, mShare_img, mShare_des);
                break;
            // The top-bar back button finishes the activity regardless of page history.
            case R.id.bt_base_top_back: {
                finish();
                break;
            }
            case R.id.bt_base_top_load:
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;
        }
    }

    // Webview Client
    private class WebClient extends WebViewClient {
        /**
         * The arrow icons are recomputed after every finished page: red or "can" when history
         * exists in that direction, grey or plain otherwise.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebView != null) {
                if (mWebView.canGoBack()) {
                    miv_back.setImageResource(R.drawable.back_red);
                } else {
                    miv_back.setImageResource(R.drawable.back_gray);
                }
                if (mWebView.canGoForward()) {
                    miv_forward.setImageResource(R.drawable.forward_can);
                } else {
                    miv_forward.setImageResource(R.drawable.forward);
                }
                // Appends a script that defines checkTip and first runs it after 300 ms. checkTip
                // hides every DIV with class mui-bottom-smart-banner. If none is found and the
                // last DIV's HTML contains '立即查看' after its first character, it clicks the element
                // whose id is that DIV's id plus "-close". It retries every 200 ms until something
                // is found or 50 passes have run, roughly 300 + 49 × 200 ms ≈ 10 s. While the page
                // has no DIVs at all, it retries without checking that limit.
                mWebView.loadUrl("javascript:" + "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" + "script.text = \""
                        + "var loopCnt=0;"
                        + "function checkTip(){"
                        + "var isFind = 0;"
                        + "loopCnt++;"
                        + "var tags=document.getElementsByTagName('DIV');"
                        + "if(tags.length == 0){"
                        + "setTimeout('checkTip()',200);return;"
                        + "}"
                        + "for(var i=0;i < tags.length; i++){"
                        + "   if(tags[i].className == 'mui-bottom-smart-banner'){"
                        + "       isFind = 1;"
                        + "       tags[i].style.display='none';"
                        + "   }"
                        + "}"
                        + "if(isFind == 0 && tags[tags.length-1].innerHTML.indexOf('立即查看') > 0){"
                        + "var tagId = tags[tags.length-1].id;"
                        + "isFind=1;"
                        + "var ev = document.createEvent('MouseEvents');"
                        + "ev.initMouseEvent('click', true, true, window, 1, 0, 0, 0, 0, false, false, false, false, 0, null); "
                        + "   document.getElementById(tagId+'-close').dispatchEvent(ev);"
                        + "}"
                        + "if(isFind == 0 && loopCnt < 50){"
                        + "setTimeout('checkTip()',200);"
                        + "}"
                        + "}"
                        + "\";"
                        + "document.getElementsByTagName('head')[0].appendChild(script);"
                        + "setTimeout('checkTip()',300);");
            }
        }
    }

    private class WebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar only tracks the percentage; nothing here hides it when loading completes.
            if (newProgress == 100) {
                mpb_progress.setProgress(100);
            } else {
                mpb_progress.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // JavaScript alerts are shown as toasts. confirm() lets the page's script continue,
            // and returning true suppresses the default alert dialog.
            MainThreadToast.showToastText(message);
            result.confirm();
            return true;
        }
    }

    /**
     * 关注状态返回
     */
    ApiCallback<String> mHandler_check = new ApiCallback<String>(GoodsDetailsAct.this) {

        @Override
        public void onResult(HttpResponse data) {
            // On success the response data is parsed as JSON. An "is_like" of "1" shows the liked
            // icon and red label, and any other value, including a missing key, shows the unliked
            // look. An unsuccessful status or a parse error leaves the icon unchanged.
            if (data.status.succeed) {
                try {
                    JSONObject obj = new JSONObject(data.data);
                    if ("1".equalsIgnoreCase(obj.optString("is_like"))) {
                        miv_praise.setImageBitmap(AppUtils2.decodeResource(R.drawable.goods_presslike));
                        mtv_praise.setTextColor(GoodsDetailsAct.this.getResources().getColor(
                                R.color.tab_red1));
                    } else {
                        miv_praise.setImageBitmap(AppUtils2.decodeResource(R.drawable.like));
                        mtv_praise.setTextColor(GoodsDetailsAct.this.getResources().getColor(
                                R.color.my_lightgray3));
                    }
                } catch (Exception e) {
                }
            }
        }

    };

    /**
     * 点赞结果返回
     */
    ApiCallback<String> mHandler_praise = new ApiCallback<String>(GoodsDetailsAct.this) {

        @Override
        public void onResult(HttpResponse data) {
            // A successful like always shows the liked state, whatever the body holds, and toasts
            // successDesc only when it is non-empty. This handler never switches the icon back to
            // unliked. A server-side failure toasts errorDesc instead.
            if (data.status.succeed) {
                try {
                    JSONObject obj = new JSONObject(data.data);
                    miv_praise.setImageBitmap(AppUtils2.decodeResource(R.drawable.goods_presslike));
                    mtv_praise.setTextColor(MyApplication.sResource.getColor(
                            R.color.tab_red1));
                    String desc = obj.optString("successDesc");
                    if (!TextUtils.isEmpty(desc)) {
                        MainThreadToast.showToastText(desc);
                    }
                } catch (Exception e) {
                }
            } else {
                MainThreadToast.showToastText(data.status.errorDesc);
            }
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            // Reached when the request itself fails rather than returning a status. It shows a
            // fixed string resource.
            MainThreadToast.showToastRes(R.string.praise_fail);
        }
    };
}
