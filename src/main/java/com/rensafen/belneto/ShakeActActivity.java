/*
 * Displays the outcome of a shake that won a red packet, built from the "shake_result" bundle that
 * the shake screen puts on the intent. onCreate first binds the views in init, then parses the
 * bundle's JSON "data" into packet texts and share details. A null "errorDesc" shows the success
 * panel with the won amount, while a non-null one hides that panel and shows the error text
 * instead. The share button later hands the stored share fields to a WeChat share popup.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.custom.view.ShareWeChatPopupWindow;
import com.belneto.app.util.JsonUtils;

import java.util.Map;

/**
 * 摇一摇中获得红包时的提示界面
 */
public class ShakeActActivity extends Activity {
	private TextView tvBack, tvTitle;
	private Button btnWechatShare;
	private String title = "摇一摇";
	private String getMoney = null;
	private LinearLayout linSucess = null;
	private TextView tvFail = null, tvGetMoney = null;
	/**
	 * These stay null until onCreate reads them from the "content", "img", "title" and "url" keys,
	 * and a missing key leaves its field null when the popup is shown.
	 */
	private String shareContent = null;
	private String shareImgUrl = null;
	private String shareTitle = null;
	private String shareUrl = null;
	private TextView tvPackTitle, tvPackSubTitle, tvPackMoney;
	private String packTitle = null;
	private String packSubTitle = null;
	private String packMoney = null;
	private ShareWeChatPopupWindow mWechatPop;

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.bt_top_back:

				finish();

				break;

			case R.id.shark_act_send_envelope:

				// The popup is built on the first tap and reused after that, so repeated taps show
				// the same window.
				if (mWechatPop == null) {
					mWechatPop = new ShareWeChatPopupWindow(
							ShakeActActivity.this);
				}
				mWechatPop.showDialogWithShareInfo(shareUrl, shareImgUrl,
						shareContent, shareTitle);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_share_act);
		init();
		if (getIntent() != null
				&& getIntent().getBundleExtra("shake_result") != null) {
			Intent in = getIntent();
			String data = in.getBundleExtra("shake_result").getString("data");
			String errorDesc = in.getBundleExtra("shake_result").getString(
					"errorDesc");
			getMoney = in.getBundleExtra("shake_result").getString("money");
			// With no "data" string nothing below runs, so both panels keep the text and
			// visibility set in the layout.
			if (data != null) {
				Map<String, Object> map = JsonUtils.jsonToMap(data);
				packTitle = map.get("packet_title") != null ? map
						.get("packet_title").toString() : null;
				packSubTitle = (map.get("packet_sub_title") != null) ? map
						.get("packet_sub_title").toString() : null;
				packMoney = (map.get("packet_money") != null) ? map
						.get("packet_money").toString() : null;

				shareContent = (map.get("content") != null ? map
						.get("content").toString() : null);
				shareImgUrl = (map.get("img") != null ? map.get(
						"img").toString() : null);

				shareTitle = (map.get("title") != null ? map.get(
						"title").toString() : null);
				shareUrl = (map.get("url") != null ? map
						.get("url").toString() : null);
				if (packTitle != null) {
					tvPackTitle.setText(packTitle);
				}
				if (packSubTitle != null) {
					tvPackSubTitle.setText(packSubTitle);
				}
				if (packMoney != null) {
					tvPackMoney.setText(packMoney);
				}
				// errorDesc alone picks the panel. For example, a null errorDesc with money "5"
				// shows the success panel with "5", while any error text hides that panel whatever
				// the money is.
				if (errorDesc == null) {
					if (getMoney != null) {
						tvGetMoney.setText(getMoney);
					}
					linSucess.setVisibility(View.VISIBLE);
					tvFail.setVisibility(View.GONE);
				} else {
					linSucess.setVisibility(View.GONE);
					tvFail.setText(errorDesc);
					tvFail.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void init() {
		// The view with the top back id calls finish and the envelope view opens the share popup.
		// Both share one listener, which branches on the view id and not on the field the view is
		// stored in.
		btnWechatShare = (Button) findViewById(R.id.bt_top_back);
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		tvBack = (TextView) findViewById(R.id.shark_act_send_envelope);

		linSucess = (LinearLayout) findViewById(R.id.lin_shark_act_sucess);
		tvFail = (TextView) findViewById(R.id.shark_act_fail_text);
		tvGetMoney = (TextView) findViewById(R.id.tv__shark_act_integral);
		tvPackTitle = (TextView) findViewById(R.id.shark_act_sucess_share_title);
		tvPackSubTitle = (TextView) findViewById(R.id.share_sucess_share_subtitle);
		tvPackMoney = (TextView) findViewById(R.id.tv_packet_money);

		tvTitle.setText(title);
		tvBack.setOnClickListener(onClick);
		btnWechatShare.setOnClickListener(onClick);
	}
}
