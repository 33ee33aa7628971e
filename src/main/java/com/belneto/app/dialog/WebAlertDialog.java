/*
 * Shows HTML in a WebView inside a Dialog sized from the screen width, and lets the page drive the
 * app through a JavaScript bridge registered as "app". The constructor builds the layout first and
 * then configures the WebView; callers then hand HTML to setLoadData and call show. Bridge methods
 * open screens through the hosting BaseActivity, start shares through ShareHelper, a popup window
 * or a direct multi-image intent, and report share success back by calling share_success() in the
 * page. Tab switching, popup shares, ShareHelper shares and the delayed success callback are
 * posted to the Handler from setHandler, so they do nothing until one is set.
 */
package com.belneto.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rensafen.belneto.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belneto.app.ActivityRegistry;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.share.ShareHelper;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.IndianaDetailsAct;
import com.belneto.app.ui.LoginAct;
import com.belneto.app.ui.MainTabAct;
import com.belneto.app.ui.MyBalanceAct;
import com.belneto.app.ui.MyBaskSingleAct;
import com.belneto.app.ui.PrizeDetailAct;
import com.rensafen.belneto.activity.RechargeAct;
import com.belneto.app.ui.SecRecordAct;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.ui.WinRecordAct;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class WebAlertDialog {

	/**
	 * Must be a BaseActivity for the startIntent casts below, and an Activity for the share
	 * helpers and popup.
	 */
	Context mContext;
	private Dialog mDialog;
	WebView mWebView;
	
	/**
	 * Null until setHandler is called; every path that posts to it checks for null and silently
	 * does nothing.
	 */
	private Handler mHandler;
	ActivityRegistry mManager;
	/**
	 * Created lazily by share_info and reset to null by mShareListener after each share outcome,
	 * so the next share_info builds a fresh helper.
	 */
	ShareHelper mShare;
	/**
	 * Created on first invite_share and then reused for later invites.
	 */
	ThirdSharePopupWindow mThirdSharePop;
	
	@SuppressWarnings("deprecation")
	public WebAlertDialog(Context context){
		mContext = context;
		mManager = ActivityRegistry.getInstance();
		
		// initView must run first because initWebView configures the mWebView it creates.
		initView(context);
		initWebView();
	}
	
	private void initView(Context context){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Width is 90% of the display width, truncated to int; height is 20 pixels more, e.g. a
		// 1080 display gives 972 by 992.
		int h = (int)(MyApplication.getDisplayWidth() * 0.9);
		layoutParams.width = h;
		layoutParams.height = h + 20;
		LinearLayout mLayout = new LinearLayout(context);
		mLayout.setLayoutParams(layoutParams);
		mLayout.setBackgroundResource(R.color.transparent2);
		
        mWebView = new WebView(context);
        mLayout.addView(mWebView, layoutParams);

		mDialog = new Dialog(mContext);
		mDialog.setContentView(mLayout);
		mDialog.getWindow().setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.shape_dialog_transparent_bg));
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
        // Software rendering is used on API levels above HONEYCOMB, where setLayerType exists.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
        	mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				boolean result = false;
				// Links that do not end in "#isself" get that marker appended and open in a new
				// WebAct with type 4; returning true stops this dialog loading them. A link that
				// already ends in "#isself" returns false and loads in place, e.g. "a.html" opens
				// WebAct with "a.html#isself".
				if(!TextUtils.isEmpty(url) && !url.endsWith("#isself")){
					Bundle mBundle = new Bundle();
					String sUrl = url + "#isself";
					mBundle.putString("url", sUrl);
					mBundle.putInt("type", 4);
					((BaseActivity) mContext).startIntent(WebAct.class, mBundle);
					result = true;
				}
				return result;
			}
        });
		mWebView.setWebChromeClient(new WebChromeClient());
        // Exposes JavaScriptInterface to the page as window.app; only its @JavascriptInterface
        // methods are callable from script.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "app");
        mWebView.setBackgroundColor(MyApplication.sResource.getColor(R.color.transparent2));
        
        WebSettings settings = mWebView.getSettings();
        // String.valueOf turns a null user agent into "null" instead of throwing.
        StringBuilder sUserAgent = new StringBuilder(String.valueOf(settings.getUserAgentString()));
        // Appends an app marker and the version name so pages can detect this client.
        sUserAgent.append("; Belneto_android/");
        sUserAgent.append(MyApplication.string(R.string.v_name));
        String userAgent = sUserAgent.toString();
        settings.setUserAgentString(userAgent);
        
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	public void setLoadData(String data){
		// Null or empty data loads nothing and leaves the preference untouched; otherwise the
		// is_login_tips flag in the "Users" preferences is cleared synchronously with commit.
		if(!TextUtils.isEmpty(data)){
			mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			SharedPreferences preferences = MyApplication.getPreferences("Users");
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.putBoolean("is_login_tips", false);
	        editor.commit();
		}
	}
	
	public void setCancelable(boolean flag){
		if(mDialog != null){
			mDialog.setCancelable(flag);
			// Touching outside never dismisses the dialog, whatever flag is; flag only controls
			// the back key.
			mDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	public boolean isShowing(){
		return mDialog != null ? mDialog.isShowing() : false;
	}
	
	public void show(){
		// Skips calling show when already showing.
		if(mDialog != null && !mDialog.isShowing()){
			mDialog.show();
		}
	}
	
	public void dismiss(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	
	/**
	 * Runs on the handler's thread because bridge calls arrive off the main thread. Maps type to
	 * tab index: 0 to 0, 1 to 1, 2 to 3, 3 to 4, 4 to 2, and 5 to tab 1 with sub-tab 2; each case
	 * then closes every activity except MainTabAct. Other values do nothing.
	 */
	private void dealWithHandler(final int type){
		if(mHandler != null){
			mHandler.post(new Runnable() {
				public void run() {
					switch (type) {
					case 0:
			        	//首页
			        	mManager.setCurrentTab(0);
			        	mManager.finishAllExcept(MainTabAct.class.getSimpleName());
						break;
					case 1:
			        	//一元购
			        	mManager.setCurrentTab(1);
			        	mManager.finishAllExcept(MainTabAct.class.getSimpleName());
						break;
					case 2:
			        	//购物车
			        	mManager.setCurrentTab(3);
			        	mManager.finishAllExcept(MainTabAct.class.getSimpleName());
						break;
					case 3:
			        	//我的
			        	mManager.setCurrentTab(4);
			        	mManager.finishAllExcept(MainTabAct.class.getSimpleName());
						break;
					case 4:
						mManager.setCurrentTab(2);
			        	mManager.finishAllExcept(MainTabAct.class.getSimpleName());
						break;
					case 5:// 秒杀
						mManager.setCurrentTab(1);
						mManager.setSubTab(2);
						mManager.finishAllExcept(MainTabAct.class.getSimpleName());
						break;
					default:
						break;
					}
				}
			});
		}
	}
	
	/**
	 * 分享多图，仅支持微信分享
	 * @param comment
	 * @param paths
	 */
	private void shareMultiplePictureToTimeLine(String comment, String paths) {
		// A null or empty comment yields an empty description, which later keeps the description
		// extra off the intent.
		StringBuilder mStringBuilder = new StringBuilder();
		if(!TextUtils.isEmpty(comment))
			mStringBuilder.append(comment);
 		String description = mStringBuilder.toString();
 		//保存的图片路径，以逗号分隔
		String path = MyApplication.get("path", "");
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(paths)) {
			String[] strings = paths.split(",");
			int len = strings.length;
			String[] saved = path.split(",");
			File[] files;
			// Each requested name is matched to a saved full path; names with no match leave a
			// null slot that the Uri loop below skips.
			if (len == 1) {
				files = new File[1];
				String filePath = comparePath(saved, strings[0]);
				if (!TextUtils.isEmpty(filePath)) {
					files[0] = new File(filePath);
				}
			} else {
				files = new File[len];
				for (int i = 0; i < len; i++) {
					String filePath = comparePath(saved, strings[i]);
					if (TextUtils.isEmpty(filePath)) {
						continue;
					}
					files[i] = new File(filePath);
				}
			}
	 		// Targets the timeline share screen of package com.tencent.mm directly, so no chooser
	 		// appears.
	 		final Intent intent = new Intent();
	 		//微信朋友圈页面  android.intent.action.SEND_MULTIPLE	ACTION_SEND_MULTIPLE // 多图模式
	        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
	        intent.setComponent(comp);
	        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
	        // 分享的是图片
	        intent.setType("image/*");
	        // 设置微信朋友圈分享的描述
	        if(!TextUtils.isEmpty(description)){
	        	intent.putExtra("Kdescription", description);
	        }
	        // 设置图片路径
	        ArrayList<Uri> imageUris = new ArrayList<Uri>();
	        for (File f : files) {
	            // Files that were matched but are not on disk yet are skipped, so only existing
	            // images are sent.
	            if(f == null || !f.exists()){
	            	continue;
	            }
	            // 加入多个文件, Uri.fromFile(file)
	            imageUris.add(Uri.fromFile(f));
	        }
	        //校验图片是否已存在
	        if(imageUris.size() == 0){
	        	MainThreadToast.showToastText("请等待图片加载完成!");
	        	return;
	        }
	        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			try{
				mContext.startActivity(intent);
				//5s延迟去通知js分享成功
				if(mHandler != null){
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if(mWebView != null){
								mWebView.loadUrl("javascript:share_success()");
							}
						}
					}, 5000);
				}
			}catch(ActivityNotFoundException e){
				MainThreadToast.showToastRes(R.string.wechat_not_installed);
			}
		}
	}
	
	/**
	 * Returns the first non-empty saved path ending with filename, or null when none does; e.g.
	 * "b.jpg" against ["/x/a.jpg", "/x/b.jpg"] gives "/x/b.jpg".
	 */
	private String comparePath(String[] saved, String filename) {
		String result = null;
		for (String savedPath : saved) {
			if (TextUtils.isEmpty(savedPath)) {
				continue;
			}
			if (savedPath.endsWith(filename)) {
				result = savedPath;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 分享与回调
	 */
	UMShareListener mShareListener = new UMShareListener() {
		// Only success notifies the page; every outcome drops mShare.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			mWebView.loadUrl("javascript:share_success()");
			mShare = null;
		}
		
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			mShare = null;
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			mShare = null;
		}
	};
	
	/**
	 * mShare is read when the Runnable runs, not when doShare is called, and must be set by then.
	 */
	private void doShare(final SHARE_MEDIA media){
		if(mHandler != null){
			mHandler.post(new Runnable() {
				public void run() {
					mShare.share(media, mShareListener);
				}
			});
		}
	}
	
	private void dealWithShare(SHARE_MEDIA media, String packageName){
		// When the app is missing, only com.tencent.mm and com.tencent.mobileqq get a toast; any
		// other package fails silently.
		if(AppUtils.isPackageInstalled(packageName)){
			doShare(media);
		}else{
			if("com.tencent.mm".equalsIgnoreCase(packageName)){
				MainThreadToast.showToastRes(R.string.wechat_not_installed);
			}else if("com.tencent.mobileqq".equalsIgnoreCase(packageName)){
				MainThreadToast.showToastRes(R.string.qq_not_installed);
			}
		}
	}
	
	class JavaScriptInterface {
	    public JavaScriptInterface(){}
	    
	    @JavascriptInterface
		public void invite_share(final String uid, final String title, final String content, final String url, final String share_img) {
	    	if(mHandler != null){
	    		mHandler.post(new Runnable() {
	    			public void run() {
	    				if(mThirdSharePop == null){
	    					mThirdSharePop = new ThirdSharePopupWindow((Activity) mContext);
	    				}
	    				mThirdSharePop.showShareInfo(uid, url, share_img, content, title);
	    			}
	    		});
	    	}
	    }
	    
	    @JavascriptInterface
	    public void copy_clipboard(String text){
	    	ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
	    	// Uses the older text-only clipboard API; the toast is shown right after.
	    	cmb.setText(text);
	    	MainThreadToast.showToastRes(R.string.copy_success);
	    }
	    
	    @JavascriptInterface
	    public void share_info(String type, String title, String content, String link, String imgs, String ext){
	    	
	    	// Content is set on the helper before ext picks the target; an ext other than the
	    	// three handled leaves it set but shares nothing.
	    	if(mShare == null){
	    		mShare = new ShareHelper((Activity) mContext);
	    	}
	    	mShare.setShareContent(imgs, title, content, link);
	    	// With ext "wechat_friend", type "a" sends imgs as a comma-separated list through the
	    	// direct multi-image intent using content as its text; any other type goes through
	    	// ShareHelper.
	    	if("wechat_friend".equalsIgnoreCase(ext)){
	    		//微信朋友圈
	    		if("a".equalsIgnoreCase(type)){
	    			//分享到朋友圈(多图)
	    			shareMultiplePictureToTimeLine(content, imgs);
	    		}else{
	    			dealWithShare(SHARE_MEDIA.WEIXIN_CIRCLE, "com.tencent.mm");
	    		}
	    	}else if("wechat".equalsIgnoreCase(ext)){
	    		//微信好友（暂不支持多图）
	    		dealWithShare(SHARE_MEDIA.WEIXIN, "com.tencent.mm");
	    	}else if("qzone".equalsIgnoreCase(ext)){
	    		//QQ空间
	    		dealWithShare(SHARE_MEDIA.QZONE, "com.tencent.mobileqq");
	    	}
	    }
	    
	    @JavascriptInterface
		public void open_login(String url){
			((BaseActivity) mContext).startIntent(LoginAct.class);
		}
	    
		@JavascriptInterface
	    public void close(String name) {
			dismiss();
	    }
		
		@JavascriptInterface
	    public void openYgDetail(int pid) {
	    	String id = "";
	    	try {
	    		// The id is the decimal form of pid, e.g. 42 gives "42".
	    		id = String.valueOf(pid);
			} catch (Exception e) {}
	    	if(!TextUtils.isEmpty(id)){
	    		Bundle bundle = new Bundle();
				bundle.putString("id", id);
	    		((BaseActivity) mContext).startIntent(PrizeDetailAct.class, bundle);
	    	}
	    }
		
	    @JavascriptInterface
	    public void recharge(String clevel) {
	    	if(Person.getCurPerson().islogin()){
	    		int check = 0;
	    		Bundle bundle = new Bundle();
	    		try {
	    			check = Integer.valueOf(clevel);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		bundle.putInt("check", check);
				((BaseActivity) mContext).startIntent(RechargeAct.class, bundle);
	    	}
	    	else
	    		((BaseActivity) mContext).startIntent(LoginAct.class);
	    }
		
		@JavascriptInterface
	    public void yungoulist(String id) {
			dealWithHandler(1);
	    }
		
		@JavascriptInterface
	    public void open_web(String url, String name) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 4);
			if(!TextUtils.isEmpty(url)){
				bundle.putString("url", url);
			}
			
			if(!TextUtils.isEmpty(name)){
				bundle.putString("name", name);
			}
			
			if(MyApplication.is_x5){
				((BaseActivity) mContext).startIntent(WebX5Act.class, bundle);
			}else{
				((BaseActivity) mContext).startIntent(WebAct.class, bundle);
			}
	    }
		
		@JavascriptInterface
	    public void jump_index(String message) {
			dealWithHandler(0);
	    }
		
		@JavascriptInterface
	    public void jump_ucenter(String message) {
			dealWithHandler(3);
	    }
		
		@JavascriptInterface
	    public void jump_discovery(String message) {
			dealWithHandler(4);
	    }
		
		@JavascriptInterface
	    public void jump_buycar(String message) {
			dealWithHandler(2);
	    }
		
		@JavascriptInterface
	    public void record_yungou_detail_all(String ownerId, String issueId, String issueTitle) {
			if(Person.isLogin() && !TextUtils.isEmpty(issueId) && TextUtils.isEmpty(issueTitle)){
				Bundle bundle = new Bundle();
				bundle.putString("id", issueId);
				((BaseActivity) mContext).startIntent(IndianaDetailsAct.class, bundle);
			}else if(!TextUtils.isEmpty(issueId) && !TextUtils.isEmpty(issueTitle)){
				Bundle bundle = new Bundle();
				bundle.putString("id", issueId);
				bundle.putString("uid", ownerId);
				bundle.putString("nickname", issueTitle);
				((BaseActivity) mContext).startIntent(IndianaDetailsAct.class, bundle);
			}else{
				((BaseActivity) mContext).startIntent(LoginAct.class);
			}
	    }
		
		@JavascriptInterface
	    public void record_miaoshao_show(int order) {
			if(Person.getCurPerson().islogin()){
				if(1 == order){
					((BaseActivity) mContext).startIntent(MyBaskSingleAct.class);
				} else if(2 == order){// 秒杀我的晒单
					Bundle args = new Bundle();
					args.putString("status", "1");
					((BaseActivity) mContext).startIntent(MyBaskSingleAct.class, args);
				}
			}else{
				((BaseActivity) mContext).startIntent(LoginAct.class);
			}
	    }
		
		@JavascriptInterface
	    public void jump_miaoshao_show(String message) {
			dealWithHandler(5);
	    }
		
		@JavascriptInterface
	    public void yungou_record_detail(String id) {
			Person person = Person.getCurPerson();
			if(person.islogin()){
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				((BaseActivity) mContext).startIntent(IndianaDetailsAct.class, bundle);
			}else{
				((BaseActivity) mContext).startIntent(LoginAct.class);
			}
	    }
		
		@JavascriptInterface
	    public void yungou_record(String wocoinType) {
			if(Person.getCurPerson().islogin()){
				((BaseActivity) mContext).startIntent(SecRecordAct.class);
			}else{
				((BaseActivity) mContext).startIntent(LoginAct.class);
			}
	    }
		
		@JavascriptInterface
	    public void jump_record_winner(String wocoinType) {
			if(Person.getCurPerson().islogin()){
				((BaseActivity) mContext).startIntent(WinRecordAct.class);
			}else{
				((BaseActivity) mContext).startIntent(LoginAct.class);
			}
	    }
		
		@JavascriptInterface
	    public void jump_record_charge(String wocoinType) {
			Person person = Person.getCurPerson();
			if(person.islogin()){
		    	String url = person.getRecharge_url();
		    	if(!TextUtils.isEmpty(url)){
		    		Bundle bundle = new Bundle();
					bundle.putString("name", MyApplication.string(R.string.recharge_record));
					bundle.putString("url", url);
					bundle.putInt("type", 4);
					((BaseActivity) mContext).startIntent(WebAct.class, bundle);
		    	}
	    	}else{
	    		((BaseActivity) mContext).startIntent(LoginAct.class);
	    	}
	    }
		
		@JavascriptInterface
	    public void jump_record_money(String wocoinType) {
			if(Person.getCurPerson().islogin()){
				((BaseActivity) mContext).startIntent(MyBalanceAct.class);
			}else{
				((BaseActivity) mContext).startIntent(LoginAct.class);
			}
	    }
		
		/**
		 * Unlike the recharge record, the score URL is not checked for emptiness and the page
		 * opens with type 1.
		 */
		@JavascriptInterface
	    public void jump_record_score(String wocoinType) {
			Person person = Person.getCurPerson();
			if(person.islogin()){
		    	String url = person.getScore_url();
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.my_integral));
				bundle.putString("url", url);
				bundle.putInt("type", 1);
				((BaseActivity) mContext).startIntent(WebAct.class, bundle);
			}else{
				((BaseActivity) mContext).startIntent(LoginAct.class);
			}
	    }
		
		/**
		 * Same flow as jump_record_score, using the coin URL and its title.
		 */
		@JavascriptInterface
	    public void jump_record_wmoney(String wocoinType) {
			Person person = Person.getCurPerson();
			if(person.islogin()){
		    	String url = person.getWmoney_url();
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.my_wocoin));
				bundle.putString("url", url);
				bundle.putInt("type", 1);
				((BaseActivity) mContext).startIntent(WebAct.class, bundle);
			}else{
				((BaseActivity) mContext).startIntent(LoginAct.class);
			}
	    }
		
		@JavascriptInterface
	    public void openQq(String qq) {
	    	try {
	    		if(!TextUtils.isEmpty(qq)){
	    			StringBuilder sb = new StringBuilder("mqqwpa://im/chat?chat_type=wpa&uin=");
	    			sb.append(qq).append("&version=1");
	    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
		    		mContext.startActivity(intent);
	    		}else{
	    			String sUri = MyApplication.string(R.string.help_qq_url);
	    			Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(sUri));
		    		mContext.startActivity(intent);
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    @JavascriptInterface
	    public void openPhone(String phone){
	    	try {
	    		if(!TextUtils.isEmpty(phone)){
		    		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
	    			mContext.startActivity(intent);
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
}
