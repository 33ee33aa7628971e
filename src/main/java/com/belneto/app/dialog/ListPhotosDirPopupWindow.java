/*
 * Lists photo directories in a popup backed by the base class's mDatas and moves a selected flag
 * between entries. A tap clears the flag on the previously tapped entry and sets it on the tapped
 * one. It then refreshes the adapter and reports that entry to the OnImageDirSelected listener, if
 * one is set.
 */
package com.belneto.app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensafen.belneto.R;
import com.belneto.app.adapter.PhotosDirAdapter;
import com.belneto.app.entity.Photos;

import java.util.ArrayList;

/**
 * 选择图片目录的弹出对话框
 */
public class ListPhotosDirPopupWindow extends BasePopupWindowForListView<Photos>{
	OnImageDirSelected mImageDirSelected;
	private ListView mListDir;
	/**
	 * Starts at 0, so the first tap clears entry 0 even if that entry was never flagged.
	 */
	int mlast_selected = 0;  //标记上一个被选中的图片目录
	PhotosDirAdapter mAdpater;

	public ListPhotosDirPopupWindow(int width, int height,
			ArrayList<Photos> datas, View convertView) {
		super(convertView, width, height, true, datas);
		
	}

	@Override
	protected void beforeInitWeNeedSomeParams(Object... params) {
		
	}

	@Override
	public void initViews() {
		mListDir = (ListView) findViewById(R.id.lv_photos_dir);
		mAdpater = new PhotosDirAdapter(mContext, mDatas);
		mListDir.setAdapter(mAdpater);
	}
	
	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected){
		this.mImageDirSelected = mImageDirSelected;
	}

	@Override
	public void initEvents() {
		
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The old flag is cleared before the new one is set. Tapping the current entry
				// clears it and then sets it again, so it stays selected.
				Photos last_photos = mDatas.get(mlast_selected);
				last_photos.setIs_selected(false);
				mDatas.set(mlast_selected, last_photos);
				
				Photos photos = mDatas.get(position);
				photos.setIs_selected(true);
				mDatas.set(position, photos);
				mlast_selected = position;
				
				mAdpater.notifyDataSetChanged();
				
				if(mImageDirSelected != null){
					mImageDirSelected.selected(photos);
				}
				
			}
		});
		
	}

	public interface OnImageDirSelected{
		void selected(Photos photos);
	}
}
