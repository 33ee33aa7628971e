/*
 * Displays a withdrawal-failure message from the "remark" extra, falling back to a fixed default
 * text when the remark is null or empty, and closes when the close image is tapped.
 */
package com.rensafen.belneto.my;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class WithdrawalFailure_Activity extends Activity {
	private Bundle bundle;
	private TextView mwidhdrawal_failure;
	private ImageView mselct_finish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawalfailure);
		init();
	}
	private void init() {
		// getExtras() is null if the intent has no extras, so the launcher must pass a bundle even
		// when there is no remark.
		bundle = getIntent().getExtras();
		String remark = bundle.getString("remark");
		mwidhdrawal_failure = (TextView) findViewById(R.id.widhdrawal_failure);
		mselct_finish = (ImageView) findViewById(R.id.selct_finish);
		if (!TextUtils.isEmpty(remark)) {
			mwidhdrawal_failure.setText(remark);
		}else{
			mwidhdrawal_failure.setText("失败啦");
		}
		mselct_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
