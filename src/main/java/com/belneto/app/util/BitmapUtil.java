/*
 * Shrinks images for memory and size: bounds-only decodes read dimensions, a truncated sample size
 * cuts resolution, and compressQuality re-encodes as JPEG with falling quality until the bytes are
 * no more than 800 KB. sampleBitmap starts from an in-memory Bitmap, loadSampledBitmap from a file
 * path, and compressAndSave also writes the result into AppPaths.IMAGES_DIR under the source file
 * name. One shared instance comes from getInstance; it holds no other state.
 */
package com.belneto.app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.belneto.app.AppPaths;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 有关图像处理的工具类。
 */
public class BitmapUtil {
    private static BitmapUtil instance;

    private BitmapUtil() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public synchronized static BitmapUtil getInstance() {
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    /*
     * 质量压缩
     */
    public Bitmap compressQuality(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            // Quality starts at 90 and drops by 10 per pass, and each pass re-encodes the original
            // bitmap, not the last result. Example: 2,000 KB at 100, then 950 KB at 90, then 760
            // KB at 80 ends the loop.
            int quality = 90;
            // 循环判断如果压缩后图片是否大于800kb,大于继续压缩
            while (baos.toByteArray().length / 1024 > 800) {
                // 重置baos即清空baos
                baos.reset();
                // 这里压缩quality%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality = quality - 10;
            }
            // 把压缩后的数据baos存放到ByteArrayInputStream中
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            // 把ByteArrayInputStream数据生成图片
            BitmapFactory.Options options = null;
            // The result is a fresh decode of the final JPEG bytes; the input bitmap is left as it
            // was.
            bitmap = BitmapFactory.decodeStream(isBm, null, options);
            return bitmap;
        }
        return null;
    }

    /*
     * 采样压缩
     */
    public Bitmap sampleBitmap(Bitmap bitMap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Images over 1,024 KB at quality 100 are re-encoded at 50, and the sampling below decodes
        // these JPEG bytes rather than the original bitmap.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            bitMap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        int sampleSize = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this decode returns no bitmap and only fills outWidth and
        // outHeight; it consumes isBm, so isBm2 is made over the same bytes for the real decode.
        BitmapFactory.decodeStream(isBm, null, opts);

        opts.inJustDecodeBounds = false;
        int width = opts.outWidth;
        int height = opts.outHeight;
        float maxWidth = 480;
        float maxHeight = 800;
        // Only the longer side counts: landscape against 480, portrait against 800, and square
        // images are never sampled. Example: 1200 x 700 gives 1200 / 480 = 2.5, truncated to 2;
        // the decoder may round the sample size down further to a power of two.
        if (width > height && width > maxWidth) {
            sampleSize = (int) (opts.outWidth / maxWidth);
        } else if (width < height && height > maxHeight) {
            sampleSize = (int) (opts.outHeight / maxHeight);
        }
        if (sampleSize <= 0)
            sampleSize = 1;
        opts.inSampleSize = sampleSize;
        ByteArrayInputStream isBm2 = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm2, null, opts);
        // The sampled bitmap still passes through compressQuality, so the result is also held to
        // 800 KB as JPEG.
        bitmap = compressQuality(bitmap);
        return bitmap;
    }

    /**
     * 从指定路径读取bitmap图片
     */
    public Bitmap loadSampledBitmap(String filePath) {
        int sampleSize = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;

        int width = opts.outWidth;
        int height = opts.outHeight;

        float maxSize = 800;
        // Same longest-side rule with 800 for both orientations: 3000 x 2000 gives 3000 / 800 =
        // 3.75, truncated to 3.
        if (width > height && width > maxSize) {
            sampleSize = (int) (opts.outWidth / maxSize);
        } else if (width < height && height > maxSize) {
            sampleSize = (int) (opts.outHeight / maxSize);
        }

        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        opts.inSampleSize = sampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        bitmap = compressQuality(bitmap);

        return bitmap;
    }

    public String  compressAndSave(String filePath) {
        int sampleSize = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;

        int width = opts.outWidth;
        int height = opts.outHeight;

        float maxSize = 800;
        if (width > height && width > maxSize) {
            sampleSize = (int) (opts.outWidth / maxSize);
        } else if (width < height && height > maxSize) {
            sampleSize = (int) (opts.outHeight / maxSize);
        }

        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        opts.inSampleSize = sampleSize;
        
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        bitmap = compressQuality(bitmap);
        
        String path		= AppPaths.IMAGES_DIR;
        File file 		= new File(path);
    	// The saved name is the text after the last slash, so same-named files from different
    	// folders land on the same path in IMAGES_DIR.
    	String fname 	= filePath.indexOf("/") >= 0 ? filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()) : filePath;
    	
		if(!file.exists()){
			file.mkdirs();
		}
		
		FileOutputStream out;
		File real_file = new File(path, fname + "");
		
		try {
			out = new FileOutputStream(real_file);
			// The stream is flushed and closed, and the bitmap recycled, only when compress
			// reports success.
			if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)){
				out.flush();
				out.close();
				bitmap.recycle();
				bitmap = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = null;
		}
		
        // The returned path joins IMAGES_DIR and the name with no separator, while the file was
        // written via new File(path, fname); the two match only when IMAGES_DIR ends with a
        // separator. The path is returned even when writing failed.
        return new StringBuilder().append(path).append(fname).toString();
    }

    public String getRealPathFromUri(Uri contentUri, Context context) {
        String result = null;

        if ((contentUri != null) && (context != null)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // context must be an Activity for this cast; the DATA column of the first row is read,
            // so the uri must name a media-store entry that has a file path.
            Cursor cursor = ((Activity) context).managedQuery(contentUri, filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(columnIndex);
        }

        return result;
    }
}
