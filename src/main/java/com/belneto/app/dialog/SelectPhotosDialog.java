/*
 * Offers three choices in a themed dialog: take a picture with the camera, pick one from an album,
 * or cancel. The camera path names a JPEG file in AppPaths.IMAGES_DIR and keeps that path in a
 * static field. The hosting Activity must pass its result to onResult, which hands the stored path
 * to the onPhotosListener. The album choice opens PhotosSelectorAct when a listener is set and the
 * system picker otherwise, with results going to the Activity. Build it with the Activity
 * constructor, because every launch goes through mActivity.
 */
package com.belneto.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.AppPaths;
import com.belneto.app.MainThreadToast;
import com.belneto.app.ui.PhotosSelectorAct;

import java.io.File;

public class SelectPhotosDialog extends Dialog {
	public static final String KEY_PHOTO_PATH = "photo_path";
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Request codes for the camera and system picker launches; the custom album launch uses 2000.
	 */
	public static final int CAMERA_WITH_DATA = 0 ;
	public static final int PHOTO_PICKED_WITH_DATA = 1 ;
	/**
	 * Static, so the path survives between launching the camera and onResult and is shared by all
	 * instances. It holds the last camera file path.
	 */
	private static String mPhoto;
	Activity mActivity;
	private Button mbt_cancel; 
	private TextView mtv_take,mtv_album;
	private static final String img = ".jpg";
	
	public SelectPhotosDialog(Activity context) {
		this(context, R.style.my_dialog);
		mActivity = context;
	}

	/**
	 * This constructor leaves mActivity null; the one-argument constructor sets it after
	 * delegating here.
	 */
	public SelectPhotosDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_change_head);
		initView();
	}
	
	private void initView(){
		mtv_take = (TextView)this.findViewById(R.id.popup_take_photo);
		mtv_album = (TextView)this.findViewById(R.id.popup_from_photo);
		mbt_cancel = (Button)this.findViewById(R.id.popup_cancle);
		setListener();
	}
	
	private void setListener(){
		mtv_take.setOnClickListener(onClick);
		mtv_album.setOnClickListener(onClick);
		mbt_cancel.setOnClickListener(onClick);
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.popup_take_photo:
				// Each choice dismisses the dialog before starting the next screen.
				dismiss();
				getPicFromContent();
				break;
			case R.id.popup_from_photo:
				dismiss();
				if(null!=onPhotos){//自定义相册
					Intent intent = new Intent(mActivity,PhotosSelectorAct.class);
					mActivity.startActivityForResult(intent, 2000);
				}else{//系统相册
					getPicFromCapture();
				}
				break;
			case R.id.popup_cancle:
				dismiss();
				break;
			}
		}
	};
	
	final void getPicFromContent(){
		 String state = Environment.getExternalStorageState();  
		 // Stops with a toast when external storage is not mounted, leaving mPhoto unchanged.
		 if (!state.equals(Environment.MEDIA_MOUNTED)) {
			MainThreadToast.showToastRes(R.string.please_check_sdcard);
			return;
		 }
	     Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");// 加载摄像头   
	  
	    //以系统当前时间命名图片文件  
	     mPhoto = new StringBuffer("AH")  
	                .append(System.currentTimeMillis())  
	                .append(img).toString();  
	     
	     File file = new File(AppPaths.IMAGES_DIR);
	     
	     if (!file.exists()) {
	    	 file.mkdirs();
		 } 
	     File outfile = new File(AppPaths.IMAGES_DIR,mPhoto);
	     // mPhoto is replaced by the full path, and that is what onResult passes on.
	     mPhoto = outfile.getAbsolutePath(); 

	     // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning it
	     // in the result Intent.
	     intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outfile));
		 intent.putExtra("orientation", 0);
	     mActivity.startActivityForResult(intent, CAMERA_WITH_DATA);
	}
	
	final void getPicFromCapture(){
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_PICK,null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Acts only when the first argument equals Activity.RESULT_OK. It then reports the stored
	 * camera path, if a listener is set and a path exists, and dismisses the dialog. The Intent is
	 * not read.
	 */
	public void onResult(int requestCode, Intent data){
		switch(requestCode){
		case Activity.RESULT_OK:
			if(null!=onPhotos && !TextUtils.isEmpty(mPhoto)){
				   onPhotos.onPhotos(mPhoto);
			}
			dismiss();
			break;
		}
	}
	
	/**
	 * Resolves a media Uri to a file path by reading the DATA column of the first row;
	 * managedQuery leaves the cursor to the Activity.
	 */
	protected String getAbsoluteImagePath(Uri uri) {  
        String [] proj={MediaStore.Images.Media.DATA};  
        Cursor cursor = mActivity.managedQuery( uri,  
                proj,                 // Which columns to return  
                null,       // WHERE clause; which rows to return (all rows)  
                null,       // WHERE clause selection arguments (none)  
                null);                 // Order-by clause (ascending by name)   
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
        cursor.moveToFirst();  
        return cursor.getString(column_index);  
    } 
	
	onPhotosListener onPhotos;
	public void setOnPhotosListener(onPhotosListener onPhotos){
		this.onPhotos = onPhotos;
	}
	
	public interface onPhotosListener{
		public void onPhotos(String url);
	}
}
