/*
 * Lists MySeconds entries with image, name, full date-time and a status badge whose text and
 * background come from two string fields. getView reuses rows through a Holder in the view tag and
 * rewrites every child on each bind, including the badge background.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.entry.MySeconds;
import com.belneto.app.util.ImageLoader2;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;

/**
 * 我的秒杀
 * 
 */
public class MySecAdapter extends BaseAdapter {

	private ArrayList<MySeconds> mlist;
	private LayoutInflater inflater;
	private ImageLoader2 bitmapUtils;

	public MySecAdapter(Context context, ArrayList<MySeconds> list) {
		mlist = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new ImageLoader2(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public MySeconds getItem(int position) {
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
			// Passing parent with attachToRoot false builds the row's root layout parameters for
			// the ListView without adding the row to it; the adapter contract leaves adding the
			// row to the ListView.
			convertView = inflater.inflate(R.layout.listview_sec_record_item2, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_secondskill_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_secondskill_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_secondskill_item_time);
			holder.status = (TextView) convertView.findViewById(R.id.tv_secondskill_item_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		MySeconds data = mlist.get(position);

		if (holder != null && data != null) {
			String state = data.getIs_lottery();
			String status = data.getStatus();

			long time = Long.parseLong(data.getAdd_date());
			String mdate = MyUtil.LongTimetoString(time, "yyyy-MM-dd HH:mm");
			holder.name.setText(data.getLottery_name());
			holder.time.setText(mdate);
			bitmapUtils.display(holder.img, data.getImg());
			// status takes precedence over is_lottery. A status of "-1" gives the first badge
			// whatever is_lottery holds; otherwise an is_lottery of "1" gives the second badge,
			// and any other value, null included, falls to the third. For example, status "0" with
			// is_lottery "1" shows the second badge. Calling equalsIgnoreCase on the literal keeps
			// null fields from throwing.
			if ("-1".equalsIgnoreCase(status)) {
				holder.status.setText("未开奖");
				holder.status.setBackgroundResource(R.drawable.bg_seconds_kill3);
			} else if ("1".equalsIgnoreCase(state)) {
				holder.status.setText("中　奖");
				holder.status.setBackgroundResource(R.drawable.bg_seconds_kill1);
			} else {
				holder.status.setText("未中奖");
				holder.status.setBackgroundResource(R.drawable.bg_seconds_kill4);
			}

		}
		return convertView;
	}

	private static class Holder {
		ImageView img;
		TextView name;
		TextView time;
		TextView status;
	}

}
