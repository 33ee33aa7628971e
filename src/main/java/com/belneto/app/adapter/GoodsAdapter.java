/*
 * Binds each HomeGoods item to a recycled grid cell that holds two layouts and shows one of them
 * based on item_type. "miaosha" items show a progress block and open PrizeDetailAct. All other
 * items show price, likes and a source badge, and open GoodsDetailsAct. The click listeners
 * capture the row position, and the launchers and doLikes read mDatas at that position when
 * tapped, so the list order should not change between binding and a tap. doLikes sends the like
 * request only for a logged-in Person, then updates the bean and redraws the whole list.
 */
package com.belneto.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.base.ListBaseAdapter;
import com.belneto.app.entity.HomeGoods;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.GoodsDetailsAct;
import com.belneto.app.ui.PrizeDetailAct;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Description: 商品列表 Adapter<br>
 */
public class GoodsAdapter extends ListBaseAdapter<HomeGoods> {

	private ImageLoader2 bitmapUtils;

	/**
	 * Compared case-insensitively with bean.source to pick the badge code passed to
	 * displayWithSource: 2 for TIAN, 1 for TAO, 0 for anything else, including null.
	 */
	private final String TAO = "淘宝", TIAN = "天猫";

	public GoodsAdapter(Context context, ArrayList<HomeGoods> mDatas) {
		super(context, mDatas);
		bitmapUtils = new ImageLoader2(mContext);
	}

	public ImageLoader2 getBitmapUtils() {
		return bitmapUtils;
	}

	@Override
	public View getRealView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view without a tag is treated as new and inflated again. The ViewHolder
		// lookup and image sizing therefore run once per inflated cell, not on every bind.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater().inflate(R.layout.gridview_goods_item, parent, false);
			viewHolder = new ViewHolder(convertView);

			int width = MyApplication.getDisplayWidth(); // 屏幕宽度

