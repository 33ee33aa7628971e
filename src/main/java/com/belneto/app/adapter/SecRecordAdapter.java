/*
 * Binds each SecRecordBean in a shared list to a reused row of listview_sec_record_item, showing
 * its title, its image and one of three panels chosen by the bean's status string. Rows are
 * recycled through a Holder stored in the view tag, so getView rewrites every text and visibility
 * it depends on each time. A status of END shows the winner panel, with a different label when the
 * winner's uid matches the current Person. OPENING starts an AnnouncedTimerView wired to the
 * listener given to setOnFinishListener, and any other status shows participation counts. Tapping
 * a row's content area opens IndianaDetailsAct for that bean's id.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import com.rensafen.belneto.R;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.SecRecordBean;
import com.belneto.app.listener.OnFinishListener;
import com.belneto.app.ui.IndianaDetailsAct;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.AnnouncedTimerView;

import java.util.ArrayList;

/**
 * 往期分析Adapter
 */
public class SecRecordAdapter extends BaseAdapter{
	
	
	private LayoutInflater mInflater;		//Inflater对象
	Context mContext;
	/**
	 * The list is kept by reference, so the caller calls notifyDataSetChanged after changing it.
	 * getCount reads its size directly.
	 */
	private ArrayList<SecRecordBean> mlist;	
	/**
	 * Two loaders are built in the constructor with different placeholder drawables: the first for
	 * the product image, the second for the winner's level icon. The getters expose both to the
	 * caller.
	 */
	private ImageLoader2 mBitmapUtils;
	private ImageLoader2 mBitmapUtils2;
	/**
	 * Read at bind time and handed to each OPENING row's timer, so a listener set later reaches
	 * only rows bound afterwards. It stays null if setOnFinishListener is never called.
	 */
	private OnFinishListener monFinish;
	
	public SecRecordAdapter(Context mContext,ArrayList<SecRecordBean> mlist){ 
		this.mContext = mContext;
		this.mlist = mlist;
		mInflater = LayoutInflater.from(mContext);	
		mBitmapUtils = new ImageLoader2(mContext, R.drawable.sec_bg); 
		mBitmapUtils2 = new ImageLoader2(mContext, R.drawable.ic_person_grade); 
	}
	
	public ImageLoader2 getBitmapUtils1(){
		return mBitmapUtils;
	}
	public ImageLoader2 getBitmapUtils2(){
		return mBitmapUtils2;
	}
	
