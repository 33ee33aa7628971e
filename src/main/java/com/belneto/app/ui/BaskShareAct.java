/*
 * Lists shared orders for one goods id in a paginated XListView, loading each page through
 * ServerApi.getGoodsPage with mHandler as the callback. setView sends the first request using the
 * ygpid extra, and pull-to-refresh, load-more and the retry panel send later ones. The isPost flag
 * blocks a new request until a callback clears it. On success, getPaginated stores total, more and
 * count, and then dealwithData merges the parsed page into mlist and chooses the list mode. On
 * failure, the page number is rewound and the retry panel appears if nothing is shown.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.BaskShareAdapter;
import com.belneto.app.entity.BaskShareBean;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单分享
 */
public class BaskShareAct extends BaseActivity {
	@Bind(R.id.lv_base_listview)
	XListView mGridView;
	@Bind(R.id.bt_base_top_back)
	ImageView mbt_back;
	@Bind(R.id.tv_base_top_title)
	TextView mtv_title;
	@Bind(R.id.iv_content_animation)
	ImageView miv_animation;
	@Bind(R.id.tv_content_promt)
	TextView mtv_promt;
	@Bind(R.id.ll_content_refresh)
	LinearLayout mll_refresh;
	/**
	 * Backing list shared with BaskShareAdapter; each page is appended to it, and a refresh that
	 * returns page 1 clears it first.
	 */
	ArrayList<BaskShareBean> mlist = new ArrayList<>();
	BaskShareAdapter mAdapter;
	private AnimationDrawable mAnimationDrawable;
	/**
	 * Goods id from the ygpid extra, sent with every page request.
	 */
	String mPid;
	/**
	 * Next page to request, starting at 1.
	 */
	int page = 1;
	/**
	 * isPost stays true from a request until its callback; isRefresh marks that the next page-1
	 * result replaces mlist.
	 */
	boolean isRefresh = false, isPost = false;// 下拉或重新加载

	@Override
	public void initView() {
		setContentView(R.layout.activity_bask_share);
		// Binding must follow setContentView so that the generated binder can find the views.
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		setActivityName(BaskSingleAct.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.bask_share));

		mtv_promt.setText(MyApplication.string(R.string.no_bask_promt));

		miv_animation.setVisibility(View.VISIBLE);

		mAdapter = new BaskShareAdapter(this, mlist);
		mGridView.setAdapter(mAdapter);
		// Pulling stays disabled until the first successful result sets a mode.
		mGridView.setMode(XListView.Mode.DISABLED);
		mGridView.setDividerHeight(0);
		mGridView.setXListViewListener(onRefresh);
		mGridView.setOnScrollListener(onScroll);

		Bundle data = getIntent().getExtras();
		// Without extras, no request is sent.
		if (data != null) {
			mPid = data.getString("ygpid");
			// 开始提交数据
			page = 1;
			isPost = true;
			ServerApi.getGoodsPage(page, mPid, mHandler);
		}
	} 

	// 根据滚动状态切换三组图片加载器
	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fling and touch-scroll pause all three adapter image loaders and idle resumes them,
			// so images load only while the list is still.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getBitmapUtils1().pauseTasks();
				mAdapter.getBitmapUtils2().pauseTasks();
				mAdapter.getBitmapUtils3().pauseTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mAdapter.getBitmapUtils1().resumeTasks();
				mAdapter.getBitmapUtils2().resumeTasks();
				mAdapter.getBitmapUtils3().resumeTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getBitmapUtils1().pauseTasks();
				mAdapter.getBitmapUtils2().pauseTasks();
				mAdapter.getBitmapUtils3().pauseTasks();
				break;// 拖动
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	};

	@Override
	public void setListener() {
		mll_refresh.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The refresh animation is reloaded and restarted every time the page resumes.
		miv_animation.setImageResource(R.drawable.anim_commno_refresh);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops a pending no-more message.
			handler.removeCallbacksAndMessages(null);
		}

	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.ll_content_refresh:
			// Retry hides the panel, shows the spinner and reloads page 1 as a refresh.
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			isPost = true;
			isRefresh = true;
			page = 1;
			ServerApi.getGoodsPage(page, mPid, mHandler);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Sent by onLoadMore when the last response reported no further page; it stops the
				// pull indicator and shows no_more.
				mGridView.stopRefreshing();
				MainThreadToast.showToastRes(R.string.no_more);
				break;
			}
		}
	};

	/**
	 * 上下拉刷新
	 */
	private OnRefreshListener onRefresh = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Ignored while a request is in flight.
			if(!isPost){
				page = 1;
				isPost = true;
				isRefresh = true;
				ServerApi.getGoodsPage(page, mPid, mHandler);
			}
		}

		@Override
		public void onLoadMore() {
			// more == 0 means the last response had no further page; for example, after page 2
			// with more 1, the next load asks for page 3.
			if (more != 0) {
				if(!isPost){
					page += 1;
					isPost = true;
					ServerApi.getGoodsPage(page, mPid, mHandler);
				}
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	ApiCallback<String> mHandler = new ApiCallback<String>(this) {

		@Override
		public void onResult(HttpResponse res) {
			if (res.status.succeed) {
				getPaginated(res);
				dealwithData(res);
			} else {
				MainThreadToast.showToastText(res.status.errorDesc);
				// Rewinds the page: if count was 2 and the request for page 3 failed, page becomes
				// 2 and the next load-more asks for page 3 again.
				page = count;
				isRefresh = false;
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}
			}
			// Both outcomes hide the spinner, stop the pull indicator and clear isPost so that
			// another request can start.
			miv_animation.setVisibility(View.GONE);
			mGridView.stopRefreshing();
			isPost = false;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			miv_animation.setVisibility(View.GONE);
			mGridView.stopRefreshing();
			page = count;
			isRefresh = false;
			// The retry panel appears only when no rows are shown.
			if (mlist.size() == 0) {
				mll_refresh.setVisibility(View.VISIBLE);
			}
			isPost = false;
		}
	};

	final void getPaginated(HttpResponse res) {
		// These values drive dealwithData and the next onLoadMore and failure rewind.
		total = res.paginated.total;
		more = res.paginated.more;
		count = res.paginated.count;
	}

	final void dealwithData(HttpResponse res) {
		if (total == 0) { // total为0时显示暂无记录
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mGridView.setMode(XListView.Mode.DISABLED);
		} else {
			List<BaskShareBean> list = JsonUtils.jsonToList(res.data,
					BaskShareBean.class);
			// A refresh replaces the list only when the answer is page 1 and rows are already
			// shown; otherwise the new rows are appended.
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mGridView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// A last first page allows only pull-down; for example, total 5, more 0 and count 1
			// give PULL_FROM_START.
			if (more == 0 && total != 0 && count == 1) {
				mGridView.setMode(XListView.Mode.PULL_FROM_START); // 只能下拉刷新没有加载更多
			}
		}
	}
}
