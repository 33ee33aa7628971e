/*
 * A centered progress dialog that shows the share progress layout, using the CustomProgressDialog
 * style unless a caller passes another theme.
 */
package com.belneto.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.rensafen.belneto.R;

public class ShareInDialog extends Dialog {

    public ShareInDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public ShareInDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_share_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

}
