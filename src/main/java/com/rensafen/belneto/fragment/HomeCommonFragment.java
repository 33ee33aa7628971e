/*
 * Shows goods in a staggered grid, filtered by a search query when the id argument is "0" and by
 * category id otherwise. newInstance stores the arguments in a Bundle, which onCreate reads back
 * before onCreateView builds the views and requests page 1. jsonDatas issues a GET and adds the
 * session only for a logged-in user. Its callback fills the shared list and switches the grid's
 * pull mode from the paging fields. A scroll listener pauses image loading while the grid moves
 * and shows a back-to-top button once the view is scrolled past the first few items.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.MainActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.CommonGoodsAdapter;
import com.rensafen.belneto.custom.view.ListView.MyListViewPullDownAndUp;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.widget.staggerGridView.XStaggerView;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.ShopItem;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页的页面
 */
public class HomeCommonFragment extends Fragment {

	/**
	 * Message codes read by handler's switch.
	 */
	private final static int MSG_BITMAP_RESUME = 2;
	private final static int MSG_BITMAP_PAUSE = 3;
	private final static int MSG_NO_MORE = 4;
	private Button btn_back, btn_zhiding;
	private RelativeLayout top_line;
	private TextView tv_title, tv_null;
	private AnimationDrawable animationDrawable;
	private ImageView iv_animation;
	private XStaggerView gridView;
	/**
	 * cid "0" selects a search by q; any other value is sent as a category id.
	 */
	private String title, cid, q;
	private LinearLayout btn_refresh;
	private boolean isShowTOP = false;
	/**
	 * page is the page to request next; more must equal 1 for load-more to fetch; count is copied
	 * into page after a failed request.
	 */
	private int total = 0, more = 0, count = 1, page = 1;
	private List<ShopItem> list = new ArrayList<ShopItem>();
	private CommonGoodsAdapter mAdapter;
	private View view;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading animation is hidden before any message code is handled.
			iv_animation.setVisibility(View.GONE);
			switch (msg.what) {
			case MSG_BITMAP_RESUME:
				mAdapter.getBitmapUtils().resumeTasks();
				break;
			case MSG_BITMAP_PAUSE:
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			case MSG_NO_MORE:
				mAdapter.notifyDataSetChanged();
				// Ends the pull-up state so the grid does not stay in its loading position after
				// the toast.
				gridView.onRefreshComplete();
				MyToast.showText(HomeCommonFragment.this.getActivity(), "没有更多了");
				break;
			}
		};
	};
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// With firstVisibleItem 6 the top button shows; at 5 or less it hides.
			if (firstVisibleItem > 5) {
				btn_zhiding.setVisibility(View.VISIBLE);
			} else {
				btn_zhiding.setVisibility(View.GONE);
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Images load only while the grid is idle; both touch scrolling and flinging pause
			// loading.
			case SCROLL_STATE_IDLE:
				mAdapter.getBitmapUtils().resumeTasks();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			case SCROLL_STATE_FLING:
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			}
		}
	};
	View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fragment_homecommon_xuanzhuan_linear:
				// Retry always restarts from page 1, so the callback clears any old rows.
				page = 1;
				btn_refresh.setVisibility(View.GONE);
				setAnimVisable();
				jsonDatas();
				break;
			case R.id.fragment_homecommon_zhiding_btn:
				gridView.resetToTop();
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.bt_top_back:
				((MainActivity) getActivity()).onTabSelected(0);
				break;
			}
		}
	};

	public static HomeCommonFragment newInstance(String id, String title, String q,boolean isShowTop) {
		HomeCommonFragment f = new HomeCommonFragment();
		// title is also kept in the Bundle, because onCreate overwrites this field from the
		// arguments, which are restored when the fragment is recreated.
		f.title = title;
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("title", title);
		b.putString("q", q);
		b.putBoolean("is_showtop", isShowTop);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments cid stays null, so jsonDatas, which calls equalsIgnoreCase on it,
		// needs these arguments.
		if (getArguments() != null) {
			cid = getArguments().getString("id");
			title = getArguments().getString("title");
			q = getArguments().getString("q");
			isShowTOP=getArguments().getBoolean("is_showtop");
		}
	}
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_homepage_common, container, false);
		top_line = (RelativeLayout) view.findViewById(R.id.home_common_title);
		tv_title = (TextView) view.findViewById(R.id.tv_top_title);
		btn_back = (Button) view.findViewById(R.id.bt_top_back);
		iv_animation = (ImageView) view.findViewById(R.id.iv_homepage_common_animation);
		tv_null = (TextView) view.findViewById(R.id.fragment_homecommon_promt);
		gridView = (XStaggerView) view.findViewById(R.id.fragment_homecommon_list);
		btn_refresh = (LinearLayout) view.findViewById(R.id.fragment_homecommon_xuanzhuan_linear);
		btn_zhiding = (Button) view.findViewById(R.id.fragment_homecommon_zhiding_btn);

		// The title bar is shown only when the caller passed isShowTop true.
		if (isShowTOP == true) {
			top_line.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		} else {
			top_line.setVisibility(View.GONE);
		}
		top_line.setBackgroundColor(Color.parseColor("#F2F2F2"));

		DisplayMetrics display = getResources().getDisplayMetrics();
		int width = display.widthPixels;

		// The adapter receives the screen width in pixels and the shared list.
		mAdapter = new CommonGoodsAdapter(getActivity(), list, width);

		gridView.setAdapter(mAdapter);
		setAnimVisable();

		jsonDatas();
		btn_back.setOnClickListener(click);
		btn_refresh.setOnClickListener(click);
		btn_zhiding.setOnClickListener(click);
		// Pulling stays disabled until a successful response selects a mode.
		gridView.setMode(XStaggerView.Mode.DISABLED);
		gridView.setXListViewListener(new XStaggerView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				jsonDatas();
			}

			@Override
			public void onLoadMore() {
				// Any more value other than exactly 1 only toasts that there is no more.
				if (more == 1) {
					page++;
					jsonDatas();
				} else {
					handler.sendEmptyMessage(MSG_NO_MORE);
				}

			}
		});
		gridView.setOnScrollListener(scrollListener);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		iv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) iv_animation.getDrawable();
		animationDrawable.start();
	}

	private void jsonDatas() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Map<String, Object> param3 = new HashMap<String, Object>();
		param1.put("page", page);
		if (cid.equalsIgnoreCase("0")) {
			param2.put("q", q);
		} else {
			param2.put("cid", cid);
		}
		Person p = Person.getCurPerson(getActivity());
		// A guest request carries only search and pagination; session {uid, sid} is added only
		// when logged in.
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
		HttpFactory.doGet("http://www.shop.example/home/m?act=home/data", param, 0,
				new HttpResponseCallBack<String>(getActivity().getApplicationContext()) {

					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							total = result.getPaginated().getTotal();
							more = result.getPaginated().getMore();
							count = result.getPaginated().getCount();
							// A page-1 response replaces the rows instead of appending to them.
							if (page == 1 && list.size() != 0) {
								list.clear();
							}
							// An empty result shows the empty prompt and turns pulling off.
							if (total == 0) {
								tv_null.setVisibility(View.VISIBLE);
								gridView.setMode(XStaggerView.Mode.DISABLED);
								iv_animation.setVisibility(View.GONE);
								btn_refresh.setVisibility(View.GONE);
							} else {
								List<ShopItem> commentlist = JsonUtils.jsonToList(result.getData(), ShopItem.class);
								list.addAll(commentlist);
								// The adapter is given the same list object again before being
								// notified.
								mAdapter.setDataSource(list);
								mAdapter.notifyDataSetChanged();
								btn_refresh.setVisibility(View.GONE);
								iv_animation.setVisibility(View.GONE);
								gridView.onRefreshComplete();
								// Example: page 1 with more 0 allows only pull-down; page 2 gets
								// BOTH even when more is 0, and a pull-up then just sends
								// MSG_NO_MORE.
								if (page == 1 && more == 0) {
									gridView.setMode(XStaggerView.Mode.PULL_FROM_START);
								} else {
									gridView.setMode(XStaggerView.Mode.BOTH);
								}
							}
						} else {
							// On an error status, page takes the count from the last success,
							// which starts at 1.
							page = count;
							gridView.onRefreshComplete();
							mAdapter.notifyDataSetChanged();
							iv_animation.setVisibility(View.GONE);
							setRefreshVisiable();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						page = count;
						gridView.onRefreshComplete();
						mAdapter.notifyDataSetChanged();
						iv_animation.setVisibility(View.GONE);
						setRefreshVisiable();
						// After a failure with nothing listed, pulling is off, so the retry button
						// is the only way to reload.
						if (list == null || list.size() == 0) {
							gridView.setMode(XStaggerView.Mode.DISABLED);
						} else {
							gridView.setMode(XStaggerView.Mode.BOTH);
						}
					}
				});
	}

	private void setAnimVisable() {
		// The loading animation is shown only while the list is empty.
		if (list == null || list.size() == 0) {
			iv_animation.setVisibility(View.VISIBLE);
		} else {
			iv_animation.setVisibility(View.GONE);
		}
	}

	private void setRefreshVisiable() {
		// The retry button is shown only when nothing is listed, so an error over existing rows
		// leaves those rows in place.
		if (list == null || list.size() == 0) {
			btn_refresh.setVisibility(View.VISIBLE);
		} else {
			btn_refresh.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the same page reset and load-more rule as the grid's listener, for a
	 * MyListViewPullDownAndUp list.
	 */
	class MyRefreshListener implements MyListViewPullDownAndUp.RefreshListener {
		@Override
		public void pullDownRefresh() {
			page = 1;
			jsonDatas();
		}

		@Override
		public void pullUpRefresh() {
			if (more == 1) {
				page++;
				jsonDatas();
			} else {
				handler.sendEmptyMessage(MSG_NO_MORE);
			}
		}
	}
}
