/*
 * Checkout screen for cart items, with a choice between balance and Alipay payment. setView reads
 * the total, an optional coupon and the goods from the intent, lists the goods, sets the amount
 * due in mPay and refreshes the balance from the server. The confirm button submits the order with
 * the chosen method. A balance payment completes on the server response. An Alipay payment signs
 * the returned order and runs PayTask on a worker thread; mHandler then reports the result to the
 * server or cancels the order. Every successful path ends in paid, which opens the result page and
 * closes the activity.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.AlipayOrderBean;
import com.belneto.app.entity.Coupons;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.OrderBean;
import com.belneto.app.entity.PaySuccess;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.PersonInfoBean;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.util.RsaSigner;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 购物车结算：余额支付，或用支付宝支付
 */
public class PayAct extends BaseActivity {

	/**
	 * Message code that marks PayTask results on mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private TextView mtv_goods, mtv_total, mtv_coupon, mtv_balance;
	private CheckBox mcb_balance, mcb_alipay;
	private Button mbt_sure;
	/**
	 * Goods to pay for, filled from the "goods" extra; pay sends them as the order lines.
	 */
	private ArrayList<ShopCartBean> mGoods = new ArrayList<ShopCartBean>();
	private Coupons mCoupon;
	/**
	 * Order data returned for an Alipay payment; mHandler and the confirm callback read it after
	 * PayTask returns, so it must be set before alipay runs.
	 */
	private AlipayOrderBean mAlOrder;
	/**
	 * Amount due after any coupon; showBalance compares it with the balance to pick the default
	 * method.
	 */
	private int mPay;

