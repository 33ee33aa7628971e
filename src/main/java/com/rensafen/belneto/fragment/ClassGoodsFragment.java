/*
 * Shows the goods of one category, or of a keyword search, in a staggered grid with paging.
 * setCategory must run before the view is created, because setupGrid writes the title and the
 * first loadGoods reads the category id. loadGoods sends search and pagination fields, plus
 * session fields for a logged-in person. Its success callback stores the paging figures, and
 * showResult appends the parsed HomeGoods to items and sets the pull mode. The pull listener asks
 * for the next page while count is below more, and canLoad allows one pending request. The scroll
 * listener pauses image loading during scrolling and reloads the three images of each visible cell
 * when scrolling stops.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneto.app.view.BaseFragment;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.MainActivity;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.adapter.GoodsAdapter;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.belneto.app.entity.HomeGoods;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.common.HttpRequestCallBack;
import com.belneto.app.widget.staggerGridView.XStaggerView;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品界面
 */
@SuppressLint({ "NewApi", "ValidFragment" }) public class ClassGoodsFragment extends BaseFragment {
	private ImageView backButton;
	private TextView titleView;
	Button topButton;
	XStaggerView gridView;
	
	ImageView animationView;
	private AnimationDrawable animation;
	private TextView promptView;
	LinearLayout refreshLayout;
	
	GoodsAdapter adapter;
	// Grid data shared with GoodsAdapter; only appended to or emptied in place.
	ArrayList<HomeGoods> items = new ArrayList<HomeGoods>();
	
	// A categoryId of "0" means keyword search: loadGoods then sends keyword as q instead of the
	// id as cid.
	private String categoryId;
	private String categoryTitle;
	private String keyword;
	
	// Paging figures, overwritten from each successful response; page starts at 1 and grows in
	// onRefresh.
	private int totalCount = 0;
	int count = 1;
	int more = 0;
	int page = 1;
	// When set, a first-page response (count 1) on a non-empty grid empties items once before
	// appending.
	boolean needReset = false;
	// Request gate: set false while a request is pending and restored by the success callback.
	boolean canLoad = true;
	
	// Must be called before onCreateView: setupGrid and the first loadGoods read these fields, and
	// loadGoods calls equalsIgnoreCase on categoryId.
	public void setCategory(String category, String title, String keyword) {
		this.categoryId = category;
		this.categoryTitle = title;
		this.keyword = keyword;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_list, container, false);

