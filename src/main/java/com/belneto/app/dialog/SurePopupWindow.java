/*
 * A confirmation popup that shows a prompt with a confirm button and a close icon, centered over
 * the host activity while dimming it. The constructor inflates the layout, sizes the window and
 * wires the listeners, in that order, because the listeners need the inflated views. Showing sets
 * the activity window's alpha to 0.5. The close icon, the confirm button, the back key and any
 * touch on the content all go through dismiss(), which restores alpha 1.
 */
package com.belneto.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;

/**
 * 确认提示popuWindow
 */
@SuppressLint({ "ViewConstructor", "InflateParams", "ClickableViewAccessibility" })
public class SurePopupWindow extends PopupWindow implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
	private View mView;
	private TextView mtv_promt, mtv_sure;
	private ImageView miv_clear;
	private Context mContext;

	// The context must be an Activity, because showWindow and backgroundAlpha cast it.
	public SurePopupWindow(Context context) {
		super(context);
		this.mContext = context;
		initView();
		setView();
		setListener();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popupwindow_sure_promt, null, false);
		mtv_promt = (TextView) mView.findViewById(R.id.tv_dialog_promt);
		mtv_sure = (TextView) mView.findViewById(R.id.tv_dialog_sure);
		miv_clear = (ImageView) mView.findViewById(R.id.iv_dialog_clear);
	}

	private void setView() {
		int screenWidth = MyApplication.getDisplayWidth();
		this.setContentView(mView);
		// This leaves 40 pixels on each side of the centered popup; for example, a 1080-pixel-wide
		// display gives a 1000-pixel popup.
		this.setWidth(screenWidth - 80);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(null);
		// The root view has to be able to take focus so that onKey receives the back key while the
		// popup is up.
		mView.setFocusableInTouchMode(true);
	}

	private void setListener() {
		mView.setOnTouchListener(this);
		mtv_sure.setOnClickListener(this);
		miv_clear.setOnClickListener(this);
		mView.setOnKeyListener(this);
	}

	public void setPromt(String promt) {
		// A null or empty prompt leaves the layout's own text in place.
		if (!TextUtils.isEmpty(promt)) {
			mtv_promt.setText(promt);
		}
	}

	/**
	 * 设置透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	public void showWindow() {
		showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		backgroundAlpha(0.5f);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		backgroundAlpha(1f);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the content view closes the popup, and returning false leaves the event
		// unconsumed.
		if (isShowing()) {
			dismiss();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dialog_clear:
			dismiss();
			break;

		case R.id.tv_dialog_sure:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The back key is consumed here so it closes only the popup, and the dismiss override
		// restores the activity's alpha.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return false;
	}

}
