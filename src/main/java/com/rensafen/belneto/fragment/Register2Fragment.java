/*
 * Handles the second registration step. It takes the phone number and SMS code passed as arguments
 * by the first step, reads an invite code and a password, and checks the password length. It then
 * posts everything to REGISTER_URL. While the request runs, the host LoginActivity's dialog is
 * shown. On success that activity finishes and the returned JSON, parsed as a Person, is put
 * online.
 */
package com.rensafen.belneto.fragment;

import com.belneto.app.util.AppUtils2;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.LoginActivity;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.common.RequestCallback;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.bean.Person;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ClearEditTextView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Register2Fragment extends Fragment{

	ClearEditTextView inviteCodeEdit;
	ClearEditTextView passwordEdit;
	private Button registerButton;
	private LinearLayout bodyLayout;
	LoginActivity loginActivity;
	String phoneNumber,inviteCode,password;
	private String receiveCodes;
	
	public Register2Fragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        // The cast ties this fragment to LoginActivity: any other host throws ClassCastException
        // here.
        loginActivity = (LoginActivity) activity;
        super.onAttach(activity);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_password_rsf, container, false);
		// Without arguments both values stay null. receiveCodes is then left out of the request,
		// while phoneNumber is still sent as null.
		if (getArguments() != null) {//如果手机号不为空 将手机号赋值，
			phoneNumber = getArguments().getString("phoneNumber");
			receiveCodes = getArguments().getString("receiveCodes");
		}
		inviteCodeEdit = (ClearEditTextView) view.findViewById(R.id.et_invite_code);
		passwordEdit = (ClearEditTextView) view.findViewById(R.id.et_register_pwd);
		registerButton = (Button) view.findViewById(R.id.bt_login_register);
		bodyLayout  = (LinearLayout)view.findViewById(R.id.ll_register_body);
		registerButton.setOnClickListener(clickListener);
		bodyLayout.setOnTouchListener(touchListener);
		AppUtils2.toggleKeyboard(false,inviteCodeEdit);//设置键盘收起状态
		return view;
	}

	private void submitRegister() {
		// The phone number goes under the "email" key. verify and invite_code are added only when
		// non-null. inviteCode comes from trimmed edit text, so after a click it is an empty
		// string rather than null when left blank.
		Map<String,Object> paramMap = new HashMap<String, Object>();
		paramMap.put("email", phoneNumber);
		paramMap.put("password", password);
		paramMap.put("umeng_channel", "yingyongbao");
		if (receiveCodes!=null) {
			paramMap.put("verify", receiveCodes);
		}
		if (inviteCode != null) {
			paramMap.put("invite_code", inviteCode);
		}
		HttpRequest.request(ApiUrls.REGISTER_URL, paramMap, new RequestCallback<JSONObject>() {

            @Override
            protected void onPrepare() {
                // The dialog opened in onPrepare is closed in onFinish.
                loginActivity.createDlg();
            }

            @Override
            protected void onSuccess(JSONObject obj) {
            	ToastUtil.show(R.string.register_success);
            	// The activity is finished before the response JSON is converted to a Person and
            	// doOnline is called on it.
            	loginActivity.finish();
            	JsonUtils.jsonToObject(obj.toString(), Person.class).doOnline();
            }
            
            @Override
            protected void onFailure(Throwable t) {
            	ToastUtil.show(R.string.register_error);
            }
            
            @Override
            protected void onFinish() {
            	loginActivity.closeDlg();
            }
        });
	}
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id=v.getId();
			if(id == R.id.bt_login_register){//点击 注册按钮
				// Both values are read and trimmed at click time into fields that submitRegister
				// then reads.
				inviteCode = inviteCodeEdit.getText().toString().trim();
				password = passwordEdit.getText().toString().trim();
				if(validate()){
					AppUtils2.toggleKeyboard(false,passwordEdit);
					submitRegister();
				}
			}
		}
		
		// Only the password is checked. Empty gives one toast, and a length outside 6 to 20 gives
		// another. For example, 5 characters fails and 20 passes.
		private boolean validate() {
			boolean result=true;

			if(TextUtils.isEmpty(password) ){
				ToastUtil.show(R.string.password_can_not_be_null);
				result=false;
			}else if(password.length()<6 || password.length()>20){
				ToastUtil.show(R.string.password_length_error);
				result=false;
			}
			
			return result;
		}
	};

	// 点击布局后关闭键盘
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN hides the keyboard. Returning false leaves the event unconsumed.
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				AppUtils2.toggleKeyboard(false,inviteCodeEdit);
				break;
			}
			return false;
		}
	};
	
	@Override
	public void onDestroy() {
		// Edits are released only if created, because onDestroy can run when onCreateView never did.
		if (inviteCodeEdit != null) {
			inviteCodeEdit.release();
		}
		if (passwordEdit != null) {
			passwordEdit.release();
		}
		super.onDestroy();
	}
}
