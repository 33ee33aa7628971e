/*
 * Shows chat messages in a list, putting a message on one of two sides by its type. getView
 * inflates a row once and caches its views in a ViewHolder in the tag. Each call then picks the
 * side to show, sets its text and loads the avatar through a loader built with its own drawable
 * resource. The time view is hidden in every case.
 */
package com.belneto.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.entity.ChatMessage;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.CircleImageView;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
	
	private ArrayList<ChatMessage> mlist;
	private Context mContext;
	private ImageLoader2 mBitmapUtils;

	public ContactListAdapter(Context context, ArrayList<ChatMessage> list) {
		this.mlist = list;
		this.mContext = context;
		// Created once per adapter and shared by all rows for both avatar views.
		mBitmapUtils = new ImageLoader2(this.mContext, R.drawable.head_bg22);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		// Returns null when the list itself is null instead of indexing into it.
		return mlist != null ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_contact_item, parent, false);
			holder.mtv_time = (TextView) convertView.findViewById(R.id.tv_contact_time);
			holder.mll_from = (LinearLayout) convertView.findViewById(R.id.ll_contact_from);
			holder.mtv_content1 = (TextView) convertView.findViewById(R.id.tv_contact_content1);
			holder.miv_head1 = (CircleImageView) convertView.findViewById(R.id.iv_contact_head_img1);
			holder.mrl_to = (RelativeLayout) convertView.findViewById(R.id.rl_contact_to);
			holder.mtv_content2 = (TextView) convertView.findViewById(R.id.tv_contact_content2);
			holder.miv_head2 = (CircleImageView) convertView.findViewById(R.id.iv_contact_head_img2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ChatMessage msg = mlist.get(position);
		// A null message leaves the recycled row's previous content as it was and returns it
		// unchanged.
		if (msg == null || holder == null) {
			return convertView;
		}
		
		String type = msg.type;
		// Both avatar views get the message's avatar as their tag, whichever side ends up visible.
		holder.miv_head2.setTag(msg.avatar);
		holder.miv_head1.setTag(msg.avatar);
		// "user" messages use the to side (content2, head2). "service" messages use the from side
		// (content1, head1). Type matching ignores case, so "User" and "USER" also land here.
		if ("user".equalsIgnoreCase(type)) {
			holder.mtv_time.setVisibility(View.GONE);
			holder.mll_from.setVisibility(View.GONE);
			holder.mrl_to.setVisibility(View.VISIBLE);
			holder.mtv_content2.setText(msg.content);
			mBitmapUtils.display(holder.miv_head2, msg.avatar);
		} else if ("service".equalsIgnoreCase(type)) {
			holder.mtv_time.setVisibility(View.GONE);
			holder.mrl_to.setVisibility(View.GONE);
			holder.mll_from.setVisibility(View.VISIBLE);
			holder.mtv_content1.setText(msg.content);
			mBitmapUtils.display(holder.miv_head1, msg.avatar);
		} else {
			holder.mtv_time.setVisibility(View.GONE);
			holder.mll_from.setVisibility(View.GONE);
			holder.mrl_to.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView mtv_time;//时间
		LinearLayout mll_from;
		TextView mtv_content1;
		CircleImageView miv_head1;
		RelativeLayout mrl_to;
		TextView mtv_content2;
		CircleImageView miv_head2;
	}

}
