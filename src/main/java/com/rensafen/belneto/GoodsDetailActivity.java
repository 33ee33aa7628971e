/*
 * Shows a goods page in a WebView with refresh, history back and forward, share and like controls.
 * onCreate calls initview, which reads the "goods" bundle extra for the title, URL and id, builds
 * the share text and checks the like state. It then copies stored HTTP cookies into the WebView
 * cookie manager and loads the page. The WebView stays invisible until the chrome client reports
 * progress 100, and each finished page updates the history button images and injects a
 * banner-hiding script. The like icon and text colour come either from the bundle's is_like value
 * or from the server replies handled in Goods_islike and likejson.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.belneto.app.ActivityRegistry;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class GoodsDetailActivity extends Activity{
	private WebView webView;
	private TextView tv_title;
	private Button btn_back;
	private Button mforward_btn;
	private Button mback_btn;
	private Button mload_btn;
	private ProgressBar mProgressDialog;
	/**
	 * Used by the top back button to check whether the main screen is already in the activity
	 * stack.
	 */
	private ActivityRegistry manager;
	private String itemUrl;
	/**
	 * Goods id from the bundle; it is sent as pid in the like check, passed to the like request
	 * and placed in the share URL.
	 */
	private int id;
	/**
	 * "1" means the current user already liked the goods; it is set from the bundle or from the
	 * like-check reply.
	 */
	private String is_like;
	private ImageView miv_prise;
	
	private LinearLayout mshare_detail_praise;
	/**
	 * Messages from the last like request, kept only to be shown in a toast.
	 */
	private String successDesc, errorDesc;
	private LinearLayout mlin_goodsshare;
	private TextView tv_like;
	/**
	 * These stay null when the bundle has no "id" key, and in that case the share button is made
	 * invisible.
	 */
	private String share_img = null;
	private String share_desc = null;
	private String share_url = null;
	
	private ThirdSharePopupWindow mPop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tmall_details);
		manager = ActivityRegistry.getInstance();
		initview();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initview() {
		// Read once here; login decides whether the like state is looked up at all.
		Person p = Person.getCurPerson(this);
		btn_back = (Button) findViewById(R.id.bt_top_back);
		webView = (WebView) findViewById(R.id.activity_tmall_web);
		tv_title = (TextView) findViewById(R.id.tv_top_title);
		mforward_btn = (Button) findViewById(R.id.forward_btn);
		mlin_goodsshare =(LinearLayout) findViewById(R.id.lin_goodsshare);
		mback_btn = (Button) findViewById(R.id.back_btn);
		mload_btn = (Button) findViewById(R.id.load_btn);
		
		mload_btn.setVisibility(View.VISIBLE);
		mshare_detail_praise = (LinearLayout) findViewById(R.id.goods_praise);
		miv_prise = (ImageView) findViewById(R.id.iv_prise);
		tv_like = (TextView) findViewById(R.id.tmall_tv_like);
		mProgressDialog = (ProgressBar) findViewById(R.id.web_progress);
		mshare_detail_praise.setOnClickListener(click);
		
		mload_btn.setOnClickListener(click);
		mback_btn.setOnClickListener(click);
		mforward_btn.setOnClickListener(click);
		mlin_goodsshare.setOnClickListener(click);
		// A determinate bar with range 0 to 100 matches the newProgress values the chrome client
		// reports.
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(0);
		
		// 获取通过传值传过来的数据
		Bundle bundle = getIntent().getBundleExtra("goods");
		// The caller must supply a "goods" bundle extra; every field below is read from it.
		String strTitle = bundle.getString("name");
		tv_title.setText(strTitle);
		itemUrl = bundle.getString("item_url");
		// getInt gives 0 when "id" is absent, so it is the containsKey check below, not this
		// value, that decides whether share and like are offered.
		id = bundle.getInt("id");
		//分享功能
		if (bundle.containsKey("id")) {
			String strPreprice = bundle.getString("preprice");
			String strPrice = bundle.getString("price");
			share_img = bundle.getString("img");

			// Example: id 42 gives a URL ending in ".../info/id/42".
			share_url = "http://www.shop.example/index.php?s=/item/index/info/id/@id@".replace("@id@", ("" + id));
			// Example: title "Cup", preprice "20" and price "15" give "...看中了
			// Cup，原价20元，现价15元，还包邮..." after the replacements below.
			share_desc = "我在好物铺看中了 @title@，@preprice@@price@还包邮。赶紧和我一起来抢购吧,晚了就没机会了哦".replace("@title@", strTitle);

			if(strPreprice != null){
				share_desc = share_desc.replace("@preprice@", "原价" + strPreprice +"元，");
			}
			
			if(strPrice != null){
				share_desc = share_desc.replace("@price@", "现价" + strPrice +"元，");
			}
			
			/**
			 * 当用户登陆成功以后 才会检查点赞情况
			 */
			if(p.isLogin() == true){
				// String.valueOf of bundle.get turns a missing key into "null" and either an
				// Integer 1 or a String "1" into "1", so both stored types match the check below.
				is_like = String.valueOf(bundle.get("is_like"));
				if("1".equals(is_like)){
					miv_prise.setImageResource(R.drawable.goods_presslike);
					tv_like.setTextColor(getResources().getColor(R.color.lightred));
				}else {
					// The server is asked only when the bundle does not already say liked; its
					// reply can only switch the icon to liked.
					Goods_islike();
				}
			}
		} else {
			// INVISIBLE rather than GONE keeps the layout space of the hidden share and like
			// controls.
			findViewById(R.id.lin_goodsshare).setVisibility(View.INVISIBLE);
			findViewById(R.id.goods_praise).setVisibility(View.INVISIBLE);
		}
		
		// An empty or null URL falls back to the site address built by HttpFactory.siteUrl.
		if(TextUtils.isEmpty(itemUrl)){
			itemUrl = HttpFactory.siteUrl("http://www.shop.example/");
		}
		
		webView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every page load, so the button images always reflect the current
				// history.
				if(webView.canGoBack()){
					mback_btn.setBackgroundResource(R.drawable.back_can);
				}else{
					mback_btn.setBackgroundResource(R.drawable.back);
				}
				if(webView.canGoForward()){
					mforward_btn.setBackgroundResource(R.drawable.forward_can);
				}else{
					mforward_btn.setBackgroundResource(R.drawable.forward);
				}
				super.onPageFinished(view, url);

				// 注入脚本，隐藏或关闭页面底部的推广横幅
				String wholeJS ="var script = document.createElement('script');";
				wholeJS +="script.type = 'text/javascript';";
				wholeJS +="script.text = \"var loopCnt=0;function checkTip(){var isFind = 0;loopCnt++;var tags=document.getElementsByTagName('DIV');if(tags.length == 0){setTimeout('checkTip()',200);return;}for(var i=0;i < tags.length; i++){   if(tags[i].className == 'mui-bottom-smart-banner'){       isFind = 1;       tags[i].style.display='none';   }}if(isFind == 0 && tags[tags.length-1].innerHTML.indexOf('立即查看') > 0){var tagId = tags[tags.length-1].id;isFind=1;var ev = document.createEvent('MouseEvents');ev.initMouseEvent('click', true, true, window, 1, 0, 0, 0, 0, false, false, false, false, 0, null);   document.getElementById(tagId+'-close').dispatchEvent(ev);}if(isFind == 0 && loopCnt < 50){setTimeout('checkTip()',200);}}\";";
				wholeJS += "document.getElementsByTagName('head')[0].appendChild(script);";
				wholeJS += "setTimeout('checkTip()',300);";
				webView.loadUrl("javascript:"+wholeJS);
			}
		});
		// WebViewClient here is the inner WebChromeClient subclass declared below, not
		// android.webkit.WebViewClient.
		webView.setWebChromeClient(new WebViewClient());
		WebSettings settings = webView.getSettings();
		
		// Cookies are copied before loadUrl so that the first page request already carries the
		// stored cookies.
		GoodsDetailActivity.synCookies(this, HttpFactory.siteUrl("http://www.shop.example/"));
		
		// 支持JS
		settings.setJavaScriptEnabled(true);
		// 默认编码
		settings.setDefaultTextEncodingName("utf-8");
		// 滚动条覆盖在内容之上
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 加载网页
		webView.setVisibility(View.INVISIBLE);
		// The view was hidden just above; onProgressChanged shows it only when loading reaches
		// 100.
		webView.loadUrl(itemUrl);
		btn_back.setOnClickListener(click);
	}

	// 点击事件
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:  //返回键
				// If the registry holds the activity named "主页", finishing returns to it;
				// otherwise goMain starts the main screen.
				if(manager.hasActivity("主页")){
					finish();
				}else{
					goMain();
				}
				break;
			case R.id.load_btn:  //刷新键
				webView.reload();
				break;
			case R.id.back_btn:  // 返回上一页
				if(webView.canGoBack()){
					webView.goBack();
				}
				break;
			case R.id.forward_btn:  // 到下一页
				if(webView.canGoForward()){
					webView.goForward();
				}
				break;
			case R.id.goods_praise:  //点赞
				Person p = Person.getCurPerson(GoodsDetailActivity.this);
				if(p.isLogin()){
					likejson(p);
				}else{
					MyToast.showText(GoodsDetailActivity.this, "您还未登录");
				}
				break;
			case R.id.lin_goodsshare:
				// 分享
				// 初始化第三方分享弹窗
				if (mPop == null) {
					// The popup is created on the first share tap and reused afterwards.
					mPop = new ThirdSharePopupWindow(GoodsDetailActivity.this);
				}
				mPop.showShareInfo(null, share_url, share_img, share_desc);
			default:
				break;
			}

		}
	};

    /**
     * Copies every cookie from the xUtils preferences cookie store into the WebView CookieManager
     * under the given URL. Session cookies are removed first, and the sync at the end flushes the
     * result.
     */
    public static void synCookies(Context context, String path) {
        PreferencesCookieStore cookieStore = new PreferencesCookieStore(MyApplication.getInstance());
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        List<Cookie> cookies = cookieStore.getCookies();
        if (cookies != null) {
	        for (Cookie cookie : cookies) {
	            // Example: a stored cookie named sid with value v and domain d becomes "sid=v;
	            // domain=d".
	            String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
	            cookieManager.setCookie(path, cookieString);
	            LogUtils.d(cookieString);
	        }
        }
        CookieSyncManager.getInstance().sync();
    }	
	
	//回到主界面
	private void goMain(){
		Intent intent = new Intent(this,MainActivity.class);
		// REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a
		// new one on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
	
	//点击返回键 页面返回上一页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed: it walks the web history first, then finishes the activity; other
		// keys get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
		} else {
			this.finish();
		}
		return true;
	}

	// 根据加载进度显示进度条
	private class WebViewClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 100 means the load is complete, so the page is revealed and the bar hidden; any
			// lower value shows the bar at that percentage.
			if (newProgress == 100) {
				webView.setVisibility(View.VISIBLE);
				mProgressDialog.setVisibility(View.INVISIBLE);
			} else {
				mProgressDialog.setVisibility(View.VISIBLE);
				mProgressDialog.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	/**
	 * Posts {session:{uid, sid}, pid:id, type:1} to the like-check endpoint. A successful reply
	 * whose data has is_like "1" (case-insensitive) marks the icon as liked; any other reply
	 * leaves the icon as it is.
	 */
	private void Goods_islike(){
		Map<String, Object> param=new HashMap<String, Object>();
		Map<String, Object> param1=new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param.put("session", param1);
		param.put("pid", id);
		param.put("type", 1);
		String url = "http://www.shop.example/home/m?act=check/like";
		HttpFactory.doPost(url, param, new HttpResponseCallBack<String>(this){
			
			@Override
			public void onFailure(HttpException e, String errorMsg) {
				
			}
			
			@Override
			public void onResult(ResponseBean result) {
				if(result.getStatus().isSucceed()){
					Map<String,Object> map = JsonUtils.jsonToMap(result.getData());			
					if(map !=null){
						// A missing is_like key becomes an empty string, so the icon stays
						// unliked.
						is_like= map.get("is_like")==null?"":map.get("is_like").toString();
					}
					if("1".equalsIgnoreCase(is_like)){
						miv_prise.setImageResource(R.drawable.goods_presslike);
						tv_like.setTextColor(getResources().getColor(R.color.lightred));
					}
				}
			}
		});
	}
	/**
	 * Sends a like for this id with type 1 through HttpFactory. The icon turns liked only when a
	 * successful reply carries successDesc; a failed status shows the server's error text, and a
	 * network failure shows a network hint.
	 */
	private void likejson(Person p){
		HttpFactory.belneto_item_dolike(id, 1, p, new HttpResponseCallBack<String>(GoodsDetailActivity.this) {
			@Override
			public void onResult(ResponseBean result) {
				if (result.getStatus().isSucceed()) {
					Map<String,Object> map = JsonUtils.jsonToMap(result.getData());	
					if(map != null && map.get("successDesc") != null){
						successDesc = map.get("successDesc").toString();
						miv_prise.setImageResource(R.drawable.goods_presslike);
						tv_like.setTextColor(getResources().getColor(R.color.lightred));
						MyToast.showText(GoodsDetailActivity.this, successDesc);
					} 
				} else {
					errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(GoodsDetailActivity.this, errorDesc);
				}

			}
			@Override
			public void onFailure(HttpException e, String errorMsg) {
				MyToast.showText(GoodsDetailActivity.this, "请检查网络");
			}
		});
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:

				break;
			}
		}

	};
	/**
	 * The page name "商品详情" passed to onPageStart here must match the one passed to onPageEnd in
	 * onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商品详情"); //统计页面
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品详情"); // 保证 onPageEnd 在onPause之前调用
		MobclickAgent.onPause(this);
	}
	
}
