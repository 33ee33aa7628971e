/*
 * Shows invite records in a list, with one row per InviteRecordBean giving the nickname,
 * registration time and a count. Rows are reused through a tag-stored Holder, and a null entry
 * leaves the row's previous text unchanged.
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
import com.rensafen.belneto.bean.InviteRecordBean;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;

public class InviteRecordAdapter extends BaseAdapter {

	private ArrayList<InviteRecordBean> mlist;
	private LayoutInflater mInflater;

	public InviteRecordAdapter(Context mContext,
			ArrayList<InviteRecordBean> mlist) {
		this.mlist = mlist;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mlist.size();
	}

	public InviteRecordBean getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View view, ViewGroup arg2) {

		Holder holder = null;

		if (view == null) {
			holder = new Holder();
			// Inflating with a null parent means the layout root's own layout_ parameters are
			// ignored and the list supplies its defaults.
			view = mInflater.inflate(R.layout.listview_invite_item, null,
					false);
			holder.user = (TextView) view.findViewById(R.id.tv_invite_user);
			holder.time = (TextView) view.findViewById(R.id.tv_invite_time);
			holder.num = (TextView) view.findViewById(R.id.tv_invite_num);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		InviteRecordBean datas = mlist.get(position);
		if (holder != null && datas != null) {
			// The registration time is formatted as month-day hour:minute with no year.
			String mdate = MyUtil.LongTimetoString(datas.getReg_time(),
					"MM-dd HH:mm");
			holder.user.setText(datas.getNickname());
			holder.time.setText(mdate);
			// Joining with "" turns the count into text, so setText does not treat a number as a
			// string resource id.
			holder.num.setText("" + datas.getCount());
		}
		return view;
	}

	private static class Holder {
		TextView user;
		TextView time;
		TextView num;

	}

}
