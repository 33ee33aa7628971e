/*
 * Backs a product grid in which each non-null ShopItem becomes a card, and each null entry becomes
 * a cell showing today's month/day and weekday. getView fills a recycled card and attaches a fresh
 * ClickListener that holds the row's position and Holder. Tapping the image opens either
 * JumpActivity or GoodsDetailActivity. Tapping the praise area sends a like request through
 * HttpFactory. A successful reply updates the item, the card and the current Person's score. Error
 * replies and network failures are sent to the listener's Handler, which shows a toast.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.GoodsDetailActivity;
import com.rensafen.belneto.activity.JumpActivity;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.ShopItem;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.rensafen.belneto.model.xUtilsImageLoader;
import com.rensafen.belneto.util.DeviceUtil;
import com.rensafen.belneto.util.JSONUtil;
import com.rensafen.belneto.widget.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class GoodsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ShopItem> mlist = new ArrayList<ShopItem>();
	private LayoutInflater inflater;
	private int width;
	/**
	 * Written by the like callback just before it sends message 4, so the Handler's toast reads
	 * the latest server error text.
	 */
	private String errorDesc;
	/**
	 * Set from the server reply before the success toast; the Handler's case 3 also reads it.
	 */
	private String successDesc;
	private xUtilsImageLoader bitmapUtils;
	/**
	 * A snapshot of the login state, taken in the constructor and again in setDataSource, so a
	 * login in between is not seen until one of those runs. It only decides which like icon
	 * getView draws; the praise click checks the live Person instead.
	 */
	private boolean isLogin = false;

	// 日期
	private int mDay;
	/**
	 * Scratch fields overwritten each time a date cell binds; updateDisplay reads mWeek and writes
	 * week.
	 */
	private int mWeek;
	private int mMonth;
	private String week;

	public GoodsAdapter(Context mContext, ArrayList<ShopItem> mlist, int width) {
		inflater = LayoutInflater.from(mContext);
		this.width = width;
		this.mContext = mContext;
		isLogin = ((MyApplication) mContext.getApplicationContext())
				.getCurPerson().isLogin();
		bitmapUtils = new xUtilsImageLoader(mContext);
	}

	public xUtilsImageLoader getBitmapUtils() {
		return bitmapUtils;
	}

	/**
	 * Swaps in the caller's list by reference and refreshes isLogin; the grid redraws only after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setDataSource(ArrayList<ShopItem> datas, int count) {
		this.mlist = datas;
		isLogin = ((MyApplication) mContext.getApplicationContext())
				.getCurPerson().isLogin();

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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder = null;
		// Standard holder reuse: views are looked up once per inflated row and stored in the tag,
		// so recycled rows skip findViewById.
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.gridview_homepage_item, arg2,
					false);

			holder.rl_shangping = (RelativeLayout) view
					.findViewById(R.id.rl_gridview_body);
			holder.title = (TextView) view
					.findViewById(R.id.tv_gridview_title);
			holder.img = (ImageView) view.findViewById(R.id.iv_gridview_img);
			holder.price = (TextView) view
					.findViewById(R.id.tv_gridview_price);
			holder.click = (TextView) view
					.findViewById(R.id.tv_gridview_collect);
			holder.rlt_priase = (RelativeLayout) view
					.findViewById(R.id.rlt_gridview_praise);
			holder.like = (ImageView) view
					.findViewById(R.id.iv_gridview_collect);
			holder.iv_source = (ImageView) view
					.findViewById(R.id.iv_gridview_type);

			// The image's params are copied and only the height is changed, so margins from the
			// layout are kept and the image is half the given width, e.g. 720 gives a height of
			// 360.
			ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(
					holder.img.getLayoutParams());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					p);
			layoutParams.height = width / 2;
			holder.img.setLayoutParams(layoutParams);
			holder.ll_riq = (LinearLayout) view
					.findViewById(R.id.shouye_riqi);

			holder.mDateDisplay = (TextView) view
					.findViewById(R.id.dateDisplay);
			holder.mWeekDisplay = (TextView) view
					.findViewById(R.id.weekDisplay);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		ShopItem datas = mlist.get(position);
		// A null entry in the list marks a date cell, so both branches must set the visibility of
		// the card and the date panel, because a recycled view may come from either kind.
		if (datas != null) {
			holder.rl_shangping.setVisibility(View.VISIBLE);
			holder.ll_riq.setVisibility(View.GONE);
			holder.title.setText(datas.getTitle());
			holder.title.setText(datas.getTitle());
			holder.click.setText(datas.getLikes());
			holder.price.setText(datas.getPrice());
			
			
			// The source name is matched case-insensitively to a code for display1: the first name
			// gives 2, the second gives 1, and anything else, including null, gives 0.
			String stNm = datas.getSource();
			int source ;
			if("天猫".equalsIgnoreCase(stNm)){
				source = 2;
			} else if("淘宝".equalsIgnoreCase(stNm)){
				source = 1;
			}else {
				source = 0;
			}
			bitmapUtils.display1(holder.img, datas.getImg(),
					holder.iv_source, source);

			// The liked icon needs both the item flag and the cached login state; a logged-out
			// user always sees the plain icon.
			if ((datas.getIs_like() == 1) && isLogin) {
				holder.like.setImageResource(R.drawable.gv_like);
			} else {
				holder.like.setImageResource(R.drawable.gv_collect);
			}	
			// A new listener is made on every bind, so a recycled view always carries the position
			// and holder of the item it now shows.
			holder.img.setOnClickListener(new ClickListener(position,
					holder));

			holder.rlt_priase.setOnClickListener(new ClickListener(position,
					holder));
		} else {
			holder.rl_shangping.setVisibility(View.GONE);
			holder.ll_riq.setVisibility(View.VISIBLE);
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH counts from 0, hence the +1 below; in March MONTH is 2 and the text
			// starts "3/".
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); updateDisplay turns it into the
			// character placed after the weekday prefix.
			mWeek = c.get(Calendar.DAY_OF_WEEK);
			updateDisplay();
			holder.mDateDisplay.setText(new StringBuilder().append(mMonth + 1)
					.append("/").append(mDay));
			holder.mWeekDisplay.setText("星期" + week);
		}
		return view;
	}

	/**
	 * Maps mWeek to a Chinese weekday character, e.g. 4 gives "三". It clears week first, so a
	 * value outside 1–7 leaves it null.
	 */
	private void updateDisplay(){
		this.week = null;
		
		if (mWeek   ==  1)       
	        week="日";         
	    else if (mWeek   ==    2)       
	    	week="一";        
	    else if (mWeek   ==    3)        
	    	week="二";   
	    else if (mWeek   ==    4)       
	    	week="三";          
	    else if (mWeek   ==  5)         
	    	week="四";        
	    else if (mWeek   ==  6)         
	    	week="五";         
	    else if (mWeek   ==    7)        
	         week="六"; 

	}
	/**
	 * 图片及点赞点击监听
	 */
	private final class ClickListener implements View.OnClickListener {
		/**
		 * The list index of the bound item; every handler step reads mlist at this index, so the
		 * list must not shrink while a request is pending.
		 */
		private int mPosition = 0;
		/**
		 * The row's views at bind time, used to show a new like count and icon without a full
		 * redraw.
		 */
		private Holder mviewHolder = null;

		/**
		 * A Handler built with no Looper argument attaches to the Looper of the thread that
		 * creates the listener, which is the thread running getView, so toasts queued from the
		 * HTTP callback run there.
		 */
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// Code 1 is sent from onFailure when the request itself fails.
				case 1:
					MyToast.showText(mContext, "点赞失败，请检查您的网络连接");
					break;

				case 3:
					mviewHolder.click.setText(new StringBuilder(""
							+ mlist.get(mPosition).getLikes()).append(1)
							.toString());
					mlist.get(mPosition).setLikes(
							new StringBuilder("" + mlist.get(mPosition).getLikes())
									.append(1).toString());

					mlist.get(mPosition).setIs_like(1);

					mviewHolder.like.setImageResource(R.drawable.gv_like);
					MyToast.showText(mContext, successDesc);
					break;
				// Code 4 is sent when the server answers with a failed status; errorDesc has
				// already been set.
				case 4:
					MyToast.showText(mContext, errorDesc);
					break;
				}
			};
		};

		public ClickListener(int mPosition, Holder viewHolder) {
			this.mviewHolder = viewHolder;
			this.mPosition = mPosition;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_gridview_img:// 图片

				// Goes to JumpActivity only when the item's is_open_app is 1 and DeviceUtil finds
				// the named package installed; otherwise the detail screen opens.
				if (mlist.get(mPosition).getIs_open_app() == 1&&DeviceUtil.checkPackage(mContext,
								"com.taobao.taobao")) {
					Intent intent = new Intent(mContext, JumpActivity.class);
					Bundle bundle = new Bundle();
					// The whole item is cast to Serializable and put as the extra "goods";
					// putExtras flattens the bundle into the intent, unlike openWebActivity.
					bundle.putSerializable("goods", (Serializable) mlist.get(mPosition));
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				} else {
					openWebActivity();
				}

				break;
			case R.id.rlt_gridview_praise:// 点赞
				// Login is read fresh here, not from the cached isLogin, so a user who just logged
				// in can like without a rebind.
				Person p = ((MyApplication) mContext.getApplicationContext())
						.getCurPerson();
				if (p.isLogin()) {
					likejson(p);
				} else {
					MyToast.showText(
							mContext,
							mContext.getResources().getString(
									R.string.no_login));
				}

				break;
			}
		}

		private void openWebActivity() {

			// Packs selected item fields into a Bundle stored under the single extra "goods", so
			// the receiver must read getBundleExtra rather than top-level extras; type is always
			// "0" from this adapter.
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			Bundle bundle = new Bundle();

			bundle.putString("name", mlist.get(mPosition).getTitle());
			bundle.putInt("id", mlist.get(mPosition).getId());
			bundle.putString("item_url", mlist.get(mPosition).getItem_url());
			bundle.putInt("is_like", mlist.get(mPosition).getIs_like());
			bundle.putString("preprice", mlist.get(mPosition).getPreprice());
			bundle.putString("price", mlist.get(mPosition).getPrice());
			bundle.putString("img", mlist.get(mPosition).getImg());
			bundle.putString("type", "0");

			intent.putExtra("goods", bundle);

			mContext.startActivity(intent);
		}

		/**
		 * 点赞
		 */
		private void likejson(Person p) {

			 
			// Sends a like for the item's id with the value 1 and the current Person; the outcome
			// arrives in onResult or onFailure.
			HttpFactory.belneto_item_dolike(mlist.get(mPosition).getId(), 1, p,new HttpResponseCallBack<String>(mContext) {

				public void onResult(ResponseBean result) {
					// On success the data string is parsed into a map; nothing changes unless
					// successDesc is present.
					if (result.getStatus().isSucceed()) {
						Map<String, Object> map = JSONUtil.json2Map(result
								.getData());
						if (map.get("successDesc") != null) {
							Person p = ((MyApplication) mContext
									.getApplicationContext()).getCurPerson();
							successDesc = map.get("successDesc").toString();
							mlist.get(mPosition).setLikes(
									map.get("likes").toString());
							mviewHolder.click.setText(mlist.get(mPosition)
									.getLikes());
							mlist.get(mPosition).setIs_like(1);
							mviewHolder.like
									.setImageResource(R.drawable.gv_like);
							// Assumes the same map holds likes and score, with score as integer
							// text; Integer.parseInt throws NumberFormatException otherwise.
							p.setScore(Integer.parseInt(map.get("score")
									.toString()));
							// Publishes the changed score so other observers of Person can update.
							Person.notifyChange(p);
							MyToast.showText(mContext, successDesc);
						}

					} else {
						errorDesc = result.getStatus().getErrorDesc();
						handler.sendEmptyMessage(4);
					}

				}

				@Override
				public void onFailure(HttpException exc, String err) {
					// Network failure goes through message 1 for a fixed connection-error toast.
					handler.sendEmptyMessage(1);

				}
			});


		}
	}

	/**
	 * Caches one card's views; both the product card and the date panel live in the same inflated
	 * layout.
	 */
	private static class Holder {
		ImageView img;
		TextView title;
		TextView price;
		TextView click;
		ImageView like;
		ImageView iv_source;
		RelativeLayout rl_shangping;
		RelativeLayout rlt_priase;
		LinearLayout ll_riq;
		TextView mDateDisplay;
		TextView mWeekDisplay;
		
	}

}
