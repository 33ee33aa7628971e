/*
 * A popup showing the amount, type, title and prompt of a shared red envelope, with a single
 * confirm button, centered over the activity. showWindow dims the activity window to half alpha.
 * The overridden dismiss restores full alpha, so every close that goes through dismiss() also
 * undoes the dimming. The popup also owns a loading dialog that createDlg and closeDlg open and
 * close. Confirming clears the current person's is_weired flag.
 */
package com.rensafen.belneto.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.Person;

@SuppressLint("ViewConstructor")
public class ShareRedPopupWindow extends PopupWindow {

	/*
	 * 分享红包弹窗，只展示确定按钮
	 */
	private Activity mActivity;
	private View mView;
	private TextView mtv_money, mtv_type, mtv_title, mtv_content,mtv_yuan;
	private MyLoadDialog mprogressDialog;
	private Button mbt_sure;

	public ShareRedPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = context;
		mView = inflater.inflate(R.layout.popupwindow_share_redenvelope, null);
		mtv_money = (TextView) mView.findViewById(R.id.tv_sre_money);
		mtv_type = (TextView) mView.findViewById(R.id.tv_sre_type);
		mtv_title = (TextView) mView.findViewById(R.id.tv_sre_title);
		mtv_content = (TextView) mView.findViewById(R.id.tv_sre_content);
		mbt_sure = (Button) mView.findViewById(R.id.bt_sre_sure);
		mtv_yuan = (TextView) mView.findViewById(R.id.tv_sre_yuan);
		// 初始化Pop
		WindowManager manage = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		int width = manage.getDefaultDisplay().getWidth();
		this.setContentView(mView);
		// The popup width is the display width less 40 pixels, so 1080 gives 1040; the height
		// follows the content.
		this.setWidth(width - 40);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable is needed for the content view to get key events, so the back-key listener
		// below can fire.
		this.setFocusable(true); // 这个属性决定了当弹窗弹出时，系统的back事件是否已被此弹窗捕获
		mView.setFocusableInTouchMode(true);
		this.setAnimationStyle(R.style.mystyle);
		this.setBackgroundDrawable(null);
		
		// Touches that reach the content root are consumed by returning true, while the confirm
		// button still handles its own clicks first.
		mView.setOnTouchListener(touchListener);
		mbt_sure.setOnClickListener(onClick);

		mView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the back key is consumed; other keys pass on unhandled.
				if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听手机上返回键
					ShareRedPopupWindow.this.dismiss();
					handled = true;
				}
				return handled;
			}
		});

	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Setting alpha back to 1.0 after super.dismiss() undoes the 0.5 dimming that showWindow
		// set.
		backgroundAlpha(1.0f);
	}

	public void createDlg() {
		// Any loading dialog already showing is closed first. If the activity is still active, a
		// non-cancelable one is shown, and the same instance is reused across calls.
		closeDlg();
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		if (mprogressDialog == null) {
			mprogressDialog = new MyLoadDialog(mActivity);
		}
		if (mprogressDialog.isShowing()) {
			return;
		} else {
			mprogressDialog.setCancelable(false);
			mprogressDialog.show();
		}
	}

	public void closeDlg() {

		// Does nothing when no loading dialog exists, when it is not showing, or when the activity
		// is finishing.
		if (mprogressDialog == null || mActivity.isFinishing()
				|| !mprogressDialog.isShowing())
			return;
		mprogressDialog.dismiss();
	}

	/**
	 * 设置红包额度
	 * 
	 * @param money
	 */
	public void setMoney(String money) {
		if (!TextUtils.isEmpty(money)) {
			mtv_money.setText(money);
		}
	}

	/**
	 * 设置红包类型名称
	 * 
	 * @param type
	 */
	public void setType(String type) {
		if (!TextUtils.isEmpty(type)) {
			mtv_type.setText(type);
		}
	}

	/**
	 * 设置显示标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mtv_title.setText(title);
		}
	}

	/**
	 * 设置分享红包提示语
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		if (!TextUtils.isEmpty(content)) {
			mtv_content.setText(content);
		}
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setIsShowYuan(int visibility){
		mtv_yuan.setVisibility(visibility);
	}

	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, where 1.0 is fully opaque and 0.5 is
		// dimmed.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * 显示弹窗
	 */
	public void showWindow() {
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
		backgroundAlpha(0.5f);
	}

	/**
	 * 拦截弹窗内容的触摸事件
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	/**
	 * 监听点击事件
	 */
	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_sre_sure:
				// The flag is cleared even if the popup had already been closed.
				if (isShowing()) {
					dismiss();
				}
				Person.getCurPerson(mActivity).setIs_weired(false);     //设置是否有红包属性为false
				break;
			}
		}
	};
}
