/*
 * Shows a sign-in result screen whose text is the "score" extra from the launching intent. It
 * closes when a touch is released anywhere on the root layout or when the close image is tapped.
 */
package com.rensafen.belneto.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class SignSuccess extends Activity {
	private RelativeLayout layout;
	private TextView textView;
	private ImageView exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sign_success);
		Intent intent = getIntent();
		String score = intent.getStringExtra("score");
		layout = (RelativeLayout) findViewById(R.id.rl_sign_all);
		textView = (TextView) findViewById(R.id.tv_dialog_sign_integral);
		exit = (ImageView) findViewById(R.id.iv_sign_success_finish);
		layout.setOnTouchListener(touchListener);
		textView.setText(score);
		exit.setOnClickListener(onClick);
	}

	/**
	 * Finishes on ACTION_UP, calling performClick first so any click listener on the layout still
	 * fires; every other action is ignored, and false is always returned.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				v.performClick();
				finish();
				break;

			default:
				break;
			}

			return false;
		}
	};
	View.OnClickListener onClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
}
