/*
 * Hosts a WebView that shows a page chosen by the launching intent's extras and exposes native
 * callbacks to that page under the JavaScript name "app". setView runs initWebView to build and
 * configure the WebView, then setWebView to read the extras, load the page and pick the bridge:
 * ScriptInterface when a recharge_id extra is present, JavaScriptInterface otherwise. Bridge
 * methods run off the main thread, so several of them hand their work to mHandler, either as
 * numbered messages that switch tabs of the main screen or as posted Runnables. Links to site
 * pages open in new instances of this activity, and mID, mStatus, mPosition and mstatus decide
 * what doBack reports to the caller through setResult.
 */
package com.belneto.app.ui.base;

import android.annotation.SuppressLint;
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
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.dialog.ShareInDialog;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.entity.Person;
import com.belneto.app.share.ShareHelper;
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

/**
 * 此Activity负责显示：
 * 公用但需根据传入的内容来决定控件显示情况的网页功能模块
 */
@SuppressLint({"InlinedApi","NewApi"})
public class WebAct extends BaseActivity {
    @Bind(R.id.tv_base_top_title)
    TextView mtv_title;
    @Bind(R.id.bt_base_top_load)
    Button mbt_refresh;
    @Bind(R.id.ll_webview_content)
    LinearLayout mll_content;
    @Bind(R.id.bt_base_top_back)
    ImageView mbt_back;
    @Bind(R.id.iv_base_top_right_red)
    ImageView miv_red;
    @Bind(R.id.bt_base_top_right)
    Button mbt_right;
    @Bind(R.id.pb_webview_progress)
    ProgressBar mProgressBar;
    // The value "1" makes setWebView render the "loadData" extra instead of a URL, and
    // shouldOverrideUrlLoading keeps navigation to exactly this URL inside the current page.
    private String mUrl;// Activity传入的url,防止死循环

    // Target of the right-hand title button; set by setWinButton from the "button_url" extra and
    // opened in a new WebAct on click.
    private String mButton_url;

    // Set from the "id" extra with a default of -1, and the page can overwrite it through
    // set_address_success or set_order_status, which makes the back key return a result instead of
    // walking WebView history.
    private int mID = -1;// 如果不为-1则在返回按键时向前一个页面发回带有当前id 的 result code 101 或 103，
    // 前提条件是此Activity的启动模式为startForResult

