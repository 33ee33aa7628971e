/*
 * Shows a one-button prompt dialog as soon as it is constructed. initView builds an AlertDialog
 * with a transparent theme, shows it, and only then fills and sizes its window from a layout
 * resource. The instance is the button's click listener, and the button dismisses the dialog.
 * setPromt changes the message only for non-empty text.
 */
package com.belneto.app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;

@SuppressLint({ "NewApi", "InflateParams" })
public class VoiceAlertDialog implements OnClickListener {
	
	private TextView 		mtv_promt;
	
	private AlertDialog 	mAlert;
	
	private Button 			mbt_sure;

	
	/**
	 * 构造函数
	 */
	public VoiceAlertDialog(Context context) {
		initView(context);
	}
	
	/**
	 * 设置窗口
	 */
	private void initView(Context context) {
		mAlert = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
		mAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is shown before the window content is set, because AlertDialog installs its
		// own layout when first shown and would replace content set earlier.
		mAlert.show();
		
		// The width is the display width minus 100 px. For example, 1080 px gives 980 px.
		int width = MyApplication.getDisplayWidth() - 100;
		
		Window window = mAlert.getWindow();
		window.setContentView(R.layout.dialog_voice);
		window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		
		mtv_promt = (TextView) window.findViewById(R.id.tv_voice_promt);
		mbt_sure  = (Button)   window.findViewById(R.id.bt_voice_sure);
		mbt_sure.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_voice_sure:
			mAlert.dismiss();
			break;
		}
	}
	
	/**
	 * 设置提示语
	 * @param promt
	 */
	public void setPromt(String promt) {
		// Null or empty text leaves the prompt as the layout defines it.
		if (!TextUtils.isEmpty(promt)) {
			mtv_promt.setText(promt);
		}
	}
}
