/*
 * Shows past announced items in a staggered grid, loaded page by page with a cursor through one
 * reused LatestPublishCallback. loadData sends getFinishedLotteries only while loading is false
 * and drops any pending refresh message first. updatePagination and onDataLoaded are
 * package-visible and are not called here. When called, updatePagination must run first, because
 * onDataLoaded reads the total, more and count it stores. onDataLoaded appends the parsed items or
 * shows the empty prompt, and it schedules a refresh message on a LatestPublishHandler built with
 * this fragment.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.LatestAnnouncedAdapter;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.LatestSecBean;
import com.belneto.app.listener.OnFinishListener;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.MainTabAct;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.staggerGridView.XStaggerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓
 */
public class LatestPublishFragment extends BaseFragment implements View.OnClickListener {

	/* binded view */
	@Bind(R.id.gv_base_gridview)       XStaggerView mGridView;
	@Bind(R.id.bt_base_gridview_top)   Button mbt_top;
	@Bind(R.id.ll_content_refresh)     LinearLayout mll_refresh;
	@Bind(R.id.tv_content_promt)       TextView mtv_promt;
	@Bind(R.id.iv_content_animation)   ImageView miv_animation;

	/**
	 * refresh anim
	 */
	private AnimationDrawable animDrawable;

	LatestAnnouncedAdapter adapter;
	ArrayList<LatestSecBean> items = new ArrayList<>();

	/* request paramters */
	int page = 1;
	private int total = 0;     //总的记录数量
	int count = 1;             //当前下标
	int more = 0;              //更多
	/**
	 * Keeps its first value until updatePagination sees count == 1, and then takes
	 * resp.paginated.data.
	 */
	private long cursor = 0;   //版本号，第一次请求为0
	boolean loading = false;   //上一次请求是否正在进行
	boolean refreshing = false; //正在刷新


	/**
	 * Message code shared by onResume, onPause, loadData, onDataLoaded and onDestroy, so each can
	 * post or remove the same scheduled refresh.
	 */
	private final int refreshWhat = 10025;

	@SuppressLint("HandlerLeak")
	Handler handler = new LatestPublishHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		miv_animation.setImageResource(R.drawable.anim_commno_refresh);
		animDrawable = (AnimationDrawable)miv_animation.getDrawable();
		animDrawable.start();
		// The static MainTabAct.jz decides whether resuming posts an immediate refresh message.
		if (MainTabAct.jz == 1) {
			handler.sendEmptyMessage(refreshWhat);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops a pending refresh so none fires while the fragment is paused.
		handler.removeMessages(refreshWhat);
	}

	@SuppressWarnings("ResourceType")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_gridview, container, false);
		ButterKnife.bind(this, view);
		initViews();
		bindListeners();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		items.clear();
		// Empties the adapter's list and notifies it before stopping the handler and the request.
		adapter.notifyDataSetChanged();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (request != null) {
			request.onCancelled();
		}
	}


	@SuppressLint("NewApi")
	private void initViews() {
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mtv_promt.setText(MyApplication.string(R.string.no_announced_promt));
		adapter = new LatestAnnouncedAdapter(context, items);
		adapter.setOnFinishListener(finishListener);
		mGridView.setAdapter(adapter);
		mGridView.setMode(XStaggerView.Mode.DISABLED);
		mGridView.setXListViewListener(refreshListener);
		// This is the only place in the class that gives the callback a context. loadData itself
		// only cancels it.
		request.onCancelled();
		request.setContext(context);
		loadData();
	}

	private void bindListeners() {
		mbt_top.setOnClickListener(this);
		mll_refresh.setOnClickListener(this);
		mGridView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_content_refresh:
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				loadData();
				break;
			case R.id.bt_base_gridview_top:
				mGridView.scrollToTop();
				adapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * http listener
	 */
	private ApiCallback<String> request = new LatestPublishCallback(this);

	/**
	 * grid view refresh listener
	 */
	private OnRefreshListener refreshListener = new LatestPublishRefreshListener(this);


	final void loadData() {
		if (!loading) {
			loading = true;
			// Removing the scheduled refresh here keeps it from firing a second request on top of
			// the one being sent.
			handler.removeMessages(refreshWhat);
			request.onCancelled();
			ServerApi.getFinishedLotteries(page, cursor, request);
		}
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When every item already fits on screen, scrolling changes neither the image loading
			// nor the grid mode.
			if (mGridView.getVisibleItemCount() == mGridView.getCount()) {
				return;
			}
			// Image loading pauses only during a fling. Any other scroll state resumes it.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				MyApplication.imageLoader.pauseTasks();
			} else {
				MyApplication.imageLoader.resumeTasks();
			}
			int position = mGridView.getLastVisiblePosition();
			/* year fling to bottom, boot load more data  */
			if (position == mGridView.getCount() - 1) {
				mGridView.setMode(XStaggerView.Mode.BOTH);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
		                     int totalItemCount) {
			// The back-to-top button shows once the first visible index passes 6, which means from
			// item 7 onward.
			if (firstVisibleItem > 6) {
				mbt_top.setVisibility(View.VISIBLE);
			} else {
				mbt_top.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * 终止
	 */
	private OnFinishListener finishListener = new LatestPublishFinishListener(this);

	void updatePagination(HttpResponse resp) {
		total = resp.paginated.total;
		more = resp.paginated.more;
		count = resp.paginated.count;
		// The cursor is taken only from a response with count 1, so later pages reuse the cursor
		// from the first.
		if (count == 1) {
			cursor = resp.paginated.data;
		}
	}

	final void onDataLoaded(HttpResponse resp) {
		// Uses the total stored by the last updatePagination. Zero hides the animation, shows the
		// prompt and locks the grid.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mGridView.setMode(XStaggerView.Mode.DISABLED);
		} else {
			List<LatestSecBean> temp = JsonUtils.jsonToList(resp.data, LatestSecBean.class);
			// The old items are replaced only on a refreshing count-1 response when the list is
			// not empty. With 10 items and refreshing true, for example, a count-1 response
			// replaces them, while a count-2 response appends.
			if (count == 1 && items.size() > 0 && this.refreshing == true) {
				items.removeAll(items);
				this.refreshing = false;
			}
			items.addAll(temp);
			mtv_promt.setVisibility(View.GONE);
			mGridView.setMode(XStaggerView.Mode.BOTH);
			adapter.notifyDataSetChanged();
			// Schedules the next refresh 50000 ms, or 50 seconds, later. loadData, onPause and
			// onDestroy remove it.
			handler.sendEmptyMessageDelayed(refreshWhat, 50000);
			// When a single page holds everything (more 0, count 1), only pull-from-start is left,
			// so load-more is switched off.
			if (more == 0 && total != 0 && count == 1) {
				mGridView.setMode(XStaggerView.Mode.PULL_FROM_START);
			}
		}
	}

}
