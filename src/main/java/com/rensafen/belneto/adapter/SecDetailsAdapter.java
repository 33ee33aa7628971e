/*
 * Lists a user's purchase entries for one round. Each row shows the numbers the entry holds as a
 * small grid, plus how many times the user joined and when. getView fills a recycled row from the
 * list, and setSecNumber rebuilds the number grid from a comma-separated string on every bind. The
 * grid's "more" cell opens SecNumActivity with every number and a title taken from the
 * SecDetailsBean, so setSecDetailsBean must be called before any such cell can be tapped.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.SecNumActivity;
import com.rensafen.belneto.bean.SecDetailsBean;
import com.rensafen.belneto.bean.SecDetailsListBean;
import com.rensafen.belneto.util.MyUtil;

import java.util.ArrayList;

public class SecDetailsAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; the caller's list backs getCount and getView directly.
	 */
	private ArrayList<SecDetailsListBean> mlist;
	private Context mContext;
	private SecDetailsBean mBean;
	private LayoutInflater mInflater;

	public void setSecDetailsBean(SecDetailsBean bean) {
		mBean = bean;
	}

	/**
	 * One LayoutParams instance is shared by every number cell; weight 1 with WRAP_CONTENT gives
	 * the four cells of a row equal shares of the row width.
	 */
	private LayoutParams layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	public SecDetailsAdapter(Context context,
			ArrayList<SecDetailsListBean> list) {
		mlist = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);

		layoutParams.weight = 1;
		layoutParams.setMargins(10, 10, 10, 10);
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
		Holder holder = null;
		if (null == convertView) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listview_secdetails_item,
					null);

			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_sec_details_time2);
			holder.ll_number = (LinearLayout) convertView
					.findViewById(R.id.ll_sec_details_number);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		SecDetailsListBean datas = mlist.get(position);
		if (null != datas && null != holder) {
			String roundNumber = datas.getRoundnumber();
			// With no number string the grid is not rebuilt for this row.
			if (!TextUtils.isEmpty(roundNumber)) {
				setSecNumber(roundNumber, holder.ll_number, datas.getRncount());
			}

			// Buy time is formatted as full date and time and appended after the join count, e.g.
			// a count of 3 yields "您参与3人次   (" followed by the date and ")".
			String mdate = MyUtil.LongTimetoString(datas.getBuytime(),
					"yyyy-MM-dd HH:mm:ss");
			holder.tv_time.setText("您参与" + datas.getRncount() + "人次   (" + mdate
					+ ")");
		}

		return convertView;
	}

	// Shows at most two rows of four numbers; the eighth cell opens the full list.
	private void setSecNumber(final String win_num, LinearLayout wlayout,
			final String count) {
		// Cleared first because the row view is recycled and cells are always added fresh rather
		// than reused.
		wlayout.removeAllViews();
		String[] winnumber = win_num.split(",");
		int length = winnumber.length;
		// Row count is length/4 capped at 1, so the loop runs for k=0 and k=1 at most. Ten numbers
		// give 10/4=2, capped to 1, so two rows; three numbers give 0, so only row 0.
		int line = length / 4;
		if (line >= 1) {
			line = 1;
		}
		for (int k = 0; k <= line; k++) {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			wlayout.addView(layout);
			for (int i = 0; i < 4; i++) {
				TextView winnernumber = new TextView(mContext);
				// Ends the whole method at the first index past the end. For five numbers, row 0
				// gets indices 0-3, row 1 gets index 4, and the method returns at index 5.
				if (k * 4 + i >= length) {
					return;
				}
				winnernumber.setText(winnumber[k * 4 + i]);
				winnernumber.setTextSize(14);
				winnernumber.setPadding(5, 5, 5, 5);
				winnernumber.setTextColor(Color.parseColor("#6C6C6C"));
				// Index 7 is the last cell of row 1. When it exists, its number is replaced by the
				// "查看更多" link, so at most seven numbers appear inline.
				if (k * 4 + i >= 7) {
					winnernumber.setText("查看更多");
					winnernumber.setTextColor(Color.parseColor("#84CCC9"));
					winnernumber.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext,
									SecNumActivity.class);
							Bundle bundle = new Bundle();
							// Re-splits the captured string so the opened activity receives all
							// numbers, not only the seven shown inline.
							String[] winnumber = win_num.split(",");
							bundle.putStringArray("winNumber", winnumber);
							bundle.putString("title", "(第" + mBean.getNper() + "期)"
									+ mBean.getName());
							bundle.putString("count", count);
							bundle.putString("promt", "");
							intent.putExtras(bundle);
							mContext.startActivity(intent);

						}
					});
				}
				layout.addView(winnernumber, layoutParams);
			}
		}
	}

	private static class Holder {
		TextView tv_time;
		LinearLayout ll_number;
	}

}