	@Override
	public void initView() {
		setContentView(R.layout.activity_pay);
		initBar();
		mtv_goods = (TextView) findViewById(R.id.tv_pay_goods);
		mtv_total = (TextView) findViewById(R.id.tv_pay_total);
		mtv_coupon = (TextView) findViewById(R.id.tv_pay_coupon);
		mtv_balance = (TextView) findViewById(R.id.tv_pay_balance);
		mcb_balance = (CheckBox) findViewById(R.id.cb_pay_balance);
		mcb_alipay = (CheckBox) findViewById(R.id.cb_pay_alipay);
		mbt_sure = (Button) findViewById(R.id.bt_pay_sure);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setView() {
		setTopTitle(MyApplication.string(R.string.sure_order));
		setActivityName(PayAct.class.getSimpleName());
		int total = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// With no extras the total stays 0, and there is no coupon and no goods.
			total = extras.getInt("total");
			mCoupon = (Coupons) extras.getSerializable("coupon");
			if (extras.getSerializable("goods") != null) {
				mGoods.addAll((ArrayList<ShopCartBean>) extras.getSerializable("goods"));
			}
		}
		StringBuilder sb = new StringBuilder();
		// Each item becomes one line such as "(第5期)name  ×2"; trim drops the final newline.
		for (ShopCartBean bean : mGoods) {
			sb.append("(第").append(bean.nper).append("期)").append(bean.name)
					.append("  ×").append(bean.rncount).append("\n");
		}
		mtv_goods.setText(sb.toString().trim());
		mtv_total.setText("合计：" + total);
		// 使用优惠券时按优惠后的金额支付
		int pay = total;
		if (mCoupon != null) {
			mtv_coupon.setVisibility(View.VISIBLE);
			mtv_coupon.setText(MyApplication.string(R.string.pay_coupon) + mCoupon.coupons_money);
			// With a coupon, the amount due is the coupon's price field, not the total; for
			// example, a total of 100 with coupons_price 90 gives mPay 90.
			pay = mCoupon.coupons_price;
		} else {
			mtv_coupon.setVisibility(View.GONE);
		}
		mPay = pay;
		// Shows the cached balance at once; the server callback below redraws it when fresh data
		// arrives.
		showBalance();
		// 本地的余额可能已过期(如刚用余额付过)，向服务器取最新的
		ServerApi.updateUserCenter("1", new ApiCallback<String>(this) {
			@Override
			public void onResult(HttpResponse response) {
				try {
					if (response.status.succeed) {
						// The parsed bean is not kept here; showBalance reads the balance from
						// Person.getCurPerson again.
						new PersonInfoBean().fromJson(response.data);
						showBalance();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showBalance() {
		String money = Person.getCurPerson().getMoney();
		// The balance text is the string resource with its "0.00" placeholder replaced by the
		// money value.
		mtv_balance.setText(MyApplication.string(R.string.available_balance).replace("0.00", money));
		double balance = 0;
		try {
			// A null or unparsable money value leaves the balance at 0, which selects Alipay for
			// any positive amount.
			balance = Double.parseDouble(money);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 余额够付时默认余额支付
		mcb_balance.setChecked(balance >= mPay);
		mcb_alipay.setChecked(balance < mPay);
	}

	@Override
	public void setListener() {
		mcb_balance.setOnClickListener(onClick);
		mcb_alipay.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.cb_pay_balance:
			// The two boxes work as a pair: clicking one sets the other to its opposite.
			mcb_alipay.setChecked(!mcb_balance.isChecked());
			break;
		case R.id.cb_pay_alipay:
			mcb_balance.setChecked(!mcb_alipay.isChecked());
			break;
		case R.id.bt_pay_sure:
			pay();
			break;
		}
	}

	private void pay() {
		if (!mcb_balance.isChecked() && !mcb_alipay.isChecked()) {
			MainThreadToast.showToastRes(R.string.please_choose_payment_method);
			return;
		}
		OrderBean order = new OrderBean();
		order.mlist.addAll(mGoods);
		try {
			createDlg();
			// Disabling the button while the request runs stops a second tap from submitting
			// again; both callback methods enable it again.
			mbt_sure.setClickable(false);
			// The method string comes from the balance box at submit time, and a coupon id of 0 is
			// sent when no coupon is used.
			ServerApi.submitFlashSale(order.toJson(), mcb_balance.isChecked() ? "balance" : "alipay", null,
					mCoupon != null ? mCoupon.coupons_id : 0, mHandler_pay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ApiCallback<String> mHandler_pay = new ApiCallback<String>(this) {
		@Override
		public void onResult(HttpResponse response) {
			closeDlg();
			mbt_sure.setClickable(true);
			// The branch reads the balance box again, so it follows the box as it is when the
			// response arrives.
			if (!response.status.succeed) {
				MainThreadToast.showToastText(response.status.errorDesc);
			} else if (mcb_balance.isChecked()) {
				PaySuccess success = new PaySuccess();
				try {
					success.fromJson(response.data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A parse failure still calls paid with whatever success_url holds, and the
				// activity finishes either way.
				paid(success.success_url);
			} else {
				mAlOrder = JsonUtils.jsonToObject(response.data, AlipayOrderBean.class);
				// A null parse result ends the flow with no message, and the button is already
				// enabled again.
				if (mAlOrder != null) {
					alipay();
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			closeDlg();
			mbt_sure.setClickable(true);
			MainThreadToast.showToastRes(R.string.no_network);
		}
	};

	/** 支付宝支付 */
	private void alipay() {
		// Builds the order string from the server's order fields in key="value" form, followed by
		// fixed service, payment_type, charset and it_b_pay values.
		String info = "partner=\"" + mAlOrder.getPartner() + "\"&seller_id=\"" + mAlOrder.getSeller()
				+ "\"&out_trade_no=\"" + mAlOrder.getOrdernumber() + "\"&subject=\"" + mAlOrder.getProductName()
				+ "\"&body=\"" + mAlOrder.getProductDes() + "\"&total_fee=\"" + mAlOrder.getMoney()
				+ "\"&notify_url=\"" + mAlOrder.getNotifyurl()
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		// The signature covers exactly this string, so the fields must not change after this line.
		String sign = RsaSigner.sign(info, mAlOrder.getRsa_private_key());
		try {
			// The signature is URL-encoded before it is quoted into the pay string; if encoding
			// throws, the raw signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String payInfo = info + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// PayTask.pay blocks until the payment UI returns, so it runs off the main thread and
		// posts its result to mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(PayAct.this).pay(payInfo);
				mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SDK_PAY_FLAG) {
				return;
			}
			String result = (String) msg.obj;
			// Only a result string containing resultStatus={9000} is reported to the server; a
			// null result or any other status goes to the cancel branch.
			if (result != null && result.contains("resultStatus={9000}")) {
				createDlg();
				ServerApi.notifyPayResult(mAlOrder.getRecharge_id(), mAlOrder.getOrder_id(), "alipay", "alipay",
						result, mHandler_confirm);
			} else {
				// 未支付：取消订单
				MainThreadToast.showToastText("支付未完成");
				// The cancel response is ignored, since mHandler_cancel does nothing.
				ServerApi.confirmOrder(mAlOrder.getYgor_id(), mAlOrder.getOrdernumber(), mHandler_cancel);
			}
		}
	};

	/**
	 * Completes an Alipay payment once the server accepts the notification; on a failure the
	 * activity stays open with a message.
	 */
	private ApiCallback<String> mHandler_confirm = new ApiCallback<String>(this) {
		@Override
		public void onResult(HttpResponse response) {
			closeDlg();
			if (response.status.succeed) {
				paid(mAlOrder.getSuccess_url());
			} else {
				MainThreadToast.showToastText(response.status.errorDesc);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			closeDlg();
			MainThreadToast.showToastRes(R.string.no_network);
		}
	};

	private ApiCallback<String> mHandler_cancel = new ApiCallback<String>(this) {
		@Override
		public void onResult(HttpResponse response) {
		}
	};

	/** 支付成功：打开支付结果页 */
	private void paid(String url) {
		// With a URL, the result page opens in WebX5Act or WebAct depending on
		// MyApplication.is_x5; without one, the activity still finishes and the user returns to
		// the previous screen.
		if (!TextUtils.isEmpty(url)) {
			Bundle bundle = new Bundle();
			bundle.putString("name", MyApplication.string(R.string.pay_result));
			bundle.putString("url", url);
			startIntent(MyApplication.is_x5 ? WebX5Act.class : WebAct.class, bundle);
		}
		finish();
	}
}
