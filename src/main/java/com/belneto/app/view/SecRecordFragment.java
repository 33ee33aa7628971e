/*
 * Shows a paged list of security records for one category loaded from the server, with a loading
 * animation, a retry panel and an empty-state panel. onCreateView binds the views, reads the
 * category from the arguments, and initViews sends the first page request. The request callback,
 * the pull listener and the finish listener are each built with a reference to this fragment.
 * updatePaging copies total, more and count from a response into fields, and showRecords reads
 * those fields, so for one response updatePaging must run first.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.SecRecordAdapter;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.SecRecordBean;
import com.belneto.app.listener.OnFinishListener;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class SecRecordFragment extends BaseFragment implements View.OnClickListener {
	@Bind(R.id.tv_sec_record_promt)                TextView mText;
	@Bind(R.id.iv_sec_content_animation)           ImageView miv_animation;
	@Bind(R.id.lv_base_listview)                   XListView mlistView;
	@Bind(R.id.ll_sec_content_refresh)             LinearLayout mll_refresh;
	@Bind(R.id.tv_sec_content_promt)               TextView mtv_promt;
	@Bind(R.id.ll_sec_content_no_record)           LinearLayout mll_norecord;

	/**
	 * Built over the records list itself, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	SecRecordAdapter adapter;
	/**
	 * Set through newInstance and restored from the arguments when the view is created, so a
	 * fragment recreated by the system through the empty constructor keeps it.
	 */
	String category;                             //当前要加载的记录类型，
	/**
	 * The list the adapter holds; showRecords only clears or appends to it and never replaces it,
	 * so the adapter keeps seeing the same instance.
	 */
	ArrayList<SecRecordBean> records = new ArrayList<>();

	/**
	 * Page number sent with each request; a retry tap resets it to 1.
	 */
	int page = 1;
	/**
	 * Copied from the last response's paging data; showRecords treats total 0 as empty, count 1 as
	 * a first-page result and more 0 as no further page.
	 */
	private int total = 0;
	int count = 1;
	int more = 0;

	boolean firstLoad = true;
	/**
	 * Set by a retry tap and reset by showRecords only when it clears the list; if the list is
	 * already empty then, the flag stays true for the next result.
	 */
	boolean clearOnLoad = false;
	private AnimationDrawable animation;

	public SecRecordFragment() {}

	/**
	 * Stores the category on the field and in the arguments, so it survives recreation of the
	 * fragment.
	 */
	public static SecRecordFragment newInstance(String category) {
		SecRecordFragment fragment= new SecRecordFragment();
		fragment.category = category;
		Bundle args = new Bundle();
		args.putString("category", category);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * The refresh animation restarts on every resume, even after records are shown; the callback only
	 * hides the view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The cast holds only if this resource inflates to an AnimationDrawable; the drawable is
		// read back from the view so start runs on the instance the view shows.
		miv_animation.setImageResource(R.drawable.anim_commno_refresh);
		animation = (AnimationDrawable) miv_animation.getDrawable();
		animation.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sec_record_listview, container, false);
		// Must come before initViews, which touches every bound view.
		ButterKnife.bind(this, view);

		if (getArguments() != null) category = getArguments().getString("category");
		initViews();
		bindListeners();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Passing null removes every pending message and callback on the handler, and the request
		// callback is told it is cancelled once the views are gone.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		if (callback != null) callback.onCancelled();
	}

	private void initViews() {
		mtv_promt.setText(MyApplication.string(R.string.my_sec_promt));

		// Starting state: animation shown, retry and empty panels hidden until a response arrives.
		mll_norecord.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);

		adapter = new SecRecordAdapter(context, records);
		mlistView.setDividerHeight(0);
		mlistView.setAdapter(adapter);
		// Pulling stays off until showRecords has records to show.
		mlistView.setMode(XListView.Mode.DISABLED);
		mlistView.setXListViewListener(listViewListener);
		adapter.setOnFinishListener(finishListener);

		// The first request and the retry tap both use page 1.
		ServerApi.getRecordsByStatus(page, category, callback);
	}
	
	private void bindListeners(){
        mll_refresh.setOnClickListener(this);
        mlistView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_sec_content_refresh:  // 点击刷新
				// Swaps the retry panel for the animation and resets page and flags so the reply
				// replaces the list instead of appending to it.
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				firstLoad = true;
				clearOnLoad = true;
				page = 1;
				ServerApi.getRecordsByStatus(page, category, callback);
				break;
			default:
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new SecRecordHandler(this);

	/**
	 * One instance serves the first request and every retry, and onDestroyView cancels it.
	 */
	ApiCallback<String> callback =  new SecRecordCallback(this, context);

	/***
	 * 更新分页
	 */
	void updatePaging(HttpResponse response) {
		// Reads response.paginated with no null check, so every response passed here must carry
		// paging data.
		total = response.paginated.total;
		more = response.paginated.more;
		count = response.paginated.count;
	}

	/**
	 * 加载记录
	 */
	final void showRecords(HttpResponse response) {
		// Uses the total field, not the response, so it reflects whatever updatePaging last
		// stored; with total 0 the list is emptied and the server's no_record text replaces the
		// default prompt when present.
		if (total == 0) {
			records.removeAll(records);
			adapter.notifyDataSetChanged();
			mll_norecord.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
			String no_record = response.no_record;
			if (!TextUtils.isEmpty(no_record)) mtv_promt.setText(no_record);
			mText.setVisibility(View.GONE);
		} else {
			String tips = response.tips;
			if (!TextUtils.isEmpty(tips)) {
				mText.setVisibility(View.VISIBLE);
				mText.setText(tips);
			} else {
				mText.setVisibility(View.GONE);
			}
			// Parsed only for a non-zero total, and appended after the optional clear.
			List<SecRecordBean> temp = JsonUtils.jsonToList(response.data, SecRecordBean.class);

			// Records are cleared only for a first-page result after a retry tap, a pull-down
			// refresh or a reload; load-more pages are appended.
			if (count == 1 && records.size() > 0 && clearOnLoad) {
				records.removeAll(records);
				clearOnLoad = false;
			}
			records.addAll(temp);

			mtv_promt.setVisibility(View.GONE);
			// Example: total 5, count 1, more 0 ends in PULL_FROM_START, so only pull-down
			// remains; with more 1 the list keeps BOTH and allows loading more.
			mlistView.setMode(XListView.Mode.BOTH);
			adapter.notifyDataSetChanged();
			if (more == 0 && total != 0 && count == 1) mlistView.setMode(XListView.Mode.PULL_FROM_START);
		}
	}
	
	/**
	 * Both methods are empty, so scrolling triggers nothing here.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	};

	/**
	 * 上下拉监听器
	 */
	private OnRefreshListener listViewListener = new SecRecordRefreshListener(this);

	/**
	 * Handed to the adapter in initViews.
	 */
	private OnFinishListener finishListener = new SecRecordFinishListener(this);
}
