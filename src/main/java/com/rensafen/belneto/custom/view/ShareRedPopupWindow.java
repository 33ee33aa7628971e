/*
 * Shows a centered popup with a red envelope's money, type, title and content texts, and dims the
 * host activity window to half alpha while it is open. Callers fill the texts with the setters and
 * then call showWindow. The back key, a touch on the root view and the confirm button all close it
 * through the overridden dismiss, which restores full alpha. The confirm button also clears a flag
 * on the current Person. Separately, createDlg and closeDlg manage one reusable progress dialog
 * tied to the same activity.
 */
package com.rensafen.belneto.custom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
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
import com.belneto.app.entity.Person;

@SuppressLint("ViewConstructor")
public class ShareRedPopupWindow extends PopupWindow {
	private Activity mActivity;
	private View mView;
	private TextView mtv_money;
	private TextView mtv_type;// 拆开之后获得的红包类型
	private TextView mtv_title;
	private TextView mtv_content;// 金额下面的文字，比如 此红包可全额抵消任意商家消费金额
	private Button mbt_sure; // 确定，立即使用
	private MyProgressDialog mprogressDialog;

	public ShareRedPopupWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mActivity = context;
		mView = inflater.inflate(
				R.layout.popupwindow_share_redenvelope, null);
		mtv_money = (TextView) mView.findViewById(R.id.tv_sre_money);
		mtv_type = (TextView) mView.findViewById(R.id.tv_sre_type);
		mtv_title = (TextView) mView.findViewById(R.id.tv_sre_title);
		mtv_content = (TextView) mView.findViewById(R.id.tv_sre_content);
		mbt_sure = (Button) mView.findViewById(R.id.bt_sre_sure);

		// 获取屏幕宽度
		WindowManager wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		setContentView(mView);
		// Width is the screen width in pixels minus 40, which leaves a side margin; height follows
		// the content.
		setWidth(width - 40);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// Focus is needed so the root view can receive the back key handled by the key listener
		// below.
		setFocusable(true);
		mView.setFocusableInTouchMode(true);
		setAnimationStyle(R.style.mystyle);
		setBackgroundDrawable(null);

		mView.setOnTouchListener(touchListener);
		mbt_sure.setOnClickListener(this.onClick);
		
		mView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean res =false;
				if ( keyCode == KeyEvent.KEYCODE_BACK ){
					dismiss();
					res = true;
				}
				return res;
			}
		});

	}

	// 响应触摸事件
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Returning true consumes every touch that reaches the root view, so a touch there
			// closes the popup; the button handles its own clicks first.
			if (isShowing()) {
				dismiss();
			}
			return true;
		}
	};

	@Override
	public void dismiss() {
		super.dismiss();
		// Restoring alpha here covers each close path, since all of them call dismiss.
		backgroundAlpha(1f);
	}

	/**
	 * 显示进度框
	 */
	public void createDlg() {
		// Closes any showing dialog first, then shows one only while the activity is not
		// finishing; the instance is created once and reused, and it is not cancelable, so it
		// stays up until closeDlg.
		closeDlg();
		if (mActivity != null && !mActivity.isFinishing()) {
			if (mprogressDialog == null) {
				mprogressDialog = new MyProgressDialog(mActivity);
			}
			if (!mprogressDialog.isShowing()) {
				mprogressDialog.setCancelable(false);
				mprogressDialog.show();
			}
		}
	}

	/**
	 * 关闭进度框
	 */
	public void closeDlg() {
		// Does nothing when no dialog exists, when it is already hidden, or when the activity is
		// finishing.
		if (mprogressDialog != null && !mActivity.isFinishing()
				&& mprogressDialog.isShowing()) {
			mprogressDialog.dismiss();
		}
	}

	/**
	 * Listener button
	 */
	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_sre_sure:
				if (isShowing()) {
					dismiss();
				}
				Person.getCurPerson(mActivity).setIs_weired(false);
				break;
			}
		}

	};

	/**
	 * 设置红包金额
	 * 
	 * @param money
	 */

	public void setMoney(String money) {

		mtv_money.setText(money);
	}

	/**
	 * 设置红包类型
	 * 
	 * @param type
	 */

	public void setType(String type) {

		mtv_type.setText(type);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */

	public void setTitle(String title) {

		mtv_title.setText(title);
	}

	/**
	 * 设置红包内容
	 * 
	 * @param content
	 */

	public void setContent(String content) {

		mtv_content.setText(content);
	}

	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.5 dims it behind the popup and 1
		// restores it.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * 显示窗口
	 */
	public void showWindow() {
		// Anchoring to the decor view with CENTER gravity and zero offsets places the popup in the
		// middle of the screen.
		showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		backgroundAlpha(0.5f);
	}

}
