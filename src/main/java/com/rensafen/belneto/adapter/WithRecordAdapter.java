/*
 * Binds withdrawal records to list rows showing a short post time, the amount and a coloured
 * status label. Rows are reused through a Holder kept as the view tag. Each record's remark is
 * stored in the label's tag, and tapping the label opens a screen that shows that remark.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.PresentFailureActivity;
import com.rensafen.belneto.bean.WithRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WithRecordAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This empty list is replaced by the constructor's list, which is held by reference.
	 */
	private ArrayList<WithRecord> mlist=new ArrayList<WithRecord>();
	private LayoutInflater mInflater;

	public WithRecordAdapter(Context context, ArrayList<WithRecord> list) {
		this.mlist = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public WithRecord getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mholder = null;
		if (convertView == null) {
			mholder = new Holder();
			// Inflated with no parent, so the row's root layout params are not taken from the
			// ListView.
			convertView = mInflater.inflate(R.layout.listview_red_envelope_item, null, false);
			mholder.date = (TextView) convertView.findViewById(R.id.tv_ritem_date);
			mholder.message = (TextView) convertView.findViewById(R.id.tv_ritem_message);
			mholder.money = (TextView) convertView.findViewById(R.id.tv_ritem_money);
			convertView.setTag(mholder);
		} else {
			mholder = (Holder) convertView.getTag();
		}
		final WithRecord red = mlist.get(position);
		if (mholder == null || red==null) {
			return convertView;
		}
		
		// posttime is a decimal string of seconds since the epoch, for example "90" becomes 90000
		// ms. Text that is not a number throws NumberFormatException.
		long time = Long.parseLong(red.getPosttime());
		Date date = new Date(time * 1000L); // 乘以1000转换成毫秒
		 // The pattern drops the year and the seconds, uses the device's default time zone, and a
		 // new formatter is built on each bind.
		 SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");  
         String mdate=sdf.format(date);
		mholder.date.setText(mdate);
		mholder.message.setText(red.getMoney());
		
		String status=red.getStatus();
		if(status.equalsIgnoreCase("0")){
			mholder.money.setText("处理中");	
			mholder.money.setTextColor(Color.parseColor("#a3a3a3"));
		}else if(status.equalsIgnoreCase("1")){
			// Only SECKILL gets its own success text; CASH and every other type share the
			// withdrawal-success text, all shown in green.
			if("SECKILL".equalsIgnoreCase(red.getType())){
				mholder.money.setText("秒杀成功");
			}else{
				if("CASH".equalsIgnoreCase(red.getType())){
					mholder.money.setText("提现成功");
				}else{
					mholder.money.setText("提现成功");
				}
			}
			mholder.money.setTextColor(Color.parseColor("#38B615"));
		}else if(status.equalsIgnoreCase("-1")){
			mholder.money.setText("失败");
			mholder.money.setTextColor(Color.RED);
		}
				
		// The listener reads the remark back from the tag, so a reused row uses the current
		// record's remark. A null or empty remark makes the tap do nothing.
		mholder.money.setTag(red.getRemark());
		mholder.money.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				if(arg0.getTag()!=null){
					String remark=arg0.getTag().toString();
					if(!TextUtils.isEmpty(remark)){
						Intent mIntent=new Intent(mContext, PresentFailureActivity.class);
						Bundle mBundle=new Bundle();
						mBundle.putString("remark", remark);
						mBundle.putString("title", "提现失败原因");
						mIntent.putExtras(mBundle);
						mContext.startActivity(mIntent);
					}
				}
			}
		});
		return convertView;
	}

	private static class Holder {
		TextView date;
		TextView message;
		TextView money;
	}
}
