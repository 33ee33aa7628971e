/*
 * Binds shopping-cart beans to reused rows of listview_shop_cart_item and lets the user change
 * each item's quantity and, in edit mode, its selection. getView picks one of two modes from
 * is_edit. Edit rows toggle the bean's is_checked on tap and call OnDataChangeListener. Normal
 * rows delete on long press through OnDeleteListener, open PrizeDetailAct from the photo and offer
 * a packet-tail button. Each quantity change from the number view or the packet-tail button is
 * written to the bean's rncount and passed with the position to OnMoneyChangeListener. checkNums
 * limits the number view to the item's buy limits and remaining count before any change can be
 * reported.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.rensafen.belneto.R;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.listener.OnNumChangeListener;
import com.belneto.app.ui.PrizeDetailAct;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.ShopCartNumView;

import java.util.ArrayList;

/**
 * 购物车列表Adapter
 */
public class ShopCartAdapter extends BaseAdapter{

	Context mContext;
	// 是否处于编辑状态
	private boolean is_edit = false;
	/**
	 * Shared by reference with the caller. Selection toggles and quantity changes write back into
	 * these beans in place.
	 */
	ArrayList<ShopCartBean> mlist ;
	private ImageLoader2 mBitmapUtils;
	OnDeleteListener onDelete;	//删除接口
	OnDataChangeListener mOnData; //记录选中商品
	/**
	 * Each of the three callbacks may be null, and every use checks for null first. onDelete gets
	 * a long-pressed position, mOnData hears selection toggles in edit mode, and onChange gets
	 * each new quantity.
	 */
	OnMoneyChangeListener onChange;	//购物车金额变化
	
	public ShopCartAdapter(Context mContext,ArrayList<ShopCartBean> mlist){
		this.mlist = mlist;
		this.mContext = mContext;
		mBitmapUtils = new ImageLoader2(this.mContext, R.drawable.img_bg);
	}
	
	public ImageLoader2 getBitmapUtils(){
		return mBitmapUtils;
	}

