/*
 * Runs the account top-up screen. The user picks a preset amount or types one, then picks one of
 * five payment options. doPay sends the amount to the recharge endpoint through toPopMoney, and
 * dealWith routes the server reply by mType to the Alipay SDK, the WeChat SDK, a web page or
 * PayProcessor. Results return through mHandler (Alipay), through PayState.wxPayResult read in
 * onResume (WeChat), or through mCallBack (PayProcessor). Each result ends in surePayOk, which
 * confirms with the server and opens a result page, or in deleteOrder, which cancels the order.
 * The order beans, mType, mPay_Type and mPayMethod are shared fields linking these steps.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.http.client.exception.HttpException;
import com.iapppay.sdk.main.IAppPay;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.config.PayState;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.AlipayConfigBean;
import com.rensafen.belneto.bean.ChargeBean;
import com.rensafen.belneto.bean.ChargeInfoBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.helper.PayMethodView;
import com.rensafen.belneto.helper.PayProcessor;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.entity.AlipayOrderBean;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.WxOrderBean;
import com.belneto.app.model.AlipayResult;
import com.belneto.app.callback.PayCallback;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.util.RsaSigner;
import com.belneto.app.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The views looked up in initView are used by setView and setListener, so initView must run before
 * either of them.
 */
@SuppressLint("ClickableViewAccessibility")
public class RechargeAct extends BaseActivity {
	/**
	 * Message code the Alipay pay thread posts to mHandler, with the raw result string in msg.obj.
	 */
	final private int SDK_PAY_FLAG = 1;

	/**
	 * Message code whose handler only shows msg.obj in a toast.
	 */
	final private int SDK_CHECK_FLAG = 2;

	private ImageView mbt_back;
	private Button mbt_right;

	private TextView mtv_title;

	private LinearLayout mrl_content;

	/**
	 * The five preset amount boxes. Each label text is the amount that getMoney parses, and each
	 * index matches both the "check" extra and the charge info list entries.
	 */
	CheckBox[] mCheckBox = new CheckBox[5];
	/**
	 * Per-amount info texts, filled by setViewInfo at the same index as the matching preset box.
	 */
	private TextView[] mTextView = new TextView[5];
	/**
	 * Replaced on every call to setViewInfo with the list parsed from the charge info JSON.
	 */
	private List<ChargeInfoBean> mlist = new ArrayList<ChargeInfoBean>();

	/**
	 * Custom amount field, kept between 1 and 1000000 by OnTextChangeListener; its value is read
	 * only while it has focus.
	 */
	EditText met_topop;
	/**
	 * The five payment method boxes, kept mutually exclusive by onChecked.
	 */
	CheckBox mcb_alipay;
	CheckBox mcb_wechat;
	CheckBox mcb_jingdong;
	CheckBox mcb_aibei;
	CheckBox mcb_aibei2;

	private LinearLayout mll_alipay;
	private LinearLayout mll_wechat;
	private LinearLayout mll_jingdong;
	private LinearLayout mll_aibei;
	private LinearLayout mll_aibei2;
	private TextView mtv_alipay;
	private TextView mtv_wechat;
	private TextView mtv_jingdong;
	private TextView mtv_aibei;
	private TextView mtv_aibei2;
	private TextView mtv_promt1;
	private TextView mtv_promt2;
	private TextView mtv_promt3;
	private TextView mtv_promt4;
	private TextView mtv_promt5;
	private TextView mtv_line1;
	private TextView mtv_line2;
	private TextView mtv_line3;
	private TextView mtv_line4;
	private TextView mtv_line5;
	private Button mbt_sure;

	private TextView mtv_promt;
	private LinearLayout mll_promt1;
	private LinearLayout mll_promt2;

	private LinearLayout mll_content;

	private ImageView miv_bg1;
	private ImageView miv_bg2;

	// 微信相关
	private IWXAPI msgApi;
	private WxOrderBean mOrder;

	private PayReq mPayReq;

	/**
	 * Payment kind chosen: 1 alipay, 2 wechat, 3 jingdong, 4 either aibei option, and 0 after the
	 * last touched box was unchecked. Read by doPay and dealWith.
	 */
	int mType = 1; // 默认支付宝方式
	/**
	 * Created on first use in dealWith and released in onDestroy.
	 */
	private PayProcessor mpay;
	/**
	 * Order returned for the Alipay path; set by getAlipayOrder and read by mHandler once the SDK
	 * returns.
	 */
	AlipayOrderBean mAlOrder;
	/**
	 * Sent as "type" in both the recharge request and the confirmation; set by doPay before each
	 * request.
	 */
	String mPay_Type;

