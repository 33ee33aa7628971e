/*
 * Screen for writing a text post with up to four photos for an order, then sending it. The photos
 * live in the shared static list PhotosListAdapter.mSelectedPhotos. mlist mirrors that list for
 * the grid, with an "add" placeholder while there are three or fewer. On upload, the photos go one
 * at a time through ServerApi.getOrderStatus. Each response in upload_handler stores the returned
 * path and starts the next photo. After the last photo, the comma-joined paths and the text go to
 * submitComment or submitShowOrder, depending on is_modify. A successful submit clears the shared
 * selection, sets result 102 and finishes.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.form.validator.FieldRule;
import com.belneto.app.form.validator.FormValidator;
import com.belneto.app.form.validator.LengthRule;
import com.belneto.app.adapter.PhotosAdapter;
import com.belneto.app.adapter.PhotosListAdapter;
import com.belneto.app.dialog.SelectPhotosDialog;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.BitmapUtil;
import com.belneto.app.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:晒单页面
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class BaskSingleAct extends BaseActivity implements TextWatcher {
	@Bind(R.id.bt_base_top_back)		ImageView mbt_back;
	@Bind(R.id.tv_base_top_title)		TextView mtv_title;
	@Bind(R.id.tv_basksingle_title)		TextView mtv_fail_title;
	@Bind(R.id.bt_basksingle_upload)	Button mbt_upload;
	@Bind(R.id.tv_basksingle_line)		TextView mtv_line;
	@Bind(R.id.tv_basksingle_reason)	TextView mtv_reason;
	@Bind(R.id.tv_basksingle_leave)		TextView mtv_leave;
	@Bind(R.id.et_basksingle_content)	EditText met_input;

	@Bind(R.id.ll_basksingle_content)	LinearLayout mll_body;
	@Bind(R.id.ll_basksingle_reason)	LinearLayout mll_fail;

	@Bind(R.id.gv_basksingle_photos)	GridView mgv_photos;
	
	/**
	 * Grid data: the selected paths plus a trailing "add" entry while there are at most three, so
	 * the grid shows at most four cells.
	 */
	ArrayList<String> mlist = new ArrayList<String>();
	
	private SelectPhotosDialog mDialog;
	/**
	 * Server paths returned for the photos uploaded so far, in upload order; cleared at the start
	 * of each upload run.
	 */
	ArrayList<String> p_list = new ArrayList<String>();
	boolean is_modify = false;
	
	/**
	 * photoIndex is the position in mSelectedPhotos of the photo now being uploaded. size is the
	 * photo count, refreshed by each getPhotoUrl call.
	 */
	int photoIndex = 0,size = 0;
	String id,mContent;
	
	private BitmapUtil mImage = BitmapUtil.getInstance();
	
	private	FormValidator mValidation;

	private void createPhotoDialog() {
		if(mDialog==null)
			mDialog = new SelectPhotosDialog(this);
		// The listener is set again on every call, so a reused dialog still reports into this
		// activity.
		mDialog.setOnPhotosListener(new SelectPhotosDialog.onPhotosListener() {
			
			@Override
			public void onPhotos(String path) {
				PhotosListAdapter.mSelectedPhotos.add(path);
				// Rebuilds mlist from scratch after each pick. For example, a third photo gives
				// three paths plus "add", and a fourth gives four paths and no placeholder.
				mlist.removeAll(mlist);
				int len = PhotosListAdapter.mSelectedPhotos.size();
				
				mlist.addAll(PhotosListAdapter.mSelectedPhotos);
				if(len<=3){
					mlist.add("add");
				}
				
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	public void createDialog(){
		createPhotoDialog();
		mDialog.show();
	};
	
	ApiCallback<String> upload_handler = new ApiCallback<String>(this) {
		
		@Override
		public void onResult(HttpResponse status) {
			// Three photos trace like this: each success moves photoIndex to 1, then 2, then 3. At
			// 3, photoIndex is no longer below size, so the joined paths are submitted. If the
			// path does not parse, photoIndex stays put and the same photo is sent again.
			if(status.status.succeed){
				try {
					JSONObject obj = new JSONObject(status.data);
					p_list.add(obj.getString("path"));
					
					photoIndex++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				String urls = null;
				
				if(photoIndex<size && photoIndex>=0){
					urls = getPhotoUrl();
					
					ServerApi.getOrderStatus(id, urls,upload_handler);
				}else if(photoIndex>=size && is_modify){
					urls = getAllPhotoUrl();
					
					ServerApi.submitComment(id, urls,mContent,modify_handler);
				}else if(photoIndex>=size){
					urls = getAllPhotoUrl();
					
					ServerApi.submitShowOrder(id, urls,mContent,sure_handler);
				}
			}
			else{
				// On a server error the upload chain stops. The error code decides in removeImage
				// whether the current photo is dropped from the selection.
				closeDlg();
				MainThreadToast.showToastText(status.status.errorDesc);
				
				int errorCode = status.status.errorCode;
				
				removeImage(errorCode);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			closeDlg();
			MainThreadToast.showToastRes(R.string.no_network);
		}
	};
	
	ApiCallback<String> modify_handler = new ApiCallback<String>(this) {
		
		@Override
		public void onResult(HttpResponse status) {
			closeDlg();
			
			if(status.status.succeed){
				sureBask(status.data);
			}
			else{
				MainThreadToast.showToastText(status.status.errorDesc);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			closeDlg();
			MainThreadToast.showToastRes(R.string.no_network);
		}
	};
	
	ApiCallback<String> sure_handler = new ApiCallback<String>(this) {
		
		@Override
		public void onResult(HttpResponse status) {
			closeDlg();
			
			if(status.status.succeed){
				sureBask(status.data);
			}
			else{
				MainThreadToast.showToastText(status.status.errorDesc);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			closeDlg();
			MainThreadToast.showToastRes(R.string.no_network);
		}
	};

	/**
	 * Uses the startup data as the input hint; an empty or failed response leaves the layout's
	 * hint.
	 */
	private ApiCallback<String> tip_handler = new ApiCallback<String>(
			this) {

		@Override
		public void onResult(HttpResponse status) {

			if (status.status.succeed) {
				if (!TextUtils.isEmpty(status.data))
					met_input.setHint(status.data);
			}

		}

	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every pending callback once the screen is destroyed.
		if (null != upload_handler)
			upload_handler.onCancelled();
		
		if (null != modify_handler)
			modify_handler.onCancelled();
		if (null != sure_handler)
			sure_handler.onCancelled();
		
		if (null != tip_handler)
			tip_handler.onCancelled();
	}
	
	@Override
	public void onBackPressed() {
		// Clears the shared selection on back, so the next time this screen opens it starts with
		// no photos.
		PhotosListAdapter.mSelectedPhotos.removeAll(PhotosListAdapter.mSelectedPhotos);
		super.onBackPressed();
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_bask_single);
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		init();
		// Builds the first grid from whatever is already in the shared selection when the screen
		// opens.
		int len = PhotosListAdapter.mSelectedPhotos.size();
		mlist.addAll(PhotosListAdapter.mSelectedPhotos);
		if(len<=3){
			mlist.add("add");
		}
		mtv_title.setText(MyApplication.string(R.string.my_bask));
		mAdapter = new PhotosAdapter(this,mlist);
		mgv_photos.setAdapter((PhotosAdapter)mAdapter);
		mgv_photos.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		String leave = MyApplication.string(R.string.max_length);

		// The last four characters of the counter text get the gray style and the rest gets the
		// red style. This assumes the text is longer than four characters.
		int text_len = leave.length();
		SpannableString style = new SpannableString(leave);
		style.setSpan(new TextAppearanceSpan(this, R.style.my_lightred_font12),
				0, text_len - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new TextAppearanceSpan(this,
				R.style.my_lightgray3_font12), text_len - 4, text_len,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_leave.setText(style, BufferType.SPANNABLE);
		
		ServerApi.getStartupData(tip_handler);
		// The built validator is checked in Click before any upload or submit starts.
		mValidation=new FormValidator(mbt_upload).add(new FieldRule(met_input,new LengthRule())).build();
	}

	private void init() {
		Bundle data = this.getIntent().getExtras();

		if (null != data) {
			String title = data.getString("title");
			
			if (!TextUtils.isEmpty(title)) {
				mtv_fail_title.setVisibility(View.VISIBLE);
				mtv_fail_title.setText(title);
			}
			
			String reason = data.getString("reason");
			if (!TextUtils.isEmpty(reason)) {
				mll_fail.setVisibility(View.VISIBLE);
				mtv_line.setVisibility(View.VISIBLE);
				mtv_reason.setText(reason);
			}

			// order_id is sent with every upload and submit call. is_modify picks submitComment
			// over submitShowOrder.
			id = data.getString("order_id");
			
			is_modify = data.getBoolean("is_modify");
		}
	}
	
	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_upload.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
		met_input.addTextChangedListener(this);
	}

	private OnTouchListener onTouch =new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AppUtils2.toggleKeyboard(false, v);
			// Returning false hides the keyboard without consuming the touch.
			return false;
		}
	};
	
	@Override
	public void Click(View v) {
		AppUtils2.toggleKeyboard(false, v);
		switch (v.getId()) {
		case R.id.bt_basksingle_upload:
			// The content is captured before validation, and the response handlers later submit
			// this stored copy.
			mContent = met_input.getText().toString().trim();
			if(mValidation.validate()){
				// Resetting photoIndex and p_list makes a new press restart the whole chain from
				// the first photo.
				photoIndex = 0;
				createDlg();
				p_list.removeAll(p_list);
				
				if(PhotosListAdapter.mSelectedPhotos.isEmpty()){
					// With no photos, p_list is empty, so the post is submitted with an empty path
					// string.
					size = 0;
					if(is_modify)
						ServerApi.submitComment(id, getAllPhotoUrl(),mContent,modify_handler);
					else
						ServerApi.submitShowOrder(id, getAllPhotoUrl(),mContent,sure_handler);
					break;
				}
				// getPhotoUrl reads index 0, which the empty check above makes safe.
				String urls = getPhotoUrl();
				
				ServerApi.getOrderStatus(id,urls,upload_handler);
			}
			break;
		case R.id.bt_base_top_back:
			// Clears the shared selection, the same as onBackPressed, before closing.
			PhotosListAdapter.mSelectedPhotos.removeAll(PhotosListAdapter.mSelectedPhotos);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Also refreshes size, which the upload handler compares photoIndex against. If
	 * compressAndSave throws, the exception is swallowed and the original path is returned.
	 */
	final String getPhotoUrl(){
		size = PhotosListAdapter.mSelectedPhotos.size();
		String url = PhotosListAdapter.mSelectedPhotos.get(photoIndex);
		try{
			url = mImage.compressAndSave(url);
		}catch(Exception e){
			
		}
		
		return url;
	}
	
	/**
	 * Joins the uploaded paths with commas and no trailing separator. For example, "a", "b" gives
	 * "a,b"; an empty list gives "".
	 */
	final String getAllPhotoUrl(){
		int len = p_list.size();
		StringBuilder sb= new StringBuilder();
		for(int i=0;i<len;i++){
			if(i>0)
				sb.append(",");
				
			sb.append(p_list.get(i));
		}
		
		return sb.toString();
	}
	final void removeImage(int err_code){
		// For these three codes only, the photo at photoIndex is dropped from both lists. mlist
		// holds the paths in the same order as mSelectedPhotos, so the same index removes the same
		// photo.
		if(412==err_code || 430==err_code || 413==err_code){
			int len = PhotosListAdapter.mSelectedPhotos.size();
			
			if(len>0){
				PhotosListAdapter.mSelectedPhotos.remove(photoIndex);
				mlist.remove(photoIndex);
			}
			
			// len is the count before removal. Going from four photos to three brings back the
			// "add" placeholder.
			if(len==4){
				mlist.add("add");
			}
			
			mAdapter.notifyDataSetChanged();
		}
	}
	final void sureBask(String data){
		// The shared selection is cleared before parsing, so it is empty even if the JSON fails.
		// In that case no result is set and the screen stays open.
		PhotosListAdapter.mSelectedPhotos.removeAll(PhotosListAdapter.mSelectedPhotos);
		try {
			JSONObject obj = new JSONObject(data);
			
			int id = obj.optInt("id");
			String url = obj.optString("url");
			
			// When the screen was opened with extras, the result carries the new id and url plus
			// the caller's position. The local id here shadows the order id field.
			Bundle dataBundle =BaskSingleAct.this.getIntent().getExtras();
			if(null!=dataBundle){
				int position=dataBundle.getInt("position");
				Intent i=new Intent();
				Bundle bb=new Bundle();
				bb.putInt("id", id);
				bb.putInt("position", position);
				bb.putString("url", url);
				i.putExtras(bb);
				BaskSingleAct.this.setResult(102, i);
			}
			else {
				BaskSingleAct.this.setResult(102);
			}
			
			BaskSingleAct.this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		int len = s.length();
		
		// Rebuilds the counter after every edit. For example, 12 characters give "12/256": "12" is
		// red and "/256" is gray.
		String leave = new StringBuffer().append(len).append("/256").toString();

		int text_len = leave.length();
		SpannableString style = new SpannableString(leave);
		style.setSpan(new TextAppearanceSpan(this, R.style.my_lightred_font12),
				0, text_len - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new TextAppearanceSpan(this,
				R.style.my_lightgray3_font12), text_len - 4, text_len,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_leave.setText(style, BufferType.SPANNABLE);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// RESULT_OK or 2001 means the shared selection may have changed elsewhere, so the grid is
		// rebuilt from it.
		if(Activity.RESULT_OK==resultCode || 2001==resultCode){
			mlist.removeAll(mlist);
			
			int len = PhotosListAdapter.mSelectedPhotos.size();
			
			mlist.addAll(PhotosListAdapter.mSelectedPhotos);
			
			if(len<=3){
				mlist.add("add");
			}
			
			mAdapter.notifyDataSetChanged();
		}
        
        // Only request code 0 with RESULT_OK is passed on to the photo dialog, which is created
        // first if needed.
        if ((Activity.RESULT_OK == resultCode && 0 == requestCode)) {
        	if(null==mDialog){
        		createPhotoDialog();
			}
        	
            if (null != mDialog) {
            	mDialog.onResult(resultCode, data);
			}
        }
    }
}
