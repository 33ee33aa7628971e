/*
 * Holds one set of share content and sends it to a chosen platform through Umeng's ShareAction.
 * The content comes from setShareContent, or from the current Person through init. It must be set
 * before share, which reads the stored fields as they are. share attaches only the first
 * comma-separated image, and no image when the string is null or empty.
 */
package com.belneto.app.share;

import android.app.Activity;
import android.text.TextUtils;

import com.belneto.app.entity.Person;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：先设置分享内容，再分享到指定平台
 */
public class ShareHelper {
	private final Activity mActivity;
	private String mImg, mTitle, mContent, mUrl;

	public ShareHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 使用当前用户的分享信息作为分享内容
	 */
	public void init() {
		Person person = Person.getCurPerson();
		setShareContent(person.getShare_pic(), person.getShare_title(), person.getShare_content(), person.getShare_url());
	}

	/**
	 * @param img 分享图片地址(多张以逗号分隔时取第一张)
	 * @param title 标题
	 * @param content 内容
	 * @param url 分享链接
	 */
	public void setShareContent(String img, String title, String content, String url) {
		mImg = img;
		mTitle = title;
		mContent = content;
		mUrl = url;
	}

	public void share(SHARE_MEDIA media, UMShareListener listener) {
		ShareAction action = new ShareAction(mActivity).setPlatform(media).setCallback(listener)
				.withTitle(mTitle).withText(mContent).withTargetUrl(mUrl);
		if (!TextUtils.isEmpty(mImg)) {
			// Example: "a.jpg,b.jpg" shares only "a.jpg".
			action.withMedia(new UMImage(mActivity, mImg.split(",")[0]));
		}
		action.share();
	}
}
