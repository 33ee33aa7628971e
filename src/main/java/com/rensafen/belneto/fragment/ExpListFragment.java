/*
 * Shows experience-share entries found by the search term mKind, one page per request, with a
 * button that scrolls back to the first row. onCreateView sets up the views and listeners, then
 * getSecList sends page and search term and hands successful responses to getPaginated and then
 * dealwithData. Pull refresh returns to page 1 and sets isRefresh so page 1 replaces the rows;
 * load-more asks for the next page only while more is nonzero. A scroll listener shows the top
 * button only after the first visible row passes index 5. Failures roll page back to the last
 * count and show the retry layout when nothing is listed.
 */
package com.rensafen.belneto.fragment;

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

/**
 * All rows live in mlist, which mAdapter reads and the request callbacks change; page, total,
 * count and more are the only pagination state.
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class ExpListFragment extends Fragment {
	
	/* 底层适配器 */
	private ExperienceAdapter mAdapter;
	/* listview */
	private XListView mlistView;
	/* textView */
	private TextView mtv_promt;
	/* imageView */
	private ImageView miv_animation;
	/* 置顶按钮 */
	private Button mbt_top;
	/* 刷新页面的整个layout */
	private LinearLayout mll_refresh;
	/* view上显示的数据 */
	private ArrayList<ExperienceShare> mlist = new ArrayList<ExperienceShare>();
	/* 当前页码 */
	private int page = 1;
	/* 是否有数据的表识 */
	private int total = 0;
	/* 当前页码 */
	private int count = 0;
	/* 是否更多 */
	private int more = 0;
	/* 是否下拉枪新布局 */
	private boolean isRefresh= false;
	/*以查找什么条件查找*/
	private String mKind;
	/* view 的动画 */
	private AnimationDrawable mAnimationDrawable;

	// kind is sent as search.q on every request from this fragment.
	public ExpListFragment(String kind) {
		mKind = kind;
	}

	// With this constructor mKind stays null, so q is sent as null.
	public ExpListFragment() {}

	/* view handler 处理消息 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		// Message 0 comes only from onLoadMore when more is 0: it ends the loading state,
		// refreshes the adapter and shows the no_more toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(getActivity(), getActivity().getResources().getString(R.string.no_more));
				break;
			default:
				break;
			}
		}
	};

	/** 点击事件 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Scrolls to row 0 with no offset from the top.
			case R.id.bt_base_listview_top:
				mlistView.smoothScrollToPositionFromTop(0, 0);
				break;
			case R.id.ll_content_refresh:
				// A retry tap hides the retry layout, shows the loading image and asks again for
				// the current page.
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getSecList();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent and attachToRoot false, the layout parameters of the inflated root
		// are not applied from a parent.
		View view = inflater.inflate(R.layout.fragment_base_listview, null, false);
		initView(view);
		setView();
		setListener();
		// The request goes out last, after the views, adapter and listeners its callback uses are
		// set up.
		getSecList();
		return view;
	}

	// Here the animation is restarted on each resume; the cast fails with a ClassCastException
	// unless img_animation is an AnimationDrawable.
	@Override
	public void onResume() {
		super.onResume();
		/* 为动画设置资源文件 */
		miv_animation.setImageResource(R.drawable.img_animation);
		/* 获取AnimationDrawable对象 */
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	/* 初始化 */
	private void initView(View view) {
		mlistView = (XListView) view.findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView)view.findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) view.findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout)view.findViewById(R.id.ll_content_refresh);
		mbt_top = (Button)view.findViewById(R.id.bt_base_listview_top);
	}

	/* 赋予view不同的状态 */
	private void setView() {
		/* promt设置 */
		mtv_promt.setText(getResources().getString(R.string.no_exp_promt));
		/* 隐藏promt提示*/
		mtv_promt.setVisibility(View.GONE);
		/* 隐藏刷新布局 */
		mll_refresh.setVisibility(View.GONE);
		/* 显示加载动画 */
		miv_animation.setVisibility(View.VISIBLE);
		/* 显示置顶按钮 */
		mbt_top.setVisibility(View.VISIBLE);
		// The list shows the SwingBottomInAnimationAdapter wrapping mAdapter, while data changes
		// are announced on mAdapter itself.
		mAdapter = new ExperienceAdapter(getActivity(),mlist,null);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		swingBottomInAnimationAdapter.setList(null, mlistView, false);
		mlistView.setAdapter(swingBottomInAnimationAdapter);
		// Mode DISABLED stays until dealwithData sets it from the first response.
		mlistView.setDividerHeight(15);
		//listview设置属性 禁用上拉下拉   在获取到服务器返回的数据后再设置属性
		mlistView.setMode(XListView.Mode.DISABLED);
	}

	/* 设置监听 */
	private void setListener() {
		//刷新 
		mll_refresh.setOnClickListener(onClick);
		/* 置顶事件 */
		mbt_top.setOnClickListener(onClick);
		// The scroll listener and the XListView listener are both set here, after setView has
		// created the adapter they depend on.
		mlistView.setOnScrollListener(onScroll);
		// 设置XListView的接口
		mlistView.setXListViewListener(listener);
	}
	
	
	/* 滑动事件 */
	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// The top button is hidden for rows 0 to 5; for example, firstVisibleItem 6 shows it
			// and scrolling back to 5 hides it.
			if (firstVisibleItem <= 5) {
				mbt_top.setVisibility(View.GONE);
			} else {
				mbt_top.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * 刷新操作数据接口
	 *
	 */
	private OnRefreshListener listener = new OnRefreshListener() {

		/** 数据刷新 */
		@Override
		public void onRefresh() {
			// Page 1 with isRefresh set makes dealwithData drop the current rows before it adds
			// the new first page.
			page = 1;
			isRefresh = true;
			getSecList();
		}

		/** 数据加载 */
		@Override
		public void onLoadMore() {
			// more comes from the last successful response; when it is 0 nothing is requested and
			// the handler shows the no-more toast.
			if (more != 0) {
				page = page + 1;
				getSecList();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};
	
	
	/* 请求经验列表数据 */
	private void getSecList() {
		// The body is {search: {q: mKind}, pagination: {page}}; unlike the comment lists, it
		// carries no session.
		HashMap<String, Object> param = new HashMap<String, Object>();
		HashMap<String, Object> param1 = new HashMap<String, Object>();
		HashMap<String, Object> param2 = new HashMap<String, Object>();
		param1.put("page", page);
		param2.put("q", mKind);
		param.put("search", param2);
		param.put("pagination", param1);
		HttpFactory.doPost("http://api.shop.example/home/m?target=android&v=275&act=home/exp", param, new HttpResponseCallBack<String>(
				getActivity()) {

			@Override
			public void onResult(ResponseBean result) {
				// 请求完成
				miv_animation.setVisibility(View.GONE);
				mlistView.onRefreshComplete();
				// getPaginated stores total, more and count first, because dealwithData decides
				// everything from them.
				if (result.getStatus().isSucceed()) {
					getPaginated(result);
					dealwithData(result);
				} else {
					// 返回请求失败
					page = Math.max(count, 1);
					// page was just rolled back to the last count, or to 1 before any success;
					// with count 4 and a failed page 5, page stays 4, so load-more asks for 5
					// again.
					isRefresh = false;
					// Only an empty list shows the retry layout, so rows already loaded stay
					// visible.
					if (mlist.size() == 0) {
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(getActivity(), errorDesc);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// The same rollback as an error status: with count 0, page becomes 1.
				page = Math.max(count, 1);
				isRefresh = false;
				// 请求失败
				miv_animation.setVisibility(View.GONE);
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mlistView.onRefreshComplete();
			}
		});
	}
	
	/* 获取返回序号 用于加载以及页面展示 */
	private void getPaginated(ResponseBean result) {
		// total 0 marks an empty result, count 1 the first page, and a nonzero more means
		// load-more may go on.
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}
	/* 处理列表中的数据 */
	private void dealwithData(ResponseBean result) {
		/* 无数据时显示提示 */
		if (total == 0) {
			// Only the loading image, the prompt and the mode change here, and mlist keeps any
			// rows it already had.
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		} else {
			List<ExperienceShare> list = JsonUtils.jsonToList(result.getData() , ExperienceShare.class);
			// Rows are cleared only when a refresh brings back page 1; otherwise pages are
			// appended, so 15 rows plus a page of 15 gives 30.
			if (count == 1) {
				if (mlist.size() > 0 && isRefresh) {
					mlist.removeAll(mlist);
					isRefresh = false;
				}
			}
			mlist.addAll(list);
			/* 调整页面状态 */
			mtv_promt.setVisibility(View.GONE);
			// BOTH is the default here; with more 0 on a later page it stays, and load-more then
			// leads to the handler's toast.
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			/* 如果没有更多数据 则禁用上拉加载 */
			if (more == 0 && total != 0 && count == 1) {
				// A single page in all (count 1, more 0) leaves only pull refresh from the top.
				mlistView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}
}
