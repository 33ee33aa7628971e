/*
 * Presents RedEvelope records as rows of info text, money and an optional month-day hour:minute
 * date. Each row's children are recycled through a Holder kept in the view tag.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.entry.RedEvelope;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;

/**
 * 红包记录
 */
public class RedRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<RedEvelope> mlist = new ArrayList<RedEvelope>();

	public RedRecordAdapter(Context context, ArrayList<RedEvelope> list) {
		mlist = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public RedEvelope getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so the row root's layout parameters are not derived from
			// the ListView.
			convertView = inflater.inflate(R.layout.listview_red_envelope_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.tv_ritem_date);
			holder.message = (TextView) convertView.findViewById(R.id.tv_ritem_message);
			holder.money = (TextView) convertView.findViewById(R.id.tv_ritem_money);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RedEvelope red = mlist.get(position);
		if (holder != null && red != null) {
			holder.message.setText(red.getInfo());
			holder.money.setText(red.getMoney());
			// The timestamp is parsed only when add_time is non-empty, since Long.parseLong throws
			// on null or an empty string; a non-numeric value still throws.
			if (!TextUtils.isEmpty(red.getAdd_time())) {
				long time = Long.parseLong(red.getAdd_time());
				String mdate = MyUtil.LongTimetoString(time, "MM-dd HH:mm");
				holder.date.setText(mdate);
			}

		}
		return convertView;
	}

	private static class Holder {
		TextView date;
		TextView message;
		TextView money;
	}

}
