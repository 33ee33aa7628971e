/*
 * A centered popup that offers two WeChat share targets, a chat and the moments feed, through the
 * Umeng social service. The owning activity calls showDialogWithShareInfo, which reads the current
 * Person's share link, picture, text and title. Only when all four are present does showWindow
 * load them into the service and show the popup over a dimmed screen. A tap on either row checks
 * that the WeChat package is installed, starts the share and closes the popup, and the post
 * listener tells the activity to update once status 200 comes back. Every dismissal restores full
 * window brightness.
 */
package com.rensafen.belneto.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.MainActivity;
import com.rensafen.belneto.activity.ShakeActActivity;
import com.rensafen.belneto.bean.Person;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

@SuppressLint("ViewConstructor")
public class ShareWeChatPopupWindow extends PopupWindow {

	private View mView;
	private LinearLayout mll_wechat, mll_friend;
	private Activity mActivity;
	
	/** 邀请链接 */
	private String mInvaite_url = null;
	/** 邀请封面 */
	private String mInvaite_pic = null;
	/** 分享内容 */
	private String mShare_content = null;
	/** 邀请标题 */
	private String mShare_title  = null;
	
	/**
	 * Selects which activity type is told after a successful share: true casts mActivity to
	 * MainActivity, false to ShakeActActivity, so the activity passed in must match this flag.
	 */
	private boolean misUpdate = false;

	/**
	 * The share media set in setShareContent and the platforms added in addWXPlatform are held on
	 * this one service.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share.wechat");
	
	private SnsPostListener mSnsPostListener = new SnsPostListener() {

		@Override
		public void onStart() {
		}
		
		/** 分享成功后通知所在页面更新 */
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			// Only status 200 counts as success; other codes are ignored without feedback.
			if (stCode == 200) {
				if(misUpdate){
					((MainActivity)mActivity).updateRedShare();
				}else{
					((ShakeActActivity)mActivity).updateRedShare();
				}
			}
		}
	};

	public ShareWeChatPopupWindow(Activity context, boolean isUpdate) {
		super(context);
		misUpdate = isUpdate;
		/* ***************该段代码填充PopupWindow布局起到类似于inflate的作用************** */
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mActivity = context;
		mView = inflater.inflate(R.layout.popupwindow_share_wechat, null);
		mll_wechat = (LinearLayout) mView
				.findViewById(R.id.ll_share_wechat_click);
		mll_friend = (LinearLayout) mView
				.findViewById(R.id.ll_share_friend_click);
		// The popup is the display width less 100 pixels, so a 1080 wide display gives 980.
		int width = ((WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		this.setContentView(mView);
		this.setWidth(width - 100);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable so the back key reaches the content view's key listener below.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mystyle);
		this.setBackgroundDrawable(null);
		mView.setOnTouchListener(touchListener);
		mll_wechat.setOnClickListener(onClick);
		mll_friend.setOnClickListener(onClick);
		// Turns off the service's own toast messages.
		mController.getConfig().closeToast();
		addWXPlatform();

		// 使View能响应返回键
		mView.setFocusableInTouchMode(true);
		mView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b;
				switch (keyCode) {
				// Back consumes the event and closes the popup; other keys are not consumed.
				case KeyEvent.KEYCODE_BACK:
					dismiss();
					b = true;
					break;
				default:
					b = false;
					break;
				}
				return b;
			}
		});
	}

	private OnTouchListener touchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// A touch on the content that neither row consumes closes the popup, and returning
			// true swallows it.
			if (isShowing()) {
				dismiss();
			}
			return true;
		}
	};

	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_share_wechat_click:
				// The install check comes first so no share is started without the WeChat app.
				if (checkPackage("com.tencent.mm")) {
					mController.postShare(mActivity, SHARE_MEDIA.WEIXIN,
							mSnsPostListener);
					if (isShowing()) {
						dismiss();
					}
				} else {
					MyToast.showText(mActivity, "未安装微信客户端");
				}
				break;
			case R.id.ll_share_friend_click:
				if (checkPackage("com.tencent.mm")) {
					// The moments row shares through directShare, while the chat row uses
					// postShare.
					mController.directShare(mActivity,
							SHARE_MEDIA.WEIXIN_CIRCLE, mSnsPostListener);
					if (isShowing()) {
						dismiss();
					}
				} else {
					MyToast.showText(mActivity, "未安装微信客户端");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void dismiss() {
		super.dismiss(); // 关闭PopupWindow
		// Restores the brightness lowered by showWindow, whichever path closes the popup.
		backgroundAlpha(1f);
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		// Changes to the attribute object take effect only after they are set back on the window.
		mActivity.getWindow().setAttributes(lp); // 必须重新设置属性才能生效
	}

	private void showWindow() {
		// Content is loaded before showing, so both targets use the fields just read from Person.
		setShareContent();// 设置分享内容
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		backgroundAlpha(0.5f);
	}
	
	public void showDialogWithShareInfo(){
		Person p = Person.getCurPerson(mActivity);
		mInvaite_url = p.getRed_url();
		mInvaite_pic = p.getRed_pic();
		mShare_content = p.getRed_content();
		mShare_title = p.getRed_title();

		// If any field is null or empty, the popup is not shown and nothing is reported.
		if(!TextUtils.isEmpty(mInvaite_url)
				&& !TextUtils.isEmpty(mInvaite_pic)
				&& !TextUtils.isEmpty(mShare_content)
				&& !TextUtils.isEmpty(mShare_title)){
			showWindow();
		}
	}

	private void setShareContent() {
		// One image built from the picture string is shared by both content objects.
		UMImage urlImage = new UMImage(mActivity, mInvaite_pic);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(mShare_content);
		weixinContent.setTitle(mShare_title);
		weixinContent.setTargetUrl(mInvaite_url);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(mShare_title);
		circleMedia.setShareContent(mShare_content);
		circleMedia.setTargetUrl(mInvaite_url);
		circleMedia.setShareMedia(urlImage);
		// Both the chat and the moments content are set on the same controller.
		mController.setShareMedia(circleMedia);
	}

	// 添加微信平台分享
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		UMWXHandler wxHandler = new UMWXHandler(mActivity,
			"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity,
			"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		// The second handler targets moments through setToCircle; both handlers are registered
		// with the service.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.showCompressToast(false);
		wxCircleHandler.addToSocialSDK();
	}

	private boolean checkPackage(String str_pkgName) {
		boolean b;
		if (str_pkgName == null || "".equals(str_pkgName)) {
			b = false;
		} else {
			try {
				// The lookup throws NameNotFoundException when the package is unknown, and that
				// maps to false.
				mActivity.getPackageManager().getApplicationInfo(str_pkgName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				b = true;
			} catch (NameNotFoundException e) {
				b = false;
			}
		}
		return b;
	}

}
