/*
 * Shows a tracking web page for the id passed as the "aid" intent extra. jsonData sends a GET with
 * the current user's uid and sid and that aid, and on success loads the returned "url" into a
 * WebView. A looping animation acts as the loading indicator until the page passes half progress.
 * A failed or rejected request swaps the animation for a refresh panel, and clicking that panel
 * repeats the request.
 */
package com.rensafen.belneto.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 物流信息
 */
public class LogisticActivity extends Activity{
    private Button back;
    private TextView title;
    private WebView webView;
    private LinearLayout refresh;
    private ImageView iv_animation;
    private AnimationDrawable animationDrawable;
    /**
     * Sent with each request; it is null if the launching intent carried no such extra.
     */
    private String aid = null;
    private String uri = null;
    private String errorDesc = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_logistics_number);
        aid = getIntent().getStringExtra("aid");
        init();
        // The request is sent once at creation, and later attempts come only from the refresh
        // panel.
        jsonData();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, resetting the drawable and restarting its animation.
        iv_animation.setImageResource(R.drawable.img_animation);
        animationDrawable = (AnimationDrawable) iv_animation.getDrawable();
        animationDrawable.start();
    }
    private void init() {
        back = (Button) findViewById(R.id.bt_top_back);
        title = (TextView) findViewById(R.id.tv_top_title);
        webView = (WebView) findViewById(R.id.wv_logistics_web);
        refresh = (LinearLayout) findViewById(R.id.ll_common_promt_refresh);
        iv_animation = (ImageView) findViewById(R.id.iv_common_promt_animation);
        back.setOnClickListener(onClick);
        refresh.setOnClickListener(onClick);
        title.setText("物流信息");
        iv_animation.setVisibility(View.VISIBLE);
    }

    /**
     * 获取网络数据
     *
     */
    private void jsonData() {
        Map<String, Object> param = new HashMap<String, Object>();
        Map<String, Object> param1 = new HashMap<String, Object>();
        Person p = Person.getCurPerson(this);
        param1.put("uid", p.getUid());
        param1.put("sid", p.getSid());
        // The session credentials go as a nested map under "session", beside aid at the top level.
        param.put("session", param1);
        param.put("aid", aid);
        HttpFactory.doGet("http://www.shop.example/home/m?act=sec/deliverpage", param,new HttpResponseCallBack<String>(this) {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onResult(ResponseBean responseInfo) {
                if (responseInfo.getStatus().isSucceed()) {
                    Map<String, Object> map = JsonUtils.jsonToMap(responseInfo.getData());
                    // A successful response without a "url" changes nothing, so the animation
                    // stays visible and no refresh panel appears.
                    if (map != null && map.get("url") != null) {
                        uri = map.get("url").toString();
                        // Setting the platform WebViewClient keeps link navigation inside this
                        // WebView instead of handing it to another app, and the chrome client set
                        // next hides the animation.
                        webView.setWebViewClient(new android.webkit.WebViewClient());
                        webView.setWebChromeClient(new WebViewClient());
                        webView.loadUrl(uri);

                        final WebSettings settings = webView.getSettings();
                        settings.setJavaScriptEnabled(true);
                        settings.setDefaultTextEncodingName("utf-8");
                        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    }
                } else {
                    // A rejected request shows its error text in a toast and replaces the
                    // animation with the refresh panel.
                    errorDesc = responseInfo.getStatus().getErrorDesc();
                    iv_animation.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    MyToast.showText(LogisticActivity.this, errorDesc);
                }
            }

            @Override
            public void onFailure(HttpException e, String arg1) {
                // A network failure shows the refresh panel without a message.
                iv_animation.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
            }
        });

    }

    //控件点击事件
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_top_back:
                    finish();
                    break;
                case R.id.ll_common_promt_refresh://刷新
                    // The request is asynchronous, so the panel switch below takes effect before
                    // its result arrives.
                    jsonData();
                    iv_animation.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Despite its name this extends WebChromeClient, which reports page load progress.
     */
    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the animation once loading passes 50 percent (for example at 51), and later
            // calls never show it again.
            if (newProgress > 50) {
                iv_animation.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
