/*
 * Shows a product page in a WebView, loaded from the URL in the "goods" bundle extra, with back,
 * forward and reload controls, a like button and a share popup. setView reads that bundle. When
 * the bundle holds an "id" key, setView fills in the share text and the like state; otherwise it
 * hides the like and share areas. After each page finishes loading, the button images are updated
 * to match the WebView history and a script is injected to hide a bottom banner. The like check
 * and the like request carry the current Person's uid and sid, and their callbacks turn the heart
 * icon and the label red.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils2;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.common.HttpRequest;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.bean.ResponseBean;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情页
 */
@SuppressLint("SetJavaScriptEnabled")
public class GoodsDetailActivity extends BaseActivity {

	/**
	 * Page loaded by setView; an empty value from the bundle is replaced by the site's home URL
	 * before loading.
	 */
	private String itemUrl;

	private TextView tv_title;
	private ImageView btn_back;
	private ProgressBar mProgressDialog;
	WebView webView;

	Button mback_btn, mforward_btn;
	private Button mload_btn;
	private LinearLayout mlin_goodsshare, mshare_detail_praise;
	private ThirdSharePopupWindow mPop;

	// praise
	TextView tv_like;
	ImageView miv_prise;
	/**
	 * Product id from the bundle, or 0 when the key is absent (getInt's default); it is sent as
	 * pid in the like calls and substituted into the share URL.
	 */
	private int id;
	private Person p;
	String successDesc;
	/**
	 * "1" means the user already likes this product; it comes from the bundle or from the
	 * like-check response.
	 */
	String is_like;

	/* 分享内容字段 */

	private String share_img = null;
	private String share_desc = "我在窝窝折看中了 @title@，@preprice@@price@还包邮。赶紧和我一起来抢购吧,晚了就没机会了哦";
	private String share_url = null;

	// 返回主界面
	private void goMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// REORDER_TO_FRONT moves an existing MainActivity instance in the task to the front
		// instead of stacking a duplicate.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		// Must come right after startActivity so the slide-in-from-left animation applies to this
		// switch.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; once there is nothing to go back to, Back
		// finishes the activity. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 商品是否喜欢接口
	 */
	private void Goods_islike() {
		// Request body is {session:{uid, sid}, pid:id, type:1}; type 1 is the same value likejson
		// passes to addLike.
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		Person p = Person.getCurPerson();
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		params.put("session", session);
		params.put("pid", id);
		params.put("type", 1);
		HttpRequest.query(ApiUrls.CHECK_LIKE_URL, params,
				new ResponseCallback<String>() {

					@Override
					public void onResult(ResponseBean r) {
						if (r.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils.jsonToMap(r
									.getData());
							if (map != null) {
								// A missing "is_like" key becomes an empty string so the check
								// below fails; a null map leaves the previous is_like untouched.
								is_like = map.get("is_like") == null ? "" : map
										.get("is_like").toString();
							}
							// The like state only ever turns on here; nothing in this callback
							// resets the icon to the unliked look.
							if ("1".equalsIgnoreCase(is_like)) {
								miv_prise.setImageBitmap(AppUtils2.decodeResource(
										R.drawable.goods_presslike));
								tv_like.setTextColor(getResources().getColor(
										R.color.tab_red1));
							}
						}
					}

					@Override
					public void onFailure(HttpException ex, String msg) {

					}
				});
	}

	/**
	 * 添加喜欢接口
	 */
	private void likejson(Person p) {
		// A success response that carries successDesc marks the item liked and shows that text; a
		// failed status shows the server's error text, and a transport failure shows the
		// no-network message.
		HttpRequest.addLike(id, 1, p,
				new ResponseCallback<String>() {

					@Override
					public void onResult(ResponseBean r) {
						if (r.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils.jsonToMap(r
									.getData());
							if (map.get("successDesc") != null) {
								successDesc = map.get("successDesc")
										.toString();
								miv_prise.setImageBitmap(AppUtils2.decodeResource(
										R.drawable.goods_presslike));
								tv_like.setTextColor(getResources().getColor(
										R.color.tab_red1));
								ToastUtil.show(successDesc);
							}

						} else {
							ToastUtil.show(r.getStatus().getErrorDesc());
						}
					}

					@Override
					public void onFailure(HttpException ex, String msg) {
						ToastUtil.show(R.string.no_network);
					}
				});
	}