	public void setOnFinishListener(OnFinishListener onFinish){
		this.monFinish = onFinish;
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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}
	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its views are looked up once. Recycled rows reuse the Holder
		// from the tag instead of calling findViewById again.
		if (convertView==null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listview_sec_record_item, null, false);
			
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_sec_record_title);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_sec_record_img);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_sec_record_time);
			holder.tv_winner = (TextView) convertView.findViewById(R.id.tv_sec_record_winner);
			holder.tv_joined = (TextView) convertView.findViewById(R.id.tv_sec_record_num);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_sec_record_total);
			holder.tv_leave = (TextView) convertView.findViewById(R.id.tv_sec_record_leave);
			holder.pb_bar = (ProgressBar) convertView.findViewById(R.id.pb_sec_record_bar);
			holder.ll_end = (LinearLayout) convertView.findViewById(R.id.ll_sec_record_end);
			holder.rl_ing = (RelativeLayout) convertView.findViewById(R.id.rl_sec_record_show);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_sec_record_num2);
			holder.iv_level = (ImageView) convertView.findViewById(R.id.iv_sec_record_level);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_sec_record_status);
			holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_sec_record_content);
			holder.rl_opening = (RelativeLayout) convertView.findViewById(R.id.rl_sec_record_opening);
			holder.mv_timer = (AnnouncedTimerView) convertView.findViewById(R.id.mv_sec_record_time);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final SecRecordBean bean = (SecRecordBean) mlist.get(position);
		if (bean!=null && holder!=null) {
			// The title is the period number in parentheses followed directly by the name, with no
			// separator.
			String s1 = "(第"+bean.getNper()+"期)";
			String s2 = bean.getName();
			holder.tv_title.setText(s1+s2);
			mBitmapUtils.display(holder.iv_image, bean.getPhotos());
			
			String status = bean.getStatus();
			// Status is compared case-insensitively, and null or any unknown value falls to the
			// last branch. Each branch sets the visibility of the panels it uses, because a
			// recycled row may still show the panel of its previous item.
			if ("END".equalsIgnoreCase(status)) {
				String win_nickname = bean.getWin_nickname();
				String time = AppUtils2.formatTime(bean.getEtime2(), "MM-dd HH:mm");
				
				holder.tv_num.setText(bean.getWinnumber());
				holder.tv_winner.setText(win_nickname);
				holder.tv_time.setText("揭晓时间："+time);
				
				mBitmapUtils2.display(holder.iv_level, bean.getLevel_img_a());
				holder.ll_end.setVisibility(View.VISIBLE);
				holder.rl_ing.setVisibility(View.GONE);
				
				// The current user's numeric uid is turned into a string and compared
				// case-insensitively with the winner's uid. An empty winner uid always gives the
				// ordinary announced label.
				String uid = String.valueOf(Person.getCurPerson().getUid());
				String win_uid = bean.getUid();
				if (!TextUtils.isEmpty(win_uid) && win_uid.equalsIgnoreCase(uid)) {
					holder.tv_status.setText("已中奖");
					holder.tv_status.setBackgroundResource(R.color.transparent6);
				}else{
					holder.tv_status.setText("已揭晓");
					holder.tv_status.setBackgroundResource(R.color.transparent4);
				}
				holder.rl_opening.setVisibility(View.GONE);
			}else if ("OPENING".equalsIgnoreCase(status)) {
				holder.tv_status.setText("开奖中");
				holder.rl_ing.setVisibility(View.GONE);
				holder.ll_end.setVisibility(View.GONE);
				holder.rl_opening.setVisibility(View.VISIBLE);
				// The timer is set and restarted on every bind of this row and receives the
				// adapter's finish listener, which may be null.
				holder.mv_timer.setTime(bean.getReal_time(),10);
				holder.mv_timer.setOnFinishListener(monFinish);
				holder.mv_timer.start(); 
			}else{
				holder.tv_status.setText("夺宝中");
				holder.rl_opening.setVisibility(View.GONE);
				holder.tv_status.setBackgroundResource(R.color.transparent8);
				holder.tv_joined.setText(""+bean.getUsedcount());
				holder.tv_total.setText(""+bean.getAllcount());
				holder.tv_leave.setText(""+bean.getResiduecount());
				// The bar value is whatever AppUtils2.percent returns for the used count against
				// the total count.
				int maxProgress = bean.getAllcount();
				int progress = bean.getUsedcount();
				int percent = AppUtils2.percent(progress, maxProgress);
				holder.pb_bar.setProgress(percent);
				holder.rl_ing.setVisibility(View.VISIBLE);
				holder.ll_end.setVisibility(View.GONE);
			}
			
			// The listener is replaced on each bind so it captures the bean now at this position,
			// not the one a recycled row showed before.
			holder.rl_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,IndianaDetailsAct.class);
					intent.putExtra("id",bean.getId());
					mContext.startActivity(intent);
				}
			});
			
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's views. The fields are filled once, when the row is first inflated.
	 */
	static class Holder{
		TextView tv_title ;	//商品名称
		ImageView iv_image;	//商品图片
		TextView tv_time ;		//揭晓时间
		TextView tv_winner;		//中奖人
		TextView tv_joined;		//已参与数
		TextView tv_total;		//总需人次
		TextView tv_leave;		//剩余人次
		ProgressBar pb_bar; 	//进度条比例
		LinearLayout ll_end;	//已经结束layout
		RelativeLayout rl_ing;	//正在进行layout
		TextView tv_num;		//中奖号码
		ImageView iv_level; 	//等级图标	
		TextView tv_status; 	//中奖状态
		RelativeLayout rl_content;
		RelativeLayout rl_opening;
		AnnouncedTimerView mv_timer;	//倒计时控件
	}

}
