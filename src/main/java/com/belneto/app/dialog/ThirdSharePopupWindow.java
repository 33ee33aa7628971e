/*
 * A bottom sheet of share targets in a three-column grid, each cell a logo and a label. A caller
 * fills the url, picture, text, title and uid through a showShareInfo overload. showDialog then
 * hands them to a ShareHelper, created once and reused, and shows the sheet at the bottom of the
 * activity. A tapped cell picks its target by its logo resource, and the sheet then closes. The
 * host activity must forward onActivityResult so share results reach UMShareAPI.
 */
package com.belneto.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.share.ShareHelper;
import com.belneto.app.entity.Person;
import com.belneto.app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方分享popuWindow
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class ThirdSharePopupWindow extends PopupWindow {
	private GridView mGridView;
	private TextView mtv_cancel;
	private List<Map<String, Object>> mContents;
	private String mTitle;
	Activity mActivity;
	View mView;
	ShareHelper mShare;
	String mUrl, mPic, mContent, mUid;
	// Logos pair by index with the third_share string array, so that array must list its names in
	// this order and hold no more than five entries.
	private int[] logo = {
			R.drawable.selector_share_bt_qq, R.drawable.selector_share_bt_qzone, R.drawable.selector_share_bt_wechat_circle, R.drawable.selector_share_bt_sina, R.drawable.selector_share_bt_copy };

	@SuppressLint("NewApi")
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			// The logo resource id doubles as the key that chooses the share target, since each
			// cell stores its logo under "logo".
			int flag = (int) item.get("logo");
			switch (flag) {
			case R.drawable.selector_share_bt_wechat: // 微信
				// The QQ and WeChat targets first check that the client app is installed, and show
				// a toast instead of sharing when it is not.
				if (AppUtils.isPackageInstalled("com.tencent.mm"))
					mShare.share(SHARE_MEDIA.WEIXIN, mShareListener);
				else {
					MainThreadToast.showToastRes(R.string.wechat_not_installed);
				}
				break;
			case R.drawable.selector_share_bt_wechat_circle:// 微信圈
				if (AppUtils.isPackageInstalled("com.tencent.mm")) {
					if ("a".equalsIgnoreCase(mUid)) {// uid为"a"时分享多张图片到朋友圈
						shareMultiplePictureToTimeLine(mContent, mPic);
					} else {
						mShare.share(SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
					}
				} else {
					MainThreadToast.showToastRes(R.string.wechat_not_installed);
				}
				break;
			case R.drawable.selector_share_bt_sina: // 新浪
				mShare.share(SHARE_MEDIA.SINA, mShareListener);
				break;
			case R.drawable.selector_share_bt_qq: // QQ
				if (AppUtils.isPackageInstalled("com.tencent.mobileqq"))
					mShare.share(SHARE_MEDIA.QQ, mShareListener);
				else {
					MainThreadToast.showToastRes(R.string.qq_not_installed);
				}
				break;
			case R.drawable.selector_share_bt_qzone: // QQ空间
				if (AppUtils.isPackageInstalled("com.tencent.mobileqq"))
					mShare.share(SHARE_MEDIA.QZONE, mShareListener);
				else {
					MainThreadToast.showToastRes(R.string.qq_not_installed);
				}
				break;

			case R.drawable.selector_share_bt_copy: // 复制
				ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
				// The copied text is the content immediately followed by the url, with no
				// separator between them.
				clip.setText(mContent + mUrl);
				MainThreadToast.showToastRes(R.string.copy_success);
				break;
			default:
				break;
			}

			// The sheet closes after every tap, including taps that only showed a not-installed
			// toast.
			if (ThirdSharePopupWindow.this.isShowing()) {
				ThirdSharePopupWindow.this.dismiss();
			}

		}
	};

	// A success, an error or a cancel each closes the sheet if it is still open, but only a
	// success shows a toast.
	UMShareListener mShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			MainThreadToast.showToastRes(R.string.share_success);
			if (isShowing()) {
				dismiss();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (isShowing()) {
				dismiss();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			if (isShowing()) {
				dismiss();
			}
		}
	};

	public ThirdSharePopupWindow(Activity activity) {
		super(activity);
		this.mActivity = activity;
		LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = factory.inflate(R.layout.popupwindow_third_share, null);
		init();
		setListener();
	}

	private void init() {
		mGridView = (GridView) mView.findViewById(R.id.gv_third_share_content);
		mtv_cancel = (TextView) mView.findViewById(R.id.tv_third_share_cancel);
		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.mystyle);
		setBackgroundDrawable(new ColorDrawable(0x0000));
		mContents = new ArrayList<Map<String, Object>>();
		String[] names = MyApplication.sResource.getStringArray(R.array.third_share);
		for (int i = 0; i < names.length; i++) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("logo", logo[i]);
			map.put("name", names[i]);
			mContents.add(map);
		}

		SimpleAdapter simple = new SimpleAdapter(mActivity, mContents, R.layout.gridview_share_item, new String[] { "logo", "name" }, new int[] { R.id.iv_third_share_item, R.id.tv_third_share_item });
		mGridView.setNumColumns(3);
		mGridView.setAdapter(simple);
	}

	private void setListener() {
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of the inner layout marks where the visible panel begins inside the
				// full-width content view.
				int height = mView.findViewById(R.id.rl_third_share_layout).getTop();
				int y = (int) event.getY();
				// A finger lifted above the panel dismisses the sheet, and returning true consumes
				// every touch so none passes to views beneath.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming ACTION_MOVE keeps the grid from scrolling, while the other actions
				// still reach its item clicks.
				return MotionEvent.ACTION_MOVE == event.getAction();
			}
		});
		mtv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mGridView.setOnItemClickListener(onItemClick);
	}

	/**
	 * 隐藏dialog
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * 展示分享的类容<br>
	 * 登录时content，pic，url取自当前用户
	 */
	public void showShareInfo() {
		// When logged in, all four values come from the current user. Otherwise fixed defaults are
		// used, the title keeps any earlier value and falls back to the app name only if empty,
		// and mUid keeps whatever an earlier overload set.
		if (Person.isLogin()) {
			Person person = Person.getCurPerson();
			mUrl = person.getShare_url();
			mPic = person.getShare_pic();
			mContent = person.getShare_content();
			mTitle = person.getShare_title();
		} else {
			mUrl = "http://www.shopsite.example";
			mPic = "http://www.shopsite.example/Public/static/image/show.png";
			mContent = "好物汇，每天签到拿现金，1元钱就能获得商品，全场9.9包邮惊喜，更有超多精选折扣宝贝哦~";
			if (TextUtils.isEmpty(mTitle)) {
				mTitle = MyApplication.string(R.string.app_name);
			}
		}
		showDialog();
	}

	/**
	 * 展示分享的类容
	 */
	public void showShareInfo(String uid, String url, String pic, String content) {
		mUid = uid;
		mUrl = url;
		mPic = pic;
		mContent = content;
		// This overload always uses the app name as the title.
		mTitle = MyApplication.string(R.string.app_name);
		showDialog();
	}

	/**
	 * 展示分享的类容
	 */
	public void showShareInfo(String uid, String url, String pic, String content, String title) {
		mUid = uid;
		mUrl = url;
		mPic = pic;
		mContent = content;
		mTitle = title;
		// A null or empty title falls back to the app name.
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = MyApplication.string(R.string.app_name);
		}
		showDialog();
	}

	/**
	 * 分享返回的结果交给友盟
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Call this from the host activity's onActivityResult so results from client apps opened
		// by a share reach UMShareAPI.
		UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 展示UI
	 */
	private void showDialog() {
		// The helper is created on the first show and given the current content on every show.
		if (mShare == null) {
			mShare = new ShareHelper(mActivity);
		}
		mShare.setShareContent(mPic, mTitle, mContent, mUrl);
		// The sheet is anchored bottom-centered on the decor view and spans the full width.
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 分享多张图片到微信朋友圈
	 */
	final void shareMultiplePictureToTimeLine(String text, String picsAll) {
		// Each comma-separated entry of picsAll is matched by suffix against a comma-separated
		// list of local paths stored under "path". For example, "p1.jpg,p2.jpg" against
		// "/d/p1.jpg,/d/p2.jpg" yields two files.
		File[] mFiles = null;

		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(text))
			sb.append(text);

		String description = sb.toString();

		String pathAll =MyApplication.get("path", "");
		// With no stored paths or no pictures, the method returns without launching anything or
		// showing a toast.
		if(TextUtils.isEmpty(pathAll)||TextUtils.isEmpty(picsAll))
			return;
		
		String[] pics = picsAll.split(",");
		int length = pics.length;
		String[] paths= pathAll.split(",");
		
		// Both branches produce an array of pics.length entries, holding null wherever no stored
		// path matched.
		if (length == 1) {
			mFiles = new File[1];
			String str = comparePath(paths,pics[0]);
			if (!TextUtils.isEmpty(str))
				mFiles[0] = new File(str);
		} else {
			mFiles = new File[length];
			for (int i = 0; i < length; i++) {
				String str = comparePath(paths,pics[i]);
				if (!TextUtils.isEmpty(str))
					mFiles[i] = new File(str);
			}
		}

		Intent intent = new Intent();
		// This targets WeChat's timeline share screen directly, and if that activity is missing
		// the catch below shows the not-installed toast.
		ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setComponent(comp);
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		// The text travels in an extra named Kdescription, added only when the text is non-empty.
		if (!TextUtils.isEmpty(sb)) {
			intent.putExtra("Kdescription", description);
		}

		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		// Only matched files that exist on disk are attached, and if none remain a toast is shown
		// and nothing is launched.
		for (File f1 : mFiles) {
			if (f1 != null && f1.exists())
				imageUris.add(Uri.fromFile(f1));
		}
		if (imageUris.size() == 0) {
			MainThreadToast.showToastText("请等待图片加载完成!");
			return;
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MainThreadToast.showToastRes(R.string.wechat_not_installed);
		}
	}
	/**
	 * 在paths中查找以string结尾的路径
	 * 
	 * @return String
	 */
	private String comparePath(String[] paths,String string) {
		// Returns the first non-empty path, in stored order, that ends with string, or null when
		// none does.
		String path =null;
		for (String str : paths) {
			if(!TextUtils.isEmpty(str))
			if(str.endsWith(string)){
				path=str;
				break;
			}
		}
		return path;
	}
}
