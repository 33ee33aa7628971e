/*
 * Umeng notification click handler: it first hands the message to
 * MyApplication.handleNotifyExtras, then passes the app's launch intent and the message to
 * openGoodsIntent.
 */
package com.rensafen.belneto;

import android.content.Context;
import android.content.Intent;

/**
 * 推送通知点击：处理附加参数后打开应用
 */
class UmengPushHandler extends com.umeng.message.UmengNotificationClickHandler {
    private final MyApplication app;

    UmengPushHandler(MyApplication app) {
        this.app = app;
    }

    @Override
    public void handleMessage(Context context, com.umeng.message.entity.UMessage msg) {
        app.handleNotifyExtras(msg);
        // The launch intent of this app's own package.
        Intent itt = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        app.openGoodsIntent(itt, msg);
    }
}
