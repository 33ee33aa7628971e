/*
 * Shows a list of Balance records as rows with each record's info, formatted time and money, and
 * tints the money with a color string carried in the record. A row view is inflated once and given
 * a ViewHolder whose fields ButterKnife fills. The holder is kept as the view's tag, so recycled
 * rows skip inflation and lookups.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.base.ListBaseAdapter;
import com.belneto.app.entity.Balance;
import com.belneto.app.util.StringUtils;

import java.util.ArrayList;

public class BalanceAdapter extends ListBaseAdapter<Balance> {

	public BalanceAdapter(Context context, ArrayList<Balance> datas) {
		super(context, datas);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row without a tag is inflated afresh rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater().inflate(R.layout.listview_balance_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Balance balance = mDatas.get(position);
		setText(viewHolder.tv_status, balance.info);
		String strTime = StringUtils.formatTime(balance.time);
		setText(viewHolder.tv_time, strTime);
		setText(viewHolder.tv_money, balance.money);
		String colorString = balance.color;
		int color = 0;
		// A malformed or missing color string makes parseColor throw, and the catch falls back to
		// the light gray resource. So "#FF0000" tints red, while "abc" gives gray.
		try {
			color = Color.parseColor(colorString);
		} catch (Exception e) {
			color = MyApplication.sResource.getColor(R.color.my_lightgray4);
		}
		// The color is set on every bind, so a recycled row never keeps the previous record's
		// tint.
		viewHolder.tv_money.setTextColor(color);

		return convertView;
	}
	
	static class ViewHolder {
		@Bind(R.id.tv_balance_status)
		TextView tv_status;
		@Bind(R.id.tv_balance_time)
		TextView tv_time;
		@Bind(R.id.tv_balance_money)
		TextView tv_money;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
