/*
 * Shows short toasts with a custom layout through one shared static Toast, and drops requests that
 * arrive within 800 ms of the last one shown.
 */
package com.rensafen.belneto.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rensafen.belneto.R;

public class MyToast extends Toast
{

    /**
     * Built from the first context passed in and reused after that; each call gives it a freshly
     * inflated view.
     */
    private static Toast toast; // 声明Toast全局变量
    private static long showTime = 0; // 显示提醒时间

    public MyToast(Context context)
    {
        super(context);
    }

    public static void showText(Context context, CharSequence text)
    {
        if (context != null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.my_toast, null);
            TextView textView = (TextView) layout.findViewById(R.id.tv_my_toast);
            textView.setText(text);
            if (toast == null)
            {
                toast = new Toast(context);
            }
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            long curTime = System.currentTimeMillis();
            // With showTime 1000, a call at 1500 is skipped, while one at 1800 shows the toast and
            // moves showTime to 1800; a skipped call still sets the view but neither shows it nor
            // resets the clock.
            if (showTime + 800 <= curTime)
            {
                showTime = curTime;
                toast.show();
            }
        }
    }
}
