/*
 * Lets the user write text and send the images picked into the shared SelectedImages list as a
 * share post for an order, either as a new post or as an edit. Click checks the text and the
 * selection, then uploadImage sends one compressed image at a time. It collects the server paths
 * in mlist, uses k as the cursor, and chains to sureSuccess or modifyBaskInSingle once every image
 * is up. Both finishing calls post the joined paths and the text with the user's uid and sid,
 * clear the shared selection on success and return result 102. A text watcher keeps an n/256
 * counter in mtv_limit.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils2;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.adapter.SelectPhotosAdapter;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.common.SelectedImages;
import com.belneto.app.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 晒单上传
 */
@SuppressLint("ClickableViewAccessibility")
public class BaskUploadAct extends BaseActivity implements TextWatcher{

	private TextView mtv_title;
	private ImageView mbt_back;
	private Button mbt_upload;
	private GridView mGridView;
	private LinearLayout mll_body;
	private TextView mtv_limit;
	private LinearLayout mll_fail;
	private TextView mtv_reason;
	private TextView mtv_line1;
	private TextView mtv_fail_title;
	private String mContent;
	EditText met_input;// 输入框

	private Person mPerson;
	/**
	 * is_modify is read from the launching extras on each submit and picks the final request: edit
	 * when true, new post when false.
	 */
	boolean is_modify = false;
	/**
	 * Server paths of the images already uploaded in this submit, in upload order.
	 */
	ArrayList<String> mlist = new ArrayList<String>();
	/**
	 * k is the index in SelectedImages.selectedList of the next image to upload; size is how many
	 * images the chain has to send.
	 */
	int k = 0;
	int size = 0;
	private BitmapUtil mImage = BitmapUtil.getInstance();

	public void initView() {
		setContentView(R.layout.activity_upload_photos);
		mll_body = (LinearLayout) findViewById(R.id.ll_upload_photos_body);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		met_input = (EditText) findViewById(R.id.et_upload_photos_content);
		mGridView = (GridView) findViewById(R.id.gv_upload_photos_photos);
		mbt_upload = (Button) findViewById(R.id.bt_upload_photos_sure);

		mtv_fail_title = (TextView) findViewById(R.id.tv_upload_fail_title);
		mtv_line1 = (TextView) findViewById(R.id.tv_upload_fail_line1);
		mll_fail = (LinearLayout) findViewById(R.id.ll_upload_fail_reason);
		mtv_reason = (TextView) findViewById(R.id.tv_upload_fail_reason);
		mtv_limit = (TextView) findViewById(R.id.tv_upload_leave);
	}

	/**
	 * Title and reason extras, when present, fill a header and a reason panel above the form. The
	 * title view is hidden only when extras exist without a title; with no extras at all, both
	 * views keep their layout state.
	 */
	public void setView() {
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			String title = bd.getString("title");
			if (!TextUtils.isEmpty(title)) {
				mtv_fail_title.setVisibility(View.VISIBLE);
				mtv_fail_title.setText(title);
			} else {
				mtv_fail_title.setVisibility(View.GONE);
			}
		
			String reason = bd.getString("reason");
			if (!TextUtils.isEmpty(reason)) {
				mll_fail.setVisibility(View.VISIBLE);
				mtv_line1.setVisibility(View.VISIBLE);
				mtv_reason.setText(reason);			
			}		
		}
		getBaskTips();
		mPerson = Person.getCurPerson();
		mtv_title.setText(MyApplication.string(R.string.my_bask));
		mAdapter = new SelectPhotosAdapter(BaskUploadAct.this);
		mGridView.setAdapter(mAdapter);
		// The last four characters of the max_length text are styled gray and the rest red, the
		// same split afterTextChanged uses for its counter.
		int length = MyApplication.string(R.string.max_length).length();
		SpannableString spanText1 = new SpannableString(
				MyApplication.string(R.string.max_length));
		spanText1.setSpan(new TextAppearanceSpan(BaskUploadAct.this,
				R.style.my_lightred_font12), 0, (length - 4),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText1.setSpan(new TextAppearanceSpan(BaskUploadAct.this,
				R.style.my_lightgray3_font12), (length - 4), length,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_limit.setText(spanText1, TextView.BufferType.SPANNABLE);
	}

	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_upload.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
		met_input.addTextChangedListener(this);
	}

