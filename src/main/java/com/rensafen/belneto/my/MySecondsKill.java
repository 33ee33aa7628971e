/*
 * Shows the signed-in user's flash-sale records as a paged, pull-to-refresh list loaded from a
 * server. onCreate builds the views and requests page 1. Pulling down resets the page to 1 and
 * fetches again; pulling up moves to the next page only when the last response reported more
 * records. The network callback updates the pagination fields and the shared list, then posts a
 * code to handler, which stops the loading indicators and copies the list into the adapter.
 * Tapping a row opens a detail screen with that record.
 */
package com.rensafen.belneto.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.AutoListView;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.custom.view.refresh.lib.PullToRefreshBase;
import com.rensafen.belneto.custom.view.refresh.lib.PullToRefreshListView;
import com.rensafen.belneto.entry.MySeconds;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.util.ImageLoader2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的秒杀
 */
public class MySecondsKill extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

	private Button back;
	private TextView title;
	private ImageView iv_animation;
	private AnimationDrawable animationDrawable;
	
	private PullToRefreshListView mPullRefreshListView;
	private SecondsKillAdapter mAdapter;
	/**
	 * Shared state: the network callback clears and appends to it, but the adapter keeps its own
	 * copy and only sees changes when handler calls setDataSource.
	 */
	private List<MySeconds> list;
	/**
	 * total, count and more come from the pagination block of the last successful response; more >
	 * 0 is what lets onLoad request another page.
	 */
	private int total = 0;
	private int count = 1;
	private int more = 0;
	/**
	 * One-based page number sent as the pagination parameter; onRefresh resets it to 1.
	 */
	private int page = 1;
	/**
	 * Picks the message code on network failure: 1 posts code 0 and 2 posts code 1.
	 */
	private int state = 1;
	/**
	 * Filled in before message 5 is posted, so the toast shows the latest text.
	 */
	private String errorDesc = "";
	private TextView promt;
	private LinearLayout refresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_miaosha);
		initView();
		jsonData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The image is reloaded and restarted each time the activity becomes visible; the cast
		// needs img_animation to be a frame-animation drawable.
		iv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) iv_animation.getDrawable();
		animationDrawable.start();
	}
	
	private void initView(){
		back = (Button)findViewById(R.id.bt_top_back);
		title = (TextView)findViewById(R.id.tv_top_title);
		promt = (TextView)findViewById(R.id.tv_my_miaosha_promt);
		refresh = (LinearLayout)findViewById(R.id.ll_my_miaosha_refresh);
		iv_animation = (ImageView)findViewById(R.id.iv_miaosha_animation);
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.lv_my_miaosha);
		
		list = new ArrayList<MySeconds>();
		// The adapter copies the list's contents when it is built, so it starts empty and sees
		// later data only through setDataSource.
		mAdapter = new SecondsKillAdapter(list);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setHeaderDividersEnabled(false);
		actualListView.setAdapter(mAdapter);
		
		iv_animation.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(click);
		refresh.setOnClickListener(click);
		mPullRefreshListView.setOnItemClickListener(itemClick);
		title.setText("\u6211\u7684\u79d2\u6740");
	}
	
	@Override
	public void onLoad() {
		// With more = 1 the page goes from 1 to 2 and its records are appended; with more = 0 the
		// page stays the same and message 5 shows a toast and ends the pull-up indicator.
		if(more > 0){
			page++;
			jsonData();
		}else{
			errorDesc = "\u6ca1\u6709\u66f4\u591a\u4e86";
			handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 makes the response callback clear the list, so a refresh replaces the rows
		// instead of adding to them.
		page = 1;
		jsonData();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			iv_animation.setVisibility(View.GONE);
			mPullRefreshListView.onRefreshComplete();
			
			switch (msg.what) {
			case 0:
				if(mAdapter.getCount() == 0){
					refresh.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				mAdapter.setDataSource(list);
				mAdapter.notifyDataSetChanged();
				promt.setVisibility(View.VISIBLE);
				break;
			case 3:
				mAdapter.setDataSource(list);
				mAdapter.notifyDataSetChanged();
				promt.setVisibility(View.GONE);
				break;
			case 4:
				MyToast.showText(MySecondsKill.this, "\u606d\u559c\u60a8\u4e2d\u5956\uff0c\u8bf7\u5230\u7a9d\u7a9d\u6298\u7f51\u7ad9\u4e0a\u586b\u5199\u76f8\u5173\u4e2a\u4eba\u8d44\u6599\u9886\u5956");
				break;
			case 5:
				MyToast.showText(MySecondsKill.this, errorDesc);
				break;
			}
		}
	};
	
	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:
				finish();
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
				break;
			case R.id.ll_my_miaosha_refresh:
				// The retry shows the loading animation again until handler hides it when the
				// request ends.
				iv_animation.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				jsonData();
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent =  new Intent(MySecondsKill.this,SecondsKillDetails.class);
			Bundle bundle = new Bundle();
			// The click position counts one row ahead of the adapter, so position 1 maps to the
			// first record.
			bundle.putSerializable("Goods",mAdapter.getItem(position-1));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	private void jsonData(){
		// The request body nests a session map holding uid and sid, which is added only when
		// logged in, and a pagination map holding page.
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> params1 = new HashMap<String, Object>();
		Map<String, Object> params2 = new HashMap<String, Object>();
		
		Person p = Person.getCurPerson(this);
		if(p.isLogin()){
			params1.put("uid", p.getUid());
			params1.put("sid", p.getSid());
		}
		params2.put("page", page);
		
		params.put("session", params1);
		params.put("pagination", params2);
		HttpFactory.doGet("https://www.shop.example/home/m?act=record/seckill" , params, new HttpResponseCallBack<String>(this) {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(ResponseBean responseInfo) {
				if(responseInfo.getStatus().isSucceed()){
					// The pagination fields are stored before the list changes, so the next onLoad
					// uses the fresh more value.
					total = responseInfo.getPaginated().getTotal();
					count = responseInfo.getPaginated().getCount();
					more = responseInfo.getPaginated().getMore();
					
					// Only a first-page response clears old rows; later pages append.
					if(page == 1){
						if(list.size() != 0){
							list.clear();
						}
					}
					// A total of 0 goes straight to the empty case without parsing data.
					if(total == 0){
						handler.sendEmptyMessage(2);
					}else{
						// Records are read from the sec_info key of the data object. A missing
						// key, a failed parse or an empty list all post code 2, which still shows
						// any rows already loaded plus the empty prompt.
						Map<String, Object> map = JsonUtils.jsonToMap(responseInfo.getData());
						if (map != null && map.get("sec_info") != null) {
							List<MySeconds> tmp =  JsonUtils.jsonToList(map.get("sec_info").toString(), MySeconds.class);
							if(tmp != null && tmp.size() != 0){
								list.addAll(tmp);
								handler.sendEmptyMessage(3);
							}else{
								handler.sendEmptyMessage(2);
							}
						}else{
							handler.sendEmptyMessage(2);
						}
					}
				}else{
					// A failed status takes the server's error text and shows it as a toast.
					errorDesc = responseInfo.getStatus().getErrorDesc();
					handler.sendEmptyMessage(5);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				if(state == 1){
					handler.sendEmptyMessage(0);
				}else if(state == 2){
					handler.sendEmptyMessage(1);
				}
				// The page is set back to the count from the last successful response, which is 1
				// before any success.
				page = count;
			}
		});
	}
	
	class SecondsKillAdapter extends BaseAdapter{

		/**
		 * The adapter's own list; setDataSource replaces its contents in place.
		 */
		private List<MySeconds> mlist = new ArrayList<MySeconds>();
		private LayoutInflater inflater;
		private ImageLoader2 bitmapUtils;
		
		public SecondsKillAdapter( List<MySeconds> list ){
			bitmapUtils = new ImageLoader2(MySecondsKill.this);
			mlist.addAll(list);
			inflater = LayoutInflater.from(MySecondsKill.this);
		}
		
		public void setDataSource( List<MySeconds> list ){
			// Removing every element of the list from itself empties it before the copy.
			mlist.removeAll(mlist);
			mlist.addAll(list);
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public MySeconds getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Holder holder;
			if(view == null){
				holder = new Holder();
				view = inflater.inflate(R.layout.lv_secondskill_item, parent,false);
				holder.img = (ImageView)view.findViewById(R.id.iv_secondskill_item_img);
				holder.name = (TextView)view.findViewById(R.id.tv_secondskill_item_title);
				holder.time = (TextView)view.findViewById(R.id.tv_secondskill_item_time);
				holder.status = (TextView)view.findViewById(R.id.tv_secondskill_item_status);
				view.setTag(holder);
			}else{
				holder = (Holder)view.getTag();
			}
			
			MySeconds data = mlist.get(position);
			// The checks run in order: status "-1" wins regardless of is_lottery. For example,
			// status "0" with is_lottery "1" gets the second label and the bg_seconds_kill1
			// background, and anything else gets the third.
			String state = data.getIs_lottery();
			String status = data.getStatus();
			
			if(holder != null && data != null){
				// add_date holds whole seconds since the epoch, so 86400 becomes 86,400,000 ms. A
				// non-numeric value makes parseLong throw NumberFormatException.
				long time = Long.parseLong( data.getAdd_date());
				Date date =  new Date(1000 * time);
				// Formatting uses the device's default time zone and locale.
				SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String mdate = format.format(date);
				
				holder.name.setText(data.getLottery_name());
				holder.time.setText(mdate);
				
				bitmapUtils.display(holder.img,data.getImg());
				
				if("-1".equalsIgnoreCase(status)){
					holder.status.setText("\u672a\u5f00\u5956");
					holder.status.setBackgroundResource(R.drawable.bg_seconds_kill3);
				}else if("1".equalsIgnoreCase(state)){
					holder.status.setText("\u4e2d\u3000\u5956");
					holder.status.setBackgroundResource(R.drawable.bg_seconds_kill1);
				}else{
					holder.status.setText("\u672a\u4e2d\u5956");
					holder.status.setBackgroundResource(R.drawable.bg_seconds_kill4);
				}
			}
			return view;
		}
	}
	
	/**
	 * Caches a row's child views in its tag, so recycled rows skip the findViewById calls.
	 */
	static class Holder{
		TextView name;
		TextView time;
		TextView status;
		ImageView img;
	}
}