	/**
	 * Created on the activity's thread, so the Alipay result posted from the background pay thread
	 * is handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// AlipayResult splits the SDK's raw string into its status and result fields.
				AlipayResult alipayResult = new AlipayResult((String) msg.obj);
				String reVule = alipayResult.getResult();
				String resultStatus = alipayResult.getResultStatus();
				// Status "9000" confirms right away and "8000" confirms after a 2 second delay.
				// Any other status deletes the pending order.
				if (TextUtils.equals(resultStatus, "9000")) {
					if (mAlOrder != null) {
						surePayOk(mAlOrder.getOrder_id(),
								mAlOrder.getOrder_id(), reVule);
					}
				} else if (TextUtils.equals(resultStatus, "8000")) {
					if (mAlOrder != null) {
						delayedSurePay(mAlOrder.getOrder_id(),
								mAlOrder.getOrder_id(), reVule);
					}
				} else {
					deleteOrder(mAlOrder.getOrdernumber(), mAlOrder.getYgor_id());
				}
				break;
			}
			// Posted by delayedSurePay. The value has & and " escaped before confirmation, so a&"b
			// becomes a%26%22b.
			case 0: {
				Bundle data = msg.getData();
				String order = data.getString("order");
				String id = data.getString("id");
				String value = data.getString("value");
				value = value.replace("&", "%26").replace("\"", "%22");
				surePayOk(order, id, value);
				break;
			}
			case SDK_CHECK_FLAG: {
				ToastUtil.show("检查结果为：" + msg.obj);
				break;
			}
			}
		};
	};

	/**
	 * Code passed to PayProcessor.pay. Every payment box change resets it to 403, and checking an
	 * aibei box then sets it to method1 or method2. showPayConfig may replace those two defaults.
	 */
	int mPayMethod = 403;
	int method1 = 401;
	int method2 = 403;

	/**
	 * PayProcessor reports here: success confirms the recharge, and failure deletes the order it
	 * names.
	 */
	private PayCallback mCallBack = new PayCallback() {
		@SuppressLint("DefaultLocale")
		@Override
		public void onSuccess(String order, String id, String value) {
			surePayOk(order, id, value);
		}

		@Override
		public void onFailure(String ordernumber, String order_id) {
			deleteOrder(ordernumber, order_id);
		}
	};

	/**
	 * Shows the progress dialog at once, then posts a what=0 message that runs surePayOk 2000 ms
	 * later. onDestroy clears pending messages, so leaving the screen drops the pending
	 * confirmation.
	 */
	final void delayedSurePay(String order, String id, String value) {
		createDlg();
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("order", order);
		data.putString("id", id);
		data.putString("value", value);
		msg.setData(data);
		msg.what = 0;
		mHandler.sendMessageDelayed(msg, 2000);
	}

	/**
	 * Reports the payment as done (paystate "1") to the shop pay endpoint. The Alipay and WeChat
	 * callers pass the same order id as both recharge_id and order_id. The payment type is
	 * captured when the call is made.
	 */
	final void surePayOk(final String order, final String id, String value) {
		createDlg();
		final String pay_type = mPay_Type;
		final Person p = Person.getCurPerson();
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		params.put("session", session);
		params.put("recharge_id", id);
		params.put("order_id", order);
		params.put("type", pay_type);
		params.put("paystate", "1");
		params.put("aibeiPay_resultInfo", value);
		HttpRequest
				.post(ApiUrls.PAY_SHOP_URL,
						params, new ResponseCallback<String>() {
							@Override
							public void onResult(ResponseBean bean) {
								// Resetting the flag stops onResume from confirming or deleting
								// the same WeChat order again on a later resume.
								PayState.wxPayResult = 0;
								closeDlg();
								if (bean.getStatus().isSucceed()) {
									Map<String, Object> map = JsonUtils
											.jsonToMap(bean.getData());
									// A returned alltoxmoney total replaces the cached user's
									// score.
									if (map != null
											&& map.get("alltoxmoney") != null) {
										p.setScore(Integer.valueOf(map.get(
												"alltoxmoney").toString()));
									}
									if (map != null) {
										final String recharge_success_url = map
												.get("recharge_success_url")
												.toString();
										// Opens the success page whose URL the server sent back.
										startIntent(recharge_success_url);
									}
								} else {
									ToastUtil.show(bean.getStatus()
											.getErrorDesc());
								}
							}

							@SuppressLint("DefaultLocale")
							@Override
							public void onFailure(HttpException exception,
									String message) {
								// When the confirmation request fails, a result page is still
								// opened. Its URL is built locally from the recharge_success_url
								// format filled with id and mPay_Type, with the user_format string
								// (uid, sid, MAC address) appended.
								PayState.wxPayResult = 0;
								closeDlg();
								String user = String.format(
										MyApplication
												.string(R.string.user_format),
										p.getUid(), p.getSid(),
										AppUtils.getMacAddress());
								String url = String
										.format(HttpHelper.buildUrl(MyApplication
												.string(R.string.recharge_success_url)),
												id, mPay_Type);
								StringBuilder sb = new StringBuilder(url);
								sb.append(user);
								startIntent(sb.toString());
							}
						});

	}

