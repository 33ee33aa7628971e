/*
 * Shows a tappable image in a dialog and records that it has been shown. The image is made square
 * at display width minus 20. Tapping it opens WinRecordAct and dismisses, and losing window focus
 * also dismisses. Every dismiss clears the current person's is_show_win flag and passes the person
 * to Person.notifyChange before closing.
 */
package com.belneto.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.WinRecordAct;

public class WinImageDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private ImageView miv_img;
	public WinImageDialog(Context context) {
		this(context,R.style.MyDialog);
	}
	public WinImageDialog(Context context, int style) {
		super(context, style);
		mContext=context;
		init();
	}
	private void init() {
		setContentView(R.layout.dialog_win_image);
		miv_img =(ImageView) findViewById(R.id.iv_win_image_img);
		miv_img.setOnClickListener(this);
		ViewGroup.LayoutParams layoutParams = miv_img.getLayoutParams();
		// Width and height both get the same value, so the image is square, e.g. 700 by 700 on a
		// display 720 wide.
		layoutParams.height=layoutParams.width=MyApplication.getDisplayWidth()-20;
		miv_img.setLayoutParams(layoutParams);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_win_image_img:
			Intent intent=new Intent();
			intent.setClass(mContext, WinRecordAct.class);
			mContext.startActivity(intent);
			dismiss();
			break;
		}
	}
	@Override
	public void dismiss() {
		Person person = Person.getCurPerson();
		person.setIs_show_win(false);
		Person.notifyChange(person);
		super.dismiss();
	}

}
