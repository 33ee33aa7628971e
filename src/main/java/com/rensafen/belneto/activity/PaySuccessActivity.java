/*
 * Shows the result of a successful payment from the intent extras: a title, a prize image, the
 * entry count and, when given, the numbers obtained. setListener reads the extras and fills the
 * views, and also registers this screen in ActivityRegistry under the key 支付成功; setView only wires
 * the clicks. showSecNumber lays the comma-separated numbers out in rows of three under a label.
 * Click uses the registry's finishAllExcept with either the main key or the prize details key.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.ui.IndianaDetailsAct;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneto.app.ActivityRegistry;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.belneto.app.util.ImageLoader2;

/**
 * 支付成功界面
 */
public class PaySuccessActivity extends BaseActivity {

	// 头部按钮
	private Button miv_back;
	private Button mbt_continue;// 红色继续夺宝
	private Button mbt_record;// 中奖纪录
	// 中间按钮
	private ImageView miv_img;
	private TextView mtv_title;// 标题内容
	private TextView mtv_num; // 投注人次
	private TextView mtv_num2; // 夺宝次数
	// 秒杀获得号码
	private LinearLayout mll_winnum;
	// 实例化工具类
	private ImageLoader2 mImageLoader;
	// 接收上一个页面传来的数据
	private Bundle bundle;
	private ActivityRegistry manager;

	/**
	 * The parts fill at most three rows of wlayout. For example, "1,2,3,4,5,6,7,8" gives a row
	 * with the label and 1 to 3, then a row with 4 to 6 and a link; 7 and 8 are not shown.
	 */
	private void showSecNumber(String win_num, LinearLayout wlayout) {
		wlayout.setVisibility(View.VISIBLE);
		String[] winnumber = win_num.split(",");
		// String.split drops trailing empty strings, so an input such as "," yields no parts, and
		// the raw string is then shown as the only number.
		if (winnumber.length == 0) {
			winnumber = new String[] { win_num };
		}
		int length = winnumber.length;
		// The same params object with weight 1 is reused for every cell, so the label and the
		// numbers in a row share its width equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 5, 0, 0);
		params.weight = 1;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		wlayout.addView(layout);
		// 秒杀号码：
		TextView textView1 = new TextView(this);
		textView1.setText("秒杀号码：");
		textView1.setTextSize(13);
		textView1.setPadding(0, 0, 0, 0);
		textView1.setTextColor(Color.parseColor("#A3A3A3"));
		layout.addView(textView1, params);
		if (length <= 3) {
			for (int i = 0; i < length; i++) {
				TextView textView = new TextView(this);
				textView.setText(winnumber[i]);
				textView.setTextSize(13);
				textView.setPadding(0, 0, 0, 0);
				textView.setTextColor(Color.parseColor("#A3A3A3"));
				layout.addView(textView, params);
			}
		} else if (length > 3 && length <= 6) {
			LinearLayout layout1 = new LinearLayout(this);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			wlayout.addView(layout1);
			for (int i = 0; i < 3; i++) {
				TextView textView = new TextView(this);
				textView.setText(winnumber[i]);
				textView.setTextSize(13);
				textView.setPadding(0, 0, 0, 0);
				textView.setTextColor(Color.parseColor("#A3A3A3"));
				layout.addView(textView, params);
			}
			for (int i = 3; i < length; i++) {
				TextView textView = new TextView(this);
				textView.setText(winnumber[i]);
				textView.setTextSize(13);
				textView.setPadding(0, 0, 0, 0);
				textView.setTextColor(Color.parseColor("#A3A3A3"));
				layout1.addView(textView, params);
			}
		} else if (length > 6) {
			LinearLayout layout1 = new LinearLayout(this);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			wlayout.addView(layout1);
			LinearLayout layout2 = new LinearLayout(this);
			layout2.setOrientation(LinearLayout.HORIZONTAL);
			wlayout.addView(layout2);
			for (int i = 0; i < 3; i++) {
				TextView textView = new TextView(this);
				textView.setText(winnumber[i]);
				textView.setTextSize(13);
				textView.setPadding(0, 0, 0, 0);
				textView.setTextColor(Color.parseColor("#A3A3A3"));
				layout.addView(textView, params);
			}

			for (int i = 3; i < 6; i++) {
				TextView textView = new TextView(this);
				textView.setText(winnumber[i]);
				textView.setTextSize(13);
				textView.setPadding(0, 0, 0, 0);
				textView.setTextColor(Color.parseColor("#A3A3A3"));
				layout1.addView(textView, params);
			}

			// 查看更多
			TextView textView = new TextView(this);
			textView.setText("查看更多");
			textView.setTextSize(13);
			textView.setPadding(0, 0, 0, 0);
			textView.setTextColor(Color.parseColor("#84CCC9"));
			layout1.addView(textView, params);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(PaySuccessActivity.this, IndianaDetailsAct.class);
					intent.putExtra("id", bundle.getString("id"));
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void initView() {
		// 注入布局
		setContentView(R.layout.activity_pay_result);
		// 头部按钮
		miv_back = (Button) findViewById(R.id.iv_pay_result_back);
		// 中间按钮
		miv_img = (ImageView) findViewById(R.id.iv_pay_result_img);
		mbt_continue = (Button) findViewById(R.id.bt_pay_result_continue);
		mbt_record = (Button) findViewById(R.id.bt_pay_result_record);

		mtv_title = (TextView) findViewById(R.id.tv_pay_result_title);
		mtv_num = (TextView) findViewById(R.id.tv_pay_result_num);
		mtv_num2 = (TextView) findViewById(R.id.tv_pay_result_one);

		mll_winnum = (LinearLayout) findViewById(R.id.ll_pay_result_winnum);
	}

	@Override
	public void setView() {
		miv_back.setOnClickListener(onClick); // 返回键
		mbt_continue.setOnClickListener(onClick); // 继续夺宝
		mbt_record.setOnClickListener(onClick); // 中奖记录
		miv_img.setOnClickListener(onClick); // 中奖图片
	}

	@Override
	public void setListener() {
		// 实例化对象
		manager = ActivityRegistry.getInstance();
		// Registering under this key makes this screen one of the entries the registry's
		// finishAllExcept calls act on.
		manager.putActivity("支付成功", this);
		// 接收传输过来的数据
		bundle = this.getIntent().getExtras();

		mtv_title.setText(bundle.getString("name"));

		String number = bundle.getString("number");
		// The numbers and the image are optional; empty or missing values skip them.
		if (!TextUtils.isEmpty(number)) {
			showSecNumber(number, mll_winnum);
		}

		String url = bundle.getString("url");
		// 实例化工具类
		mImageLoader = new ImageLoader2(this);
		if (!TextUtils.isEmpty(url)) {
			mImageLoader.display(miv_img, url);
		}
		// 投注人次
		mtv_num.setText(bundle.getString("num"));
		// Both counters are set from the same num extra.
		mtv_num2.setText(bundle.getString("num"));
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.iv_pay_result_back: // 返回键
			finish();
			break;
		case R.id.bt_pay_result_continue: // 继续夺宝
			// Continuing hands the key "main" to the registry's finishAllExcept instead of
			// starting a new screen.
			manager.finishAllExcept("main");
			break;
		case R.id.bt_pay_result_record: // 中奖记录
			Intent intent;
			intent = new Intent(PaySuccessActivity.this, SecRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_pay_result_img: // 商品详情
			// Tapping the image makes the same registry call, but uses the prize_details string
			// resource as the key.
			manager.finishAllExcept(getResources().getString(R.string.prize_details));
			break;
		}
	}
}
