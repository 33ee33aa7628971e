/*
 * Shows either a remote page or supplied HTML in a WebView with a progress bar. A ScriptInterface
 * is exposed to the page as "app" so its JavaScript can report two values through callback. With
 * type 1, the values are returned as result code 201, unless an order id was passed. In that case
 * a share-info request runs first and may open PaySuccessAct instead. With type 2, the two values
 * are added to the current person's score and the screen closes.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ActivityRegistry;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.PayMoneyInfoBean;
import com.rensafen.belneto.bean.PaySuccessBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.ShowReturnInfo;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;

import java.util.HashMap;

/**
 * @功能描述: 利用webview显示页面
 */

public class WebActivity extends BaseActivity {

	private TextView mtv_title;
	private ImageView mbt_back;
	private ProgressBar mProgressBar;
	private WebView mWebView;
	/**
	 * Filled from the "order_id" extra; in type 1 callbacks, a non-empty value makes the code
	 * fetch share info before finishing.
	 */
	private String recharge_id;

	@Override
	public void initView() {

		setContentView(R.layout.activity_web_view);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_web_view_progress);
		mWebView = (WebView) findViewById(R.id.wb_web_view_content);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setView() {
		mProgressBar.setIndeterminate(false);
		mProgressBar.setMax(100);
		mProgressBar.setProgress(0);
		// The extras must be present, since they are read without a null check. A missing "type"
		// reads as 0, which ScriptInterface ignores.
		Bundle bundle = getIntent().getExtras();
		mtv_title.setText(bundle.getString("name"));
		String url = bundle.getString("url");
		recharge_id = bundle.getString("order_id");
		// The fully qualified platform class is needed because the inner class below is also named
		// WebViewClient; that inner class is really a WebChromeClient and handles progress and JS
		// alerts.
		mWebView.setWebViewClient(new android.webkit.WebViewClient());
		mWebView.setWebChromeClient(new WebViewClient());

		// url为"1"时加载传入的HTML内容
		if ("1".equalsIgnoreCase(url)) {
			mWebView.addJavascriptInterface(
					new ScriptInterface(bundle.getInt("type")), "app");
			String datas = bundle.getString("loadData");
			// With a null base URL, the HTML from the "loadData" extra is rendered directly, and
			// the "app" bridge is registered before the load.
			mWebView.loadDataWithBaseURL(null, datas, "text/html", "UTF-8", null);
		} else {
			mWebView.loadUrl(url);
			mWebView.addJavascriptInterface(
					new ScriptInterface(bundle.getInt("type")), "app");
		}

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// Style 0 is SCROLLBARS_INSIDE_OVERLAY.
		mWebView.setScrollBarStyle(0);
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;

		default:
			break;
		}
	}

	private class WebViewClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar stays visible and tracks 0 to 99 percent; it is hidden and the WebView shown
			// only when progress reaches 100.
			if (newProgress == 100) {
				mWebView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
			} else {
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(newProgress);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirming and returning true suppresses the alert dialog while letting the page's
			// script continue as if the user dismissed it.
			result.confirm();
			return true;
		}
	}

	/**
	 * @功能描述: 获取分享信息
	 */
	private void getShareInfo(final String num, final String number) {
		// The request body nests uid and sid under "session" beside "recharge_id", such as
		// {session:{uid,sid}, recharge_id}.
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, Object> param = new HashMap<String, Object>();

		Person p = Person.getCurPerson(this);
		param.put("uid", p.getUid());
		param.put("sid", p.getSid());
		params.put("session", param);
		params.put("recharge_id", recharge_id);

		String url = "http://api.shop.example/home/m?target=android&v=275&act=paymoney_share_info";
		HttpFactory.doPost(url, params, new HttpResponseCallBack<String>(this) {
			@Override
			public void onResult(ResponseBean result) {
				// A non-success status and a network failure both end like the no-order path:
				// result 201 carrying num and number, then finish.
				if (result.getStatus().isSucceed()) {

					startPaySuccess2(result.getData(), num, number);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("num", num);
					bundle.putString("number", number);
					intent.putExtras(bundle);
					WebActivity.this.setResult(201, intent);
					finish();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("num", num);
				bundle.putString("number", number);
				intent.putExtras(bundle);
				WebActivity.this.setResult(201, intent);
				finish();
			}
		});
	}

	/**
	 * 跳转到支付成功页面
	 */
	private void startPaySuccess2(String data, String num, String number) {
		// The data is parsed twice: once into PayMoneyInfoBean, then its show_return_info string
		// into ShowReturnInfo.
		PayMoneyInfoBean info = JsonUtils.jsonToObject(data,
				PayMoneyInfoBean.class);
		ShowReturnInfo show_info = JsonUtils.jsonToObject(
				info.getShow_return_info(), ShowReturnInfo.class);
		// When is_show_return is set, PaySuccessAct is opened with the share fields, the countdown
		// and a serializable PaySuccessBean. The activity registered under the sure_order string
		// is also closed. Otherwise the caller gets result 201. Either way this screen finishes.
		if (show_info.is_show_return) {

			Intent intent = new Intent(this, PaySuccessAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("number", info.getAllroundnumber());
			bundle.putString("name", getIntent().getExtras().getString("name"));
			bundle.putString("id", getIntent().getExtras().getString("id"));
			bundle.putString("num", num);
			// The "url" passed on comes from this activity's own "image" extra, not from the
			// server reply.
			bundle.putString("url", getIntent().getExtras().getString("image"));
			bundle.putString("return_money", show_info.redPacket_money);
			bundle.putString("share_title", show_info.share_title);
			bundle.putString("share_img", show_info.share_img);
			bundle.putString("share_content", show_info.share_content);
			bundle.putString("share_url", show_info.share_url);
			bundle.putString("recharge_id", info.getRecharge_id());
			bundle.putLong("time", show_info.countdown);
			PaySuccessBean bean = new PaySuccessBean();
			bean.info = show_info;
			bean.recharge_id = info.getRecharge_id();
			bundle.putSerializable("info", bean);
			intent.putExtras(bundle);
			startActivity(intent);
			ActivityRegistry manager = ActivityRegistry.getInstance();
			manager.finishActivity(getResources().getString(R.string.sure_order));
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("num", num);
			bundle.putString("number", number);
			intent.putExtras(bundle);
			WebActivity.this.setResult(201, intent);
		}

		finish();
	}

	// 供页面中的JS通过"app"对象回调
	public class ScriptInterface {
		/**
		 * Set from the "type" extra; 1 means returning a result to the caller, 2 means a local
		 * score top-up, and any other value makes callback do nothing.
		 */
		private int mType = 0;

		public ScriptInterface(int type) {
			mType = type;
		}

		/**
		 * The WebView invokes JavascriptInterface methods on its own background thread, not the UI
		 * thread.
		 */
		@JavascriptInterface
		public void callback(String score, String giveScore) {
			Person p;
			switch (mType) {
			case 1:
				if (!TextUtils.isEmpty(recharge_id)) {
					getShareInfo(score, giveScore);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("num", score);
					bundle.putString("number", giveScore);
					intent.putExtras(bundle);
					WebActivity.this.setResult(201, intent);
					finish();
				}
				break;
			case 2:
				p = Person.getCurPerson(WebActivity.this);
				if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(giveScore)) {
					// For example, "100" and "20" give 120, and with a current score of 500 the
					// stored score becomes 620. Text that is not a number makes parseInt throw
					// before the toast.
					int total = Integer.parseInt(score)
							+ Integer.parseInt(giveScore);
					MyToast.showText(WebActivity.this, "恭喜您，充值成功");
					total += p.getScore();
					p.setScore(total);
				}
				// Closes the screen even when either value is empty and the score was left
				// unchanged.
				finish();

				break;

			default:
				break;
			}
		}
	}

}
