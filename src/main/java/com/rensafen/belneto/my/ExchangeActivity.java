/*
 * Submits one points-redemption request for a single item. The category title, cost text and item
 * id come in through the launching Intent, and the title decides how the input field and prompt
 * are set up. On confirm, the entered account is posted together with the current Person session.
 * A reply whose data has a success key deducts the spent points from the local Person, shows the
 * server message, opens MyIntegral and closes this screen.
 */
package com.rensafen.belneto.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends Activity {
	private RelativeLayout mrl_body;
	private Button mbt_back, mbt_sure;
	private EditText met_input;
	private TextView mtv_promt, mtv_title;
	private String mId;// 物品id
	private String mPhone;// 用户输入的兑换手机号等
	/**
	 * Set only when the title matches one of the three categories; otherwise it stays null and the
	 * empty-input toast receives null.
	 */
	private String mToast;//输入提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_items);
		initView();
		setListener();
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		// These extras are the keys IntegralExchange puts in its Bundle; goods_id arrives as a
		// string, e.g. "12".
		Intent intent = getIntent();
		String top_title = intent.getStringExtra("type");
		String integral = intent.getStringExtra("integral");
		mId = intent.getStringExtra("goods_id");// 获取物品id
		mbt_back = (Button) findViewById(R.id.bt_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_top_title);
		mrl_body = (RelativeLayout) findViewById(R.id.rl_exchange_body);
		mtv_promt = (TextView) findViewById(R.id.tv_exchange_show);
		met_input = (EditText) findViewById(R.id.et_exchange_input);
		mbt_sure = (Button) findViewById(R.id.bt_exchange_sure);
		// 设置输入类型
		if (top_title.equalsIgnoreCase("手机话费兑换")) {
			met_input.setHint("请输入手机号");
			int inputtype=InputType.TYPE_CLASS_NUMBER;
			met_input.setInputType(inputtype);
			mToast = "请输入手机号";
			// integral is appended unchanged, so the prompt reads the fixed text followed by the
			// cost string passed in.
			mtv_promt.setText("兑换手机话费需要" + integral );
		} else if (top_title.equalsIgnoreCase("Q币兑换")) {
			met_input.setHint("请输入QQ号");
			met_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			mToast = "请输入QQ号";
			mtv_promt.setText("兑换Q币需要" + integral );
		} else if (top_title.equalsIgnoreCase("支付宝现金兑换")) {
			met_input.setHint("请输入支付宝号");
			met_input.setInputType(InputType.TYPE_CLASS_PHONE);
			met_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mToast = "请输入支付宝号";
			mtv_promt.setText("兑换支付宝现金需要" + integral );
		}
		// The title is shown whatever it is; the branches above only configure input when it
		// equals one of the category names built in IntegralExchange.initData.
		mtv_title.setText(top_title);
		// Queues a 100 ms delayed keyboard hide for the input field.
		onFocusChange(false, met_input);
	}

	/**
	 * Must run after initView, because it dereferences the views found there.
	 */
	private void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mrl_body.setOnTouchListener(touchListener);
	}

	/**
	 * 触碰屏幕
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {		
			// Returning false leaves the touch unconsumed, so the body keeps its normal handling
			// after the hide is queued.
			onFocusChange(false, v);
			return false;
		}

	};

	/**
	 * 点击事件
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every click first queues the delayed hide for the clicked view; the back case also
			// hides at once before finishing.
			onFocusChange(false, v);
			switch (v.getId()) {
			case R.id.bt_top_back:
				// 隐藏输入键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// 销毁
				finish();// 结束
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			case R.id.bt_exchange_sure:
				// Trimmed, so input of only spaces counts as empty and shows mToast instead of
				// sending.
				mPhone = met_input.getText().toString().trim();// 获取兑换手机之类的号
				if (mPhone != null && mPhone.length() != 0) {// 是否为空
					jsonData();// 联网兑换
				} else {
					MyToast.showText(ExchangeActivity.this, mToast);
				}
			}
		}
	};

	/**
	 * The body nests two maps: session holds uid and sid of the current Person, and exchange_info
	 * holds the item id, a fixed type 0, a fixed name and the entered account under phone.
	 */
	private void jsonData() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();

		final Person p = Person.getCurPerson(this);
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param2.put("id", mId);// id
		param2.put("type", 0);// 物品类型
		param2.put("name", "aa");// 都用一个假的
		param2.put("phone", mPhone);// 手机号、QQ号、支付宝号

		param.put("session", param1);
		param.put("exchange_info", param2);
		String url = "http://www.shop.example/home/m?act=exchange/goods";// 积分兑换
		HttpFactory.doPost(url, param, new HttpResponseCallBack<String>(this) {

			@Override
			public void onResult(ResponseBean result) {
				// A successful status does nothing further unless the data has a success key; that
				// value is the text toasted.
				if (result.getStatus().isSucceed()) {
					Map<String, String> map = JsonUtils
							.jsonToMap(result.getData());
					LogUtils.d("积分兑换：" + result.getData());
					if (map != null && map.get("success") != null) {
						String success = map.get("success").toString();
						try {
							// 紧接着要更新一下人物积分
							JSONObject object = new JSONObject(result.getData());
							// Example: local score 500 and spend_score 200 give 300. If
							// spend_score is missing, the exception is printed, the score is left
							// as it was, and the toast and navigation still run.
							int spend_score = object.getInt("spend_score");
							int score = p.getScore() - spend_score;
							p.setScore(score);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						MyToast.showText(ExchangeActivity.this, success);
						Intent intent = new Intent(ExchangeActivity.this,
								MyIntegral.class);
						ExchangeActivity.this.startActivity(intent);
						ExchangeActivity.this.finish();
					}
				} else {
					// On failure the server's error description is toasted and the screen stays
					// open.
					String error = result.getStatus().getErrorDesc();
					MyToast.showText(ExchangeActivity.this, error);
				}
			}
		});
	}
	
	/**
	 * 延时弹出或隐藏键盘
	 * @param hasFocus
	 * @param v
	 */
	private void onFocusChange(final boolean hasFocus, final View v) {
		// The Handler is created on the calling thread, the main thread here, so run executes
		// there after 100 ms; true toggles the keyboard shown, and every call in this class passes
		// false.
		final boolean isFocus = hasFocus;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);// 显示软键盘
				} else {// 隐藏软键盘
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}, 100);

	}
}
