/*
 * Shows a list of JoinRecordBean participation records. Each row has a nickname, the client IP in
 * parentheses, a count, the purchase time with milliseconds, an avatar and a level image. Two
 * ImageLoader2 instances, each built with its own drawable resource, load the avatar and the level
 * image. A tap on a row dispatches on click_type: 1 opens IndianaDetailsAct with uid, pid and
 * nickname, 2 opens a web page built from current_user_url, and any other value does nothing. The
 * adapter keeps the caller's list reference, so the caller's changes to that list are what the
 * adapter shows.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.JoinRecordBean;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.IndianaDetailsAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.ui.base.WebAct;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Description: 参与记录列表 Adapter<br>
 */
public class JoinRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	ArrayList<JoinRecordBean> mlist;
	private ImageLoader2 mBitmapUtils;
	private ImageLoader2 mBitmapUtils2;

	public JoinRecordAdapter(Context context, ArrayList<JoinRecordBean> list) {
		this.mlist = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The avatar and level images use separate loaders so each can use its own drawable
		// resource.
		mBitmapUtils = new ImageLoader2(mContext, R.drawable.head_bg22);
		mBitmapUtils2 = new ImageLoader2(mContext, R.drawable.ic_person_grade);
	}

	public ImageLoader2 getBitmapUtils1() {
		return mBitmapUtils;
	}

	public ImageLoader2 getBitmapUtils2() {
		return mBitmapUtils2;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable when the list changes.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Same recycling rule as in the goods adapter: a view without a Holder tag is inflated
		// again and its child views are looked up once.
		if (convertView == null || convertView.getTag() == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listview_prize_record_item, parent, false);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_prize_record_name);
			holder.tv_ip = (TextView)convertView.findViewById(R.id.tv_prize_record_ip);
			holder.tv_num = (TextView)convertView.findViewById(R.id.tv_prize_record_num);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_prize_record_time);
			holder.iv_image = (CircleImageView)convertView.findViewById(R.id.rv_prize_record_person);
			holder.iv_level = (ImageView)convertView.findViewById(R.id.iv_prize_record_level);
			holder.rl_content = (RelativeLayout)convertView.findViewById(R.id.rl_join_record_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		JoinRecordBean jb = mlist.get(position);
		holder.tv_name.setText(jb.getWin_nickname());
		String ip = jb.getClientip();
		// A null IP is shown as "(null)", because string concatenation turns null into "null".
		holder.tv_ip.setText("(" + ip + ")");
		// 注意int类型的数字转换为string
		holder.tv_num.setText(String.valueOf(jb.getRncount()));
		long buytime = jb.getBuytime();
		// The millisecond value is appended without padding, so a value of 5 shows as ".5" after
		// the seconds.
		String time = AppUtils2.formatTime(buytime, "yyyy-MM-dd HH:mm:ss");
		StringBuilder b = new StringBuilder(time);
		b.append(".");
		b.append(jb.getMillisecond());
		holder.tv_time.setText(b.toString());
		// The URL is stored as the image view's own tag, separate from the convertView tag that
		// holds the Holder.
		holder.iv_image.setTag(jb.getWin_avatar());
		mBitmapUtils.display(holder.iv_image, jb.getWin_avatar());
		mBitmapUtils2.display(holder.iv_level, jb.getLevel_img_a());
		holder.rl_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bound position is checked against the current list size at tap time, since
				// the list may have shrunk after binding. The bean is then read fresh from the
				// list.
				int size = mlist.size();
				if (position < 0 || position >= size)
					return;

				JoinRecordBean bean = mlist.get(position);
				switch (bean.getClick_type()) {
				case 1:
					String uid = bean.getUid();
					String pid = bean.getPid();
					String nickname = bean.getWin_nickname();
					openIndianaDetails(uid, pid, nickname);
					break;
				case 2:
					String url = bean.getCurrent_user_url();
					openPersonInfo(url);
					break;
				}

			}
		});
		return convertView;
	}

	/**
	 * Does nothing for a null or empty URL. Otherwise it appends /target/android, /v/ with the
	 * v_code string and /imei/ with AppUtils.getMacAddress(), then /uid/ and /sid/ when a user is
	 * logged in. It then opens WebX5Act or WebAct depending on MyApplication.is_x5, with type 4.
	 */
	final void openPersonInfo(String url) {
		if (!TextUtils.isEmpty(url)) {
			StringBuilder b = new StringBuilder(url);
			b.append("/target/android");
			b.append("/v/");
			b.append(MyApplication.string(R.string.v_code));
			b.append("/imei/");
			b.append(AppUtils.getMacAddress());
			if (Person.isLogin()) {
				Person object = Person.getCurPerson();
				b.append("/uid/");
				b.append(object.getUid());
				b.append("/sid/");
				b.append(object.getSid());
			}

			url = b.toString();
			Intent intent = new Intent();
			if (MyApplication.is_x5) {
				intent.setClass(mContext, WebX5Act.class);
			} else {
				intent.setClass(mContext, WebAct.class);
			}
			Bundle mBundle = new Bundle();
			mBundle.putString("url", url);
			mBundle.putInt("type", 4);
			intent.putExtras(mBundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * All three values must be non-empty; otherwise the tap is ignored.
	 */
	final void openIndianaDetails(String uid, String id, String nickname) {
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(id) || TextUtils.isEmpty(nickname))
			return;
		Intent intent = new Intent(mContext, IndianaDetailsAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("uid", uid);
		bundle.putString("nickname", nickname);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Filled by findViewById once per inflated row and stored as that row's tag.
	 */
	static class Holder {
		TextView tv_name, tv_ip, tv_num, tv_time;
		CircleImageView iv_image;
		ImageView iv_level;
		RelativeLayout rl_content;
	}
}
