/*
 * Shows the result of one shake: a product card built from a JSON string in the arguments, and
 * either the amount won or an error message. onCreateView turns off shaking in SharkActivity,
 * parses the JSON into the data fields, and fills the name, price and image. It then shows the
 * success panel or the failure text, depending on whether the errorDesc argument is null. One
 * click listener serves three views: back asks the activity for page 0, the picture opens
 * GoodsDetailActivity using the fields parsed earlier, and share opens the activity's share popup.
 */
package com.rensafen.belneto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.GoodsDetailActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.SharkActivity;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.util.ImageLoader2;

import java.util.Map;

/**
 * 摇一摇正常结果页面
 */
public class SharkNormlFragment extends Fragment {
	private ImageLoader2 bitmapUtils;
	private TextView tvTitle;// 标题：摇一摇
	private LinearLayout linSucess;// 成功时显示
	private TextView tvGetMoney;// 显示金额
	private TextView tvFail; // 显示失败信息
	private Button btnBack;// 返回按钮
	private Button btnShare;// 分享按钮
	private RelativeLayout rltGoods;//商品
	/*****************************/
	private TextView tvGoodsName;// 商品介绍
	private TextView tvGoodsPrice;// 商品现价
	private ImageView ivGoodsPic;// 商品图片

	/*****************************/
	// Fragment相关
	private SharkActivity mActivity;
	/**
	 * Fixed header text, set on the title bar in onCreateView.
	 */
	private String title = "摇一摇";// 抬头
	// 数据
	private String goodsName = null;// 商品名称
	private String imgUrl = null;// 商品图片
	private String itemUrl = null;// 商品地址
	private String goodsPrice = null;// 商品现价
	/**
	 * Set to "0" during parsing when the reply has no id, so the picture click still has a number
	 * to parse.
	 */
	private String pinId = null;// 商品id
	
	private String pinPrePrice = null;// 原价
	

	@Override
	public void onAttach(Activity activity) {
		mActivity = (SharkActivity) activity;
		super.onAttach(activity);
	}

	/**
	 * A null errorDesc means success; money is shown only in that case, and data holds the product
	 * JSON.
	 */
	public static SharkNormlFragment newInstance(String errorDesc, String data,
			String getMoney) {
		SharkNormlFragment fragment = new SharkNormlFragment();
		Bundle bundle = new Bundle();
		bundle.putString("errorDesc", errorDesc);
		bundle.putString("money", getMoney);
		bundle.putString("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_result, null,
				false);
		// A new loader is made for each created view and is used only to display the product
		// picture.
		bitmapUtils = new ImageLoader2(mActivity);
		tvTitle = (TextView) view.findViewById(R.id.tv_top_title);
		btnBack = (Button) view.findViewById(R.id.bt_top_back);
		// 分享
		btnShare = (Button) view.findViewById(R.id.shark_share);

		tvFail = (TextView) view.findViewById(R.id.shark_fail_text);
		linSucess = (LinearLayout) view.findViewById(R.id.shark_result_sucess);
		tvGetMoney = (TextView) view.findViewById(R.id.tv_shark_integral);
		ivGoodsPic = (ImageView) view
				.findViewById(R.id.shark_result_pin_pic);
		rltGoods = (RelativeLayout) view.findViewById(R.id.pin_details);
		tvGoodsName = (TextView) view.findViewById(R.id.shark_item_name);
		tvGoodsPrice = (TextView) view.findViewById(R.id.shark_item_price);
		// 透明背景
		rltGoods.setBackgroundColor(Color.argb(200, 255, 255, 255));

		// 设置不可摇
		mActivity.setIsSharkable(false);
		tvTitle.setText(title);
		// With no arguments, only back and share get listeners; the picture stays unclickable.
		if (getArguments() != null) {
			// 数据
			String data = getArguments().getString("data");
			String errorDesc = getArguments().getString("errorDesc");
			// When data is null, no fields are parsed and neither panel is changed, even if
			// errorDesc was passed.
			if (data != null) {
				// Each field becomes null when its key is missing. Name and price are trimmed; the
				// URLs are stored as given.
				Map<String, Object> payload = JsonUtils.jsonToMap(data);
				goodsName = payload.get("title") == null ? null : payload.get(
						"title").toString().trim();
				goodsPrice = payload.get("price") == null ? null : payload.get(
						"price").toString().trim();
				itemUrl = payload.get("item_url") == null ? null : payload
						.get("item_url").toString();
				imgUrl = payload.get("img") == null ? null : payload.get("img")
						.toString();
				pinId = payload.get("id") == null ? "0" : payload.get("id").toString();
				pinPrePrice = payload.get("preprice")==null?null:payload.get("preprice").toString();
				// 商品名称
				if (goodsName != null) {
					// Text views keep their layout text when a value is missing.
					tvGoodsName.setText(goodsName);
				}
				// 价格
				if (goodsPrice != null) {
					tvGoodsPrice.setText(goodsPrice);
				}
				// Called whether or not the reply had an img value.
				bitmapUtils.display(ivGoodsPic, imgUrl);
				// A null errorDesc picks the success panel with the amount and hides the failure
				// text; a non-null one does the reverse.
				if (errorDesc == null) {
					// 金额
					String getMoney = getArguments().getString("money");
					if (getMoney != null) {
						tvGetMoney.setText(getMoney);
					}
					// 显示成功信息
					linSucess.setVisibility(View.VISIBLE);
					tvFail.setVisibility(View.GONE);

				} else {
					linSucess.setVisibility(View.GONE);
					tvFail.setText(errorDesc);
					tvFail.setVisibility(View.VISIBLE);
				}
			}
			// The picture listener is set only here, after parsing has filled the fields the click
			// reads.
			ivGoodsPic.setOnClickListener(OnClick);
		}
		btnBack.setOnClickListener(OnClick);
		btnShare.setOnClickListener(OnClick);
		return view;
	}

	View.OnClickListener OnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:
				// Asks the host to switch back to page 0, passing no extra values.
				mActivity.onPageSelect(0, null, null,
						null);
				break;
			case R.id.shark_result_pin_pic:

				// Sends the parsed product fields to the detail screen, nested in a bundle under
				// the "goods" extra.
				Intent intent_PT = new Intent(mActivity,
						GoodsDetailActivity.class);
				Bundle bundle_PT = new Bundle();
				bundle_PT.putString("name", goodsName);
				bundle_PT.putString("item_url", itemUrl);
				bundle_PT.putString("preprice", pinPrePrice);
				bundle_PT.putString("price", goodsPrice);
				// The id is parsed from its string form, so the default "0" gives 0.
				bundle_PT.putInt("id", Integer.valueOf(pinId));
				bundle_PT.putString("img", imgUrl);
				intent_PT.putExtra("goods", bundle_PT);
				startActivity(intent_PT);
				break;
			// 分享
			case R.id.shark_share:
				// Sharing is handled by the activity, the same as on the opening shake screen.
				mActivity.creatThirdSharePop();
				break;
			}
		}
	};

}
