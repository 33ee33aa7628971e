/*
 * A dialog telling the user they have already signed in today; tapping its finish image closes it.
 */
package com.rensafen.belneto.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rensafen.belneto.R;

/**
 * 已签到提示框：今天已签到后再点签到时显示
 */
public class SignedDialog extends Dialog implements android.view.View.OnClickListener{

	public SignedDialog(Context context){
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_signed);
		findViewById(R.id.iv_signed_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}

}