		// Views are bound before setupGrid uses them, and the adapter is created before loadGoods
		// can refresh it.
		bindViews(view);
		setupGrid();
		bindListeners();
		loadGoods();

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Restarts the loading animation on every resume.
		animationView.setImageResource(R.drawable.img_animation);
		animation = (AnimationDrawable) animationView.getDrawable();
		animation.start();
	}
	
	private void bindViews(View view) {
		backButton = (ImageView) view.findViewById(R.id.bt_base_top_back);
		titleView = (TextView) view.findViewById(R.id.tv_base_top_title);
		
		gridView = (XStaggerView) view.findViewById(R.id.gv_base_gridview);
		topButton = (Button) view.findViewById(R.id.bt_goods_list_top);
		
		refreshLayout = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
		promptView = (TextView) view.findViewById(R.id.tv_content_promt);
		animationView = (ImageView) view.findViewById(R.id.iv_content_animation);
	}
	
	private void setupGrid() {
		titleView.setText(categoryTitle);
		promptView.setText(MyApplication.string(R.string.no_goods_promt));
		// The animation shows until the first response; pulls stay disabled until showResult picks
		// a mode.
		animationView.setVisibility(View.VISIBLE);
		
		adapter = new GoodsAdapter(getActivity(), items);
		
		gridView.setAdapter(adapter);
		gridView.setMode(XStaggerView.Mode.DISABLED);
	}
	
	private void bindListeners() {
		topButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		refreshLayout.setOnClickListener(clickListener);
		gridView.setOnScrollListener(scrollListener);
		gridView.setXListViewListener(listViewListener);
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_base_top_back:
				// Back is handed to the main activity's close.
				MainActivity.getInstance().close();
				break;
				
			case R.id.ll_content_refresh:
				// Retry tap: show the animation, hide the retry layout and request the current
				// page again.
				animationView.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				loadGoods();
				break;
			
			case R.id.bt_goods_list_top:
				gridView.setSelection(0);
				break;
				
			default:
				break;
			}
		}
	};
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动
				if (gridView != null) {
					// getChildAt takes an index among attached children, so every attached child
					// is walked by index.
					for (int i = 0; i < gridView.getChildCount(); i++) {
						// A cell may hold a goods, a share and a shop image; any that a cell lacks
						// comes back null and is skipped below.
						List<ImageView> imageViews = new ArrayList<ImageView>();

						imageViews
								.add((ImageView) gridView.getChildAt(i)
										.findViewById(R.id.iv_goodslist_goods_image));
						imageViews.add((ImageView) gridView.getChildAt(i)
								.findViewById(R.id.iv_goodslist_share_image));
						imageViews.add((ImageView) gridView.getChildAt(i)
								.findViewById(R.id.iv_goodslist_shop_image));

						for (ImageView imageView : imageViews) {
							if (imageView != null) {
								// Loads each image from the URL kept in its tag; this loader takes
								// the view first, then the URL.
								MyApplication.imageLoader.display(
										imageView, (String) imageView.getTag());
							}
						}
					}
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// Fling: pause loader tasks and put the placeholder in all three images of every
				// visible cell.
				MyApplication.imageLoader.pauseTasks();
				for (int i = 0; i < gridView.getChildCount(); i++) {
					List<ImageView> imageViews = new ArrayList<ImageView>();

					imageViews.add((ImageView) gridView.getChildAt(i)
							.findViewById(R.id.iv_goodslist_goods_image));
					imageViews.add((ImageView) gridView.getChildAt(i)
							.findViewById(R.id.iv_goodslist_share_image));
					imageViews.add((ImageView) gridView.getChildAt(i)
							.findViewById(R.id.iv_goodslist_shop_image));

					for (ImageView imageView : imageViews) {
						if (imageView != null) {
							imageView.setImageResource(R.drawable.img_loop);
						}
					}
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// Touch scrolling is treated the same as a fling.
				MyApplication.imageLoader.pauseTasks();
				for (int i = 0; i < gridView.getChildCount(); i++) {
					List<ImageView> imageViews = new ArrayList<ImageView>();

					imageViews.add((ImageView) gridView.getChildAt(i)
							.findViewById(R.id.iv_goodslist_goods_image));
					imageViews.add((ImageView) gridView.getChildAt(i)
							.findViewById(R.id.iv_goodslist_share_image));
					imageViews.add((ImageView) gridView.getChildAt(i)
							.findViewById(R.id.iv_goodslist_shop_image));

					for (ImageView imageView : imageViews) {
						if (imageView != null) {
							imageView.setImageResource(R.drawable.img_loop);
						}
					}
				}
				break;
			default:
				break;
			}

			// Threshold is position 5 here; e.g. first visible 6 shows the top button and 5 hides
			// it.
			if (gridView.getFirstVisiblePosition() <= 5) {
				topButton.setVisibility(View.GONE);
			} else {
				topButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	
	private OnRefreshListener listViewListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Loads the next page only after a non-zero total when count is below more; e.g. count
			// 2, more 4 sends page + 1. Otherwise it stops both indicators and allows pulls from
			// the start only.
			if (totalCount > 0 && count < more) {
				page++;
				loadGoods();
			} else {
				gridView.stopRefresh();
				gridView.stopLoadMore();
				gridView.setMode(XStaggerView.Mode.PULL_FROM_START);
			}
		}

		@Override
		public void onLoadMore() {
			// Load-more pulls only end the indicators.
			gridView.stopRefresh();
			gridView.stopLoadMore();
		}
	};
	
	/**
	 * 获取商品
	 */
	final void loadGoods() {
		if (canLoad) {
			canLoad = false;
			Map<String, Object> json = new HashMap<String, Object>();
			Map<String, Object> pagination = new HashMap<String, Object>();
			Map<String, Object> search = new HashMap<String, Object>();
			Map<String, Object> session = new HashMap<String, Object>();
			
			pagination.put("page", page);
			// Search by keyword for id "0", e.g. {q: keyword}; any other id gives {cid: id}.
			if (categoryId.equalsIgnoreCase("0")) {
				search.put("q", keyword);
			} else {
				search.put("cid", categoryId);
			}
			Person entity = Person.getCurPerson();
			
			// Logged in adds {session: {uid, sid}}; otherwise the body is just search and
			// pagination, e.g. {search: {cid: 12}, pagination: {page: 1}}.
			if (entity.islogin()) {
				session.put("uid", entity.getUid());
				session.put("sid", entity.getSid());
				json.put("search", search);
				json.put("pagination", pagination);
				json.put("session", session);
			} else {
				json.put("search", search);
				json.put("pagination", pagination);
			}

			HttpRequest.request(ApiUrls.HOME_DATA_URL, json,
					new HttpRequestCallBack() {
						public void onSuccess(ResponseBean response) {
							super.onSuccess(response);
							// Error responses only toast; items and paging figures are kept.
							if (response.getError()) {
								ToastUtil.show(response.getErrorResult());
							} else {
								saveResponsePage(response);
								showResult(response);
							}
							// Restored after either branch so the next pull or retry can send.
							canLoad = true;
						}
					});
		}
	}
	
	private void saveResponsePage(ResponseBean response) {
		totalCount = response.getPaginated().getTotal();
		more = response.getPaginated().getMore();
		count = response.getPaginated().getCount();
	}
	
	private void showResult(final ResponseBean response) {
		// Zero total: hide the animation, show the no-goods prompt and disable pulls.
		if(totalCount == 0) {
			animationView.setVisibility(View.GONE);
			promptView.setVisibility(View.VISIBLE);
			gridView.setMode(XStaggerView.Mode.DISABLED);
		} else {
			List<HomeGoods> list = JsonUtils.jsonToList(response.getData(), HomeGoods.class);
			// The clear happens at most once per needReset, and only for a first-page response on
			// a non-empty list.
			if (count == 1 && items.size() > 0 && needReset) {
				items.removeAll(items);
				needReset = false;
			}
			// New goods are appended after any existing ones, so pages accumulate.
			items.addAll(list);
			animationView.setVisibility(View.GONE);
			promptView.setVisibility(View.GONE);
			gridView.setMode(XStaggerView.Mode.BOTH);
			adapter.notifyDataSetChanged();
			// A single first page with more 0 drops pulling back to the start edge only.
			if (more == 0 && totalCount != 0 && count == 1) {
				gridView.setMode(XStaggerView.Mode.PULL_FROM_START);
			}
		}
	}
}
