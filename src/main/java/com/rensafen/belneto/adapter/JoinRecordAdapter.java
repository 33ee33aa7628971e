/*
 * Lists participation records, one row per JoinRecordBean, with the winner's nickname, client IP
 * in parentheses, count, timestamp, round avatar and level badge. Rows reuse a tag-stored Holder.
 * A null entry skips binding, so a recycled row keeps its old contents.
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
import com.rensafen.belneto.bean.JoinRecordBean;
import com.rensafen.belneto.model.xUtilsImageLoader;
import com.rensafen.belneto.util.MyUtil;
import com.rensafen.belneto.widget.RoundImageView;

import java.util.ArrayList;

public class JoinRecordAdapter extends BaseAdapter {

	private ArrayList<JoinRecordBean> mlist;
	private LayoutInflater mInflater;
	private xUtilsImageLoader mBitmapUtils;
	private xUtilsImageLoader mBitmapUtils2;

	public JoinRecordAdapter(Context mContext, ArrayList<JoinRecordBean> mlist) {
		this.mlist = mlist;
		this.mInflater = LayoutInflater.from(mContext);
		// The two loaders are built with different drawable resources: one for avatars, one for
		// level badges.
		mBitmapUtils = new xUtilsImageLoader(mContext,R.drawable.head_bg);
		mBitmapUtils2 = new xUtilsImageLoader(mContext,R.drawable.v);
	}

	public int getCount() {
		return mlist.size();
	}

	public Object getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View view, ViewGroup parent) {

		Holder holder = null;

		if (view == null) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.listview_prize_record_item,
					parent, false);
			holder.tv_name = (TextView) view
					.findViewById(R.id.tv_prize_record_name);
			// The IP text is wrapped in parentheses when bound.
			holder.tv_ip = (TextView) view
					.findViewById(R.id.tv_prize_record_ip);
			holder.tv_num = (TextView) view
					.findViewById(R.id.tv_prize_record_num);
			holder.tv_time = (TextView) view
					.findViewById(R.id.tv_prize_record_time);
			holder.iv_image = (RoundImageView) view
					.findViewById(R.id.rv_prize_record_person);
			holder.iv_level = (ImageView) view
					.findViewById(R.id.iv_prize_record_level);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		JoinRecordBean datas = mlist.get(position);
		if (datas != null && holder != null) {
			holder.tv_name.setText(datas.getWin_nickname());
			holder.tv_ip.setText("(" + datas.getClientip() + ")");
			// Prepending "" makes text, so setText does not treat the count as a resource id.
			holder.tv_num.setText("" + datas.getRncount());
			String mdate = MyUtil.LongTimetoString(datas.getBuytime(),
					"yyyy-MM-dd HH:mm:ss");
			// The time is formatted down to seconds, and the item's millisecond value is appended
			// with no separator.
			holder.tv_time.setText(mdate + datas.getMillisecond());
			// The avatar view is tagged with its URL before the loader is given the same URL.
			holder.iv_image.setTag(datas.getWin_avatar());
			mBitmapUtils.display(holder.iv_image, datas.getWin_avatar());
			mBitmapUtils2.displayImage(holder.iv_level, datas.getLevel_img_a());
		}
		return view;
	}

	private static class Holder {
		TextView tv_name;
		TextView tv_ip;
		TextView tv_num;
		TextView tv_time;
		RoundImageView iv_image;
		ImageView iv_level;
	}

}
