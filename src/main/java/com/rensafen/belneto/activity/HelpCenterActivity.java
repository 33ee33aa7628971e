/*
 * Static help screen that sets its title and closes with a slide animation on any click; only the
 * back button is registered.
 */
package com.rensafen.belneto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;

public class HelpCenterActivity extends BaseActivity {
	private Button mbt_back;
	private TextView mtv_title;

	public void initView() {
		setContentView(R.layout.activity_setting_help);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
	}

	public void setView() {
		mtv_title.setText(getResources().getString(R.string.help_center));
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the base teardown, the content is swapped for the activity_null layout.
		setContentView(R.layout.activity_null);
	}
}
