/*
 * Shows the photos picked so far as a grid backed by the static SelectedImages.selectedList, which
 * this adapter both reads and shrinks. Each photo cell has a clear button that removes that photo
 * by index and refreshes the grid. The cell whose position equals the list size is an add button.
 * Tapping any image, whether a photo or the add button, starts AlbumAct for a result with request
 * code 10112, which reaches the hosting Activity's onActivityResult.
 */
package com.rensafen.belneto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.AlbumAct;
import com.rensafen.belneto.common.SelectedImages;

public class SelectPhotosAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	public SelectPhotosAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	// One extra cell for the "add" button until four photos are selected.
	@Override
	public int getCount() {
		if (SelectedImages.selectedList.size() != 4) {
			return (SelectedImages.selectedList.size() + 1);
		}
		return SelectedImages.selectedList.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.gridview_img_select_item,
					parent, false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_img_select_image);
			holder.clear = (ImageView) convertView
					.findViewById(R.id.iv_img_select_clear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position equals the list size only when getCount added the extra cell, i.e. fewer than
		// four photos are selected; clear is hidden because there is nothing to remove.
		if (position == SelectedImages.selectedList.size()) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.img_add);
			holder.image.setImageDrawable(drawable);
			holder.clear.setVisibility(View.GONE);
		} else {
			holder.image.setImageBitmap(SelectedImages.selectedList.get(position)
					.getBitmap());
			holder.clear.setVisibility(View.VISIBLE);
			// A new listener is attached on every bind so the captured position matches the row a
			// recycled view now shows.
			holder.clear.setOnClickListener(new ClearClickListener(
					holder.clear, position));
		}
		holder.image.setOnClickListener(new PhotoClickListener(holder.image));
		return convertView;
	}

	private static class ViewHolder {
		public ImageView image;
		public ImageView clear;
	}

	private class ClearClickListener implements OnClickListener {
		/**
		 * Starts at -1 as a not-set marker; onClick does nothing while it stays -1.
		 */
		private int position = -1;

		public ClearClickListener(ImageView image, int i) {

			position = i;
		}

		@Override
		public void onClick(View v) {
			if (v instanceof ImageView) {
				if (-1 != position) {
					SelectedImages.selectedList.remove(position);
					// The refresh rebinds every visible cell, so the listeners capture the shifted
					// positions after the removal.
					SelectPhotosAdapter.this.notifyDataSetChanged();
				}
			}
		}
	}

	private class PhotoClickListener implements OnClickListener {

		public PhotoClickListener(ImageView image) {

		}

		public void onClick(View v) {
			if (v instanceof ImageView) {
				selectPhotos();
			}
		}
	}

	/**
	 * Casts the context to Activity, so the adapter must be built from one; the slide animation is
	 * applied right after the start call.
	 */
	private void selectPhotos() {
		Intent intent = new Intent();
		intent.setClass(mContext, AlbumAct.class);
		((Activity) mContext).startActivityForResult(intent, 10112);
		((Activity) mContext).overridePendingTransition(R.anim.in_from_down,
				R.anim.out_to_up);

	}

}
