/*
 * A centered loading dialog with a fixed progress layout and style, which closes itself as soon as
 * its window loses focus.
 */
package com.rensafen.belneto.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.rensafen.belneto.R;

public class MyLoadDialog extends Dialog{

	/*
	 * 加载窗口
	 */

    public MyLoadDialog(Context context) {
         this(context, R.style.CustomProgressDialog, null);
    }

    public MyLoadDialog(Context context, int theme, String strMessage) {
         super(context, theme);
         init();
    }

    private void init() {
         this.setContentView(R.layout.dialog_load_progress);
         getWindow().getAttributes().gravity = Gravity.CENTER;
    }
   
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
         // Any loss of window focus dismisses the dialog, not only a cancel by the user.
         if (!hasFocus) {
                 dismiss();
         }
    }
}
