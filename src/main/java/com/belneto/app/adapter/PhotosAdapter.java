/*
 * Shows a grid of photo paths in which the literal entry "add" is drawn as an add-button tile.
 * Photo tiles get a clear button that removes the entry at the same position from both this
 * adapter's list and PhotosListAdapter.mSelectedPhotos, so the two lists must stay index-aligned.
 * When the shared selection holds four paths, an "add" entry is appended before the removal. The
 * add tile calls createDialog on the context, which must therefore be a BaskSingleAct.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.base.ListBaseAdapter;
import com.belneto.app.ui.BaskSingleAct;
import com.belneto.app.ui.PhotosSelectorAct;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader;

import java.util.ArrayList;

public class PhotosAdapter extends ListBaseAdapter<String> {
	
	private ImageLoader mImageLoader;
	
	public PhotosAdapter(Context context, ArrayList<String> list) {
		super(context, list);
		// LIFO order serves the newest request first, so tiles that scrolled into view most
		// recently load first.
		mImageLoader = ImageLoader.create(3, ImageLoader.LoadOrder.LIFO);
	}
	
	@SuppressLint("NewApi") @Override
	protected View getRealView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view that has no holder tag is inflated again as well.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater().inflate(R.layout.gridview_photos_item, parent, false);
			holder = new ViewHolder(convertView);
			final ViewGroup.MarginLayoutParams params0 = new ViewGroup.MarginLayoutParams(holder.image.getLayoutParams());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(params0);
			// Tiles are square: a quarter of the display width minus 20 dp, with 10 dp margins,
			// e.g. 1080 px at density 3 gives 270 - 60 = 210 px.
			int width = (MyApplication.getDisplayWidth() / 4) - AppUtils2.dpToPx(20);
			int _10dip = AppUtils2.dpToPx(10);
			params.width = width;
			params.height = width;
			params.setMargins(_10dip, _10dip, _10dip, _10dip);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String bean = mDatas.get(position);
			// Clearing the bitmap first stops a recycled tile from showing its old photo while the
			// new one loads.
			holder.image.setImageBitmap(null);
			if(!"add".equalsIgnoreCase(bean)){
				holder.image.setVisibility(View.VISIBLE);
				mImageLoader.display(bean, holder.image);
				holder.image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, PhotosSelectorAct.class);
						((FragmentActivity) mContext).startActivityForResult(intent, 2000);
					}
				});
				holder.clear.setVisibility(View.VISIBLE);
				holder.clear.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With four paths selected, an "add" entry is appended to mDatas before
						// the removal, so an add tile shows once a slot is free.
						if (PhotosListAdapter.mSelectedPhotos.size() == 4)
							mDatas.add("add");
						// position was fixed at bind time; notifyDataSetChanged rebinds every
						// tile, so the indices the clear buttons capture stay current.
						mDatas.remove(position);
						PhotosListAdapter.mSelectedPhotos.remove(position);
						notifyDataSetChanged();
					}
				});
				holder.image.setOnClickListener(null);
			} else if("add".equalsIgnoreCase(bean)){
				mImageLoader.display(bean, holder.image);
				// The add tile always shows the img_add drawable and hides its clear button.
				holder.image.setImageResource(R.drawable.img_add);
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((BaskSingleAct)mContext).createDialog();
					}
				});
				holder.clear.setVisibility(View.INVISIBLE);
			}
		return convertView;
	}
	
	/**
	 * Holds the photo and its clear button; the fields are filled by the generated ViewBinder when
	 * ButterKnife.bind runs.
	 */
	static class ViewHolder {
		
		@Bind(R.id.iv_photos_photo)
		ImageView image;
		
		@Bind(R.id.iv_photo_clear)
		ImageView clear;
		
		public ViewHolder(View convertView) {
			ButterKnife.bind(this,convertView);
		}
	}
}
