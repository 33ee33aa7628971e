/*
 * Shows a paged list of past records for one status value, fetched from the SEC_RECORD endpoint
 * with the current user's uid and sid. onCreateView binds the views, sets up the adapter and
 * listeners, then starts the first load. The pull listener either resets paging for a refresh or
 * advances page and count for load-more, and both paths go through loadRecords. canLoad allows one
 * request in flight at a time, and loadFailed makes the next load-more ask for the same page
 * again. The pagination numbers in each response decide whether the list is cleared, appended to,
 * or limited to pull-from-start.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.SecRecordAdapter;
import com.rensafen.belneto.api.ApiUrls;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.SecRecordBean;
import com.rensafen.belneto.core.HttpRequest;
import com.rensafen.belneto.core.JsonCallback;
import com.rensafen.belneto.widget.ListView.XListView;
import com.belneto.app.listener.AdapterRefreshListener;
import com.belneto.app.listener.XListViewListener;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参加记录--获奖记录--历史中奖记录
 */
@SuppressLint("ValidFragment")
public class SecRecordFragment extends Fragment {
	/**
	 * Captured in onAttach and used as the adapter's context, so it must be set before
	 * onCreateView runs initViews.
	 */
	private Activity activity;
	
	/** 中奖记录 */
	ArrayList<SecRecordBean> records = new ArrayList<SecRecordBean>();
	
	XListView listView;
	SecRecordAdapter adapter;
	
	/**
	 * Read back from the arguments in onCreateView, so a fragment re-created through the empty
	 * constructor still sends the same status.
	 */
	private String status;
	
	private TextView promptText;
	LinearLayout refreshLayout;
	ImageView animationView;
	private LinearLayout noRecordLayout;
	/** 加载动画 */
	private AnimationDrawable loadingAnimation;
	
	/** 请求第几页 */
	int page = 1;
	/** 总数 */
	private int total = 0;
	/** 落在某页上 */
	int count = 1;
	/** 是下一页是否还有数据 */
	int more = 0;
	/** 下拉刷新 */
	Boolean refreshFlag = false;
	
	private final int requestCode = 10025;
	
	public SecRecordFragment() {
    }

    /**
     * Status is kept in the fragment args and this field, and is sent as the "status"
     * request parameter on every page load.
     */
    public static SecRecordFragment newInstance(String status) {
    	SecRecordFragment fragment = new SecRecordFragment();
    	fragment.status = status;
    	Bundle args = new Bundle();
    	args.putString("status", status);
    	fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.activity = activity;
    }
    
