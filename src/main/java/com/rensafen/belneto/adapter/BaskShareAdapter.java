/*
 * Fills share-post rows from BaskShareBean records: author avatar, level badge, nickname, title,
 * time, trimmed text, up to four photos and a review-status label. getView inflates the row and
 * caches its views in a Holder on first use, then rebinds all of them for each position. The photo
 * URLs come from parsing the bean's img JSON into a list, and the status string selects both the
 * label and what tapping the row body does. Three image loaders, each built with a different
 * drawable (head_bg, v, sec_bg), serve the avatar, the level badge and the photos respectively.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.BaskUploadAct;
import com.rensafen.belneto.activity.WebActivity;
import com.rensafen.belneto.bean.BaskShareBean;
import com.rensafen.belneto.bean.ExperienceShare;
import com.rensafen.belneto.model.xUtilsImageLoader;
import com.rensafen.belneto.util.JSONUtil;
import com.rensafen.belneto.util.MyUtil;
import com.rensafen.belneto.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BaskShareAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mcontext;
	private ArrayList<BaskShareBean> list;
	/**
	 * There is one loader per kind of image, so each gets its own drawable argument.
	 */
	private xUtilsImageLoader bitmapUtils, bitmapUtils2, bitmapUtils3;

	public BaskShareAdapter(Context context, ArrayList<BaskShareBean> mlist) {
		inflater = LayoutInflater.from(context);
		mcontext = context;
		list = mlist;
		bitmapUtils = new xUtilsImageLoader(mcontext, R.drawable.head_bg);
		bitmapUtils2 = new xUtilsImageLoader(mcontext, R.drawable.v);
		bitmapUtils3 = new xUtilsImageLoader(mcontext, R.drawable.sec_bg);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.listview_bask_share_item, null);
			holder.rl_body = (RelativeLayout) view.findViewById(R.id.rl_lv_bask_share_body);
			holder.rv_head = (RoundImageView) view.findViewById(R.id.rv_lv_bask_share_person);
			holder.tv_nickname = (TextView) view.findViewById(R.id.tv_lv_bask_share_nickname);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_lv_bask_share_time);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_lv_bask_share_content);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_lv_bask_share_title);
			// This is a fixed array of four photo slots, and the binding loop below indexes 0 to 3
			// into it.
			holder.imageView = new ImageView[4];
			holder.imageView[0] = (ImageView) view.findViewById(R.id.iv_lv_bask_share_image1);
			holder.imageView[1] = (ImageView) view.findViewById(R.id.iv_lv_bask_share_image2);
			holder.imageView[2] = (ImageView) view.findViewById(R.id.iv_lv_bask_share_image3);
			holder.imageView[3] = (ImageView) view.findViewById(R.id.iv_lv_bask_share_image4);
			holder.iv_level = (ImageView) view.findViewById(R.id.iv_lv_bask_share_level);
			holder.tv_status = (TextView) view.findViewById(R.id.tv_lv_bask_share_status);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final BaskShareBean datas = list.get(position);
		// view is non-null at this point because the branch above inflates it when needed, so the
		// record is what this test actually screens.
		if (datas != null && view != null) {
			// The avatar URL is stored as the view's tag before the load starts.
			holder.rv_head.setTag(datas.getAvatar128());
			bitmapUtils.display(holder.rv_head, datas.getAvatar128());
			bitmapUtils2.displayImage(holder.iv_level, datas.getLevel_img_a());
			holder.tv_nickname.setText(datas.getNickname());
			holder.tv_title.setText(datas.getTitle());
			// A short month-day and hour-minute pattern is used, with no year.
			String mdate = MyUtil.LongTimetoString(datas.getCreate_time(), "MM-dd HH:mm");
			holder.tv_time.setText(mdate);
			holder.tv_content.setText(datas.getContent().trim());
			// Parsing the img JSON string gives the URL list, and its size decides how many photo
			// slots are filled.
			List<String> list = JSONUtil.json2List(datas.getImg()); // 获取图片地址列表
			// The loop walks all four slots; with three URLs, slots 0 to 2 show their images and
			// slot 3 becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
			for (int i = 0; i < 4; i++) {
				if (i < list.size()) {
					String imageUrl = list.get(i);
					// An empty entry inside the range skips loading for that slot.
					if (!TextUtils.isEmpty(imageUrl)) {
						holder.imageView[i].setTag(imageUrl);
						holder.imageView[i].setVisibility(View.VISIBLE);
						bitmapUtils3.display(holder.imageView[i], imageUrl);
					}
				} else {
					holder.imageView[i].setVisibility(View.INVISIBLE);
				}
			}
			// The status is matched case-insensitively: FAIL, CHECK and PASS each set their own
			// label, and an empty status clears the label.
			final String status = datas.getStatus();
			if (!TextUtils.isEmpty(status)) {
				if ("FAIL".equalsIgnoreCase(status)) { // 审核失败
					holder.tv_status.setText("审核失败");
					// For a failed review, tapping the body opens BaskUploadAct in edit mode
					// (is_modify true) for this post id, started for a result with code 100, which
					// requires mcontext to be an Activity.
					holder.rl_body.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mcontext, BaskUploadAct.class);
							Bundle bundle = new Bundle();
							bundle.putString("order_id", datas.getId());
							bundle.putBoolean("is_modify", true);
							intent.putExtras(bundle);
							((Activity) mcontext).startActivityForResult(intent, 100);
						}
					});
				} else if ("CHECK".equalsIgnoreCase(status)) { // 审核中
					holder.tv_status.setText("审核中");
					// For a pending review, tapping opens the share page in WebActivity only when
					// the post has a non-empty URL; otherwise the tap does nothing.
					holder.rl_body.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String url = datas.getUrl();
							if (!TextUtils.isEmpty(url)) {
								Intent intent = new Intent(mcontext, WebActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("name", "晒单分享");
								bundle.putString("url", datas.getUrl());
								intent.putExtras(bundle);
								mcontext.startActivity(intent);
							}
						}
					});
				} else if ("PASS".equalsIgnoreCase(status)) { // 审核通过
					holder.tv_status.setText("审核通过");
					// Approved posts behave the same as pending ones on tap, and only the label
					// differs.
					holder.rl_body.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String url = datas.getUrl();
							if (!TextUtils.isEmpty(url)) {
								Intent intent = new Intent(mcontext, WebActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("name", "晒单分享");
								bundle.putString("url", datas.getUrl());
								intent.putExtras(bundle);
								mcontext.startActivity(intent);
							}
						}
					});
				}
			} else {
				// With no status, the label is cleared, and the body still links to the web page
				// when a URL exists.
				holder.tv_status.setText("");
				holder.rl_body.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String url = datas.getUrl();
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(mcontext, WebActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("name", "晒单分享");
							bundle.putString("url", datas.getUrl());
							intent.putExtras(bundle);
							mcontext.startActivity(intent);
						}
					}
				});
			}
		}
		return view;
	}

	/**
	 * This is a per-row cache of child views, stored as the row's tag so recycled rows skip the
	 * findViewById lookups.
	 */
	private static class Holder {

		RelativeLayout rl_body;
		TextView tv_nickname, tv_time, tv_content, tv_title, tv_status;
		RoundImageView rv_head;
		ImageView[] imageView;
		ImageView iv_level;
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(View view, ExperienceShare share);
	}
}
