/*
 * Shows a centred progress dialog with a custom style and layout that closes itself as soon as its
 * window loses focus.
 */
package com.rensafen.belneto.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

import com.rensafen.belneto.R;

public class MyProgressDialog extends Dialog
{

    public MyProgressDialog(Context context)
    {
        this(context, R.style.CustomProgressDialog, null);
    }

    public MyProgressDialog(Context context, int theme, String strMessage)
    {
        super(context, theme);
        this.setContentView(R.layout.customprogressdialog);
        // Gravity is set on the window's attribute object, which centres the dialog on screen.
        LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Losing focus, for example when another window comes in front, dismisses the dialog
        // instead of leaving it open behind.
        if (!hasFocus)
        {
            dismiss();
        }
    }
}
