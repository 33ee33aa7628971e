/*
 * Wraps an AlertDialog that the constructor shows at once with a custom layout of title, message
 * and two buttons. Callers choose the title and message by numeric code or resource id, attach
 * click listeners, and close it with cancle_dismiss, since the buttons do nothing until a listener
 * is set.
 */
package com.rensafen.belneto.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class MyAlertDialog
{
    private Context context;
    private AlertDialog ad;
    private TextView messageView;
    private TextView titleView;
    private TextView sure_btn;
    private TextView cancle_btn;

    public MyAlertDialog(Context context)
    {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // show comes before setContentView and findViewById on the window because an AlertDialog
        // builds its window content when first shown, which would replace a layout set earlier.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_bind_select);
        titleView = (TextView) window.findViewById(R.id.dialog_title);
        messageView = (TextView) window.findViewById(R.id.tv_bind_promt);
        sure_btn = (TextView) window.findViewById(R.id.tv_bind_sure);
        cancle_btn = (TextView) window.findViewById(R.id.tv_bind_cancel);
    }

    /**
     * Type 0 shows a generic notice title and type 1 the account-binding string; any other value
     * leaves the title unchanged.
     */
    public void setTitle(int title_type)
    {
        String title = "提示";
        String account_bind = context.getResources().getString(R.string.account_bind);
        if (title_type == 0)
        {
            titleView.setText(title);
        } else if(1 == title_type)
        {
            titleView.setText(account_bind);
        } 
    }

    /**
     * Codes 0 to 3 pick one of four fixed messages: log out, binding prompt, remove favourite and
     * exit the app; any other code leaves the message unchanged.
     */
    public void setMessage(int message_type)
    {
        String message1 = "确定要退出登录吗？";
        if (message_type == 0)
        {
            messageView.setText(message1);
        }else if(1 == message_type){
            messageView.setText(context.getResources().getString(R.string.tv_bind_promt));
        }else if(2 == message_type){
            messageView.setText("确定要取消收藏吗？");
        }
        else if(3 == message_type){
            messageView.setText("确定要退出窝窝折吗？");
        }
    }
    
    public void setMessageRes(int resId)
    {
        messageView.setText(context.getResources().getString(resId));
    }
    
    
    public void setPositiveButton(View.OnClickListener listener)
    {
        sure_btn.setOnClickListener(listener);
    }

    
    public void setNegativeButton(View.OnClickListener listener)
    {
        cancle_btn.setOnClickListener(listener);
    }
    
    public void cancle_dismiss(){
        ad.dismiss();
    }
    
}
