/*
 * Shows a discovery list with a title bar, a loading animation, an empty prompt and a tap-to-retry
 * area. onCreateView binds the views, configures the list and sends the first request through one
 * reused DiscoveryHttpCallback built with this fragment. loadData sends a request only while the
 * loading flag is false, and it sets the flag. updateList and updateEmptyView are package-visible
 * and are not called from this class. updateList turns a JSON array into the list, and
 * updateEmptyView switches between the retry area and the prompt.
 */
package com.belneto.app.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.DiscoveryAdapter;
import com.belneto.app.entity.Discovery;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.widget.ListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

	/* binded view */
	@Bind(R.id.lv_base_listview)   XListView mlistView;
	@Bind(R.id.ll_content_refresh) LinearLayout mll_refresh;
	@Bind(R.id.tv_base_top_title)  TextView mtv_title;
	@Bind(R.id.tv_content_promt)   TextView mtv_promt;
	@Bind(R.id.iv_content_animation) ImageView miv_animation;
	@Bind(R.id.bt_base_top_back)     ImageView miv_back;

	/**
	 * refresh anim
	 */
	private AnimationDrawable animDrawable;

	private DiscoveryAdapter adapter;
	private ArrayList<Discovery> discoveries = new ArrayList<>();

	@SuppressWarnings("ResourceType")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discovery, container, false);
		// Binding has to come before initViews, because initViews dereferences every bound field
		// right away.
		ButterKnife.bind(this, view);
		initViews();
		bindListeners();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The animation drawable is set and started again on every resume. The cast holds only
		// while that resource is an AnimationDrawable.
		miv_animation.setImageResource(R.drawable.anim_commno_refresh);
		animDrawable = (AnimationDrawable)miv_animation.getDrawable();
		animDrawable.start();
		// Opens the page-tracking span that onPause closes, using the same string as the page
		// name.
		com.umeng.analytics.MobclickAgent.onPageStart(MyApplication.string(R.string.find));
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(MyApplication.string(R.string.find));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.onCancelled();
		}
	}

	private void initViews() {
		miv_back.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mtv_title.setText(MyApplication.string(R.string.find));
		mtv_promt.setText(MyApplication.string(R.string.stay_tuned));
		adapter = new DiscoveryAdapter(context, discoveries);
		mlistView.setAdapter(adapter);
		mlistView.setXListViewListener(refreshListener);
		// Pull-to-refresh stays off until a response arrives, when updateList switches the list to
		// PULL_FROM_START.
		mlistView.setMode(XListView.Mode.DISABLED);
		mlistView.setDividerHeight(0);
		// The first request goes out while the view is being created, before onResume has started
		// the animation.
		loadData();
	}

	private void bindListeners() {
		mll_refresh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_content_refresh:
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				// loadData cancels again and then replaces this context with getActivity(). If
				// loading is still true, loadData sends nothing, and the click only swaps the
				// visible views.
				request.onCancelled();
				request.setContext(context);
				loadData();
				break;
		}
	}

	/**
	 * http response listenser
	 */
	ApiCallback<String> request = new DiscoveryHttpCallback(this);

	/**
	 * Guard against overlapping requests. It is package-visible and is never reset inside this
	 * class.
	 */
	boolean loading = false;

	public void loadData() {
		if (!loading) {
			loading = true;
			// One callback object serves every request, so it is cancelled and given the current
			// activity each time before it is handed to ServerApi.
			request.onCancelled();
			request.setContext(getActivity());
			ServerApi.getShoppingCart(request);
		}
	}

	void updateList(String data) {
		mlistView.setMode(XListView.Mode.PULL_FROM_START);
		// Parsing fills a separate list, so the shown list changes only once, after parsing ends.
		// With data that is not a JSON array, the constructor throws, temp stays empty, and the
		// else branch clears the list and shows the prompt.
		ArrayList<Discovery> temp = new ArrayList<Discovery>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				Discovery discovery = new Discovery();
				discovery.fromJson(jsonArray.getString(i));
				temp.add(discovery);
			}
		} catch (Exception e) {
			// entries parsed before a malformed one are still shown
		}
		if (temp.size() > 0) {
			// The list is the same instance the adapter was built with, so it is emptied and
			// refilled in place and then notified, not replaced.
			discoveries.removeAll(discoveries);
			discoveries.addAll(temp);
			adapter.notifyDataSetChanged();
			mtv_promt.setVisibility(View.GONE);
		} else {
			discoveries.removeAll(discoveries);
			adapter.notifyDataSetChanged();
			mtv_promt.setVisibility(View.VISIBLE);
		}
		mll_refresh.setVisibility(View.GONE);
	}

	private OnRefreshListener refreshListener = new OnRefreshListener() {
		@SuppressWarnings("ResourceType")
		@Override
		public void onRefresh() {
			loadData();
		}

		@Override
		public void onLoadMore() {

		}
	};

	/**
	 * An empty list shows the retry area and hides the prompt. A non-empty list only hides the
	 * retry area and leaves the prompt as it was.
	 */
	final void updateEmptyView() {
		if (discoveries.size() == 0) {
			mll_refresh.setVisibility(View.VISIBLE);
			mtv_promt.setVisibility(View.GONE);
		} else {
			mll_refresh.setVisibility(View.GONE);
		}
	}

}
