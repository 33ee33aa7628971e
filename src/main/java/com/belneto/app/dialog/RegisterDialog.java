/*
 * Shows a dialog with the dialog_register layout as soon as it is built. Callers set the title,
 * message and both button labels by resource id, attach click handlers, and close it with
 * cancle_dismiss.
 */
package com.belneto.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class RegisterDialog{
	private AlertDialog mDialog;
	private TextView btnLeft,btnRight;
	private TextView titleView,messageView;
	
	public RegisterDialog(Context context){
		mDialog = new AlertDialog.Builder(context).create();
		// As in the other wrappers, show comes before setContentView so that AlertDialog's own
		// layout does not replace the custom one.
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_register);
		// The left button is the layout's sure view and the right button is its cancel view.
		btnLeft = (TextView)window.findViewById(R.id.tv_register_sure);
		btnRight = (TextView)window.findViewById(R.id.tv_register_cancel);
		titleView = (TextView)window.findViewById(R.id.dialog_register_title);
		messageView = (TextView)window.findViewById(R.id.tv_register_content);
	}

	public void setTitleRes(int resId){
		titleView.setText(resId);
	}

	public void setMessageRes(int resId){
		messageView.setText(resId);
	}

	public void setBtLeftRes(int resId){
		btnLeft.setText(resId);
	}

	public void setBtRightRes(int resId){
		btnRight.setText(resId);
	}
	
	public void setRightButton(View.OnClickListener clik){
		btnRight.setOnClickListener(clik);
	}
	
	public void setLeftButton(View.OnClickListener clcik){
		btnLeft.setOnClickListener(clcik);
	}
	
	public void cancle_dismiss(){
    	mDialog.dismiss();
    }
}
