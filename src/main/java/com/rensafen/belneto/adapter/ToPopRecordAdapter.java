/*
 * Shows a list of top-up records, each row giving the platform, amount, status and creation time.
 * getView maps the status code to a label and colour. It also strikes through the amount for
 * unpaid, expired and unrecognised records. The list is held by reference, so changes to it appear
 * after the caller calls notifyDataSetChanged.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.ToPopRecordBean;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;

public class ToPopRecordAdapter extends BaseAdapter {

	private ArrayList<ToPopRecordBean> mlist;
	private LayoutInflater mInflater;

	public ToPopRecordAdapter(Context context, ArrayList<ToPopRecordBean> list) {
		mlist = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listview_topop_record_item, parent, false);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_topop_record_type);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_topop_record_status);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_topop_record_money);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_topop_record_time);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ToPopRecordBean datas = mlist.get(position);
		if (null != datas && null != holder) {

			holder.tv_type.setText(datas.getTerrace());
			
			holder.tv_money.setText(datas.getMoney());
			
			// Matching ignores case; any code not listed below, including null, falls through to
			// the pending label.
			String status = datas.getStatus();
			if ("NO_PAY".equalsIgnoreCase(status)) {
				holder.tv_status.setText("未支付");
				// Paint.setFlags replaces the whole flag set rather than adding one flag, so every
				// branch sets it. The paid and cancelled branches reset it to 0, so a recycled row
				// drops the strike-through left from its previous record.
				holder.tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_status.setTextColor(Color.parseColor("#FF6599"));
			} else if ("PAY_SUCCESS".equalsIgnoreCase(status)) {
				holder.tv_status.setText("已付款");
				holder.tv_money.getPaint().setFlags(0);
				holder.tv_status.setTextColor(Color.parseColor("#6C6C6C"));

			} else if ("CANCEL".equalsIgnoreCase(status)) {
				holder.tv_status.setText("已取消");
				holder.tv_money.getPaint().setFlags(0);
				holder.tv_status.setTextColor(Color.parseColor("#6C6C6C"));
			} else if ("OVER_TIME".equalsIgnoreCase(status)) {
				holder.tv_status.setText("已过期");
				holder.tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_status.setTextColor(Color.parseColor("#FF6599"));
			} else {
				// Pending is styled like the unpaid and expired states: pink label and
				// struck-through amount.
				holder.tv_status.setText("待确认");
				holder.tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_status.setTextColor(Color.parseColor("#FF6599"));
			}
			
			// Creation time is formatted as full date and time and shown after the "时间：" prefix.
			String mdate = MyUtil.LongTimetoString(datas.getCtime(), "yyyy-MM-dd HH:mm:ss");
			holder.tv_time.setText("时间：" + mdate);

		}

		return convertView;
	}

	private static class Holder {
		TextView tv_type;
		TextView tv_status;
		TextView tv_money;
		TextView tv_time;
	}

}
