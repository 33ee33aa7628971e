/*
 * Gives a fragment one reusable, non-cancelable loading dialog tied to the host activity captured
 * in onAttach; both dialog methods cast that context and call isFinishing, so they throw if used
 * before attachment.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.rensafen.belneto.widget.LoadingDialog;

public class BaseFragment extends Fragment {
    private LoadingDialog loadDialog = null;

    public Context activity=null;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    // 关闭加载对话框
    public void closeDlg() {
        if (loadDialog != null
                && !((Activity)activity).isFinishing()&&loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
    // 显示加载对话框
    public void createDlg() {
        // Closing first means a dialog already showing is dismissed and then shown again.
        closeDlg();
        if(this!=null&&!((Activity)activity).isFinishing()) {
            if (loadDialog == null){
                loadDialog = new LoadingDialog(activity);
            }
            if (!loadDialog.isShowing()) {
                loadDialog.setCancelable(false);
                loadDialog.show();
            }
        }
    }
}
