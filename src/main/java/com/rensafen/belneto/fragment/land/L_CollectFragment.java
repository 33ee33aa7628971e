/*
 * Lists the logged-in user's collected experience shares with pull-to-refresh and paging, and lets
 * a long press remove one. Loading follows one cycle: the current page is posted, the response's
 * pagination is copied into total, more and count, and page is rolled back to count on any error.
 * A long press opens a confirm dialog whose positive button calls deleteItem. A successful delete
 * removes the item locally and, if the list becomes empty, reloads page 1 as a refresh. A result
 * code of 13 from another screen starts the same full reload, behind the progress dialog.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.view.BaseFragment;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.ExperienceAdapter;
import com.rensafen.belneto.bean.ExperienceShare;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;
import com.belneto.app.dialog.MyAlertDialog;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: L_CollectFragment
 * @Description: 我的收藏
 * 
 */
public class L_CollectFragment extends BaseFragment {
	/** 控件 */
	private XListView mlistView;// 列表
	private ExperienceAdapter mAdapter;// 适配器
	private TextView mtv_promt;// 提示
	private ImageView miv_animation;// 动画
	private AnimationDrawable mAnimationDrawable;// 动画帧
	private LinearLayout mll_refresh;// 网络不佳刷新
	private ArrayList<ExperienceShare> mlist = new ArrayList<ExperienceShare>();// 收藏列表
	/**
	 * Rebuilt on every long press; the button listeners dismiss whichever dialog was built most
	 * recently.
	 */
	private MyAlertDialog alertDialog;// 删除
	/** 变量 */
	private int page = 1;// 页数（从1开始）
	private int total = 0;// 总数
	/**
	 * Last page confirmed by the server; failures restore page to it, and 1 marks a first-page
	 * response.
	 */
	private int count = 1;// 服务端返回的当前页
	/**
	 * Nonzero means more pages exist; onLoadMore only requests another page in that case.
	 */
	private int more = 0;// 是否还有更多
	/**
	 * Set before a reload so the next first-page response replaces mlist; cleared once used or
	 * when the request fails.
	 */
	private boolean isRefresh = false;// 是否刷新
	/** 非变量 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Message 0 comes from onLoadMore when no further pages exist, ending the footer state and
		// showing the no-more toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(context,
						getResources().getString(R.string.no_more));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_collection,
				container, false);
		// Views are found before setView and setListener use them; the first request is sent last.
		initView(view);
		setView();
		setListener();
		getExpList();
		return view;
	}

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
		mtv_promt.setText(getResources().getString(R.string.my_collection_promt));
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		// itemListener is handed to the adapter so long presses on rows reach the delete dialog.
		mAdapter = new ExperienceAdapter(context, mlist,itemListener);
		mlistView.setAdapter(mAdapter);
		// Pulling stays disabled until a successful non-empty response enables it.
		mlistView.setMode(XListView.Mode.DISABLED);
        mlistView.setXListViewListener(listener);
        // Rows are separated by a 15-pixel divider, which is not drawn next to the header or
        // footer.
        mlistView.setDividerHeight(15);
        mlistView.setHeaderDividersEnabled(false);
        mlistView.setFooterDividersEnabled(false);
	}

	private void setListener() {
		mll_refresh.setOnClickListener(onClick);
	}

	/** 点击 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_content_refresh:// 刷新
				// Retry leaves page as set by the last failure, which is the server's last
				// confirmed page.
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getExpList();
				break;
			default:
				break;
			}
		}
	};

	/** 监听事件 */
	private OnRefreshListener listener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// 刷新
			page = 1;
			isRefresh = true;
			getExpList();
		}

		@Override
		public void onLoadMore() {
			// 加载更多
			if (more != 0) {
				// Only ask for the next page when the server reported more; otherwise the handler
				// shows the no-more toast.
				page++;
				getExpList();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 收藏的心得列表
	 * 
	 */
	private void getExpList() {
		// The session with uid and sid is always sent, together with pagination, status "0" and
		// type "0".
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Person p = Person.getCurPerson((Activity) context);
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());

		param2.put("page", page);
		param.put("status", "0");
		param.put("session", param1);
		param.put("pagination", param2);
		param.put("type", "0");

		HttpFactory.doPost("https://a.shop.example/home/m?target=android&v=275&act=record/collection",param, new HttpResponseCallBack<String>(context) {
			@Override
			public void onResult(ResponseBean result) {
				// Both callbacks close the progress dialog, which covers reloads started by
				// deleteItem and onActivityResult.
				closeDialog();
				miv_animation.setVisibility(View.GONE);
				mlistView.onRefreshComplete();
				if (result.getStatus().isSucceed()) {
					getPaginated(result);
					dealwithData(result);
				} else {
					// 恢复
					page = count;
					// Page goes back to count so the same page can be requested again; the retry
					// layout shows only when nothing is listed.
					isRefresh = false;
					if (mlist.size() == 0) {
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(mContext, errorDesc);
				}
			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				closeDialog();
				// 恢复
				page = count;
				isRefresh = false;
				miv_animation.setVisibility(View.GONE);
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mlistView.onRefreshComplete();
			}
		});

	}

	/**
	 * 获取分页信息
	 * 
	 * @param result
	 */
	private void getPaginated(ResponseBean result) {
		// Overwrites the shared paging state on each success, before dealwithData reads it.
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}

	// 处理数据
	private void dealwithData(ResponseBean result) {
		// With no items left, a refresh also clears and redraws mlist: if a pull-to-refresh
		// returns total 0 with count 1 while five rows are shown, all five are removed before the
		// prompt appears.
		if (total == 0) {
			// 刷新
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
				mAdapter.notifyDataSetChanged();
			}
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		} else {
			List<ExperienceShare> list = JsonUtils.jsonToList(result.getData(),
					ExperienceShare.class);
			// A first-page response after a refresh replaces the old rows instead of appending to
			// them.
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// 添加到加载(是否后续有)和集合长度大于0判断条件(total != 0)
			if (more == 0 && total != 0 && count == 1) {
				// A single page with nothing more allows only pull-to-refresh.
				mlistView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

	/***
	 * 长点击事件
	 */
	private ExperienceAdapter.OnItemLongClickListener itemListener = new ExperienceAdapter.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(View v,final ExperienceShare ex_data) {
			alertDialog = new MyAlertDialog(context);
			alertDialog.setTitle(0);
			alertDialog.setMessage(2);
			// Confirming dismisses the dialog and sends the delete; cancelling only dismisses it.
			alertDialog.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog.cancle_dismiss();
					deleteItem(ex_data);
				}
			});
			alertDialog.setNegativeButton(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog.cancle_dismiss();
				}
			});
			// Returning true marks the long press as handled.
			return true;
		}
	};

	/***
	 * 删除心得（取消收藏）
	 * 
	 * @param ex_data
	 */
	private void deleteItem(final ExperienceShare ex_data) {
		// The progress dialog opened here is closed in both callbacks.
		showDialog();
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Person person = Person.getCurPerson((Activity) context);
		// collect_info carries the item's id as pid and type 0; the session travels beside it.
		param1.put("pid", ex_data.getId());
		param1.put("type", 0);
		
		param2.put("uid", person.getUid());
		param2.put("sid", person.getSid());

		param.put("collect_info", param1);
		param.put("session", param2);

		HttpFactory.doPost("https://a.shop.example/home/m?target=android&v=275&act=do/collect", param,new HttpResponseCallBack<String>(context) {
							@Override
							public void onResult(ResponseBean result) {
								closeDialog();
								if (result.getStatus().isSucceed()) {
									// remove(Object) matches by equals, here against the item the
									// adapter passed to the long-press listener.
									mlist.remove(ex_data);
									mAdapter.notifyDataSetChanged();
									MyToast.showText(mContext,getResources().getString(R.string.delete_success));
									// Deleting the last row reloads page 1 as a refresh, so if the
									// server also has none left, total is 0 and the empty prompt
									// shows.
									if (mlist.size() == 0) {
										page = 1;
										isRefresh = true;
										getExpList();
									}
								} else {
									// 获取异常信息描述
									String errorDesc = result.getStatus().getErrorDesc();
									// 提示错误信息
									MyToast.showText(mContext, errorDesc);
								}
							}

							@Override
							public void onFailure(HttpException e, String arg1) {
								closeDialog();
								// On failure the item stays in the list and only the no-network
								// toast appears.
								MyToast.showText(mContext,getResources().getString(R.string.no_network));
							}
						});
	}
	/** 结果码为13时重新加载收藏列表 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Page 1 is reloaded as a refresh, and super is called whatever the result code.
		if (resultCode == 13) {
			showDialog();
			page = 1;
			isRefresh = true;
			getExpList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
