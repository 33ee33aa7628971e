/*
 * Image picker that groups device images by folder. setView starts a background scan of the media
 * store, which fills mDirs with one Photos entry per folder and then signals handler. handler
 * moves the folder with the most images to the front, builds the folder popup and shows that
 * folder in the grid. Choosing a folder in the popup calls selected, which installs a new
 * PhotosListAdapter. The selection lives in the static PhotosListAdapter.mSelectedPhotos, and this
 * activity only shows its count.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.adapter.PhotosListAdapter;
import com.belneto.app.dialog.ListPhotosDirPopupWindow;
import com.belneto.app.entity.Photos;
import com.belneto.app.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义相册：按目录显示手机图片，最多选4张，结果放在PhotosListAdapter.mSelectedPhotos
 */
public class PhotosSelectorAct extends BaseActivity implements PhotosListAdapter.OnSelectedPhotosListener,
		ListPhotosDirPopupWindow.OnImageDirSelected {

	private GridView mgv_photos;
	private RelativeLayout mrl_bottom;
	private TextView mtv_dir;
	private TextView mtv_count;
	private Button mbt_sure;
	private ListPhotosDirPopupWindow mDirPopup;
	/**
	 * Written by the scan thread and read by handler, which is signalled only after the scan
	 * finishes adding.
	 */
	private ArrayList<Photos> mDirs = new ArrayList<Photos>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_photos_selector);
		initBar();
		mgv_photos = (GridView) findViewById(R.id.gv_photos_selector);
		mrl_bottom = (RelativeLayout) findViewById(R.id.rl_photos_selector_bottom);
		mtv_dir = (TextView) findViewById(R.id.tv_photos_selector_dir);
		mtv_count = (TextView) findViewById(R.id.tv_photos_selector_count);
		mbt_sure = (Button) findViewById(R.id.bt_photos_selector_sure);
	}

	@Override
	public void setView() {
		setTopTitle(MyApplication.string(R.string.please_select_images));
		setActivityName(PhotosSelectorAct.class.getSimpleName());
		// 未点完成返回时，也让发布页按已选图片刷新
		setResult(2001);
		// Shows the count already selected from an earlier visit before any grid is loaded.
		onSelectedPhonts(PhotosListAdapter.mSelectedPhotos.size());
		new Thread(new Runnable() {
			@Override
			public void run() {
				scanImages();
				// The message is sent even when the query returns no cursor, so handler then shows
				// the no-images toast.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void setListener() {
		mtv_dir.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_photos_selector_dir:
			// The popup exists only after the scan finishes, so a tap on the folder name before
			// then does nothing.
			if (mDirPopup != null) {
				mDirPopup.setAnimationStyle(R.style.anim_popup_dir);
				mDirPopup.showAsDropDown(mrl_bottom, 0, 0);
			}
			break;
		case R.id.bt_photos_selector_sure:
			// RESULT_OK replaces the earlier 2001 result, so the caller can tell a confirmed
			// choice from a back press.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/** 扫描媒体库，按所在目录归类 */
	final void scanImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor == null) {
			return;
		}
		HashMap<String, Photos> dirs = new HashMap<String, Photos>();
		while (cursor.moveToNext()) {
			File parent = new File(cursor.getString(0)).getParentFile();
			// Each folder is recorded once, at its first row; later rows from the same folder are
			// skipped.
			if (parent == null || dirs.containsKey(parent.getAbsolutePath())) {
				continue;
			}
			Photos photos = new Photos();
			photos.setPhoto_dir(parent.getAbsolutePath());
			photos.setFirst_photo_path(cursor.getString(0));
			// The count comes from listing the folder on disk by file extension, not from the
			// media store rows, so it can differ from the number of rows for that folder.
			photos.setPhoto_count(listImages(parent.getAbsolutePath()).size());
			dirs.put(parent.getAbsolutePath(), photos);
			mDirs.add(photos);
		}
		cursor.close();
	}

	private ArrayList<String> listImages(String dir) {
		String[] names = new File(dir).list();
		ArrayList<String> list = new ArrayList<String>();
		if (names != null) {
			for (String name : names) {
				String lower = name.toLowerCase();
				// Extensions are matched without regard to case: "IMG.JPG" and "a.png" count,
				// "b.gif" does not.
				if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
					list.add(name);
				}
			}
		}
		return list;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The scan can end after the user has left; nothing is built then.
			if (isFinishing()) {
				return;
			}
			if (mDirs.size() == 0) {
				MainThreadToast.showToastRes(R.string.no_images);
				return;
			}
			// 先显示图片最多的目录
			Photos max = mDirs.get(0);
			for (Photos photos : mDirs) {
				if (photos.getPhoto_count() > max.getPhoto_count()) {
					max = photos;
				}
			}
			max.setIs_selected(true);
			mDirs.remove(max);
			mDirs.add(0, max);
			View view = LayoutInflater.from(PhotosSelectorAct.this).inflate(R.layout.popup_photos_dir, null);
			mDirPopup = new ListPhotosDirPopupWindow(RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (MyApplication.getDisplayHeight() * 0.7), mDirs, view);
			mDirPopup.setOnImageDirSelected(PhotosSelectorAct.this);
			selected(max);
		}
	};

	@Override
	public void selected(Photos photos) {
		// The grid and the total text both use the file names listed from disk at the moment of
		// selection.
		ArrayList<String> names = listImages(photos.getPhoto_dir());
		PhotosListAdapter adapter = new PhotosListAdapter(this, names, photos.getPhoto_dir());
		adapter.setOnSelectedPhotosListener(this);
		mgv_photos.setAdapter(adapter);
		mtv_dir.setText(photos.getPhoto_name());
		mtv_count.setText(String.format(MyApplication.string(R.string.photos_total), names.size()));
		// Dismissed only when open, since handler also calls selected before the popup has ever
		// been shown.
		if (mDirPopup != null && mDirPopup.isShowing()) {
			mDirPopup.dismiss();
		}
	}

	@Override
	public void onSelectedPhonts(int count) {
		// The label shows the count out of 4 after the complete text, for example "(2/4)".
		mbt_sure.setText(MyApplication.string(R.string.complete) + "(" + count + "/4)");
	}
}
