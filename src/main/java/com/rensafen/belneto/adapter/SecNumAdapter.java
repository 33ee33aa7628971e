/*
 * Lays out a flat list of numbers in rows of four for a list view, where row position p shows
 * elements 4p to 4p+3. getItem returns null, so row data cannot be read back through the adapter.
 */
package com.rensafen.belneto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;

import java.util.ArrayList;

public class SecNumAdapter extends BaseAdapter {

	private ArrayList<String> mlist;
	private Context mContext;
	private LayoutInflater mInflater;

	public SecNumAdapter(Context context, ArrayList<String> list) {
		mlist = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Row count is the size divided by four, rounded up. For example, 10 numbers give 2 full
		// rows plus 1 for the remainder, so 3 rows; an empty list gives 0.
		int size = mlist.size();
		int count = size / 4;
		int model = size % 4;
		if (model == 0) {
			return count;
		} else {
			return count + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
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
			convertView = mInflater.inflate(R.layout.listview_sec_num_item,
					null, false);
			holder.textView = new TextView[4];
			holder.textView[0] = (TextView) convertView
					.findViewById(R.id.tv_lv_secnum_num1);
			holder.textView[1] = (TextView) convertView
					.findViewById(R.id.tv_lv_secnum_num2);
			holder.textView[2] = (TextView) convertView
					.findViewById(R.id.tv_lv_secnum_num3);
			holder.textView[3] = (TextView) convertView
					.findViewById(R.id.tv_lv_secnum_num4);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (null != holder) {
			for (int i = 0; i < 4; i++) {
				int k = position * 4 + i;
				// Cells past the end get empty text so a recycled row does not keep numbers from
				// its previous position. With 10 numbers, row 2 shows indices 8 and 9 and blanks
				// the cells for indices 10 and 11.
				if (k < mlist.size()) {
					holder.textView[i].setText(mlist.get(k));
				} else {
					holder.textView[i].setText("");
				}

				holder.textView[i].setTextSize(14);
				holder.textView[i].setPadding(5, 5, 5, 5);
				holder.textView[i].setTextColor(Color.parseColor("#6C6C6C"));
			}

		}
		return convertView;
	}

	private static class Holder {
		TextView[] textView;
	}
}
