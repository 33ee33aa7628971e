/*
 * Static help screen whose only logic is setting the title and wiring the back button.
 */
package com.rensafen.belneto.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensafen.belneto.R;

/**
 * 帮助中心
 * 
 */
public class HelpCenter extends Activity {
	private TextView title;// 标题
	private Button back;// 返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_help);// 加载布局
		title = (TextView) findViewById(R.id.tv_top_title);
		title.setText("帮助中心");
		back = (Button) findViewById(R.id.bt_top_back);
		back.setOnClickListener(onClick);
	}

	/* 按键监听 */
	View.OnClickListener onClick = new View.OnClickListener() {
		// Only the back button uses this listener, so each click finishes the screen with the
		// left-to-right exit animation.
		public void onClick(View v) {
			HelpCenter.this.finish();
			HelpCenter.this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}
	};

}