			ViewGroup.LayoutParams params = viewHolder.img.getLayoutParams(); // 获取布局参数
			// Forces the image to a square of half the display width; a 1080 px wide display gives
			// a 540×540 image.
			params.height = width / 2;
			params.width = width / 2;
			viewHolder.img.setLayoutParams(params); // 设置布局参数

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final HomeGoods bean = mDatas.get(position);
		// The literal is the receiver, so a null item_type does not throw and falls through to the
		// ordinary goods branch.
		if ("miaosha".equalsIgnoreCase(bean.item_type)) {
			// Both branches set both visibilities because a recycled cell may still be showing the
			// other layout.
			viewHolder.ll_goods.setVisibility(View.INVISIBLE);
			viewHolder.ll_indiana.setVisibility(View.VISIBLE);

			setText(viewHolder.title, bean.title);
			// Casting to double avoids integer division before the floor: usedcount 37 of
			// totalcount 120 gives 30.83, floored to 30. That number replaces every '0' character
			// in the indiana_progress string. With totalcount 0 the division gives Infinity or
			// NaN, which the int cast turns into Integer.MAX_VALUE or 0.
			String progress =
					MyApplication.string(R.string.indiana_progress).replace("0",
							String.valueOf((int) Math.floor((double) bean.usedcount / bean.totalcount * 100.0)));
			int len = progress.length();
			SpannableString spannable = new SpannableString(progress);
			// The first four characters get the gray style and the rest get the red style, so the
			// formatted text must be at least four characters long or setSpan throws.
			spannable.setSpan(
					new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray3_font12),
					0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(
					new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font12), 4,
					len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tv_progress.setText(spannable, TextView.BufferType.SPANNABLE);
			// The bar takes its value from AppUtils2.percent rather than from the floored figure
			// above, so the text and the bar come from separate calculations.
			viewHolder.pb_progress.setProgress(AppUtils2.percent(bean.usedcount, bean.totalcount));
			bitmapUtils.display(viewHolder.img, bean.img_url);
			// Listeners are reassigned on every bind so a recycled cell never keeps the previous
			// row's position.
			viewHolder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openSecAct(position);
				}
			});
		}
		else {
			viewHolder.ll_goods.setVisibility(View.VISIBLE);
			viewHolder.ll_indiana.setVisibility(View.INVISIBLE);

			setText(viewHolder.title, bean.title);
			setText(viewHolder.click, bean.likes);
			setText(viewHolder.price, bean.price);

			String source = bean.source;
			if (TIAN.equalsIgnoreCase(source)) {
				// 天猫
				bitmapUtils.displayWithSource(viewHolder.img, bean.img_url, viewHolder.iv_source,
						2);
			}
			else if (TAO.equalsIgnoreCase(source)) {
				// 淘宝
				bitmapUtils.displayWithSource(viewHolder.img, bean.img_url, viewHolder.iv_source,
						1);
			}
			else {
				bitmapUtils.displayWithSource(viewHolder.img, bean.img_url, viewHolder.iv_source,
						0);
			}

			// Shows the liked icon only when the item is liked and a user is logged in; after a
			// logout every item shows the unliked icon.
			if (bean.is_like && Person.isLogin()) {
				// 赞了
				viewHolder.like.setImageResource(R.drawable.gv_like);
			}
			else {
				// 没赞
				viewHolder.like.setImageResource(R.drawable.gv_collect);
			}

			viewHolder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openWebActivity(position);
				}
			});

			viewHolder.rlt_praise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doLikes(position, bean);
				}
			});
		}

		return convertView;
	}

	/**
	 * Reads the row from mDatas at tap time and passes its title, item URL, id as a string, like
	 * flag, both prices and image URL to the detail screen.
	 */
	final void openWebActivity(int position) {

		Intent intent = new Intent(mContext, GoodsDetailsAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("name", mDatas.get(position).title);
		bundle.putString("url", mDatas.get(position).item_url);
		try {
			bundle.putString("id", String.valueOf(mDatas.get(position).id));
		}
		catch (Exception e) {
		}
		bundle.putBoolean("is_like", mDatas.get(position).is_like);
		bundle.putString("preprice", mDatas.get(position).preprice);
		bundle.putString("price", mDatas.get(position).price);
		bundle.putString("img", mDatas.get(position).img_url);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * The prize screen receives only the item id, converted to a string.
	 */
	final void openSecAct(int position) {
		Intent secI = new Intent(mContext, PrizeDetailAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", String.valueOf(mDatas.get(position).id));
		secI.putExtras(bundle);
		mContext.startActivity(secI);
	}

	/**
	 * 点赞
	 * 
	 * @param position
	 */
	final void doLikes(final int position, final HomeGoods ob) {

		// When no one is logged in, shows the no_login toast and sends no request.
		if (Person.isLogin()) {
			ServerApi.likeShow(ob.id, new ApiCallback<String>(mContext) {

				@Override
				public void onResult(HttpResponse rsp) {
					if (rsp.status.succeed) {
						try {
							JSONObject jo = new JSONObject(rsp.data);

							// optString yields an empty string when "likes" is absent, so the
							// count text becomes empty rather than null.
							ob.likes = jo.optString("likes");
							ob.is_like = true;
							// Writes the bean back at the captured position and redraws the list.
							// If the list has changed since binding, this replaces whatever item
							// now sits there.
							mDatas.set(position, ob);
							notifyDataSetChanged();

							String msg = jo.optString("successDesc");
							if (!TextUtils.isEmpty(msg))
								MainThreadToast.showToastText(msg);
						}
						catch (Exception e) {
						}
					}
					else {
						// A server-side failure shows the server's errorDesc, while a transport
						// failure in onFailure shows the fixed praise_fail message.
						MainThreadToast.showToastText(rsp.status.errorDesc);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					MainThreadToast.showToastRes(R.string.praise_fail);
				}
			});
		}
		else {
			MainThreadToast.showToastRes(R.string.no_login);
		}
	}

	/**
	 * ButterKnife fills these fields from the cell layout's ids in the constructor, once per
	 * inflated view.
	 */
	static class ViewHolder {
		@Bind(R.id.iv_goods_img)
		ImageView img;
		@Bind(R.id.iv_goods_collect)
		ImageView like;
		@Bind(R.id.iv_goods_type)
		ImageView iv_source;
		@Bind(R.id.tv_goods_title)
		TextView title;
		@Bind(R.id.tv_goods_collect)
		TextView click;
		@Bind(R.id.tv_goods_price)
		TextView price;
		@Bind(R.id.rlt_goods_praise)
		RelativeLayout rlt_praise;
		@Bind(R.id.ll_goods_goods)
		LinearLayout ll_goods;
		@Bind(R.id.ll_goods_indiana)
		LinearLayout ll_indiana;
		@Bind(R.id.tv_goods_progress)
		TextView tv_progress;
		@Bind(R.id.pb_goods_probress)
		ProgressBar pb_progress;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
