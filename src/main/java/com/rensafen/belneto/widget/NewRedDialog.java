/*
 * Shows a promotional image dialog built from a ConfigureBean. The image loads from the bean's img
 * value, and a close icon appears only once loading completes. Tapping the image sends the user to
 * a screen picked by the bean's type code, then closes the dialog. The context must be a
 * MainActivity, because sizing and several routes cast it, and any other context throws
 * ClassCastException. Losing window focus also dismisses the dialog.
 */
package com.rensafen.belneto.widget;

import com.belneto.app.util.AppUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.AccountActivity;
import com.rensafen.belneto.activity.GoodsDetailActivity;
import com.rensafen.belneto.activity.GoodsListActivity;
import com.rensafen.belneto.activity.LoginActivity;
import com.rensafen.belneto.activity.MainActivity;
import com.rensafen.belneto.activity.PrizeDetailActivity;
import com.belneto.app.ui.ShakeActivity;
import com.rensafen.belneto.activity.WebActivity;
import com.rensafen.belneto.bean.ConfigureBean;
import com.rensafen.belneto.bean.Person;
import com.belneto.app.util.ImageLoader2;

public class NewRedDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private ImageLoader2 mImageLoader;
	private ImageView miv_img,miv_exit;
	private ConfigureBean mConfigure;

	public NewRedDialog(Context context, ConfigureBean configure) {
		this(context, R.style.MyDialog,configure);
	}

	public NewRedDialog(Context context, int theme, ConfigureBean configure) {
		super(context, theme);
		mContext = context;
		mConfigure = configure;
		init();
	}

	private void init() {
		this.setContentView(R.layout.dialog_new_red);
		miv_img = (ImageView)this.findViewById(R.id.iv_new_red_img);
		miv_exit = (ImageView)this.findViewById(R.id.iv_new_red_finish);
		// INVISIBLE keeps the space of the hidden close icon, so the layout does not shift when
		// the load callback reveals it.
		miv_exit.setVisibility(View.INVISIBLE);
		mImageLoader = new ImageLoader2(mContext, 0);
		// Only the completion callback shows the close icon, so if the load never completes the
		// icon stays hidden.
		mImageLoader.display(miv_img, mConfigure.getImg(),
				new DefaultBitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView container,
							String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						super.onLoadCompleted(container, uri, bitmap, config,
								from);
						miv_exit.setVisibility(View.VISIBLE);
					}
				});
		miv_img.setOnClickListener(this);
		miv_exit.setOnClickListener(this);
		ViewGroup.LayoutParams params = miv_img.getLayoutParams();
		// The image is made square, with each side equal to MainActivity.getWidth() times 4 less
		// 20; for example, a getWidth of 150 gives sides of 580.
		int width = ((MainActivity)mContext).getWidth()*4 - 20;
		params.width = width;
		params.height = width;
		miv_img.setLayoutParams(params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			dismiss();
		}
	}

	/**
	 * Maps the type code to a destination: 0 goods detail, 1 and 5 selectSec, 2 shake screen, 3
	 * goods list keyed by the bean's url, 6 and 7 prize detail by id with 6 adding is_latest "1",
	 * 8 web page, 9 tab 5, 10 login, 11 account, 12 selectMy; codes 4 and above 12 do nothing.
	 */
	private void dealWithClick() {
		int type = mConfigure.getType();
		switch (type) {
		case 0: // 单品详情页
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			Bundle bd = new Bundle();
			bd.putString("name", mConfigure.getTitle());
			bd.putString("item_url", mConfigure.getUrl());
			// The name and item_url go in one nested bundle extra named "goods", unlike case 3,
			// which merges its bundle into the extras with putExtras.
			intent.putExtra("goods", bd);
			mContext.startActivity(intent);
			break;
		case 1://秒杀
			((MainActivity) mContext).selectSec();
			break;
		case 2://摇奖
			Intent intent1 = new Intent(mContext, ShakeActivity.class);
			mContext.startActivity(intent1);
			break;
		case 3: // 活动
			Intent in = new Intent(mContext, GoodsListActivity.class);
			Bundle bund = new Bundle();
			bund.putString("title", mConfigure.getTitle());
			bund.putString("key", mConfigure.getUrl());
			in.putExtras(bund);
			mContext.startActivity(in);
			break;
		case 5:
			((MainActivity) mContext).selectSec();
			break;
		case 6:
			Intent intent2 = new Intent(mContext,
					PrizeDetailActivity.class);
			intent2.putExtra("id", mConfigure.getId());
			intent2.putExtra("is_latest", "1");
			mContext.startActivity(intent2);
			break;
		case 7://中奖详情
			Intent intent6 = new Intent(mContext, PrizeDetailActivity.class);
			intent6.putExtra("id", mConfigure.getId());
			mContext.startActivity(intent6);
			break;
		case 8:// 内部url
			Person p = Person.getCurPerson((Activity)mContext);
			// The web page needs a logged-in person; without one, a toast asks the user to log in
			// and the login screen opens instead.
			if (p.isLogin()) {
				Intent intent4 = new Intent(mContext, WebActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("name", mConfigure.getTitle());
				// The url gets backslash-separated imei, uid and sid segments and ends with a
				// backslash; the imei segment takes AppUtils.getMacAddress().
				String mUrl = mConfigure.getUrl() + "\\imei\\"
						+ AppUtils.getMacAddress() + "\\uid\\" + p.getUid() + "\\sid\\"
						+ p.getSid() + "\\";
				bundle2.putString("url", mUrl);
				intent4.putExtras(bundle2);
				mContext.startActivity(intent4);
			} else {
				MyToast.showText(mContext, "请先登录");
				Intent intent4 = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent4);
			}
			break;
		case 9:
			((MainActivity)mContext).onTabSelected(5);
			break;
		case 10://登录
			Intent intent10 = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent10);
			break;
		case 11://修改个人信息
			Intent intent11 = new Intent(mContext, AccountActivity.class);
			mContext.startActivity(intent11);
			break;
		case 12:
			((MainActivity)mContext).selectMy();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_new_red_img:
			// Routing starts the next screen before dismiss runs, and both the image and the close
			// icon end by closing the dialog.
			dealWithClick();
			dismiss();
			break;
		case R.id.iv_new_red_finish: //关闭
			dismiss();
			break;
		default:
			break;
		}
	}

}
