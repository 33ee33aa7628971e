/*
 * Renders SecDetailsBean records as rows showing nper, formatted etime2, winner nickname, uid,
 * round number, join count, avatar and level image. Two image loaders are built once per adapter,
 * each with its own drawable resource: one for the circular avatar and one for the level icon.
 * getView reuses rows through a Holder in the view tag and rewrites each field on every bind.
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
import com.rensafen.belneto.bean.SecDetailsBean;
import com.belneto.app.util.ImageLoader2;
import com.rensafen.belneto.util.MyUtil;
import com.belneto.app.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 往期揭晓适配器
 */
public class PhaseOutAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<SecDetailsBean> mlist;
	/**
	 * mBitmapUtils loads avatars and mBitmapUtils2 loads level images; each is constructed with a
	 * different drawable resource.
	 */
	private ImageLoader2 mBitmapUtils, mBitmapUtils2;

	public PhaseOutAdapter(Context context, ArrayList<SecDetailsBean> list) {
		super();
		mlist = list;
		this.mInflater = LayoutInflater.from(context);
		mBitmapUtils = new ImageLoader2(context, R.drawable.head_bg);
		mBitmapUtils2 = new ImageLoader2(context, R.drawable.v);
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
			convertView = mInflater.inflate(R.layout.listview_phase_out_item, parent, false);
			holder.tv_nper = (TextView) convertView.findViewById(R.id.tv_phase_out_nper);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_phase_out_time);
			holder.tv_winner = (TextView) convertView.findViewById(R.id.tv_phase_out_person);
			holder.tv_user_id = (TextView) convertView.findViewById(R.id.tv_phase_out_user_id1);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_phase_out_join1);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_phase_out_number);
			holder.iv_image = (CircleImageView) convertView.findViewById(R.id.iv_phase_out_person);
			holder.iv_level = (ImageView) convertView.findViewById(R.id.iv_phase_out_level);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SecDetailsBean datas = mlist.get(position);
		if (datas != null && holder != null) {
			holder.tv_nper.setText("第" + datas.getNper() + "期");
			// etime2 is formatted down to seconds with a four-digit year, a longer pattern than
			// the month-day ones used by the other lists.
			String mdate = MyUtil.LongTimetoString(datas.getEtime2(), "yyyy-MM-dd HH:mm:ss");
			holder.tv_time.setText("揭晓时间：" + mdate);
			holder.tv_winner.setText(datas.getWin_nickname());
			// Concatenating the uid with a fixed suffix yields a String, so setText shows the
			// value itself rather than treating it as a resource id.
			holder.tv_user_id.setText(datas.getUid() + "(唯一不变标识)");
			holder.tv_number.setText(datas.getRoundnumber());
			holder.tv_count.setText(datas.getJoin_count());
			// The avatar URL is stored as the view's tag just before the load, the same way the
			// comment list tags its avatars.
			holder.iv_image.setTag(datas.getWin_avatar());
			mBitmapUtils.display(holder.iv_image, datas.getWin_avatar());
			mBitmapUtils2.display(holder.iv_level, datas.getLevel_img_a());
		}
		return convertView;
	}

	private static class Holder {
		TextView tv_nper;
		TextView tv_time;
		TextView tv_winner;
		TextView tv_user_id;
		TextView tv_number;
		TextView tv_count;
		CircleImageView iv_image;
		ImageView iv_level;
	}

}
