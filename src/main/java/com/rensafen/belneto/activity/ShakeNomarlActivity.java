/*
 * Shows the result of a shake draw from the intent extras: a JSON "data" string describing an
 * item, an optional "errorDesc" text and an optional "money" amount. setView parses the JSON into
 * fields, shows the item, and shows either the success panel or the failure text. Click later uses
 * those same fields: tapping the item image opens a goods or prize detail screen, chosen by type.
 * The share button creates a share popup on first use, and activity results are passed on to it.
 * setView and setListener use the views found in initView, so initView must run first.
 */
package com.rensafen.belneto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.common.ImageLoader;
import com.rensafen.belneto.widget.SharePopup;
import com.belneto.app.util.JsonUtils;

import java.util.Map;

/**
 * 摇一摇结果
 * 
 */
public class ShakeNomarlActivity extends BaseActivity {

	private ImageLoader mImageLoader;

	private ImageView mbt_back;
	private Button    mbt_share;
	private TextView  mtv_title;
	private TextView  mtv_failure;
	private TextView  mtv_money;
	private TextView  mtv_name;
	private TextView  mtv_price;
	private LinearLayout mll_success;

	private ImageView miv_goods;
	private RelativeLayout mrl_goods;

	/**
	 * Filled from the "data" JSON in setView, with an empty string for each absent key; they stay
	 * null when no JSON arrives.
	 */
	private String  goodsName, goodsPrice, itemUrl, imgUrl, pinPrePrice;
	/**
	 * Both default to "0", so Integer.valueOf(pinId) still parses and a tap on the image opens the
	 * goods detail screen when no JSON arrived.
	 */
	private String  pinId = "0", type = "0";
	
	//第三方分享框
	private SharePopup mThirdSharePop;

	@Override
	public void initView() {
		setContentView(R.layout.activity_shake_result);
		mtv_title    = (TextView) findViewById(R.id.tv_base_top_title);
		mbt_back     = (ImageView) findViewById(R.id.bt_base_top_back);
		mbt_share    = (Button) findViewById(R.id.shark_share);
		mtv_failure  = (TextView) findViewById(R.id.shark_fail_text);
		mll_success  = (LinearLayout) findViewById(R.id.shark_result_sucess);
		mtv_money    = (TextView) findViewById(R.id.tv_shark_integral);
		miv_goods    = (ImageView) findViewById(R.id.shark_result_pin_pic);
		mrl_goods    = (RelativeLayout) findViewById(R.id.pin_details);
		mtv_name     = (TextView) findViewById(R.id.shark_item_name);
		mtv_price    = (TextView) findViewById(R.id.shark_item_price);
	}

	@Override
	public void setView() {

		setActivityName(ShakeNomarlActivity.class.getSimpleName());
		
		mImageLoader = new ImageLoader(this);

		// Alpha 200 of 255 makes the white goods panel about 78% opaque.
		mrl_goods.setBackgroundColor(Color.argb(200, 255, 255, 255));
		
		mtv_title.setText(MyApplication.string(R.string.shake_a_shake));

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			String dataJson  = bundle.getString("data");
			String errorDesc = bundle.getString("errorDesc");
			String amout     = bundle.getString("money");
			// Without JSON nothing below runs, so neither panel's visibility is changed and both
			// keep the layout's defaults.
			if (!TextUtils.isEmpty(dataJson)) {
				Map<String, Object> map = JsonUtils.parseToMap(dataJson);

				// Each key falls back to a default when it is absent, and only title and price are
				// trimmed; for example {"id":"12","type":"1"} gives pinId "12", type "1" and empty
				// name, price and URLs.
				goodsName = null == map.get("title") ? "" : map.get("title").toString().trim();
				goodsPrice = null == map.get("price") ? "" : map.get("price").toString().trim();
				itemUrl = null == map.get("item_url") ? "": map.get("item_url").toString();
				imgUrl = null == map.get("img") ? "" : map.get("img").toString();
				pinId  = null == map.get("id") ? "0" : map.get("id").toString();
				pinPrePrice = null == map.get("preprice") ? "" : map.get("preprice").toString();
                type = null == map.get("type") ? "0" : map.get("type").toString();

				mImageLoader.displayImage(miv_goods, imgUrl);
				mtv_name.setText(goodsName);
				mtv_price.setText(goodsPrice);
				
				// An empty or missing errorDesc counts as success; the amount is written only when
				// given, otherwise the layout's text stays.
				if (TextUtils.isEmpty(errorDesc)) {
					if (!TextUtils.isEmpty(amout)) {
						mtv_money.setText(amout);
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
		mbt_back.setOnClickListener(onClick);
		mbt_share.setOnClickListener(onClick);
		miv_goods.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;

		case R.id.shark_share:
			// The popup is built on the first tap and reused on later taps.
			if(mThirdSharePop == null)
				mThirdSharePop = new SharePopup(this);
			mThirdSharePop.show();

			break;

		case R.id.shark_result_pin_pic:
			// Type "0" passes the item fields in a "goods" bundle to the goods detail screen, and
			// "1" passes only the id to the prize detail screen; any other type ignores the tap.
			if ("0".equalsIgnoreCase(type)) {
				Intent intent = new Intent(this, GoodsDetailActivity.class);

				Bundle mybundle = new Bundle();
				mybundle.putString("name", goodsName);
				mybundle.putString("item_url", itemUrl);
				mybundle.putString("preprice", pinPrePrice);
				mybundle.putString("price", goodsPrice);
				mybundle.putInt("id", Integer.valueOf(pinId));
				mybundle.putString("img", imgUrl);

				intent.putExtra("goods", mybundle);
				startActivity(intent);
			} else if ("1".equalsIgnoreCase(type)) {
				Intent intent = new Intent(this, PrizeDetailActivity.class);
				intent.putExtra("id", pinId);
				intent.putExtra("is_latest", "1");
				startActivity(intent);
			}

			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach the share popup only once it has been created; before the first share tap
		// they are dropped.
		if(mThirdSharePop != null)
			mThirdSharePop.handleActivityResult(requestCode, resultCode, data);
	}

}
