/*
 * Handles the outcome of a third-party authorization started from LoginFragment. On success it
 * saves the account key and access token on the fragment, shows the progress dialog and asks the
 * third-party login for the user's profile through authCallback. Success, error and cancel all
 * leave the three platform buttons clickable.
 */
package com.belneto.app.view;

import android.text.TextUtils;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.umeng.socialize.UMAuthListener;

import java.util.Map;

class ThirdPartyAuthListener implements UMAuthListener {

    private final LoginFragment fragment;

    ThirdPartyAuthListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Map<String, String> map) {
        // The default key is "uid"; for WeChat, "unionid" is used instead.
        String key = map.get("uid");
        if (com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.equals(platform)) key = map.get("unionid");
        // An empty key counts as a failed authorization, even though onComplete was called.
        if (!TextUtils.isEmpty(key)) {//用户数据存在，表示第三方授权成功
            // platform receives the account key and openId the access token; OtherLoginCallback
            // passes both to OtherLoginAct.
            fragment.platform = key;
            fragment.openId = map.get("access_token");
            fragment.showDialog();//显示登录对话框
            // The dialog shown here stays open until a later callback closes it.
            fragment.thirdPartyLogin.getUserInfo(fragment.authCallback);
        } else {
            //第三方授权失败
            MainThreadToast.showToastRes(R.string.authorization_failure);
        }
        //恢复按钮点击事件
        fragment.miv_sina.setClickable(true);
        // The three buttons are set clickable again on every outcome, so a new login attempt can
        // start.
        fragment.miv_qq.setClickable(true);
        fragment.miv_wechat.setClickable(true);
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Throwable t) {
        //第三方授权出错
        MainThreadToast.showToastRes(R.string.authorization_failure);
        //恢复按钮点击事件
        fragment.miv_sina.setClickable(true);
        fragment.miv_qq.setClickable(true);
        // The same three buttons are re-enabled in onError and onCancel, so no outcome leaves them
        // blocked.
        fragment.miv_wechat.setClickable(true);
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform, int action) {
        //恢复按钮点击事件
        fragment.miv_sina.setClickable(true);
        fragment.miv_qq.setClickable(true);
        fragment.miv_wechat.setClickable(true);
    }
}
