/*
 * Dialog with two buttons that forward their clicks to a listener set after construction.
 */
package com.rensafen.belneto.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rensafen.belneto.R;

/**
 * 秒杀次数用完时的提示框：邀请好友或退出
 */
public class MyDialog extends Dialog {

	public interface ClickListenerInterface {
		void doInvite();

		void doExit();
	}

	private ClickListenerInterface clickListener;

	public MyDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.dialog_sec_invite);
		findViewById(R.id.bt_dialog_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks made before setClicklistener are ignored. The dialog does not close
				// itself, so the listener must dismiss it if needed.
				if (clickListener != null) {
					clickListener.doInvite();
				}
			}
		});
		findViewById(R.id.bt_dialog_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.doExit();
				}
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListener) {
		this.clickListener = clickListener;
	}
}
