/*
 * Shows the result of a shake on a red-packet event. setView reads three extras put by the
 * launching screen: a "data" JSON string, an optional "errorDesc" and a "money" value. It copies
 * the share fields onto the current Person and fills the packet labels. An empty errorDesc shows
 * the success block; otherwise the failure text is shown. The send button builds one share popup
 * on first tap and reuses it, and updateRedShare posts the user's uid so the reply can set the
 * Person's is_read flag.
 */
package com.rensafen.belneto.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.widget.ShareWeChatPopupWindow;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇界面
 *
 */
public class ShakeActActivity extends BaseActivity {
	private ImageView mbt_back;
	private TextView mtv_title;
	private TextView mtv_money2, mtv_title2, mtv_title3, mtv_money;

	private TextView mtv_send;
	private LinearLayout mll_success;
	private TextView mtv_failure;

	/**
	 * Each field parsed from the "data" extra falls back to an empty string when its JSON key is
	 * absent or null, so the labels never receive a null text.
	 */
	private String getMoney, packTitle, packSubTitle, packMoney, shareContent, shareImgUrl, shareTitle, shareUrl;
	private ShareWeChatPopupWindow mWechatPop;

	/**
	 * Sends only the session uid to the red-share endpoint and uses the reply solely to set
	 * Person.is_read. Any outcome other than a succeeded status, including a transport failure,
	 * leaves is_read true.
	 */
	public void updateRedShare() {
		final Person curPerson = Person.getCurPerson();
		Map<String, Object> parmars = new HashMap<>();
		Map<String, String> map = new HashMap<>();
		// Concatenating with an empty string turns the uid into text whatever type getUid returns.
		map.put("uid", curPerson.getUid() + "");
		parmars.put("session", map);
		// 成功时将is_read设置成false
		HttpRequest.request(ApiUrls.UPDATE_RED_SHARE, parmars, new ResponseCallback<String>() {

			@Override
			public void onResult(ResponseBean bean) {
				if (bean.getStatus().isSucceed()) {
					curPerson.setIs_read(false);
				} else {
					curPerson.setIs_read(true);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				curPerson.setIs_read(true);
			}
		});

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_shake_act);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mtv_send = (TextView) findViewById(R.id.shark_act_send_envelope);
		mll_success = (LinearLayout) findViewById(R.id.lin_shark_act_sucess);
		mtv_failure = (TextView) findViewById(R.id.shark_act_fail_text);
		mtv_money = (TextView) findViewById(R.id.tv__shark_act_integral);
		mtv_title2 = (TextView) findViewById(R.id.shark_act_sucess_share_title);
		mtv_title3 = (TextView) findViewById(R.id.share_sucess_share_subtitle);
		mtv_money2 = (TextView) findViewById(R.id.tv_packet_money);

	}

	@Override
	public void setView() {
		this.setActivityName(ShakeActActivity.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.shake_a_shake));
		// These extras are put by ShakeActivity.startIntent, which always sets all three keys,
		// though any of them may be null. Without a bundle the screen keeps only its title.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("data");
			String errorDesc = extras.getString("errorDesc");
			getMoney = extras.getString("money");
			// An empty or missing data extra skips everything below, including the success/failure
			// toggle, so both blocks keep their layout visibility.
			if (!TextUtils.isEmpty(datas)) {
				Map<String, Object> map = JsonUtils.jsonToMap(datas);
				packTitle = map.get("packet_title") != null ? map.get("packet_title").toString() : "";
				packSubTitle = map.get("packet_sub_title") != null ? map.get(
						"packet_sub_title").toString() : "";
				packMoney = map.get("packet_money") != null ? map.get("packet_money").toString()
						: "";
				shareContent = map.get("content") != null ? map.get("content").toString() : "";

				shareImgUrl = map.get("img") != null ? map.get("img").toString() : "";
				shareTitle = map.get("title") != null ? map.get("title").toString() : "";
				shareUrl = map.get("url") != null ? map.get("url").toString() : "";
				// The share fields are stored on the current Person, not only in this activity's
				// fields, so they outlive this screen.
				Person curPerson = Person.getCurPerson();
				curPerson.setRed_content(shareContent);
				curPerson.setRed_pic(shareImgUrl);
				curPerson.setRed_title(shareTitle);
				curPerson.setRed_url(shareUrl);

				mtv_title2.setText(packTitle);
				mtv_title3.setText(packSubTitle);
				mtv_money2.setText(packMoney);
				// Example: a null errorDesc with money "5" shows the success block with 5 in the
				// integral label. A non-empty errorDesc hides that block and shows the error text
				// instead.
				if (TextUtils.isEmpty(errorDesc)) {
					// An empty money leaves the integral label with its layout text while the
					// success block still appears.
					if (!TextUtils.isEmpty(getMoney)) {
						mtv_money.setText(getMoney);
					}
					mll_success.setVisibility(View.VISIBLE);
					mtv_failure.setVisibility(View.GONE);
				} else {
					mll_success.setVisibility(View.GONE);
					mtv_failure.setText(errorDesc);
					mtv_failure.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	@Override
	public void setListener() {
		mtv_send.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.shark_act_send_envelope:
			// Created once on the first tap and kept for later taps on the same screen.
			if (mWechatPop == null) {
				mWechatPop = new ShareWeChatPopupWindow(ShakeActActivity.this, false);
			}
			mWechatPop.showDialogWithShareInfo();
			break;
		case R.id.bt_base_top_back:
			finish();
			break;
		}
	}

}
