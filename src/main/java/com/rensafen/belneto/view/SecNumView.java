/*
 * Fills a section of the given activity with a list of number strings and three labels. The
 * constructor copies the array into a list for the adapter. Later displayView calls change only
 * the labels whose new text is non-empty.
 */
package com.rensafen.belneto.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.SecNumAdapter;

import java.util.ArrayList;

public class SecNumView {

	private Activity mActivity;
	private String[] mNumber;
	
	private TextView mtv_title,mtv_count,mtv_promt;
	private SecNumAdapter mAdapter;
	private ListView mListView;
	
	public SecNumView(Activity activity,String[] num) {
		mActivity = activity;
		mNumber = num;
		initView();
	}
	/*
	 *功能描述:初始化控件
	 */
	private void initView(){
		mtv_title = (TextView)mActivity.findViewById(R.id.tv_sec_num_title);
		mtv_count = (TextView)mActivity.findViewById(R.id.tv_sec_num_count);
		mtv_promt = (TextView)mActivity.findViewById(R.id.tv_sec_num_promt);
		mListView = (ListView)mActivity.findViewById(R.id.lv_sec_num_list);
		// The array is copied element by element into a new ArrayList for the adapter, and a null
		// array throws in this loop.
		ArrayList<String> list = new ArrayList<String>();
		for(String str : mNumber){
			list.add(str);
		}
		mAdapter = new SecNumAdapter(mActivity, list);
		mListView.setAdapter(mAdapter);
	}
	/**
	 * 
	 * @param title　　显示标题
	 * @param count　　　显示数量
	 * @param promt　　　显示提示
	 */
	public void displayView(String title,String count,String promt){
		// Each label changes only for a non-empty argument, so passing null or "" keeps its
		// current text.
		if(!TextUtils.isEmpty(title)){
			mtv_title.setText(title);
		}
		if(!TextUtils.isEmpty(count)){
			mtv_count.setText(count);
		}
		if(!TextUtils.isEmpty(promt)){
			mtv_promt.setText(promt);
		}
	}
	
}
