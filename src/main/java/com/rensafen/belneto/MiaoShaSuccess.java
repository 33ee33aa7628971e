/*
 * Shows the number returned by a successful flash-sale join, read from the "lottery" extra.
 * Tapping the close icon or touching anywhere on the root layout finishes the activity.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MiaoShaSuccess extends Activity {

    private RelativeLayout layout;
	private TextView textView;
	private ImageView exit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_miaosha_success);
		String score = getIntent().getStringExtra("lottery");
		layout =(RelativeLayout) findViewById(R.id.rl_sign_all);
		textView =(TextView) findViewById(R.id.tv_dialog_sign_integral);
		exit = (ImageView) findViewById(R.id.iv_miaosha_success_finish);
		layout.setOnTouchListener(touchListener);
		exit.setOnClickListener(onClick);
		textView.setText(score);
	}
	
	
	OnTouchListener touchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// The finish happens on the first touch event, so a press closes the screen without
			// waiting for the release.
			arg0.performClick();
			finish();
			return false;
		}
	};
	
	OnClickListener onClick = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
}
