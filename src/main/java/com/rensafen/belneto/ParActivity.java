/*
 * Base activity that calls the subclass's init() right after the framework's onCreate, and keeps
 * one lazily created, non-cancelable loading dialog. createDlg and closeDlg share this dialog, and
 * createDlg first dismisses any showing dialog, so at most one instance is ever shown.
 */
package com.rensafen.belneto;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rensafen.belneto.widget.MyLoadDialog;

public abstract class ParActivity extends FragmentActivity {
	private MyLoadDialog mLoadDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public abstract void init();

	public void closeDlg() {
		if (mLoadDialog != null && !isFinishing()) {
			if (mLoadDialog.isShowing()) {
				mLoadDialog.dismiss();
			}
		}
	}

	public void createDlg() {
		closeDlg();
		if (this == null || isFinishing()) {
			return;
		}
		if (mLoadDialog == null) {
			mLoadDialog = new MyLoadDialog(this);
		}
		if (!mLoadDialog.isShowing()) {
			mLoadDialog.setCancelable(false);
			mLoadDialog.show();
		}
	}

}
