/*
 * Shows a grid of draws, one per LatestSecBean. Each cell shows a title with its period number and
 * a photo, then a panel chosen by status: END shows the winner details, and OPENING starts an
 * AnnouncedTimerView countdown. Tapping a cell opens PrizeDetailActivity with the draw id. The
 * finish callback set through setOnFinishListener is handed to each countdown when its row binds.
 */
package com.rensafen.belneto.adapter;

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
import com.rensafen.belneto.activity.PrizeDetailActivity;
import com.rensafen.belneto.bean.LatestSecBean;
import com.rensafen.belneto.impl.OnFinishCallBack;
import com.rensafen.belneto.model.xUtilsImageLoader;
import com.rensafen.belneto.util.MyUtil;
import com.rensafen.belneto.widget.AnnouncedTimerView;

import java.util.ArrayList;

public class LatestAnnouncedAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<LatestSecBean> mlist;
	private xUtilsImageLoader mBitmapUtils;
	private xUtilsImageLoader mBitmapUtils2;
	private OnFinishCallBack monFinish;
	private Context mContext;

	public LatestAnnouncedAdapter(Context mContext, ArrayList<LatestSecBean> mlist) {
		this.mlist = mlist;
		this.mInflater = LayoutInflater.from(mContext);
		mBitmapUtils = new xUtilsImageLoader(mContext,R.drawable.sec_bg);
		mBitmapUtils2 = new xUtilsImageLoader(mContext);
		this.mContext = mContext;
	}
	/**
	 * The callback is read at bind time, so it must be set before rows bind; rows bound earlier
	 * keep the old value, which may be null.
	 */
	public void setOnFinishListener(OnFinishCallBack onFinishCallBack) {
		monFinish = onFinishCallBack;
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
			view = mInflater.inflate(R.layout.gridview_latest_announced_item,
					parent, false);
			holder.tv_title = (TextView) view
					.findViewById(R.id.tv_latest_announced_title);
			holder.iv_image = (ImageView) view
					.findViewById(R.id.iv_latest_announced_img);
			holder.tv_winner = (TextView) view
					.findViewById(R.id.tv_latest_announced_person);
			holder.tv_join = (TextView) view
					.findViewById(R.id.tv_latest_announced_m);
			holder.tv_winnerNumber = (TextView) view
					.findViewById(R.id.tv_latest_announced_number);
			holder.tv_time = (TextView) view
					.findViewById(R.id.tv_latest_announced_time);
			holder.rl_content = (RelativeLayout) view
					.findViewById(R.id.rl_latest_announced_end);
			holder.mv_timer = (AnnouncedTimerView) view
					.findViewById(R.id.mv_latest_announce_time);
			holder.rl_item = (RelativeLayout) view
					.findViewById(R.id.rl_latest_announced_item);
			holder.ll_one = (LinearLayout) view
					.findViewById(R.id.ll_latest_announced_one);
			holder.iv_level = (ImageView) view
					.findViewById(R.id.iv_latest_announced_level);
			holder.rl_ing = (RelativeLayout) view
					.findViewById(R.id.rl_latest_announced_ing);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		final LatestSecBean datas = mlist.get(position);
		if (datas != null&&holder!=null) {
			// The title puts the period in parentheses before the name, e.g. period 12 gives
			// "(第12期)" followed by the name.
			holder.tv_title.setText("(第" + datas.getNper() + "期)"
					+ datas.getName());
			mBitmapUtils.display(holder.iv_image, datas.getPhotos());
			String status = datas.getStatus();
			// The status is matched case-insensitively. Any status other than END or OPENING
			// changes no visibility, so a recycled cell keeps the panels of its previous item.
			if ("END".equalsIgnoreCase(status)) {
				mBitmapUtils2.displayImage(holder.iv_level,
						datas.getLevel_img_a());
				holder.mv_timer.setVisibility(View.GONE);
				// INVISIBLE, not GONE, keeps the countdown area's space so the cell height stays
				// the same between states.
				holder.rl_ing.setVisibility(View.INVISIBLE);
				holder.rl_content.setVisibility(View.VISIBLE);
				holder.ll_one.setVisibility(View.GONE);
				holder.tv_winner.setText(datas.getWin_nickname());
				holder.tv_join.setText(datas.getJoin_num() + "");
				holder.tv_winnerNumber.setText(datas.getWinnumber());
				String mdate = MyUtil.LongTimetoString(datas.getEtime2(),
						"MM-dd HH:mm");
				holder.tv_time.setText(mdate);
			} 
			else if("OPENING".equalsIgnoreCase(status)){
				holder.rl_ing.setVisibility(View.VISIBLE);
				holder.ll_one.setVisibility(View.VISIBLE);
				holder.mv_timer.setVisibility(View.VISIBLE);
				holder.rl_content.setVisibility(View.GONE);
				// The countdown starts from the item's real_time with a tick of 10, and the timer
				// is restarted on every bind of this cell.
				holder.mv_timer.setCountDownTimer(datas.getReal_time(), 10L);
				holder.mv_timer.setOnFinishListener(monFinish);
				holder.mv_timer.start();
			}

			// datas is final so this listener keeps the item bound now. A new listener replaces
			// the old one on each bind, so a recycled cell opens its current item.
			holder.rl_item.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							PrizeDetailActivity.class);
					// The id is set as an extra and again through a Bundle with the same key;
					// putExtras merges into the same extras, so the receiver reads one value under
					// "id".
					intent.putExtra("id", datas.getId());
					Bundle bundle = new Bundle();
					bundle.putString("id", datas.getId());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		return view;
	}

	private static class Holder {
		TextView tv_title;
		ImageView iv_image;
		TextView tv_winner;
		TextView tv_join;
		TextView tv_winnerNumber;
		TextView tv_time;
		RelativeLayout rl_content;
		RelativeLayout rl_ing;
		AnnouncedTimerView mv_timer;
		RelativeLayout rl_item;
		LinearLayout ll_one;
		ImageView iv_level;
	}

}
