/*
 * Tracks connectivity changes in the shared Person.isConnect flag. When a connection returns while
 * the current person is not online, it asks the server to check the session saved under "uid" and
 * "sid" in the "Users" preferences. The reply goes to an OnlineCallback that holds this receiver,
 * so the callback can reach the context stored on each onReceive.
 */
package com.belneto.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.rensafen.belneto.MyApplication;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.entity.Person;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    Context context;
    // context is still null when the callback is created
    ApiCallback<String> callback = new OnlineCallback(this, context);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored so that the callback, which reads receiver.context, sees the context of the
        // latest broadcast.
        this.context = context;
        if (!isNetworkConnected(context)) {
            Person.isConnect = false;
        } else {
            Person.isConnect = true;
            if (!Person.getCurPerson().isOnline()) {
                SharedPreferences mPreferences = MyApplication.getPreferences("Users");
                String uid = mPreferences.getString("uid", null);
                String sid = mPreferences.getString("sid", null);
                // Both ids must be non-empty; otherwise no session check is sent.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
                    ServerApi.checkSession(uid, sid, callback);
                }
            }
        }
    }

    //检测网络是否连接
    public boolean isNetworkConnected(Context context) {

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
        // One connected network is enough; a null array or no connected entry gives false.
        if (mNetworkInfo != null) {
            for (int i = 0; i < mNetworkInfo.length; i++) {

                if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }

        }
        return false;
    }
}
