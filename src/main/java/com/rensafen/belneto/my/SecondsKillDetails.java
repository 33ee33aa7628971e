/*
 * Shows one entry of the user's seckill list, passed as a serialized MySeconds under the extra
 * "Goods": its name, formatted join time, draw state and image. Without that extra only the title
 * bar and the back button are set up.
 */
package com.rensafen.belneto.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneto.app.util.ImageLoader2;
import com.rensafen.belneto.R;
import com.rensafen.belneto.entry.MySeconds;
import com.rensafen.belneto.net.HttpFactory;

/**
 * 秒杀详情：我的秒杀中一条记录的商品、参与时间和开奖状态
 */
public class SecondsKillDetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seconds_kill_details);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.seconds_kill_details);
		findViewById(R.id.bt_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MySeconds goods = (MySeconds) getIntent().getSerializableExtra("Goods");
		if (goods == null) {
			return;
		}
		((TextView) findViewById(R.id.tv_sk_details_name)).setText(goods.getLottery_name());
		((TextView) findViewById(R.id.tv_sk_details_time)).setText(HttpFactory.LongTimetoString(goods.getAdd_date(), "yyyy-MM-dd HH:mm"));
		// status "-1" takes priority over is_lottery, so an undrawn entry reads as not drawn
		// whatever is_lottery holds. Otherwise "1" is a win and anything else, null included, is a
		// loss.
		int state = "-1".equals(goods.getStatus()) ? R.string.sk_not_lottery
				: "1".equals(goods.getIs_lottery()) ? R.string.sk_win : R.string.sk_not_win;
		((TextView) findViewById(R.id.tv_sk_details_state)).setText(state);
		new ImageLoader2(this).display((ImageView) findViewById(R.id.iv_sk_details_img), goods.getImg());
	}
}
