/*
 * Backs a grid of shop items, binding title, price, like count, an image with a source badge, and
 * a like icon into recycled rows held by Holder. Each bind attaches a fresh ClickListener that
 * carries the row position and holder. Tapping the image opens JumpActivity or
 * GoodsDetailActivity. Tapping the praise area sends a like request through HttpFactory. A
 * successful like updates the shared item, the row's views and the current Person's score, while
 * failures are posted as messages to a Handler that shows toasts. The list is held by reference,
 * so item changes made here are visible to whoever passed it in.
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
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The empty initializer is replaced by the constructor, so every read goes to the caller's
	 * list.
	 */
	private List<ShopItem> mlist = new ArrayList<ShopItem>();
	private ViewGroup.LayoutParams para;
	private int width;
	/**
	 * Shared by every ClickListener: successDesc is set just before its toast, and errorDesc is
	 * set before message 4 is posted for handleMessage to read.
	 */
	private String successDesc, errorDesc;
	private Context mContext;
	/**
	 * Read once in the constructor, so the like icon in getView follows the login state at
	 * construction, not later logins.
	 */
	private boolean isLogin = false;
	private ImageLoader2 bitmapUtils;

	public CommonGoodsAdapter(Context context, List<ShopItem> list,
			int width) {
		inflater = LayoutInflater.from(context);
		mlist = list;
		mContext = context;
		this.width = width;
		isLogin = Person.isLogin();
		bitmapUtils = new ImageLoader2(mContext);
	}

	/**
	 * Only swaps the reference; the caller must still call notifyDataSetChanged for the grid to
	 * redraw.
	 */
	public void setDataSource(List<ShopItem> list) {
		mlist = list;
	}

	public ImageLoader2 getBitmapUtils() {
		return bitmapUtils;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater
					.inflate(R.layout.gridview_goods_item, parent, false);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_common_gridview_title);
			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_common_gridview_img);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_common_gridview_price);
			holder.click = (TextView) convertView
					.findViewById(R.id.tv_common_gridview_collect);
			holder.like = (ImageView) convertView
					.findViewById(R.id.iv_common_gridview_collect);
			holder.rlt_praise = (RelativeLayout) convertView
					.findViewById(R.id.rlt_praise);
			holder.iv_source = (ImageView) convertView
					.findViewById(R.id.iv_common_gridview_type);

			// Runs only for newly inflated rows, and recycled rows keep the size; a width of 720
			// gives a 360 by 360 image.
			para = holder.img.getLayoutParams();
			para.height = width / 2;
			para.width = width / 2;
			holder.img.setLayoutParams(para);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ShopItem datas = mlist.get(position);
		if (datas != null) {
			holder.title.setText(datas.getTitle());
			holder.click.setText(new StringBuilder(String.valueOf(datas
					.getLikes())).toString());
			holder.price.setText(datas.getPrice());
			int type;
			String source = datas.getSource();
			// equalsIgnoreCase called on the literal returns false for a null source, so a missing
			// source falls through to type 0; the two literals select badge types 2 and 1.
			if ("天猫".equalsIgnoreCase(source)) {
				type = 2;
			} else if ("淘宝".equalsIgnoreCase(source)) {
				type = 1;
			} else {
				type = 0;
			}

			bitmapUtils.displayWithSource(holder.img, datas.getImg(), holder.iv_source,
					type);

			// The liked icon needs both an item flag of 1 and a login; otherwise the plain collect
			// icon is set, which also resets recycled rows.
			if (datas.getIs_like() == 1 && isLogin)
				holder.like.setImageResource(R.drawable.gv_like);
			else
				holder.like.setImageResource(R.drawable.gv_collect);
			// New listeners on every bind, so a recycled row's views carry the current position
			// and holder.
			holder.img.setOnClickListener(new ClickListener(position, holder));
			holder.rlt_praise.setOnClickListener(new ClickListener(position,
					holder));
		}
		return convertView;
	}

	private final class ClickListener implements View.OnClickListener {
		private int mPosition;
		private Holder mviewHolder = null;

		public ClickListener(int mPosition, Holder viewHolder) {
			this.mviewHolder = viewHolder;
			this.mPosition = mPosition;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_common_gridview_img:
				// Needs the item's open-app flag to be 1 and that exact package installed; any
				// other case opens the in-app detail page instead.
				if (mlist.get(mPosition).getIs_open_app() == 1
						&& AppUtils.isPackageInstalled(
								"com.taobao.taobao")) {
					Intent intent = new Intent(mContext, JumpActivity.class);
					Bundle bundle = new Bundle();
					// Passes the whole item, so ShopItem must be Serializable or the cast throws.
					bundle.putSerializable("goods", (Serializable) mlist.get(mPosition));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else {
					openWebActivity();
				}
				break;
			case R.id.rlt_praise:
				Person p = Person.getCurPerson();
				// Logged-out users only get a toast, and no request is sent.
				if (p.isLogin()) {
					likejson(p);
				} else {
					MyToast.showText(mContext, mContext.getResources()
							.getString(R.string.no_login));
				}
				break;
			default:
				break;
			}
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// Posted by onFailure when the like request itself fails.
				case 1:
					MyToast.showText(mContext, "点赞失败，请检查您的网络连接");
					break;
				case 3:
					mviewHolder
							.click
							.setText(
									new StringBuilder(
											String.valueOf(mlist.get(mPosition)
													.getClick() + 1))
											.toString());
					mlist.get(mPosition).setClick(
							mlist.get(mPosition).getClick() + 1);
					mlist.get(mPosition).setIs_like(1);
					mviewHolder.like.setImageResource(R.drawable.gv_like);
					MyToast.showText(mContext, successDesc);

					break;
				// Posted after errorDesc has been set from a status that did not succeed.
				case 4:
					MyToast.showText(mContext, errorDesc);
					break;
				default:
					break;
				}
			}
		};

		/**
		 * Sends selected item fields as a Bundle nested under the "goods" extra, unlike the
		 * JumpActivity path, which puts the item straight into the extras.
		 */
		private void openWebActivity() {
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", mlist.get(mPosition).getTitle());
			bundle.putInt("id", mlist.get(mPosition).getId());
			bundle.putString("item_url", mlist.get(mPosition).getItem_url());
			bundle.putInt("is_like", mlist.get(mPosition).getIs_like());
			bundle.putString("preprice", mlist.get(mPosition).getPreprice());
			bundle.putString("price", mlist.get(mPosition).getPrice());
			bundle.putString("img", mlist.get(mPosition).getImg());

			intent.putExtra("goods", bundle);
			mContext.startActivity(intent);
		}

		/**
		 * Sends a like for the row's item id and the given person. A succeeding response's data is
		 * parsed as a JSON map.
		 */
		private void likejson(Person p) {
			HttpFactory
					.belneto_item_dolike(
							mlist.get(mPosition).getId(),
							1,
							p,
							new HttpResponseCallBack<String>(mContext) {
								@Override
								public void onResult(ResponseBean result) {
									if (result.getStatus().isSucceed()) {
										Map<String, Object> map = JsonUtils
												.jsonToMap(result.getData());
										// Only a map that carries successDesc updates anything,
										// and it is expected to hold likes and score as well; a
										// succeeding status without successDesc changes nothing.
										if (map.get("successDesc") != null) {
											Person p = Person.getCurPerson();
											successDesc = map.get(
													"successDesc").toString();
											// The server's likes value replaces the local one and
											// is shown in the row as-is.
											mlist.get(mPosition).setLikes(
													map.get("likes").toString());
											mviewHolder
													.click
													.setText(
															mlist.get(mPosition)
																	.getLikes());
											mlist.get(mPosition).setIs_like(1);
											mviewHolder.like
													.setImageResource(R.drawable.gv_like);
											// The score text is parsed to an int, and notifyChange
											// publishes the updated person.
											p.setScore(Integer.parseInt(map
													.get("score").toString()));
											Person.notifyChange(p);
											MyToast.showText(mContext,
													successDesc);
										}
									} else {
										// Must be set before the message is posted, since
										// handleMessage reads this shared field.
										errorDesc = result.getStatus()
												.getErrorDesc();
										handler.sendEmptyMessage(4);
									}
								}

								@Override
								public void onFailure(HttpException e,
										String message) {
									handler.sendEmptyMessage(1);
								}
							});
		}
	}

	/**
	 * Cached in the row's tag so recycled rows skip findViewById; click shows the like count.
	 */
	private static class Holder {
		TextView title;
		ImageView img;
		ImageView like;
		TextView price;
		TextView click;
		RelativeLayout rlt_praise;
		ImageView iv_source;
	}
}
