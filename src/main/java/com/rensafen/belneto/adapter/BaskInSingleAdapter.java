/*
 * Binds a list of WinRecordBean records into rows of the winning-record layout, showing each
 * record as revealed with a single action button. getView inflates a row once, caches its child
 * views in a Holder stored as the view tag, then refills every field from the record at that
 * position on each call. The adapter keeps the caller's list by reference, so changes to that list
 * appear only after notifyDataSetChanged. Two click handlers capture the record: the action button
 * opens BaskUploadAct to post a new share, and the image opens IndianaDetailsAct.
 */
package com.rensafen.belneto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.BaskUploadAct;
import com.belneto.app.ui.IndianaDetailsAct;
import com.rensafen.belneto.bean.WinRecordBean;
import com.belneto.app.util.ImageLoader2;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;

public class BaskInSingleAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<WinRecordBean> mlist;
	private LayoutInflater mInflater;
	private ImageLoader2 mBitmapUtils;

	public BaskInSingleAdapter(Context context,
			ArrayList<WinRecordBean> mbasklist) {

		this.mlist = mbasklist;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mBitmapUtils=new ImageLoader2(context, R.drawable.sec_bg);
	}

	@Override
	public int getCount() {
		// The count comes straight from the shared list, so the list must be non-null before the
		// ListView asks for rows.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		// A null view means no recycled row is available, so a new row is inflated and its
		// children are looked up once; otherwise the Holder cached in the tag is reused.
		if (view == null) {
			holder = new Holder();
			// Passing the parent with attachToRoot false lets the row's root layout params resolve
			// against the list without adding the row, since the ListView attaches it itself.
			view = mInflater.inflate(R.layout.listview_winning_record_item,
					parent, false);
			holder.tv_title = (TextView) view
					.findViewById(R.id.tv_winning_record_title);
			holder.iv_image = (ImageView) view
					.findViewById(R.id.iv_winning_record_img);
			holder.bt_bask = (Button)view.findViewById(R.id.bt_winning_record_bask);
			holder.tv_total = (TextView) view
					.findViewById(R.id.tv_winning_record_total);
			holder.tv_join = (TextView) view
					.findViewById(R.id.tv_winning_record_join);
			holder.tv_time = (TextView) view
					.findViewById(R.id.tv_winning_record_time);
			holder.tv_winnumber = (TextView) view
					.findViewById(R.id.tv_winning_record_winner);
			holder.bt_address = (Button) view
					.findViewById(R.id.bt_winning_record_address);
			holder.bt_logistics = (Button) view
					.findViewById(R.id.bt_winning_record_logistics);
			holder.bt_sure = (Button) view
					.findViewById(R.id.bt_winning_record_return);
			holder.tv_status = (TextView) view
					.findViewById(R.id.tv_winning_record_status);
			holder.tv_type=(TextView) view
					.findViewById(R.id.tv_winning_record_type);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// This is final so the click listeners below can capture the record for this position.
		final WinRecordBean datas = mlist.get(position);
		if (datas != null && holder != null) {
			// Every visibility is set on each bind because a recycled row may still hold another
			// record's state; the type label and three buttons are always hidden, and only bt_sure
			// is shown.
			holder.tv_type.setVisibility(View.GONE);
			mBitmapUtils.display(holder.iv_image, datas.getPhotos());
			holder.tv_status.setText("已揭晓");
			// The title puts the period number in parentheses ahead of the name; for example, nper
			// 7 and name Phone give the period marker around 7, followed by Phone.
			holder.tv_title.setText("(第" + datas.getNper() + "期)" + datas.getName());
			holder.tv_total.setText("总需人次：" + datas.getAllcount());
			holder.tv_join.setText(datas.getJoin_count());
			holder.tv_winnumber.setText(datas.getWinnumber());
			// The reveal time (etime) is formatted by MyUtil with a full date-and-time pattern.
			String mdate = MyUtil.LongTimetoString(datas.getEtime(),
					"yyyy-MM-dd HH:mm:ss");
			holder.tv_time.setText("揭晓时间：" + mdate);
			holder.bt_bask.setVisibility(View.GONE);
			holder.bt_address.setVisibility(View.GONE);
			holder.bt_logistics.setVisibility(View.GONE);
			holder.bt_sure.setVisibility(View.VISIBLE);
			holder.bt_sure.setText("我要晒单");
			// A fresh listener is attached on each bind, replacing the one a recycled row had, so
			// a click always acts on the record now shown.
			holder.bt_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// This opens the upload screen for a new post (is_modify false), keyed by the
					// record id; the cast requires mContext to be an Activity, and the host
					// receives request code 100 in onActivityResult.
					Intent intent = new Intent(mContext, BaskUploadAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("order_id", datas.getId());
					bundle.putBoolean("is_modify", false);
					intent.putExtras(bundle);
					((Activity) mContext).startActivityForResult(intent, 100);
				}
			});
			holder.iv_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the image opens the details screen with the same record id under the
					// key id.
					Intent intent = new Intent(mContext, IndianaDetailsAct.class);
					intent.putExtra("id", datas.getId());
					mContext.startActivity(intent);
				}
			});
			
		}
		return view;
	}

	/**
	 * The Holder is static so it holds no reference to the adapter, and there is one instance per
	 * inflated row.
	 */
	private static class Holder {
		TextView tv_title, tv_time, tv_winnumber, tv_join, tv_total, tv_status, tv_type;
		ImageView iv_image;
		Button bt_logistics, bt_address, bt_sure, bt_bask;
	}

}
