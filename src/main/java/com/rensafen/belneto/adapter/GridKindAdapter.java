/*
 * Grid adapter for the latest items: each cell shows a title, progress and image, opens
 * PrizeDetailActivity on tap, and adds the item to the cart through its cart button. Logged-in
 * users update the server cart and take the count from the reply; others add to
 * OfflineCartManager. The static MainActivity.is_anim flag gates the cart button, so a cart tap is
 * ignored while it is false, and the HolderClickListener receives the image, its drawable and its
 * window position.
 */
package com.rensafen.belneto.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneto.app.entity.OfflineCart;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.ImageLoader2;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.activity.MainActivity;
import com.rensafen.belneto.activity.PrizeDetailActivity;
import com.rensafen.belneto.bean.LatestSecBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.util.MyUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 最热秒杀的商品格子：点图片进入商品详情，点购物车加入清单（未登录时加入离线清单），并交给 MainActivity 播放飞入购物车的动画
 */
public class GridKindAdapter extends BaseAdapter {

	public interface HolderClickListener {
		void onHolderClick(Drawable drawable, int[] start_location, ImageView startimg);
	}

	private Context mContext;
	private ArrayList<LatestSecBean> mlist;
	private ImageLoader2 mBitmapUtils;
	private HolderClickListener mHolderClickListener;

	public GridKindAdapter(Context context, ArrayList<LatestSecBean> list) {
		mContext = context;
		mlist = list;
		// sec_bg serves as both loading and failure image; getBitmapUtils lets the owner reach
		// this loader, e.g. to release its memory cache.
		mBitmapUtils = new ImageLoader2(context, R.drawable.sec_bg);
	}

	public void setHolderClickListener(HolderClickListener listener) {
		mHolderClickListener = listener;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_latest_sec_item, parent, false);
		}
		final LatestSecBean bean = mlist.get(position);
		final ImageView image = (ImageView) convertView.findViewById(R.id.iv_latest_sec_img);
		((TextView) convertView.findViewById(R.id.tv_latest_sec_title)).setText(bean.getName());
		// One integer percent drives both the label and the bar.
		int progress = MyUtil.getProgress(bean.getUsedcount(), bean.getAllcount());
		((TextView) convertView.findViewById(R.id.tv_latest_sec_progress)).setText(progress + "%");
		((ProgressBar) convertView.findViewById(R.id.pb_latest_sec_bar)).setProgress(progress);
		mBitmapUtils.display(image, bean.getPhotos());
		((LinearLayout) convertView.findViewById(R.id.ll_latest_sec_cart)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!MainActivity.is_anim) {
					// A tap while the flag is false is dropped without adding anything.
					return;
				}
				// Cleared before adding; with a listener it stays false after the handoff, so
				// setting it back lies outside this adapter.
				MainActivity.is_anim = false;
				addToCart(bean);
				if (mHolderClickListener != null) {
					int[] location = new int[2];
					// Window coordinates: location[0] is x and location[1] is y, the start point
					// handed to the listener.
					image.getLocationInWindow(location);
					mHolderClickListener.onHolderClick(image.getDrawable(), location, image);
				} else {
					MainActivity.is_anim = true;
				}
			}
		});
		((RelativeLayout) convertView.findViewById(R.id.rl_latest_sec_content)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PrizeDetailActivity.class);
				intent.putExtra("id", bean.getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 登录时加入服务器的清单，否则加入离线清单；之后更新购物车数量 */
	private void addToCart(LatestSecBean bean) {
		// Fetched before branching, so the callback updates this same person object.
		final Person p = Person.getCurPerson();
		if (Person.isLogin()) {
			// A one-entry JSON list, e.g. id 42 with a count of 1 gives [{"id":"42","count":1}];
			// the count is the default_price setting, with 1 passed as its default.
			String products = "[{\"id\":\"" + bean.getId() + "\",\"count\":" + MyApplication.get("default_price", 1) + "}]";
			ServerApi.updateCart(products, new ResponseCallback<String>() {
				@Override
				public void onResult(ResponseBean result) {
					if (result.getStatus().isSucceed()) {
						try {
							// A reply without buycarinfo_count keeps the current count; bad JSON
							// is only logged and leaves the count unchanged.
							p.setNum_cart(new JSONObject(result.getData()).optInt("buycarinfo_count", p.getNum_cart()));
							Person.notifyChange(p);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.show(result.getStatus().getErrorDesc());
					}
				}
			});
		} else {
			OfflineCart cart = new OfflineCart();
			// Offline entries use the ygpid and buy count rather than the id.
			cart.toObject(bean.getYgpid(), bean.getBuyCount());
			OfflineCartManager.getInstance().addItem(cart);
			// The cart count becomes the offline manager's count, then listeners are notified
			// through notifyChange.
			p.setNum_cart(OfflineCartManager.getInstance().getCount());
			Person.notifyChange(p);
		}
	}
}
