/*
 * Shows a pageable list of share entries. a() inflates the list layout, binds its views, attaches
 * BaskShareAdapter over shares and sends the first request. loadPage posts the current page; its
 * success callback stores the server's paging figures, then showResult appends the parsed beans
 * and picks the pull mode. The pull listener advances page and loads again while count is below
 * more, and canLoad allows only one pending request. A scroll listener holds back head images
 * until scrolling stops.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.BaskShareAdapter;
import com.rensafen.belneto.api.ApiUrls;
import com.rensafen.belneto.bean.BaskShareBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.common.HttpRequestCallBack;
import com.rensafen.belneto.widget.ListView.XListView;
import com.belneto.app.listener.XListViewListener;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒单分享
 */
@SuppressLint("NewApi") public class BaskShareFragment extends Fragment {
	XListView listView;
	private TextView promptView;
	ImageView animationView;
	private AnimationDrawable animation;
	LinearLayout refreshLayout;
	Button topButton;
	BaskShareAdapter adapter;
	/**
	 * Backing list for the adapter; it is appended to or emptied in place and never reassigned.
	 */
	ArrayList<BaskShareBean> shares = new ArrayList<BaskShareBean>();
	
	/**
	 * Page number sent with each request; starts at 1 and grows by one whenever onRefresh finds
	 * that more data remains.
	 */
	int page = 1;
	/**
	 * totalCount, count and more are overwritten from each successful response; their initial
	 * values only matter before the first response.
	 */
	private int totalCount = 0;
	int count = 1;
	int more = 0;
	/**
	 * When true, a response with count 1 on a non-empty list empties the list once before
	 * appending.
	 */
	boolean needReset = false;
	/**
	 * Request gate: loadPage sets it false before sending and the success callback sets it back,
	 * so calls made while a request is pending are ignored.
	 */
	boolean canLoad = true;
	
