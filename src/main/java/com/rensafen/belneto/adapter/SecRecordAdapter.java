/*
 * Renders a list of round records, and each row switches between a finished panel and an
 * in-progress panel according to the record's status. Finished rows show the winning number, the
 * winner, the reveal time and a level image. They are labelled won or revealed by comparing the
 * winner's nickname with the current person's. Other rows show used, total and remaining counts
 * with a progress bar.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.SecRecordBean;
import com.rensafen.belneto.model.xUtilsImageLoader;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;

public class SecRecordAdapter extends BaseAdapter {

	private ArrayList<SecRecordBean> mlist;
	private Context mContext;
	private LayoutInflater mInflater;
	private xUtilsImageLoader mBitmapUtils;
	private xUtilsImageLoader mBitmapUtils2;

	public SecRecordAdapter(Context context, ArrayList<SecRecordBean> list) {
		mContext = context;
		mlist = list;
		mInflater = LayoutInflater.from(context);
		// The two loaders are created with different drawable resources: mBitmapUtils serves the
		// item photo and mBitmapUtils2 the winner's level image.
		mBitmapUtils = new xUtilsImageLoader(context, R.drawable.sec_bg);
		mBitmapUtils2 = new xUtilsImageLoader(context, R.drawable.v);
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
		if (null == convertView) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listview_sec_record_item,
					parent, false);

			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_sec_record_title);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_sec_record_img);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_sec_record_time);
			holder.tv_winner = (TextView) convertView
					.findViewById(R.id.tv_sec_record_winner);
			holder.tv_joined = (TextView) convertView
					.findViewById(R.id.tv_sec_record_num);
			holder.tv_total = (TextView) convertView
					.findViewById(R.id.tv_sec_record_total);
			holder.tv_leave = (TextView) convertView
					.findViewById(R.id.tv_sec_record_leave);
			holder.pb_bar = (ProgressBar) convertView
					.findViewById(R.id.pb_sec_record_bar);
			holder.ll_end = (LinearLayout) convertView
					.findViewById(R.id.ll_sec_record_end);
			holder.rl_ing = (RelativeLayout) convertView
					.findViewById(R.id.rl_sec_record_show);
			holder.tv_num = (TextView) convertView
					.findViewById(R.id.tv_sec_record_num2);
			holder.iv_level = (ImageView) convertView
					.findViewById(R.id.iv_sec_record_level);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_sec_record_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		SecRecordBean datas = mlist.get(position);
		if (null != datas && null != holder) {
			// Title is the round number in brackets followed by the name, e.g. nper 12 and name X
			// yield "(第12期)X".
			holder.tv_title.setText("(第" + datas.getNper() + "期)"
					+ datas.getName());
			mBitmapUtils.display(holder.iv_image, datas.getPhotos());

			String status = datas.getStatus();
			// Status is matched ignoring case. Only "END" takes the finished branch; anything
			// else, including null, takes the in-progress branch.
			if ("END".equalsIgnoreCase(status)) {
				String nickName = datas.getWin_nickname();
				String mdate = MyUtil.LongTimetoString(datas.getEtime2(),
						"MM-dd HH:mm");
				holder.tv_num.setText(datas.getWinnumber());
				holder.tv_winner.setText(nickName);
				holder.tv_time.setText("揭晓时间：" + mdate);

				mBitmapUtils2.displayImage(holder.iv_level,
						datas.getLevel_img_a());
				// Both panels are set in each branch because a recycled row may come from a record
				// in the other state.
				holder.ll_end.setVisibility(View.VISIBLE);
				holder.rl_ing.setVisibility(View.GONE);

				// Casts the adapter's context to Activity, so the adapter must be built with an
				// Activity context; the nickname match ignores case.
				Person p = Person.getCurPerson((Activity) mContext);
				if (nickName.equalsIgnoreCase(p.getNickname())) {
					holder.tv_status.setText("已中奖");
					holder.tv_status.setBackgroundResource(R.color.transparent6);
				} else {
					holder.tv_status.setText("已揭晓");
					holder.tv_status.setBackgroundResource(R.color.transparent4);
				}

			} else {
				// Any status that is neither END nor OPENING gets the still-selling label.
				if ("OPENING".equalsIgnoreCase(status)) {
					holder.tv_status.setText("开奖中");
				} else {
					holder.tv_status.setText("秒杀中");
				}
				holder.tv_status.setBackgroundResource(R.color.transparent8);
				holder.tv_joined.setText("" + datas.getUsedcount());
				holder.tv_total.setText("" + datas.getAllcount());
				holder.tv_leave.setText("" + datas.getResiduecount());
				// MyUtil.getProgress turns the used and total counts into the bar's progress
				// value.
				holder.pb_bar.setProgress(MyUtil.getProgress(
						datas.getUsedcount(), datas.getAllcount()));
				holder.rl_ing.setVisibility(View.VISIBLE);
				holder.ll_end.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	private static class Holder {
		TextView tv_title;
		ImageView iv_image;
		TextView tv_winner;
		TextView tv_time;
		TextView tv_joined;
		TextView tv_total;
		TextView tv_leave;
		ProgressBar pb_bar;
		LinearLayout ll_end;
		RelativeLayout rl_ing;
		TextView tv_num;
		ImageView iv_level;
		TextView tv_status;

	}

}
