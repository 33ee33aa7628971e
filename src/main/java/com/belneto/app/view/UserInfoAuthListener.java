/*
 * Receives the third-party user profile and starts the server login. It reads a nickname and
 * avatar URL from whichever field names the platform returned. It then calls ServerApi.syncLogin
 * with those values and the key and token saved by ThirdPartyAuthListener, with codeCallback
 * receiving the result. Errors and cancellation close the progress dialog.
 */
package com.belneto.app.view;

import android.text.TextUtils;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.umeng.socialize.UMAuthListener;
import com.belneto.app.net.ServerApi;

import java.util.Map;

class UserInfoAuthListener implements UMAuthListener {

    private final LoginFragment fragment;

    UserInfoAuthListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int i, Map<String, String> data) {
        // If data is null nothing happens, so no login starts and the dialog is not closed here.
        if (data != null) {
            // The nickname is trimmed, and a missing one becomes an empty string. A nickname made
            // only of spaces becomes empty as well and leads to the else branch.
            fragment.accessToken = data.get("nickname") == null ? "" : data.get("nickname").toString().trim();
            if (!TextUtils.isEmpty(fragment.accessToken)) {
                //微信用户信息
                //用户昵称，头像
                fragment.uid = data.get("headimgurl") == null ? "" : data.get("headimgurl").toString().trim();
            } else {
                //用户昵称，头像
                fragment.accessToken = data.get("screen_name") == null ? "" : data.get("screen_name").toString().trim();
                // When no nickname is returned, "screen_name" and "profile_image_url" fill the
                // same two fields instead.
                fragment.uid = data.get("profile_image_url") == null ? "" : data.get("profile_image_url").toString().trim();
            }
            //根据用户信息进行登录
            ServerApi.syncLogin(fragment.platform, fragment.loginType, fragment.openId, fragment.accessToken, fragment.uid, fragment.codeCallback);
        }
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, int i, Throwable throwable) {
        fragment.closeDialog();
        MainThreadToast.showToastRes(R.string.authorization_failure);
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform, int i) {
        fragment.closeDialog();
    }
}
