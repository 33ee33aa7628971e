/*
 * Login screen with a password form and third-party sign-in through the Umeng social SDK.
 * onCreateView binds views, adds a loading view, wires a shared click listener and a touch
 * listener, registers the SSO handlers and records whether the com.sina.weibo package is
 * installed. Password login posts name and password; third-party login runs doOauthVerify and,
 * through syncLogin, posts the openId, loginType, token, nickname and avatar fields set
 * beforehand. Each request calls activity.createDlg first, and onResume shows that dialog once if
 * pendingDialog was set. onDestroy clears the inputs and removes the auth listener and SSO
 * handlers from the shared service.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.LoginActivity;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.common.HttpRequest;
import com.belneto.app.widget.ClearEditTextView;
import com.rensafen.belneto.widget.LoadingAngleView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录
 * 
 */
@SuppressLint({ "ValidFragment", "ClickableViewAccessibility" })
public class LoginFragment extends Fragment {
	// Host activity saved in onAttach; the cast requires a LoginActivity or throws
	// ClassCastException.
	LoginActivity activity;
	ClearEditTextView userInput;
	ClearEditTextView pwdInput;
	private Button loginButton;
	private Button pwdBackButton;
	ImageView qqIcon;
	ImageView sinaIcon;
	ImageView wechatIcon;
	private LinearLayout bodyLayout;
	private LoadingAngleView angleView;
	private LinearLayout angleLayout;
	boolean sinaInstalled = false;
	// Set elsewhere to show the dialog on the next resume; onResume clears it after one use.
	boolean pendingDialog = false;

	// Sign-in data that syncLogin sends; it must be filled before that call, and any null is put
	// into the request as it is.
	String openId, nickname, loginType, token, avatar;

	// Service obtained from the factory under the "com.umeng.login" descriptor, used for OAuth and
	// for SSO handler setup.
	private final UMSocialService socialService = com.umeng.socialize.controller.UMServiceFactory
			.getUMSocialService("com.umeng.login");

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (LoginActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_login, container, false);
		bindViews(v);
		setupAngleView();
		bindListeners();
		configureSina();
		configureWechat();
		isPackageInstalled("com.sina.weibo");
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A deferred dialog is created at most once per request, because the flag is reset right
		// after.
		if (pendingDialog) {
			activity.createDlg();
			pendingDialog = false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Pre-fills the user field only when it is empty: the stored mobile wins over the stored
		// name. Example: both saved gives the mobile; only a name gives the name. The password is
		// cleared in both cases.
		SharedPreferences userInfo = activity.getSharedPreferences("Users",
				Context.MODE_PRIVATE);
		String loginUserId = userInfo.getString("mobile", null);
		String loginUserName = userInfo.getString("name", null);
		String userText = userInput.getText().toString().trim();
		if (!TextUtils.isEmpty(loginUserId) && TextUtils.isEmpty(userText)) {
			userInput.setText(loginUserId);
			pwdInput.setText("");
		} else if (!TextUtils.isEmpty(loginUserName)
				&& TextUtils.isEmpty(userText)) {
			userInput.setText(loginUserName);
			pwdInput.setText("");
		}
	}

	private void bindViews(View view) {
		bodyLayout = (LinearLayout) view.findViewById(R.id.rl_login_body);
		userInput = (ClearEditTextView) view.findViewById(R.id.tv_login_user);
		pwdInput = (ClearEditTextView) view.findViewById(R.id.et_login_pwd);
		loginButton = (Button) view.findViewById(R.id.bt_login_login);
		pwdBackButton = (Button) view.findViewById(R.id.bt_login_pwd_back);
		qqIcon = (ImageView) view.findViewById(R.id.iv_login_qq);
		sinaIcon = (ImageView) view.findViewById(R.id.iv_login_sina);
		wechatIcon = (ImageView) view.findViewById(R.id.iv_login_wechat);
		angleLayout = (LinearLayout) view.findViewById(R.id.ll_login_angle);
	}

	// Builds a LoadingAngleView with a minimum size of 20 by 20, adds it to the angle layout and
	// clears focus from the user field.
	private void setupAngleView() {
		angleView = new LoadingAngleView(activity);
		angleView.setMinimumHeight(20);
		angleView.setMinimumWidth(20);
		angleView.invalidate();
		angleLayout.addView(angleView);
		userInput.clearFocus();
	}

