/*
 * Shows ExpCommentBean comments as rows with the commenter's avatar, nickname, date and text.
 * getView reuses a ViewHolder stored on recycled rows and reads the nickname and avatar through
 * each comment's userinfo object. Avatars load through one ImageLoader2 built with head_bg.
 */
package com.rensafen.belneto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.ExpCommentBean;
import com.belneto.app.util.ImageLoader2;
import com.rensafen.belneto.util.MyUtil;
import com.belneto.app.widget.CircleImageView;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

	private ArrayList<ExpCommentBean> mlist;
	private Context mContext;
	private ImageLoader2 bitmapUtils;

	public CommentListAdapter(Context pContext,
			ArrayList<ExpCommentBean> list) {
		mlist = list;
		mContext = pContext;
		bitmapUtils = new ImageLoader2(mContext, R.drawable.head_bg);
	}

	@Override
	public int getCount() {
		// The row count comes from the shared list, so the list must be set before the list view
		// binds.
		return mlist.size();
	}

	@Override
	public ExpCommentBean getItem(int position) {
		// This returns null instead of failing when no list was given.
		return mlist != null ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated and their four child views are looked up once; recycled rows reuse
		// the holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_exp_comment_item, null);
			viewHolder.head = (CircleImageView) convertView
					.findViewById(R.id.iv_exp_comment_head);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_exp_comment_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.tv_exp_comment_time);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.tv_exp_comment_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ExpCommentBean datas = mlist.get(position);
		if (datas != null && viewHolder != null) {
			// add_time is shown as year-month-day only, with no time of day.
			String time = MyUtil.LongTimetoString(datas.getAdd_time(),
					"yyyy-MM-dd");
			viewHolder.time.setText(time);
			// The nickname and avatar both come from userinfo, so each comment needs a non-null
			// userinfo to bind.
			viewHolder.name.setText(datas.getUserinfo().getNickname());
			viewHolder.content.setText(datas.getComment());
			// The avatar URL is put on the head view's tag before loading starts.
			viewHolder.head.setTag(datas.getUserinfo().getAvatar128());
			bitmapUtils.display(viewHolder.head, datas.getUserinfo()
					.getAvatar128());
		}
		return convertView;
	}

	private static class ViewHolder {
		CircleImageView head;
		TextView name, time, content;
	}

}
