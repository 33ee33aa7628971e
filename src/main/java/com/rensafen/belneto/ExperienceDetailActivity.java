/*
 * Shows an item's web page and lets the user like it, collect it, share it and comment on it. The
 * item comes from the "goods" bundle extra. On creation the screen reads the item, asks the server
 * for like and collect state if the user is logged in, and loads the item's url into a WebView.
 * Each network callback first stores its result in fields such as is_collect, successDesc or
 * errorDesc. It then posts a message code to handler, which reads those fields to update icons and
 * show toasts, so the field must be written before the message is sent. Liking and collecting
 * require login; otherwise a toast appears and a delayed message opens the login screen.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.belneto.app.ui.LoginAct;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：经验详情
 */
public class ExperienceDetailActivity extends Activity {

	/**
	 * Loads url; the back key walks through its page history before closing the screen.
	 */
	private WebView webView;

	/** 返回 **/
	private Button btn_back;

	/** 标题 **/
	private TextView tv_title;

	/** 分享 **/
	private TextView tv_share;

	/** 点赞 **/
	private ImageView ivPriase;

	/** 收藏 **/
	private ImageView ivCollect;

	/** 评论 **/
	private TextView tv_comment;

	/** id **/
	private String id;

	/** 判断是否收藏、点赞 **/
	private String is_like = null;

	/**
	 * "1" means collected. The check call and the collect response both set it, and the top back
	 * button reads it to pick the result code.
	 */
	private String is_collect = null;

	/**
	 * Loaded into the WebView and also passed to the share popup as the link.
	 */
	private String url = null;

	private String content;

	private String picdata;

	private ProgressBar mProgressBar;

	/**
	 * Created on the first share click and reused after that; it also receives forwarded activity
	 * results.
	 */
	private ThirdSharePopupWindow mPop;

	/**
	 * Written by a failing callback just before message 12, which shows it.
	 */
	private String errorDesc;

	/**
	 * Written before messages 3 and 5. If a response has no successDesc, the previous text is
	 * kept.
	 */
	private String successDesc;

	/**
	 * Disabled while a collect request is running so it cannot be sent twice. The collect
	 * callbacks and every handler message enable it again.
	 */
	private LinearLayout lin_collect;

