/*
 * Loads a paged list of records from the record/money endpoint into an XListView. It shows a frame
 * animation while loading, a tap-to-retry bar when a failed load leaves the list empty, and a
 * prompt when the server reports no records. First display, the retry tap, pull-down, load-more
 * and the public onRefresh all end in getWithList. On success, getPaginated must run before
 * dealwithData, which branches on the total, more and count fields it sets. Those fields, with
 * page and isRefresh, are shared between the listeners and the response callback, and they decide
 * whether rows are replaced or appended, or whether the page is rolled back.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.WithRecordAdapter;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.WithRecord;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;
import com.belneto.app.widget.ListView.XListView.Mode;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresentRecordFragment extends Fragment {
	private XListView mlistView;// 列表
	private WithRecordAdapter mAdapter;// 适配器
	private AnimationDrawable mAnimationDrawable; // 帧动画
	private TextView mtv_promt; // 提示
	private ImageView miv_animation;// 帧动画
	private ArrayList<WithRecord> mlist = new ArrayList<WithRecord>(); // 集合
	private LinearLayout mll_refresh;// 刷新

	private int page = 1;// 当前页数
	private int total = 0;// 总数
	/**
	 * Starts at 1, so a failure before any successful response sends page back to 1.
	 */
	private int count = 1;// 请求成功后的页数
	private int more = 0;// 是否还有下一页
	private boolean isRefresh = false;// 是否刷新

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_withdrawa_record, container, false);
		// Cleared before the first request so a recreated view starts from page 1 with no rows
		// left from earlier loads.
		mlist.clear();
		page = 1;
		count = 1;
		initView(view);
		setView();
		setListener();

		getWithList();

		return view;
	}

	/**
	 * Runs on every resume and restarts the animation from a fresh drawable; the resource must be
	 * an animation-list or the cast throws ClassCastException.
	 */
	@Override
	public void onResume() {
		super.onResume();
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	private void initView(View view) {
		mlistView = (XListView) view.findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) view.findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) view.findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
	}

	private void setView() {
		mtv_promt.setText(getResources().getString(R.string.present_record_promt));
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);

		mAdapter = new WithRecordAdapter(getActivity(), mlist);
		mlistView.setAdapter(mAdapter);
		mlistView.setMode(Mode.DISABLED);
		mlistView.setXListViewListener(listener);
		mlistView.setDividerHeight(1);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFooterDividersEnabled(false);
	}

	private void setListener() {
		mll_refresh.setOnClickListener(onClick);
	}

	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_content_refresh:// 刷新
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getWithList();
				break;
			default:
				break;
			}
		}
	};

	private OnRefreshListener listener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			page = 1;
			isRefresh = true;
			getWithList();
		}

		@Override
		public void onLoadMore() {
			// For example, more 1 with page 2 requests page 3, while more 0 posts message 0 so the
			// handler ends the pull state and shows the no-more toast.
			if (more != 0) {// 判断是否还有数据
				page++;
				getWithList();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 获取提现记录的请求
	 */
	private void getWithList() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		
		Person p = Person.getCurPerson(getActivity());
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param2.put("page", page);
		param.put("session", param1);
		param.put("pagination", param2);
		
		HttpFactory.doPost("http://api.shop.example/home/m?target=android&v=275&act=record/money", param, new HttpResponseCallBack<String>(getActivity()) {
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				// Rolls page back to the last count from the server: if load-more moved page to 3
				// and count is 2, the next load-more requests 3 again.
				page = count;
				isRefresh = false;
				miv_animation.setVisibility(View.GONE);
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mlistView.onRefreshComplete();
			}
			
			@Override
			public void onResult(ResponseBean result) {
				miv_animation.setVisibility(View.GONE);
				mlistView.onRefreshComplete();
				if (result.getStatus().isSucceed()) {
					getPaginated(result);
					
					dealwithData(result);
					
				}else {
					page = count;
					isRefresh = false;
					if (mlist.size() == 0) {
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(getActivity(), errorDesc);
				}
			}
		});
	}

	private void getPaginated(ResponseBean result) {
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}

	/**
	 * 处理数据
	 */
	private void dealwithData(ResponseBean result) {
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE); // 暂无提现记录
			mlistView.setMode(Mode.DISABLED);
		} else {
			// 显示下拉刷新和下拉加载
			List<WithRecord> list = JsonUtils.jsonToList(result.getData(), WithRecord.class);
			// Old rows are dropped only when a refresh was asked for, the server reports count 1
			// and rows exist; otherwise the page is appended and isRefresh stays set.
			if (count == 1 && mlist.size() > 0 && isRefresh) {// 刷新前先清空集合
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mlistView.setMode(Mode.BOTH);
			mAdapter.notifyDataSetChanged();

			// Narrows the BOTH mode set above: total 8, more 0 and count 1 leaves pull-down only,
			// since there is no further page.
			if (more == 0 && total != 0 && count == 1)// 只有一页数据，不需要上拉加载
				mlistView.setMode(Mode.PULL_FROM_START);
		}

	}

	/**
	 * Lets the host reload from page 1, following the same steps as the list's pull-down listener.
	 */
	public void onRefresh() {
		page = 1;
		isRefresh = true;
		getWithList();
	}

	/**
	 * Bound to the looper of the thread that built the fragment, so message 0 is handled on a
	 * later pass of that loop, not inside onLoadMore.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(getActivity(), getActivity().getResources().getString(R.string.no_more));
				break;
			}
		};
	};

}
