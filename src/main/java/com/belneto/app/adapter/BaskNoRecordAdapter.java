/*
 * Shows WinRecordBean records as rows with an image, a period-numbered title, counts, winning
 * number and announce time, plus a single action button. Tapping the button opens BaskSingleAct
 * for a result with is_modify false. Tapping the image opens IndianaDetailsAct for the same
 * record. Each row's ViewHolder is built once and kept as the view tag, and every image loads
 * through one ImageLoader2 created with the sec_bg drawable.
 */
package com.belneto.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.base.ListBaseAdapter;
import com.belneto.app.entity.WinRecordBean;
import com.belneto.app.ui.BaskSingleAct;
import com.belneto.app.ui.IndianaDetailsAct;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;

import java.util.ArrayList;

public class BaskNoRecordAdapter extends ListBaseAdapter<WinRecordBean>{
	
	/**
	 * Shared by all rows; getBitmapUtils hands out this same instance.
	 */
	private ImageLoader2 mBitmapUtils;

	public BaskNoRecordAdapter(Context context, ArrayList<WinRecordBean> datas) {
		super(context, datas);
		mBitmapUtils = new ImageLoader2(context, R.drawable.sec_bg);
	}

	public ImageLoader2 getBitmapUtils() {
		return mBitmapUtils;
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater().inflate(R.layout.listview_bask_nrecord_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final WinRecordBean bean = mDatas.get(position);
		// The type, address and logistics views are hidden, and the status text and button text,
		// color, background and visibility are set, on every bind. A recycled row therefore looks
		// the same whatever it showed before.
		viewHolder.tv_type.setVisibility(View.GONE);
		mBitmapUtils.display(viewHolder.iv_image, bean.getPhotos());
		viewHolder.tv_status.setText("已揭晓");
		// Builds titles like "(第12期)Phone" for nper 12 and name Phone. The builder is final
		// because the button's listener reuses the same text as the "title" extra.
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("(");
		stringBuilder.append("第");
		stringBuilder.append(bean.getNper());
		stringBuilder.append("期");
		stringBuilder.append(")");
		stringBuilder.append(bean.getName());
		viewHolder.tv_title.setText(stringBuilder.toString());
		viewHolder.tv_total.setText("总需人次："+bean.getAllcount());
		viewHolder.tv_join.setText(bean.getJoin_count());
		viewHolder.tv_winnumber.setText(bean.getWinnumber());
		String formatTime = AppUtils2.formatTime(bean.getEtime(),"yyyy-MM-dd HH:mm:ss");
		viewHolder.tv_time.setText("揭晓时间："+formatTime);
		viewHolder.bt_address.setVisibility(View.GONE);
		viewHolder.bt_logistics.setVisibility(View.GONE);
		viewHolder.bt_sure.setText("我要晒单");
		viewHolder.bt_sure.setTextColor(MyApplication.sResource.getColor(R.color.white));
		viewHolder.bt_sure.setVisibility(View.VISIBLE);
		viewHolder.bt_sure.setBackgroundResource(R.drawable.shape_win_sun_bg);
		// A new listener is attached on each bind and replaces the old one, so a recycled row acts
		// on the current position's bean.
		viewHolder.bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 130 comes back through the hosting Activity's onActivityResult, and
				// order_id carries the record id. mContext must be an Activity or the cast throws
				// ClassCastException.
				Intent i = new Intent(mContext, BaskSingleAct.class);
				Bundle b = new Bundle();
				b.putString("order_id", bean.getId());
				b.putBoolean("is_modify", false);
				b.putString("title", stringBuilder.toString());
				i.putExtras(b);
				((Activity)mContext).startActivityForResult(i, 130);
			}
		});
		// Opens the detail screen with the record id under "id", using plain startActivity with no
		// result.
		viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,IndianaDetailsAct.class);
				i.putExtra("id", bean.getId());
				mContext.startActivity(i);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.tv_nobask_record_status)
		TextView tv_status;
		@Bind(R.id.tv_nobask_record_type)
		TextView tv_type;
		@Bind(R.id.iv_nobask_record_img)
		ImageView iv_image;
		@Bind(R.id.tv_nobask_record_title)
		TextView tv_title;
		@Bind(R.id.tv_nobask_record_total)
		TextView tv_total;
		@Bind(R.id.tv_nobask_record_join)
		TextView tv_join;
		@Bind(R.id.tv_nobask_record_winner)
		TextView tv_winnumber;
		@Bind(R.id.tv_nobask_record_time)
		TextView tv_time;
		@Bind(R.id.bt_nobask_record_address)
		Button bt_address;
		@Bind(R.id.bt_nobask_record_logistics)
		Button bt_logistics;
		@Bind(R.id.bt_nobask_record_return)
		Button bt_sure;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
