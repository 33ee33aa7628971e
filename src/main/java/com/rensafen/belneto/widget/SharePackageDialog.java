/*
 * A share red-packet prompt whose text is chosen by setType, with a get button and a close button.
 * When a listener is set, tapping get calls it and the dialog stays open; any other tap closes the
 * dialog.
 */
package com.rensafen.belneto.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensafen.belneto.R;

/**
 * 分享红包的提示：type 1 为首次分享得红包，type 2 为新手红包；领取时交给 SharePackageListener
 */
public class SharePackageDialog extends Dialog implements View.OnClickListener {

	public interface SharePackageListener {
		void shareFail();

		void showNewPackage();
	}

	private TextView mtv_content;
	private SharePackageListener mListener;

	public SharePackageDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_share_package);
		mtv_content = (TextView) findViewById(R.id.tv_share_package_content);
		((Button) findViewById(R.id.bt_share_package_get)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_share_package_close)).setOnClickListener(this);
	}

	public void setType(int type) {
		// Type 2 selects the new-user text. Every other value, not only 1, selects the first-share
		// text.
		mtv_content.setText(type == 2 ? R.string.new_share_package : R.string.first_share_package);
	}

	public void setSharePackageListener(SharePackageListener listener) {
		mListener = listener;
	}

	/** 显示新手红包，领取后由 listener 取红包 */
	public void showPackage() {
		show();
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the get button falls through to dismiss, just like the close
		// button.
		if (v.getId() == R.id.bt_share_package_get && mListener != null) {
			mListener.showNewPackage();
		} else {
			dismiss();
		}
	}
}