    private String mStatus;// 不为空时在返回按键时随 result 一起发回前一个页面
    // Read from the "position" extra only when an id was passed, and echoed back under "position"
    // by doBack.
    private int mPosition;
    // Read from the "status" extra only when an id was passed; in doBack a value of 0 selects
    // result code 103, 1 selects 101, and any other value finishes without setting a result.
    private int mstatus;
    // False until the first onResume, so app_load() is only called on later resumes, not on the
    // first display.
    private boolean is_refresh=false;
    // Created in code by initWebView rather than taken from the layout, and set to null in
    // onDestroy.
    WebView mWebView;
    // From the "share_url" extra; when non-empty, a successful share loads this URL instead of
    // calling share_success() in the page.
    String mShare_url;
    // From the "recharge_id" extra; when non-empty, setWebView installs ScriptInterface instead of
    // JavaScriptInterface.
    String recharge_id;
    // Created on the first invite_share call and reused after that; dismissed in onPause.
    ThirdSharePopupWindow mThirdSharePop;
    // Built with the activity on the main thread, so messages and Runnables sent from the
    // JavaScript bridge run on the UI thread. Codes 0 to 5 select a tab through mManager and
    // return to MainTabAct; for example code 2 selects tab 3, code 4 selects tab 2, and code 5
    // also selects sub-tab 2 of tab 1. Code 10 comes from ScriptInterface for pay type 2.
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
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
			case 5:
				mManager.setCurrentTab(1);
				mManager.setSubTab(2);
				mManager.backToActivity(MainTabAct.class.getSimpleName());
				break;
			case 10:
				// Success path of a type 2 payment. With a recharge_id, the success URL is
				// formatted with that id and the literal "jd", the user string of uid, sid and MAC
				// address is appended, and the result opens in a new WebAct titled as the recharge
				// record. Without one, only a toast is shown. In both cases this page then
				// finishes.
				Person userInfo=MyApplication.getInstance().getCurPerson();
				if(!TextUtils.isEmpty(recharge_id)){
					String result=String.format(MyApplication.string(R.string.user_format), userInfo.getUid(), userInfo.getSid(), AppUtils.getMacAddress());
					String rechargeResult= String.format(HttpHelper.buildUrl(MyApplication.string(R.string.recharge_success_url)), recharge_id,"jd");
					StringBuilder builder = new StringBuilder(rechargeResult);
					builder.append(result);
					if (!TextUtils.isEmpty(builder.toString())) {
						Bundle bundle = new Bundle();
						bundle.putString("name", MyApplication.string(R.string.recharge_record));
						bundle.putString("url", builder.toString());
						startIntent(WebAct.class, bundle);
					} 

				}else{
					MainThreadToast.showToastRes(R.string.recharge_success);
				}
				finish();
			break;
            }
        }
    };
    // Methods the loaded page calls as app.name(...) when no recharge_id was passed. Tab
    // navigation is relayed to mHandler as message codes, and the record pages check login first
    // and send guests to LoginAct.
    public class JavaScriptInterface {
        @JavascriptInterface
        public void jump_index(String arg) {
        	mHandler.sendEmptyMessage(0);
        }
        
        @JavascriptInterface
        public void yungoulist(String arg) {
        	mHandler.sendEmptyMessage(1);
        }
        
        @JavascriptInterface
        public void jump_miaoshao_show(String arg) {
        	mHandler.sendEmptyMessage(5);
        }
        
        @JavascriptInterface
        public void jump_buycar(String arg) {
        	mHandler.sendEmptyMessage(2);
        }
        
        @JavascriptInterface
        public void jump_ucenter(String arg) {
        	mHandler.sendEmptyMessage(3);
        }
        @JavascriptInterface
        public void jump_discovery(String arg) {
        	mHandler.sendEmptyMessage(4);
        }
        @JavascriptInterface
        public void jump_record_charge(String arg){
        	// Opens the user's recharge URL in a new WebAct with type 4; a logged-in user without
        	// that URL gets no response.
        	Person curPerson=Person.getCurPerson();
			if(curPerson.islogin()){
				String rechargeResult=curPerson.getRecharge_url();
				if(!TextUtils.isEmpty(rechargeResult)){
					Bundle bundle=new Bundle();
					bundle.putString("name", MyApplication.string(R.string.recharge_record));
					bundle.putString("url", rechargeResult);
					bundle.putInt("type", 4);
					startIntent(WebAct.class,bundle);
				}
			}else{
				startIntent(LoginAct.class);
			}
        }
        @JavascriptInterface
        public void jump_record_score(String arg) {
			// The score URL is passed on as is, with no emptiness check.
			final Person curPerson=MyApplication.getInstance().getCurPerson();
			if(curPerson.islogin()){
				final String score_url=curPerson.getScore_url();
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.my_integral));
				bundle.putString("url", score_url);
				startIntent(WebAct.class, bundle);
			}else{
				startIntent(LoginAct.class);
			}
        	
        }
        @JavascriptInterface
        public void jump_record_wmoney(String arg) {
        	final Person curPerson=MyApplication.getInstance().getCurPerson();
        	if(curPerson.islogin()){
        		String wmoney_url=curPerson.getWmoney_url();
        		String name=MyApplication.string(R.string.my_wocoin);
        		Bundle bundle = new Bundle();
        		bundle.putString("name", name);
        		bundle.putString("url", wmoney_url);
        		startIntent(WebAct.class, bundle);
        	}else{
        		startIntent(LoginAct.class);
        	}
        }
        @JavascriptInterface
        public void jump_record_winner(String arg) {
        	if (Person.isLogin()) {
				startIntent(WinRecordAct.class);
			} else {
				startIntent(LoginAct.class);
			}
        	
        }
        @JavascriptInterface
        public void yungou_record_detail(String id) {
        	if (Person.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                startIntent(IndianaDetailsAct.class,bundle);
            } else {
                startIntent(LoginAct.class);
            }
        }
        
        @JavascriptInterface
        public void yungou_record(String arg) {
        	if (Person.isLogin()) {
        		startIntent(SecRecordAct.class);
        	} else {
        		startIntent(LoginAct.class);
        	}
        }
        
        @JavascriptInterface
        public void openYgDetail(int arg) {
        	// String.valueOf on an int always gives a non-empty string, so the prize detail page
        	// always opens with the number as its "id".
        	String id = "";
        	try {
        		id = String.valueOf(arg);
        	} catch (Exception e) {
        	}
        	if (!TextUtils.isEmpty(id)) {
        		Intent intent = new Intent(WebAct.this, PrizeDetailAct.class);
        		intent.putExtra("id", id);
        		startActivity(intent);
        	}
        }

        /**
         * @param id 传给详情页的 uid
         * @param ygid 一元购记录 id
         * @param uid 传给详情页的 nickname
         * 只有 ygid 时为已登录本人的记录，ygid 与 uid 都有时为他人的记录
         */
        @JavascriptInterface
        public void record_yungou_detail_all(String id,String ygid,String uid) {
            // The checks run in order. For example ("7","55","") from a logged-in user opens their
            // own record with id "55"; ("7","55","nick") opens another user's record with uid "7"
            // and nickname "nick", even for guests; a guest calling ("7","55","") falls through to
            // LoginAct.
            if(Person.isLogin()&&!TextUtils.isEmpty(ygid)&&TextUtils.isEmpty(uid)){//本人一元购的详情
                Bundle bundle = new Bundle();
                bundle.putString("id", ygid);
                startIntent(IndianaDetailsAct.class,bundle);
            }else if(!TextUtils.isEmpty(ygid)&&!TextUtils.isEmpty(uid)){//其他所有人的
                Bundle bundle = new Bundle();
                bundle.putString("id", ygid);
                bundle.putString("uid", id);
                bundle.putString("nickname", uid);
                startIntent(IndianaDetailsAct.class,bundle);
            }else{//其他都弹出登录
                startIntent(LoginAct.class);
            }
        }

        @JavascriptInterface
        public void record_miaoshao_show(int arg) {
            if (Person.isLogin()){
                // Only 1 and 2 open a page; any other value from a logged-in user does nothing.
                if(1==arg){
                    startIntent(MyBaskSingleAct.class);
                }else if(2==arg){
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "1");
                    startIntent(MyBaskSingleAct.class,bundle);
                }
            }else{
                startIntent(LoginAct.class);
            }
        }
        @JavascriptInterface
        public void openQq(String qq){
            // An empty argument falls back to the help URL string resource; if starting the
            // activity fails, for example when no app handles the URI, the exception is only
            // logged.
            try {
                if(!TextUtils.isEmpty(qq)){
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else{
                	
                    String url = MyApplication.string(R.string.help_qq_url);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void openPhone(String phone){
        	// ACTION_DIAL only fills in the dialer without calling; an empty number does nothing.
        	try {
        		if(!TextUtils.isEmpty(phone)){
        			String url = "tel:" +phone;
        			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        @JavascriptInterface
        public void set_address_success(int arg) {
        	// Setting mID changes the back key into a result return; see doBack.
        	mID = arg;
        }
        
        @JavascriptInterface
        public void choose_coupons(int couponsId, String couponsContent, String url, int couponsMoney) {
        	// Hands the chosen coupon back to the caller with result code 121 and closes this
        	// page.
        	Bundle bundle = new Bundle();
        	bundle.putInt("id", couponsId);
        	bundle.putString("coupons_content", couponsContent);
        	bundle.putString("url", url);
        	bundle.putInt("coupons_money", couponsMoney);
        	Intent data = new Intent();
        	data.putExtras(bundle);
        	setResult(121, data);
        	finish();
        }
        
        @JavascriptInterface
        public void recharge(String check) {
        	if(Person.isLogin()){
				// A value that is not a number leaves checkId at 0, which is still passed on to
				// RechargeAct.
				int checkId=0;
				Bundle bundle=new Bundle();
				try {
					checkId=Integer.valueOf(check);
				} catch (Exception e) {
					e.printStackTrace();
				}
				bundle.putInt("check", checkId);
				startIntent(RechargeAct.class, bundle);
			}else{
				startIntent(LoginAct.class);
			}
        }
        @JavascriptInterface
        public void set_order_status(int order_id, String status) {
        	// Both values are reported by doBack on the back key; mStatus is only added when
        	// non-empty.
        	mID = order_id;
        	mStatus = status;
        }
        
        @JavascriptInterface
        public void copy_clipboard(String text) {
        	// Uses the android.text ClipboardManager, which holds plain text.
        	ClipboardManager copy = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        	copy.setText(text);
        	MainThreadToast.showToastRes(R.string.copy_success);
        }
        
        @JavascriptInterface
        public void close(String arg) {
        	finish();
		}
        @JavascriptInterface
        public void invite_share(final String imageUrl,final String titleText,final String content,final String url,final String shareImg) {
        	// The popup is a UI object, so it is created and shown on the main thread through
        	// mHandler.
        	mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(mThirdSharePop==null){
						mThirdSharePop=new ThirdSharePopupWindow(WebAct.this);
					}
					mThirdSharePop.showShareInfo(imageUrl,url,shareImg,content);
				}
			});
				
        }
        
        @JavascriptInterface
       public void share_info(String title, String description, String targetUrl, String thumUrl, String text,
                   String type) {
        	// Sets the share content, then maps type to a platform: "wechat_friend" and "wechat"
        	// need one package installed, "qzone" another, and unknown types set content but share
        	// nothing. When a share URL was passed, it is rebuilt from the "share_url" extra plus
        	// "/share_type/" and the type, so an extra ending in "/s" with type "qzone" ends in
        	// "/s/share_type/qzone".
        	if(mShare==null){
				mShare=new ShareHelper(WebAct.this);
			}
			mShare.setShareContent(text, description, targetUrl, thumUrl);
			if (!TextUtils.isEmpty(mShare_url)) {
				mShare_url =getIntent().getExtras().getString("share_url")+"/share_type/"+type;
			}
			if ("wechat_friend".equalsIgnoreCase(type)) {
				dealWithShare(SHARE_MEDIA.WEIXIN_CIRCLE,"com.tencent.mm");
			} else if ("wechat".equalsIgnoreCase(type)) {
				dealWithShare(SHARE_MEDIA.WEIXIN,"com.tencent.mm");
			} else if ("qzone".equalsIgnoreCase(type)) {
				dealWithShare(SHARE_MEDIA.QZONE,"com.tencent.mobileqq");

			}

        }
        @JavascriptInterface
		public void jump_record_money(String arg) {
        	if (Person.isLogin()) {
				startIntent(MyBalanceAct.class);
			} else {
				startIntent(LoginAct.class);
			}
		}
    }

    // Bridge installed when a recharge_id is passed; mType comes from the "pay_type" extra and
    // decides what the page's callback does.
    private class ScriptInterface {
    	private int mType = 0;
    	public ScriptInterface(int type) {
			mType = type;
		}
    	
        @JavascriptInterface
        public void callback(String payment, String orderid) {
        	// Type 1 returns result 201 carrying recharge_id, or an empty string if there is none,
        	// and finishes; type 2 sends message 10 to mHandler; other types are ignored.
        	switch (mType) {
			case 1:
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				if(!TextUtils.isEmpty(recharge_id)){
					bundle.putString("recharge_id", recharge_id);
				}else{
					bundle.putString("recharge_id", "");
				}
				data.putExtras(bundle);
				setResult(201,data);
				finish();
				break;
			case 2:
				mHandler.sendEmptyMessage(10);
				break;
				
				
			default:
				break;
			}
        	
            
        }
    }
    // Posting moves the share call from the bridge thread onto the main thread.
    private void doShare(final SHARE_MEDIA media) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mShare.share(media, mShareListener);
			}
		});
	}
    // onResult acts only while is_top is true, which onDestroy clears, so a late callback does not
    // load into a destroyed WebView. Errors and cancels are ignored.
    UMShareListener mShareListener=new UMShareListener() {
		
		@Override
		public void onResult(SHARE_MEDIA arg0) {
			if(is_top){
				if (!TextUtils.isEmpty(mShare_url)) {
					mWebView.loadUrl(mShare_url);
				}else{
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
	ShareHelper mShare;
	// Shares only if the target package is installed, creating and initialising mShare on first
	// use. Otherwise a toast names the missing app for the two known packages, and any other
	// package gets no feedback.
	private void dealWithShare(SHARE_MEDIA media,String packageName) {
		if (AppUtils.isPackageInstalled(packageName)) {
			if(mShare==null){
				mShare=new ShareHelper(WebAct.this);
				mShare.init();
			}
			doShare(media);
		} else if ("com.tencent.mm".equalsIgnoreCase(packageName)) {
			MainThreadToast.showToastRes(R.string.wechat_not_installed);
		} else if ("com.tencent.mobileqq".equalsIgnoreCase(packageName)) {
			MainThreadToast.showToastRes(R.string.qq_not_installed);
		}
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// On the first resume only is_refresh is set; on each later resume, if this activity is on
    	// top, the page's app_load() is called when the page defines it, so the page can refresh
    	// after the user returns from another screen.
    	if (is_refresh&&AppUtils2.isTopActivity(WebAct.class.getName())) {
    		mWebView.loadUrl("javascript:if(app_load != undefined && typeof(app_load)=='function'){app_load();}");
		}
    	else{
    		is_refresh=true;
    	}
    	is_top=true;
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	// Dismissing the popup keeps it from outliving the visible activity, and removing all
    	// callbacks and messages drops any pending tab switch or payment follow-up queued by the
    	// bridge.
    	if(mThirdSharePop!=null){
    		mThirdSharePop.dismiss();
    	}
    	if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);	
		}
    }
    boolean is_top=true;
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Clearing is_top first stops share callbacks from loading into the WebView. The WebView
    	// is then detached from its container, stopped and stripped of the "app" bridge before
    	// destroy, and the shared Config.dialog set in initWebView is released.
    	is_top=false;
    	if (mWebView != null) {
    		mll_content.removeAllViews();
    		mWebView.stopLoading();
    		mWebView.removeJavascriptInterface("app");
    		mWebView.removeAllViews();
    		mWebView.destroy();
    		mWebView = null;

		}
    	Config.dialog=null;
    }

    @Override
    public void setView() {
    	// initWebView must run before setWebView, which loads into the WebView that initWebView
    	// creates.
    	setActivityName(WebAct.class.getSimpleName());
    	initWebView();
    	setWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
    	// Progress runs from 0 to 100 and is driven by WebViewChromeClient.
    	mProgressBar.setVisibility(View.VISIBLE);
    	mProgressBar.setIndeterminate(false);
    	mProgressBar.setMax(100);
    	mProgressBar.setProgress(0);
    	
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView = new WebView(this);
		mll_content.addView(mWebView, layoutParams);
		
		// From KitKat on, images load at once with a hardware layer; older versions use software
		// rendering and defer images until WebClient.onPageFinished turns them back on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.getSettings().setLoadsImagesAutomatically(true);
			mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			//低版本先不加载图片，页面加载完成后再开启
			mWebView.getSettings().setLoadsImagesAutomatically(false);
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
		
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebClient());
		mWebView.setWebChromeClient(new WebViewChromeClient());
		
		WebSettings webSettings = mWebView.getSettings();
		String ua = webSettings.getUserAgentString();
		// The app version name is appended to the default user agent, and caching is off so every
		// load fetches fresh content.
		webSettings.setUserAgentString(ua + "; Sampleshop_android/" + MyApplication.string(R.string.v_name));
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Static share configuration read by the share library; cleared again in onDestroy.
		Config.dialog= new ShareInDialog(this);
		Config.isloadUrl=true;

    }

    private void setWebView(){
    	// Without extras nothing is loaded and no bridge is added. Type 7 loads a bundled asset
    	// page, a url of "1" renders the "loadData" extra as HTML with no base URL, and any other
    	// url is loaded directly. Either way the chosen bridge is registered under "app".
    	Bundle bundle = getIntent().getExtras();
    	if (bundle != null) {
			String name = bundle.getString("name");
			if (!TextUtils.isEmpty(name)) {
				mtv_title.setText(name);
			}
			setWinButton(bundle);
			mID = bundle.getInt("id", -1);
			if(-1 != mID){
				mstatus=bundle.getInt("status");
				mPosition = bundle.getInt("position");
			}

			mUrl = bundle.getString("url");
			recharge_id=bundle.getString("recharge_id");
			mShare_url=bundle.getString("share_url");
			int type=bundle.getInt("type");
			if (7==type) {
				mWebView.loadUrl("file:///android_asset/de.html");
			}else if("1".equalsIgnoreCase(mUrl)){
				String loadData=bundle.getString("loadData");
				mWebView.loadDataWithBaseURL(null, loadData, "text/html", "UTF-8", null);
			}else{

				mWebView.loadUrl(mUrl);
			}


			if(!TextUtils.isEmpty(recharge_id)){
				int pay_type=bundle.getInt("pay_type");
				mWebView.addJavascriptInterface(new ScriptInterface(pay_type), "app");
			}else{
				mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
			}
		}

    }
    
    // The right-hand button is shown only when both button_title and button_url are non-empty; it
    // then replaces the refresh button and shows the red mark when is_win is true. Otherwise only
    // the refresh button is made visible.
    private void setWinButton(Bundle bundle) {
    	mButton_url = bundle.getString("button_url");
        String buttonTitle = bundle.getString("button_title");
		if (!TextUtils.isEmpty(buttonTitle) && !TextUtils.isEmpty(mButton_url)) {
			boolean isWin = bundle.getBoolean("is_win");
			mbt_right.setVisibility(View.VISIBLE);
			mbt_right.setText(buttonTitle);
			mbt_right.setTextColor(Color.parseColor("#F9285E"));
			mbt_right.setBackgroundResource(R.drawable.selector_action_right);
			mbt_refresh.setVisibility(View.GONE);
			if (isWin) {
				miv_red.setVisibility(View.VISIBLE);
			}else{
				miv_red.setVisibility(View.GONE);
			}
		}else{
			mbt_refresh.setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void initView() {
    	setContentView(R.layout.activity_webview);
    	ButterKnife.bind(this);
    }

    @Override
    public void setListener() {
    	mbt_back.setOnClickListener(onClick);
    	mbt_right.setOnClickListener(onClick);
    	mbt_refresh.setOnClickListener(onClick);
        
    }

    @Override
    public void Click(View v) {
        // Back goes through doBack, the right button opens mButton_url in a new WebAct, and
        // refresh reloads the current page.
        switch (v.getId()) {
        case R.id.bt_base_top_back:
        	doBack();
            break;
        case R.id.bt_base_top_right:	//右侧按钮打开传入的 button_url
        	if (!TextUtils.isEmpty(mButton_url)) {
        		Bundle bundle = new Bundle();
        		bundle.putString("url", mButton_url);
        		startIntent(WebAct.class, bundle);
			}
        	break;
        case R.id.bt_base_top_load:
        	mWebView.reload();
        	break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is always consumed here so that doBack chooses between history, result and
    	// finish; other keys get the default handling.
    	boolean isKey = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		doBack();
    		isKey = true;
		}else {
			isKey = super.onKeyDown(keyCode, event);
		}
    	
        return isKey;
    }

    private class WebViewChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) { // 通过网页获取动态标题
			if (!TextUtils.isEmpty(title)) {
				mtv_title.setText(title);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (100 == newProgress) {
				mProgressBar.setProgress(100);
			}else{
				mProgressBar.setProgress(newProgress);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The alert text is shown as a toast and confirmed at once, so the page script
			// continues and no dialog appears.
			MainThreadToast.showToastText(message);
			result.confirm();
			return true;
		}

	}

    private class WebClient extends WebViewClient {
    	
    	@Override
    	public void onPageFinished(WebView view, String url) {
    		// Turns image loading back on where initWebView left it off, which happens only before
    		// KitKat.
    		if (mWebView != null
					&& !mWebView.getSettings().getLoadsImagesAutomatically()) {
				mWebView.getSettings().setLoadsImagesAutomatically(true);
			}
    		super.onPageFinished(view, url);
    	}
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Returning false keeps the load in this WebView. A URL equal to mUrl or ending in
        	// "#isself" stays here; any other non-empty URL opens in a new WebAct if HttpHelper
        	// treats it as a site URL, and in an outside app through ACTION_VIEW otherwise.
        	boolean isOverURL = false;
        	if (!TextUtils.isEmpty(url) && !url.equals(mUrl) && !url.endsWith("#isself")) {	//url为空 或 为传入的url 或 以 #isself 结尾时在本页面加载
        		if (!HttpHelper.isSiteUrl(url)) {// 站外链接用浏览器打开，不带 app 接口
        			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        			return true;
        		}
        		//其他链接用新的 activity 打开
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                startIntent(WebAct.class, bundle);
                isOverURL = true;
                return isOverURL;
            }
        	
        	return isOverURL;
        }
    }
    
    /**
	 * 回退
	 */
	private void doBack() {
		// Without an id, back walks WebView history and finishes when there is none. With an id,
		// the caller receives id, position and any mStatus; for example mID 12 with mstatus 1
		// gives result 101, mstatus 0 gives 103, and other values finish with no result set.
		if (mWebView.canGoBack() && -1 == mID) {
			mWebView.goBack();
		} else if (-1 != mID){	//若有需要前一个 activity 根据 id 处理的参数 则返回前一个activity
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("id", mID);
			bundle.putInt("position", mPosition);
			if(!TextUtils.isEmpty(mStatus)){
				bundle.putString("status", mStatus);
			}
			data.putExtras(bundle);
			if(mstatus==0){
				setResult(103, data);
			}else if(1==mstatus){
				setResult(101, data);
			}
			finish();
		} else {
			finish();
		}
	}

}
