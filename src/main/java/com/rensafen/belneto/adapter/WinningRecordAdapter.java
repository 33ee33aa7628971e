/*
 * Binds a list of won-lottery records to list rows and wires each row's buttons to other screens.
 * Each row shows the period and name, an image, the totals, the draw time and a delivery state.
 * getView reuses rows through a Holder kept as the view tag, then sets the state label and the
 * button visibility from the record's out_status. The logistics button sends an HTTP request whose
 * reply either opens a web page or shows a toast. Some clicks cast the context to Activity or to
 * WinningRecordActivity, so the adapter must be built with that activity as its context.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.BaskUploadAct;
import com.rensafen.belneto.activity.LotteryResult;
import com.belneto.app.ui.IndianaDetailsAct;
import com.rensafen.belneto.activity.WebActivity;
import com.rensafen.belneto.activity.WinningRecordActivity;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.WinRecordBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.util.MyUtil;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WinningRecordAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied; getCount, getItem and getView read this list directly, so the
	 * caller's changes show once the adapter is told the data changed.
	 */
	private ArrayList<WinRecordBean> mlist;
	private LayoutInflater mInflater;
	private ImageLoader2 mBitmapUtils;
	
	public WinningRecordAdapter(Context context, ArrayList<WinRecordBean> list){
		this.mlist=list;
		this.mContext=context;
		this.mInflater=LayoutInflater.from(context);
		mBitmapUtils=new ImageLoader2(context, R.drawable.sec_bg);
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
		// The row id is simply the position, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mholder=null;
		if(convertView==null){
			mholder=new Holder();
			// Passing the parent with attachToRoot false lets the row use the parent's layout
			// params while the ListView itself attaches the row.
			convertView=mInflater.inflate(R.layout.listview_winning_record_item, parent,false);
			mholder.tv_title = (TextView) convertView.findViewById(R.id.tv_winning_record_title);
			mholder.iv_image=(ImageView) convertView.findViewById(R.id.iv_winning_record_img);
			mholder.bt_bask=(Button) convertView.findViewById(R.id.bt_winning_record_bask);
			mholder.tv_total = (TextView) convertView.findViewById(R.id.tv_winning_record_total);
			mholder.tv_join = (TextView) convertView.findViewById(R.id.tv_winning_record_join);
			mholder.tv_time = (TextView) convertView.findViewById(R.id.tv_winning_record_time);
			mholder.tv_winnumber=(TextView) convertView.findViewById(R.id.tv_winning_record_winner);
			mholder.bt_address=(Button) convertView.findViewById(R.id.bt_winning_record_address);
			mholder.bt_logistics=(Button) convertView.findViewById(R.id.bt_winning_record_logistics);
			mholder.bt_sure=(Button) convertView.findViewById(R.id.bt_winning_record_return);
			mholder.tv_status=(TextView) convertView.findViewById(R.id.tv_winning_record_status);
			mholder.tv_type=(TextView) convertView.findViewById(R.id.tv_winning_record_type);
			mholder.rl_content=(RelativeLayout) convertView.findViewById(R.id.rl_winner_record_content);
			convertView.setTag(mholder);
		}else{
			mholder=(Holder) convertView.getTag();
		}
		// The listeners below capture this final record and are set again on every bind, so a
		// reused row's buttons always act on the record it currently shows.
		final WinRecordBean datas = mlist.get(position);
		String temp = null;
		if (datas == null || mholder == null) {
			return convertView;
		}
		mholder.tv_status.setText("已揭晓");
		mholder.tv_title.setText("(第"+datas.getNper()+"期)"+datas.getName());
		mBitmapUtils.display(mholder.iv_image, datas.getPhotos());
		mholder.tv_total.setText("总需人次："+datas.getAllcount());
		mholder.tv_join.setText(datas.getJoin_count());
		mholder.tv_winnumber.setText(datas.getWinnumber());
		temp = MyUtil.LongTimetoString(datas.getEtime(),"yyyy-MM-dd HH:mm:ss");
		mholder.tv_time.setText("揭晓时间："+temp);
		// The bask button is hidden for every record, whatever its status.
		mholder.bt_bask.setVisibility(View.GONE);
		String status=datas.getOut_status();
		// Comparisons ignore case, so "STOCK" also matches; "stock" gets the same look as
		// "undeliver", and because this is a separate if, the else-if chain below is still checked
		// but none of its branches matches.
		if("stock".equalsIgnoreCase(status)){
			mholder.tv_type.setText("已备货");
			mholder.bt_logistics.setVisibility(View.GONE);
			mholder.bt_sure.setVisibility(View.GONE);
			mholder.bt_address.setVisibility(View.VISIBLE);
			mholder.tv_type.setBackgroundResource(R.color.transparent4);
		}
		if("undeliver".equalsIgnoreCase(status)){
			mholder.tv_type.setText("未发货");
			mholder.bt_logistics.setVisibility(View.GONE);
			mholder.bt_sure.setVisibility(View.GONE);
			mholder.bt_address.setVisibility(View.VISIBLE);
			mholder.tv_type.setBackgroundResource(R.color.transparent4);
		}else if("deliver".equalsIgnoreCase(status)){
			mholder.tv_type.setText("已发货");
			mholder.tv_type.setBackgroundResource(R.color.transparent6);
			mholder.bt_logistics.setVisibility(View.VISIBLE);
			mholder.bt_sure.setVisibility(View.VISIBLE);
			mholder.bt_address.setVisibility(View.GONE);
		}else if("finish".equalsIgnoreCase(status)){
			mholder.bt_address.setVisibility(View.GONE);
			String is_show=String.valueOf(datas.getIs_show());
			if("0".equalsIgnoreCase(is_show)){
				mholder.tv_type.setText("待收货");
				mholder.tv_type.setBackgroundResource(R.color.transparent8);
				mholder.bt_sure.setVisibility(View.VISIBLE);
			}else{
				mholder.tv_type.setText("已收货");
				mholder.tv_type.setBackgroundResource(R.color.transparent4);
				mholder.bt_sure.setVisibility(View.GONE);
			}
		}
		
		
		mholder.bt_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The address button opens LotteryResult with no extras, so nothing about this
				// record is passed on.
				Intent mIntent=new Intent(mContext, LotteryResult.class);
				mContext.startActivity(mIntent);
			}
		});
		
		mholder.bt_logistics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The logistics lookup sends ygor_id, while the other buttons use the record's id.
				getLogisticAddress(datas.getYgor_id());
			}
		});
		
		mholder.bt_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The confirm button opens BaskUploadAct with this record's id and is_modify
				// false. It starts for a result with request code 100, so the hosting activity's
				// onActivityResult receives the reply.
				Intent mIntent = new Intent(mContext, BaskUploadAct.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("order_id", datas.getId());
				mBundle.putBoolean("is_modify", false);
				mIntent.putExtras(mBundle);
				((Activity)mContext).startActivityForResult(mIntent, 100);
			}
		});
		
		mholder.rl_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent=new Intent(mContext, IndianaDetailsAct.class);
				// Tapping the row body opens the details screen keyed by the record id.
				mIntent.putExtra("id", datas.getId());
				mContext.startActivity(mIntent);
			}
		});
		return convertView;
	}

	/**
	 * Shows the activity's dialog, then sends a GET whose params nest a session map (uid and sid
	 * of the current Person) next to ygor_id. Both callbacks close the dialog before they do
	 * anything else, so it is dismissed on success, on an error status and on a network failure.
	 */
	private void getLogisticAddress(String id) {
		((WinningRecordActivity)mContext).createDlg();
		Map<String, Object> param=new HashMap<String, Object>();
		Map<String, Object> param1=new HashMap<String, Object>();
		Person p = Person.getCurPerson((Activity)mContext);
		param1.put("uid", p.getUid());
		param1.put("sid",p.getSid());
		param.put("session", param1);
		param.put("ygor_id", id);
		HttpFactory.doGet("http://api.shop.example/home/m?target=android&v=275&act=yungou/deliverpage", param, new HttpResponseCallBack<String>(mContext) {
			
			@Override
			public void onResult(ResponseBean responseInfo) {
				((WinningRecordActivity)mContext).closeDlg();
				if(responseInfo.getStatus().isSucceed()){
					// The data is parsed into a map, and its url value opens WebActivity with a
					// logistics title. A null map or an empty url leaves the screen unchanged with
					// no message.
					Map<String, Object> maps = JsonUtils.jsonToMap(responseInfo.getData());
					if(maps!=null){
						String url=maps.get("url").toString();
						if(!TextUtils.isEmpty(url)){
							Intent mIntent=new Intent(mContext, WebActivity.class);
							mIntent.putExtra("name", "物流信息");
							mIntent.putExtra("url", url);
							mContext.startActivity(mIntent);
						}
					}
				}else{
					// A reply with a failed status shows the server's own error description.
					MyToast.showText(mContext, responseInfo.getStatus().getErrorDesc());
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {			
				((WinningRecordActivity)mContext).closeDlg();
				// Any transport failure shows the same no_network string, and msg is not used.
				MyToast.showText(mContext, mContext
								.getResources().getString(R.string.no_network));
			}
		});
	}

	/**
	 * Caches each row's view lookups so findViewById runs only once per inflated row.
	 */
	private static class Holder{
		TextView tv_title;
		Button bt_bask;
		ImageView iv_image;
		TextView tv_total;
		TextView tv_join;
		TextView tv_time;
		TextView tv_winnumber;
		TextView tv_type;
		Button bt_address;
		Button bt_logistics;
		Button bt_sure;
		TextView tv_status;
		RelativeLayout rl_content;
	}
}
