/*
 * Shows the result of a shake that did not yield a red packet, read from the "shake_result" bundle
 * sent by the shake screen. onCreate binds the views in init, then reads the item's title, price,
 * links, id and previous price from the JSON "data" and loads its picture. A null "errorDesc"
 * shows the success panel with the money value; otherwise the error text replaces that panel.
 * Tapping the picture opens the item's detail screen with the stored fields, and the share button
 * opens a third-party share popup.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.custom.view.ThirdSharePopupWindow;
import com.rensafen.belneto.util.JSONUtil;
import com.rensafen.belneto.util.xUtilsImageLoader;

import java.util.Map;

public class ShakeNomarlActivity extends Activity {
	private TextView tvTitle, tvGoodsName, tvGoodsPrice;
	private String title = "摇一摇";
	private ImageView ivGoodsPic;
	private Button btnBack;
	private xUtilsImageLoader bitmapUtils;
	private String goodsName = null;
	private String imgUrl = null;
	private String itemUrl = null;
	private String goodsPrice = null;
	private String pinId = null;
	private String pinPrePrice = null;
	private LinearLayout linSucess = null;
	private TextView tvFail = null, tvGetMoney = null;
	private RelativeLayout rltGoods;
	private ThirdSharePopupWindow mThirdSharePop;
	private Button btnShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_share_result);
		init();
		if (getIntent() != null
				&& getIntent().getBundleExtra("shake_result") != null) {
			Intent in = getIntent();
			String data = in.getBundleExtra("shake_result").getString("data");
			String errorDesc = in.getBundleExtra("shake_result").getString(
					"errorDesc");
			String getMoney = in.getBundleExtra("shake_result").getString(
					"money");
			// Without "data" nothing is read, the picture is not loaded and the stored fields stay
			// null, so a later picture tap sends nulls and id 0.
			if (data != null) {
				Map<String, Object> map = JSONUtil.json2Map(data);
				// Title and price are trimmed of surrounding whitespace, while the URLs and
				// previous price are kept as received.
				goodsName = ((map.get("title") == null) ? null : map.get(
						"title").toString().trim());
				goodsPrice = ((map.get("price") == null) ? null : map.get(
						"price").toString().trim());
				itemUrl = ((map.get("item_url") == null) ? null : map.get(
						"item_url").toString());
				imgUrl = ((map.get("img") == null) ? null : map.get("img")
						.toString());
				// A missing "id" defaults to "0", so the detail screen gets 0. Any id that is
				// present must be an integer string for the later Integer.valueOf.
				pinId = ((map.get("id") == null) ? "0" : map.get("id")
						.toString());
				pinPrePrice = (map.get("preprice") != null) ? map.get(
						"preprice").toString() : null;
				bitmapUtils.display(ivGoodsPic, imgUrl);

				if (goodsName != null) {
					tvGoodsName.setText(goodsName);
				}
				if (goodsPrice != null) {
					tvGoodsPrice.setText(goodsPrice);
				}
				// As in the red-packet screen, the error text alone chooses the panel, and money
				// is shown only on success.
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

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void init() {
		bitmapUtils = new xUtilsImageLoader(this);
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		btnBack = (Button) findViewById(R.id.bt_top_back);
		btnShare = (Button) findViewById(R.id.shark_share);
		tvFail = (TextView) findViewById(R.id.shark_fail_text);
		linSucess = (LinearLayout) findViewById(R.id.shark_result_sucess);
		tvGetMoney = (TextView) findViewById(R.id.tv_shark_integral);
		ivGoodsPic = (ImageView) findViewById(R.id.shark_result_pin_pic);
		rltGoods = (RelativeLayout) findViewById(R.id.pin_details);
		tvGoodsName = (TextView) findViewById(R.id.shark_item_name);
		tvGoodsPrice = (TextView) findViewById(R.id.shark_item_price);
		// An alpha of 200 out of 255 gives the item area a white background at about 78% opacity,
		// so what lies behind shows through slightly.
		rltGoods.setBackgroundColor(Color.argb(200, 255, 255, 255));

		tvTitle.setText(title);
		btnBack.setOnClickListener(OnClick);
		btnShare.setOnClickListener(OnClick);
		ivGoodsPic.setOnClickListener(OnClick);

	}

	View.OnClickListener OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.bt_top_back:
				finish();
				break;

			case R.id.shark_result_pin_pic:
				Intent intent = new Intent(ShakeNomarlActivity.this,
						GoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", goodsName);// 点击条目时获取到商品名字
				bundle.putString("item_url", itemUrl);
				bundle.putString("preprice", pinPrePrice);
				bundle.putString("price", goodsPrice);
				// The detail screen receives these under "goods", with id as an int; a null pinId
				// maps to 0 here as well.
				bundle.putInt("id", Integer.valueOf(pinId == null ? "0" : pinId));
				bundle.putString("img", imgUrl);
				intent.putExtra("goods", bundle);
				startActivity(intent);
				break;

			case R.id.shark_share: // 分享
				// The share popup is created on the first tap and reused after that.
				if (mThirdSharePop == null) {
					mThirdSharePop = new ThirdSharePopupWindow(
							ShakeNomarlActivity.this);
				}
				mThirdSharePop.showDialog();
				break;
			}
		}
	};
}