	/**
	 * Does nothing for an empty URL. Otherwise it opens the result page in the X5 or plain web
	 * activity, depending on MyApplication.is_x5, with type 7. Unlike the inherited
	 * startIntent(Class, Bundle), it builds the bundle itself.
	 */
	final void startIntent(String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			if (MyApplication.is_x5) {
				intent.setClass(RechargeAct.this, WebX5Act.class);
			} else {
				intent.setClass(RechargeAct.this, WebAct.class);
			}

			Bundle bundle = new Bundle();
			bundle.putString("name",
					MyApplication.string(R.string.recharge_record));
			bundle.putString("url", url);
			bundle.putInt("type", 7);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Asks the server to drop an unpaid order by its number and id. Both outcomes only reset the
	 * WeChat flag and close the dialog; the user sees no message.
	 */
	final void deleteOrder(final String order, final String order_id) {
		createDlg();
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		Person p = Person.getCurPerson();
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		params.put("session", session);
		params.put("yungou_order_id", order_id);
		params.put("ordernumber", order);

		HttpRequest
				.post(ApiUrls.DELETE_YUNGOU_ORDER_URL,
						params, new ResponseCallback<String>() {
							@Override
							public void onResult(ResponseBean bean) {
								PayState.wxPayResult = 0;
								closeDlg();
							}
							@Override
							public void onFailure(HttpException exception,
												   String message) {
								super.onFailure(exception,
										message);
								PayState.wxPayResult = 0;
								closeDlg();
							}
						});
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Drops any delayed confirmation still queued, so it cannot run after the activity is
			// gone.
			mHandler.removeCallbacksAndMessages(null);
		}

		if (msgApi != null) {
			// Matches the registerApp call made in sendWXPay.
			msgApi.unregisterApp();
		}

		if (mpay != null) {
			mpay.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from an external payment app or web page would otherwise leave the dialog from
		// toPopMoney or surePayOk showing.
		closeDlg();
		// The WeChat outcome is read from the shared PayState flag on resume. 1 confirms mOrder
		// after a delay; 2 or 3 deletes it. mOrder is null until a WeChat order has been made.
		if (1 == PayState.wxPayResult) {
			if (mOrder != null) {
				delayedSurePay(mOrder.getOrder_id(), mOrder.getOrder_id(), "");
			}
		} else if (2 == PayState.wxPayResult || 3 == PayState.wxPayResult) {
			if (mOrder != null) {
				deleteOrder(mOrder.getOrdernumber(), mOrder.getYgor_id());
			}
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_recharge);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mbt_right = (Button) findViewById(R.id.bt_base_top_right);

		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);

		mrl_content = (LinearLayout) findViewById(R.id.rl_account_body);

		// The ids name fixed amounts, but the label text that getMoney reads may be replaced by
		// setViewInfo.
		mCheckBox[0] = (CheckBox) findViewById(R.id.cb_topop_20);
		mCheckBox[1] = (CheckBox) findViewById(R.id.cb_topop_50);
		mCheckBox[2] = (CheckBox) findViewById(R.id.cb_topop_100);
		mCheckBox[3] = (CheckBox) findViewById(R.id.cb_topop_200);
		mCheckBox[4] = (CheckBox) findViewById(R.id.cb_topop_500);
		met_topop = (EditText) findViewById(R.id.et_topop_other);

		mll_alipay = (LinearLayout) findViewById(R.id.ll_recharge_alipay);
		mll_wechat = (LinearLayout) findViewById(R.id.ll_recharge_wechat);
		mll_jingdong = (LinearLayout) findViewById(R.id.ll_recharge_jingdong);
		mll_aibei = (LinearLayout) findViewById(R.id.ll_recharge_other);
		mll_aibei2 = (LinearLayout) findViewById(R.id.ll_recharge_other2);

		mcb_alipay = (CheckBox) findViewById(R.id.cb_recharge_alipay_select);
		mcb_wechat = (CheckBox) findViewById(R.id.cb_recharge_wechat_select);
		mcb_jingdong = (CheckBox) findViewById(R.id.cb_recharge_jingdong_select);
		mcb_aibei = (CheckBox) findViewById(R.id.cb_recharge_other_select);
		mcb_aibei2 = (CheckBox) findViewById(R.id.cb_recharge_other_select2);

		mtv_alipay = (TextView) findViewById(R.id.tv_recharge_alipay);
		mtv_wechat = (TextView) findViewById(R.id.tv_recharge_wechat);
		mtv_jingdong = (TextView) findViewById(R.id.tv_recharge_jingdong);
		mtv_aibei = (TextView) findViewById(R.id.tv_recharge_other);
		mtv_aibei2 = (TextView) findViewById(R.id.tv_recharge_other2);

		mtv_promt1 = (TextView) findViewById(R.id.tv_recharge_alipay_promt);
		mtv_promt2 = (TextView) findViewById(R.id.tv_recharge_wechat_promt);
		mtv_promt3 = (TextView) findViewById(R.id.tv_recharge_jingdong_promt);
		mtv_promt4 = (TextView) findViewById(R.id.tv_recharge_other_promt);
		mtv_promt5 = (TextView) findViewById(R.id.tv_recharge_other_promt2);

		mtv_line1 = (TextView) findViewById(R.id.tv_recharge_line1);
		mtv_line2 = (TextView) findViewById(R.id.tv_recharge_line2);
		mtv_line3 = (TextView) findViewById(R.id.tv_recharge_line3);
		mtv_line4 = (TextView) findViewById(R.id.tv_recharge_line4);
		mtv_line5 = (TextView) findViewById(R.id.tv_recharge_line5);

		mbt_sure = (Button) findViewById(R.id.bt_topop_sure);

		mtv_promt = (TextView) findViewById(R.id.tv_topop_promt);
		mll_promt1 = (LinearLayout) findViewById(R.id.ll_topop_promt1);
		mll_promt2 = (LinearLayout) findViewById(R.id.ll_topop_promt2);
		mTextView[0] = (TextView) findViewById(R.id.tv_topop_promt1);
		mTextView[1] = (TextView) findViewById(R.id.tv_topop_promt2);
		mTextView[2] = (TextView) findViewById(R.id.tv_topop_promt3);
		mTextView[3] = (TextView) findViewById(R.id.tv_topop_promt4);
		mTextView[4] = (TextView) findViewById(R.id.tv_topop_promt5);

		mll_content = (LinearLayout) findViewById(R.id.ll_topop_content);

		miv_bg1 = (ImageView) findViewById(R.id.iv_rechage_bg);
		miv_bg2 = (ImageView) findViewById(R.id.iv_rechage_bg2);
	}

