/*
 * Grid adapter for album images: each cell shows an item's bitmap and a toggle that is checked
 * when the shared selected list contains that item. Taps are only reported to the
 * OnItemClickListener; the adapter never edits the selection itself.
 */
package com.rensafen.belneto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.ImageItemBean;

import java.util.ArrayList;

/**
 * 相册的图片格子：每张图一个选中开关，已选中的图显示为选中
 */
public class AlbumGridAdapter extends BaseAdapter {
	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}

	private final Context mContext;
	private final ArrayList<ImageItemBean> mData;
	/**
	 * Held by reference, so changes the caller makes show up at the next getView.
	 */
	private final ArrayList<ImageItemBean> mSelected;
	private OnItemClickListener mListener;

	public AlbumGridAdapter(Context context, ArrayList<ImageItemBean> data, ArrayList<ImageItemBean> selected) {
		mContext = context;
		mData = data;
		mSelected = selected;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_album_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_album_item_image);
		final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.tb_album_item_toggle);
		final Button choose = (Button) convertView.findViewById(R.id.bt_album_item_choose);
		ImageItemBean item = mData.get(position);
		image.setImageBitmap(item.getBitmap());
		// contains uses equals, so selection depends on how ImageItemBean compares.
		toggle.setChecked(mSelected.contains(item));
		// Set again on every bind, because recycled views would otherwise report an old position.
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mListener is read at click time, so a listener set after binding still gets
				// called.
				if (mListener != null) {
					// ToggleButton flips before onClick runs, so isChecked is the new state the
					// listener should record.
					mListener.onItemClick(toggle, position, toggle.isChecked(), choose);
				}
			}
		});
		return convertView;
	}
}
