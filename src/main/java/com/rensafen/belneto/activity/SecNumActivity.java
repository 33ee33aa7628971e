/*
 * Shows a full list of numbers: setView reads winNumber, title, count and promt from the intent
 * extras and hands them to SecNumView.
 */
package com.rensafen.belneto.activity;

import android.os.Bundle;
import android.view.View;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.view.SecNumView;

/**
 * 全部夺宝号码：SecDetailsAdapter 的“查看更多”传入号码 winNumber、标题 title、人次 count、提示 promt，由 SecNumView 显示
 */
public class SecNumActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_sec_num);
		initBar();
	}

	@Override
	public void setView() {
		Bundle bundle = getIntent().getExtras();
		// The keys must match those the sender put, and the extras bundle is required.
		new SecNumView(this, bundle.getStringArray("winNumber")).displayView(bundle.getString("title"),
				bundle.getString("count"), bundle.getString("promt"));
	}

	@Override
	public void setListener() {
	}

	@Override
	public void Click(View v) {
	}
}
