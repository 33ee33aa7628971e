/*
 * Fills a ListView with SecondsKill entries, each row showing an image, a name, a struck-through
 * price and a button carrying the start time. getView recycles rows through a Holder kept in the
 * view tag, then writes every field from the item at that position. Every row is drawn in the same
 * waiting state: fixed label text, a button caption built from the start time, and a button that
 * cannot be clicked.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.entry.SecondsKill;
import com.belneto.app.util.ImageLoader2;
import com.rensafen.belneto.util.MyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 秒杀
 */
public class MiaoShaAdapter extends BaseAdapter {

	/**
	 * Caller's list, kept by reference; getCount and getView read it live, so it must not be null.
	 */
	private ArrayList<SecondsKill> mlist;
	private LayoutInflater inflater;
	private ImageLoader2 bitmapUtils;
	private Context mcontext;
	private int postion;

	public MiaoShaAdapter(Context context, ArrayList<SecondsKill> list) {
		mlist = list;

		mcontext = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new ImageLoader2(mcontext);
	}

	public int getPostion() {
		return postion;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_sec_goods_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_miaosha_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_miaosha_name);
			holder.yuanjia = (TextView) convertView.findViewById(R.id.tv_miaosha_yuanjia);
			holder.button = (Button) convertView.findViewById(R.id.bt_miaosha_body);
			holder.join = (TextView) convertView.findViewById(R.id.tv_miaosha_join);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final SecondsKill data = mlist.get(position);
		if (data != null && holder != null) {
			String url = data.getImg();
			holder.name.setText(data.getLottery_name());
			// Paint.setFlags replaces the whole flag set rather than adding to it, so only the
			// strike-through flag remains on this TextView's paint. It runs on every bind, so
			// every row gets the same paint flags.
			holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.yuanjia.setText(data.getPreprice());
			bitmapUtils.display(holder.imageView, url);
			// Only the hours and minutes of the start date are kept. Two starts on different days
			// with the same clock time therefore give the same caption.
			String mdate = MyUtil.LongTimetoString(data.getSdate(), "HH:mm");
			holder.join.setText("敬请期待");
			holder.button.setText("明日" + mdate);
			// Clickability is switched off on every bind, so a recycled button never carries over
			// a clickable state.
			holder.button.setClickable(false);
		}
		return convertView;
	}

	@SuppressLint("SimpleDateFormat")
	private void showDate(Long time, TextView view) {
		Date date = new Date(time * 1000);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String mdate = format.format(date);
		if (time == 1) {
			view.setText("");
		} else {
			view.setText("" + mdate);
		}

	}

	private static class Holder {
		public ImageView imageView;
		public TextView name;
		public TextView yuanjia;
		public Button button;
		public TextView join;
	}

}
