/*
 * Shows the user's share posts as list rows: title, month-day hour:minute time, text, up to four
 * images parsed from img, and a review status. The status decides what a tap on the row's content
 * area does. A failed post reopens BaskSingleAct for a result with its error text. A post under
 * review, approved or without status opens its url in one of two web screens. The holder,
 * including four image views looked up by hand, is built once per inflated row and reused through
 * the row tag.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.base.ListBaseAdapter;
import com.belneto.app.entity.BaskShareBean;
import com.belneto.app.ui.BaskSingleAct;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BaskRecordAdapter extends ListBaseAdapter<BaskShareBean> {
	
	private ImageLoader2 bitmapUtils;

	public BaskRecordAdapter(Context context, ArrayList<BaskShareBean> datas) {
		super(context, datas);
		bitmapUtils = new ImageLoader2(mContext, R.drawable.sec_bg);
	}

	public ImageLoader2 getBitmapUtils() {
		return bitmapUtils;
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Unlike the other adapters here, only a null convertView triggers inflation, so any
		// recycled view is assumed to carry this ViewHolder as its tag.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.listview_bask_record_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			// The four image views have no annotation, so they are found by hand once and kept in
			// the holder.
			viewHolder.imageView = new ImageView[4];
			viewHolder.imageView[0] = (ImageView) convertView.findViewById(R.id.iv_bask_record_image1);
			viewHolder.imageView[1] = (ImageView) convertView.findViewById(R.id.iv_bask_record_image2);
			viewHolder.imageView[2] = (ImageView) convertView.findViewById(R.id.iv_bask_record_image3);
			viewHolder.imageView[3] = (ImageView) convertView.findViewById(R.id.iv_bask_record_image4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final BaskShareBean bean = mDatas.get(position);
		
		// tv_reason starts hidden on each bind, and only the FAIL branch with non-empty error text
		// shows it again.
		viewHolder.tv_reason.setVisibility(View.GONE);
		viewHolder.tv_title.setText(bean.getTitle());
		String time = AppUtils2.formatTime(bean.getCreate_time(), "MM-dd HH:mm");
		viewHolder.tv_time.setText(time);
		// getContent must not be null, since trim is called on it.
		viewHolder.tv_content.setText(""+bean.getContent().trim());
		// The parsed list drives the four image views. With two entries, views 0 and 1 are shown
		// and loaded, and views 2 and 3 become INVISIBLE, keeping their space. Entries past the
		// fourth are ignored.
		List<String> images = JsonUtils.jsonToList(bean.getImg());
		for(int i = 0; i < 4; i++) {
			if(i < images.size()) {
				String url = images.get(i);
				if(!TextUtils.isEmpty(url)) {
					viewHolder.imageView[i].setTag(url);
					viewHolder.imageView[i].setVisibility(View.VISIBLE);
					bitmapUtils.display(viewHolder.imageView[i], url);
				}
			} else {
				viewHolder.imageView[i].setVisibility(View.INVISIBLE);
			}
		}
		// Status is compared case-insensitively, so "fail" and "FAIL" both select the failure
		// branch.
		String status = bean.getStatus();
		if(!TextUtils.isEmpty(status)) {
			if("FAIL".equalsIgnoreCase(status)) {
				//失败
				if(!TextUtils.isEmpty(bean.getErr_info())) {
					viewHolder.tv_reason.setVisibility(View.VISIBLE);
					viewHolder.tv_reason.setText("失败原因："+bean.getErr_info());
				}
				viewHolder.tv_status.setText("审核失败");
				// A failed post reopens BaskSingleAct for result 130 with is_modify true, pid as
				// order_id, and the error text as reason. mContext must be an Activity for the
				// cast.
				viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, BaskSingleAct.class);
						Bundle b = new Bundle();
						b.putString("order_id", bean.getPid());
						b.putBoolean("is_modify", true);
						b.putString("title", bean.getTitle());
						b.putString("reason", bean.getErr_info());
						i.putExtras(b);
						((Activity)mContext).startActivityForResult(i, 130);
					}
				});
			} else if("CHECK".equalsIgnoreCase(status)) {
				//审核中
				viewHolder.tv_status.setText("审核中");
				// Rows under review, approved rows and rows without status behave alike. When the
				// post has a url, it opens in WebX5Act if MyApplication.is_x5 is set and in WebAct
				// otherwise, with name, url and type 2 as extras. An empty url makes the tap do
				// nothing.
				viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(bean.getUrl())) {
							Intent i = new Intent();
							if(MyApplication.is_x5) {
								i.setClass(mContext, WebX5Act.class);
							} else {
								i.setClass(mContext, WebAct.class);
							}
							Bundle bundle = new Bundle();
							bundle.putString("name", "晒单分享");
							bundle.putString("url", bean.getUrl());
							bundle.putInt("type", 2);
							i.putExtras(bundle);
							mContext.startActivity(i);
						}
					}
				});
			} else if("PASS".equalsIgnoreCase(status)) {
				//成功
				viewHolder.tv_status.setText("审核通过");
				viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(bean.getUrl())) {
							Intent i = new Intent();
							if(MyApplication.is_x5) {
								i.setClass(mContext, WebX5Act.class);
							} else {
								i.setClass(mContext, WebAct.class);
							}
							Bundle bundle = new Bundle();
							bundle.putString("name", "晒单分享");
							bundle.putString("url", bean.getUrl());
							bundle.putInt("type", 2);
							i.putExtras(bundle);
							mContext.startActivity(i);
						}
					}
				});
			}
		} else {
			// With no status, the status text is cleared and the row still opens the post's page.
			viewHolder.tv_status.setText("");
			viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(bean.getUrl())) {
						Intent i = new Intent();
						if(MyApplication.is_x5) {
							i.setClass(mContext, WebX5Act.class);
						} else {
							i.setClass(mContext, WebAct.class);
						}
						Bundle bundle = new Bundle();
						bundle.putString("name", "晒单分享");
						bundle.putString("url", bean.getUrl());
						bundle.putInt("type", 2);
						i.putExtras(bundle);
						mContext.startActivity(i);
					}
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Holds one row's views. ButterKnife fills the six annotated fields in the constructor, and
	 * getRealView fills imageView after construction.
	 */
	static class ViewHolder {
		@Bind(R.id.tv_bask_record_content)
		TextView tv_content;
		@Bind(R.id.tv_bask_record_status)
		TextView tv_status;
		ImageView[] imageView;
		@Bind(R.id.rl_bask_record_content)
		RelativeLayout rl_content;
		@Bind(R.id.tv_bask_record_reason)
		TextView tv_reason;
		@Bind(R.id.tv_bask_record_title)
		TextView tv_title;
		@Bind(R.id.tv_bask_record_time)
		TextView tv_time;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
