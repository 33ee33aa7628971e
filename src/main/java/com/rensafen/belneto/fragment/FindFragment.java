/*
 * Shows the discovery menu as a list that is replaced in full on each load. loadDiscovery runs on
 * every resume, on pull-to-refresh and on the retry tap, sending session fields for a logged-in
 * person and null otherwise. Its success callback stops the refresh indicator and, for a non-error
 * response, showDiscovery parses the JSON array into Discovery objects and swaps them into the
 * adapter's list, or clears the list and shows the prompt when nothing was parsed. Resume and
 * pause also mark the page for analytics, and the adapter is released when the view is destroyed.
 */
package com.rensafen.belneto.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneto.app.view.BaseFragment;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.DiscoveryAdapter;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.entity.Discovery;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.common.HttpRequestCallBack;
import com.belneto.app.widget.ListView.XListView;
import com.belneto.app.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 发现
 */
public class FindFragment extends BaseFragment implements OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	
	XListView listView;
	ImageView animationView;
	private AnimationDrawable animation;
	TextView promptView;
	LinearLayout refreshLayout;
	
	private DiscoveryAdapter adapter;
	/**
	 * The adapter's backing list; showDiscovery clears and refills it in place.
	 */
	ArrayList<Discovery> discoveries = new ArrayList<Discovery>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_find_list, container, false);
		
		bindViews(view);
		setupList();
		bindListeners();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		animationView.setImageResource(R.drawable.img_animation);
		animation = (AnimationDrawable) animationView.getDrawable();
		animation.start();
		// Requests on every resume, not only the first, so returning to the page reloads the menu.
		loadDiscovery();
		// Page start here and page end in onPause form an analytics pair keyed by the same string.
		com.umeng.analytics.MobclickAgent.onPageStart(MyApplication.string(R.string.find));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(MyApplication.string(R.string.find));
	}
	
	@Override
	public void onDestroyView() {
		if (adapter != null) {
			// The null check covers a view destroyed before setupList created the adapter; it is
			// released before the superclass call.
			adapter.release();
		}
		super.onDestroyView();
	}
	
	private OnRefreshListener listViewListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// A pull reloads the whole menu; this list has no paging.
			loadDiscovery();
		}

		@Override
		public void onLoadMore() {
			// Load-more pulls only end the indicators.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	};
	
	private void bindViews(View view) {
		backButton = (ImageView) view.findViewById(R.id.bt_base_top_back);
		titleView = (TextView) view.findViewById(R.id.tv_base_top_title);
		listView = (XListView) view.findViewById(R.id.lv_base_listview);
		animationView = (ImageView) view.findViewById(R.id.iv_content_animation);
		promptView = (TextView) view.findViewById(R.id.tv_content_promt);
		refreshLayout = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
	}
	
	private void setupList() {
		// This page shows no back button, so the header's back view is hidden.
		backButton.setVisibility(View.GONE);
		titleView.setText(MyApplication.string(R.string.find));
		promptView.setText(MyApplication.string(R.string.stay_tuned));
		animationView.setVisibility(View.VISIBLE);
		
		adapter = new DiscoveryAdapter(context, discoveries);
		listView.setAdapter(adapter);
		listView.setXListViewListener(listViewListener);
		// Pulling stays disabled until the first non-error response enables pull-from-start.
		listView.setMode(XListView.Mode.DISABLED);
		listView.setDividerHeight(0);
	}
	
	private void bindListeners() {
		refreshLayout.setOnClickListener(this);
	}
	
	final void loadDiscovery() {
		Person entity = Person.getCurPerson();
		Map<String, Object> json = new HashMap<String, Object>();
		// Logged-in requests send {session: {uid, sid}}; otherwise null is passed instead of an
		// empty map.
		if (entity.islogin()) {
			Map<String, Object> session = new HashMap<String, Object>();
			session.put("uid", entity.getUid());
			session.put("sid", entity.getSid());
			json.put("session", session);
		} else {
			json = null;
		}
		
		HttpRequest.request(ApiUrls.DISCOVERY_MENU_URL, json,
				new HttpRequestCallBack() {
					public void onSuccess(ResponseBean response) {
						super.onSuccess(response);
						// The refresh indicator is stopped for every success callback; an error
						// response leaves the current list as it was.
						listView.stopRefresh();
						if (!response.getError()) {
							showDiscovery(response.getData());
						}
					}
				});
	}
	
	private void showDiscovery(String data) {
		// Pull-from-start is enabled for any non-error response, even an empty one.
		listView.setMode(XListView.Mode.PULL_FROM_START);
		ArrayList<Discovery> newDiscoveries = new ArrayList<Discovery>();
		
		// Each element's JSON text goes to Discovery.fromJson; if parsing throws partway, the
		// entries built before the failure are still shown.
		try {
			JSONArray array = new JSONArray(data);
			int count = array.length();

			for (int i = 0; i < count; i++) {
				Discovery bean = new Discovery();
				bean.fromJson(array.getString(i));
				newDiscoveries.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A non-empty result replaces the list and hides the prompt; an empty or unparsable one
		// clears the list, shows the prompt and hides the retry layout.
		if (newDiscoveries.size() > 0) {
			discoveries.removeAll(discoveries);
			discoveries.addAll(newDiscoveries);
			promptView.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			discoveries.removeAll(discoveries);
			adapter.notifyDataSetChanged();
			promptView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_content_refresh:
			// Retry tap: show the animation, hide the retry layout and reload.
			animationView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			loadDiscovery();
			break;
		default:
			break;
		}
	}
}
