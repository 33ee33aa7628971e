/*
 * Wraps an AlertDialog that is shown at once and then given a custom layout with a title, a
 * message and two text-view buttons. Callers choose the title and message by small integer codes
 * or by a resource id, and attach listeners to the two buttons. These listeners do not close the
 * dialog; a listener has to call cancle_dismiss to close it.
 */
package com.rensafen.belneto.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class MyAlertDialog {

	private Context context;
	private AlertDialog ad;
	private TextView titleView;
	private TextView messageView;
	private TextView sure_btn,cancle_btn;
	
	public MyAlertDialog(Context context) {
		this.context=context;
		ad = new AlertDialog.Builder(context).create();  
        // The dialog is shown before its window gets the custom layout, and the four views are
        // then found in that window, so the field lookups depend on this order.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_promt);
        titleView = (TextView) window.findViewById(R.id.dialog_title);
        messageView = (TextView) window.findViewById(R.id.tv_bind_promt);
        sure_btn = (TextView) window.findViewById(R.id.tv_bind_sure);
        cancle_btn = (TextView) window.findViewById(R.id.tv_bind_cancel);
	}
	
	public void setTitle(int title_type){
		String account_bind = context.getResources().getString(R.string.account_bind);
		// Code 0 gives a fixed prompt title and 1 gives the account-binding string resource; any
		// other value leaves the title as it is.
		if(title_type==0){
			titleView.setText("提示");
		}else if(1==title_type){
			titleView.setText(account_bind);
		}
	}
	
	public void setMessage(int message_type){
		// Codes 0 to 3 each pick one message, and only code 1 reads it from a string resource;
		// other values leave the text unchanged.
		if(message_type==0){
			messageView.setText("确定要退出登录吗？");
		}else if(1==message_type){
			messageView.setText(context.getResources().getString(R.string.tv_bind_promt));
		}else if(2==message_type){
			messageView.setText("确定要取消收藏吗？");
		}else if(3==message_type){
			messageView.setText("确定要退出窝窝折吗？");
		}
	}
	
	public void setMessageRes(int resId){
		messageView.setText(context.getResources().getString(resId));   
	}
	
	public void setPositiveButton(OnClickListener listener){
		sure_btn.setOnClickListener(listener);
	}
	
	public void setNegativeButton(OnClickListener listener){
		cancle_btn.setOnClickListener(listener);
	}
	
	public void cancle_dismiss(){
		ad.dismiss();
	}
	
}
