/*
 * A dialog that shows a sign-in score and closes from its exit image; callers construct it, can
 * set the score text, then show it.
 */
package com.rensafen.belneto.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class SignSuccessDialog extends Dialog implements android.view.View.OnClickListener{

	private TextView mtv_score;
	private ImageView miv_exit;
	
	public SignSuccessDialog(Context context){
		// Uses the MyDialog style when no theme is given.
		this(context, R.style.MyDialog);
	}
	
	public SignSuccessDialog(Context context, int theme){
		super(context, theme);
		init();
	}
	
	private void init(){
		setContentView(R.layout.dialog_sign_success);
		mtv_score = (TextView)findViewById(R.id.tv_sign_success_integral);
		miv_exit = (ImageView) findViewById(R.id.iv_sign_success_finish);
		miv_exit.setOnClickListener(this);
	}
	
	public void setIntegral(String integral){
		// Null or empty text leaves the layout's existing score unchanged.
		if(!TextUtils.isEmpty(integral)){
			mtv_score.setText(integral);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// Only the exit image has this listener, so it is the one id handled.
		case R.id.iv_sign_success_finish:
			dismiss();
		break;
		}
	}

}
