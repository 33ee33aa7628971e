/*
 * Shows an experience page in a WebView and lets the user like, collect, share or comment on it.
 * setView reads the title, id, page URL, share text and picture from the "goods" bundle of the
 * launching intent, loads the page and, for a logged-in user, asks the server whether the item is
 * already liked and collected. Network callbacks only store results in fields (is_like,
 * is_collect, successDesc, errorDesc) and then post a message code. The handler updates icons,
 * shows toasts or opens login, so those fields must be written before the message is sent.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class ExperienceDetailActivity extends BaseActivity {
	/**
	 * Item id from the intent bundle; sent as aid, pid and the comment screen's id, and parsed as
	 * an integer when liking.
	 */
	private String id;// 该体验的id
	private String url, content, picdata;
	private WebView webView;
	private ThirdSharePopupWindow mPop;
	private Button btn_back;// 返回
	private TextView tv_comment;// 评论
	private ImageView ivPriase;// 点赞
	private LinearLayout lin_praise;// 点赞
	private ImageView ivCollect;// 收藏
	private TextView tv_share;// 分享
	/**
	 * Server flags kept as strings; "1" means liked or collected, and any other value, null or
	 * empty leaves the default icon.
	 */
	private String is_like = null;
	private String is_collect = null;
	private LinearLayout lin_collect;
	private TextView tv_title;
	private String successDesc;// 成功提示信息
	private String errorDesc;// 错误信息
	private ProgressBar mProgressBar;

	/**
	 * Built as a field, so it handles messages on the main thread and can touch views. Codes: 0
	 * initial state, 1 like network failure, 3 like succeeded, 5 collect toggled, 11 open login,
	 * 12 server error text.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message re-enables the collect button, which collectjson disables while its
			// request is in flight.
			lin_collect.setEnabled(true);
			switch (msg.what) {
			case 0:
				if ("1".equalsIgnoreCase(is_like)) {
					ivPriase.setImageResource(R.drawable.praised);
				}
				if ("1".equalsIgnoreCase(is_collect)) {
					ivCollect.setImageResource(R.drawable.collected);
				}
				break;
			case 1:
				MyToast.showText(ExperienceDetailActivity.this, "点赞失败，请检查您的网络");
				break;
			// A collect response can turn collection on or off, so both icons are chosen here from
			// the new is_collect value.
			case 5:
				if ("1".equalsIgnoreCase(is_collect)) {
					ivCollect.setImageResource(R.drawable.collected);
				} else {
					ivCollect.setImageResource(R.drawable.collect);
				}
				MyToast.showText(ExperienceDetailActivity.this, successDesc);
				break;
			case 3:
				// On success the liked icon is set unconditionally.
				ivPriase.setImageResource(R.drawable.praised);
				MyToast.showText(ExperienceDetailActivity.this, successDesc);
				break;
			case 11:
				Intent intent = new Intent(ExperienceDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
				break;
			case 12:
				MyToast.showText(ExperienceDetailActivity.this, errorDesc);
				break;
			}
		}
	};

	// 判断是否点赞和收藏
	private void Islikejson() {
		// Request body is {aid: id, session: {uid, sid}}, built from the current person.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(ExperienceDetailActivity.this);
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param.put("aid", id);
		param.put("session", param1);
		HttpFactory.doPost(
				"http://a.shop-api.example/home/m?target=android&v=275&act=check/collection", param,
				new HttpResponseCallBack<String>(ExperienceDetailActivity.this) {

					@Override
					public void onResult(ResponseBean result) {
						if(result.getStatus().isSucceed()){
							Map<String, Object> map = JsonUtils.jsonToMap(result
									.getData());
							// If the data does not parse to a map, the flags keep their old values
							// but message 0 is still sent; missing keys become empty strings,
							// which the handler treats as not set.
							if (map != null) {
								is_collect = map.get("is_collection") == null ? ""
										: map.get("is_collection").toString();
								is_like = map.get("is_like") == null ? ""
										: map.get("is_like").toString();
							}
							handler.sendEmptyMessage(0);
						}else{
							errorDesc = result.getStatus().getErrorDesc();
							handler.sendEmptyMessage(12);
						}
						
					}

					@Override
					public void onFailure(HttpException e, String message) {
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Only the back key is handled here; every other key goes to the default handling.
		if (keyCoder != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCoder, event);
		}
		// 按返回键且网页可后退时后退一页，否则关闭页面
		if (keyCoder == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else {
			// Unlike the top back button, this path finishes without setting a result code.
			finish();
		}
		// 已经处理
		return true;
	}

	// 点赞
	private void likejson() {
		Person p = Person.getCurPerson(ExperienceDetailActivity.this);
		// Without login it toasts, then posts code 11 with a 200 ms delay, and the handler opens
		// LoginActivity.
		if (!p.isLogin()) {
			MyToast.showText(ExperienceDetailActivity.this,
					getResources().getString(R.string.no_login));
			handler.sendEmptyMessageDelayed(11, 200);
			return;
		}
		// id must be a decimal integer string, or Integer.valueOf throws before any request is
		// made.
		HttpFactory.belneto_item_dolike(Integer.valueOf(id), 0, p,
				new HttpResponseCallBack<String>(
						ExperienceDetailActivity.this) {

					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils.jsonToMap(result
									.getData());
							// successDesc keeps its previous text when the response has none.
							if (map != null && map.get("successDesc") != null) {
								successDesc = map.get("successDesc").toString();
							}
							handler.sendEmptyMessage(3);
						} else {
							errorDesc = result.getStatus().getErrorDesc();
							handler.sendEmptyMessage(12);
						}
					}

					@Override
					public void onFailure(HttpException e, String message) {
						handler.sendEmptyMessage(1);
					}
				});
	}

	// 收藏
	private void collectjson() {
		Person p = Person.getCurPerson(ExperienceDetailActivity.this);
		if (!p.isLogin()) {
			MyToast.showText(ExperienceDetailActivity.this,
					getResources().getString(R.string.no_login));
			handler.sendEmptyMessageDelayed(11, 200);
			return;
		}
		// The button stays disabled until a response or failure arrives, so repeated taps don't
		// send overlapping collect requests.
		lin_collect.setEnabled(false);
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		// Body is {collect_info: {pid: id, type: 0}, session: {uid, sid}}; the reply's
		// is_collected becomes the new is_collect.
		param1.put("pid", id);
		param1.put("type", 0);
		param2.put("uid", p.getUid());
		param2.put("sid", p.getSid());
		param.put("collect_info", param1);
		param.put("session", param2);
		HttpFactory.doPost("http://a.shop-api.example/home/m?target=android&v=275&act=do/collect", param,
				new HttpResponseCallBack<String>(ExperienceDetailActivity.this) {

					@Override
					public void onResult(ResponseBean result) {
						lin_collect.setEnabled(true);
						if (result.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils.jsonToMap(result
									.getData());
							if (map != null && map.get("successDesc") != null) {
								successDesc = map.get("successDesc").toString();
							}
							if (map != null && map.get("is_collected") != null) {
								is_collect = map.get("is_collected").toString();
							}
							handler.sendEmptyMessage(5);
						} else {
							errorDesc = result.getStatus().getErrorDesc();
							handler.sendEmptyMessage(12);
						}
					}

					@Override
					public void onFailure(HttpException e, String message) {
						lin_collect.setEnabled(true);
					}
				});
	}

	// umeng:统计页面进入和返回
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause under the same string resource for
		// umeng page tracking.
		MobclickAgent.onPageStart(getResources().getString(R.string.exp_details));
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.exp_details));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the share popup once it exists, before the default handling.
		if (mPop != null) {
			mPop.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_share_details);
		btn_back = (Button) findViewById(R.id.bt_base_top_back);
		webView = (WebView) findViewById(R.id.activity_share_web);
		ivPriase = (ImageView) findViewById(R.id.iv_prise);
		ivCollect = (ImageView) findViewById(R.id.iv_collect);
		tv_title = (TextView) findViewById(R.id.tv_base_top_title);
		tv_comment = (TextView) findViewById(R.id.share_detail_comment);
		lin_collect = (LinearLayout) findViewById(R.id.share_detail_collect);
		lin_praise = (LinearLayout) findViewById(R.id.share_detail_praise);
		tv_share = (TextView) findViewById(R.id.share_detail_share);
		mProgressBar = (ProgressBar) findViewById(R.id.exp_web_progress);
	}

	@Override
	public void setView() {
		Person p = Person.getCurPerson(this);

		mProgressBar.setIndeterminate(false);
		mProgressBar.setMax(100);
		mProgressBar.setProgress(0);

		Intent in = getIntent();
		if (in != null) {
			// Assumes the intent carries a "goods" bundle; title, id, url, content and pic all
			// come from it.
			tv_title.setText(in.getBundleExtra("goods").getString("title"));
			id = in.getBundleExtra("goods").getString("id");
			url = in.getBundleExtra("goods").getString("url");
			content = in.getBundleExtra("goods").getString("content");
			picdata = in.getBundleExtra("goods").getString("pic");
		}
		// Like and collect state is only fetched for a logged-in user; otherwise both icons keep
		// their layout defaults.
		if (p.isLogin()) {
			Islikejson();
		}
		// Fully qualified because the inner class named WebViewClient is a WebChromeClient that
		// shadows the platform name. The first keeps link loads inside this WebView; the second
		// drives the progress bar.
		webView.setWebViewClient(new android.webkit.WebViewClient());
		webView.setWebChromeClient(new WebViewClient());

		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

	}

	@Override
	public void setListener() {
		tv_share.setOnClickListener(onClick);
		lin_praise.setOnClickListener(onClick);
		lin_collect.setOnClickListener(onClick);
		tv_comment.setOnClickListener(onClick);
		btn_back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.share_detail_praise:// 点赞
			likejson();
			break;
		case R.id.share_detail_collect:// 收藏
			collectjson();
			break;
		case R.id.share_detail_share:// 分享
			// The popup is created once and reused, and onActivityResult forwards to it.
			if (mPop == null) {
				mPop = new ThirdSharePopupWindow(this);
			}
			// Shares with a null first argument, the page URL, picture and content taken from the
			// intent.
			mPop.showShareInfo(null, url, picdata, content);
			break;
		case R.id.share_detail_comment:// 评论
			// Opens comments for this item with type 0 and isreturn "0".
			Intent intent = new Intent(ExperienceDetailActivity.this,
					ExpCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("isreturn", "0");
			bundle.putInt("type", 0);
			bundle.putString("id", id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.bt_base_top_back:
			// Result 1005 tells the caller the item is collected, and 13 that it isn't.
			if (!"1".equals(is_collect)) {
				setResult(13);
			} else {
				setResult(1005);
			}
			finish();
			break;
		}

	}

	/**
	 * Extends WebChromeClient to receive page loading progress.
	 */
	private class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs from 0 to 100, matching setMax(100) in setView. At 100 the bar is
			// hidden and the page shown; INVISIBLE keeps the bar's layout space.
			if (newProgress == 100) {
				webView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
			} else {
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
