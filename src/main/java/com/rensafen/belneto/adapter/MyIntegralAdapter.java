/*
 * Shows Integral records as rows of title, formatted creation time and score. A Holder cached in
 * the view tag means each inflated row looks up its children only once.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.entry.Integral;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;

/**
 * 我的积分
 */
public class MyIntegralAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Integral> mlist;

	public MyIntegralAdapter(Context context, ArrayList<Integral> list) {
		super();
		mlist = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Integral getItem(int position) {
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
			// With a null root, the attachToRoot flag has no effect and the row's root layout
			// parameters are not derived from the ListView.
			convertView = mInflater.inflate(R.layout.listview_integral_item, null, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_aitem_title);
			holder.date = (TextView) convertView.findViewById(R.id.tv_aitem_date);
			holder.score = (TextView) convertView.findViewById(R.id.tv_aitem_score);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		Integral integral = mlist.get(position);
		if (holder != null && integral != null) {
			// create_time must be a numeric string, because Long.parseLong throws
			// NumberFormatException on null, empty or other text. For example, "1500" parses to
			// 1500 before MyUtil formats it as month-day hour:minute.
			long time = Long.parseLong(integral.getCreate_time());
			String mdate = MyUtil.LongTimetoString(time, "MM-dd HH:mm");
			holder.title.setText(integral.getTitle());
			holder.date.setText(mdate);
			holder.score.setText(integral.getTox_money());
		}

		return convertView;
	}

	private static class Holder {
		TextView title;
		TextView date;
		TextView score;
	}
}
