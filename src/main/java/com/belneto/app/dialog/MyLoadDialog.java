/*
 * Shows a centered loading dialog, using the CustomProgressDialog style by default, and closes it
 * as soon as its window loses focus.
 */
package com.belneto.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.rensafen.belneto.R;

public class MyLoadDialog extends Dialog {

	public MyLoadDialog(Context context) {
        this(context, R.style.CustomProgressDialog,null);
    }
 
    public MyLoadDialog(Context context, int theme,String content) {
        super(context, theme);
        init();
    }
    
    private void init(){
    	this.setContentView(R.layout.dialog_load_progress);
    	this.getWindow().getAttributes().gravity=Gravity.CENTER;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Any focus loss, such as another window coming on top, dismisses it, so it never stays
        // behind other windows.
        if(!hasFocus){
        	dismiss();
        }
    }
}