	@Override
	public void setView() {
		this.setActivityName(RechargeAct.class.getSimpleName());
		mbt_right.setText(MyApplication.string(R.string.recharge_record));
		mbt_right.setVisibility(View.VISIBLE);
		mbt_right.setTextColor(Color.parseColor("#F9285E"));
		mbt_right.setBackgroundResource(R.drawable.selector_rightbutton_found);
		mtv_title.setText(MyApplication.string(R.string.recharge));
		IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");

		// The "check" extra preselects a preset amount and defaults to index 0. A value outside
		// 0..4, for example 7, leaves every preset unchecked.
		Bundle extras = this.getIntent().getExtras();
		int index = 0;
		if (extras != null) {
			index = extras.getInt("check");
		}

		if (index >= 0 && index < 5) {
			mCheckBox[index].setChecked(true);
		}

		AppUtils2.toggleKeyboard(false, met_topop);
		mll_promt1.setVisibility(View.GONE);
		mll_promt2.setVisibility(View.GONE);

		// Must run before the charge info is applied, because it sets the default payment box and
		// the method codes.
		showPayConfig();

		// Cached charge info from the last successful fetch fills the labels at once.
		// getChargeInfo then refreshes them and overwrites the cache.
		SharedPreferences sp = getSharedPreferences("recharge_info",
				MODE_PRIVATE);
		String data = sp.getString("data", null);
		if (!TextUtils.isEmpty(data)) {
			setViewInfo(data);
		}

		getChargeInfo();
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_right.setOnClickListener(onClick);
		mrl_content.setOnTouchListener(onTouch);

		// All five presets share one listener so that checking one unchecks the others.
		for (int i = 0; i < 5; i++) {
			mCheckBox[i].setOnCheckedChangeListener(onChecked1);
		}

		mcb_alipay.setOnCheckedChangeListener(onChecked);
		mcb_wechat.setOnCheckedChangeListener(onChecked);
		mcb_jingdong.setOnCheckedChangeListener(onChecked);
		mcb_aibei.setOnCheckedChangeListener(onChecked);
		mcb_aibei2.setOnCheckedChangeListener(onChecked);
		met_topop.setOnFocusChangeListener(focusListener);
		mll_alipay.setOnClickListener(onClick);
		mll_wechat.setOnClickListener(onClick);
		mll_jingdong.setOnClickListener(onClick);
		mll_aibei.setOnClickListener(onClick);
		mll_aibei2.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mll_content.setOnTouchListener(onTouch);
		met_topop.addTextChangedListener(new OnTextChangeListener());
	}

