/*
 * Shows a paged list of share posts for the ygpid passed in the launching intent. Pages load from
 * the server into mlist, which feeds an XListView with pull-to-refresh and load-more. setView
 * attaches the adapter and starts the first getBaskList. The refresh listener resets page to 1 and
 * the load-more listener raises it, and both go through getBaskList, where is_post lets only one
 * request run at a time. A successful reply stores total, more and count through getPaginated
 * before dealwithData reads them, and a failure rolls page back to count.
 */
package com.rensafen.belneto.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.adapter.BaskShareAdapter;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.callback.ResponseCallback;
import com.belneto.app.entity.BaskShareBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.widget.ListView.XListView;
import com.belneto.app.widget.ListView.XListView.Mode;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaskShareActivity extends BaseActivity {

	XListView mGridView;
	private TextView mtv_title;
	private ImageView mbt_back;

	ArrayList<BaskShareBean> mlist = new ArrayList<BaskShareBean>();
	BaskShareAdapter mAdapter;
	/**
	 * page is the page number to request next; count holds the page number the server last
	 * reported, and page falls back to it after a failed request.
	 */
	int page = 1;
	private int total = 0;
	int count = 1;
	/**
	 * more is the server's flag for further pages; zero makes onLoadMore skip the request.
	 */
	int more = 0;
	boolean isRefresh = false;
	/**
	 * is_post stays false while a request is in flight, so pulls or taps made while waiting are
	 * dropped rather than sending a second request.
	 */
	boolean is_post = true;
	private AnimationDrawable mAnimationDrawable;
	private TextView mtv_promt;
	ImageView miv_animation;
	LinearLayout mll_refresh;
	
	/**
	 * Restarts the loading animation each time the screen comes back to the front; miv_animation
	 * must already be bound by initView or this throws.
	 */
	public void onResume() {
		super.onResume();
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}
	
	private OnRefreshListener onRefresh = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Refresh restarts from page 1 and sets isRefresh, so dealwithData replaces the list
			// instead of appending to it.
			page=1;
			isRefresh = true;
			getBaskList();
		}

		@Override
		public void onLoadMore() {
			// When the last reply reported no more pages, no request is made and the footer is
			// closed here directly.
			if(more!=0){
				page += 1;
				getBaskList();	
			}else{
				ToastUtil.show(R.string.no_more);
				// 数据加载完毕
				mGridView.onRefreshComplete();
			}	
		}
	};
	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 停止滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// On idle the three adapter image loaders resume and while dragging or flinging
				// they pause, so the calls always switch together.
				mAdapter.getBitmapUtils1().resumeTasks();
				mAdapter.getBitmapUtils3().resumeTasks();
				mAdapter.getBitmapUtils2().resumeTasks();
				break;
			// OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
			// 表示用户在手指触屏的情况下拖动ListView,一般发生的是用户在手指触屏的状态下，拖动listview
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getBitmapUtils1().pauseTasks();
				mAdapter.getBitmapUtils3().pauseTasks();
				mAdapter.getBitmapUtils2().pauseTasks();
				break;

			// OnScrollListener.SCROLL_STATE_FLING表示表示用户由于之前划动屏幕并抬起手指，
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getBitmapUtils1().pauseTasks();
				mAdapter.getBitmapUtils3().pauseTasks();
				mAdapter.getBitmapUtils2().pauseTasks();
				break;

			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Builds the request body from the current page, under pagination, and the ygpid extra, so
	 * page 2 sends pagination.page = 2. Any exception, such as missing extras, leaves the empty
	 * string as the body.
	 */
	private String getParam() {
		String data = "";
		try {
			Bundle bundle = getIntent().getExtras();
			String ygpid = bundle.getString("ygpid");
			JSONObject all = new JSONObject();
			JSONObject pagination = new JSONObject();
			pagination.put("page", page);
			all.put("pagination", pagination);
			all.put("ygpid", ygpid);
			data = all.toString();
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * 服务器获取晒单
	 */
	final void getBaskList() {
		if (is_post) {
			is_post = false;
			HttpHelper.post(ApiUrls.YUNGOU_SHOW_URL, getParam(), new ResponseCallback<String>() {
				@Override
				public void onResult(ResponseBean rb) {
					// The loader and the pull indicator are cleared on every reply, before the
					// status is checked.
					miv_animation.setVisibility(View.GONE);
					mGridView.onRefreshComplete();
					if (rb.getStatus().isSucceed()) {
						getPaginated(rb);
						dealwithData(rb);
					} else {
						// Rolls page back to the last page the server confirmed, so a failed
						// load-more does not skip a page; a failed request for page 3 with count 2
						// leaves page at 2.
						page = count;
						isRefresh = false;
						if (mlist.size() == 0) {
							mll_refresh.setVisibility(View.VISIBLE);
						}

						ToastUtil.show(rb.getStatus().getErrorDesc());
					}
					// Reopened only after the reply is handled, so the next request sees the
					// updated page and flags.
					is_post = true;
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					page = count;
					isRefresh = false;
					miv_animation.setVisibility(View.GONE);
					if (mlist.size() == 0) {
						mll_refresh.setVisibility(View.VISIBLE);
					}

					mGridView.onRefreshComplete();
					is_post = true;
				}
			});
		}
	}

	/**
	 * Must run before dealwithData, which branches on these three values.
	 */
	final void getPaginated(ResponseBean rb) {
		total = rb.getPaginated().getTotal();
		more = rb.getPaginated().getMore();
		count = rb.getPaginated().getCount();
	}

	@SuppressWarnings({ "unchecked", "unchecked" })
	final void dealwithData(ResponseBean rb) {
		// A total of zero shows the empty prompt and turns off both pull directions.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mGridView.setMode(Mode.DISABLED);
		} else {
			List<BaskShareBean> list = (List<BaskShareBean>) JsonUtils.jsonToList(
					rb.getData(), BaskShareBean.class);
			// The list is cleared only when the reply is page 1 of a refresh; load-more replies
			// and the first load are appended.
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}

			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mGridView.setMode(Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// A single page with nothing more keeps only pull-to-refresh and turns load-more off.
			if (more == 0 && total != 0 && count == 1) {
				mGridView.setMode(Mode.PULL_FROM_START);
			}
		}

	}

	public void initView() {
		setContentView(R.layout.activity_bask_share);
		mGridView = (XListView) findViewById(R.id.lv_base_listview);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_promt=(TextView) findViewById(R.id.tv_content_promt);
		miv_animation=(ImageView) findViewById(R.id.iv_content_animation);
		mll_refresh=(LinearLayout) findViewById(R.id.ll_content_refresh);
	}

	public void setView() {
		setActivityName(BaskInSingleActivity.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.bask_share));
		mtv_promt.setText("没有晒单分享");
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		mAdapter = new BaskShareAdapter(BaskShareActivity.this, mlist);
		mGridView.setAdapter(mAdapter);
		mGridView.setMode(Mode.DISABLED);
		mGridView.setDividerHeight(0);
		mGridView.setXListViewListener(onRefresh);
		// The first load starts only after the adapter is attached, because the reply writes into
		// mlist and notifies mAdapter.
		getBaskList();
		mGridView.setOnScrollListener(onScroll);
	}

	public void setListener() {
		mll_refresh.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
	}

	/**
	 * Back closes the screen; the retry panel hides itself, shows the loader again and reloads the
	 * current page.
	 */
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.ll_content_refresh:
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			getBaskList();
			break;
		default:
			break;
		}
	}
}
