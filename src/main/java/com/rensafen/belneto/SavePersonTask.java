/*
 * Background thread that writes the logged-in person's uid, session, nickname, email and 128px
 * avatar to the Users preferences in one commit.
 */
package com.rensafen.belneto;

import android.content.SharedPreferences;

import com.belneto.app.entity.Person;

/**
 * 后台保存当前用户，键与 MyApplication.onCreate 读取的一致
 */
class SavePersonTask extends Thread {
    private final MyApplication app;
    private final Person person;

    SavePersonTask(MyApplication app, Person person) {
        this.app = app;
        this.person = person;
    }

    @Override
    public void run() {
        // A logged-out person leaves the stored values untouched.
        if (!person.islogin()) return;
        SharedPreferences.Editor editor = app.getSharedPreferences("Users", 0).edit();
        editor.putString("uid", String.valueOf(person.getUid()));
        editor.putString("sid", person.getSid());
        editor.putString("nickname", person.getNickname());
        // The email is stored under the key "name".
        editor.putString("name", person.getEmail());
        editor.putString("avatar", person.getAvatar128());
        editor.commit();
    }
}
