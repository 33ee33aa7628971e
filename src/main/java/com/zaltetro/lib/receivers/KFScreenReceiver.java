/*
 * Broadcast receiver that, on any intent it receives, calls KefuApi.loginWithOpenUdid with the
 * receiving context.
 */
package com.zaltetro.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltetro.lib.api.KefuApi;

public class KFScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KefuApi.loginWithOpenUdid(context);
    }

}
