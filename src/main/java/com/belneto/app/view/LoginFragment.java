/*
 * Login screen that signs in with an account and password, or through a QQ, WeChat or Sina Weibo
 * authorization driven by ThirdPartyLogin. onAttach fetches the UMShareAPI from the host activity.
 * onCreateView binds the views and builds the validator and ThirdPartyLogin with that API. onStart
 * fills the user field from the "Users" preferences. Credential submissions from the login button,
 * the captcha dialog button or onSumbit all go through ServerApi.register with loginCallback, and
 * third-party results go to authListener. Every handled click or body touch first hides the soft
 * keyboard.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.helper.ThirdPartyLogin;
import com.belneto.app.form.validator.EmptyRule;
import com.belneto.app.form.validator.FieldRule;
import com.belneto.app.form.validator.FormValidator;
import com.belneto.app.form.validator.PasswordRule;
import com.belneto.app.dialog.CodeDialog;
import com.belneto.app.listener.OnSubmitListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.LoginAct;
import com.belneto.app.ui.RetrievePwdAct;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.widget.ClearEditTextView;

/**
 * 登陆
 */
@SuppressLint("ClickableViewAccessibility")
public class LoginFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener,OnSubmitListener{
	@Bind(R.id.bt_login_login) Button mbt_login;
	@Bind(R.id.tv_login_user) ClearEditTextView met_user;
	@Bind(R.id.et_login_pwd) ClearEditTextView met_pwd;
	@Bind(R.id.bt_login_pwd_back) Button mbt_pwd_back;
	@Bind(R.id.iv_login_sina) ImageView miv_sina;
	@Bind(R.id.iv_login_wechat) ImageView miv_wechat;
	@Bind(R.id.iv_login_qq) ImageView miv_qq;
	@Bind(R.id.rl_login_body) LinearLayout mll_body;

	
	/**
	 * Captcha dialog whose input and token are read by the bt_dialog_code branch and by onSumbit.
	 * Nothing in this class creates it.
	 */
	CodeDialog codeDialog ;
	
	/**
	 * loginType is set to "Wechat", "QQ" or "sina" when a third-party login starts. token is set
	 * to an empty string for a password login.
	 */
	String platform, source, loginType, token;
	String uid, openId, accessToken;
	
	private FormValidator loginValidator;
	private UMShareAPI shareApi;
	ThirdPartyLogin thirdPartyLogin;
	UMAuthListener authListener = new ThirdPartyAuthListener(this);
	UMAuthListener authCallback = new UserInfoAuthListener(this);
	
	ApiCallback<String> loginCallback = new LoginCallback(this,context); 
	ApiCallback<String> codeCallback = new OtherLoginCallback(this, context);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context must be a LoginAct here. The share API is fetched now because setupValidators,
		// run later in onCreateView, passes it to ThirdPartyLogin.
		shareApi = ((LoginAct) context).getShareAPI();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		ButterKnife.bind(this, view);
		
		setupValidators();
        bindListeners();
        
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The WeChat icon is disabled when its login starts and made clickable again on every
		// start. The QQ and Sina icons are not re-enabled here.
		miv_wechat.setClickable(true);
		// Mode 0 is Context.MODE_PRIVATE. A stored mobile takes precedence over a stored name.
		// Either is filled in only when the user field is empty, and the password is then cleared.
		// Example: with mobile empty and a name stored, the name is filled in.
		SharedPreferences settings = MyApplication.sContext.getSharedPreferences("Users", 0);
		String mobile = settings.getString("mobile", null);
		String account = settings.getString("name", null);
		String user = met_user.getText().toString().trim();
		// 用户输入框为空，则自动输入号码，密码清除（手机登陆）
		if(!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(user)) {
			met_user.setText(mobile);
			met_pwd.setText("");
		} else if(!TextUtils.isEmpty(account) && TextUtils.isEmpty(user)) {
			// 如果mobile为空，则用账号登陆
			met_user.setText(account);
			met_pwd.setText("");
		}
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The views may already be null here, hence the checks. Both input fields are released,
		// then both callbacks are cancelled.
		if(met_user != null)
			met_user.release();
		if(met_pwd != null)
			met_pwd.release();
		
