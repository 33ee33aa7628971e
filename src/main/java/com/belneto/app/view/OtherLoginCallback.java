/*
 * Handles the server response to a login made with a third-party account. The fragment fields it
 * reads are filled earlier by ThirdPartyAuthListener and UserInfoAuthListener. Success brings the
 * returned Person online and finishes the activity with a slide transition. Error codes 605 and
 * 606 open OtherLoginAct with the third-party details, while other errors and network failures end
 * with a toast.
 */
package com.belneto.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.Status;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.ui.OtherLoginAct;
import com.belneto.app.util.JsonUtils;

class OtherLoginCallback extends ApiCallback<String> {

    private final LoginFragment fragment;

    OtherLoginCallback(LoginFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    //使用微信、新浪、QQ账号登录接口
    @Override
    public void onResult(HttpResponse response) {
        // The progress dialog shown in ThirdPartyAuthListener is closed before either outcome is
        // handled.
        fragment.closeDialog();//关闭登录对话框
        Status status = response.status;
        if (status.succeed) {
            Person person = JsonUtils.jsonToObject(response.data, Person.class);
            person.doOnline();//实现登录功能
            ((Activity) fragment.context).finish();
            ((Activity) fragment.context).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        } else {
            int code = status.errorCode;
            switch (code) {
                case 606:
                case 605:
                    // Codes 605 and 606 both lead to OtherLoginAct; the numeric code is passed on
                    // as a string, so the activity can tell the two cases apart.
                    Intent intent = new Intent(fragment.context, OtherLoginAct.class);
                    Bundle bundle = new Bundle();
                    // The key names differ from the field names. After the two auth listeners run,
                    // open_id holds the uid or WeChat unionid, token the access token, name the
                    // nickname and image the avatar URL.
                    bundle.putString("open_id", fragment.platform);
                    bundle.putString("type", fragment.loginType);
                    bundle.putString("token", fragment.openId);
                    bundle.putString("name", fragment.accessToken);
                    bundle.putString("image", fragment.uid);
                    bundle.putString("code", code + "");
                    intent.putExtras(bundle);
                    // The activity is started from the fragment, and the login screen stays open
                    // underneath.
                    fragment.startActivity(intent);
                    break;
                default:
                    MainThreadToast.showToastText(status.errorDesc);
                    break;
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.closeDialog();//关闭登录对话框
        MainThreadToast.showToastRes(R.string.no_network);
    }
}
