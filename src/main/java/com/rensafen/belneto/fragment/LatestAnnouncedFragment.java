/*
 * Shows a grid of finished items (status END), loaded page by page from the list endpoint.
 * onCreateView binds views, attaches the adapter and listeners, then sends the first request.
 * parsePagination and showData take a ResponseBean, update the paging state and fill the items
 * list that the adapter shares. canLoad lets loadPage send only while it is true, and updateTime
 * carries a server value from a count-1 response into later requests. A Handler posts
 * refreshMessage on resume and 50 seconds after each non-empty page. Pending posts are dropped on
 * pause and on view teardown.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.AnnouncedAdapter;
import com.rensafen.belneto.api.ApiUrls;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.LatestSecBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.widget.staggerGridView.XStaggerView;
import com.rensafen.belneto.widget.staggerGridView.XStaggerView.Mode;
import com.belneto.app.listener.AdapterRefreshListener;
import com.belneto.app.listener.XListViewListener;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新揭晓
 * 
 */
public class LatestAnnouncedFragment extends Fragment {
	LinearLayout refreshLayout;
	XStaggerView gridView;
	Button topButton;
	ImageView animationView;
	private TextView promptText;
	private AnimationDrawable animation;
	AnnouncedAdapter adapter;

	/**
	 * Backing list shared with AnnouncedAdapter; showData appends to it and onDestroyView empties
	 * it, each followed by notifyDataSetChanged so the grid matches the list.
	 */
	ArrayList<LatestSecBean> items = new ArrayList<LatestSecBean>();
	/**
	 * Page number sent inside the pagination map; starts at 1 and no method in this class changes
	 * it.
	 */
	int page = 1;
	private int total = 0;
	/**
	 * count and more are copied from each response by parsePagination; a count of 1 is the case
	 * where updateTime is taken and the list may be replaced.
	 */
	int count = 1;
	int more = 0;
	// 是否清空数据
	boolean clearOnLoad = false;
	// 更新时间
	private Long updateTime = 0L;
	/**
	 * Single message id for every post to and removal from the handler, so onPause can cancel
	 * exactly these posts and leave others queued.
	 */
	private final int refreshMessage = 10025;
	@SuppressLint("HandlerLeak")
	Handler handler = new AnnouncedHandler(this);

	/**
	 * Guard against overlapping requests: loadPage clears it and sends nothing while it is false;
	 * no method in this class sets it back to true.
	 */
	boolean canLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base_gridview, container,
				false);

		bindViews(v);
		setupAdapter();
		bindListeners();
		loadPage();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The drawable is set and started again on every resume; the cast throws
		// ClassCastException unless img_animation inflates to an AnimationDrawable.
		animationView.setImageResource(R.drawable.img_animation);
		animation = (AnimationDrawable) animationView.getDrawable();
		animation.start();
		// Posts the refresh message at once; onPause removes any copy still queued.
		handler.sendEmptyMessage(refreshMessage);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeMessages(refreshMessage);
	}

	@Override
	public void onDestroyView() {
		// A null token removes every queued message and callback, not only refreshMessage, so
		// nothing posted earlier runs against the discarded view.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// The request callback is cancelled before the list is emptied and the adapter told about
		// it.
		responseListener.onCancelled();
		items.clear();
		adapter.notifyDataSetChanged();
		super.onDestroyView();
	}

	private void bindViews(View view) {
		promptText = (TextView) view.findViewById(R.id.tv_content_promt);
		gridView = (XStaggerView) view.findViewById(R.id.gv_base_gridview);
		animationView = (ImageView) view.findViewById(R.id.iv_content_animation);
		refreshLayout = (LinearLayout) view
				.findViewById(R.id.ll_content_refresh);
		topButton = (Button) view.findViewById(R.id.bt_base_gridview_top);
	}

	/**
	 * Starts in the loading state: animation shown, prompt and refresh layout hidden, grid in
	 * DISABLED mode until showData finds rows.
	 */
	@SuppressLint("NewApi")
	private void setupAdapter() {
		promptText.setText(MyApplication.string(R.string.no_announced_promt));
		promptText.setVisibility(View.GONE);
		animationView.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);

		adapter = new AnnouncedAdapter(getActivity(), items);
		adapter.setAdapterRefreshListener(adapterListener);
		gridView.setAdapter(adapter);
		gridView.setMode(Mode.DISABLED);
		gridView.setXListViewListener(refreshListener);
	}

	private void bindListeners() {
		refreshLayout.setOnClickListener(clickListener);
		topButton.setOnClickListener(clickListener);
		gridView.setOnScrollListener(scrollListener);
	}

	/**
	 * Sends {pagination:{page}, status:"END", update_time} to LIST_URL. Example: the first call
	 * sends page 1 with update_time 0, and any later call does nothing until canLoad is true
	 * again.
	 */
	final void loadPage() {
		if (canLoad) {
			canLoad = false;
			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, Object> pagination = new HashMap<String, Object>();
			pagination.put("page", page);
			params.put("pagination", pagination);
			params.put("status", "END");
			params.put("update_time", updateTime);
			HttpRequest.post(ApiUrls.LIST_URL, params, responseListener);
		}
	}

	/**
	 * update_time only changes when count is 1, so responses with other count values keep the
	 * value taken from the last count-1 response.
	 */
	private void parsePagination(ResponseBean body) {
		total = body.getPaginated().getTotal();
		more = body.getPaginated().getMore();
		count = body.getPaginated().getCount();
		if (count == 1)
			updateTime = body.getPaginated().getData();
	}

	private void showData(ResponseBean body) {
		// A total of 0 shows the empty prompt, hides the animation and locks the grid; the items
		// list is left as it was.
		if (total == 0) {
			animationView.setVisibility(View.GONE);
			promptText.setVisibility(View.VISIBLE);
			gridView.setMode(Mode.DISABLED);
		} else {
			List<LatestSecBean> datas = JsonUtils.parseList(body.getData(),
					LatestSecBean.class);
			// The list is replaced only when clearOnLoad was set, the response has count 1 and
			// there are old rows. The flag is then reset so the following page appends.
			if (count == 1 && items.size() > 0 && clearOnLoad) {
				items.removeAll(items);
				clearOnLoad = false;
			}
			items.addAll(datas);

			promptText.setVisibility(View.GONE);
			gridView.setMode(Mode.BOTH);
			adapter.notifyDataSetChanged();
			// Each non-empty page schedules one more refreshMessage 50 seconds later.
			handler.sendEmptyMessageDelayed(refreshMessage, 50000);
			// Example: total 12, more 0, count 1 switches the grid to PULL_FROM_START only; with
			// more 1 the BOTH mode set above stays.
			if (more == 0 && total != 0 && count == 1) {
				gridView.setMode(Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * Every listener object is built with this fragment, which they receive before any view
	 * exists.
	 */
	private ResponseCallback responseListener = new AnnouncedCallback(this);

	private View.OnClickListener clickListener = new AnnouncedClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new AnnouncedScrollListener(this);

	private AdapterRefreshListener adapterListener = new AnnouncedAdapterListener(this);

	private XListViewListener refreshListener = new AnnouncedRefreshListener(this);
}
