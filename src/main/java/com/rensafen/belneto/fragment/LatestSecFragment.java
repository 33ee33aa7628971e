/*
 * Shows a grid of ongoing items (status ING) with a two-level category picker and sort selectors.
 * onCreateView binds views, sets up the adapters and listeners, then requests the first page and,
 * separately, the category tree. The grid follows the same paging path as the announced list:
 * loadPage posts the request while canLoad is true, then parsePagination and showData update
 * total, more, count and updateTime and fill items. categoryId and sortOrder, when set, narrow
 * each page request. A Handler message with id 1 is posted 5 seconds after resume; it is removed
 * on pause, before each page request and, with everything else, on view teardown.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneto.app.view.BaseFragment;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.MainActivity;
import com.belneto.app.adapter.SecChildAdapter;
import com.rensafen.belneto.adapter.GridKindAdapter;
import com.belneto.app.adapter.SecParAdapter;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.bean.LatestSecBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.belneto.app.entity.SecChildKindBean;
import com.belneto.app.entity.SecParKindBean;
import com.rensafen.belneto.common.HttpRequest;
import com.belneto.app.widget.staggerGridView.XStaggerView;
import com.belneto.app.widget.staggerGridView.XStaggerView.Mode;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 最新秒杀
 * 
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class LatestSecFragment extends BaseFragment {
	LinearLayout contentLayout;
	XStaggerView gridView;
	ImageView animationView;
	LinearLayout refreshLayout;
	Button topButton;
	private TextView promptText;
	private AnimationDrawable animation;
	GridKindAdapter gridAdapter;
	private SecParAdapter parentAdapter;
	SecChildAdapter childAdapter;
	ListView parentList;
	ListView childList;
	private RelativeLayout kindLayout;
	CheckBox selectBox;
	CheckBox selectBox2;
	TextView kindText;
	TextView popularityText;
	TextView surplusText;

	// Backing list shared with GridKindAdapter; showData appends or replaces rows, then calls
	// notifyDataSetChanged.
	ArrayList<LatestSecBean> items = new ArrayList<LatestSecBean>();
	int page = 1;
	private int total = 0;
	int count = 1;
	int more = 0;
	// 是否清空数据
	boolean clearOnLoad = false;
	// 更新时间
	private Long updateTime = 0L;

	// Optional filters for loadPage; a null or empty value leaves its key out of the request.
	String categoryId, sortOrder;
	// Category data for the two lists: parentKinds feeds SecParAdapter and childKinds feeds
	// SecChildAdapter, both filled by parseKinds.
	ArrayList<SecParKindBean> parentKinds = new ArrayList<SecParKindBean>();
	ArrayList<SecChildKindBean> childKinds = new ArrayList<SecChildKindBean>();

	@SuppressLint("HandlerLeak")
	Handler handler = new SecHandler(this);

	// Guard against overlapping page requests: loadPage clears it and sends nothing while it is
	// false; no method in this class sets it back to true.
	boolean canLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_one_sec, container, false);

		bindViews(v);
		setupAdapters();
		bindListeners();
		loadPage();
		requestKinds();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 动画
		animationView.setImageResource(R.drawable.img_animation);
		animation = (AnimationDrawable) animationView.getDrawable();
		animation.start();
		// Message 1 is posted 5 seconds after each resume; onPause removes it so it never fires
		// while paused.
		handler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeMessages(1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null token clears every queued message and callback, not only message 1.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void bindViews(View view) {
		kindText = (TextView) view.findViewById(R.id.tv_one_sec_kind);
		popularityText = (TextView) view
				.findViewById(R.id.tv_one_sec_popularity);
		surplusText = (TextView) view.findViewById(R.id.tv_one_sec_surplus);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_one_sec_content);
		gridView = (XStaggerView) view.findViewById(R.id.gv_base_gridview);
		promptText = (TextView) view.findViewById(R.id.tv_content_promt);
		animationView = (ImageView) view.findViewById(R.id.iv_content_animation);
		refreshLayout = (LinearLayout) view
				.findViewById(R.id.ll_content_refresh);
		topButton = (Button) view.findViewById(R.id.bt_one_sec_top);
		parentList = (ListView) view.findViewById(R.id.lv_one_sec_par);
		childList = (ListView) view.findViewById(R.id.lv_one_sec_child);
		kindLayout = (RelativeLayout) view.findViewById(R.id.rl_one_sec_kind);
		selectBox = (CheckBox) view.findViewById(R.id.cb_one_sec_select);
		selectBox2 = (CheckBox) view.findViewById(R.id.cb_one_sec_select2);
	}

	private GridKindAdapter.HolderClickListener holderClickListener;

	// Initial state: second select box checked, popularity text in tab_red1 and kind and surplus
	// texts in my_lightgray3, loading animation shown, prompt and refresh layout hidden, grid
	// DISABLED until showData finds rows.
	private void setupAdapters() {
		selectBox2.setChecked(true);
		promptText.setText(MyApplication.string(R.string.no_sec_promt));
		promptText.setVisibility(View.GONE);
		animationView.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);

		gridAdapter = new GridKindAdapter(context, items);
		// Requires the host to be a MainActivity, or the cast throws; when its holder click
		// listener is null the adapter is left without one.
		holderClickListener = ((MainActivity) context)
				.getHolderClickListener();
		if (holderClickListener != null) {
			gridAdapter.setHolderClickListener(holderClickListener);
		}
		gridView.setAdapter(gridAdapter);
		gridView.setMode(Mode.DISABLED);
		gridView.setXListViewListener(refreshListener);

		parentAdapter = new SecParAdapter(context, parentKinds);
		parentList.setAdapter(parentAdapter);
		parentList.setDividerHeight(0);
		// Single choice lets parseKinds mark the first parent row as checked; SecParAdapter is
		// handed the list so it can read that state.
		parentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		parentAdapter.setIsChecked(parentList);

		childAdapter = new SecChildAdapter(context, childKinds);
		childList.setAdapter(childAdapter);
		childList.setDividerHeight(0);

		kindText.setTextColor(MyApplication.sResource
				.getColor(R.color.my_lightgray3));
		popularityText.setTextColor(MyApplication.sResource
				.getColor(R.color.tab_red1));
		surplusText.setTextColor(MyApplication.sResource
				.getColor(R.color.my_lightgray3));
	}

	private void bindListeners() {
		kindLayout.setOnClickListener(clickListener);
		refreshLayout.setOnClickListener(clickListener);
		topButton.setOnClickListener(clickListener);
		gridView.setOnScrollListener(scrollListener);
		popularityText.setOnClickListener(clickListener);
		surplusText.setOnClickListener(clickListener);
		parentList.setOnItemClickListener(parentItemListener);
		childList.setOnItemClickListener(childItemListener);
		contentLayout.setOnTouchListener(touchListener);
	}

	// The category request sends no parameters; SecKindCallback receives the response.
	private void requestKinds() {
		HttpRequest.post(ApiUrls.MIAOSHA_CATE_URL, null, new SecKindCallback(this));
	}

	// Builds the parent list from a JSON array, checks row 0, then fills the child list from the
	// chird_cate JSON of the first parent only. Example: three parents give three parent rows and
	// the children of the first one.
	void parseKinds(String json) {
		try {
			JSONArray array = new JSONArray(json);
			int length = array.length();
			/** 父级分类 */
			for (int j = 0; j < length; j++) {
				SecParKindBean kind = new SecParKindBean();
				kind.fromJson(array.getString(j));
				parentKinds.add(kind);
				// The parent adapter is notified after each added item.
				parentAdapter.notifyDataSetChanged();
			}
			parentList.setItemChecked(0, true);
			// An empty parent array makes get(0) throw; the catch below then empties both lists.
			JSONArray chils = new JSONArray(parentKinds.get(0).chird_cate);
			int childlen = chils.length();
			/** 子级分类 */
			for (int k = 0; k < childlen; k++) {
				SecChildKindBean child = new SecChildKindBean();
				child.fromJson(chils.getString(k));
				childKinds.add(child);
			}
			childAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			parentKinds.clear();
			childKinds.clear();
			parentAdapter.notifyDataSetChanged();
			childAdapter.notifyDataSetChanged();
		}
	}

	// Sends {pagination:{page}, status:"ING", update_time} plus cid and sort when set. Example:
	// categoryId "12" with a null sortOrder adds cid only.
	final void loadPage() {
		if (canLoad) {
			canLoad = false;
			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, Object> pagination = new HashMap<String, Object>();
			pagination.put("page", page);
			params.put("pagination", pagination);
			params.put("status", "ING");
			params.put("update_time", updateTime);
			if (!TextUtils.isEmpty(categoryId)) {
				params.put("cid", categoryId);
			}
			if (!TextUtils.isEmpty(sortOrder)) {
				params.put("sort", sortOrder);
			}
			// Pending message 1 is dropped before each request is sent.
			handler.removeMessages(1);
			HttpRequest
					.post(ApiUrls.YUNGOU_LIST_URL, params, new SecPageCallback(this));
		}
	}

	// update_time only changes when count is 1, so responses with other count values keep the
	// value taken from the last count-1 response.
	void parsePagination(ResponseBean body) {
		total = body.getPaginated().getTotal();
		more = body.getPaginated().getMore();
		count = body.getPaginated().getCount();
		if (count == 1)
			updateTime = body.getPaginated().getData();
	}

	void showData(ResponseBean body) {
		// A total of 0 shows the empty prompt, hides the animation and locks the grid; existing
		// rows stay in the list.
		if (total == 0) {
			animationView.setVisibility(View.GONE);
			promptText.setVisibility(View.VISIBLE);
			gridView.setMode(Mode.DISABLED);
		} else {
			List<LatestSecBean> datas = JsonUtils.jsonToList(body.getData(),
					LatestSecBean.class);
			// Old rows are dropped only when clearOnLoad was set, the response has count 1 and the
			// list is not empty; the flag is reset so later pages append.
			if (count == 1 && items.size() > 0 && clearOnLoad) {
				items.removeAll(items);
				clearOnLoad = false;
			}
			items.addAll(datas);

			promptText.setVisibility(View.GONE);
			gridView.setMode(Mode.BOTH);
			gridAdapter.notifyDataSetChanged();
			// Example: total 8, more 0, count 1 leaves only PULL_FROM_START; with more 1 the BOTH
			// mode set above stays.
			if (more == 0 && total != 0 && count == 1) {
				gridView.setMode(Mode.PULL_FROM_START);
			}
		}
	}

	private AdapterView.OnItemClickListener parentItemListener = new SecParentItemListener(this);

	private AdapterView.OnItemClickListener childItemListener = new SecChildItemListener(this);

	// Read and written only by other classes; no method here uses it.
	boolean isRefreshing = false;


	private View.OnClickListener clickListener = new SecClickListener(this);
	
	private AbsListView.OnScrollListener scrollListener = new SecScrollListener(this);
	
	private OnRefreshListener refreshListener = new SecRefreshListener(this);
	
	private View.OnTouchListener touchListener = new SecTouchListener(this);
}