	/**
	 * The flag is only read in getView, so rows switch mode only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setIs_Edit(boolean is_edit) {
		this.is_edit = is_edit;
	}
	public boolean getIs_Edit(){
		return is_edit;
	}
	
	public void setOnDataChangeListener(OnDataChangeListener onData){
		this.mOnData = onData;
	}
	public void setOnMoneyChange(OnMoneyChangeListener change){
		this.onChange = change;
	}
	public void setOnDeleteListener(OnDeleteListener delete){
		this.onDelete = delete;
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public ShopCartBean getItem(int position) {
		return mlist!=null? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder view; //声明一个缓存
		// A recycled view without a tag is inflated again, so a view lacking a ViewHolder is never
		// cast.
		if (convertView==null || convertView.getTag()==null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_shop_cart_item,parent, false);
			view.rl_content =  (RelativeLayout) convertView.findViewById(R.id.rl_shopcart_content);
			view.photo = (ImageView) convertView.findViewById(R.id.iv_shop_cart_photo);
			view.name = (TextView) convertView.findViewById(R.id.tv_shop_cart_name);
			view.surplus = (TextView) convertView.findViewById(R.id.tv_shop_cart_surplus);
			view.cb_packettail = (Button) convertView.findViewById(R.id.cb_shopcart_packettail);
			view.ll_num = (LinearLayout) convertView.findViewById(R.id.ll_shop_cart_num);
			view.cb_select = (CheckBox) convertView.findViewById(R.id.cb_shop_cart_select);
			view.tv_promt = (TextView) convertView.findViewById(R.id.tv_shop_cart_promt);
			convertView.setTag(view);
		}else{
			view = (ViewHolder) convertView.getTag();
		}
		
		// The quantity view is rebuilt on every bind rather than cached. Old children are removed
		// and a fresh ShopCartNumView is added, so no listener, range or value from a previous
		// item survives recycling.
		view.ll_num.removeAllViews();
		final ShopCartNumView numView = new ShopCartNumView(mContext,1);
		view.ll_num.addView(numView);
		
		final ShopCartBean bean = (ShopCartBean) mlist.get(position);
		
		// The checkbox is not clickable itself. In edit mode it is toggled only through the row's
		// click handler.
		view.cb_select.setClickable(false);
		numView.setStepNum(bean.step_buy_count);
		// The range and start value are applied before the change listener below is attached. This
		// initial clamp is therefore not reported through onMoneyChange.
		checkNums(bean.rncount, bean.residuecount, bean.min_buy_count, bean.max_buy_count, numView);
		
		String shop_cart_goods_promt = bean.shop_cart_goods_promt;
		if(!TextUtils.isEmpty(shop_cart_goods_promt)){
			view.tv_promt.setVisibility(View.VISIBLE);
			view.tv_promt.setText(shop_cart_goods_promt);
		}else{
			view.tv_promt.setText("");
			view.tv_promt.setVisibility(View.GONE);
		}
		
		// Both branches reset the click and long-click listeners on rl_content, because a recycled
		// row may carry the other mode's handlers.
		if (is_edit) {	//若为编辑状态
			view.cb_select.setVisibility(View.VISIBLE);
			view.cb_packettail.setVisibility(View.GONE);
			view.cb_select.setChecked(bean.is_checked);
			view.rl_content.setOnLongClickListener(null);
			view.rl_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The new state is the opposite of what the checkbox shows. It is written to
					// both the bean and the checkbox so they stay in step, then mOnData is told so
					// it can recount the selection.
					boolean checked = view.cb_select.isChecked();
					
					ShopCartBean shopCartBean = mlist.get(position);
					if (checked) {
						shopCartBean.is_checked = false;
						view.cb_select.setChecked(false);
					}else{
						shopCartBean.is_checked = true;
						view.cb_select.setChecked(true);
					}
					mlist.set(position, shopCartBean);
					if (mOnData!=null) {
						mOnData.onDataChange();
					}
				}
			});
			view.photo.setClickable(false);
			view.cb_packettail.setClickable(false);
		}else{
			view.rl_content.setOnClickListener(null);
			view.rl_content.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (onDelete!=null) {
						onDelete.onDelete(position);
					}
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			
			view.cb_packettail.setVisibility(View.VISIBLE);
			view.cb_select.setVisibility(View.GONE);
			view.photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, PrizeDetailAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.id);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			// 包尾处理
			view.cb_packettail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// "Packet tail" sets the quantity to the per-item maximum, capped at the remaining
					// count, and stores it as the cart count.
					final int tailNum = Math.min(bean.max_buy_count, bean.residuecount);
					// For example, with max_buy_count 20 and residuecount 7, the count becomes 7.
					// The view is updated even without onChange, but the bean's rncount changes
					// only together with the callback.
					numView.setTextNum(tailNum);
					if (onChange!=null && position>=0 && position<mlist.size()) {
						ShopCartBean cartBean = mlist.get(position);
						cartBean.rncount = tailNum;
						mlist.set(position, cartBean);
						onChange.onMoneyChange(position, cartBean.rncount);
					}
				}
			});
		}
		
		numView.setOnNumChangeListener(new OnNumChangeListener() {
			
			@Override
			public void onNumChange(View v, int num) {
				// The bounds check skips callbacks for positions no longer in the list. The bean's
				// rncount is updated in place before onMoneyChange receives it.
				if (onChange!=null && position>=0 && position<mlist.size()) {
					ShopCartBean cartBean = mlist.get(position);
					cartBean.rncount = num;
					mlist.set(position, cartBean);
					onChange.onMoneyChange(position, cartBean.rncount);
				}
			}
		});
		
		mBitmapUtils.display(view.photo, bean.photos);
		String info = bean.info;
		StringBuilder builder = new StringBuilder() ;
		if(!TextUtils.isEmpty(info)){	//有info时显示info，否则显示(第x期)
			builder.append(info);
		}else{
			builder.append("(第");
			builder.append(bean.nper);
			builder.append("期)");
		}
		builder.append(bean.name);
		
		// length is 0 when info is null or empty, so the first style then covers nothing and the
		// second covers the whole text. With a 4-character info and a built text of 10 characters,
		// the first style covers 0 to 4 and the second covers 4 to 10.
		int length = info == null ? 0 : info.length();
		int count = builder.length();
		SpannableString span = new SpannableString(builder);
		span.setSpan(new TextAppearanceSpan(mContext, R.style.my_tabred1_font14), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new TextAppearanceSpan(mContext, R.style.my_lightgray4_font14), length, count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置Style高亮显示
		view.name.setText(span, BufferType.SPANNABLE);
		
		// The prefix and suffix are two characters each, so the middle span is just the count. For
		// residuecount 10 the text has 6 characters, styled gray from 0 to 2, blue from 2 to 4 and
		// gray from 4 to 6.
		String text = StrBuild("剩余",bean.residuecount,"人次");	//剩余10人次
		SpannableString spannable1 = new SpannableString(text);
		int length2 = text.length();
		spannable1.setSpan(new TextAppearanceSpan(mContext, R.style.my_lightgray3_font14), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable1.setSpan(new TextAppearanceSpan(mContext, R.style.my_lightblue_font14), 2, length2-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置Style高亮显示
		spannable1.setSpan(new TextAppearanceSpan(mContext, R.style.my_lightgray3_font14), length2-2, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.surplus.setText(spannable1,BufferType.SPANNABLE);
		
		return convertView;
	}
	
	// 根据剩余人次和购买上下限设置数量控件的范围和当前值
	private void checkNums(int num, int residuecount, int min_num, int max_num, ShopCartNumView numView) {
		// Three cases depend on how much remains. If residuecount exceeds both limits, the range
		// is min to max; with residue 50, min 1, max 20 and num 30, the view shows 20. If
		// residuecount exceeds min but not max, the upper limit drops to residuecount; with
		// residue 10, max 20 and num 15, the view shows 10. Otherwise, including a residuecount
		// equal to min or zero, the min, max and value are all fixed at residuecount.
		if (residuecount>min_num && residuecount>max_num) {
			numView.setMinNum(min_num);
			numView.setMaxNum(max_num);
			if (num>=min_num && num<=max_num) {
				numView.setTextNum(num);
			}else if (num<min_num) {
				numView.setTextNum(min_num);
			}else if (num>max_num) {
				numView.setTextNum(max_num);
			}
		}else if (residuecount>min_num && residuecount<=max_num) {
			numView.setMinNum(min_num);
			numView.setMaxNum(residuecount);
			if (num>=min_num && num<=residuecount) {
				numView.setTextNum(num);
			}else if (num<min_num) {
				numView.setTextNum(min_num);
			}else if (num>residuecount) {
				numView.setTextNum(residuecount);
			}
		}else{
			numView.setMinNum(residuecount);
			numView.setMaxNum(residuecount);
			numView.setTextNum(residuecount);
		}
	}
	
	/**
	 * Joins the three parts without separators, writing the int in decimal.
	 */
	public String StrBuild(String param1,int param2,String param3){
		StringBuilder builder = new StringBuilder();
		builder.append(param1);
		builder.append(param2);
		builder.append(param3);
		return builder.toString();
	}
	
	public interface OnNumSelectListener {
	    void onNumSelect();
	}
	
	public interface OnMoneyChangeListener{
		public void onMoneyChange(int position,int num);
	}
	
	public interface OnDeleteListener{
		public void onDelete(int position);
	}
	public interface OnDataChangeListener{
		public void onDataChange();
	}
	/**
	 * Holds the row's fixed views. The quantity view is kept out of it because it is recreated on
	 * each bind.
	 */
	static class ViewHolder{
		RelativeLayout rl_content;	//点击区域
		ImageView photo;	//商品图片
		TextView name; 	//商品名称描述
		TextView surplus; //剩余人次
		CheckBox cb_select;	//选择框
		LinearLayout ll_num;	//自定义数字
		Button cb_packettail;	//包尾控件
		TextView tv_promt;	//商品促销
	}



}
