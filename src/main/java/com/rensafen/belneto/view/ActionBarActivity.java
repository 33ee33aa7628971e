/*
 * Base activity that puts a subclass layout under a shared title bar and offers a reusable
 * progress dialog. getContentView is null until setContentLayout runs. createDlg builds the dialog
 * once and reuses it, and closeDlg does nothing if no dialog was ever created.
 */
package com.rensafen.belneto.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.MyProgressDialog;

/**
 * 带标题栏的页面：setContentLayout 的内容放在标题栏下，标题栏的返回键关闭页面；createDlg、closeDlg 显示和关闭等待框
 */
public class ActionBarActivity extends FragmentActivity {
	private View mContentView;
	private MyProgressDialog mDlg;

	public void setContentLayout(int layoutResID) {
		setContentView(R.layout.activity_action_bar);
		ViewGroup body = (ViewGroup) findViewById(R.id.fl_action_bar_body);
		// Inflated with the body as parent but not attached to it, so its layout params come from
		// the body before addView.
		mContentView = getLayoutInflater().inflate(layoutResID, body, false);
		body.addView(mContentView);
	}

	public View getContentView() {
		return mContentView;
	}

	public void setActionBarTitle(String title) {
		new ActionBarView(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.bt_base_top_back) {
					finish();
				}
			}
		}, title);
	}

	public void createDlg() {
		if (mDlg == null) {
			mDlg = new MyProgressDialog(this);
		}
		mDlg.show();
	}

	public void closeDlg() {
		if (mDlg != null) {
			mDlg.dismiss();
		}
	}
}
