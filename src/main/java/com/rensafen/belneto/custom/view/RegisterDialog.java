/*
 * Wraps an AlertDialog that the constructor shows at once with a layout of title, message and two
 * buttons. Callers set texts by resource id or string, attach left and right click listeners, and
 * close it with cancle_dismiss.
 */
package com.rensafen.belneto.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class RegisterDialog
{
    private Context context;
    private AlertDialog mDialog;
    private TextView titleView;
    private TextView messageView;
    private TextView btnLeft;
    private TextView btnRight;

    public RegisterDialog(Context context)
    {
        this.context = context;
        mDialog = new AlertDialog.Builder(context).create();
        // As in MyAlertDialog, the layout is set only after show so the AlertDialog does not
        // overwrite it when it builds its content.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_register);
        titleView = (TextView) window.findViewById(R.id.dialog_register_title);
        messageView = (TextView) window.findViewById(R.id.tv_register_content);
        // The left button is the view with id tv_register_sure and the right one is
        // tv_register_cancel, which decides which listener setLeftButton and setRightButton bind.
        btnLeft = (TextView) window.findViewById(R.id.tv_register_sure);
        btnRight = (TextView) window.findViewById(R.id.tv_register_cancel);
    }

    public void setMessageRes(int resId)
    {
        messageView.setText(context.getResources().getString(resId));
    }
    
    public void setBtLeftRes(int resId){
       btnLeft.setText(context.getResources().getString(resId));
    }
    
    public void setBtRightRes(int resId){
        btnRight.setText(context.getResources().getString(resId));
    }

    public void setTitleRes(int resId){
        titleView.setText(context.getResources().getString(resId));
    }
    
    /**
     * A null title is ignored, so the current text stays.
     */
    public void setTitle(String title){
        if(title!=null){
            titleView.setText(title);
        }
    }
    
    
    public void setRightButton(View.OnClickListener listener){
        btnRight.setOnClickListener(listener);
    }
    
    public void setLeftButton(View.OnClickListener listener){
        btnLeft.setOnClickListener(listener);
    }
    
    /**
     * The button listeners do not close the dialog, so callers call this when they are done.
     */
    public void cancle_dismiss()
    {
        mDialog.dismiss();
    }
}
