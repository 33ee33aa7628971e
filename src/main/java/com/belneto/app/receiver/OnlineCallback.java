/*
 * Handles the session-check reply sent from ConnectionChangeReceiver: on success it parses the
 * data into a Person, marks that person online and may show their login tips page.
 */
package com.belneto.app.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.rensafen.belneto.MyApplication;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.base.BaseActivity;

class OnlineCallback extends ApiCallback<String> {

    final ConnectionChangeReceiver receiver;

    OnlineCallback(ConnectionChangeReceiver receiver, Context context) {
        super(context);
        this.receiver = receiver;
    }

    @Override
    public void onResult(HttpResponse result) {
        if (result.status.succeed) {
            Person person = JsonUtils.jsonToObject(result.data, Person.class);
            person.doOnline();
            String tips = person.getLogin_tips_box();
            // The "is_login_tips" preference defaults to true, so tips show unless it was set
            // false; empty tips are never shown.
            boolean is_login_tips = MyApplication.getPreferences("Users").getBoolean(
                    "is_login_tips", true);
            if (!TextUtils.isEmpty(tips) && is_login_tips) {
                ((BaseActivity) receiver.context).createWeb(tips);
            }
        }
    }
}
