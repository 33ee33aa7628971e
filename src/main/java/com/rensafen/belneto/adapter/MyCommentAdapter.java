/*
 * Renders Comment records as rows with avatar, picture, author, text, time and the title of the
 * commented article, and wires two click paths out of each row. A reply button, shown only while
 * state is 1, opens ExpCommentActivity with the comment's type, pid, id and nickname. Tapping the
 * article block opens ExperienceDetailActivity for a result. Visibility is decided only inside
 * getView, so rows already drawn keep their old visibility until getView runs for them again after
 * setState.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.ExpCommentActivity;
import com.rensafen.belneto.activity.ExperienceDetailActivity;
import com.rensafen.belneto.bean.Comment;
import com.belneto.app.util.ImageLoader2;
import com.rensafen.belneto.util.MyUtil;
import com.belneto.app.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 体验评论
 */
public class MyCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Comment> mlist;
	private Context mcontext;
	/**
	 * Zero by default, so the reply button stays hidden until setState(1) is called.
	 */
	private int state;
	/**
	 * Two loaders are used: bitmapUtils is built with a drawable resource and loads avatars, while
	 * bitmapUtils2 is built without one and loads the article picture.
	 */
	private ImageLoader2 bitmapUtils, bitmapUtils2;

	public MyCommentAdapter(Context context, ArrayList<Comment> list) {
		inflater = LayoutInflater.from(context);
		mlist = list;
		mcontext = context;
		bitmapUtils2 = new ImageLoader2(mcontext);
		bitmapUtils = new ImageLoader2(mcontext, R.drawable.head_bg);
	}

	/**
	 * 1 显示回复按钮，其他值隐藏
	 * 
	 * @param state
	 */
	public void setState(int state) {
		this.state = state;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_comment_item, null);
			holder.img = (CircleImageView) convertView.findViewById(R.id.riv_clv_img);
			holder.img2 = (ImageView) convertView.findViewById(R.id.iv_comment_original);
			holder.send = (TextView) convertView.findViewById(R.id.tv_clv_send);
			holder.reply = (Button) convertView.findViewById(R.id.bt_comment_reply);
			holder.time = (TextView) convertView.findViewById(R.id.tv_clv_time);
			holder.comment = (TextView) convertView.findViewById(R.id.tv_clv_body);
			holder.title = (TextView) convertView.findViewById(R.id.tv_clv_original);
			holder.original = (LinearLayout) convertView.findViewById(R.id.ll_clv_original);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Comment comment = mlist.get(position);
		final int mposition = position;
		if (comment != null && holder != null) {
			// Both branches set visibility because the row may be recycled from an item drawn
			// under the other state.
			if (1 == state) {
				holder.reply.setVisibility(View.VISIBLE);
				holder.reply.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mcontext, ExpCommentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("isreturn", "1");
						// Each bind installs a new listener that captures the Comment bound at
						// that moment.
						bundle.putInt("type", comment.getType());
						bundle.putString("id", comment.getPid());
						bundle.putString("rid", comment.getId());
						bundle.putString("nickname", comment.getNickName());
						intent.putExtras(bundle);
						mcontext.startActivity(intent);
					}
				});
			} else {
				holder.reply.setVisibility(View.GONE);
			}
			holder.img.setTag(comment.getAvatar128());
			bitmapUtils.display(holder.img, comment.getAvatar128());
			bitmapUtils2.display(holder.img2, comment.getImg());
			holder.send.setText(comment.getNickName());
			holder.comment.setText(comment.getComment());
			// Long.parseLong throws NumberFormatException for a null, empty or non-numeric
			// add_time. MyUtil then formats the parsed value as month-day hour:minute.
			long time = Long.parseLong(comment.getAdd_time());
			String mdate = MyUtil.LongTimetoString(time, "MM-dd HH:mm");
			holder.time.setText(mdate);
			holder.title.setText("原文：" + comment.getTitle());
			holder.original.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, ExperienceDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("isreturn", "1");
					// 接收需要的值
					bundle.putString("id", mlist.get(mposition).getPid());
					bundle.putString("url", mlist.get(mposition).getUrl());
					bundle.putString("title", mlist.get(mposition).getTitle());
					bundle.putString("content", mlist.get(mposition).getContent());
					bundle.putString("pic", mlist.get(mposition).getImg());
					// The values travel as a nested Bundle under the extra key goods, not as
					// top-level extras as on the reply path. The context is then cast to Activity
					// for startActivityForResult with request code 0, so the adapter must be built
					// with an Activity context or the click throws ClassCastException.
					intent.putExtra("goods", bundle);
					((Activity) mcontext).startActivityForResult(intent, 0);
				}
			});
		}
		return convertView;
	}

	private static class Holder {
		CircleImageView img;
		ImageView img2;
		TextView send;
		Button reply;
		TextView time;
		TextView comment;
		TextView title;
		LinearLayout original;
	}

}