	/**
	 * Clamps the custom amount as it is typed. Each setText here runs afterTextChanged again with
	 * the new value.
	 */
	private class OnTextChangeListener implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String s = editable.toString();
			if (!TextUtils.isEmpty(s)) {
				int num = 0;
				try {
					// Text that is not a valid int, including digit strings too long for an int,
					// falls into the catch and is replaced by 1.
					num = Integer.parseInt(s);
				} catch (Exception e) {
					num = 1;
					met_topop.setText(String.valueOf(num));
				}

				// For example, "2000000" is rewritten to "1000000"; the nested call then takes the
				// else branch and moves the cursor to the end.
				if (num > 1000000) {
					met_topop.setSelection(met_topop.getText().toString()
							.length());
					met_topop.setText(String.valueOf(1000000));
				} else if (num < 1) {
					met_topop.setText(String.valueOf(1));
					ToastUtil.show("充值金额必须大于1元");
				} else {
					met_topop.setSelection(met_topop.getText().toString()
							.length());
				}
			}
		}
	}

	@Override
	public void Click(View v) {
		// The keyboard is hidden before any click is handled.
		AppUtils2.toggleKeyboard(false, v);
		switch (v.getId()) {
		case R.id.ll_recharge_alipay:
			// Row clicks only flip their checkbox. onChecked then clears the other boxes and sets
			// mType.
			if (mcb_alipay.isChecked()) {
				mcb_alipay.setChecked(false);
			} else {
				mcb_alipay.setChecked(true);
			}
			break;
		case R.id.ll_recharge_wechat:
			if (mcb_wechat.isChecked()) {
				mcb_wechat.setChecked(false);
			} else {
				mcb_wechat.setChecked(true);
			}
			break;
		case R.id.ll_recharge_other:
			if (mcb_aibei.isChecked()) {
				mcb_aibei.setChecked(false);
			} else {
				mcb_aibei.setChecked(true);
			}
			break;
		case R.id.ll_recharge_other2:
			if (mcb_aibei2.isChecked()) {
				mcb_aibei2.setChecked(false);
			} else {
				mcb_aibei2.setChecked(true);
			}
			break;
		case R.id.ll_recharge_jingdong:
			if (mcb_jingdong.isChecked()) {
				mcb_jingdong.setChecked(false);
			} else {
				mcb_jingdong.setChecked(true);
			}
			break;
		case R.id.bt_topop_sure:
			doPay();
			break;
		case R.id.bt_base_top_back:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.bt_base_top_right:
			// Opens the recharge record page (type 1) using the URL held on the current Person; an
			// empty URL does nothing.
			String url = Person.getCurPerson().getRecharge_url();
			if (!TextUtils.isEmpty(url)) {
				Bundle bundle = new Bundle();
				bundle.putString("name",
						MyApplication.string(R.string.recharge_record));
				bundle.putString("url", url);
				bundle.putInt("type", 1);
				if (MyApplication.is_x5) {
					startIntent(WebX5Act.class, bundle);
				} else {
					startIntent(WebAct.class, bundle);
				}
			}
			break;
		}
	}

	/**
	 * Keeps one payment box checked and sets mType. When wechat is checked while alipay is on,
	 * unchecking alipay calls this listener again and sets mType to 0. The outer call then sets
	 * mType to 2, so the final value is correct only because each assignment follows the
	 * setChecked calls.
	 */
	private OnCheckedChangeListener onChecked = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			mPayMethod = 403;
			switch (arg0.getId()) {
			case R.id.cb_recharge_alipay_select:
				if (arg1) {
					mcb_wechat.setChecked(false);
					mcb_jingdong.setChecked(false);
					mcb_aibei.setChecked(false);
					mcb_aibei2.setChecked(false);
					mType = 1;
				} else {
					mType = 0;
				}
				break;
			case R.id.cb_recharge_wechat_select:
				if (arg1) {
					mcb_alipay.setChecked(false);
					mcb_jingdong.setChecked(false);
					mcb_aibei.setChecked(false);
					mcb_aibei2.setChecked(false);
					mType = 2;
				} else {
					mType = 0;
				}
				break;
			case R.id.cb_recharge_jingdong_select:
				if (arg1) {
					mcb_alipay.setChecked(false);
					mcb_wechat.setChecked(false);
					mcb_aibei.setChecked(false);
					mcb_aibei2.setChecked(false);
					mType = 3;
				} else {
					mType = 0;
				}
				break;
			case R.id.cb_recharge_other_select:
				if (arg1) {
					mcb_alipay.setChecked(false);
					mcb_wechat.setChecked(false);
					mcb_jingdong.setChecked(false);
					mcb_aibei2.setChecked(false);
					mType = 4;
					// method1 is assigned after the reset to 403 at the top, so the aibei choice
					// survives.
					mPayMethod = method1;
				} else {
					mType = 0;
				}
				break;
			case R.id.cb_recharge_other_select2:
				if (arg1) {
					mcb_alipay.setChecked(false);
					mcb_wechat.setChecked(false);
					mcb_jingdong.setChecked(false);
					mcb_aibei.setChecked(false);
					mType = 4;
					mPayMethod = method2;
				} else {
					mType = 0;
				}
				break;
			}
		}
	};

	/**
	 * Makes the presets single-choice. Checking any preset clears the custom amount and its focus,
	 * so checkSeclect uses the preset. Unchecking does nothing.
	 */
	private OnCheckedChangeListener onChecked1 = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			switch (arg0.getId()) {
			case R.id.cb_topop_20:
				if (arg1) {
					mCheckBox[1].setChecked(false);
					mCheckBox[2].setChecked(false);
					mCheckBox[3].setChecked(false);
					mCheckBox[4].setChecked(false);
					met_topop.setText("");
					met_topop.clearFocus();
				}
				break;
			case R.id.cb_topop_50:
				if (arg1) {
					met_topop.setText("");
					mCheckBox[0].setChecked(false);
					mCheckBox[2].setChecked(false);
					mCheckBox[3].setChecked(false);
					mCheckBox[4].setChecked(false);
					met_topop.clearFocus();
				}
				break;
			case R.id.cb_topop_100:
				if (arg1) {
					met_topop.setText("");
					mCheckBox[0].setChecked(false);
					mCheckBox[1].setChecked(false);
					mCheckBox[3].setChecked(false);
					mCheckBox[4].setChecked(false);
					met_topop.clearFocus();
				}
				break;
			case R.id.cb_topop_200:
				if (arg1) {
					met_topop.setText("");
					mCheckBox[0].setChecked(false);
					mCheckBox[1].setChecked(false);
					mCheckBox[2].setChecked(false);
					mCheckBox[4].setChecked(false);
					met_topop.clearFocus();
				}
				break;
			case R.id.cb_topop_500:
				if (arg1) {
					met_topop.setText("");
					mCheckBox[0].setChecked(false);
					mCheckBox[1].setChecked(false);
					mCheckBox[2].setChecked(false);
					mCheckBox[3].setChecked(false);
					met_topop.clearFocus();
				}
				break;
			}
		}
	};

	/**
	 * Focusing the custom field unchecks every preset, which is what lets checkSeclect fall
	 * through to the typed amount.
	 */
	private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@SuppressLint("InlinedApi")
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.et_topop_other:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					try {
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					for (int i = 0; i < 5; i++) {
						mCheckBox[i].setChecked(false);
					}
				} else {
					try {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Hides the keyboard on touches in the content areas. Returning false lets the touch carry on
	 * to the views.
	 */
	private OnTouchListener onTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			AppUtils2.toggleKeyboard(false, arg0);
			return false;
		}
	};

	/**
	 * Reads switches cached in the "config" preferences: alipay, wechat and jd default on, the two
	 * aibei options default off. Each row is shown or hidden to match. The recharge_tips JSON then
	 * supplies row labels and prompts.
	 */
	private void showPayConfig() {
		SharedPreferences sharedPreferences = getSharedPreferences("config",
				MODE_PRIVATE);
		String config = sharedPreferences.getString("recharge_tips", null);

		boolean alipay_switch = sharedPreferences.getBoolean(
				"recharge_alipay", true);
		boolean wechat_switch = sharedPreferences.getBoolean("recharge_wechat",
				true);
		boolean jd_switch = sharedPreferences.getBoolean("recharge_jd", true);
		boolean aibei_switch = sharedPreferences.getBoolean("recharge_aibei",
				false);
		boolean aibei2_switch = sharedPreferences.getBoolean("recharge_aibei2",
				false);

		// Checking alipay here runs onChecked, so mType starts at 1 when alipay is enabled.
		if (alipay_switch)
			mcb_alipay.setChecked(true);

		PayMethodView mPayMethodView = new PayMethodView();
		mPayMethodView.setAlipayEnabled(alipay_switch);
		mPayMethodView.setWechatEnabled(wechat_switch);
		mPayMethodView.showItem(mll_alipay, mtv_line1, alipay_switch);
		mPayMethodView.showItem(mll_wechat, mtv_line2, wechat_switch);
		mPayMethodView.showItem(mll_jingdong, mtv_line3, jd_switch);
		mPayMethodView.showItem(mll_aibei, mtv_line4, aibei_switch);
		mPayMethodView.showItem(mll_aibei2, mtv_line5, aibei2_switch);

		AlipayConfigBean bean = new AlipayConfigBean();
		// When the tips JSON is absent or malformed, the error is printed and the bean keeps its
		// defaults.
		try {
			bean.fromJson(config);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mPayMethodView
				.bindConfig(bean.mAlipay, mtv_alipay, mtv_promt1, null);
		mPayMethodView.bindConfig(bean.mWechat, mtv_wechat, mtv_promt2,
				null);
		mPayMethodView.bindConfig(bean.mJingdong, mtv_jingdong, mtv_promt3,
				null);
		int ret = mPayMethodView.bindConfig(bean.mAibei, mtv_aibei,
				mtv_promt4, miv_bg1);
		// A nonzero code from bindConfig replaces the default method code for that aibei option.
		if (ret != 0)
			method1 = ret;
		ret = mPayMethodView
				.bindConfig(bean.mAibei2, mtv_aibei2, mtv_promt5, miv_bg2);
		if (ret != 0)
			method2 = ret;
	}

	private void doPay() {
		// checkSeclect returns 0 when no amount is chosen and -1 when the focused custom field is
		// empty. Each gets its own toast before the payment choice is checked.
		int money = checkSeclect();
		if (money == 0)
			ToastUtil.show("请选择充值金额");
		else if (money == -1)
			ToastUtil.show("请输入充值金额");
		else if (!mcb_alipay.isChecked() && !mcb_wechat.isChecked()
				&& !mcb_jingdong.isChecked() && !mcb_aibei.isChecked()
				&& !mcb_aibei2.isChecked()) {
			ToastUtil.showRes(R.string.please_choose_payment_method);
		} else {
			// mPay_Type must be set before toPopMoney, because the request and the later
			// confirmation both read it.
			switch (mType) {
			case 1:// 支付宝支付
				mPay_Type = "alipay";
				toPopMoney(money);
				break;
			case 2:// 微信支付
				mPay_Type = "wechat";
				toPopMoney(money);
				break;
			case 3:// 京东支付
				mPay_Type = "jd";
				toPopMoney(money);
				break;
			case 4:// 爱贝支付
				mPay_Type = "aibei";
				toPopMoney(money);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The first checked preset wins. With none checked, the custom field is read only while it has
	 * focus. The result is 0 when nothing is chosen and -1 for an empty custom field.
	 */
	private int checkSeclect() {
		int money = 0;
		if (mCheckBox[0].isChecked()) {
			money = getMoney(mCheckBox[0]);
		} else if (mCheckBox[1].isChecked()) {
			money = getMoney(mCheckBox[1]);
		} else if (mCheckBox[2].isChecked()) {
			money = getMoney(mCheckBox[2]);
		} else if (mCheckBox[3].isChecked()) {
			money = getMoney(mCheckBox[3]);
		} else if (mCheckBox[4].isChecked()) {
			money = getMoney(mCheckBox[4]);
		} else if (met_topop.isFocused()) {
			String cash = met_topop.getText().toString().trim();
			money = TextUtils.isEmpty(cash) ? -1 : Integer.parseInt(cash);
		}
		return money;
	}

	/**
	 * Parses the trimmed label, so a label of "50" gives 50. An empty label shows a toast and
	 * returns 0.
	 */
	private int getMoney(CheckBox mCheckBox) {
		String cash = mCheckBox.getText().toString().trim();
		int money = 0;
		if (TextUtils.isEmpty(cash)) {
			ToastUtil.show("请输入充值金额");
		} else {
			money = Integer.parseInt(cash);
		}
		return money;
	}

	/**
	 * Creates the recharge order on the server. A successful reply goes to dealWith, and a network
	 * failure shows the no_network toast.
	 */
	private void toPopMoney(final int money) {
		createDlg();
		final Person p = Person.getCurPerson();
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		params.put("session", session);
		params.put("type", mPay_Type);
		params.put("money", money);
		HttpRequest
				.post(ApiUrls.RECHARGE_URL,
						params, new ResponseCallback<String>() {
							@Override
							public void onResult(ResponseBean bean) {
								closeDlg();
								if (bean.getStatus().isSucceed()) {
									dealWith(bean);
								} else {
									ToastUtil
											.show(bean.getStatus().getErrorDesc());
								}
							}

							@Override
							public void onFailure(HttpException exception,
									String message) {
								closeDlg();
								ToastUtil.showRes(R.string.no_network);
							}
						});
	}

	final void dealWith(ResponseBean bean) {
		String data = bean.getData();
		// Routes by mType, which must still hold the value used for the request.
		switch (mType) {
		case 1: // 支付宝支付
			getAlipayOrder(bean);
			break;
		case 2: // 微信支付
			// mOrder must be filled first, because the next line reads its pay way.
			getWxPayReq(bean);
			// A wechat_pay_way of "1" pays through a web page (type 8, with recharge_id). Any
			// other value goes through the WeChat SDK.
			if ("1".equalsIgnoreCase(mOrder.getWechat_pay_way())) {
				Intent intent = new Intent(RechargeAct.this, WebAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", mOrder.getPay_url());
				bundle.putString("name", "微信支付");
				bundle.putString("recharge_id", mOrder.getRecharge_id());
				bundle.putInt("type", 8);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				sendWXPay();
			}
			break;
		case 3: // 京东支付
			// The jingdong reply carries HTML in payUrlHTML, which is passed to WebAct as loadData
			// with url "1" and pay_type 2. A JSON error is swallowed and nothing opens.
			try {
				JSONObject jb = new JSONObject(bean.getData());
				String payUrlHTML = jb.getString("payUrlHTML");
				String recharge_id = jb.getString("recharge_id");

				Intent i = new Intent(this, WebAct.class);

				Bundle mBundle = new Bundle();
				mBundle.putString("url", "1");
				mBundle.putString("name", "京东支付");
				mBundle.putString("loadData", payUrlHTML);
				mBundle.putString("recharge_id", recharge_id);
				mBundle.putInt("pay_type", 2);
				mBundle.putInt("type", 8);
				i.putExtras(mBundle);
				startActivity(i);
			} catch (Exception e) {
			}
			break;
		case 4: // 爱贝支付
			// The processor is reused across payments. It gets the raw reply and the aibei method
			// code, and reports through mCallBack.
			if (mpay == null) {
				mpay = new PayProcessor(this);
			}
			mpay.setCallback(mCallBack);
			mpay.pay(data, mPayMethod);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches preset amounts and tips with no parameters. Only a successful, non-empty reply
	 * updates the views and the cache. Failures leave the cached data as shown.
	 */
	private void getChargeInfo() {
		HttpRequest
				.post(ApiUrls.CHARGE_INFO_URL,
						null, new ResponseCallback<String>() {
							@Override
							public void onResult(ResponseBean bean) {
								if (bean.getStatus().isSucceed()) {
									final String data = bean.getData();
									if (!TextUtils.isEmpty(data)) {
										setViewInfo(data);
										SharedPreferences sp = getSharedPreferences(
												"recharge_info", MODE_PRIVATE);
										Editor editor = sp.edit();
										editor.putString("data", data);
										// commit writes synchronously, so the cache is stored
										// before the callback returns.
										editor.commit();
									}
								}
							}
						});

	}

	/**
	 * Fills preset labels and info texts by list index, so entry i goes to mCheckBox[i]. Empty
	 * money or info fields keep the current text.
	 */
	final void setViewInfo(String data) {
		ChargeBean cBean = JsonUtils.jsonToObject(data, ChargeBean.class);
		mlist = JsonUtils.jsonToList(cBean.getCharge_info(),
				ChargeInfoBean.class);
		int len = mlist.size();
		boolean is_info = false;
		for (int i = 0; i < len; i++) {
			String money = mlist.get(i).getMoney();
			if (!TextUtils.isEmpty(money)) {
				mCheckBox[i].setText(money);
			}
			String info = mlist.get(i).getInfo();
			if (!TextUtils.isEmpty(info)) {
				mTextView[i].setText(info);
				is_info = true;
			}
		}
		
		// Both prompt rows show if at least one entry had info text, and hide otherwise.
		if(is_info){
			mll_promt1.setVisibility(View.VISIBLE);
			mll_promt2.setVisibility(View.VISIBLE);
		}else{
			mll_promt1.setVisibility(View.GONE);
			mll_promt2.setVisibility(View.GONE);
		}

		String info = cBean.getTips();
		if (!TextUtils.isEmpty(info)) {
			// The tips text gets four leading spaces as an indent.
			mtv_promt.setText("    " + info);
		}
	}

	// 支付宝专有方法-------------------------------------

	public String sign(String content) {
		// Signs with the RSA private key sent in the current Alipay order, so mAlOrder must be set
		// first.
		return RsaSigner.sign(content,
				mAlOrder.getRsa_private_key());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Builds key="value" pairs joined by &, for example
	 * partner="P"&seller_id="S"&out_trade_no="N"…, followed by the fixed service, payment type,
	 * charset and 30m timeout. Values are inserted without escaping.
	 */
	public String getOrderInfo(AlipayOrderBean orderBean) {
		String orderInfo = "partner=" + "\"" + orderBean.getPartner() + "\"";
		orderInfo += "&seller_id=" + "\"" + orderBean.getSeller() + "\"";
		orderInfo += "&out_trade_no=" + "\"" + orderBean.getOrdernumber()
				+ "\"";
		orderInfo += "&subject=" + "\"" + orderBean.getProductName() + "\"";
		orderInfo += "&body=" + "\"" + orderBean.getProductDes() + "\"";
		orderInfo += "&total_fee=" + "\"" + orderBean.getMoney() + "\"";
		orderInfo += "&notify_url=" + "\"" + orderBean.getNotifyurl() + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	@SuppressLint("DefaultLocale")
	private void getAlipayOrder(ResponseBean bean) {
		mAlOrder = JsonUtils
				.jsonToObject(bean.getData(), AlipayOrderBean.class);
		// An alipay_pay_way of "1" pays through a web page (type 8). Any other value signs the
		// order and calls the SDK.
		if ("1".equalsIgnoreCase(mAlOrder.getAlipay_pay_way())) {
			Intent intent = new Intent(RechargeAct.this, WebAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", mAlOrder.getPay_url());
			bundle.putString("name", "支付宝支付");
			bundle.putString("recharge_id", mAlOrder.getRecharge_id());
			bundle.putInt("type", 8);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			String info = getOrderInfo(mAlOrder);
			if (!TextUtils.isEmpty(info)) {
				// The string is signed before the sign is appended, so the signature covers only
				// the order fields.
				String sign = sign(info);
				try {
					// 仅需对sign 做URL编码
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 完整的符合支付宝参数规范的订单信息
				final String payInfo = info + "&sign=\"" + sign + "\"&"
						+ getSignType();

				// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The
				// result returns to the UI thread through mHandler as SDK_PAY_FLAG.
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(RechargeAct.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(payInfo);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		}
	}

	// 微信支付专有方法-------------------------------------

	final private void sendWXPay() {
		// Stops with a toast when the WeChat app is not installed. Otherwise the app id is
		// registered before sendReq, and the outcome is later seen by onResume through
		// PayState.wxPayResult.
		if (!AppUtils.isPackageInstalled("com.tencent.mm")) {
			ToastUtil.showRes(R.string.wechat_not_installed);
		} else {
			if (MyApplication.AppID == null) {
				// The global AppID is only filled once; a later order's app id does not replace
				// it.
				MyApplication.AppID = mOrder.getAppid();
			}
			msgApi = WXAPIFactory.createWXAPI(this, mOrder.getAppid());
			msgApi.registerApp(mOrder.getAppid());
			msgApi.sendReq(mPayReq);
		}
	}

	/**
	 * Builds the WeChat request from the server order. The nonce is made locally. The signed
	 * fields are listed in ascending key order, which genAppSign keeps as given.
	 */
	final private void getWxPayReq(ResponseBean bean) {
		mOrder = JsonUtils.jsonToObject(bean.getData(),
				WxOrderBean.class);
		mPayReq = new PayReq();
		mPayReq.appId = mOrder.getAppid();
		mPayReq.partnerId = mOrder.getMch_id();
		mPayReq.prepayId = mOrder.getPrepay_id();
		mPayReq.packageValue = mOrder.getPackage_value();
		mPayReq.nonceStr = genNonceStr();
		mPayReq.timeStamp = mOrder.getTimestamp();

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", mPayReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", mPayReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", mPayReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", mPayReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", mPayReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", mPayReq.timeStamp));

		mPayReq.sign = genAppSign(signParams);
	}

	private String genNonceStr() {
		Random random = new Random();
		// The nonce is SignUtil.sign applied to a random int from 0 to 9999.
		return SignUtil
				.sign(String.valueOf(random.nextInt(10000)), "");
	}

	@SuppressLint("DefaultLocale")
	private String genAppSign(List<NameValuePair> params) {
		// Joins the pairs as "appid=A&noncestr=N&…&timestamp=T&" and appends "key=" plus the
		// order's pay key. The result is hashed with SignUtil.sign and upper-cased.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(mOrder.getPay_key());
		String appSign = SignUtil.sign(sb
				.toString(), "");
		return appSign.toUpperCase();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity without the slide animation used by the top back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
