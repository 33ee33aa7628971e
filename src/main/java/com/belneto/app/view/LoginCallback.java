/*
 * Handles the response to an account login request from LoginFragment. onStart shows the
 * fragment's progress dialog, and both result paths close it. On success the returned user is
 * brought online and the hosting activity finishes with a slide transition. Codes 1200 and 1210
 * open a captcha dialog that submits back to the fragment. Any other error, or a network failure,
 * is shown as a toast.
 */
package com.belneto.app.view;

import android.app.Activity;
import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.dialog.CodeDialog;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.Status;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.util.JsonUtils;

class LoginCallback extends ApiCallback<String> {

    private final LoginFragment fragment;

    LoginCallback(LoginFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart runs first so the base callback's own start handling happens before the
        // dialog appears.
        fragment.showDialog();
    }

    //登录接口响应
    @Override
    public void onResult(HttpResponse response) {
        fragment.closeDialog();//关闭登录对话框
        Status status = response.status;
        if (status.succeed) {
            // response.data is parsed into a Person, and doOnline is called on the result.
            Person person = JsonUtils.jsonToObject(response.data, Person.class);
            // fragment.context must be an Activity here, because it is cast before finish and
            // overridePendingTransition.
            person.doOnline();
            ((Activity) fragment.context).finish();
            ((Activity) fragment.context).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        } else {
            int code = status.errorCode;
            switch (code) {
                case 1200:
                case 1210:// 需要验证码
                    // The verify token and captcha image from the status are saved on the
                    // fragment, so a later captcha submission can use them.
                    fragment.token = status.verify_token;
                    fragment.source = status.img;
                    //弹出验证码框
                    if (fragment.codeDialog == null) {
                        // The captcha dialog is built once and kept on the fragment; later captcha
                        // errors reuse it.
                        fragment.codeDialog = new CodeDialog(fragment.context);
                        fragment.codeDialog.setOnCodeSumbitListener(fragment);//设置验证码提交监听事件
                    }
                    // The token and image are set on each captcha error, not only when the dialog
                    // is first built, so a second failure shows the new image.
                    fragment.codeDialog.setToken(fragment.token);
                    fragment.codeDialog.setCodeImage(fragment.source);
                    fragment.codeDialog.showDialog();//显示验证码框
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
        // A transport failure always shows the generic no_network message rather than any server
        // text.
        MainThreadToast.showToastRes(R.string.no_network);
    }
}
