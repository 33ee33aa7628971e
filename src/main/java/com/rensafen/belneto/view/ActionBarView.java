/*
 * Binds a title bar that already sits in the given activity's layout. The constructor finds the
 * title text and both buttons in the activity, shows the title, and then attaches one click
 * listener to both buttons. The activity's content view must already be set before this object is
 * built.
 */
package com.rensafen.belneto.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.rensafen.belneto.R;

public class ActionBarView {

	private Activity mActivity;
	private TextView mtv_title;
	private String mTitle;
	private Button mbt_back,mbt_right;
	private OnClickListener mOnClick;
	/**
	 * The same listener serves the back and right buttons, so it has to tell them apart by view
	 * id.
	 */
	public ActionBarView(Activity activity,OnClickListener back,String title) {
		mActivity = activity;
		mTitle = title;
		mOnClick = back;
		initView();
		setView();
		setListener();
	}
	/**
	 * 功能描述:初始化控件
	 */
	private void initView(){
		mtv_title = (TextView)mActivity.findViewById(R.id.tv_base_top_title);
		mbt_back = (Button)mActivity.findViewById(R.id.bt_base_top_back);
		mbt_right = (Button)mActivity.findViewById(R.id.bt_base_top_right);
	}
	/**
	 * 功能描述:设置ActionBar信息
	 */
	private void setView(){
		// A null or empty title leaves the layout's own text in place.
		if (!TextUtils.isEmpty(mTitle)) {
			mtv_title.setText(mTitle);
		}
	}
	/**
	 * 功能描述:设置ActionBar监听
	 */
	private void setListener(){
		mbt_back.setOnClickListener(mOnClick);
		mbt_right.setOnClickListener(mOnClick);
	}
	
	public void setTitle(String title){
		if (!TextUtils.isEmpty(mTitle)) {
			mtv_title.setText(title);
		}
	}
	
	/**
	 * Makes the right button visible if it was hidden or gone, then sets its text and uses the
	 * drawable resource id as its background.
	 */
	public void setRightButton(String text,int icon){
		int isVisibel = mbt_right.getVisibility();
		if(View.GONE == isVisibel||View.INVISIBLE == isVisibel){
			mbt_right.setVisibility(View.VISIBLE);
		}
		mbt_right.setText(text);
		mbt_right.setBackgroundResource(icon);
	}
	
}
