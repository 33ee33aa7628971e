/*
 * Shows a centered confirmation popup over the calling Activity, with a prompt and two buttons,
 * and dims that Activity's window to half opacity while it is open. Callers set texts with
 * setPromt, setLeft and setRight, register an OnDeleteClickListener, then call showWindow. The
 * right button's action comes from its current label: "确定" runs the delete listener, "登录" opens
 * LoginAct, and any other label does nothing. The context passed in must be an Activity, because
 * showing and dimming cast it.
 */
package com.belneto.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.ui.LoginAct;

@SuppressLint({ "ViewConstructor", "InflateParams", "ClickableViewAccessibility" })
public class CommonPopupWindow extends PopupWindow{
	private View mView;
	private TextView mtv_promt;
	private Button mbt_cancel,mbt_sure;
	Context mContext;
	OnDeleteClickListener onDelete;
	
	// Inflates the layout and finds the views before sizing the window and attaching listeners.
	// The onTouch and onClick fields are already set here, because field initializers run before
	// this body.
	public CommonPopupWindow(Context mContext){
		super(mContext);
		this.mContext = mContext;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popupwindow_com_view, null);
		initView();
		setView();
		setListener();
	}
	
	// Restoring full opacity here covers every way out of the popup: the back key, cancel,
	// confirm, login and touches on the root view.
	@Override
	public void dismiss(){
		super.dismiss();
		backgroundAlpha(1f);
	}
	
	private void initView(){
		mtv_promt = (TextView)mView.findViewById(R.id.tv_com_promt);
		mbt_cancel = (Button)mView.findViewById(R.id.bt_com_cancel);
		mbt_sure = (Button)mView.findViewById(R.id.bt_com_sure);
	}
	
	private void setView(){
		WindowManager wManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		int wwidth = wManager.getDefaultDisplay().getWidth();
		
		this.setContentView(mView);
		// Leaves a fixed margin off the display width; for example, a 1080 px wide display gives a
		// 1000 px wide popup.
		this.setWidth(wwidth-80);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup plus touch-mode focus on the root view lets the root's key listener
		// receive the back key.
		this.setFocusable(true);
		mView.setFocusableInTouchMode(true);
		this.setBackgroundDrawable(null);
	}
	
	private void setListener(){
		mView.setOnTouchListener(onTouch);
		mbt_cancel.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dismiss();
					ret = true;
				}
				return ret;
			}
		});
		
	}
	
	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touches that reach the root view are always consumed. They close the popup unless
			// the right label is "确定", so a pending delete confirmation closes only through a
			// button or the back key.
			boolean ret = true;
			String text = mbt_sure.getText().toString().trim();
			if(isShowing() && !"确定".equalsIgnoreCase(text)){
				dismiss();
			}
			return ret;
		}
	};
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.bt_com_cancel:
				dismiss();
				break;
			case R.id.bt_com_sure:
				// The label decides the action, so setRight must give one of these two labels for
				// the tap to do anything. The delete listener must be set before a "确定" tap, since
				// it is called directly.
				String text = mbt_sure.getText().toString().trim();
				if("确定".equalsIgnoreCase(text)){
					onDelete.delete();
					dismiss();
				}else if("登录".equalsIgnoreCase(text)){
					Intent intent = new Intent();
					intent.setClass(mContext, LoginAct.class);
					mContext.startActivity(intent);
					dismiss();
				}
				break;
			}
		}
	};
	
	// Null or empty text keeps the layout's default; setLeft and setRight follow the same rule.
	public void setPromt(String promt){
		if(!TextUtils.isEmpty(promt))mtv_promt.setText(promt);
	}
	
	public void setLeft(String left){
		if(!TextUtils.isEmpty(left))mbt_cancel.setText(left);
	}
	public void setRight(String right){
		if(!TextUtils.isEmpty(right))mbt_sure.setText(right);
	}
	
	public void backgroundAlpha(float bgAlpha) { 
        // Changes the alpha of the whole Activity window: 0.5 while the popup is shown and 1 after
        // any dismiss.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes(); 
        lp.alpha = bgAlpha; 
        ((Activity)mContext).getWindow().setAttributes(lp); 
    }
	
	public void showWindow(){
		this.showAtLocation(((Activity)mContext).getWindow().getDecorView(), 
				Gravity.CENTER, 0, 0);
		backgroundAlpha(0.5f);
		
	}
	
	public interface OnDeleteClickListener{
		public void delete();
	}

	public void setOnDeleteClickListener(OnDeleteClickListener onDelete){
		this.onDelete = onDelete;
	}
}
