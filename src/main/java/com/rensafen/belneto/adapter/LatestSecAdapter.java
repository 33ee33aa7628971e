/*
 * Binds a list of LatestSecBean records to ListView rows, each showing a title, three counts, an
 * image and a progress bar. The adapter keeps the caller's list by reference, so getCount and
 * getView always read its current contents. getView inflates a row only when the ListView has none
 * to recycle, and caches that row's child views in a Holder stored as the view tag.
 */
package com.rensafen.belneto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.LatestSecBean;
import com.rensafen.belneto.model.xUtilsImageLoader;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;

/**
 * 最新秒杀适配器
 */
public class LatestSecAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference and never copied; it must not be null, because getCount calls size on it.
	 */
	private ArrayList<LatestSecBean> mlist;
	private xUtilsImageLoader mBitmapUtils;

	public LatestSecAdapter(Context context, ArrayList<LatestSecBean> list) {
		super();
		mlist = list;
		this.mInflater = LayoutInflater.from(context);
		mBitmapUtils = new xUtilsImageLoader(context, R.drawable.sec_bg);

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listview_latest_sec_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_latest_sec_title);
			holder.tv_joined = (TextView) convertView.findViewById(R.id.tv_latest_sec_num);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_latest_sec_total);
			holder.tv_leave = (TextView) convertView.findViewById(R.id.tv_latest_sec_leave);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_latest_sec_img);
			holder.pb_bar = (ProgressBar) convertView.findViewById(R.id.pb_latest_sec_bar);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		LatestSecBean datas = mlist.get(position);
		if (datas != null && holder != null) {
			holder.tv_title.setText("(第" + datas.getNper() + "期)" + datas.getName());
			// Appending an empty string passes a String to setText. If the getter returns an int,
			// a bare int would pick the resource-id overload and look up a string resource
			// instead.
			holder.tv_joined.setText(datas.getUsedcount() + "");
			holder.tv_total.setText(datas.getAllcount() + "");
			holder.tv_leave.setText(datas.getResiduecount() + "");
			mBitmapUtils.display(holder.iv_image, datas.getPhotos());
			// The bar value comes from MyUtil.getProgress over the used and total counts. It is
			// set on every bind, so a recycled row never keeps the previous item's progress.
			holder.pb_bar.setProgress(MyUtil.getProgress(datas.getUsedcount(), datas.getAllcount()));
		}
		return convertView;
	}

	private static class Holder {
		TextView tv_title;
		TextView tv_joined;
		TextView tv_total;
		TextView tv_leave;
		ImageView iv_image;
		ProgressBar pb_bar;
	}

}
