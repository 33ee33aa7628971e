/*
 * Screen for redeeming points on a goods item. setView reads the exchange type, points and goods
 * id from the intent. It picks a matching hint, keyboard type, empty-input message and prompt for
 * phone, QQ or Alipay. On confirm, Click checks that the trimmed input is not blank and then calls
 * jsonData. jsonData posts the current user's session with the exchange details. On success it
 * lowers the stored score, shows the server's message, opens MyIntegral and closes. mToast and mId
 * are set in setView, so setView must run before any click.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.util.MyUtil;
import com.rensafen.belneto.widget.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换
 * 
 */
@SuppressLint("InlinedApi")
public class ExchangeActivity extends BaseActivity {
	/** 基类Button 控件 */
	private Button mbt_back, mbt_sure;
	/** TextView 控件 */
	private TextView mtv_title, mtv_promt;
	/** 主界面 RelativeLayout 控件 */
	private RelativeLayout mrl_body;
	/** 输入框 */
	private EditText met_input;
	/** 输入的兑换账号 */
	private String mPhone;
	/** 输入为空时的提示 */
	private String mToast;
	/** 商品id */
	private String mId;

	/** 提交兑换数据 */
	private void jsonData() {
		// The body has two nested maps: "session" holds uid and sid, and "exchange_info" holds the
		// goods id, type 0, a name and the entered account.
		Map<String, Object> param, session, exchange_info;
		param = new HashMap<String, Object>();
		session = new HashMap<String, Object>();
		exchange_info = new HashMap<String, Object>();
		// Declared final so the response callback can update this user's score.
		final Person p = Person.getCurPerson(this);
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		exchange_info.put("id", mId);
		exchange_info.put("type", 0);
		exchange_info.put("name", "aa");
		exchange_info.put("phone", mPhone);
		param.put("session", session);
		param.put("exchange_info", exchange_info);
		HttpFactory.doPost("https://api.example/home/m?target=android&v=275&act=exchange/goods", param,
				new HttpResponseCallBack<String>(this) {

			@Override
			public void onResult(ResponseBean result) {
				if (result.getStatus().isSucceed()) {
					Map<String, String> map = JsonUtils.jsonToMap(result.getData());
					// A successful status whose data lacks a "success" field shows nothing and
					// keeps the screen open.
					if (map != null && map.get("success") != null) {
						String success = map.get("success").toString();
						try {
							// For example, a score of 500 with a spend_score of 200 leaves 300. If
							// the field is missing or not an int, the exception is swallowed and
							// the score stays unchanged, but the toast and navigation still
							// happen.
							int spend_score = new JSONObject(result.getData()).getInt("spend_score");
							int score = p.getScore() - spend_score;
							p.setScore(score);
						} catch (JSONException e) {
						}
						MyToast.showText(ExchangeActivity.this, success);
						Intent intent = new Intent(ExchangeActivity.this, MyIntegral.class);
						ExchangeActivity.this.startActivity(intent);
						ExchangeActivity.this.finish();
					}
				} else {
					// A failed status shows the server's error description and keeps the screen
					// open, so the user can retry.
					String error = result.getStatus().getErrorDesc();
					MyToast.showText(ExchangeActivity.this, error);
				}
			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				// A transport failure always shows the generic no-network text, whatever the
				// exception.
				MyToast.showText(ExchangeActivity.this,
						ExchangeActivity.this.getResources().getString(R.string.no_network));
			}

		});

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_exchange);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mrl_body = (RelativeLayout) findViewById(R.id.rl_exchange_body);
		mtv_promt = (TextView) findViewById(R.id.tv_exchange_show);
		met_input = (EditText) findViewById(R.id.et_exchange_input);
		mbt_sure = (Button) findViewById(R.id.bt_exchange_sure);
	}

	@Override
	public void setView() {
		Intent intent = getIntent();
		String top_title = intent.getStringExtra("type");
		String integral = intent.getStringExtra("integral");
		mId = intent.getStringExtra("goods_id");
		String promt = "";
		// The type is chosen by comparing the title extra with localized strings, ignoring case.
		// If none matches, the hint, input type and mToast stay unset, and the prompt view keeps
		// its layout text.
		if (top_title.equalsIgnoreCase(getResources().getString(R.string.phone_exchange))) {
			met_input.setHint(getResources().getString(R.string.please_enter_phone));
			int inputtype = InputType.TYPE_CLASS_NUMBER;
			met_input.setInputType(inputtype);
			mToast = getResources().getString(R.string.please_enter_phone);
			// The prompt is the localized text followed directly by the points string from the
			// intent.
			promt = getResources().getString(R.string.phone_promt) + integral;
		} else if (top_title.equalsIgnoreCase(getResources().getString(R.string.qq_exchange))) {
			met_input.setHint(getResources().getString(R.string.please_enter_qq));
			met_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			mToast = getResources().getString(R.string.please_enter_qq);
			promt = getResources().getString(R.string.qq_promt) + integral;
		} else if (top_title.equalsIgnoreCase(getResources().getString(R.string.alipay_exchange))) {
			met_input.setHint(getResources().getString(R.string.please_enter_alipay));
			met_input.setInputType(InputType.TYPE_CLASS_PHONE);
			met_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mToast = getResources().getString(R.string.please_enter_alipay);
			promt = getResources().getString(R.string.alipay_promt) + integral;
		}
		if (!TextUtils.isEmpty(promt)) {
			mtv_promt.setText(promt);
		}
		mtv_title.setText(top_title);
		// Focus is cleared from the input when the screen opens.
		MyUtil.onFocusChange(false, met_input);
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mrl_body.setOnTouchListener(onTouch);
	}

	@Override
	public void Click(View v) {
		MyUtil.onFocusChange(false, v);
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish(); // 结束当前Activity
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.bt_exchange_sure:
			// mPhone holds the entered account for every type, not only phone numbers. Input of
			// only spaces becomes empty after trim.
			mPhone = met_input.getText().toString().trim();
			if (mPhone == null || mPhone.length() == 0) {
				// Blank input shows the type-specific message from setView and sends no request.
				MyToast.showText(this, mToast);
			} else {
				jsonData();
			}
			break;

		default:
			break;
		}
	}

	/** 主界面触摸监听 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 清除焦点
			MyUtil.onFocusChange(false, v);
			// Returning false lets the touch continue to normal handling, so this listener only
			// clears focus.
			return false;
		}
	};

}