	/**
	 * Drops every queued message, including the delayed ones posted by adapterListener, so none of
	 * them calls stopRefresh on the list afterwards.
	 */
	@Override
	public void j() {
		super.j();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			status = getArguments().getString("status");
		}
		View view = inflater.inflate(R.layout.fragment_sec_record_listview, null, false);
		bindViews(view);
		initViews();
		bindListeners();
		// Runs last because the response callbacks use the adapter and list that initViews has
		// just set up.
		loadRecords();
		return view;
	}
	
	@Override
	public void G() {
		super.G();
		// The cast on the next line holds only while img_animation inflates to an
		// AnimationDrawable.
		animationView.setImageResource(R.drawable.img_animation);
		loadingAnimation = (AnimationDrawable) animationView.getDrawable();
		loadingAnimation.start();
	}
	
	private void bindViews(View view) {
		listView = (XListView) view.findViewById(R.id.lv_base_listview);
		promptText = (TextView) view.findViewById(R.id.tv_sec_content_promt);
		animationView = (ImageView) view.findViewById(R.id.iv_sec_content_animation);
		refreshLayout = (LinearLayout) view.findViewById(R.id.ll_sec_content_refresh);
		noRecordLayout = (LinearLayout) view.findViewById(R.id.ll_sec_content_no_record);
	}
	
	private void initViews() {
		promptText.setText(MyApplication.string(R.string.my_sec_promt));
		noRecordLayout.setVisibility(View.GONE);
		animationView.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		adapter = new SecRecordAdapter(activity, records);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		// Pulling stays off until a successful response switches the mode to BOTH or
		// PULL_FROM_START.
		listView.setMode(XListView.PullMode.DISABLED);
		listView.setXListViewListener(listViewListener);
		adapter.setRefreshListener(adapterListener);
	}
	
	private void bindListeners() {
		refreshLayout.setOnClickListener(clickListener);
		listView.setOnScrollListener(scrollListener);
	}
	
	final void loadRecords() {
		/**
		 * 如果当前没有请求，才发起新请求，
		 *	为了防止下拉刷新快速多次，造成请求重复发送，会拿到重复的数据，
		 */
		if (canLoad) {
			/**
			 * 如果没收到回调，则这个值为false，不能重新请求
			 */
			canLoad = false;
			Person curPerson = Person.getCurPerson();
			Map<String, Object> params = new HashMap<String, Object>();
			// This local map shadows the page field, so the page number is read through this.page.
			Map<String, Object> page = new HashMap<String, Object>();
			Map<String, Object> session = new HashMap<String, Object>();
			
			page.put("page", this.page);
			session.put("uid", curPerson.getUid());
			session.put("sid", curPerson.getSid());
			params.put("pagination", page);
			params.put("session", session);
			params.put("status", status);
			// Request body is {pagination:{page}, session:{uid,sid}, status}.
			HttpRequest.requestJson(ApiUrls.SEC_RECORD, params, new JsonCallback<ResponseBean>(ResponseBean.class) {
				@Override
				public void requestSuccess(ResponseBean bean) {
					canLoad = true;
					loadFailed = false;
					// Must run before showRecords, which reads total, more and count from the
					// fields this sets.
					savePageInfo(bean);
					showRecords(bean);
				}

				@Override
				public void requestError() {
					canLoad = true;
					// Leaves page and count unchanged on the next load-more, so the same page is
					// requested again.
					loadFailed = true;
					refreshLayout.setVisibility(View.VISIBLE);
					animationView.setImageResource(R.drawable.img_no_data);
					animationView.setVisibility(View.VISIBLE);
					listView.stop();
				}
			});
		}
	}
	
	/**
	 * 记录页面信息，如当前页码，页数，更多等等
	 */
	private void savePageInfo(ResponseBean bean) {
		this.total = bean.getPaginated().getTotal();
		this.more = bean.getPaginated().getMore();
		this.count = bean.getPaginated().getCount();
	}
	
	private void showRecords(ResponseBean bean) {
		// An empty result clears any rows already shown, shows the no-record layout and turns
		// pulling off.
		if (total == 0) {
			records.removeAll(records);
			adapter.notifyDataSetChanged();
			noRecordLayout.setVisibility(View.VISIBLE);
			listView.setMode(XListView.PullMode.DISABLED);
		} else {
			List<SecRecordBean> list = JsonUtils.toList(bean.getData(), SecRecordBean.class);
			/**
			 * 刷新
			 */
			if (count == 1 && records.size() > 0 &&refreshFlag) {
				records.removeAll(records);
				refreshFlag = false;
			}
			records.addAll(list);
			promptText.setVisibility(View.GONE);
			listView.setMode(XListView.PullMode.BOTH);
			adapter.notifyDataSetChanged();
			// Example: total 5, more 0, count 1 means there is a single page, so only
			// pull-to-refresh stays enabled.
			if (more == 0 && total != 0 && count == 1) {
				listView.setMode(XListView.PullMode.PULL_FROM_START);
			}
		}
	}
	
	private XListViewListener listViewListener = new XListViewListener() {
		@Override
		public void onRefresh() {
			page = 1;
			count = 1;
			more = 0;
			// Stays true until a first-page response clears the rows, even if loadRecords drops
			// this call because another request is still in flight.
			refreshFlag = true;
			loadRecords();
		}
		
		@Override
		public void onLoadMore() {
			// Page and count are advanced before the request only when no request is in flight
			// and the previous one succeeded; a failed page is requested again.
			if (!canLoad) {
				return;
			}
			if (!loadFailed) {
				page++;
				count++;
			}
			loadRecords();
		}
		
		@Override
		public void onScroll(int scrolledY) {
			MyApplication.scrolledY = Math.abs(scrolledY);
		}
	};
	
	/** 防止快速来回翻页，重复加载同一页 或者出现漏掉某页的情况 */
	boolean canLoad = true;
	/** 上一次请求是否失败 */
	boolean loadFailed = false;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int index = msg.what;
			// msg.what carries the item position passed to onItemChanged.
			listView.stopRefresh(index);
			adapter.notifyDataSetChanged();
		}
	};
	
	private AdapterRefreshListener adapterListener = new AdapterRefreshListener() {
		@Override
		public void onItemChanged(int position) {
			// Posted with a 100 ms delay instead of handled at once; j removes any message still
			// pending.
			handler.sendEmptyMessageDelayed(position, 100);
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_sec_content_refresh:
				// Retries with the current page and count, without resetting them.
				loadRecords();
				break;
			default:
				break;
			}
		}
	};
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private View item;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			//当前第一个可见item的一个下标
			int indexFirst = Math.abs(firstVisibleItem);
			//最后一个可见item之后的下标
			int indexLast = indexFirst + visibleItemCount;
			// Updates the stored offset only while at least one item lies past the last visible
			// one.
			if (totalItemCount > indexLast && totalItemCount > indexFirst) {
				try {
					item = listView.getChildAt(0);
				} catch (Exception e) {
				}
				if (item != null) {
					// The first child's top edge becomes negative as it scrolls off, so the
					// absolute value is stored.
					int scrolledY = item.getTop();
					MyApplication.scrolledY = Math.abs(scrolledY);
				}
			}
		}
	};
}
