/*
 * Stores the Umeng device token under "device_token" through MyApplication.set once registration
 * succeeds; the app argument is unused.
 */
package com.rensafen.belneto;

/**
 * 推送注册回调：保存设备号，供请求时上报
 */
class UmengRegisterCallback implements com.umeng.message.IUmengRegisterCallback {
    UmengRegisterCallback(MyApplication app) {
    }

    @Override
    public void onRegistered(String deviceToken) {
        MyApplication.set("device_token", deviceToken);
    }
}