	@Override
	@SuppressLint("InflateParams")
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_listview, null,
				false);

		// Order matters: views must be found before setupList uses them, and the adapter must
		// exist before loadPage's callback refreshes it.
		bindViews(view);
		setupList();
		bindListeners();
		loadPage();

		return view;
	}
	
	@Override
	public void G() {
		super.G();
		// Reloads the frame animation and starts it every time this override runs, so the loading
		// indicator animates again.
		animationView.setImageResource(R.drawable.img_animation);
		animation = (AnimationDrawable) animationView.getDrawable();
		animation.start();
	}
	
	private void bindViews(View view) {
		listView = (XListView) view.findViewById(R.id.lv_base_listview);
		promptView = (TextView) view.findViewById(R.id.tv_content_promt);
		animationView = (ImageView) view.findViewById(R.id.iv_content_animation);
		refreshLayout = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
		topButton = (Button) view.findViewById(R.id.bt_base_listview_top);
	}
	
	/**
	 * Starts in the loading state, with pulls disabled until the first response decides the mode.
	 */
	@SuppressLint("NewApi") private void setupList() {
		promptView.setText(MyApplication.string(R.string.bask_share_promt));
		promptView.setVisibility(View.GONE);
		animationView.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		
		adapter = new BaskShareAdapter(q(), shares);
		listView.setAdapter(adapter);
		listView.setMode(XListView.PullMode.DISABLED);
		listView.setDividerHeight(0);
		listView.setXListViewListener(listViewListener);
		listView.setOnScrollListener(scrollListener);
	}
	
	private void bindListeners() {
		refreshLayout.setOnClickListener(clickListener);
		topButton.setOnClickListener(clickListener);
		listView.setOnScrollListener(scrollListener);
	}
	
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Retry tap: shows the animation again and re-requests the current page; loadPage
			// ignores it while a request is pending.
			case R.id.ll_content_refresh:
				animationView.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				loadPage();
				break;
			case R.id.bt_base_listview_top:
				listView.setSelection(0);
				break;
			default:
				break;
			}
		}
	};
	
	private OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动
				if (listView != null) {
					// getChildAt takes an index among attached children, so the loop runs over
					// every attached child, the last visible row included.
					for (int i = 0; i < listView
							.getChildCount(); i++) {
						// Rows without a head image return null here and are skipped; the image
						// URL is read from the view's tag.
						ImageView imageView = (ImageView) listView.getChildAt(i)
								.findViewById(R.id.iv_baskshare_head);

						if (imageView != null) {
							MyApplication.imageLoader().displayImage(
									(String) imageView.getTag(), imageView);
						}
					}
				}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				// While flinging, the loader is stopped and each visible head shows the
				// placeholder; real images return on IDLE.
				MyApplication.imageLoader().stop();
				for (int i = 0; i < listView
						.getChildCount(); i++) {
					ImageView imageView = (ImageView) listView.getChildAt(i)
							.findViewById(R.id.iv_baskshare_head);

					if (imageView != null) {
						imageView.setImageResource(R.drawable.img_loop);
					}
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				MyApplication.imageLoader().stop();
				for (int i = 0; i < listView
						.getChildCount(); i++) {
					ImageView imageView = (ImageView) listView.getChildAt(i)
							.findViewById(R.id.iv_baskshare_head);

					if (imageView != null) {
						imageView.setImageResource(R.drawable.img_loop);
					}
				}
				break;
			default:
				break;
			}

			// The back-to-top button shows only past position 3 (first visible 4 shows it, 3 hides
			// it), and is re-checked only on scroll state changes.
			if (listView.getFirstVisiblePosition() <= 3) {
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
	
	private XListViewListener listViewListener = new XListViewListener() {

		@Override
		public void onRefresh() {
			// Fetches the next page only if a non-zero total was reported and count is still below
			// more; e.g. total 25, count 1, more 3 passes and page goes from 1 to 2. Otherwise it
			// ends both indicators and limits pulling to the start edge.
			if (totalCount > 0 && count < more) {
				page++;
				loadPage();
			} else {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setMode(XListView.PullMode.PULL_FROM_START);
			}
		}

		@Override
		public void onLoadMore() {
			// Load-more pulls fetch nothing; they only end the indicators.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	};
	
	final void loadPage() {
		if (canLoad) {
			canLoad = false;
			// Request body is {pagination: {page: n}}.
			Map<String, Object> json = new HashMap<String, Object>();
			Map<String, Object> pagination = new HashMap<String, Object>();
			
			pagination.put("page", page);
			json.put("pagination", pagination);
			
			HttpRequest.requestAlternate(ApiUrls.BASK_SHARE_LIST, json, new HttpRequestCallBack() {
				public void onSuccess(ResponseBean response) {
					super.onSuccess(response);
					// An error response only shows a toast; the list and paging fields stay as
					// they were.
					if (response.getError()) {
						MyApplication.showToast(response.getErrorResult());
					} else {
						saveResponsePage(response);
						showResult(response);
					}
					// Reopened after error and success responses alike, so the next pull or retry
					// can send.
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
		// A zero total means no entries: hide the animation, show the empty prompt and disable
		// pulls.
		if (totalCount == 0) {
			animationView.setVisibility(View.GONE);
			promptView.setVisibility(View.VISIBLE);
			listView.setMode(XListView.PullMode.DISABLED);
		} else {
			if (count == 1 && shares.size() > 0 && needReset) {
				shares.removeAll(shares);
				needReset = false;
			}
			
			// Parsed beans are appended, so successive pages accumulate in shares.
			List<BaskShareBean> list = JsonUtils.parseList(response.getData(), BaskShareBean.class);
			shares.addAll(list);
			animationView.setVisibility(View.GONE);
			promptView.setVisibility(View.GONE);
			listView.setMode(XListView.PullMode.BOTH);

			adapter.notifyDataSetChanged();
			
			// A first-page response with more 0 narrows pulling back to the start edge after BOTH
			// was set above.
			if (more == 0 && totalCount != 0 && count == 1) {
				listView.setMode(XListView.PullMode.PULL_FROM_START);
			}
		}
	}
}
