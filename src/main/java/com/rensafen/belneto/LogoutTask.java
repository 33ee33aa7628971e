/*
 * Background thread that removes the saved uid and sid from the Users preferences, but only when
 * the stored uid is this user's.
 */
package com.rensafen.belneto;

import android.content.SharedPreferences;

/**
 * 后台清除已退出用户保存的会话
 */
class LogoutTask extends Thread {
    private final MyApplication app;
    private final int uid;

    LogoutTask(MyApplication app, int uid) {
        this.app = app;
        this.uid = uid;
    }

    @Override
    public void run() {
        SharedPreferences sp = app.getSharedPreferences("Users", 0);
        if (String.valueOf(uid).equals(sp.getString("uid", null))) {
            // commit blocks until the values are written, here on this thread.
            sp.edit().remove("uid").remove("sid").commit();
        }
    }
}