	private void bindListeners() {
		loginButton.setOnClickListener(clickListener);
		pwdBackButton.setOnClickListener(clickListener);
		qqIcon.setOnClickListener(clickListener);
		sinaIcon.setOnClickListener(clickListener);
		wechatIcon.setOnClickListener(clickListener);
		bodyLayout.setOnTouchListener(touchListener);
	}

	// Adds a WeChat handler to the SDK with compression toasts and token refresh turned off.
	private void configureWechat() {
		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(
				activity, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxHandler.showCompressToast(false);
		wxHandler.setRefreshTokenAvailable(false);
		wxHandler.addToSocialSDK();
	}

	// Registers a QQ SSO handler with the SDK and sets a Sina SSO handler on the service config;
	// onDestroy removes the SINA handler by platform.
	private void configureSina() {
		com.umeng.socialize.sso.UMQQSsoHandler sinaHandler = new com.umeng.socialize.sso.UMQQSsoHandler(
				activity, "YOUR_SSO_APP_ID",
				"YOUR_SSO_APP_KEY");
		sinaHandler.addToSocialSDK();
		com.umeng.socialize.sso.SinaSsoHandler sinaSsoHandler = new com.umeng.socialize.sso.SinaSsoHandler();
		socialService.getConfig().setSsoHandler(sinaSsoHandler);
	}

	// Returns false for a null or empty name and for any name the package manager cannot find.
	// Only the com.sina.weibo name also updates sinaInstalled, which onCreateView relies on while
	// ignoring the return value.
	public boolean isPackageInstalled(String packagename) {
		if (packagename == null || "".equals(packagename)) {
			return false;
		}
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
			// data.
			activity.getPackageManager().getApplicationInfo(packagename,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			if ("com.sina.weibo".equalsIgnoreCase(packagename)) {
				sinaInstalled = true;
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			if ("com.sina.weibo".equalsIgnoreCase(packagename)) {
				sinaInstalled = false;
			}
			return false;
		}
	}

	private View.OnClickListener clickListener = new LoginClickListener(this);

	// Shows the dialog, then posts name and password to LOGIN_URL; LoginCallback handles the
	// reply.
	void loginWithPassword(String huserid, String hpasswd) {
		activity.createDlg();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", huserid);
		params.put("password", hpasswd);
		HttpRequest.post(ApiUrls.LOGIN_URL, params, new LoginCallback(this));
	}

	// Nests the third-party fields under sync_info, so the body is {sync_info:{synclogin_openid,
	// synclogin_type, synclogin_token, nickname, avatar}}.
	final void syncLogin() {
		activity.createDlg();
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> sync_info = new HashMap<String, Object>();
		sync_info.put("synclogin_openid", openId);
		sync_info.put("synclogin_type", loginType);
		sync_info.put("synclogin_token", token);
		sync_info.put("nickname", nickname);
		sync_info.put("avatar", avatar);
		params.put("sync_info", sync_info);
		HttpRequest.post(ApiUrls.SYNC_LOGIN_URL, params,
				new SyncLoginCallback(this));
	}

	// Single listener shared by every authorizeWith call; onDestroy unregisters it from the
	// service.
	SocializeListeners.UMAuthListener authListener = new LoginAuthListener(this);

	// Shows the dialog before starting OAuth on the given platform.
	void authorizeWith(SHARE_MEDIA platform) {
		activity.createDlg();
		socialService.doOauthVerify(activity, platform, authListener);
	}

	// Runs OAuth again with a new AuthorizeCallback bound to the platform, without showing the
	// dialog.
	void fetchUserInfo(final SHARE_MEDIA platform) {
		socialService.doOauthVerify(activity, platform, new AuthorizeCallback(this, platform));
	}
	
	private View.OnTouchListener touchListener = new LoginTouchListener(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The inputs may be null if the view was never built, hence the checks.
		if (userInput != null) {
			userInput.clear();
		}
		if (pwdInput != null) {
			pwdInput.clear();
		}
		socialService.unregisterListener(authListener);
		socialService.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
		socialService.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN);
		socialService.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
}
