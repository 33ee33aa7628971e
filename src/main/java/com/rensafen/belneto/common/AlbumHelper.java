/*
 * Loads all device images from the media store into buckets keyed by folder name and caches them
 * in one shared instance. init must run before the first getImageBuckets, because the query uses
 * the stored Context. Later calls reuse the cache unless refresh is true.
 */
package com.rensafen.belneto.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rensafen.belneto.bean.ImageBucketBean;
import com.rensafen.belneto.bean.ImageItemBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取手机相册：按文件夹分组的本地图片
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context mContext;
	private final LinkedHashMap<String, ImageBucketBean> mBuckets = new LinkedHashMap<String, ImageBucketBean>();
	private boolean mLoaded = false;

	public static AlbumHelper getInstance() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
	}

	/** refresh 为 true 时重新读取 */
	public List<ImageBucketBean> getImageBuckets(boolean refresh) {
		if (refresh || !mLoaded) {
			mBuckets.clear();
			String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
			// Rows come newest first, and the LinkedHashMap keeps buckets in the order their first
			// (newest) image was seen, so both bucket order and image order follow date added.
			Cursor c = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (c != null) {
				while (c.moveToNext()) {
					// Column 1 is the bucket name and column 0 the file path, matching the order
					// of the columns array.
					String name = c.getString(1);
					ImageBucketBean bucket = mBuckets.get(name);
					if (bucket == null) {
						bucket = new ImageBucketBean();
						bucket.bucketName = name;
						bucket.imageList = new ArrayList<ImageItemBean>();
						mBuckets.put(name, bucket);
					}
					ImageItemBean item = new ImageItemBean();
					item.imagePath = c.getString(0);
					bucket.imageList.add(item);
					bucket.count++;
				}
				c.close();
			}
			// Set even when the query returns null, so an empty result stays cached until a
			// refresh.
			mLoaded = true;
		}
		// Returns a new list on each call, but the bucket objects inside it are the cached ones.
		return new ArrayList<ImageBucketBean>(mBuckets.values());
	}
}
