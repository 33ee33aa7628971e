/*
 * Binds a list of LatestSecBean records to grid cells, showing each one either as a finished draw
 * with winner details or as a draw still opening with a running countdown. getView reuses inflated
 * cells through a Holder kept in the view tag, so every visibility and timer setting is redone on
 * each bind rather than only when a cell is created. All countdowns share the one OnFinishListener
 * given to setOnFinishListener, so it must be set before cells are bound for their timers to
 * report completion. Tapping a cell opens PrizeDetailAct with the record's id.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.entity.LatestSecBean;
import com.belneto.app.listener.OnFinishListener;
import com.belneto.app.ui.PrizeDetailAct;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.AnnouncedTimerView;

import java.util.ArrayList;

public class LatestAnnouncedAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private ArrayList<LatestSecBean> mlist;
	private LayoutInflater mInflater;
	/**
	 * Built with the sec_bg drawable and used for the product photo in every cell.
	 */
	private ImageLoader2 mBitmapUtils;
	/**
	 * Built with the ic_person_grade drawable and used only for the winner's level icon in
	 * finished cells.
	 */
	private ImageLoader2 mBitmapUtils2;
	
	/**
	 * Handed to each timer started in getView; stays null until setOnFinishListener is called.
	 */
	private OnFinishListener monFinish;
	Context mContext;

	public LatestAnnouncedAdapter(Context context,
			ArrayList<LatestSecBean> list) {
		this.mlist = list;
		mInflater = LayoutInflater.from(context);
		mBitmapUtils = new ImageLoader2(context, R.drawable.sec_bg);
		mBitmapUtils2 = new ImageLoader2(context, R.drawable.ic_person_grade);
		this.mContext = context;
	}

	public ImageLoader2 getBitmapUtils1() {
		return mBitmapUtils;
	}
	
	public ImageLoader2 getBitmapUtils2() {
		return mBitmapUtils2;
	}
	
	public void setOnFinishListener(OnFinishListener monFinish) {
		this.monFinish = monFinish;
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
		// The id is the position itself, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflation and the findViewById lookups run only for a new cell; a recycled cell gets its
		// cached Holder back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.gridview_latest_announced_item, parent, false);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_latest_announced_title);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_latest_announced_img);
			holder.tv_winner = (TextView) convertView
					.findViewById(R.id.tv_latest_announced_person);
			holder.tv_join = (TextView) convertView
					.findViewById(R.id.tv_latest_announced_m);
			holder.tv_winnerNumber = (TextView) convertView
					.findViewById(R.id.tv_latest_announced_number);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_latest_announced_time);
			holder.rl_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_latest_announced_end);
			holder.mv_timer = (AnnouncedTimerView) convertView
					.findViewById(R.id.mv_latest_announce_time);
			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_latest_announced_item);
			holder.ll_one = (LinearLayout) convertView
					.findViewById(R.id.ll_latest_announced_one);
			holder.iv_level = (ImageView)convertView.findViewById(R.id.iv_latest_announced_level);
			holder.rl_ing = (RelativeLayout)convertView.findViewById(R.id.rl_latest_announced_ing);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final LatestSecBean bean = mlist.get(position);
		// A null entry leaves the cell untouched, so a recycled cell keeps the content and click
		// handler of its previous bind.
		if (bean != null && holder!=null) {
			holder.tv_title.setText(bean.getName());
			mBitmapUtils.display(holder.iv_image, bean.getPhotos());
			String status = bean.getStatus();
			
         // Stopping first matters because a recycled cell may still be counting down for the
         // record it showed before; without it a finished cell could keep ticking and fire the
         // shared listener.
         holder.mv_timer.stop();  
			// Status is compared case-insensitively; a status other than END or OPENING changes no
			// visibility, so the cell keeps the layout its previous bind left.
			if ("END".equalsIgnoreCase(status)) {
				mBitmapUtils2.display(holder.iv_level, bean.getLevel_img_a());
				holder.mv_timer.setVisibility(View.GONE);
				holder.rl_ing.setVisibility(View.INVISIBLE);
				holder.rl_content.setVisibility(View.VISIBLE);
				holder.ll_one.setVisibility(View.GONE);
				holder.tv_winner.setText(bean.getWin_nickname());
				holder.tv_join.setText(bean.getJoin_num()+"");
				holder.tv_winnerNumber.setText(bean.getWinnumber());
				// etime2 is formatted with the pattern MM-dd HH:mm, giving month and day followed
				// by a 24-hour time.
				String time = AppUtils2.formatTime(bean.getEtime2(), "MM-dd HH:mm");
				holder.tv_time.setText(time);
			} else if("OPENING".equalsIgnoreCase(status)){
				holder.rl_ing.setVisibility(View.VISIBLE);
				holder.ll_one.setVisibility(View.VISIBLE);
				holder.mv_timer.setVisibility(View.VISIBLE);
				holder.rl_content.setVisibility(View.GONE);
		        // The countdown restarts from the bean's real_time on every bind, so a cell
		        // scrolled back into view starts from that value, not from where its old timer
		        // stopped.
		        holder.mv_timer.setTime(bean.getReal_time(), 10);  
		        holder.mv_timer.setOnFinishListener(monFinish);
		        holder.mv_timer.start();  
			}
			// A new listener is made on each bind and captures this bean, so a recycled cell opens
			// the record it currently shows.
			holder.rl_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,PrizeDetailAct.class);
					intent.putExtra("id",bean.getId());
					// Both writes go into the intent's one extras map under "id", the Bundle copy
					// replacing the first with the same value.
					Bundle bundle = new Bundle();
					bundle.putString("id",bean.getId());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the views of one cell so each lookup runs once per inflated cell.
	 */
	static class Holder {
		TextView tv_title;
		ImageView iv_image;
		ImageView iv_level;
		TextView tv_winner;
		TextView tv_join;
		TextView tv_winnerNumber;
		TextView tv_time;
		RelativeLayout rl_content;
		RelativeLayout rl_ing;
		AnnouncedTimerView mv_timer;
		RelativeLayout rl_item;
		LinearLayout ll_one;
	}
}
