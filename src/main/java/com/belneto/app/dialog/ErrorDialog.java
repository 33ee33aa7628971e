/*
 * Shows a non-cancelable error dialog as soon as it is built, offering two choices that both end
 * the current process. The left choice finishes all registered activities and relaunches
 * MainTabAct before killing the process. The right choice dismisses the dialog, finishes
 * everything and kills the process.
 */
package com.belneto.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.ActivityRegistry;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.ui.MainTabAct;

public class ErrorDialog implements View.OnClickListener{
	private Context mContext;
	private AlertDialog ad;
	private TextView mtv_left,mtv_right;
	
	public ErrorDialog(Context context){
		mContext = context;
		init();
		setListener();
	}
	
    private void init(){
    	ad = new AlertDialog.Builder(mContext).create();
	    // The dialog is shown before its window content is set, because AlertDialog installs its
	    // own layout on first show and would otherwise replace dialog_error.
	    ad.show();
	    // The back key and outside touches cannot close it; only the two choices can.
	    ad.setCancelable(false);
	    Window window = ad.getWindow();
	    window.setContentView(R.layout.dialog_error);
	    mtv_left = (TextView)window.findViewById(R.id.tv_error_left);
	    mtv_right = (TextView)window.findViewById(R.id.tv_error_right);
    }
    
    private void setListener(){
    	mtv_left.setOnClickListener(this);
    	mtv_right.setOnClickListener(this);
    }
    
    public void showDialog(){
    	ad.show();
    }

    public void cancle_dismiss(){
    	ad.dismiss();
    	ActivityRegistry.getInstance().finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    public void restartApp(){
    	ActivityRegistry.getInstance().finishAll();
    	
    	// Starts from the application context rather than an Activity, so FLAG_ACTIVITY_NEW_TASK
    	// is needed.
    	Intent intent = new Intent(MyApplication.getInstance(), MainTabAct.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	MyApplication.getInstance().startActivity(intent);

		android.os.Process.killProcess(android.os.Process.myPid());

    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_error_left://重新启动应用
			restartApp();
			break;
		case R.id.tv_error_right://取消
			cancle_dismiss();
			break;
		}
	}
}
