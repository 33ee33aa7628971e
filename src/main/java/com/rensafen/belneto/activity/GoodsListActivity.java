/*
 * Shows a paged staggered grid of goods filtered by the "key", "kind" and "chird_cid" extras.
 * getGoodsList posts the page number, the non-empty filters and, for a logged-in user, the session
 * to HOME_DATA_URL. On success the callback calls getPaginated to store the paging fields and then
 * dealwithData to merge the items. The is_post flag is a single in-flight guard shared by
 * pull-to-refresh, load-more and the retry view: it is cleared when a request starts and set again
 * in both callbacks. Refresh resets page to 1, load-more increments it, and a failed request rolls
 * page back to count.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.adapter.GoodsAdapter;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.belneto.app.entity.HomeGoods;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.widget.staggerGridView.XStaggerView;
import com.belneto.app.widget.staggerGridView.XStaggerView.Mode;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
@SuppressLint("NewApi")
public class GoodsListActivity extends BaseActivity {

	private ImageView mbt_back;
	private TextView mtv_title, mtv_promt;
	Button mbt_top;

	XStaggerView mGridView;
	GoodsAdapter mAdapter;
	/**
	 * Backing list handed to GoodsAdapter in setView; it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	ArrayList<HomeGoods> mlist = new ArrayList<HomeGoods>();
	/**
	 * Server total from the last successful response; 0 shows the empty prompt and disables
	 * pulling.
	 */
	private int total = 0;

	// 数据格式
	int count = 1;// 数据页数
	/**
	 * Set from each response; load-more sends a request only while this is non-zero.
	 */
	int more = 0;// 是否有更多数据，0表示没有更多
	int page = 1;

	private Bundle mBundle;

	LinearLayout mll_refresh;// 加载失败时的重新加载
	ImageView miv_animation;
	private AnimationDrawable mAnimationDrawable;
	boolean isRefresh = false;// 是否为下拉刷新
	/**
	 * true means no request is in flight; getGoodsList sets it false, and both callbacks restore
	 * it.
	 */
	boolean is_post = true; // 防止重复提交

	@Override
	public void onResume() {
		super.onResume();
		// The loading animation is rebuilt from its resource and restarted on every resume.
		miv_animation.setImageResource(R.drawable.img_animation);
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
		// 暂停时移除消息
		handler.removeMessages(0);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_goods_list);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mGridView = (XStaggerView) findViewById(R.id.gv_base_gridview);
		mbt_top = (Button) findViewById(R.id.bt_goods_list_top);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
		mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
	}

	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// Image loads are paused during touch scrolling and flinging and resumed once the grid
			// is idle.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mAdapter.getBitmapUtils().resumeTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView absListView, int firstItem, int itemCount, int totalItem) {
			// The back-to-top button appears once the first visible position passes 10, e.g. at
			// 11.
			if (firstItem > 10) {
				mbt_top.setVisibility(View.VISIBLE);
			} else {
				mbt_top.setVisibility(View.GONE);
			}
		}

	};

	private OnRefreshListener onRefresh = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// A refresh while a request is in flight is dropped; otherwise page 1 is requested
			// with isRefresh set so dealwithData replaces the list.
			if (!is_post) {
				return;
			}
			page = 1;
			isRefresh = true;
			getGoodsList();
		}

		@Override
		public void onLoadMore() {
			if (more != 0) {
				if (!is_post) {
					return;
				}
				// page is advanced before the request; if the request fails, page is rolled back
				// to count.
				page += 1;
				getGoodsList();
			} else {
				// With no further page, message 0 shows "no more" and stops the refresh animation
				// instead of sending a request.
				handler.sendEmptyMessage(0);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.show(R.string.no_more);
				mGridView.stopRefresh();
				break;
			}
		}
	};

	/**
	 * 获取商品数据
	 */
	final void getGoodsList() {
		// 如果重复提交，return
		if (!is_post) {
			return;
		}
		// 设置不重复提交
		is_post = false;
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> pagination = new HashMap<String, Object>();
		pagination.put("page", page);
		params.put("pagination", pagination);
		Map<String, Object> search = new HashMap<String, Object>();
		// mBundle is set in setView, which must run before the first request.
		String key = mBundle.getString("key");
		String kind = mBundle.getString("kind");
		if (!TextUtils.isEmpty(kind)) {
			search.put("cid", kind);
		}
		if (!TextUtils.isEmpty(key)) {
			search.put("keyword", key);
		}
		String chird_cid=mBundle.getString("chird_cid");
		if(!TextUtils.isEmpty(chird_cid)){
			search.put("chird_cid",chird_cid);
		}
		params.put("search", search);
		Person p = Person.getCurPerson();
		if (p.islogin()) {
			Map<String, Object> session = new HashMap<String, Object>();
			session.put("uid", p.getUid());
			session.put("sid", p.getSid());
			params.put("session", session);
		}
		HttpRequest.request(ApiUrls.HOME_DATA_URL, params,
				new ResponseCallback<String>() {
					@Override
					public void onResult(ResponseBean r) {
						// The refresh indicator is stopped on both a success and an error status.
						miv_animation.setVisibility(View.GONE);
						mGridView.stopRefresh();
						if (r.getStatus().isSucceed()) {
							getPaginated(r);
							dealwithData(r);
						} else {// 请求出错，检查网络
							// Rolls page back to the last count so a later load-more retries the
							// same number.
							page = count;
							isRefresh = false;
							miv_animation.setVisibility(View.GONE);
							if (mlist.size() == 0) {
								mll_refresh.setVisibility(View.VISIBLE);
							}
							ToastUtil.show(r.getStatus().getErrorDesc());
						}
						// Released only after the data has been handled, so a new pull cannot
						// interleave with the merge.
						is_post = true;
					}

					@Override
					public void onFailure(HttpException ex, String msg) {// 请求出错，检查网络
						page = count;
						isRefresh = false;
						miv_animation.setVisibility(View.GONE);
						mGridView.stopRefresh();
						if (mlist.size() == 0) {
							mll_refresh.setVisibility(View.VISIBLE);
						}
						is_post = true;
					}
				});
	}

	// 更新分页信息
	final void getPaginated(ResponseBean r) {
		// Must run before dealwithData, which reads total, more and count.
		total = r.getPaginated().getTotal();
		more = r.getPaginated().getMore();
		count = r.getPaginated().getCount();
	}

	// 处理数据
	final void dealwithData(ResponseBean r) {
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mGridView.setMode(Mode.DISABLED);
		} else {
			List<HomeGoods> list = JsonUtils.jsonToList(r.getItems(), HomeGoods.class);
			// 刷新
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;// 刷新状态设为false
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			// BOTH allows pulling from either end; when there is no further page and count is 1,
			// it narrows to pull-from-start only.
			mGridView.setMode(Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// 如果没有下一页数据了
			if (more == 0 && total != 0 && count == 1) {
				mGridView.setMode(Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	public void setView() {
		mBundle = getIntent().getExtras();
		mtv_title.setText(mBundle.getString("title"));
		mtv_promt.setText(MyApplication.string(R.string.no_goods_promt));
		miv_animation.setVisibility(View.VISIBLE);
		mAdapter = new GoodsAdapter(this, mlist);
		// 设置瀑布流列表
		mGridView.setAdapter(mAdapter);
		// Pulling stays disabled until the first response sets the mode.
		mGridView.setMode(Mode.DISABLED);
		getGoodsList();
	}

	@Override
	public void setListener() {
		// 触发事件
		mbt_top.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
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
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.ll_content_refresh:
			// Retry resets count to 1, swaps the retry view for the loading animation and resends
			// for the current page.
			count = 1;
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			getGoodsList();
			break;
		}
	}
}