		if(loginCallback != null)
			loginCallback.onCancelled();
		if(codeCallback != null)
			codeCallback.onCancelled();
	}
	
	private void setupValidators() {
    	AppUtils2.toggleKeyboard(false, met_user);
    	thirdPartyLogin = new ThirdPartyLogin((Activity)context).setShareApi(shareApi);
        // The validator is given mbt_login. It requires a non-empty user field and a password that
        // passes PasswordRule, and onClick sends the login only when validate returns true.
        loginValidator = new FormValidator(mbt_login)
        .add(new FieldRule(met_user, new EmptyRule())).add(new FieldRule(met_pwd, new PasswordRule())).build();
    }
    
    
	private void bindListeners() {
		mbt_login.setOnClickListener(this);
		mbt_pwd_back.setOnClickListener(this);
		miv_qq.setOnClickListener(this);
		miv_sina.setOnClickListener(this);
		miv_wechat.setOnClickListener(this);
		mll_body.setOnTouchListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Hides the soft keyboard for every click before dispatching on the view id.
		AppUtils2.toggleKeyboard(false, v);			
		switch (v.getId()) {
		case R.id.bt_dialog_code:
			if(codeDialog != null) {
				// An empty captcha only shows a toast. Otherwise the typed user, the password, the
				// dialog's token and the code are sent, and the dialog is closed.
				String cacheCode = codeDialog.getInputCode();
				if(TextUtils.isEmpty(cacheCode))
					MainThreadToast.showToastRes(R.string.please_enter_code);
				else {
					showDialog();
					String captchaToken = codeDialog.getToken();
					ServerApi.register(met_user.getText().toString().trim(), met_pwd.getText().toString().trim(), captchaToken, cacheCode, loginCallback);
					codeDialog.cancleDismiss();
				}
			}
			break;
		case R.id.bt_login_login:
			// 登录校验
			String account = met_user.getText().toString().trim();
			String pswd = met_pwd.getText().toString().trim();
			if(loginValidator.validate()) {
				// A password login sends an empty token and a null code, unlike the captcha paths.
				token = "";
				showDialog();
				ServerApi.register(account, pswd, token, null, loginCallback);	
			}
			break;
		case R.id.bt_login_pwd_back:
			// 直接跳转到，忘记密码界面
			Intent pwd = new Intent(context,RetrievePwdAct.class);
			startActivity(pwd);
			break;
		case R.id.iv_login_wechat:// 微信
			// WeChat is first checked by its package name, while QQ and Sina start without such a
			// check. Each icon is made unclickable, so a second tap cannot start another
			// authorization while one runs.
			if(AppUtils.isPackageInstalled("com.tencent.mm")) {
				loginType = "Wechat";
				miv_wechat.setClickable(false);
				thirdPartyLogin.login(SHARE_MEDIA.WEIXIN).setListener(authListener);
			} else
				MainThreadToast.showToastRes(R.string.wechat_not_installed);
			break;
		case R.id.iv_login_qq:// QQ
			loginType = "QQ";
			miv_qq.setClickable(false);
			thirdPartyLogin.login(SHARE_MEDIA.QQ).setListener(authListener);
			break;
		case R.id.iv_login_sina:// 新浪微博
			loginType = "sina";
			miv_sina.setClickable(false);
			thirdPartyLogin.login(SHARE_MEDIA.SINA).setListener(authListener);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSumbit(String captcha) {
		showDialog();
		String captchaToken = codeDialog.getToken();
		ServerApi.register(met_user.getText().toString().trim(), met_pwd.getText().toString().trim(), captchaToken, captcha, loginCallback);
		codeDialog.cancleDismiss();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils2.toggleKeyboard(false, v);	
		// Returning false leaves the event unconsumed, so the body's other touch handling still
		// runs.
		return false;
	}
	
	
}
