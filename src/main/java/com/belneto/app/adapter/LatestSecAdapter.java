/*
 * Binds LatestSecBean records to grid cells that show a name, a photo and a sold percentage with a
 * progress bar, and lets the user add the item to a cart. The cart button branches on login:
 * logged-in users post to the server through ServerApi.updateCart and mHandler_add sets the cart
 * count from the reply; guests store the item in OfflineCartManager when offline carts are
 * enabled; otherwise a popup asks them to log in. The static MainTabAct.is_anim flag gates each
 * add and is cleared here, so further taps do nothing until other code sets it true again. After
 * an add, the registered HolderClickListener gets the photo's drawable and window position.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.LatestSecBean;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.ui.MainTabAct;
import com.belneto.app.ui.PrizeDetailAct;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestSecAdapter extends BaseAdapter {

	private ArrayList<LatestSecBean> mlist;
	private LayoutInflater mInflater;
	private ImageLoader2 mBitmapUtils;
	Context mContext;

	/**
	 * Optional; set through SetOnSetHolderClickListener and skipped when null.
	 */
	HolderClickListener mHolderClickListener;
	
	public LatestSecAdapter(Context context, ArrayList<LatestSecBean> list) {
		this.mlist = list;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mBitmapUtils = new ImageLoader2(context, R.drawable.sec_bg);
	}

	public ImageLoader2 getBitmapUtils() {
		return mBitmapUtils;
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
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, so layout params of the item's XML root are not applied
			// to the cell.
			convertView = mInflater.inflate(R.layout.gridview_latest_sec_item,
					null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_latest_sec_title);
			holder.tv_total = (TextView) convertView
					.findViewById(R.id.tv_latest_sec_progress);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_latest_sec_img);
			holder.ll_cart = (LinearLayout) convertView
					.findViewById(R.id.ll_latest_sec_cart);
			holder.pb_bar = (ProgressBar) convertView
					.findViewById(R.id.pb_latest_sec_bar);
			holder.rl_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_latest_sec_content);

			// The MarginLayoutParams copy carries over the XML width; height and margins are then
			// set by hand.
			final ViewGroup.MarginLayoutParams params0 = new ViewGroup.MarginLayoutParams(
					holder.iv_image.getLayoutParams());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(params0);
			// Half the display width minus 140 pixels, e.g. a 1080 px wide display gives 540 - 140
			// = 400 px; this runs only for new cells, and recycled cells keep the size they
			// already have.
			int height = MyApplication.getDisplayWidth() / 2 - 140;
			params.height = height;
			params.setMargins(10, 10, 10, 0);
			holder.iv_image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final LatestSecBean bean = mlist.get(position);
		if (bean != null && holder != null) {
			holder.tv_title.setText(bean.getName());
			// The sold share is floored, e.g. 37 of 120 gives 30.83 and shows 30%; with allcount 0
			// the double division gives Infinity or NaN, which the int cast turns into
			// Integer.MAX_VALUE or 0.
			int num = (int) Math.floor((double) bean.getUsedcount()
					/ (double) bean.getAllcount() * 100);
			holder.tv_total.setText(new StringBuilder().append(num).append("%")
					.toString());
			mBitmapUtils.display(holder.iv_image, bean.getPhotos());
			holder.pb_bar.setProgress(AppUtils2.percent(bean.getUsedcount(),
					bean.getAllcount()));
			holder.ll_cart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Person.isLogin()) {
						// is_anim is cleared before the request starts, so taps while it is false
						// are ignored; nothing in this file sets it back to true.
						if (MainTabAct.is_anim) {
							MainTabAct.is_anim = false;
							addShopCart(bean.getId());
							if (mHolderClickListener != null) {
								int location0[] = new int[2];
								holder.iv_image.getLocationInWindow(location0);
								Drawable drawable = holder.iv_image
										.getDrawable();
								mHolderClickListener.onHolderClick(drawable,
										location0, holder.ll_cart);
							}
						}
						
					} else {
						// Guests add to the local cart only when the app-wide is_offline_cart flag
						// is on; otherwise they get the login prompt.
						if(MyApplication.is_offline_cart && !Person.isLogin()){
							if (MainTabAct.is_anim) {
								MainTabAct.is_anim = false;
								OfflineCartManager cartManager = OfflineCartManager
										.getInstance();
								OfflineCart cart = new OfflineCart();
								// The offline entry is keyed by ygpid and buyCount, not by the id
								// that the server cart uses.
								cart.toObject(bean.getYgpid(), bean.getBuyCount());
								cartManager.addItem(cart);// 保存到离线购物车里面
								// 更新购物车的数量
								Person p = Person.getCurPerson();
								// The cart count shown comes from the offline cart's size after
								// the add and is pushed to observers through notifyChange.
								p.setNum_cart(OfflineCartManager.getInstance()
										.getCount());
								Person.notifyChange(p);
							
								if (mHolderClickListener != null) {
									int location0[] = new int[2];
									holder.iv_image.getLocationInWindow(location0);
									Drawable drawable = holder.iv_image
											.getDrawable();
									mHolderClickListener.onHolderClick(drawable,
											location0, holder.ll_cart);
								}
							}
						} else {
							// The prompt text is common_promt1 and its right button is labelled
							// with the login string.
							CommonPopupWindow	mWindow = new CommonPopupWindow(mContext);
							mWindow.setPromt(MyApplication
									.string(R.string.common_promt1));
							mWindow.setRight(MyApplication.string(R.string.login));
							mWindow.showWindow();
						}
					}
				}
			});
			holder.rl_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PrizeDetailAct.class);
					intent.putExtra("id", bean.getId());
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	static class Holder {

		TextView tv_title;
		TextView tv_total;
		ImageView iv_image;
		LinearLayout ll_cart;
		ProgressBar pb_bar;
		RelativeLayout rl_content;
	}

	public interface HolderClickListener {
		public void onHolderClick(Drawable drawable, int location0[], LinearLayout ll_cart);
	}
	
	/**
	 * Builds a one-element JSON array such as [{"id":"5","count":1}]; on a JSON error it returns
	 * the exception message instead, and addShopCart sends that as the products string.
	 */
	private String addGoodsInfo(String id, int count) {
		String str = "list is null!";
		try {
			JSONArray ja = new JSONArray();
			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("count", count);
			ja.put(0, jo);
			if (ja.length() > 0)
				str = ja.toString();
		} catch (Exception e) {
			e.printStackTrace();
			str = e.getMessage();

		}
		return str;
	}

	/**
	 * Sends a single cart line whose count comes from MyApplication.get with key default_price and
	 * 1 as the default argument.
	 */
	final void addShopCart(final String id) {
		int default_price = MyApplication.get("default_price", 1);
		String products = addGoodsInfo(id, default_price);
		com.belneto.app.net.ServerApi.updateCart(products, mHandler_add);
	}

	/**
	 * On success, reads buycarinfo_count from the reply and, when it is not empty, sets and
	 * broadcasts the cart count; a non-numeric value throws inside the try and is only logged. A
	 * failed status shows errorDesc, and a network failure shows the no_network text.
	 */
	private ApiCallback<String> mHandler_add = new ApiCallback<String>(mContext) {
		@SuppressWarnings("deprecation")
		@Override
		public void onResult(HttpResponse res) {
			if (res.status.succeed) {
				try {
					JSONObject jo = new JSONObject(res.data);
					String num_cart = jo.optString("buycarinfo_count");
					if (!TextUtils.isEmpty(num_cart)) {
						Person p = Person.getCurPerson();
						p.setNum_cart(Integer.parseInt(num_cart));
						Person.notifyChange(p);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				MainThreadToast.showToastText(res.status.errorDesc);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			MainThreadToast.showToastRes(R.string.no_network);
		}

	};
	
	/**
	 * Registers the listener that getView calls after each successful add.
	 */
	public void SetOnSetHolderClickListener(
			HolderClickListener l) {
		this.mHolderClickListener = l;
	}
}
