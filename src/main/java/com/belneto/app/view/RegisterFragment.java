/*
 * Runs the phone-registration step: the user enters a phone number, requests a verification code,
 * may enter an extra code in a CodeDialog, then submits the code for verification. onAttach
 * requires the host activity to implement OnRegisterListener. onClick reads both inputs, then
 * dispatches by view id. Code requests go through ServerApi with codeCallback and the final check
 * with registerCallback, while savedToken, promoCode and promoRequested carry state between
 * requests. A FormValidator built over both fields and the next button gates the final request.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.form.validator.CodeRule2;
import com.belneto.app.form.validator.FieldRule;
import com.belneto.app.form.validator.FormValidator;
import com.belneto.app.form.validator.PhoneRule;
import com.belneto.app.dialog.CodeDialog;
import com.belneto.app.listener.OnRegisterListener;
import com.belneto.app.listener.OnSubmitListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.StringUtils;
import com.belneto.app.widget.ClearEditTextView;

@SuppressLint("ClickableViewAccessibility")
// 注册页面
public class RegisterFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, OnSubmitListener {

    CodeDialog codeDialog;
    private FormValidator validator;
    
    OnRegisterListener registerListener;

    String phone;
    String codes;
    String savedToken;
    String extraCode;
    String promoCode;
    /**
     * Records whether the latest code request came from the promt link; later dialog resubmissions
     * pass promoCode only while it is true.
     */
    boolean promoRequested = false;

    /**
     * Counts down 60 seconds in one-second ticks; cancelled in onDestroyView.
     */
    CountDownTimer countDownTimer = new RegisterCountDownTimer(this, 60000L, 1000L);
    /**
     * Both callbacks are created during construction and hold this fragment.
     */
    ApiCallback<String> codeCallback = new RegisterSendCodeCallback(this, context);
    private ApiCallback<String> registerCallback = new RegisterCallback(this, context);

    @Bind(R.id.et_register_phone)
    ClearEditTextView met_phone;
    @Bind(R.id.bt_register_codes)
    Button mbt_codes;
    @Bind(R.id.et_register_codes)
    EditText met_codes;
    @Bind(R.id.tv_register_promt2)
    TextView mtv_promt2;
    @Bind(R.id.ll_register_promt)
    LinearLayout mll_promt;
    @Bind(R.id.tv_register_promt)
    TextView mtv_promt;
    @Bind(R.id.bt_register_next)
    Button mbt_next;
    @Bind(R.id.ll_register_content)
    LinearLayout mll_content;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws if the activity does not implement OnRegisterListener; the catch
            // rethrows it as a ClassCastException carrying the activity's toString.
            registerListener = (OnRegisterListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement mbtnListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must run before setupValidator and setupListeners, which dereference the bound
        // fields.
        ButterKnife.bind(this, view);
        setupValidator();
        setupListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (met_phone != null) {
            met_phone.clear();
        }
        // Stops the countdown and notifies both callbacks through onCancelled when the views bound
        // in onCreateView are torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (registerCallback != null) {
            registerCallback.onCancelled();
        }
        if (codeCallback != null) {
            codeCallback.onCancelled();
        }
    }

    // 设置验证器
    private void setupValidator() {
        // Each FieldRule pairs an input with its rule; validate() is called before the final
        // request is sent.
        validator = new FormValidator(mbt_next).add(new FieldRule(met_phone, new PhoneRule()))
                .add(new FieldRule(met_codes, new CodeRule2())).build();

        mtv_promt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    // 设置监听器
    private void setupListeners() {
        mbt_codes.setOnClickListener(this);
        mbt_next.setOnClickListener(this);
        mtv_promt.setOnClickListener(this);
        mll_content.setOnTouchListener(this);
        // 收起手机号输入框的键盘
        AppUtils2.toggleKeyboard(false, met_phone);
    }

    @Override
    public void onClick(View v) {
        // 点击后，输入法不可见
        AppUtils2.toggleKeyboard(false, v);
        // Both inputs are re-read and trimmed on every click, before the switch, so each branch
        // and the later dialog submission in onSumbit use the latest phone.
        phone = met_phone.getText().toString().trim();
        codes = met_codes.getText().toString().trim();
        switch (v.getId()) {
        case R.id.bt_register_codes:
            // The button is greyed and made unclickable before the request so repeat taps cannot
            // send again; promoRequested is reset because this is a plain first request.
            if (!TextUtils.isEmpty(phone) && StringUtils.isMobile(phone)) {
                // 更新button颜色
                mbt_codes.setBackgroundResource(R.drawable.shape_button_gray_bg);
                // 修改不可点击
                mbt_codes.setPadding(15, 0, 15, 0);
                mbt_codes.setClickable(false);
                showDialog();
                promoRequested = false;
                // 第一次获取验证码
                ServerApi.sendVerifyCode(phone, null, null, null, null, codeCallback);
            } else {
                MainThreadToast.showToastRes(R.string.input_right_phone);
            }
            break;

        // Handles the dialog's code button. An empty dialog input only shows a toast and leaves
        // the dialog as it is.
        case R.id.bt_dialog_code:
            if (codeDialog != null) {
                String extracode = codeDialog.getInputCode();
                if (!TextUtils.isEmpty(extracode)) {
                    showDialog();
                    // 更新button颜色
                    mbt_codes.setBackgroundResource(R.drawable.shape_button_gray_bg);
                    mbt_codes.setPadding(15, 0, 15, 0);
                    mbt_codes.setClickable(false);
                    String token = codeDialog.getToken();
                    // A token replaces savedToken only when the dialog supplies a non-empty one;
                    // otherwise the earlier token is reused.
                    if (!TextUtils.isEmpty(token)) {
                        savedToken = token;
                    }
                    if(!promoRequested) {
                        ServerApi.sendVerifyCode(phone, savedToken, extracode, null, null, codeCallback);
                    }else {
                        ServerApi.sendVerifyCode(phone, savedToken, extracode, promoCode , null, codeCallback);
                    } 
                    codeDialog.cancleDismiss();
                } else {
                    MainThreadToast.showToastRes(R.string.please_enter_code);
                }
            }
            break;
        case R.id.tv_register_promt:
            // Only a promoCode equal to "1", ignoring case, sends the request; any other value
            // makes the tap do nothing.
            if (!TextUtils.isEmpty(promoCode) && "1".equalsIgnoreCase(promoCode)) {
                promoRequested  = true;
                ServerApi.sendVerifyCode(phone, null, null, promoCode, null, codeCallback);
            }
            break;
        case R.id.bt_register_next:
            // The verification request is sent only after every field rule passes.
            if(validator.validate()) {
                ServerApi.verifyPhoneCode(phone, codes, registerCallback);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 屏幕点击后自动收起键盘
        AppUtils2.toggleKeyboard(false, v);
        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false;
    }

    /**
     * Follows the same request path as the dialog button in onClick but takes the input as a
     * parameter. It uses the phone read at the last click and needs codeDialog to be set.
     */
    @Override
    public void onSumbit(String input) {
        showDialog();
        // 更新button颜色
        mbt_codes.setBackgroundResource(R.drawable.shape_button_gray_bg);
        mbt_codes.setPadding(15, 0, 15, 0);
        mbt_codes.setClickable(false);
        String token = codeDialog.getToken();
        if (!TextUtils.isEmpty(token)) {
            savedToken = token;
        }
        if(!promoRequested) {
            ServerApi.sendVerifyCode(phone, savedToken, input, null, null, codeCallback);
        }else {
            ServerApi.sendVerifyCode(phone, savedToken, input, promoCode, null, codeCallback);
        }
        codeDialog.cancleDismiss();
    }
}
