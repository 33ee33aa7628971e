/*
 * Wraps an AlertDialog that is shown on construction with the dialog_promt layout. Callers fill in
 * the title, message, button texts and click handlers, and close it with cancle_dismiss. The
 * buttons are plain TextViews: taps do nothing until a handler is set, and a handler has to
 * dismiss the dialog itself.
 */
package com.belneto.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;

public class MyAlertDialog {
	private AlertDialog ad;
	private TextView titleView,messageView,sure_btn,cancle_btn;
	
	public MyAlertDialog(Context context){
		ad = new AlertDialog.Builder(context).create();
		// Showing first lets the custom layout replace the one AlertDialog installs on first show.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_promt);
		titleView = (TextView)window.findViewById(R.id.dialog_title);
		messageView = (TextView)window.findViewById(R.id.tv_bind_promt);
		sure_btn = (TextView)window.findViewById(R.id.tv_bind_sure);
		cancle_btn = (TextView)window.findViewById(R.id.tv_bind_cancel);
	}
	
	/**
	 * Type 0 sets "提示" and type 1 sets the account_bind string; any other type leaves the layout's
	 * title unchanged.
	 */
	public void setTitle(int type){
		String account_bind = MyApplication.string(R.string.account_bind);
		if(type==0){//退出登录的提示
			titleView.setText("提示");
		}else if(1==type){//账号绑定的提示
			titleView.setText(account_bind);
		}
	}
	
	/**
	 * Only flag 0 sets the fixed message; other flags leave the text unchanged.
	 */
	public void setMessage(int flag){
		if(flag==0){
			messageView.setText("确定要退出登录吗？");
		}
	}
	
	public void setMessageRes(int res_id){
		messageView.setText(MyApplication.string(res_id));
	}
	
	public void setTitleText(int res_id){
		titleView.setText(MyApplication.string(res_id));
	}

	public void setPositiveText(int res_id){
		sure_btn.setText(MyApplication.string(res_id));
	}

	public void setNegativeText(int res_id){
		cancle_btn.setText(MyApplication.string(res_id));
	}

	public void setPositiveButton(View.OnClickListener clik){
		sure_btn.setOnClickListener(clik);
	}
	
	public void setNegativeButton(View.OnClickListener clcik){
		cancle_btn.setOnClickListener(clcik);
	}
	
	public void cancle_dismiss(){
    	ad.dismiss();
    }
}
