/*
 * Lets a user ask for a password reset by entering their email and, when the server demands it, a
 * picture code. Tapping confirm validates the input and sends resetPasswordByEmail with
 * mHandler_ret as the callback. Some failing replies reveal the code row and load a picture and
 * verify_tokey from the reply; after that, confirm also validates and sends the typed code.
 * Tapping the picture requests a new one through mHandler, which replaces both verify_tokey and
 * the image. On success the user moves on to ModifyPwdAct.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.form.validator.CodeRule;
import com.belneto.app.form.validator.FieldRule;
import com.belneto.app.form.validator.FormValidator;
import com.belneto.app.form.validator.PhoneRule;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Status;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.widget.ClearEditTextView;

import org.json.JSONObject;

public class RetrievePwdAct extends BaseActivity {
    /*
     * 非ui
	 */
    String mUser;
    /**
     * Token that comes with each picture code. It is sent with every reset request and replaced
     * whenever a new picture arrives, so it stays paired with the image shown. It is null until a
     * reply first sets it.
     */
    String verify_tokey;
    String mImage;

    private FormValidator mValidator_phone;
    private FormValidator mValidator_code;

    /*
     * viewbutter
     */
    @Bind(R.id.ll_retrieve_body)
    LinearLayout mll_body;
    //标题
    @Bind(R.id.tv_base_top_title)
    TextView mtv_title;
    //后退键
    @Bind(R.id.bt_base_top_back)
    ImageView mbt_back;
    //邮箱
    @Bind(R.id.registered_mail)
    ClearEditTextView met_email;

    //验证码布局
    @Bind(R.id.ll_return_pwd_code)
    LinearLayout mll_code;
    //验证码
    @Bind(R.id.et_return_pwd_code)
    EditText met_code;
    //验证码图像
    @Bind(R.id.iv_return_pwd_code)
    ImageView miv_code;
    //邮箱确认
    @Bind(R.id.forget_sure)
    Button mbt_sure;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (met_email != null) {
            met_email.release();

        }

        // Both callbacks are told through onCancelled, because a request started in Click may
        // still answer after the screen is gone.
        if (mHandler != null) {
            mHandler.onCancelled();
        }
        if (mHandler_ret != null) {
            mHandler_ret.onCancelled();
        }
    }

    /*
       view
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_retrieve_password);
        ButterKnife.bind(this);
    }

    @Override
    public void setView() {
        // The code row starts hidden, and its visibility later decides which validator Click uses.
        mll_code.setVisibility(View.GONE);
        AppUtils2.toggleKeyboard(false, met_email);
        mtv_title.setText(MyApplication.string(R.string.pwd_back));
        // There are two validators over the same confirm button. The first checks only the email
        // field; the second also checks the code field and is used once the code row is shown.
        mValidator_phone = new FormValidator(mbt_sure)
                .add(new FieldRule(met_email, new PhoneRule()))
                .build();
        mValidator_code = new FormValidator(mbt_sure)
                .add(new FieldRule(met_email, new PhoneRule()))
                .add(new FieldRule(met_code, new CodeRule()))
                .build();

    }

    @Override
    public void setListener() {
        mbt_back.setOnClickListener(onClick);
        miv_code.setOnClickListener(onClick);
        mbt_sure.setOnClickListener(onClick);
        mll_body.setOnTouchListener(onTouch);

    }

    @Override
    public void Click(View v) {
        AppUtils2.toggleKeyboard(false, v);
        switch (v.getId()) {
            case R.id.bt_base_top_back:
                finish();
                break;
            case R.id.forget_sure:
                // The value is kept in mUser because mHandler_ret later passes it on to
                // ModifyPwdAct.
                mUser = met_email.getText().toString().trim();
                if (mll_code.getVisibility() == View.VISIBLE) {

                    if (mValidator_code.validate()) {
                        String code = met_code.getText().toString().trim();
                        createDlg();
                        ServerApi.resetPasswordByEmail(mUser, verify_tokey, code, mHandler_ret);
                    }
                } else {
                    if (mValidator_phone.validate()) {
                        createDlg();
                        // No code has been asked for yet, so null is sent. verify_tokey is
                        // whatever the last reply set, or null before any reply.
                        ServerApi.resetPasswordByEmail(mUser, verify_tokey, null, mHandler_ret);
                    }
                }
                break;
            case R.id.iv_return_pwd_code:
                // This blocks repeat taps until a reply arrives. It is re-enabled in onResult, in
                // setCodeImage, or in either handler's onFailure.
                miv_code.setClickable(false);
                ServerApi.getBannerList(mHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 图形验证码
     */
    ApiCallback<String> mHandler = new ApiCallback<String>(this) {
        @Override
        public void onResult(HttpResponse response1) {
            if (response1.status.succeed) {
                try {
                    // data is parsed as JSON. If parsing throws, the exception is ignored and the
                    // old token and image stay.
                    JSONObject object=new JSONObject(response1.data);
                    verify_tokey = object.optString("verify_token");
                    String image = object.optString("img");
                    setCodeImage(image);
                } catch (Exception e) {
                }
            }else {
                MainThreadToast.showToastText(response1.status.errorDesc);
            }
            miv_code.setClickable(true);

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            closeDlg();
            miv_code.setClickable(true);
        }
    };

    /**
     * 忘记密码发送邮箱
     */
    ApiCallback<String> mHandler_ret = new ApiCallback<String>(this) {
        @Override
        public void onResult(HttpResponse response1) {
            // The dialog opened in Click is closed before the reply is handled.
            closeDlg();
            if (response1.status.succeed) {
                Intent intent = new Intent(RetrievePwdAct.this, ModifyPwdAct.class);
                Bundle bundle = new Bundle();
                // ModifyPwdAct receives the trimmed field text under the key "phone".
                bundle.putString("phone", mUser);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                int errorCode = response1.status.errorCode;
                Status status = response1.status;
                // For 1200, the code row is shown with the new token and picture taken from
                // status. 1210 does the same and also shows errorDesc; any other code only shows
                // errorDesc. Once the row is visible, the next confirm goes through
                // mValidator_code.
                if (1200 == errorCode) {
                    mll_code.setVisibility(View.VISIBLE);
                    verify_tokey = status.verify_token;
                    mImage = status.img;
                    setCodeImage(mImage);

                } else if (1210 == errorCode) {
                    mll_code.setVisibility(View.VISIBLE);
                    verify_tokey = status.verify_token;
                    mImage = status.img;
                    setCodeImage(mImage);
                    MainThreadToast.showToastText(status.errorDesc);
                } else {
                    MainThreadToast.showToastText(status.errorDesc);
                }

            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // This path also closes the dialog opened in Click.
            closeDlg();
            miv_code.setClickable(true);
            MainThreadToast.showToastRes(R.string.no_network);
        }
    };

    /**
     * 设置图形验证码
     *
     * @param img base64Code
     */
    final void setCodeImage(String img) {
        // A null or empty img leaves the current picture as it is. Otherwise the base64 text is
        // decoded to a bitmap; an OutOfMemoryError while decoding is caught and printed instead of
        // ending the app.
        if (!TextUtils.isEmpty(img)) {
            try {
                Bitmap bitmap = AppUtils2.decodeBase64Bitmap(img);
                miv_code.setImageBitmap(bitmap);
                miv_code.setClickable(true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the body hides the keyboard. Returning false leaves the event
            // unconsumed, so normal touch handling goes on.
            AppUtils2.toggleKeyboard(false, v);
            return false;
        }
    };
}
