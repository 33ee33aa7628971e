/*
 * Shows a paged staggered grid of shop items for one category or one search text, fetched over
 * HTTP. onCreateView builds the views, binds the adapter and listeners, then requests the first
 * page. Pull-to-refresh resets page to 1 and sets isRefresh; load-more raises page only while the
 * server's more flag is nonzero. Each successful response first copies the server's pagination
 * into total, more and count, and only then does dealwithData read them to show the empty prompt
 * or add items. On an error or failure, page is rolled back to count, and the tap-to-retry layout
 * appears only while nothing has loaded yet.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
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
import com.rensafen.belneto.activity.land.L_MainAct;
import com.rensafen.belneto.adapter.CommonGoodsAdapter;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.ShopItem;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;
import com.belneto.app.widget.staggerGridView.XStaggerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: L_ClassGoodsFragment
 * @Description: 栏目
 * 
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class L_ClassGoodsFragment extends Fragment {
	/** 控件 */
	private XStaggerView mGridView;// 网格列表
	private CommonGoodsAdapter mAdapter;
	private Button mbt_top;// 返回顶部
	private LinearLayout mll_refresh;// 网络不可加载提示
	private TextView mtv_promt;// 无数据提示
	private ArrayList<ShopItem> mlist = new ArrayList<ShopItem>();// list集合
	private ImageView miv_animation;// 动画
	private AnimationDrawable mAnimationDrawable;// 动画帧
	/** 变量 */
	private int total = 0;// 返回条目总数
	// Last page number confirmed by the server; failed requests restore page to it, and a value of
	// 1 marks a first-page response.
	private int count = 1;// 服务端返回的当前页
	// Nonzero means the server has further pages; onLoadMore checks it before sending a request.
	private int more = 0;// 是否还有更多
	// Page sent in the next request; it is changed before the call, so a failed call must set it
	// back from count.
	private int page = 1;// 当前页数
	// When it equals "0" (ignoring case) the request searches by mSearch under "q"; any other
	// value filters by category under "cid".
	private String mId;// 接收标识，用于区分搜索
	private String mSearch;// 接收内容
	// Set by pull-to-refresh so the next successful first-page response replaces mlist instead of
	// appending; cleared once used or when the request fails.
	private boolean isRefresh = false;// 是否刷新
	/** 非变量 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Any message hides the loading animation; message 0 is sent when load-more finds no
		// further pages, ending the footer state and showing the no-more toast.
		public void handleMessage(Message msg) {
			miv_animation.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				mGridView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(getActivity(), getActivity().getResources()
						.getString(R.string.no_more));
				break;
			default:
				break;
			}
		}
	};

	// Leaves mId and mSearch unset; the three-argument constructor is the one that supplies them.
	public L_ClassGoodsFragment() {
	}

	/** id：标识,用于区分搜索；title：标题（未使用）；search：搜索内容 */
	public L_ClassGoodsFragment(String id, String title, String search) {
		this.mId = id;
		this.mSearch = search;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_goods, container,
				false);
		// initView must run first because setView and setListener use the views it finds; the
		// request is sent last because its callbacks touch the adapter.
		initView(view);
		setView();
		setListener();
		// 获取数据
		getGoodsList();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The frame animation restarts on every resume, but only the image view's visibility
		// decides whether it is seen.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	private void initView(View view) {
		mGridView = (XStaggerView) view.findViewById(R.id.gv_base_gridview);
		mbt_top = (Button) view.findViewById(R.id.bt_goods_list_top);
		mll_refresh = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
		mtv_promt = (TextView) view.findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) view
				.findViewById(R.id.iv_content_animation);
	}

	private void setView() {
		mtv_promt.setText(getResources().getString(R.string.no_goods_promt));
		miv_animation.setVisibility(View.VISIBLE);
		// 按屏幕宽度计算每列宽度
		DisplayMetrics display = getResources().getDisplayMetrics();
		// Two columns share the width minus 100 px; on a 1080 px screen each gets (1080 - 100) / 2
		// = 490 px, which the adapter receives.
		int width = (display.widthPixels - 100) / 2;
		mAdapter = new CommonGoodsAdapter(getActivity(), mlist, width);
		mGridView.setAdapter(mAdapter);
		// Pull gestures stay off until a successful non-empty response switches the mode.
		mGridView.setMode(XStaggerView.Mode.DISABLED);
	}

	private void setListener() {
		mbt_top.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
		mGridView.setOnScrollListener(onScroll);
		mGridView.setXListViewListener(onRefresh);
	}

	/** 点击事件处理 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_base_top_back:// 返回
				((L_MainAct) getActivity()).onTabSelected(((L_MainAct) getActivity()).getMyTag());
				break;
			case R.id.bt_goods_list_top:// 返回顶部
				mGridView.scrollToTop();
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.ll_content_refresh:// 点击刷新
				// Resets count so that if this retry fails, page is rolled back to 1.
				count = 1;
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getGoodsList();
				break;
			default:
				break;
			}
		}
	};

	/** 监听滑动事件 */
	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_FLING:
				// Image loads are paused while the grid moves and resumed once it is idle.
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			case SCROLL_STATE_IDLE:
				mAdapter.getBitmapUtils().resumeTasks();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2,
				int arg3) {
			// The back-to-top button shows only after the first visible item index passes 10.
			if (firstVisibleItem > 10) {
				mbt_top.setVisibility(View.VISIBLE);
			} else {
				mbt_top.setVisibility(View.GONE);
			}
		}
	};

	/** 刷新与加载更多 */
	private OnRefreshListener onRefresh = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// 刷新
			page = 1;
			isRefresh = true;
			getGoodsList();
		}

		@Override
		public void onLoadMore() {
			// 加载
			if (more != 0) {
				// Load more only when the last response said more pages exist; otherwise the
				// handler ends the footer and shows the no-more toast.
				page++;
				getGoodsList();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 分类获取商品列表，栏目下的商品
	 */
	private void getGoodsList() {
		// Builds a nested request body: search holds q or cid, pagination holds page, and session
		// holds uid and sid only for a logged-in user.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Map<String, Object> param3 = new HashMap<String, Object>();
		// 获取页数
		param1.put("page", page);
		// 查询内容
		if (mId.equalsIgnoreCase("0")) {
			param2.put("q", mSearch);
		} else {
			param2.put("cid", mId);
		}
		Person p = Person.getCurPerson(getActivity());
		if (p.isLogin()) {
			param3.put("uid", p.getUid());
			param3.put("sid", p.getSid());
			param.put("search", param2);
			param.put("pagination", param1);
			param.put("session", param3);
		} else {
			param.put("search", param2);
			param.put("pagination", param1);
		}
		HttpFactory.doGet("https://a.shop.example/home/m?target=android&v=275&act=home/data", param,
				new HttpResponseCallBack<String>(getActivity()) {

					@Override
					public void onResult(ResponseBean result) {
						miv_animation.setVisibility(View.GONE);
						mGridView.onRefreshComplete();
						// getPaginated must run before dealwithData, which decides on total, more
						// and count.
						if (result.getStatus().isSucceed()) {
							getPaginated(result);
							dealwithData(result);
						} else {
							// Rolling back to the server's last confirmed page lets a failed
							// load-more be retried with the same page number.
							page = count;
							isRefresh = false;
							miv_animation.setVisibility(View.GONE);
							if (mlist.size() == 0) {
								mll_refresh.setVisibility(View.VISIBLE);
							}
							// 获取异常信息描述
							String errorDesc = result.getStatus()
									.getErrorDesc();
							// 提示错误信息
							MyToast.showText(getActivity(), errorDesc);
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						page = count;
						isRefresh = false;
						miv_animation.setVisibility(View.GONE);
						mGridView.onRefreshComplete();
						if (mlist.size() == 0) {
							mll_refresh.setVisibility(View.VISIBLE);
						} 
					}
				});
	}

	/**
	 * 发送成功获取分页数据
	 * 
	 * @param result
	 */
	private void getPaginated(ResponseBean result) {
		// Overwrites the shared paging state on each success; onLoadMore and dealwithData read it
		// afterwards.
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}

	/**
	 * 数据处理 1、没有数据则显示提示内容 2、有加入集合，刷新
	 * 
	 * @param result
	 */
	private void dealwithData(ResponseBean result) {
		// 没有数据
		if (total == 0) {
			// No goods: show the prompt and disable pulling, so neither refresh nor load-more can
			// start from the grid.
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mGridView.setMode(XStaggerView.Mode.DISABLED);
		} else {
			List<ShopItem> list = JsonUtils.jsonToList(result.getData(),
					ShopItem.class);
			// 刷新：第一页且不是第一次进入且从网络成功返回数据，数据前的删除
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				// After three pages are loaded, a pull-to-refresh whose response has count 1
				// empties mlist here before the new first page is added.
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			// 添加至集合
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mGridView.setMode(XStaggerView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// 添加到加载(是否后续有)和集合长度大于0判断条件(total != 0)
			if (more == 0 && total != 0 && count == 1) {
				// One page with nothing more allows only pull-to-refresh, so the load-more footer
				// is not offered.
				mGridView.setMode(XStaggerView.Mode.PULL_FROM_START);
			}
		}
	}

}
