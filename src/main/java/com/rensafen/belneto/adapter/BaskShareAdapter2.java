/*
 * Binds share posts (BaskShareBean from the entity package) to rows of the bask-single layout:
 * title, time, description, up to four photos, review status and, for failed posts, the failure
 * reason. The flow mirrors BaskShareAdapter: a Holder caches child views per inflated row, the img
 * JSON is parsed into a URL list for the photo slots, and the status string picks the label and
 * the tap action. Unlike that adapter, it shows no author details, uses one ImageLoader2 for all
 * photos, and opens the editor with the post's pid rather than its id.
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
import com.belneto.app.entity.BaskShareBean;
import com.rensafen.belneto.bean.ExperienceShare;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单分享2
 */
@SuppressLint("SimpleDateFormat")
public class BaskShareAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<BaskShareBean> list;
	/**
	 * A single loader serves every photo slot.
	 */
	private ImageLoader2 bitmapUtils;

	public BaskShareAdapter2(Context context, ArrayList<BaskShareBean> listData) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		list = listData;
		bitmapUtils = new ImageLoader2(mContext, R.drawable.sec_bg);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of an exception.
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
			// Each new row is inflated once; recycled rows skip straight to the tag lookup below.
			view = inflater.inflate(R.layout.listview_bask_single_item, null);
			// The four photo slots are matched to the first four URLs of the parsed list.
			holder.imageView = new ImageView[4];
			holder.imageView[0] = (ImageView) view.findViewById(R.id.iv_lv_bask_single_image1);
			holder.imageView[1] = (ImageView) view.findViewById(R.id.iv_lv_bask_single_image2);
			holder.imageView[2] = (ImageView) view.findViewById(R.id.iv_lv_bask_single_image3);
			holder.imageView[3] = (ImageView) view.findViewById(R.id.iv_lv_bask_single_image4);
			holder.tv_status = (TextView) view.findViewById(R.id.tv_lv_bask_single_status);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_lv_bask_single_content);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_lv_bask_single_time);
			holder.rl_body=(RelativeLayout) view.findViewById(R.id.rl_lv_bask_single_body);
			holder.tv_title=(TextView) view.findViewById(R.id.tv_lv_bask_single_title);
			holder.tv_reason=(TextView) view.findViewById(R.id.tv_lv_bask_single_reason);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final BaskShareBean datas = list.get(position);
		if (datas != null && view != null) {
			// The reason line is hidden first on every bind because a recycled row may still show
			// the reason of an earlier failed post; only the FAIL branch reveals it again.
			holder.tv_reason.setVisibility(View.GONE);
			holder.tv_title.setText(datas.getTitle());
			String mdate = MyUtil.LongTimetoString(datas.getCreate_time(), "MM-dd HH:mm");
			holder.tv_time.setText(mdate);
			// The description gets a fixed label prefix, and its outer whitespace is trimmed.
			holder.tv_content.setText("描述："+datas.getContent().trim());
			// JsonUtils turns the img JSON into the URL list; for example, two URLs fill slots 0
			// and 1 and leave slots 2 and 3 INVISIBLE.
			List<String> list = JsonUtils.jsonToList(datas.getImg()); // 获取图片地址列表
			for (int i = 0; i < 4; i++) {
				if (i < list.size()) {
					String imageUrl = list.get(i);
					if (!TextUtils.isEmpty(imageUrl)) {
						holder.imageView[i].setTag(imageUrl);
						holder.imageView[i].setVisibility(View.VISIBLE);
						bitmapUtils.display(holder.imageView[i], imageUrl);
					}
				} else {
					holder.imageView[i].setVisibility(View.INVISIBLE);
				}
			}
			// The match is case-insensitive: FAIL, CHECK and PASS each set a label, and an empty
			// status clears it.
			final String status = datas.getStatus();
			if (!TextUtils.isEmpty(status)) {
				if ("FAIL".equalsIgnoreCase(status)) { // 审核失败
					// The reason appears only when err_info is non-empty, so a failed post with no
					// message shows just the status.
					String error=datas.getErr_info();
					if(!TextUtils.isEmpty(error)){
						holder.tv_reason.setVisibility(View.VISIBLE);
						holder.tv_reason.setText("失败原因："+datas.getErr_info());
					}
					holder.tv_status.setText("审核失败");
					// A tap reopens BaskUploadAct in edit mode keyed by pid, started for a result
					// with code 100, so mContext must be an Activity.
					holder.rl_body.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext, BaskUploadAct.class);
							Bundle bundle = new Bundle();
							bundle.putString("order_id", datas.getPid());
							bundle.putBoolean("is_modify", true);
							intent.putExtras(bundle);
							((Activity) mContext).startActivityForResult(intent, 100);
						}
					});
				} else if ("CHECK".equalsIgnoreCase(status)) { // 审核中
					holder.tv_status.setText("审核中");
					// Pending and approved posts open the share page in WebActivity when a URL is
					// present; with an empty URL the tap is ignored.
					holder.rl_body.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String url = datas.getUrl();
							if (!TextUtils.isEmpty(url)) {
								Intent intent = new Intent(mContext, WebActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("name", "晒单分享");
								bundle.putString("url", datas.getUrl());
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						}
					});
				} else if ("PASS".equalsIgnoreCase(status)) { // 审核通过
					holder.tv_status.setText("审核通过");
					holder.rl_body.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String url = datas.getUrl();
							if (!TextUtils.isEmpty(url)) {
								Intent intent = new Intent(mContext, WebActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("name", "晒单分享");
								bundle.putString("url", datas.getUrl());
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						}
					});
				}
			} else {
				// With an empty status, the label is blanked, and a tap still opens the URL when
				// one is present.
				holder.tv_status.setText("");
				holder.rl_body.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String url = datas.getUrl();
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(mContext, WebActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("name", "晒单分享");
							bundle.putString("url", datas.getUrl());
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				});
			}
		}
		return view;
	}

	/**
	 * These are the cached child views for one row, kept in the row's tag.
	 */
	private static class Holder {

		RelativeLayout rl_body;
		TextView tv_status, tv_content, tv_time, tv_title, tv_reason;
		ImageView[] imageView;
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(View view, ExperienceShare share);
	}
}
