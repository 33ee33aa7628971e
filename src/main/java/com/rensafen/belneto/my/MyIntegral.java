/*
 * Shows the signed-in user's points records in a pull-to-refresh list, fetched one page at a time
 * from the server. jsonData posts the session ids and the current page number. Its callback merges
 * the reply into mylist and sends a message code to handler, which updates the adapter, the empty
 * prompt, the retry bar or a toast on the main thread. Pull-down goes back to page 1, and pull-up
 * moves to the next page only when the last reply reported more items. The adapter keeps its own
 * copy of the list, so rows change only when the handler copies mylist into it.
 */
package com.rensafen.belneto.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rensafen.belneto.entry.Integral;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分
 * 
 */
public class MyIntegral extends Activity implements AutoListView.OnLoadListener{

	private MyAdapter mAdapter;
	private TextView promt;
	private LinearLayout refresh;//刷新
	private ImageView iv_animation;
	private PullToRefreshListView mPullRefreshListView;
	private AnimationDrawable animationDrawable;
	private Button back; // 返回按钮
	private TextView title; // 标题
	private List<Integral> mylist;
	/**
	 * page is the page to request next; total, count and more come from the pagination block of
	 * the last successful reply, and more > 0 is the only thing that lets onLoad ask for another
	 * page.
	 */
	private int page = 1, total = 0,count = 1, more = 0;
	/**
	 * On network failure this picks the message: 1 shows the retry bar if the list is empty, 2
	 * just refreshes the adapter. onRefresh sets it to 2.
	 */
	private int state = 1;// 1 加载 2刷新
	/**
	 * Written just before message 4 is sent, which shows it as a toast.
	 */
	private String errorDesc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		back = (Button) findViewById(R.id.bt_top_back);
		title = (TextView) findViewById(R.id.tv_top_title);
		promt = (TextView) findViewById(R.id.tv_common_promt_promt);
		refresh = (LinearLayout) findViewById(R.id.ll_common_promt_refresh);
		iv_animation = (ImageView) findViewById(R.id.iv_common_promt_animation);
		iv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) iv_animation.getDrawable();// 加载动画
		mylist = new ArrayList<Integral>();
		// The adapter copies the empty list here; data only reaches it later through setDataSource
		// in the handler.
		mAdapter = new MyAdapter(mylist);
		back.setOnClickListener(onClick);
		refresh.setOnClickListener(onClick);// 加载失败提示
		title.setText("我的积分");
		promt.setText(R.string.tv_my_integral_promt);
		iv_animation.setVisibility(View.VISIBLE);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_my_integral);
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
		ListView actualListView = mPullRefreshListView.getRefreshableView(); // 设置适配器
		actualListView.setAdapter(mAdapter);
		// First fetch runs with page 1 and state 1, so a failure here shows the retry bar.
		jsonData();

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		animationDrawable.start();
		super.onWindowFocusChanged(hasFocus);
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message code ends the pull indicator first, including the toast-only one, so a
			// pull that finds no more data still stops spinning.
			mPullRefreshListView.onRefreshComplete();
			switch (msg.what) {
			// Code 0 is a failure during the initial load; the retry bar appears only when no rows
			// are shown.
			case 0:if(mAdapter.getCount()==0)
				refresh.setVisibility(View.VISIBLE);
				break;
			case 1:mAdapter.notifyDataSetChanged();
				break;
			// mylist may have just been cleared, so copying it also removes rows left from an
			// earlier page set.
			case 2://空数据
				mAdapter.setDataSource(mylist);
				mAdapter.notifyDataSetChanged();
				promt.setVisibility(View.VISIBLE);
				break;
			case 3:
				mAdapter.setDataSource(mylist);
				mAdapter.notifyDataSetChanged();
				promt.setVisibility(View.GONE);
				break;
			case 4:MyToast.showText(MyIntegral.this, errorDesc);
				break;
			}
			// The loading animation is hidden whatever the code was.
			iv_animation.setVisibility(View.GONE);
		}
	};
	//点击事件监听
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:
				finish();//销毁
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);//退出动画
				break;
			// Retry keeps the current page and state, so it repeats the request that failed.
			case R.id.ll_common_promt_refresh: // 加载失败刷新数据
				iv_animation.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				jsonData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onLoad() {
		// more comes from the last reply; with more = 1 and page 2, page 3 is fetched, while more
		// = 0 only shows a toast.
		if(more>0){
			page++;
			jsonData();
		} else {   
			errorDesc = "没有更多了";
			handler.sendEmptyMessage(4);
		} 
	}

	public void onRefresh() {
		// Resetting to page 1 makes the callback clear mylist before adding the fresh first page.
		page = 1;
		state = 2;
		jsonData();
	}
		
	//获取数据 
	private void jsonData() {
		// Request body is {session: {uid, sid}, pagination: {page}}.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		Map<String, Object> pagination = new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		param.put("session", session);
		pagination.put("page", page);
		param.put("pagination", pagination);
		HttpFactory.doPost("http://www.shop.example/home/m?act=record/score",param, new HttpResponseCallBack<String>(MyIntegral.this) {
			@Override
			public void onResult(ResponseBean result) {
				
				if (result.getStatus().isSucceed()) {
					// Only a successful page-1 reply clears the list, so old rows stay visible
					// until their replacement arrives; later pages append.
					if(page==1&&mylist.size()!=0){
						 mylist.clear();
					}
					total = result.getPaginated().getTotal();
					count = result.getPaginated().getCount();
					more = result.getPaginated().getMore();
					// A total of 0 is handled as empty whatever data holds, and message 2 shows
					// the empty prompt.
					if (total == 0){
						handler.sendEmptyMessage(2);//空的数据
					} else {
						List<Integral> tmp = JsonUtils.jsonToList(result.getData(),Integral.class);
						mylist.addAll(tmp);
						handler.sendEmptyMessage(3);
					}
				} else {
					errorDesc = result.getStatus().getErrorDesc();
					handler.sendEmptyMessage(4);
				}
			}
			@Override
			public void onFailure(HttpException e, String message) {
				// page takes count from the last successful reply, or 1 if there was none, so the
				// next onLoad increments from that value.
				page = count;
				if(state ==1){
					handler.sendEmptyMessage(0);
				} else if(state==2){
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	//持有者模式类
	static class Holder {
		TextView title; // 积分标题
		TextView date; // 积分日期
		TextView score; // 积分
	}

	/**
	 * Holds its own list rather than mylist, so appends to mylist appear only after setDataSource
	 * and notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<Integral> mlist = new ArrayList<Integral>();

		private LayoutInflater inflater;

		public MyAdapter(List<Integral> list) {
			mlist.addAll(list);
			inflater = LayoutInflater.from(MyIntegral.this);
		}

		public void setDataSource(List<Integral> list) {
			// Removing the list from itself empties it before the new rows are copied in.
			mlist.removeAll(mlist);
			mlist.addAll(list);
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Integral getItem(int position) {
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
			// A recycled row already carries its Holder as a tag, so the findViewById lookups only
			// run for newly inflated rows.
			if (view == null) {
				holder = new Holder();
				view = inflater.inflate(R.layout.integral_item, null);
				holder.title = (TextView) view.findViewById(R.id.tv_aitem_title);
				holder.date = (TextView) view.findViewById(R.id.tv_aitem_date);
				holder.score = (TextView) view.findViewById(R.id.tv_aitem_score);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			Integral integral = mlist.get(position);
			if (holder != null && integral != null) {
				// create_time is a string of seconds since the epoch; it is multiplied by 1000 for
				// Date, e.g. "60" becomes 60000 ms. A non-numeric value makes parseLong throw.
				long time = Long.parseLong(integral.getCreate_time());
				Date date = new Date(time*1000);
				SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm"); 
				String mdate = format.format(date);
				holder.title.setText(integral.getTitle());
				holder.date.setText(mdate);
				holder.score.setText(integral.getTox_money());
			}
			return view;
		}
	}
}
