/*
 * Base fragment that keeps the host activity as context from onAttach and a resumed flag flipped
 * in onResume and onPause. It also offers helpers that start activities or show and close the
 * host's dialog. The dialog helpers cast context to BaseActivity, so they need a host of that
 * type, and every helper needs onAttach to have run first.
 */
package com.belneto.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belneto.app.ui.base.BaseActivity;

public class BaseFragment extends Fragment {
    protected Context  context  = null;
    protected boolean  resumed   = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;

    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }


    //关闭Dialog
    public void closeDialog(){
        ((BaseActivity)context).closeDlg();
    }

    //创建Dialog
    public void showDialog(){
        ((BaseActivity)context).createDlg();
    }


    /**
     * 打开Activity
     * @param cls
     */
    public void openActivity(Class<?> cls){
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    public void openActivityWithTitle(Class<?> cls, String title) {
        Intent intent = new Intent(context, cls);
        // A null or empty title adds no extra, so the target gets no title key.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        startActivity(intent);
    }

    public void openActivityWithExtras(Class<?> cls, Bundle bundle){
        Intent intent = new Intent(context, cls);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
