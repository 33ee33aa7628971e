/*
 * Shows one row per record in a list, reusing recycled rows. The first text joins the issue number
 * and the name, and the second shows the round number.
 */
package com.rensafen.belneto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.SecInfoBean;

import java.util.ArrayList;

/**
 * 支付成功后的夺宝记录：商品名、期数、夺宝号码
 */
public class SecInfoAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<SecInfoBean> mlist;

	public SecInfoAdapter(Context context, ArrayList<SecInfoBean> list) {
		mContext = context;
		mlist = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has the layout, so inflation runs only when there is none to
		// reuse. Passing attach as false applies the parent's layout params without adding the
		// view twice.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_sec_info_item, parent, false);
		}
		// The title is built as "(第" + nper + "期)" + name, so nper 12 with name Phone gives
		// (第12期)Phone.
		SecInfoBean bean = mlist.get(position);
		((TextView) convertView.findViewById(R.id.tv_sec_info_name)).setText("(第" + bean.nper + "期)" + bean.name);
		((TextView) convertView.findViewById(R.id.tv_sec_info_number)).setText(bean.roundnumber);
		return convertView;
	}
}