	/**
	 * 整个界面触摸
	 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		// Hides the keyboard on any touch of the form; returning false lets the touch carry on to
		// the views underneath.
		public boolean onTouch(View v, MotionEvent event) {
			AppUtils2.toggleKeyboard(false, v);
			return false;
		}
	};

	/**
	 * 从服务器获取内容提示
	 */
	public void getBaskTips() {
		// Fetches hint text for the input box; a failed status leaves the hint unchanged.
		HttpRequest.postForm(ApiUrls.MIAOSHA_SHOW_TIPS_URL, null, new ResponseCallback<String>() {

			@Override
			public void onResult(ResponseBean rb) {
				if (rb.getStatus().isSucceed()) {
					met_input.setHint(rb.getData());
				}
			}
		});
	}

	/**
	 * 图片上传
	 */
	final void uploadImage(final String orderId) {
		// Each call uploads only the image at index k, and the success callback calls this method
		// again for the next one, so images go up one at a time in selection order.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> session = new HashMap<String, String>();// 请求头
		session.put("uid", mPerson.getUid() + "");
		session.put("sid", mPerson.getSid());
		map.put("session", session);// 将请求头放入请求参数
		map.put("yungou_order_id", orderId);
		// size is read from the shared list again on every step, so removals between steps change
		// where the chain stops.
		size = SelectedImages.selectedList.size();
		String url = SelectedImages.selectedList.get(k).getImagePath();
		try {
			// If compression throws, the original path is uploaded instead.
			url = mImage.compressAndSave(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequest.upload(ApiUrls.ORDER_STATUS_URL, map, url, new ResponseCallback<String>() {

			@Override
			public void onResult(ResponseBean rb) {
				if (rb.getStatus().isSucceed()) {
					String img = "";
					try {
						JSONObject o = new JSONObject(rb.getData());
						img = o.getString("path");
						mlist.add(img);
						k = k + 1;
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// With three images, k goes 1, 2, 3; at k = 3 the chain moves on to the final
					// request, which closes the dialog.
					if (k < size) {
						uploadImage(orderId);
					} else {
						if (is_modify) {
							modifyBaskInSingle(orderId);
						} else {
							sureSuccess(orderId);
						}

					}
				} else {
					// A rejected image ends the chain and closes the dialog; the paths gathered so
					// far stay in mlist until the next submit clears it.
					closeDlg();
					ToastUtil.show(rb.getStatus().getErrorDesc());
					// 如果是图片格式出错，从格式最错移除图片
					int code = rb.getStatus().getErrorCode();
					removeImage(code);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDlg();
				ToastUtil.show(R.string.no_network);
			}
		});
	}

	/**
	 * 晒单上传成功，即申请成功
	 */
	final void sureSuccess(final String orderId) {
		// Posts the new share with the session, the order id, the comma-joined paths and the text.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> session = new HashMap<String, String>();// 请求头
		session.put("uid", mPerson.getUid() + "");
		session.put("sid", mPerson.getSid());
		map.put("session", session);// 将请求头放入请求参数
		map.put("yungou_order_id", orderId);
		String img = "";
		int x = mlist.size();
		// Joins the paths with commas and no trailing comma: [a, b, c] gives "a,b,c", and an empty
		// list gives "".
		for (int i = 0; i < x; i++) {
			img += mlist.get(i);
			if (i < (x - 1)) {
				img += ",";
			}
		}

		map.put("img", img);
		map.put("content", mContent);
		HttpRequest.postForm(ApiUrls.USER_YUNGOU_SHOW_URL, map, new ResponseCallback<String>() {

			@Override
			public void onResult(ResponseBean rb) {
				closeDlg();
				if (rb.getStatus().isSucceed()) {
					// The shared selection is emptied only on success, so a failed post keeps the
					// picked images for another try.
					SelectedImages.selectedList.removeAll(SelectedImages.selectedList);

					int id = -1;
					String url = "";
					try {
						JSONObject js = new JSONObject(rb.getData());
						// optInt and optString return 0 and empty for missing keys, so id stays -1
						// only when the data cannot be parsed as JSON.
						id = js.optInt("id");
						url = js.optString("url");
					} catch (Exception e) {
						e.printStackTrace();
					}

					Bundle bd = getIntent().getExtras();
					if (bd != null) {
						// position from the extras is returned to the caller together with the new
						// id and url.
						int position = bd.getInt("position");
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putInt("id", id);
						b.putInt("position", position);
						b.putString("url", url);
						intent.putExtras(b);
						BaskUploadAct.this.setResult(102, intent);
						LogUtils.d("p:" + position + "  i:" + id);
					} else {
						BaskUploadAct.this.setResult(102);
					}

					finish();
				} else {
					ToastUtil.show(rb.getStatus().getErrorDesc());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDlg();
				ToastUtil.show(R.string.no_network);
			}
		});
	}

	/**
	 * 修改晒单
	 */
	final void modifyBaskInSingle(final String id) {
		// Works like sureSuccess but sends the passed value under the key id to the edit endpoint.
		// It reads only id from the reply, and a rejection also runs removeImage.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> session = new HashMap<String, String>();// 请求头
		session.put("uid", mPerson.getUid() + "");
		session.put("sid", mPerson.getSid());
		map.put("session", session);// 将请求头放入请求参数
		map.put("id", id);
		String img = "";
		int x = mlist.size();
		for (int i = 0; i < x; i++) {
			img += mlist.get(i);
			if (i < (x - 1)) {
				img += ",";
			}
		}

		map.put("img", img);
		map.put("content", mContent);
		HttpRequest.postForm(ApiUrls.EDIT_MIAOSHA_SHOW_URL, map, new ResponseCallback<String>() {

			@Override
			public void onResult(ResponseBean rb) {
				closeDlg();
				if (rb.getStatus().isSucceed()) {
					SelectedImages.selectedList.removeAll(SelectedImages.selectedList);

					int res = -1;
					try {
						JSONObject js = new JSONObject(rb.getData());
						res = js.optInt("id");
					} catch (Exception e) {
						e.printStackTrace();
					}

					Bundle bd = getIntent().getExtras();
					if (bd != null) {
						int position = bd.getInt("position");

						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putInt("id", res);
						b.putInt("position", position);
						intent.putExtras(b);
						setResult(102, intent);
						LogUtils.d("p:" + position + "  i:" + res);
					} else {
						setResult(102);
					}
					finish();
				} else {
					ToastUtil.show(rb.getStatus().getErrorDesc());
					int code = rb.getStatus().getErrorCode();
					removeImage(code);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDlg();
				ToastUtil.show(R.string.no_network);
			}
		});
	}

	/**
	 * 图片格式错误从上传的列表中移除
	 * 
	 * @param code 错误码
	 */
	final void removeImage(int code) {
		// For error codes 412, 430 or 413 the image at k is dropped from the shared selection;
		// when this is called from modifyBaskInSingle, k equals size, so nothing is removed.
		if ((412 == code || 430 == code || 413 == code) && k < SelectedImages.selectedList.size()) {
			SelectedImages.selectedList.remove(k);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void Click(View v) {
		AppUtils2.toggleKeyboard(false, v);
		switch (v.getId()) {
		case R.id.bt_upload_photos_sure:
			// Text is trimmed before the checks, so leading and trailing spaces do not count
			// toward the six-character minimum.
			mContent = met_input.getText().toString().trim();
			if (TextUtils.isEmpty(mContent)) {
				ToastUtil.show(R.string.please_enter_content);
			} else if (mContent.length() < 6) {
				ToastUtil.show(R.string.enter_content_promt);
			} else {
				if (SelectedImages.selectedList.size() == 0) {
					ToastUtil.show(R.string.please_select_images);
				} else {
					// The extras must exist here; order_id and is_modify are read from them on
					// every submit.
					Bundle bd = getIntent().getExtras();
					String order_id = bd.getString("order_id");
					is_modify = bd.getBoolean("is_modify");
					// k and mlist are reset so that a retry after a failed chain starts again from
					// the first image.
					k = 0;
					mlist.removeAll(mlist);
					size = SelectedImages.selectedList.size();
					createDlg();
					uploadImage(order_id);
				}
			}
			break;
		case R.id.bt_base_top_back:
			// Leaving by back discards the shared selection, so the next visit starts empty.
			SelectedImages.selectedList.removeAll(SelectedImages.selectedList);
			finish();
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The grid is refreshed only when request 10112 returns 10113 with at most four images
		// selected.
		if (10112 == requestCode) {
			if(SelectedImages.selectedList.size() <= 4 && resultCode == 10113 ){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void afterTextChanged(Editable s) {
		// Builds the counter "n/256": 12 characters give "12/256" and x = 6, so red covers "12"
		// and gray covers the final four characters, "/256".
		int leave =  s.length();
		String fixed_txt = String.valueOf(256);
		String change_txt = String.valueOf(leave);
		String tmp = change_txt + "/" + fixed_txt;
		int x = tmp.length();
		SpannableString spanText1 = new SpannableString(tmp);
		spanText1.setSpan(new TextAppearanceSpan(BaskUploadAct.this,
				R.style.my_lightred_font12), 0, (x - 4),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText1.setSpan(new TextAppearanceSpan(BaskUploadAct.this,
				R.style.my_lightgray3_font12), (x - 4), x,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_limit.setText(spanText1, TextView.BufferType.SPANNABLE);
	}
}
