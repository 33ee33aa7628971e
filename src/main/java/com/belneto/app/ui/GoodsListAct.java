/*
 * Shows a staggered grid of goods returned by a paged search, with pull-to-refresh, load-more and
 * a retry panel. setView reads the search terms from the intent extras and sends the first
 * request. GoodsListResultCallback then calls getPaginated and dealWith on success, or
 * setRequestFail on failure. The page, isPost and isRefresh fields are shared with that callback.
 * isPost blocks a second request while one is pending, and isRefresh makes the next first-page
 * result replace the list instead of appending to it.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.GoodsAdapter;
import com.belneto.app.entity.HomeGoods;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.widget.staggerGridView.XStaggerView;
import com.belneto.app.widget.staggerGridView.XStaggerView.Mode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GoodsListAct extends BaseActivity {
	@Bind(value = R.id.ll_content_refresh)
	LinearLayout mll_refresh;
	@Bind(value = R.id.iv_content_animation)
	ImageView miv_animation;
	private AnimationDrawable mAnimationDrawable;
	
	@Bind(value = R.id.bt_goods_list_top)
	Button mbt_top;
	@Bind(value = R.id.tv_content_promt)
	TextView mtv_promt;
	@Bind(value = R.id.gv_base_gridview)
	XStaggerView mGridView;
	GoodsAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter. It is changed in place and the adapter is then notified,
	 * so this instance must not be replaced.
	 */
	private ArrayList<HomeGoods> mlist = new ArrayList<HomeGoods>();

	/**
	 * Page number sent with the next request; 1 is the first page.
	 */
	int page = 1;
	/**
	 * Starts true because setView sends the first request at once. The callback sets it false when
	 * any response or failure arrives.
	 */
	boolean isPost = true;
	boolean isRefresh = true;

	String mQ, mCid, mKeyword, mChird_cid;

	/**
	 * Bound to this activity, so every result is delivered to its methods; onDestroy cancels it.
	 */
	ApiCallback<String> mHandler_goods = new GoodsListResultCallback(this, this);

	@Override
	public void onResume() {
		super.onResume();
		miv_animation.setImageResource(R.drawable.anim_commno_refresh);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
		MobclickAgent.onPageStart(MyApplication.string(R.string.goods_class));
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyApplication.string(R.string.goods_class));
		MobclickAgent.onPause(this);
		// Drops a pending no-more message so its toast is not shown after the screen is left.
		if (mHandler != null)
			mHandler.removeMessages(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler_goods.onCancelled();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_goods_list);
		// Must follow setContentView, because the views are looked up in the layout just set.
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		setActivityName(GoodsListAct.class.getSimpleName());
		initBar();

		Bundle bundle = getIntent().getExtras();
		// Without extras, no search is sent here.
		if (bundle != null) {
			setTopTitle(bundle.getString("title"));
			mQ = bundle.getString("search");
			mCid = bundle.getString("cid");
			mKeyword = bundle.getString("keyword");
			mChird_cid = bundle.getString("chird_cid");
			ServerApi.searchGoods(page, mQ, mCid, mKeyword, mChird_cid,
					mHandler_goods);
		}

		mtv_promt.setText(MyApplication.string(R.string.no_goods_promt));
		miv_animation.setVisibility(View.VISIBLE);

		mAdapter = new GoodsAdapter(this, mlist);

		mGridView.setAdapter(mAdapter);
		// Pulling stays disabled until dealWith receives results.
		mGridView.setMode(Mode.DISABLED);
	}

	@Override
	public void setListener() {
		mbt_top.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
		mGridView.setOnScrollListener(onScroll);
		mGridView.setXListViewListener(onRefresh);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_goods_list_top:
			mGridView.scrollToTop();
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.ll_content_refresh:
			// Retry from the empty-state panel: reset to page 1 with replace semantics, hide the
			// panel and show the loading animation while the request runs.
			page = 1;
			isPost = true;
			isRefresh = true;
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			ServerApi.searchGoods(page, mQ, mCid, mKeyword, mChird_cid,
					mHandler_goods);
			break;
		}
	}

	/**
	 * 滚动监听
	 */
	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滑动
				// Image loading pauses while the grid is flung or dragged, and resumes once it
				// comes to rest.
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mAdapter.getBitmapUtils().resumeTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸，按住滑动
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The top button shows once the first visible index passes 10 (for example at 11) and
			// hides again at 10 or less.
			if (firstVisibleItem > 10) {
				mbt_top.setVisibility(View.VISIBLE);
			} else {
				mbt_top.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 下拉刷新
	 */
	private OnRefreshListener onRefresh = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Ignored while a request is pending, so repeated pulls send only one request.
			if (!isPost) {
				page = 1;
				isPost = true;
				isRefresh = true;
				ServerApi.searchGoods(page, mQ, mCid, mKeyword, mChird_cid,
						mHandler_goods);
			}
		}

		@Override
		public void onLoadMore() {
			if (!isPost) {
				// more comes from the last response. A value of 0 means there is no further page,
				// so instead of a request the handler shows the no-more toast and stops the
				// loading footer.
				if (more != 0) {
					page += 1;
					isPost = true;
					ServerApi.searchGoods(page, mQ, mCid, mKeyword, mChird_cid,
							mHandler_goods);
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				MainThreadToast.showToastRes(R.string.no_more);
				mGridView.stopLoading();
				break;
			}
		}
	};

	final void getPaginated(HttpResponse r) {
		// Copies the paging info from the response. dealWith and setRequestFail read these values,
		// so this must run before dealWith.
		total = r.paginated.total;
		more = r.paginated.more;
		count = r.paginated.count;
	}

	final void setRequestFail() {
		// Rolls page back to the count from the last successful response, so the next load-more
		// asks for the failed page again. For example, with count 2, a failed request for page 3
		// sets page to 2, and the next load-more sends 3.
		page = count;
		isRefresh = false;
		mGridView.stopLoading();
		miv_animation.setVisibility(View.GONE);
		// The retry panel appears only when nothing has loaded; if items are already present, they
		// stay on screen.
		if (mlist.size() == 0) {
			mll_refresh.setVisibility(View.VISIBLE);
		}
	}

	final void dealWith(HttpResponse r) {
		mGridView.stopLoading();
		miv_animation.setVisibility(View.GONE);
		// No results at all: show the empty prompt and keep pulling disabled.
		if (total == 0 && mlist.size() == 0) {
			mtv_promt.setVisibility(View.VISIBLE);
			mGridView.setMode(Mode.DISABLED);
		} else {
			ArrayList<HomeGoods> list = new ArrayList<HomeGoods>();
			try {
				JSONArray array = new JSONObject(r.data)
						.optJSONArray("items");
				int size = array.length();
				for (int i = 0; i < size; i++) {
					String json = array.getString(i);
					HomeGoods entity = new HomeGoods();
					entity.fromJson(json);
					list.add(entity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 刷新第一页时清空旧数据
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				// count 1 marks the first page. isRefresh is cleared so that later pages append.
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			
			mtv_promt.setVisibility(View.GONE);
			mGridView.setMode(Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			
			// When the first page is also the last (more 0, count 1), the grid allows only
			// pull-to-refresh, because there is nothing more to load.
			if (more == 0 && total != 0 && count == 1)
				mGridView.setMode(Mode.PULL_FROM_START);
		}
	}
}
