/*
 * Shows the current user's collected experience entries as a paged list, with pull-down refresh,
 * pull-up paging and long-press removal. jsonData posts the session and page number, and its
 * callback updates the shared list and the paging fields page, count and more. It then sends a
 * numeric code to handler, which does all the screen work on the main thread. The same list object
 * backs the adapter, so callbacks change it in place and then notify the adapter. The state field
 * decides which failure code is sent, and errorDesc carries the text that code 4 shows.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.ExperienceAdapter;
import com.rensafen.belneto.custom.view.AutoListView;
import com.belneto.app.dialog.MyAlertDialog;
import com.rensafen.belneto.custom.view.MyProgressDialog;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.custom.view.refresh.lib.PullToRefreshBase;
import com.rensafen.belneto.custom.view.refresh.lib.PullToRefreshListView;
import com.rensafen.belneto.bean.ExperienceShare;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的经验列表
 */
public class CollectionExperienceFragment extends Fragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * The adapter is built on this same instance, so rows change only through in-place edits
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<ExperienceShare> list = new ArrayList<ExperienceShare>();
	/**
	 * page is the page to request next; more comes from the last successful response and gates
	 * onLoad; count is copied into page after a failed request.
	 */
	private int page = 1, total = 0, count = 1, more = 0;
	/**
	 * 1 for the first load and 2 once onRefresh has run; jsonData's failure callback reads it to
	 * choose message code 0 or 1.
	 */
	private int state = 1;
	/**
	 * Must be assigned before sending code 4, because the handler toasts whatever this holds.
	 */
	private String errorDesc = "";
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private ExperienceAdapter mAdapter;
	private TextView promt;/* 无数据显示 */
	private LinearLayout refresh;/* 刷新按钮 */
	private ImageView iv_animation;/* 动画 */
	private AnimationDrawable animationDrawable;/* 动画 */
	private MyProgressDialog progressDialog = null;
	private MyAlertDialog alertDialog;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog exists only after refreshAndAnima, so it is null-checked before every
			// message is processed.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			mPullRefreshListView.onRefreshComplete();
			switch (msg.what) {
			case 0:/*请求失败刷新出图层*/
				// The retry layer appears only when nothing is listed; a failure over existing
				// rows leaves those rows visible.
				if (mAdapter.getCount() == 0) {
					refresh.setVisibility(View.VISIBLE);
				}
				break;
			case 1:/*刷新时请求失败*/
				mAdapter.notifyDataSetChanged();
				break;
			case 2:/*数据为空*/
				mAdapter.notifyDataSetChanged();
				promt.setVisibility(View.VISIBLE);
				break;
			case 3:/*有数据*/
				mAdapter.notifyDataSetChanged();
				promt.setVisibility(View.GONE);
				break;
			case 4:/*提示信息*/
				MyToast.showText(getActivity(), errorDesc);
				break;
			// Code 5 gets only the shared steps: dialog dismissal, refresh completion and hiding
			// the animation.
			case 5:
				break;
			case 6:/*失败*/
				MyToast.showText(getActivity(), "网络异常");
				break;
			}
			// Every code ends by hiding the loading animation.
			iv_animation.setVisibility(View.GONE);
		};
	};
	private ExperienceAdapter.OnItemLongClickListener itemListener = new ExperienceAdapter.OnItemLongClickListener() {
		public boolean onItemLongClick(View v, final ExperienceShare bean) {
			// A new dialog is built on each long press; confirming posts collect_info with the
			// entry id and type 0, plus the session.
			alertDialog = new MyAlertDialog(getActivity());
			alertDialog.setTitle(0);
			alertDialog.setMessage(2);
			alertDialog.setPositiveButton(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.cancle_dismiss();
					String id = bean.getId();
					Map<String, Object> param = new HashMap<String, Object>();
					Map<String, Object> param1 = new HashMap<String, Object>();
					Map<String, Object> param2 = new HashMap<String, Object>();
					Person p = Person.getCurPerson(getActivity());
					param1.put("pid", id);
					param1.put("type", 0);

					param2.put("uid", p.getUid());
					param2.put("sid", p.getSid());

					param.put("collect_info", param1);
					param.put("session", param2);
					HttpFactory.doPost("http://www.shop.example/home/m?act=do/collect", param, 
							new HttpResponseCallBack<String>(getActivity()) {

								@Override
								public void onResult(ResponseBean result) {
									if (result.getStatus().isSucceed()) {
										// The row is dropped locally only after the server reports
										// success.
										list.remove(bean);
										mAdapter.notifyDataSetChanged();
										MyToast.showText(getActivity(), "删除成功");
										handler.sendEmptyMessage(5);
									} else {
										// A failed status stores errorDesc, but no message is
										// sent, so nothing is shown.
										errorDesc = result.getStatus().getErrorDesc();
									}
								}

								@Override
								public void onFailure(HttpException e, String msg) {
									handler.sendEmptyMessage(6);
								}
							});
				}
			});
			alertDialog.setNegativeButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancle_dismiss();
				}
			});
			// Returning true consumes the long press.
			return true;
		}
	};
	View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_common_refresh:
				// Retry hides the layer, shows the animation and requests the current page again.
				iv_animation.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				jsonData();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_common_listview, null);
		promt = (TextView) view.findViewById(R.id.tv_common_promt);
		refresh = (LinearLayout) view.findViewById(R.id.ll_common_refresh);
		iv_animation = (ImageView) view.findViewById(R.id.iv_common_animation);

		mAdapter = new ExperienceAdapter(getActivity(), list, itemListener);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_common_body);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});
		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setHeaderDividersEnabled(false);
		actualListView.setAdapter(mAdapter);
		// The request is asynchronous, so the prompt text and retry listener below are set before
		// its callback runs.
		jsonData();
		iv_animation.setVisibility(View.VISIBLE);
		promt.setText("您没有收藏的经验");
		refresh.setOnClickListener(onClick);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The image is reset on every start so that getDrawable returns the animation to restart.
		iv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) iv_animation.getDrawable();
		animationDrawable.start();
	}

	/** 加载更多 */
	public void onLoad() {
		// more is 0 before any successful response, so loading more at that point only shows the
		// toast.
		if (more > 0 ) {
			page++;
			jsonData();
		} else {
			errorDesc = "没有更多了";
			handler.sendEmptyMessage(4);
		}
	}

	/** 刷新数据 */
	public void refreshAndAnima() {
		// The dialog is created once and reused on later refreshes.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(getActivity());
		}
		progressDialog.show();
		onRefresh();
	}

	/** 下拉刷新*/
	public void onRefresh() {
		page = 1;
		// From now on failures send code 1, which refreshes the adapter and does not show the
		// retry layer.
		state = 2;
		jsonData();
	}

	private void jsonData() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(getActivity());
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param2.put("page", page);
		// Body: status "0", type "0", session {uid, sid} and pagination {page}.
		param.put("status", "0");
		param.put("session", param1);
		param.put("pagination", param2);
		param.put("type", "0");
		HttpFactory.doPost("http://www.shop.example/home/m?act=record/collection", param,
				new HttpResponseCallBack<String>(getActivity()) {

					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							total = result.getPaginated().getTotal();
							count = result.getPaginated().getCount();
							more = result.getPaginated().getMore();
							// A page-1 result replaces the old rows; without this, a refresh would
							// append duplicates.
							if (page == 1 && list.size() != 0) {
								list.removeAll(list);
							}
							// A total of 0 sends code 2 to show the empty prompt; otherwise the
							// data is parsed into ExperienceShare items and appended, and code 3
							// hides the prompt.
							if (total == 0) {
								handler.sendEmptyMessage(2);
							} else {
								List<ExperienceShare> tmp = JsonUtils.jsonToList(result.getData(), ExperienceShare.class);
								list.addAll(tmp);
								handler.sendEmptyMessage(3);
							}
						} else {
							errorDesc = result.getStatus().getErrorDesc();
							handler.sendEmptyMessage(4);
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Any state other than 1 or 2 sends no message, so the refresh spinner
						// would not be ended.
						if (state == 1) {
							handler.sendEmptyMessage(0);
						} else if (state == 2) {
							handler.sendEmptyMessage(1);
						}
						// page takes the count from the last success, which starts at 1; a failure
						// before any success therefore leaves page at 1.
						page=count;
					}
				});
	}
}
