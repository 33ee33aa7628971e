/*
 * Shows a web page in a WebView built at run time and lets the page drive the app through a
 * JavaScript bridge named "app". setView reads the intent extras, loads the URL (type 7 excepted)
 * and hands the type to judgeType, which picks the progress bar and title bar buttons, the WebView
 * and chrome clients, and which bridge object is registered. Bridge calls open other activities,
 * start shares, or post what-codes to handler, which switches the main tab and returns to
 * MainTabAct. Share results go back to the page by loading mShare_url or calling share_success().
 * Back either steps through WebView history or finishes, returning the id that a page set through
 * the bridge.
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
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltetro.lib.api.KefuApi;
import com.rensafen.belneto.R;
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

/**
 * wap web view
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class WebAct extends BaseActivity {
	// Built in initWebView and set to null in onDestroy, so callbacks that can still run
	// afterwards check it for null.
	WebView mWebView;
	// mUrl is the start page from the "url" extra, and links equal to it stay in this view.
	// mShare_url is loaded after a successful share, and share_info rewrites it with a platform
	// suffix.
	String mUrl,mShare_url;
	TextView mtv_title;
	ProgressBar mProgressBar;
	private ImageView mbt_back;
	private Button mbt_right,mbt_refresh;
	private ImageView miv_red;
	// From the extras; in type 4 a non-empty button_title shows the right button, and tapping it
	// opens button_url in a new type-4 WebAct.
	private String button_url,button_title;
	// Only read in type 4, where it shows the red dot next to the right button.
	private boolean mIs_win;
	private LinearLayout mll_content;
	// Set by judgeType; back steps through WebView history only when this is between 2 and 6.
	private int  mType = 0;
	// False on the first onResume, so app_load() is only called on later resumes, not when the
	// page is first shown.
	private boolean is_refresh = false;
	// Set in onResume and cleared only in onDestroy; mShareListener acts on a share result only
	// while it is true.
	boolean is_onTop=false;
	// -1 means no page has reported an id. When set_order_status or set_address_success sets it,
	// back returns a result and finishes instead of going back in history.
	private int mID=-1;
	private String mStatus;
	// True when the extras contain "contact" (its value is ignored); it gates startChat and the
	// KefuApi disconnect in onDestroy.
	private boolean is_contact=false;
	/**充值成功充值ID**/
	String recharge_id;
	// Maps what-codes from the bridge to main tabs, and the mapping is not in order: 0→tab 0,
	// 1→tab 1, 2→tab 3, 3→tab 4, 4→tab 2, 5→tab 1 with sub-tab 2. Each case then returns to
	// MainTabAct; 10 handles a finished recharge.
	@SuppressLint("HandlerLeak") 
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mManager.setCurrentTab(0);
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
			case 5://秒杀晒单
				mManager.setCurrentTab(1);
				mManager.setSubTab(2);
				mManager.backToActivity(MainTabAct.class.getSimpleName());
				break;
			case 10:
				Person person=MyApplication.getAppInstance().getCurPerson();
				//充值成功，打开充值结果页
				if(!TextUtils.isEmpty(recharge_id)){
					String user_info=String.format(MyApplication.string(R.string.user_format), person.getUid(),person.getSid(),AppUtils.getMacAddress());
					String url=String.format(HttpHelper.buildUrl(MyApplication.string(R.string.recharge_success_url)),recharge_id,"jd");
					StringBuilder builder=new StringBuilder(url).append(user_info);
					startIntent(builder.toString());
				}else{
					MainThreadToast.showToastRes(R.string.recharge_success);
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
	// Created lazily in share_info and cleared by each mShareListener callback, so the next share
	// builds a new helper.
	ShareHelper mShare;
	// Main-looper handler for share runnables; onDestroy clears it so a pending 5 s runnable
	// cannot reach a destroyed WebView.
	private Handler mHandler=new Handler(Looper.getMainLooper());
	// Calls the page's app_load() only when it is defined, this is not the first resume, and this
	// activity is on top, e.g. after returning from a login screen.
	@Override
	protected void onResume() {
		super.onResume();
		if(is_refresh&&AppUtils2.isTopActivity(WebAct.class.getName())){
			mWebView.loadUrl("javascript:if(app_load != undefined && typeof(app_load)=='function'){app_load();}");
		}else{
			is_refresh=true;
		}
		is_onTop=true;
		// Reset so open_online_service can open the chat again after the user returns from it.
		is_startChat=false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The share popup is dismissed whenever the activity leaves the foreground.
		if(mThirdSharePop!=null)
			mThirdSharePop.dismiss();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		is_onTop=false;
		// Queued what-codes and delayed share runnables are dropped first, because both touch the
		// WebView destroyed below.
		if(handler!=null)
			handler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		if(mWebView!=null){
			// JavaScript is turned off and the view is detached from its container and stopped
			// before destroy(), so no script or load runs on a destroyed view.
			mWebView.getSettings().setJavaScriptEnabled(false);
			mll_content.removeAllViews();
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView=null;
		}
		if(is_contact){
			KefuApi.disconnect(this);
		}
		mShareListener=null;
		// Config.dialog is a static field set to a dialog bound to this activity in setView; it is
		// cleared here so it no longer refers to this activity.
		Config.dialog=null;
	}
	@Override
	public void initView() {
		// setView needs mll_content from here, since initWebView adds the WebView to it.
		setContentView(R.layout.activity_web_view);
		mbt_back=(ImageView)findViewById(R.id.bt_base_top_back);
		mtv_title=(TextView)findViewById(R.id.tv_base_top_title);
		mbt_right=(Button)findViewById(R.id.bt_base_top_right);
		miv_red=(ImageView)findViewById(R.id.iv_base_top_right_red);
		mbt_refresh=(Button)findViewById(R.id.bt_base_top_load);
		mProgressBar=(ProgressBar)findViewById(R.id.pb_web_view_progress);
		mll_content=(LinearLayout)findViewById(R.id.ll_web_content);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) 
	@Override
	public void setView() {
		// The WebView must exist before the extras are handled, because loadUrl and judgeType use
		// it. The user agent, JavaScript and cache settings further down are applied after that
		// first loadUrl call.
		initWebView();
		mProgressBar.setIndeterminate(false);
		mProgressBar.setMax(100);
		mProgressBar.setProgress(0);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mtv_title.setText(bundle.getString("name"));//标题
			mUrl = bundle.getString("url");	//URL         
			mShare_url=bundle.getString("share_url");
			button_title=bundle.getString("button_title");
			button_url=bundle.getString("button_url");
			mIs_win=bundle.getBoolean("is_win");
			recharge_id=bundle.getString("recharge_id");
			int type = bundle.getInt("type");
			// Type 7 skips the direct load because judgeType loads a local asset first and only
			// loads mUrl after it finishes.
			if(7!=type)
				mWebView.loadUrl(mUrl);
			judgeType(type);
			if(bundle.containsKey("contact")){
				is_contact=true;
				initChat();
			}
		}
		WebSettings settings = mWebView.getSettings();
		String ua = settings.getUserAgentString();
		// Appends "; Belneto_android/" and the version name string to the default user agent, so
		// site pages can detect the app.
		settings.setUserAgentString(ua+"; Belneto_android/"+MyApplication.string(R.string.v_name));
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// API 19 and up use a hardware layer, while older versions render in software.
		if(Build.VERSION.SDK_INT>=19)
			mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		else 
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		setActivityName(WebAct.class.getSimpleName());
		Config.dialog = new ShareInDialog(this);
		Config.isloadUrl=true;
	}
	// Drops any earlier KefuApi session and logs in by device id. For a logged-in user it then
	// logs in again with the uid plus "_belneto", e.g. uid 42 gives "42_belneto".
	private void initChat() {
		KefuApi.disconnect(this);
		KefuApi.loginWithOpenUdid(this);
		if(Person.isLogin()){
			KefuApi.loginWithUserId(Person.getCurPerson().getUid()+"_belneto", this);
		}
	}
	private void initWebView() {
		// -1 is MATCH_PARENT, so the WebView fills the container in both directions.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1, -1);
		mWebView=new WebView(this);
		mll_content.addView(mWebView,params);
		// Below API 19, images start off; each client's onPageFinished turns automatic image
		// loading on once a page has finished.
		if(Build.VERSION.SDK_INT>=19)
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		else 
			mWebView.getSettings().setLoadsImagesAutomatically(false);
	}

	@Override
	public void setListener() {
		this.mbt_back.setOnClickListener(onClick);
		mbt_right.setOnClickListener(onClick);
		mbt_refresh.setOnClickListener(onClick);
	}

	// Going back through history needs history, a type of 2–6 and no reported id; types 0, 1, 7, 8
	// and other values finish directly. The Click handler for the back button repeats this logic,
	// so the two must change together.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()&&mType>1&&mType<7&&-1==mID) {
				mWebView.goBack();
			} else {
				// A page has set mID: it is returned with position and mStatus, with result 103
				// when the "status" extra is 0 and 101 when it is 1. getInt gives 0 for a missing
				// key, so a missing status gives 103, and any other status finishes without a
				// result.
				if(-1!=mID){
					Bundle extras = getIntent().getExtras();
					if(extras != null){
						int status = extras.getInt("status");
						int position=extras.getInt("position");
						Intent in=new Intent();
						Bundle bundle=new Bundle();
						bundle.putInt("id", mID);
						bundle.putInt("position", position);
						if(!TextUtils.isEmpty(mStatus)){
							bundle.putString("status", mStatus);
						}
						in.putExtras(bundle);
						if(status == 0){
							setResult(103, in);
						}else if(1==status){
							setResult(101, in);
						}
					}
					finish();
				}else{
					finish();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			if (mWebView.canGoBack()&&mType>1&&mType<7&&-1==mID) {
				mWebView.goBack();
			} else {
				if(-1!=mID){
					Bundle extras = getIntent().getExtras();
					if(extras != null)
					{
						int position=extras.getInt("position");
						int status = extras.getInt("status");
						Intent in=new Intent();
						Bundle bundle=new Bundle();
						bundle.putInt("id", mID);
						bundle.putInt("position", position);
						if(!TextUtils.isEmpty(mStatus)){
							bundle.putString("status", mStatus);
						}
						in.putExtras(bundle);
						if(status == 0){
							setResult(103, in);
						}else if(1==status){
							setResult(101, in);
						}
					}
					finish();
				}else{
					finish();
				} 
			}
			break;
		case R.id.bt_base_top_right:
			// An empty button_url makes the tap do nothing; otherwise the URL opens in a new
			// type-4 WebAct.
			if(!TextUtils.isEmpty(button_url)){
				Intent intent=new Intent();
				intent.setClass(this, WebAct.class);
				Bundle bundle=new Bundle();
				bundle.putString("url", button_url);
				bundle.putInt("type", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.bt_base_top_load:
			mWebView.reload();
			break;
		default:
			break;
		}
	}

	// Stores the type and configures the view for it. Types 0–3 differ only in progress bar
	// visibility, shown for 0 and 2 and hidden for 1 and 3. Types 4, 5 and 7 also redirect links,
	// type 8 registers the payment bridge, and any other value only hides the progress bar,
	// registering no bridge or clients.
	@SuppressLint("SetJavaScriptEnabled")
	private void judgeType(int type) {
		mType = type; 
		switch (type) {
		case 0:
			mProgressBar.setVisibility(View.VISIBLE);
			mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
			mWebView.setWebViewClient(new android.webkit.WebViewClient(){
				@Override  
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(mWebView!=null){
						if(!mWebView.getSettings().getLoadsImagesAutomatically())
							mWebView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
			});

			// WebViewClient here is the inner WebChromeClient subclass below, not
			// android.webkit.WebViewClient, which is why the real client is written with its full
			// name.
			mWebView.setWebChromeClient(new WebViewClient());
			break;
		case 1:
			mProgressBar.setVisibility(View.GONE);
			mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
			mWebView.setWebViewClient(new android.webkit.WebViewClient(){
				@Override  
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(mWebView!=null){
						if(!mWebView.getSettings().getLoadsImagesAutomatically())
							mWebView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
			});

			mWebView.setWebChromeClient(new WebViewClient());
			break;
		case 2:
			mProgressBar.setVisibility(View.VISIBLE);
			mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");   
			mWebView.setWebViewClient(new android.webkit.WebViewClient(){
				@Override  
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(mWebView!=null){
						if(!mWebView.getSettings().getLoadsImagesAutomatically())
							mWebView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
			});

			mWebView.setWebChromeClient(new WebViewClient());
			break;
		case 3:
			mProgressBar.setVisibility(View.GONE);
			mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");   
			mWebView.setWebViewClient(new android.webkit.WebViewClient(){
				@Override  
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(mWebView!=null){
						if(!mWebView.getSettings().getLoadsImagesAutomatically())
							mWebView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
			});

			mWebView.setWebChromeClient(new WebViewClient()); 
			break;
		case 4:
			mProgressBar.setVisibility(View.VISIBLE);
			// With a button title, the right button replaces the refresh button; without one, only
			// the refresh button shows.
			if(!TextUtils.isEmpty(button_title)){
				mbt_right.setVisibility(View.VISIBLE);
				mbt_right.setText(button_title);
				mbt_right.setTextColor(Color.parseColor("#F9285E"));
				mbt_right.setBackgroundResource(R.drawable.selector_action_right);
				mbt_refresh.setVisibility(View.GONE);
				if(mIs_win){
					miv_red.setVisibility(View.VISIBLE);
				}else{
					miv_red.setVisibility(View.GONE);
				}
			}else{
				mbt_refresh.setVisibility(View.VISIBLE);
			}
			mWebView.addJavascriptInterface(new JavaScriptInterface(), "app"); 
			mWebView.setWebViewClient(new android.webkit.WebViewClient(){
				@Override  
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(mWebView!=null){
						if(!mWebView.getSettings().getLoadsImagesAutomatically())
							mWebView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean result=false;
					if(!TextUtils.isEmpty(url)&&!url.equals(mUrl)&&!url.endsWith("#isself")){
						if (!HttpHelper.isSiteUrl(url)) {// 站外链接用浏览器打开，不带 app 接口
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							return true;
						}
						Intent intent=new Intent();
						intent.setClass(WebAct.this, WebAct.class);
						Bundle bundle=new Bundle();
						bundle.putString("url", url);
						bundle.putInt("type", 4);
						intent.putExtras(bundle);
						startActivity(intent);
						result=true;
					}else{
						result=false;
					}
					return result; 
				}
			});
			// Adds the page title to the title bar on top of the shared progress and alert
			// handling.
			mWebView.setWebChromeClient(new WebViewClient(){
				/**
				 * 获取网页的标题
				 */
				@Override 
				public void onReceivedTitle(WebView view, String webtitle) {
					if(!TextUtils.isEmpty(webtitle))
						mtv_title.setText(webtitle);
				};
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
		case 5:
			// Same link handling and title updates as type 4, but the progress bar stays hidden
			// and the title bar buttons are left unchanged.
			mProgressBar.setVisibility(View.GONE);
			mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");   
			mWebView.setWebViewClient(new android.webkit.WebViewClient(){
				@Override  
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(mWebView!=null){
						if(!mWebView.getSettings().getLoadsImagesAutomatically())
							mWebView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean result=false;
					if(!TextUtils.isEmpty(url)&&!url.equals(mUrl)&&!url.endsWith("#isself")){
						if (!HttpHelper.isSiteUrl(url)) {// 站外链接用浏览器打开，不带 app 接口
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							return true;
						}
						Bundle bundle=new Bundle();
						bundle.putInt("type", 4);
						bundle.putString("url", url);
						Intent intent=new Intent();
						intent.setClass(WebAct.this, WebAct.class);
						intent.putExtras(bundle);
						startActivity(intent);
						result=true;
					}else{
						result=false;
					}
					return result; 
				}
			});
			mWebView.setWebChromeClient(new WebViewClient(){
				/**
				 * 获取网页的标题
				 */
				@Override 
				public void onReceivedTitle(WebView view, String webtitle) {
					if(!TextUtils.isEmpty(webtitle))
						mtv_title.setText(webtitle);
				};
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
		case 7:// 先加载本地页面
			mProgressBar.setVisibility(View.VISIBLE);
			mbt_refresh.setVisibility(View.VISIBLE);
			mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");   
			mWebView.setWebViewClient(new android.webkit.WebViewClient(){
				@Override  
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(mWebView!=null){
						// Only the local page is followed by mUrl; a redirected mUrl is not loaded again.
						if("file:///android_asset/de.html".equalsIgnoreCase(url)){
							mWebView.loadUrl(mUrl);
						}
						if(!mWebView.getSettings().getLoadsImagesAutomatically())
							mWebView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean result=false;
					// Unlike types 4 and 5, the comparison with mUrl ignores case here.
					if(!url.endsWith("#isself")&&!TextUtils.isEmpty(url)&&!url.equalsIgnoreCase(mUrl)){
						if (!HttpHelper.isSiteUrl(url)) {// 站外链接用浏览器打开，不带 app 接口
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							return true;
						}
						Bundle bundle=new Bundle();
						bundle.putInt("type", 4);
						bundle.putString("url", url);
						Intent intent=new Intent();
						intent.setClass(WebAct.this, WebAct.class);
						intent.putExtras(bundle);
						startActivity(intent);
						result=true;
					}else{
						result=false;
					}
					return result; 
				}
			});
			// A plain WebChromeClient, so alert() is not turned into a toast in this type; the
			// progress bar is made visible again whenever progress is reported.
			mWebView.setWebChromeClient(new WebChromeClient(){
				/**
				 * 获取网页的标题
				 */
				@Override 
				public void onReceivedTitle(WebView view, String webtitle) {
					if(!TextUtils.isEmpty(webtitle))
						mtv_title.setText(webtitle);
				};
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					if (View.GONE==mProgressBar.getVisibility()) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					if (newProgress == 100) {
						mProgressBar.setProgress(100);
					} else {
						mProgressBar.setProgress(newProgress);
					}
				}
			});
			// Loaded last, after the clients are set, so that the client's onPageFinished sees the
			// asset and then loads mUrl.
			mWebView.loadUrl("file:///android_asset/de.html");
			break;
		case 8://支付
			mWebView.setWebViewClient(new android.webkit.WebViewClient(){
				@Override  
				public void onPageFinished(WebView view, String url) {
					if(mWebView!=null){
						if(!mWebView.getSettings().getLoadsImagesAutomatically())
							mWebView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
			});
			mWebView.setWebChromeClient(new WebViewClient());
			// For payment pages the bridge is a ScriptInterface built with the "pay_type" extra.
			// An mUrl of "1" means the page comes as HTML in the "loadData" extra, loaded with no
			// base URL.
			Bundle bundle = getIntent().getExtras();
			int mPay_type = bundle.getInt("pay_type");
			mWebView.addJavascriptInterface(new ScriptInterface(mPay_type), "app");
			if("1".equalsIgnoreCase(mUrl)){
				String loadData = bundle.getString("loadData"); 
				mWebView.loadDataWithBaseURL(null, loadData, "text/html", "UTF-8", null);
			}else{
				mWebView.loadUrl(mUrl);
			}
			break;
			
		default:
			mProgressBar.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * 分享图片到朋友圈
	 */
	private void shareMultiplePictureToTimeLine(String summary,String path) {  
	    // path is a comma-separated list, and each entry is matched by suffix against the saved
	    // local paths under the "path" key. Matches become file URIs sent with
	    // ACTION_SEND_MULTIPLE to one fixed component. For example, path "a.jpg,b.jpg" with only
	    // "/x/a.jpg" saved sends one image. When either list is empty, nothing happens.
	    String content=null;
	    StringBuilder builder=new StringBuilder();
		if(!TextUtils.isEmpty(summary)){
			builder.append(summary);
		}
		content=builder.toString();
		String savedPaths=MyApplication.get("path", "");
		if(!TextUtils.isEmpty(savedPaths)&&!TextUtils.isEmpty(path)){
			File [] files;
			String [] paths=path.split(",");
			int len=paths.length;
			String [] savedArr=savedPaths.split(",");
			// Produces the same array as the loop below for a single entry.
			if(len==1){
				files=new File[1];
				String temPath=comparePath(savedArr, paths[0]);
				if(!TextUtils.isEmpty(temPath))
					files[0]=new File(temPath);
			}else{
				files=new File[len];
				for(int i=0;i<len;i++){
					String temPath=comparePath(savedArr, paths[i]);
					if(!TextUtils.isEmpty(temPath))
						files[i]=new File(temPath);
				}
			}
		    Intent intent=new Intent();  
		    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");  
		    intent.setComponent(comp);  
		    intent.setAction(Intent.ACTION_SEND_MULTIPLE);  
		    intent.setType("image/*");
	    	// The "Kdescription" extra carries the summary text and is added only when the summary
	    	// is non-empty.
	    	if(!TextUtils.isEmpty(builder))
				intent.putExtra("Kdescription",content);
		    ArrayList<Uri> imageUris = new ArrayList<Uri>();  
		    for (File f : files) {
		    	// 未找到本地图片的位置为空，跳过
		    	if(f!=null&&f.exists()){
		    		imageUris.add(Uri.fromFile(f));  
		    	}
			}
		    // No image file has been saved locally yet, so the user is asked to wait and nothing
		    // is sent.
		    if(imageUris.size()==0){
		    	MainThreadToast.showToastText("请等待图片加载完成!");
		    	return;
		    }
		    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);  
		    try {
		    	startActivity(intent);
		    	// No share listener is involved on this path, so the page is notified after a
		    	// fixed 5000 ms delay whether or not the share went through.
		    	mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!TextUtils.isEmpty(mShare_url)){
							mWebView.loadUrl(mShare_url);
						}else{
							if(mWebView!=null)
								mWebView.loadUrl("javascript:share_success()");
						}
					}
				}, 5000);
		    } catch (ActivityNotFoundException ex) {
		    	MainThreadToast.showToastRes(R.string.wechat_not_installed);
		    }
		}
	}
	// Returns the first non-empty saved path ending with target, or null. Matching is by plain
	// suffix, so target "b.jpg" also matches "/p/ab.jpg".
	private  String comparePath(String[] savedArr,String target) {
		int len=savedArr.length;
		String res=null;
		for(int j=0;j<len;j++){
			String savedPath=savedArr[j];
			if(!TextUtils.isEmpty(savedPath)&&savedPath.endsWith(target)){
				res=savedPath;
				break;
			}
		}
		return res;
	}
	// Blocks repeated chat opens until the next onResume resets it.
	private boolean is_startChat=false;
    // Runs only in contact mode and once per resume. It uses the user's 128-size avatar when
    // logged in, else the default avatar image, and passes the device info string to the chat
    // screen.
    private void startChat() {
		if(is_startChat||!is_contact)
			return;
		is_startChat=true;
		Person person=Person.getCurPerson();
		String contact="http://www.shop.example/Uploads/Avatar/kefu.png";
		if(person.islogin()){
			contact=person.getAvatar128();
		}
		KefuApi.openProductChatActivity(this, 
				"belneto", 
				"客服", 
				AppUtils.getSystemInfo(), 
				true, 5, 
				"http://www.shop.example/Uploads/Avatar/kefu.png", 
				contact, 
				false, 
				true, 
				null);
	}
    // Opens url as a type-7 WebAct titled with the recharge record string, so it is shown only
    // after the local asset page; an empty url does nothing.
    @SuppressWarnings("deprecation")
	private void startIntent(String url){
		if(!TextUtils.isEmpty(url)){
			Intent intent=new Intent();
			intent.setClass(this, WebAct.class);
			Bundle bundle=new Bundle();
			bundle.putString("name", MyApplication.string(R.string.recharge_record));
			bundle.putString("url", url);
			bundle.putInt("type", 7);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
    
    // Registered as "app" for types 0–5 and 7, and only the annotated methods can be called from
    // page script. The WebView calls them off the main thread, which is why invite_share posts its
    // popup work to handler.
    public class JavaScriptInterface {
		
		/**
		 * 一元云购详情(我的)记录点击分享跳转
		 */
		@JavascriptInterface
		public void record_yungou_detail_all(String uid,String id,String nickname){
			// Logged in, with an id and an empty nickname: opens the user's own record. An id and
			// a nickname open another user's record with uid and nickname, whether logged in or
			// not. Otherwise login opens, e.g. not logged in, id "5", nickname "".
			if(Person.isLogin()&&!TextUtils.isEmpty(id)&&TextUtils.isEmpty(nickname)){

				Bundle bundle=new Bundle();
				bundle.putString("id", id);
				startIntent(IndianaDetailsAct.class, bundle);
			}
			else if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(nickname)){
				Bundle bundle=new Bundle();
				bundle.putString("id", id);
				bundle.putString("uid", uid);
				bundle.putString("nickname", nickname);
				startIntent(IndianaDetailsAct.class, bundle);
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**
		 * 邀请好友点击分享
		 * @param uid
		 * @param title
		 * @param summary
		 * @param shareUrl
		 * @param imageUrl
		 */
		@JavascriptInterface
		public void invite_share(final String uid,final String title,final String summary,final String shareUrl,final String imageUrl){
			
			// Posted to the main looper because the popup must be built on the UI thread; it is
			// created once and reused.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(mThirdSharePop==null)
						mThirdSharePop=new ThirdSharePopupWindow(WebAct.this);
					mThirdSharePop.showShareInfo(uid,shareUrl,imageUrl,summary,title);
				}
			});
		}
		
		/**
		 * 关闭页面
		 * @param data
		 */
		@JavascriptInterface
		public void close(String data){
			// Result code 1111 tells the caller the page closed itself.
			setResult(1111);
			finish();
		}
		/**
		 * 打开奖品详情
		 * @param id
		 */
		@JavascriptInterface
		public void openYgDetail(int id){
			// String.valueOf of an int always gives digits, so the detail screen always opens,
			// e.g. 12 becomes "12".
			String idStr="";
			try {
				idStr=String.valueOf(id);
			} catch (Exception e) {
			}
			if(!TextUtils.isEmpty(idStr)){
				Intent intent=new Intent(WebAct.this,PrizeDetailAct.class);
				intent.putExtra("id", idStr);
				startActivity(intent);
			}
		}
		/**
		 * 跳转到充值界面
		 * @param data 默认选中项
		 */
		@JavascriptInterface
		public void recharge(String data){
			// data is the item to preselect: "2" gives 2, while null or non-numeric text leaves it
			// at 0.
			if(MyApplication.getAppInstance().getCurPerson().islogin()){
				int check=0;
				Bundle bundle=new Bundle();
				try {
					check=Integer.valueOf(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				bundle.putInt("check", check);
				startIntent(RechargeAct.class,bundle);
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**
		 * 跳转到云购列表
		 */
		@JavascriptInterface
		public void yungoulist(String data){
			// What-code 1 selects main tab 1.
			handler.sendEmptyMessage(1);
		}
		/**
		 * 一元云购记录详情跳转(我的)
		 * @param id
		 */
		@JavascriptInterface
		public void yungou_record_detail(String id){
			if(MyApplication.getAppInstance().getCurPerson().islogin()){
				Intent intent=new Intent(WebAct.this,IndianaDetailsAct.class);
				Bundle bundle=new Bundle();
				bundle.putString("id", id);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**
		 * 一元云购记录跳转(我的)
		 */
		@JavascriptInterface
		public void yungou_record(String data){
			if(MyApplication.getAppInstance().getCurPerson().islogin()){
				Intent intent=new Intent(WebAct.this,SecRecordAct.class);
				startActivity(intent);
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**
		 * 不同渠道分享
		 * @param summary分享内容
		 * @param imageUrl分享图片链接
		 * @param shareUrl分享的链接
		 * @param platform分享媒介
		 */
		@JavascriptInterface
		
		public void share_info(String imageType,String title,String summary,String shareUrl,String imageUrl,String platform){
			// mShare_url is rebuilt from the "share_url" extra only when already non-empty, e.g.
			// "…/s" with "wechat" gives "…/s/share_type/wechat". Because it starts from the extra
			// each time, repeated shares do not stack suffixes.
			if(mShare==null)
				mShare=new ShareHelper(WebAct.this);
			mShare.setShareContent(imageUrl, title, summary, shareUrl);
			if(!TextUtils.isEmpty(mShare_url)){
				mShare_url=getIntent().getExtras().getString("share_url")+"/share_type/"+platform;
			}
			// "wechat_friend" with imageType "a" shares local images; without "a" it goes through
			// the share helper. "wechat" and "qzone" also go through the helper, and any other
			// platform only stores the content.
			if("wechat_friend".equalsIgnoreCase(platform)){
				if("a".equalsIgnoreCase(imageType)){
					shareMultiplePictureToTimeLine(summary,imageUrl);
				}else{
					dealWithShare(SHARE_MEDIA.WEIXIN_CIRCLE,"com.tencent.mm");
				}
			}else if("wechat".equalsIgnoreCase(platform)){
				dealWithShare(SHARE_MEDIA.WEIXIN,"com.tencent.mm");
			}else if("qzone".equalsIgnoreCase(platform)){
				dealWithShare(SHARE_MEDIA.QZONE,"com.tencent.mobileqq");
			}
		}
		@JavascriptInterface
		/**
		 * 打开QQ及QQ群
		 * @param qq
		 */
		public void openQq(String qq){
			// A non-empty qq goes into the uin parameter of the chat URL; empty uses the help URL
			// resource. Failures such as no app handling the URL are caught and printed.
			try {
				if(!TextUtils.isEmpty(qq)){
					String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1";
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(it);
				}else{
					String url = MyApplication.string(R.string.help_qq_url);
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(it);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@JavascriptInterface
		/**
		 * 打开客服
		 */
		public void open_online_service(){
			try {
				startChat();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * 打开电话
		 * @param phone
		 */
		@JavascriptInterface
		public void openPhone(String phone){
			try {
				// ACTION_DIAL only fills in the dialer with the number; it does not place the
				// call.
				if(!TextUtils.isEmpty(phone)){
					String url = "tel:" + phone;
					Intent it = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
					startActivity(it);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * 跳转到用户中心
		 */
		@JavascriptInterface
		public void jump_ucenter(String data) {
			// What-code 3 selects main tab 4.
			handler.sendEmptyMessage(3);
		}
		/**
		 * 跳转到购物车
		 */
		@JavascriptInterface
		public void jump_buycar(String data) {
			// What-code 2 selects main tab 3.
			handler.sendEmptyMessage(2);
		}
		/**
		 * 跳转到发现界面
		 */
		@JavascriptInterface
		public void jump_discovery(String data) {
			// What-code 4 selects main tab 2.
			handler.sendEmptyMessage(4);
		}
		/**
		 * 跳转到首页界面
		 */
		@JavascriptInterface
		public void jump_index(String data) {
			// What-code 0 selects main tab 0.
			handler.sendEmptyMessage(0);
		}
		/**
		 * 跳转到币记录界面
		 */
		@JavascriptInterface
		public void jump_record_wmoney(String data) {
			Person person=MyApplication.getAppInstance().getCurPerson();
			if(person.islogin()){
				// Opens the user's record URL in a type-1 WebAct: no progress bar and no link
				// redirection.
				String url=person.getWmoney_url();
				Bundle bundle=new Bundle();
				bundle.putString("name", MyApplication.string(R.string.my_wocoin));
				bundle.putString("url", url);
				bundle.putInt("type", 1);
				startIntent(WebAct.class,bundle);
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**
		 * 跳转到积分记录界面
		 */
		@JavascriptInterface
		public void jump_record_score(String data) {
			Person person=MyApplication.getAppInstance().getCurPerson();
			if(person.islogin()){
				String url=person.getScore_url();

				Bundle bundle=new Bundle();
				bundle.putString("name", MyApplication.string(R.string.my_integral));
				bundle.putString("url", url);
				bundle.putInt("type", 1);
				startIntent(WebAct.class,bundle);
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**
		 * 跳转到余额记录界面
		 */
		@SuppressWarnings("deprecation") 
		@JavascriptInterface
		public void jump_record_money(String data) {
			if(Person.isLogin()){
				startIntent(MyBalanceAct.class);
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**
		 * 跳转到中奖记录界面
		 */
		@SuppressWarnings("deprecation") 
		@JavascriptInterface
		public void jump_record_winner(String data) {
			if(Person.isLogin()){
				startIntent(WinRecordAct.class);
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**
		 * 跳转个人晒单(status: 1,跳转个人晒单; 2,带状态参数跳转个人晒单)
		 * @param status
		 */
		@SuppressWarnings("deprecation") 
		@JavascriptInterface
		public void record_miaoshao_show(int status){
			if(MyApplication.getAppInstance().getCurPerson().islogin()){
				// 1 opens the list plainly, 2 passes status "1", and any other value does nothing
				// for a logged-in user.
				if(1==status){
                    startIntent(MyBaskSingleAct.class);
				}
				else if(2==status){
					Bundle bundle=new Bundle();
					bundle.putString("status", "1");
					startIntent(MyBaskSingleAct.class,bundle);
				}
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**
		 * 晒单列表跳转发现页详情
		 */
		@JavascriptInterface
		public void jump_miaoshao_show(String data){
			// What-code 5 selects main tab 1 with sub-tab 2.
			handler.sendEmptyMessage(5);
		}
		/**
		 * 充值记录跳转
		 */
		@JavascriptInterface
		public void jump_record_charge(String data) {
			Person person=MyApplication.getAppInstance().getCurPerson();
			if(person.islogin()){
				String url=person.getRecharge_url();
				// A logged-in user with no recharge URL gets no screen and no message.
				if(!TextUtils.isEmpty(url)){
					Bundle bundle=new Bundle();
					bundle.putString("name", MyApplication.string(R.string.recharge_record));
					bundle.putString("url", url);
					bundle.putInt("type", 4);
					startIntent(WebAct.class,bundle);
				}
			}else{
				startIntent(LoginAct.class);
			}
		}
		/**选择优惠券并返回结果**/
		@JavascriptInterface
		public void choose_coupons(int as_coupons_id,String coupons_content,String content_url,int money) {
			// Returns the chosen coupon's id, text, URL and money to the caller with result code
			// 121, then closes.
			Bundle bundle=new Bundle();
			bundle.putInt("id", as_coupons_id);
			bundle.putString("coupons_content", coupons_content);
			bundle.putString("url", content_url);
			bundle.putInt("coupons_money", money);
			Intent intent=new Intent();
			intent.putExtras(bundle);
			setResult(121, intent);
			finish();
		}
		/**复制剪切板**/
		@SuppressWarnings("deprecation")
		@JavascriptInterface        // 必须的
		public void copy_clipboard(String to_clipboard) {
			// The system service is android.content.ClipboardManager, which extends this older
			// class, so the cast holds.
			ClipboardManager cmbCopy1 = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			cmbCopy1.setText(to_clipboard); // 将字符串复制到剪切板
			MainThreadToast.showToastRes(R.string.copy_success);
		}
		/**获取设置订单ID**/
		@JavascriptInterface
		public void set_order_status(int id,String status){
			// After this, back returns id and status to the caller instead of stepping through
			// history.
			mID=id;
			mStatus=status;
		}
		/**设置地址成功**/
		@JavascriptInterface
		public void set_address_success(int data){
			// Sets only the id; any earlier mStatus is still returned on back.
			mID=data;
		}
	}
	
	// Chrome client shared by types 0–5 and 8: it mirrors load progress into the bar and shows
	// alert() text as a toast. It confirms right away, so the page's alert call returns without a
	// dialog.
	class WebViewClient extends WebChromeClient {
		private WebViewClient() {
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
		// 支持js的alert方法
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			MainThreadToast.showToastText(message);
			result.confirm();
			return true;
		}
	}
	// A result updates the page only while is_onTop is true, which stays true after onPause until
	// onDestroy. It loads mShare_url or calls share_success(). Error and cancel only drop the
	// helper.
	UMShareListener mShareListener=new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA media) {
			if(is_onTop){
				if(!TextUtils.isEmpty(mShare_url)){
					mWebView.loadUrl(mShare_url);
				}else{
					mWebView.loadUrl("javascript:share_success()");
				}
				mShare=null;
			}
		}
		@Override
		public void onError(SHARE_MEDIA media, Throwable e) {
			mShare=null;
		}
		@Override
		public void onCancel(SHARE_MEDIA media) {
			mShare=null;
		}
	};
	// Posts the share to the main looper. It is skipped once onDestroy has set the listener to
	// null.
	private void doShare(final SHARE_MEDIA share_media){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mShareListener!=null)
					mShare.share(share_media, mShareListener);
			}
		});

	}
	ThirdSharePopupWindow mThirdSharePop;
	/**
	 * @param type SHARE_MEDIA中的参数
	 * @param packageName 要判断的第三方应用包名
	 */
	private void dealWithShare(SHARE_MEDIA type,String packageName){
		// Shares only when the target package is installed; otherwise a not-installed toast for
		// either of the two known packages, and nothing for any other.
		if(AppUtils.isPackageInstalled(packageName)){
			doShare(type);
		}else if("com.tencent.mm".equalsIgnoreCase(packageName)){
			MainThreadToast.showToastRes(R.string.wechat_not_installed);
		}else if("com.tencent.mobileqq".equalsIgnoreCase(packageName)){
			MainThreadToast.showToastRes(R.string.qq_not_installed);
		}
	}
	
	/**
	 * 支付回调JS接口
	 * 
	 */
	public class ScriptInterface {
		/**
		 * Bridge for type-8 payment pages; this mType is the "pay_type" extra and hides the
		 * activity's mType inside this class. On callback, 1 returns result 201 with recharge_id
		 * (empty string when absent), 2 posts what-code 10 to show the recharge result, and other
		 * values do nothing.
		 */
		private int mType = 0;
        public ScriptInterface(int type){
        	mType = type;
        }
		@JavascriptInterface
		public void callback(String TradeType, String nextUrl){
			
			switch (mType) {
			case 1:
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				if(!TextUtils.isEmpty(recharge_id)){
					bundle.putString("recharge_id", recharge_id);
				}else{
					bundle.putString("recharge_id", "");
				}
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
	
}
