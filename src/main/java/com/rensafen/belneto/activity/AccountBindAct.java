/*
 * Shows whether the current user's QQ, Sina Weibo and WeChat accounts are linked, and lets the
 * user link one that is not. During setup, checkBindState sends the session uid and sid to the
 * check-sync endpoint, stores the three bound flags from the reply, and bindState paints each
 * row's label; a failed check reveals a refresh panel that runs the check again. Tapping an
 * unbound row sets the type field, disables that row and starts OAuth through the Umeng social
 * controller. umAuth's onComplete then fills openId and accessToken, and LoginBind posts them with
 * the session to the sync endpoint. Click must set type before login, because onComplete and
 * LoginBind both read it to pick the token key and the flag to set.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.common.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountBindAct extends BaseActivity {
	private ImageView miv_back;
	private TextView mtv_title;
	/**
	 * Shared Umeng controller: the SSO handlers are attached to it in setView, onActivityResult
	 * looks them up by request code, and onDestroy detaches them.
	 */
	private UMSocialService mController =
			 com.umeng.socialize.controller.UMServiceFactory
			.getUMSocialService("com.umeng.login");
	TextView mtv_chat, mtv_qq, mtv_sina;
	/**
	 * type is set by Click to "Wechat", "sina" or "QQ"; openId and accessToken are filled by
	 * umAuth.onComplete for the next LoginBind call.
	 */
	String openId, accessToken, type;
	/**
	 * The flags are set from the server reply and by a successful LoginBind; Click reads them to
	 * ignore taps on rows that are already bound.
	 */
	boolean is_qq_bind = false, is_sina_bind = false, is_wechat_bind = false;
	RelativeLayout mrl_wechat, mrl_qq, mrl_sina;
	LinearLayout mll_content;
	ImageView miv_animation;
	private AnimationDrawable mAnimationDrawable;
	LinearLayout mll_refresh;
	@Override
	protected void onPause() {
		// Closes the dialog that login and LoginBind open with createDlg, so a flow still pending
		// when the screen pauses does not leave it up.
		closeDlg();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The drawable is set from the resource on every resume before the cast, so img_animation
		// must be an animation drawable or the cast throws.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
        mAnimationDrawable.start();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_account_bind);
		miv_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView)findViewById(R.id.tv_base_top_title);
		mtv_chat = (TextView)findViewById(R.id.tv_wechat_bind);
		mtv_qq = (TextView)findViewById(R.id.tv_qq_bind);
		mtv_sina = (TextView)findViewById(R.id.tv_sina_bind);
		mrl_wechat = (RelativeLayout)findViewById(R.id.rl_ob_wechat);
		mrl_qq = (RelativeLayout)findViewById(R.id.rl_ob_qq);
		mrl_sina = (RelativeLayout)findViewById(R.id.rl_ob_sina);
		mll_content = (LinearLayout)findViewById(R.id.ll_other_bind_body);
		miv_animation = (ImageView)findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout)findViewById(R.id.ll_content_refresh);
	}

	@Override
	public void setView() {
		checkBindState();
		AppUtils.isPackageInstalled("com.sina.weibo");
		// The handlers must be added to the SDK before any doOauthVerify call, so that the
		// platforms can be authorized.
		addQQQZonePlatform();
		addWechatPlatform();
		mtv_title.setText(MyApplication.string(R.string.account_bind));
		mll_content.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListener() {
		miv_back.setOnClickListener(onClick);
		mrl_qq.setOnClickListener(onClick);
		mrl_sina.setOnClickListener(onClick);
		mrl_wechat.setOnClickListener(onClick);
		mll_content.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
	}
	
	/**
	 * @功能描述 : 添加QQ平台支持
	 */
	private void addQQQZonePlatform() {
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		SinaSsoHandler qZoneSsoHandler = new SinaSsoHandler();
		mController.getConfig().setSsoHandler(qZoneSsoHandler);
	}
	
	/**
	 * @功能描述 : 添加微信平台
	 */
	private void addWechatPlatform() {
		com.umeng.socialize.weixin.controller.UMWXHandler wechatHandler =
				new com.umeng.socialize.weixin.controller.UMWXHandler(this,
						"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wechatHandler.showCompressToast(false);  
		wechatHandler.setRefreshTokenAvailable(false);
		wechatHandler.addToSocialSDK();
	}
	
	/**
	 * 检查绑定状态
	 */
	private void checkBindState() {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> map_session = new HashMap<String, Object>();
		Person pson = Person.getCurPerson();
		// The request body has the shape {"session": {"uid", "sid"}}, taken from
		// Person.getCurPerson().
		map_session.put("uid", pson.getUid());
		map_session.put("sid", pson.getSid());
		map.put("session", map_session);
		HttpRequest.request(ApiUrls.CHECK_SYNC_URL, map, new ResponseCallback<String>() {

			@Override
			public void onResult(ResponseBean responseBean) {
				miv_animation.setVisibility(View.GONE);
				if (responseBean.getStatus().isSucceed()) {
					Map<String, Object> map = JsonUtils.jsonToMap(responseBean
							.getData());
					// If the data does not parse to a map, the animation is already gone but
					// neither the content nor the refresh panel is shown.
					if (map != null) {
						String qq_sync, sina_sync, wechat_sync;
						// A missing key becomes "", so only the value "1" counts as bound: qq_sync
						// "1" gives true, while "0" or an absent key gives false.
						qq_sync = map.get("qq_sync") == null ? ""
								: map.get("qq_sync").toString();
						sina_sync = map.get("sina_sync") == null ? ""
								: map.get("sina_sync").toString();
						wechat_sync = map.get("wechat_sync") == null ? ""
								: map.get("wechat_sync").toString();
						if ("1".equalsIgnoreCase(qq_sync)) {
							is_qq_bind = true;
						} else {
							is_qq_bind = false;
						}

						if ("1".equalsIgnoreCase(sina_sync)) {
							is_sina_bind = true;
						} else {
							is_sina_bind = false;
						}

						if ("1".equalsIgnoreCase(wechat_sync)) {
							is_wechat_bind = true;
						} else {
							is_wechat_bind = false;
						}
						bindState();
						mll_content.setVisibility(View.VISIBLE);
						miv_animation.setVisibility(View.GONE);
					}
					
				} else {
					// Shows the server's error text and reveals the refresh panel, whose tap calls
					// checkBindState again through Click.
					ToastUtil.show(responseBean.getStatus()
							.getErrorDesc());
					mll_refresh.setVisibility(View.VISIBLE);
					
				}
			}

			@Override
			public void onFailure(HttpException exception,
					String defaultValue) {
				// A network failure shows no toast and offers only the refresh panel.
				miv_animation.setVisibility(View.GONE);
				mll_refresh.setVisibility(View.VISIBLE);
				
			}
		});
	}
	
	/**
	 * Bound rows show tv_bind in gray, and unbound rows show tv_unbind in tab_red1.
	 */
	final void bindState() {
		if(is_qq_bind) {
			mtv_qq.setText(R.string.tv_bind);
			mtv_qq.setTextColor(Color.GRAY);
		} else {
			mtv_qq.setText(R.string.tv_unbind);
			mtv_qq.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
		}
		
		if(is_sina_bind) {
			mtv_sina.setText(R.string.tv_bind);
			mtv_sina.setTextColor(Color.GRAY);
		} else {
			mtv_sina.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
			mtv_sina.setText(R.string.tv_unbind);
		}
		
		if(is_wechat_bind) {
			mtv_chat.setText(R.string.tv_bind);
			mtv_chat.setTextColor(Color.GRAY);
		} else {
			mtv_chat.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
			mtv_chat.setText(R.string.tv_unbind);
		}
	}
	
	/**
	 * Needs openId, accessToken and type already set by umAuth.onComplete; the body is
	 * {"sync_info": {openid, type, token}, "session": {uid, sid}}.
	 */
	final void LoginBind() {
		createDlg();
		Person pson = Person.getCurPerson();
		//请求数据
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> sync_info_map = new HashMap<String, Object>();
		Map<String, Object> session_map = new HashMap<String, Object>();
		sync_info_map.put("synclogin_openid", openId);
		sync_info_map.put("synclogin_type", type);
		sync_info_map.put("synclogin_token", accessToken);
		session_map.put("uid", pson.getUid());
		session_map.put("sid", pson.getSid());
		map.put("sync_info", sync_info_map);
		map.put("session", session_map);
		HttpRequest.request(ApiUrls.SYNC_EXIST_ACCOUNT_URL,
				map, new ResponseCallback<String>() {

					@Override
					public void onResult(ResponseBean responseBean) {
						closeDlg();
						if (responseBean.getStatus().isSucceed()) {
							// Any type other than sina or QQ counts as WeChat, for example
							// "Wechat" from Click.
							if("sina".equalsIgnoreCase(type)) {
								is_sina_bind = true;
									mtv_sina.setText(R.string.tv_bind);
									mtv_sina.setTextColor(Color.GRAY);
							} else if ("QQ".equalsIgnoreCase(type)) {
								is_qq_bind = true;
								mtv_qq.setText(R.string.tv_bind);
								mtv_qq.setTextColor(Color.GRAY);
							}  else {
								is_wechat_bind = true;
								mtv_chat.setText(R.string.tv_bind);
								mtv_chat.setTextColor(Color.GRAY);
							} 
							ToastUtil.show(R.string.bind_success);
						} else {
							ToastUtil.show(responseBean.getStatus()
									.getErrorDesc());
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String defaultValue) {
						closeDlg();
						ToastUtil.show(R.string.no_network);
					}
				});
	}
	
	/**
	 * Opens the dialog and starts OAuth; the result arrives in umAuth, whose callbacks re-enable
	 * the rows and close the dialog.
	 */
	private void login(SHARE_MEDIA platform) {
		createDlg();
		mController.doOauthVerify(AccountBindAct.this,
				platform, umAuth);
	}
	
	SocializeListeners.UMAuthListener umAuth = new SocializeListeners.UMAuthListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			closeDlg();
			mrl_qq.setClickable(true);
			mrl_sina.setClickable(true);
			mrl_wechat.setClickable(true);
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			// An empty uid counts as failed authorization, and no bind request is sent.
			String uid = value.getString("uid");
			if (!TextUtils.isEmpty(uid)) {
				openId = uid;
				if(SHARE_MEDIA.WEIXIN.equals(platform)) {
					// For WeChat, the unionid value replaces uid as the openId sent to the server.
					openId = value.getString("unionid");
				}
				if("sina".equalsIgnoreCase(type)) {
					// For Sina, the token key depends on whether the Weibo client is installed:
					// access_token when it is, access_key when it is not.
					if(AppUtils.isPackageInstalled("com.sina.weibo")) {
						accessToken = value.getString("access_token");
					} else {
						accessToken = value
								.getString("access_key");
					}
				} else {
					accessToken = value
							.getString("access_token");
				}
				LoginBind();
			} else {
				ToastUtil.show(R.string.authorization_failure);
			}
			// The rows are re-enabled whatever the outcome, while LoginBind goes on asynchronously
			// behind its own dialog.
			mrl_qq.setClickable(true);
			mrl_sina.setClickable(true);
			mrl_wechat.setClickable(true);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			closeDlg();
			mrl_qq.setClickable(true);
			mrl_sina.setClickable(true);
			mrl_wechat.setClickable(true);
		}
	};

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.rl_ob_wechat:
			type = "Wechat";
			// WeChat authorization is started only when com.tencent.mm is installed; otherwise a
			// toast is shown and the row stays clickable.
			if(!is_wechat_bind) {
				if(AppUtils.isPackageInstalled("com.tencent.mm")) {
					mrl_wechat.setClickable(false);
					login(SHARE_MEDIA.WEIXIN);
				} else {
					ToastUtil.show(R.string.wechat_not_installed);
				}
			}
			break;
		case R.id.rl_ob_sina:
			type = "sina";
			if(!is_sina_bind) {
				// The row is disabled before login so that repeated taps cannot start a second
				// OAuth flow before umAuth re-enables it.
				mrl_sina.setClickable(false);
				login(SHARE_MEDIA.SINA);
			}
			break;
		case R.id.rl_ob_qq:
			type = "QQ";
			if(!is_qq_bind) {
				mrl_qq.setClickable(false);
				login(SHARE_MEDIA.QQ);
			}
			break;
		case R.id.ll_content_refresh:
			// Puts the loading state back and repeats the bind check; the content stays as it was
			// until the new reply arrives.
			miv_animation.setVisibility(View.VISIBLE);
			mll_refresh.setVisibility(View.GONE);
			checkBindState();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity's auth listener and the SSO handlers from the shared controller.
		mController.unregisterListener(umAuth);
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA); 
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN);
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理SSO授权回调
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO client returns its result through onActivityResult; it is passed to the handler
		// only when one is registered for this request code and the code is 5668.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null && requestCode == 5668) {
			if(resultCode == 0) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			} else {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			
		}
	}

}
