/*
 * A two-button dialog that wraps an AlertDialog, shown at once in the constructor and then given a
 * custom register layout. Callers set the title, message and button labels from resource ids, or
 * set the title from a string. They attach listeners to the left and right text views. These
 * listeners do not close the dialog; cancle_dismiss does.
 */
package com.rensafen.belneto.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class RegisterDialog {
	
	private Context context;
	private AlertDialog mDialog;
	private TextView titleView;
	private TextView messageView;
	private TextView btnLeft,btnRight;
	
	public RegisterDialog(Context context) {
		this.context=context;
		mDialog = new AlertDialog.Builder(context).create();  
        // The views are looked up in the window after show() and after the layout is set, so this
        // order has to stay as it is.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_register);
        titleView = (TextView) window.findViewById(R.id.dialog_register_title);
        messageView = (TextView) window.findViewById(R.id.tv_register_content);
        btnLeft = (TextView) window.findViewById(R.id.tv_register_sure);
        btnRight = (TextView) window.findViewById(R.id.tv_register_cancel);
	}
	
	public void setMessageRes(int resId){
		messageView.setText(context.getResources().getString(resId));
	}
	
	public void setBtLeftRes(int resId){
		btnLeft.setText(context.getResources().getString(resId));
	}
	
	public void setBtRightRes(int resId){
		btnRight.setText(context.getResources().getString(resId));
	}
	
	public void setTitleRes(int resId){
		titleView.setText(context.getResources().getString(resId));
	}
	
	public void setTitle(String title) {
		// A null title keeps the current text, but an empty string still replaces it.
		if (title != null) {
			titleView.setText(title);
		}
	}
	
	public void setRightButton(OnClickListener listener){
		btnRight.setOnClickListener(listener);
	}
	
	public void setLeftButton(OnClickListener listener){
		btnLeft.setOnClickListener(listener);
	}
	
	public void cancle_dismiss(){
		mDialog.dismiss();
	}
}
