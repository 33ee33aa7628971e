/*
 * Shows the outcome of one shake. setView reads the "data", "errorDesc" and "money" extras put by
 * ShakeActivity.startIntent, parses data as a JSON map, and fills in the goods image, name and
 * price. An empty errorDesc shows the success block with the money value; otherwise the failure
 * text is shown instead. Tapping the goods image opens goods details or prize details depending on
 * the parsed type, and the share button opens the share popup.
 */
package com.belneto.app.ui;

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

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.JsonUtils;

import java.util.Map;

public class ShakeNomarlActivity extends BaseActivity {

    private ImageView miv_goods;
    private LinearLayout mll_success;
    private RelativeLayout mrl_goods;
    private TextView mtv_money;
    private TextView mtv_title;
    private ImageView mbt_back;
    private Button mbt_share;
    private TextView mtv_failure;
    private TextView mtv_name;
    private TextView mtv_price;
    /**
     * Parsed from the data extra in setView and reused by Click; pinId and type start at "0", so
     * without data a tap on the image takes the goods-details path.
     */
    private String goodsName, goodsPrice, imgUrl, itemUrl, pinId="0", pinPrePrice,type="0";
    private ImageLoader2 mImageLoader;

    private ThirdSharePopupWindow mThirdSharePop;

    @Override
    public void initView() {
        setContentView(R.layout.activity_shake_result);
        mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
        mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mbt_share = (Button) findViewById(R.id.shark_share);
        mtv_failure = (TextView) findViewById(R.id.shark_fail_text);
        mll_success = (LinearLayout) findViewById(R.id.shark_result_sucess);
        mtv_money = (TextView) findViewById(R.id.tv_shark_integral);
        miv_goods = (ImageView) findViewById(R.id.shark_result_pin_pic);
        mrl_goods = (RelativeLayout) findViewById(R.id.pin_details);
        mtv_name = (TextView) findViewById(R.id.shark_item_name);
        mtv_price = (TextView) findViewById(R.id.shark_item_price);
    }

    @Override
    public void setView() {
        this.setActivityName(ShakeNomarlActivity.class.getSimpleName());
        mImageLoader = new ImageLoader2(this);
        // White at alpha 200 of 255, so the goods panel is partly see-through.
        mrl_goods.setBackgroundColor(Color.argb(200, 255, 255, 255));
        mtv_title.setText(MyApplication.string(R.string.shake_a_shake));
        Bundle b = getIntent().getExtras();
        String errorDesc = null, data = null, money = null;
        if (b != null) {
            data = b.getString("data");
            errorDesc = b.getString("errorDesc");
            money = b.getString("money");
        }
        // With no data nothing is filled in, and the success block and failure text keep their
        // layout visibility.
        if (!TextUtils.isEmpty(data)) {
            Map<String, Object> map = JsonUtils.jsonToMap(data);
            goodsName = (map.get("title") == null) ? "" : map.get("title").toString().trim();
            goodsPrice = (map.get("price") == null) ? "" : map.get("price").toString().trim();
            itemUrl = (map.get("item_url") == null) ? "" : map.get("item_url").toString();
            imgUrl = (map.get("img") == null) ? "" : map.get("img").toString();
            // A missing id or type defaults to "0" and other missing fields default to empty
            // strings; title and price are trimmed.
            pinId = (map.get("id") == null) ? "0" : map.get("id").toString();
            pinPrePrice = (map.get("preprice") == null) ? "" : map.get("preprice").toString();
            type=(map.get("type") == null) ? "0" : map.get("type").toString();

            mImageLoader.display(miv_goods, imgUrl);
            mtv_name.setText(goodsName);
            mtv_price.setText(goodsPrice);
            if (TextUtils.isEmpty(errorDesc)) {
                // The money text is replaced only when a value was passed; otherwise the layout
                // text remains.
                if (!TextUtils.isEmpty(money))
                    mtv_money.setText(money);
                mll_success.setVisibility(View.VISIBLE);
                mtv_failure.setVisibility(View.GONE);

            } else {
                mll_success.setVisibility(View.GONE);
                mtv_failure.setText(errorDesc);
                mtv_failure.setVisibility(View.VISIBLE);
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
            case R.id.shark_result_pin_pic:
                // Type "0" opens goods details with all parsed fields, and type "1" opens prize
                // details by id with is_latest set to "1"; any other type does nothing.
                if("0".equalsIgnoreCase(type)){
                    Intent intent = new Intent(ShakeNomarlActivity.this, GoodsDetailsAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", goodsName);
                    bundle.putString("url", itemUrl);
                    bundle.putString("preprice", pinPrePrice);
                    bundle.putString("price", goodsPrice);
                    bundle.putString("id", pinId);
                    bundle.putString("img", imgUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }else if("1".equalsIgnoreCase(type)){
                    Intent intent = new Intent(ShakeNomarlActivity.this, PrizeDetailAct.class);

                    intent.putExtra("id", pinId);
                    intent.putExtra("is_latest", "1");
                    startActivity(intent);
                }
                break;

            case R.id.shark_share:
                // The popup is built once and reused on later taps.
                if (mThirdSharePop == null) {
                    mThirdSharePop = new ThirdSharePopupWindow(this);
                }
                mThirdSharePop.showShareInfo();
                break;
            default:
                break;
        }
    }

}
