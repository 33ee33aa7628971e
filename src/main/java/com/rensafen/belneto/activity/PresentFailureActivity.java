/*
 * Shows a withdrawal failure screen: the reason and title come from the starting intent's extras,
 * and the close button finishes the activity.
 */
package com.rensafen.belneto.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;

/**提现 失败页面
 * */
public class PresentFailureActivity extends BaseActivity{
	private TextView mwidhdrawal_failure;
	private TextView mtv_title;
	private ImageView mselct_finish;
	@Override
	public void initView() {
		setContentView(R.layout.activity_withdrawalfailure);
		mwidhdrawal_failure = (TextView)findViewById(R.id.widhdrawal_failure);
		mtv_title = (TextView)findViewById(R.id.widhdrawal_failuretxt);
		mselct_finish = (ImageView)findViewById(R.id.selct_finish);
	}

	@Override
	public void setView() {
		// Reads "remark" and "title" from the extras, so the starting intent must carry an extras
		// bundle. An empty remark falls back to fixed text, and an empty title keeps the layout's
		// default.
		Bundle bundle = getIntent().getExtras();
		String reson = bundle.getString("remark");
		String title = bundle.getString("title");
		if (!TextUtils.isEmpty(reson)){
			mwidhdrawal_failure.setText(reson);
		}else {
			mwidhdrawal_failure.setText("失败啦");
		}
		if (!TextUtils.isEmpty(title)){
			mtv_title.setText(title);
		}
	}

	@Override
	public void setListener() {
		mselct_finish.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()){
		case R.id.selct_finish:
			finish();
			break;
		default:
			break;
		}
	}
}