	/** 统计 */
	@Override
	public void onResume() {
		super.onResume();
		// The page name comes from a string resource, and onPause ends the page under the same
		// name so start and end pair up.
		MobclickAgent.onPageStart(MyApplication.string(R.string.goods_details));
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyApplication.string(R.string.goods_details));
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_goods_details);
		// Cached for the login check in setView; Click fetches a fresh Person instead.
		p = Person.getCurPerson();
		btn_back = (ImageView) findViewById(R.id.bt_base_top_back);
		webView = (WebView) findViewById(R.id.activity_tmall_web);
		tv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mforward_btn = (Button) findViewById(R.id.forward_btn);
		mlin_goodsshare = (LinearLayout) findViewById(R.id.lin_goodsshare);
		mback_btn = (Button) findViewById(R.id.back_btn);
		mload_btn = (Button) findViewById(R.id.bt_base_top_load);
		mshare_detail_praise = (LinearLayout) findViewById(R.id.goods_praise);
		miv_prise = (ImageView) findViewById(R.id.iv_prise);
		tv_like = (TextView) findViewById(R.id.tmall_tv_like);
		mProgressDialog = (ProgressBar) findViewById(R.id.web_progress);
	}

	@Override
	public void setView() {
		mload_btn.setVisibility(View.VISIBLE);
		// Determinate 0–100 scale, matching the progress values the inner WebViewClient class
		// passes on.
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(0);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("goods");
		String title = bundle.getString("name");
		tv_title.setText(title);
		itemUrl = bundle.getString("item_url");
		// id is read before the containsKey check; that check alone decides whether share and like
		// are offered.
		id = bundle.getInt("id");
		if (bundle.containsKey("id")) {
			String preprice = bundle.getString("preprice");
			String price = bundle.getString("price");
			share_img = bundle.getString("img");
			// The share link is built by replacing @id@ with the id, e.g. id 123 gives
			// ".../info/id/123".
			share_url = "http://www.shopping.example/index.php?s=/item/index/info/id/@id@".replace(
					"@id@", "" + id);
			if (!TextUtils.isEmpty(title)) {
				share_desc = share_desc.replace("@title@", title);
			}
			if (!TextUtils.isEmpty(preprice)) {
				share_desc = share_desc.replace("@preprice@", "原价" + preprice
						+ "元，");
			}
			if (!TextUtils.isEmpty(price)) {
				share_desc = share_desc.replace("@price@", "现价" + price + "元，");
			}
			// Like state is handled only for a logged-in user; a bundle value of "1" skips the
			// network check, and any other value asks the server.
			if (p.islogin()) {
				is_like = bundle.getString("is_like");
				if ("1".equals(is_like)) {
					miv_prise.setImageBitmap(AppUtils2.decodeResource(R.drawable.goods_presslike));
					tv_like.setTextColor(getResources().getColor(R.color.tab_red1));
				} else {
					Goods_islike();
				}
			}
		} else {
			// 隐藏点赞、分享
			findViewById(R.id.lin_goodsshare).setVisibility(View.INVISIBLE);
			findViewById(R.id.goods_praise).setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(itemUrl)) {
			itemUrl = "http://www.shopping.example";
		}

		webView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every page load, so the back and forward images always reflect the
				// WebView's current history.
				if (webView.canGoBack()) {
					mback_btn.setBackgroundResource(R.drawable.back_red);
				} else {
					mback_btn.setBackgroundResource(R.drawable.back_gray);
				}
				if (webView.canGoForward()) {
					mforward_btn.setBackgroundResource(R.drawable.forward_can);
				} else {
					mforward_btn.setBackgroundResource(R.drawable.forward);
				}
				super.onPageFinished(view, url);
				// 注入脚本，隐藏页面底部横幅并关闭提示
				StringBuilder sb = new StringBuilder();
				// Builds a javascript: URL that adds a script to the page head. The script's
				// checkTip scans DIVs every 200 ms, up to 50 times, and hides any with class
				// mui-bottom-smart-banner. If it finds none, and the last DIV's HTML contains
				// '立即查看' past index 0, it dispatches a synthetic click on the element whose id is
				// that DIV's id plus "-close". The first scan starts 300 ms after injection.
				sb.append("javascript:");
				sb.append("var script = document.createElement('script');");
				sb.append("script.type = 'text/javascript';");
				sb.append("script.text = \"var loopCnt=0;function checkTip(){var isFind = 0;loopCnt++;var tags=document.getElementsByTagName('DIV');if(tags.length == 0){setTimeout('checkTip()',200);return;}for(var i=0;i < tags.length; i++){   if(tags[i].className == 'mui-bottom-smart-banner'){       isFind = 1;       tags[i].style.display='none';   }}if(isFind == 0 && tags[tags.length-1].innerHTML.indexOf('立即查看') > 0){var tagId = tags[tags.length-1].id;isFind=1;var ev = document.createEvent('MouseEvents');ev.initMouseEvent('click', true, true, window, 1, 0, 0, 0, 0, false, false, false, false, 0, null);   document.getElementById(tagId+'-close').dispatchEvent(ev);}if(isFind == 0 && loopCnt < 50){setTimeout('checkTip()',200);}}\";");
				sb.append("document.getElementsByTagName('head')[0].appendChild(script);");
				sb.append("setTimeout('checkTip()',300);");
				webView.loadUrl(sb.toString());
			}

		});
		// The inner class named WebViewClient is a WebChromeClient subclass and drives the
		// progress bar.
		webView.setWebChromeClient(new WebViewClient());
		WebSettings settings = webView.getSettings();
		// Both the injected banner script and the page's own scripts depend on this.
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(itemUrl);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(onClick);
		mshare_detail_praise.setOnClickListener(onClick);
		mload_btn.setOnClickListener(onClick);
		mback_btn.setOnClickListener(onClick);
		mforward_btn.setOnClickListener(onClick);
		mlin_goodsshare.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		// setListener attaches the shared onClick to six views, and this method routes each click
		// by view id.
		switch (v.getId()) {
		case R.id.back_btn:
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.forward_btn:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.goods_praise:
			Person p = Person.getCurPerson();
			// Liking requires login; otherwise only a toast is shown.
			if (p.islogin()) {
				likejson(p);// 添加喜欢
			} else {
				ToastUtil.show(R.string.no_login);
			}
			break;
		case R.id.lin_goodsshare:
			// The popup is created on first share and then reused, which also lets
			// onActivityResult reach it.
			if (mPop == null) {
				mPop = new ThirdSharePopupWindow(this);
			}
			mPop.showShareInfo(null, share_url, share_img, share_desc);
			break;
		case R.id.bt_base_top_back:
			// If MainActivity is still tracked by mManager, finishing returns to it; otherwise
			// goMain launches it first.
			if (mManager.hasActivity(MainActivity.class
					.getSimpleName())) {
				finish();
			} else {
				goMain();
			}
			break;
		case R.id.bt_base_top_load:
			webView.reload();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded only after the share popup has been created.
		if (mPop != null) {
			mPop.onActivityResult(requestCode, resultCode, data);
		}
	}

	private class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// At 100 the bar is only filled; below 100 it is made visible and set to the current
			// value.
			if (progress == 100) {
				mProgressDialog.setProgress(100);
			} else {
				mProgressDialog.setVisibility(View.VISIBLE);
				mProgressDialog.setProgress(progress);
			}
			super.onProgressChanged(view, progress);
		}
	}
}
