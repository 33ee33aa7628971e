/*
 * Shows a centered popup with one share row that posts a link share to WeChat through the Umeng
 * social SDK. The constructor registers the WeChat platform and turns off the SDK's toasts.
 * showDialogWithShareInfo stores the URL, image, text and title, and opens the popup only when all
 * four are non-empty. Opening builds the WeChat share content and sets it on the controller, so a
 * later tap on the row posts that content if the WeChat package is installed, or shows a toast
 * otherwise. The host window is dimmed while open and restored by dismiss.
 */
package com.rensafen.belneto.custom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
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

import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

@SuppressLint("ViewConstructor")
public class ShareWeChatPopupWindow extends PopupWindow {
	private Activity mActivity;
	private View mView;

	private LinearLayout mll_wechat;

	/**
	 * One controller, obtained by its descriptor string, holds the media set by setShareContent
	 * and performs postShare, so both steps work on this same instance.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share.wechat");

	private String mInvaite_url = null;
	private String mInvaite_pic = null;
	private String mShare_content = null;
	private String mShare_title = null;

	/**
	 * Both callbacks are empty, so the result of a share is not acted on.
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
		}
	};

	public ShareWeChatPopupWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mActivity = context;
		mView = inflater.inflate(R.layout.popupwindow_share_wechat,
				null);
		mll_wechat = (LinearLayout) mView
				.findViewById(R.id.ll_share_wechat_click);

		// 获取屏幕宽度
		WindowManager wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		setContentView(mView);
		// Width is the screen width in pixels minus 100; height follows the content.
		setWidth(width - 100);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setAnimationStyle(R.style.mystyle);
		setBackgroundDrawable(null);

		mView.setOnTouchListener(touchListener);
		mll_wechat.setOnClickListener(this.onClick);
		// Suppresses the SDK's own toasts for this controller.
		mController.getConfig().closeToast();
		// Registers the WeChat handler during construction, before the row can be tapped and a
		// share posted.
		addWXPlatform();
		// Lets the root view take focus so the back key reaches the key listener below.
		mView.setFocusableInTouchMode(true);

		mView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean res = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					res = true;
				}
				return res;
			}
		});
	}

	// 响应触摸事件
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (isShowing()) {
				dismiss();
			}
			// Consumes every touch that reaches the root view and closes the popup; the share row
			// handles its own clicks first.
			return true;
		}
	};

	@Override
	public void dismiss() {
		super.dismiss();
		// Each close path shown here runs through this override, so the window alpha returns to
		// full.
		backgroundAlpha(1f);
	}

	/**
	 * Listener button
	 */
	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_share_wechat_click:
				// Posts only when the package is found, then closes the popup; when the package is
				// missing, the popup stays open and a toast is shown.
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
			}
		}

	};

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * 显示窗口
	 */
	private void showWindow() {
		// Share media is set just before showing, so it matches the strings from the last
		// showDialogWithShareInfo call.
		setShareContent();
		showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		backgroundAlpha(0.5f);
	}

	public void showDialogWithShareInfo(String invaite_url, String invaite_pic,
			String share_content, String shareTitle) {
		mInvaite_url = invaite_url;
		mInvaite_pic = invaite_pic;
		mShare_content = share_content;
		mShare_title = shareTitle;

		// If any of the four strings is null or empty, the popup does not open, although the
		// fields keep the new values.
		if (!TextUtils.isEmpty(mInvaite_url)
				&& !TextUtils.isEmpty(mInvaite_pic)
				&& !TextUtils.isEmpty(mShare_content)
				&& !TextUtils.isEmpty(mShare_title)) {
			showWindow();
		}
	}

	private void setShareContent() {
		LogUtils.d("Scontent:" + mShare_content + " Simg:" + mInvaite_pic
				+ " Stitle:" + mShare_title + " Surl:" + mInvaite_url);
		// The image is built from the picture string, with the activity as context, and attached
		// as the share's media.
		UMImage urlImage = new UMImage(mActivity, mInvaite_pic);
		WeiXinShareContent weixinContent = new WeiXinShareContent();// 设置微信好友分享内容
		weixinContent.setShareContent(mShare_content);// 分享内容
		weixinContent.setTitle(mShare_title);// 设置标题
		weixinContent.setTargetUrl(mInvaite_url);// 设置跳转的网址
		weixinContent.setShareMedia(urlImage);// 设置网络图片
		mController.setShareMedia(weixinContent);

	}

	private void addWXPlatform() {
		String appId = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		// Disables the handler's compression toast before adding the handler to the SDK.
		wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();
	}

	/**
	 * 检测包是否存在
	 */
	private boolean checkPackage(String pakageName) {
		boolean bool = false;

		// Null or empty names return false without a lookup; a NameNotFoundException from the
		// package manager also gives false.
		if (pakageName != null && !"".equals(pakageName)) {
			try {
				mActivity.getPackageManager().getApplicationInfo(pakageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				bool = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return bool;
	}

}
