/*
 * Wraps an AlertDialog for an update prompt with a title, a version, release text and two buttons.
 * Constructing it shows the dialog at once and makes it non-cancelable, so it stays up until
 * cancle_dismiss is called. The setters then fill in the texts and attach click listeners, and
 * those listeners decide what each button does.
 */
package com.belneto.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class UpdateAlertDialog {

	 private AlertDialog alertDialog;
	 private TextView btnLeft;
	 private TextView btnRight;
	 private TextView titleView;
	 private TextView tvUpdateVersion;
	 private TextView tvUpdateContent;

	 private Context mContext;

	 public UpdateAlertDialog(Context context) {
		  mContext = context;
		  alertDialog = new AlertDialog.Builder(mContext).create();
		  // The dialog is shown first, and then its window's content is replaced with
		  // dialog_update, so the views below are looked up in that layout.
		  alertDialog.show();
		  alertDialog.setCancelable(false);
		  Window window = alertDialog.getWindow();
		  // 设置窗口的内容页面,dialog_update.xml文件中定义view内容
		  window.setContentView(R.layout.dialog_update); 
		 
		  titleView = (TextView) window.findViewById(R.id.dialog_update_title);
		  tvUpdateVersion = (TextView) window.findViewById(R.id.dialog_update_version);
		  tvUpdateContent = (TextView) window.findViewById(R.id.dialog_update_content);
		  btnRight = (TextView) window.findViewById(R.id.update_right);
		  btnLeft  = (TextView) window.findViewById(R.id.update_left);
	 }

	 public void setDialogContent(String version,String content,String title) {
		  // A null argument keeps the layout's existing text for that field.
		  if(version!=null)
			  tvUpdateVersion.setText(version);
		  if(content!=null)
			  tvUpdateContent.setText(content);
		  if(title!=null)
			  titleView.setText(title);
		 }
	 public void setLeftRight(String left,String right){
		 // A null left label hides the left button, while a null right label keeps the right
		 // button with its layout text.
		 if(left!=null){
			 btnLeft.setText(left);
		 }else{
			 btnLeft.setVisibility(View.GONE);
		 }
		 if(right!=null){
			 btnRight.setText(right); 
		 }
	 }

	 public void setLeftButton(View.OnClickListener listener) {
		
		 btnLeft.setOnClickListener(listener);
		 }

	 public void setRightButton(View.OnClickListener listener) {
		 
		 btnRight.setOnClickListener(listener);
		 }

	 public void cancle_dismiss() {

		  alertDialog.dismiss();
	 }

}
