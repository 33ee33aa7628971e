/*
 * Shows a paged list of experience shares for one kind and handles pull-to-refresh, load-more and
 * tap-to-retry. onCreateView binds the views, wraps ExperienceAdapter in
 * SwingBottomInAnimationAdapter, registers the listeners, then requests page 1. On success, each
 * response first stores its pagination (total, more, count) and then merges its data into mlist;
 * on failure, page is rolled back. Pull-to-refresh resets page to 1 and sets isRefresh so that the
 * next first page replaces the list, while load-more advances page only while more is nonzero. The
 * listeners and network callbacks all share page, count, more, total, isRefresh and mlist.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.ExperienceAdapter;
import com.rensafen.belneto.bean.ExperienceShare;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;
import com.rensafen.belneto.widget.ListViewAnimations.SwingBottomInAnimationAdapter;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint( { "ValidFragment", "NewApi" })
public class L_ExpListFragment extends Fragment {
	private XListView mlistView;
	private Button mbt_top;
	private TextView mtv_promt;
	private ArrayList<ExperienceShare> mlist = new ArrayList<ExperienceShare>();
	// Page number sent in the next request: onLoadMore advances it, onRefresh resets it to 1, and
	// a failure rolls it back to max(count, 1).
	private int page = 1;
	private int total = 0; // 经验分享总数
	// Holds the page the server reported for the last successful response; it stays 0 until the
	// first success, which is why rollbacks use max(count, 1).
	private int count = 0;// 当前页数
	private int more = 0;// 是否有更多，0：没有，大于0：有
	// Set by pull-to-refresh; while it is true, a successful page-1 response clears mlist before
	// appending, and a failure clears the flag.
	private boolean isRefresh = false;
	private ExperienceAdapter mAdapter;
	// Sent as the q search value; it stays null when the no-argument constructor is used.
	private String mKind;
	private AnimationDrawable mAnimationDrawable;
	private ImageView miv_animation;

	private LinearLayout mll_refresh; // 大视图中的一个LinearLayout用于点击刷新
	// Public empty constructor that the framework uses to recreate the fragment; it leaves mKind
	// null.
	public L_ExpListFragment() {
	}

	public L_ExpListFragment(String kind) {
		mKind = kind;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_listview, null,
				false);
		initView(view);
		setView();
		setListener();
		getSecList();
		return view;
	}

	// Reassigns the animation drawable and starts it on every resume; whether it shows depends on
	// the visibility that the request callbacks set on miv_animation.
	@Override
	public void onResume() {
		super.onResume();
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	private void initView(View view) {
		mlistView = (XListView) view.findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) view.findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) view.findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
		mbt_top = (Button) view.findViewById(R.id.bt_base_listview_top);
	}
	private void setView() {
		mtv_promt.setText(getResources().getString(R.string.no_exp_promt));
		mtv_promt.setVisibility(View.GONE);
		mll_refresh.setVisibility(View.GONE);   // 网络刷新
		miv_animation.setVisibility(View.VISIBLE);
		mbt_top.setVisibility(View.VISIBLE);   //  回到顶部
		
		
		// Later changes to mlist are announced through mAdapter.notifyDataSetChanged, not through
		// the wrapping animation adapter.
		mAdapter = new ExperienceAdapter(getActivity(), mlist, null);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				mAdapter);
		swingBottomInAnimationAdapter.setList(null, mlistView, false);
		mlistView.setAdapter(swingBottomInAnimationAdapter);
		mlistView.setDividerHeight(15);// listview的每个之间的空白处填充分割线
		// Pulling stays disabled until dealwithData receives a non-empty successful result and
		// switches the mode.
		mlistView.setMode(XListView.Mode.DISABLED);
	}
	
	private void setListener() {
		mll_refresh.setOnClickListener(onClick);
		mbt_top.setOnClickListener(onClick);
		mlistView.setOnScrollListener(onScroll);
		mlistView.setXListViewListener(listener);
	}
	
	// Builds the body {search: {q: kind}, pagination: {page: page}}; for example, page 2 of the
	// week tab sends q "week" with page 2.
	private void getSecList() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		HashMap<String, Object> pagination = new HashMap<String, Object>();
		HashMap<String, Object> search = new HashMap<String, Object>();
		pagination.put("page", page);
		search.put("q", mKind);  // week month total
		param.put("search", search);
		param.put("pagination", pagination);
		
		HttpFactory.doPost("http://a.shop.example/home/m?target=android&v=275&act=home/exp", param,
				new HttpResponseCallBack<String>(getActivity()) {
					@Override
					public void onResult(ResponseBean result) {
						// Hides the loading animation and ends any pull in progress before the
						// status is checked.
						miv_animation.setVisibility(View.GONE);
						mlistView.onRefreshComplete();
						if (result.getStatus().isSucceed()) {
							// Pagination must be stored first, because dealwithData branches on
							// total, count and more.
							getPaginated(result);
							dealwithData(result);
						} else {
							// A failed request rolls page back to the last confirmed page, so the
							// next load-more asks for the same page again.
							page = Math.max(count, 1);
							isRefresh = false;
							if (mlist.size() == 0) {
								mll_refresh.setVisibility(View.VISIBLE);
							}
							String errorDesc = result.getStatus().getErrorDesc();
							MyToast.showText(L_ExpListFragment.this.getActivity(), errorDesc);
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						// Uses the same rollback as a failed status: with count 3, a failed page 4
						// sets page to 3, so the next onLoadMore asks for 4 again; before any
						// success, count 0 gives page 1.
						page = Math.max(count, 1);
						isRefresh = false;
						miv_animation.setVisibility(View.GONE);
						// The tap-to-retry layout appears only when nothing is listed; with items
						// already shown, this path ends the pull without a message.
						if (mlist.size() == 0) {
							mll_refresh.setVisibility(View.VISIBLE);
						}
						mlistView.onRefreshComplete();
					}
				});
	}
	// 处理分页
	private void getPaginated(ResponseBean result) {
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}
	
	// 处理正文data数据
	@SuppressWarnings("unchecked")
	private void dealwithData(ResponseBean result) {
		// An empty result shows the no-experience prompt and disables pulling, and it leaves mlist
		// untouched.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		} else {
			List<ExperienceShare> list = JsonUtils.jsonToList(result.getData(),
					ExperienceShare.class);
			// The list is replaced only when a pull-to-refresh returns page 1 and items are
			// already shown; a refresh into an empty list just appends and leaves isRefresh set.
			if (count == 1 && mlist.size() > 0 && isRefresh) { // 下拉刷新
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			// BOTH enables refresh and load-more; it narrows to PULL_FROM_START when there is no
			// more and this is page 1, e.g. total 8, count 1, more 0.
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			if (more == 0 && total != 0 && count == 1) {// 没有更多，列表已排第一页
				mlistView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * listView Refresh 的监听
	 */
	private OnRefreshListener listener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			page = 1;
			isRefresh = true;
			getSecList();
		}

		@Override
		public void onLoadMore() {
			// When more is 0, no request is sent; the handler ends the pull and shows the no-more
			// toast instead.
			if (more != 0) {
				page = page + 1;
				getSecList();
			} else {
				// Posted through the handler, so the pull is completed on a later turn of the
				// handler's message loop instead of inside the listener callback.
				handler.sendEmptyMessage(0);
			}
		}
	};

	// Handles only message 0: it finishes the pull, refreshes the adapter and shows the no_more
	// toast.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(getActivity(), getActivity()
						.getResources().getString(R.string.no_more));
				break;

			default:
				break;
			}
		};
	};

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// -------- 点击刷新 -----------------------------------------
			case R.id.ll_content_refresh:
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getSecList();
				break;
			/*************** 回到顶部 ***************************************/
			case R.id.bt_base_listview_top:
				// Scrolls smoothly to the first row with a top offset of zero.
				mlistView.smoothScrollToPositionFromTop(0, 0);
				break;

			default:
				break;
			}

		}
	};

	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
		}

		@Override
		public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
			// arg1 is the first visible position; the back-to-top button appears once the first
			// visible position is above five, e.g. at 6, and hides at 5 or below.
			if (arg1 <= 5) {
				mbt_top.setVisibility(View.GONE);
			} else {
				mbt_top.setVisibility(View.VISIBLE);
			}
		}
	};

}