	private LinearLayout lin_praise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_details);
		initview();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initview() {
		Person p = Person.getCurPerson(this);
		btn_back = (Button) findViewById(R.id.bt_top_back);
		webView = (WebView) findViewById(R.id.activity_share_web);
		ivPriase = (ImageView) findViewById(R.id.iv_prise);
		ivCollect = (ImageView) findViewById(R.id.iv_collect);
		tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_comment = (TextView) findViewById(R.id.share_detail_comment);
		lin_collect = (LinearLayout) findViewById(R.id.share_detail_collect);
		lin_praise = (LinearLayout) findViewById(R.id.share_detail_praise);
		tv_share = (TextView) findViewById(R.id.share_detail_share);
		mProgressBar = (ProgressBar) findViewById(R.id.exp_web_progress);

		tv_share.setOnClickListener(click);
		lin_praise.setOnClickListener(click);
		lin_collect.setOnClickListener(click);
		tv_comment.setOnClickListener(click);
		btn_back.setOnClickListener(click);

		// 设置进度条为非精确测量
		mProgressBar.setIndeterminate(false);
		// 设置进度条的最大值为100
		mProgressBar.setMax(100);
		// 设置进度条的初始值为0
		mProgressBar.setProgress(0);

		// Every value comes from the "goods" bundle, under the keys title, id, url, content and
		// pic.
		Intent in = getIntent();
		if (in != null) {
			tv_title.setText(in.getBundleExtra("goods").getString("title"));
			id = in.getBundleExtra("goods").getString("id");
			url = in.getBundleExtra("goods").getString("url");
			content = in.getBundleExtra("goods").getString("content");
			picdata = in.getBundleExtra("goods").getString("pic");
		}

		// For a user who is not logged in, the icons keep their default images.
		if (p.isLogin()) {
			Islikejson();// 判断是否收藏,点赞
		}
		// Setting a WebViewClient keeps link clicks inside this WebView instead of handing them to
		// a browser.
		webView.setWebViewClient(new android.webkit.WebViewClient());
		// This chrome client drives mProgressBar from load progress.
		webView.setWebChromeClient(new WebViewClient());
		webView.loadUrl(url);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条

	}

	/**
	 * @Description 判断是否收藏,点赞
	 */
	private void Islikejson() {
		// The request body is {"aid": id, "session": {"uid", "sid"}}.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();

		Person p = Person.getCurPerson(this);
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());

		param.put("aid", id);
		param.put("session", param1);
		HttpFactory.doPost("https://www.shop.example/home/m?act=check/collection", param,
				new HttpResponseCallBack<String>(this) {

					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils.jsonToMap(result
									.getData());
							if (map != null) {
								// A missing key becomes "", which handler treats as not collected
								// or not liked.
								is_collect = map.get("is_collection") == null ? ""
										: map.get("is_collection").toString();
								is_like = map.get("is_like") == null ? "" : map
										.get("is_like").toString();
							}
							// Sent even when the map is null; handler then sees whatever values
							// the fields already held.
							handler.sendEmptyMessage(0);

						} else {
							errorDesc = result.getStatus().getErrorDesc();
							handler.sendEmptyMessage(12);
						}

					}

					// A network failure changes nothing, so the icons stay at their defaults.
					@Override
					public void onFailure(HttpException e, String msg) {

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no page history closes the screen; keys other than back keep their normal
		// handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
		// Returning true consumes the back key, so the default finish does not also run.
		return true;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message code, including the ones from the like flow.
			lin_collect.setEnabled(true);
			switch (msg.what) {
			case 0:// 判断是否收藏,点赞
				// is_like and is_collect stay null until the check call succeeds with a non-null
				// map; a null value counts as not liked or collected.
				if ("1".equalsIgnoreCase(is_like)) {
					ivPriase.setImageResource(R.drawable.praised);
				}
				if ("1".equalsIgnoreCase(is_collect)) {
					ivCollect.setImageResource(R.drawable.collected);
				}
				break;
			case 1:// 点赞失败
				MyToast.showText(ExperienceDetailActivity.this,
						"点赞失败，请检查您的网络");
				break;
			case 3:// 点赞成功
				// Always shows the praised icon without reading is_like.
				ivPriase.setImageResource(R.drawable.praised);

				MyToast.showText(ExperienceDetailActivity.this, successDesc);
				break;
			case 5:// 收藏状态变更
				// Toggles in both directions: "1" shows the collected icon, while any other value,
				// such as "0", restores the plain one.
				if ("1".equalsIgnoreCase(is_collect)) {
					ivCollect.setImageResource(R.drawable.collected);
				} else {
					ivCollect.setImageResource(R.drawable.collect);
				}
				MyToast.showText(ExperienceDetailActivity.this, successDesc);

				break;
			// Arrives 200 ms after the "not logged in" toast.
			case 11:// 跳转到登陆页面
				Intent intent1 = new Intent(ExperienceDetailActivity.this,
						LoginAct.class);
				startActivity(intent1);
				break;
			case 12:
				MyToast.showText(ExperienceDetailActivity.this, errorDesc);
				break;

			default:
				break;
			}
		}
	};

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:
				// 未收藏时返回结果码13
				if(!"1".equals(is_collect)){
					// Must come before finish to reach the caller. When the item is collected, no
					// result is set here.
					setResult(13);
				}
				finish();
				break;
			case R.id.share_detail_praise:
				likejson();
				break;
			case R.id.share_detail_collect:
				collectjson();
				break;
			case R.id.share_detail_share:
				if (mPop == null) {
					mPop = new ThirdSharePopupWindow(
							ExperienceDetailActivity.this);
				}
				// The first argument is passed as null; the url is the share link, with the
				// picture and content.
				mPop.showShareInfo(null, url, picdata, content);
				break;
			case R.id.share_detail_comment:// 评论
				Intent intent = new Intent(ExperienceDetailActivity.this,
						ShareCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("isreturn", "0");// 评论之后的跳转标识
				// Type 0 matches the 0 used in the like and collect requests.
				bundle.putInt("type", 0);
				bundle.putString("id", id);
				intent.putExtra("goods", bundle);
				startActivity(intent);

				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// The page name pairs with onPageEnd in onPause so the analytics session brackets the
		// visible time.
		MobclickAgent.onPageStart("经验详情");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("经验详情");
		MobclickAgent.onPause(this);
	}

	/**
	 * 点赞接口
	 */
	private void likejson() {
		Person p = Person.getCurPerson(this);
		if (!p.isLogin()) {
			MyToast.showText(this, "您还未登录");
			handler.sendEmptyMessageDelayed(11, 200);

		} else {
			// The id string is parsed to an int; the second argument is 0, the same type value the
			// collect request sends.
			HttpFactory.belneto_item_dolike(Integer.valueOf(id), 0, p,
					new HttpResponseCallBack<String>(this) {

						@Override
						public void onResult(ResponseBean result) {

							if (result.getStatus().isSucceed()) {
								Map<String, Object> map = JsonUtils
										.jsonToMap(result.getData());
								if (map != null
										&& map.get("successDesc") != null) {
									successDesc = map.get("successDesc")
											.toString();
								}

								// Sent whether or not successDesc was found.
								handler.sendEmptyMessage(3);
							} else {
								errorDesc = result.getStatus().getErrorDesc();
								handler.sendEmptyMessage(12);
							}

						}

						@Override
						public void onFailure(HttpException e, String msg) {
							// Only a network failure gives this toast; a server-side failure goes
							// through message 12 instead.
							handler.sendEmptyMessage(1);
						}
					});

		}
	}

	/**
	 * 收藏接口
	 */
	private void collectjson() {
		Person p = Person.getCurPerson(this);
		if (!p.isLogin()) {
			MyToast.showText(this, "您还未登录");
			handler.sendEmptyMessageDelayed(11, 200);

		} else {
			// Enabled again in both callbacks.
			lin_collect.setEnabled(false);
			Map<String, Object> param = new HashMap<String, Object>();
			Map<String, Object> param1 = new HashMap<String, Object>();
			Map<String, Object> param2 = new HashMap<String, Object>();
			// The request body is {"collect_info": {"pid": id, "type": 0}, "session": {"uid",
			// "sid"}}.
			param1.put("pid", id);
			param1.put("type", 0);

			param2.put("uid", p.getUid());
			param2.put("sid", p.getSid());

			param.put("collect_info", param1);
			param.put("session", param2);
			HttpFactory.doPost("https://www.shop.example/home/m?act=do/collect", param,
					new HttpResponseCallBack<String>(this) {

						@Override
						public void onResult(ResponseBean result) {

							lin_collect.setEnabled(true);
							if (result.getStatus().isSucceed()) {
								Map<String, Object> map = JsonUtils
										.jsonToMap(result.getData());
								if (map != null
										&& map.get("successDesc") != null) {
									successDesc = map.get("successDesc")
											.toString();
								}
								// The key here is is_collected, while the check call reads
								// is_collection. If it is missing, is_collect keeps its old value
								// and the icon does not change.
								if (map != null
										&& map.get("is_collected") != null) {
									is_collect = map.get("is_collected")
											.toString();
								}
								handler.sendEmptyMessage(5);
							} else {
								errorDesc = result.getStatus().getErrorDesc();
								handler.sendEmptyMessage(12);
							}

						}

						@Override
						public void onFailure(HttpException e, String msg) {

							// A failure only re-enables the button and shows nothing.
							lin_collect.setEnabled(true);

						}
					});
		}

	}

	/**
	 * Updates the progress bar and the WebView's visibility as the page loads.
	 */
	private class WebViewClient extends
			WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the page is shown and the bar hidden. Any lower value, for example 40, shows
			// the bar at 40 of its max of 100.
			if (newProgress == 100) {
				webView.setVisibility(View.VISIBLE);// 加载完网页进度条消失
				mProgressBar.setVisibility(View.INVISIBLE);

			} else {
				mProgressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
				// 设置进度值
				mProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded only when the share popup has been created, so any result the share flow
		// expects is routed through it.
		if (mPop != null) {
			mPop.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
