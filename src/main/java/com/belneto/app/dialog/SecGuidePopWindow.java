/*
 * Shows a full-screen, two-step guide over an Activity, pairing a prize summary with two guide
 * images. show reads the two image URLs stored under guide_img1 and guide_img2, clears is_sec_show
 * and starts loading the images. The popup appears only when the first image finishes loading. The
 * sure button then swaps the first image for the second, and a second tap, like the back key,
 * dismisses the popup and releases the image loader. setView only fills text and the progress bar,
 * so it can run before or after show.
 */
package com.belneto.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.PrizeDetail;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;

@SuppressLint("InlinedApi")
public class SecGuidePopWindow extends PopupWindow{
	private TextView mtv_title,mtv_total,mtv_blance;
	ImageView mtv_promt1,mtv_promt2;
	Button mbt_sure;
	private ProgressBar mpb_bar;
	Context mContext;
	ImageLoader2 mImageLoader;
	
	@SuppressLint("InflateParams")
	public SecGuidePopWindow(Context context){
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.popupwindow_sec_guide, null);
		initView(mView);
		setListener();
		mImageLoader = new ImageLoader2(mContext,0);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup plus touch-mode focus on the root view lets the key listener below
        // receive the back key.
        setFocusable(true);
        mView.setFocusableInTouchMode(true);
        setBackgroundDrawable(null);
        mView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dismiss();
					// Both ways out of the popup release the loader: here on the back key and on
					// the second sure tap.
					mImageLoader.release();
					ret = true;
				}
				return ret;
			}
		});
	}
	
	private void initView(View parent){
		mtv_title = (TextView)parent.findViewById(R.id.tv_sec_guide_title);
		mpb_bar = (ProgressBar)parent.findViewById(R.id.pb_sec_guide_bar);
		mtv_total = (TextView)parent.findViewById(R.id.tv_sec_guide_total);
		mtv_blance = (TextView)parent.findViewById(R.id.tv_sec_guide_leave_num);
		mtv_promt1 = (ImageView)parent.findViewById(R.id.tv_sec_guide_promt1);
		mtv_promt2 = (ImageView)parent.findViewById(R.id.tv_sec_guide_promt2);
		mbt_sure = (Button)parent.findViewById(R.id.bt_sec_guide_sure);
	}
	
	private void setListener(){
		mbt_sure.setOnClickListener(onClick);
	}
	
	private View.OnClickListener onClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.bt_sec_guide_sure:
				// The first image's visibility tracks the step. While it is visible, a tap moves
				// to step two and relabels the button with the sure string; once it is hidden, a
				// tap closes the popup.
				if(mtv_promt1.getVisibility()==View.VISIBLE){
					mtv_promt1.setVisibility(View.GONE);
					mtv_promt2.setVisibility(View.VISIBLE);
					mbt_sure.setText(MyApplication.string(R.string.sure));
				}else{
					dismiss();
					mImageLoader.release();
				}
				break;
			}
		}
	};
	
	public void setView(PrizeDetail prize){
		String title = prize.name;
		mtv_title.setText(title);
		// For example, an allcount of 50 gives "总需50人次". The remaining count goes into mtv_blance
		// as a bare number.
		mtv_total.setText("总需"+String.valueOf(prize.allcount)+"人次");
		mtv_blance.setText(String.valueOf(prize.residuecount));
		// The bar is set to whatever AppUtils2.percent returns for the used and total counts.
		mpb_bar.setProgress(AppUtils2.percent(prize.usedcount, prize.allcount));
	}
	
	private DefaultBitmapLoadCallBack<ImageView> callBack = new DefaultBitmapLoadCallBack<ImageView>(){
		@Override
		public void onLoadCompleted(ImageView t, String url, Bitmap bmp,
				BitmapDisplayConfig loadedFrom, BitmapLoadFrom params) {
			super.onLoadCompleted(t, url, bmp, loadedFrom, params);
			try{
				// Showing here keeps the guide hidden until its first image is in place. Any
				// exception from showing, such as a ClassCastException from a non-Activity
				// context, is caught and printed.
				showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.START, 0,0);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	public void show(){//s1新秀指引面板第一个提示
		String s1 = MyApplication.get("guide_img1",""),s2 = MyApplication.get("guide_img2","");
		// The flag is cleared before loading starts, so it reads false even if the first image
		// never loads and the popup never appears.
		MyApplication.set("is_sec_show", false);
		// With no stored first URL, nothing is loaded, and the callback that shows the popup never
		// runs.
		if(!TextUtils.isEmpty(s1)){
			mImageLoader.display(mtv_promt1, s1,callBack);
		}
		if(!TextUtils.isEmpty(s2)){
			mImageLoader.display(mtv_promt2, s2);
		}
	}
	
}
