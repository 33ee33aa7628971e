/*
 * Runs a background loop that keeps the push agent's enabled state in line with the stored
 * "is_push" setting. onCreate makes the thread, onStartCommand starts it, and each run posts a
 * handler message 30 seconds later. ProtectHandler then starts a fresh thread once the old one has
 * ended, or checks again after one second. onDestroy ends the loop by clearing the handler's
 * pending messages.
 */
package com.belneto.app.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.umeng.message.PushAgent;
import com.rensafen.belneto.MyApplication;

public class ProtectService extends Service implements Runnable {

    @SuppressLint("HandlerLeak")
    Handler handler = new ProtectHandler(this);

    Thread thread;

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread is created when none exists yet or the existing one is not alive.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (thread != null && !thread.isAlive())
            thread.start();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        // Announces the shutdown with the "com.belneto.protect.destroy" action for any receiver
        // that listens for it.
        sendBroadcast(new Intent("com.belneto.protect.destroy"));
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 同步推送按钮的状态
     */
    private void syncPushState() {
        PushAgent mPushAgent = MyApplication.getAppInstance().getPushAgent();
        // Only a disabled agent is touched: it is enabled unless "is_push", which defaults to
        // true, is false.
        if (!mPushAgent.isEnabled()) {
            boolean is_push = MyApplication.get("is_push", true);
            if (!is_push) {
                mPushAgent.disable();
            } else {
                mPushAgent.enable();
            }
        }

    }

    @Override
    public void run() {
        try {
            syncPushState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessageDelayed(0, 30 * 1000l);//30秒后再次检查
    }
}
