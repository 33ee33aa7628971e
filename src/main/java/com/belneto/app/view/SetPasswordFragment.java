/*
 * Collects a new password and a code, then sends them in one registration request along with a
 * phone number and a received code set earlier. Those two values come from setPhoneAndCode or,
 * when the fragment has arguments, from the arguments, which replace them in onCreateView. A
 * FormValidator tied to the register button checks the password field with a PasswordRule. Only
 * when validate returns true does a click show the dialog and call ServerApi. Touching the content
 * area hides the keyboard.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.form.validator.FieldRule;
import com.belneto.app.form.validator.FormValidator;
import com.belneto.app.form.validator.PasswordRule;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.widget.ClearEditTextView;

@SuppressLint("ClickableViewAccessibility")
public class SetPasswordFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    @Bind(R.id.et_password_pwd)               ClearEditTextView met_pwd;
    @Bind(R.id.et_password_code)              ClearEditTextView met_code;
    @Bind(R.id.bt_password_register)          Button mbt_register;
    @Bind(R.id.ll_password_content)           LinearLayout mll_content;

    private String phoneNumber;//手机号码
    private String receiveCode;//验证码
    private FormValidator validator;

    public SetPasswordFragment() {}

    /**
     * Whenever the fragment has arguments, initValidator overwrites both values, with null for any
     * missing key.
     */
    public void setPhoneAndCode(String phoneNumber, String receiveCode) {
        this.phoneNumber = phoneNumber;
        this.receiveCode = receiveCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_password, container, false);
        ButterKnife.bind(this, view);

        initValidator();
        bindListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover fields that ButterKnife.bind never set.
        if (met_pwd != null) met_pwd.release();
        if (met_code != null) met_code.release();
        if (callback != null) callback.onCancelled();
    }

    private void initValidator() {
        AppUtils2.toggleKeyboard(false, met_pwd);

        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNumber");
            receiveCode = getArguments().getString("receiveCodes");
        }

        // The validator is given the register button along with the single password rule.
        validator = new FormValidator(mbt_register).add(new FieldRule(met_pwd, new PasswordRule())).build();
    }

    private void bindListeners() {
        mbt_register.setOnClickListener(this);
        mll_content.setOnTouchListener(this);
    }

    /**
     * 监听器
     */
    @Override
    public void onClick(View v) {
        AppUtils2.toggleKeyboard(false, v);
        switch (v.getId()) {
            case R.id.bt_password_register:
                // Both values are trimmed, so leading or trailing spaces never reach the request.
                String password = met_pwd.getText().toString().trim();
                String code = met_code.getText().toString().trim();
                // Only the password field has a rule, so an empty code still passes this check.
                if (validator.validate()) {
                    showDialog();
                    ServerApi.registerByEmail(phoneNumber, password, receiveCode, code, callback);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils2.toggleKeyboard(false, v);
        // Returning false leaves the touch to the view's own handling after the keyboard is
        // hidden.
        return false;
    }

    /**
     * onDestroyView cancels this one instance, shared by every request sent from this fragment.
     */
    private ApiCallback<String> callback = new SetPasswordCallback(this);
}
