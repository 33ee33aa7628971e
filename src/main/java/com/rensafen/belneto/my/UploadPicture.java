/*
 * Lets the user pick an image from the device gallery, decodes it at half resolution, writes it as
 * a JPEG to a fixed file under Consts.IMAGE_DIR and previews it. It then uploads that file with
 * the current user's session and the "aid" extra. The picked bitmap in bm is the shared state: the
 * upload button refuses to proceed while it is null, and the upload sends the saved file rather
 * than bm itself. On success it sets result code 103 and finishes; on an error status or network
 * failure it shows a toast and stays open.
 */
package com.rensafen.belneto.my;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.view.ActionBarActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.util.Consts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传图片页面
 */
public class UploadPicture extends ActionBarActivity {
	private ImageView miv_add;
	private ImageView miv_example;
	private Button mbt_modify;
	private Button mbt_upload;
	private Bitmap bm;
	/**
	 * Request codes matched in onActivityResult, plus UPLOAD_IMAGE_SHOW as the Handler message
	 * that triggers the preview.
	 */
	private final int PHOTO_PICKED_WITH_DATA = 100;
	private final int PHOTO_REQUEST_CUT = 101;
	private final int UPLOAD_IMAGE_SHOW = 102;
	private String aid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_upload_picture);
		Intent intent = getIntent();
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with an "aid" extra; it is sent as or_id in the upload.
		aid = intent.getExtras().getString("aid");
		initView();
		setListener();
	}

	private void initView() {
		View view = getContentView();
		miv_example = (ImageView) view.findViewById(R.id.iv_upload_example);
		miv_add = (ImageView) view.findViewById(R.id.iv_upload_image);
		mbt_modify = (Button) view.findViewById(R.id.bt_upload_modify);
		mbt_upload = (Button) view.findViewById(R.id.bt_upload_sure);
		setActionBarTitle(getResources().getString(R.string.image_upload));
	}

	private void setListener() {
		miv_example.setOnClickListener(onClick);
		miv_add.setOnClickListener(onClick);
		mbt_modify.setOnClickListener(onClick);
		mbt_upload.setOnClickListener(onClick);

	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_upload_image:
				getPicFromCapture();
				break;
			case R.id.bt_upload_modify:
				getPicFromCapture();
				break;
			case R.id.bt_upload_sure:
				// bm is set only after a gallery pick decodes successfully, so passing this check
				// means a pick succeeded and the JPEG write was attempted.
				if (bm == null) {
					MyToast.showText(UploadPicture.this, "请先选择图片");
				} else {
					// The progress dialog opened here is closed in both onResult and onFailure of
					// the upload callback.
					createDlg();
					uploadImage();

				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Applies the preview on the main thread: shows bm in the add image and reveals the modify
	 * button so the user can pick again.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_IMAGE_SHOW:
				miv_add.setImageBitmap(bm);
				mbt_modify.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

	};

	private void uploadImage() {

		Person p = Person.getCurPerson(this);
		Map<String, Object> param = new HashMap<String, Object>();
		// Becomes a nested JSON object "session" holding uid and sid, because Map2String recurses
		// into HashMap values.
		Map<String, Object> param1 = new HashMap<String, Object>();
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param.put("session", param1);
		param.put("or_id", aid);
		// Must match the path saveBitmapFile writes, since the upload reads the image from disk.
		String filePath =Consts.IMAGE_DIR + "clipping.jpg";
		
		HttpFactory.upLoadImage("http://www.belneto.com/home/m?act=confirm_seckill", param, filePath,
				new HttpResponseCallBack<String>(this) {
			@Override
			public void onResult(ResponseBean result) {

				closeDlg();
				if (result.getStatus().isSucceed()) {
					MyToast.showText(UploadPicture.this, "上传成功");
					// Result code 103 tells the calling activity that the upload succeeded.
					setResult(103);
					finish();
				} else {
					String error = result.getStatus().getErrorDesc();
					MyToast.showText(UploadPicture.this, error);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDlg();
				MyToast.showText(UploadPicture.this, "网络异常，请稍后重新上传");
			}
		});
	}

	private void getPicFromCapture() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the image directory if needed and overwrites clipping.jpg with the bitmap at JPEG
	 * quality 100; an IOException is only printed and not reported to the caller.
	 */
	private void saveBitmapFile(Bitmap bitmap) {
		File file1 = new File(Consts.IMAGE_DIR);
		if (!file1.exists()) {
			file1.mkdirs();
		}
		File file = new File(Consts.IMAGE_DIR + "clipping.jpg");
		FileOutputStream bos;
		try {
			bos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			if (resultCode == RESULT_OK) {
				ContentResolver resolver = getContentResolver();
				try {
					bm = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 decodes at half width and half height, so a 4000x3000 photo
					// becomes 2000x1500, a quarter of the pixels and memory.
					options.inSampleSize = 2;
					// Any exception here, such as a null data Intent or a stream that cannot be
					// opened, is caught and printed, leaving bm null so the upload stays blocked.
					bm = BitmapFactory.decodeStream(resolver.openInputStream(data.getData()), null, options);
					if (bm != null) {
						saveBitmapFile(bm);
						closeDlg();
						handler.sendEmptyMessage(UPLOAD_IMAGE_SHOW);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {

				// Reads the bitmap from the "data" extra of the returned Intent, then saves and
				// previews it the same way as a gallery pick.
				bm = (Bitmap) data.getExtras().getParcelable("data");
				if (bm != null) {
					saveBitmapFile(bm);
					closeDlg();
					handler.sendEmptyMessage(UPLOAD_IMAGE_SHOW);
				}

			}
			break;
		}

	}

}
