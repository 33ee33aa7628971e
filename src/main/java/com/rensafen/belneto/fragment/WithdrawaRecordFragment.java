/*
 * Lists the logged-in user's withdrawal records in a pull-to-refresh list, loaded page by page
 * from the server. jsonData posts the session and the current page. Its callback stores total,
 * count and more, replaces the list on page 1 or appends to it, and then sends a message code to
 * the Handler. The Handler turns each code into a UI change: 0 retry panel, 1 redraw, 2 empty
 * prompt, 3 show data, 4 error toast. Pulling down resets to page 1; pulling up goes forward only
 * while more is above zero. The adapter keeps its own copy of the list, so changes appear only
 * after codes 2 and 3.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.AutoListView;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.custom.view.refresh.lib.PullToRefreshBase;
import com.rensafen.belneto.custom.view.refresh.lib.PullToRefreshListView;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.WithRecord;
import com.rensafen.belneto.my.WithdrawalFailure_Activity;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录
 */

public class WithdrawaRecordFragment extends Fragment implements
		AutoListView.OnLoadListener {
	// 数据初始化
	private int state = 1;// 数据来源：1初始加载 2刷新
	/**
	 * The page is 1-based. onLoad raises it, and refresh and the retry panel set it back to 1.
	 */
	private int page = 1;// 分页
	private int total = 0;// 数据总数
	/**
	 * Copied from the paginated reply; onLoad asks for another page only while it is above 0.
	 */
	private int more = 0;// 剩余数
	/**
	 * Copied from the paginated reply and written into page after a failed request; it is 1 before
	 * any reply.
	 */
	private int count = 1;// 总页数
	/**
	 * Holds the text that message code 4 shows as a toast.
	 */
	private String errorDesc = "";// 错误信息

	// 设定相关
	private List<WithRecord> list;// 数据源
	/**
	 * Built from the empty list, then kept in step through setDataSource.
	 */
	private MyAdapter mAdapter;// 数据适配器
	private PullToRefreshListView mPullRefreshListView;
	private TextView promt;
	private LinearLayout refresh;
	private ImageView iv_animation;
	private AnimationDrawable animationDrawable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_withdrawa_record, null);
		initView(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each onStart sets the frame image and starts it; the first Handler message hides it
		// again.
		iv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) iv_animation.getDrawable();
		animationDrawable.start();
	}

	private void initView(View view) {
		promt = (TextView) view.findViewById(R.id.tv_common_promt_promt);
		refresh = (LinearLayout) view.findViewById(R.id.ll_common_promt_refresh);
		iv_animation=(ImageView) view.findViewById(R.id.iv_common_promt_animation);//动画图片

		// The list starts empty, so the adapter's copy is empty too until a reply arrives.
		list = new ArrayList<WithRecord>();
		mAdapter = new MyAdapter(list);
		refresh.setOnClickListener(click);
		promt.setText(R.string.tv_withdrawal_record_promt);
		iv_animation.setVisibility(View.VISIBLE);

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_my_with);
		// 加载数据监听
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下来刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						onRefresh();
					}

					// 上拉加载跟多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						onLoad();
					}
				});

		// The adapter goes on the inner ListView that the pull-to-refresh wrapper holds.
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
		// 获取网络数据
		jsonData();

	}

	// 加载更多
	@Override
	public void onLoad() {
		// For example, if a reply reports more=2, a pull-up requests the next page; with more=0 it
		// shows the "no more" toast through code 4.
		if (more > 0) {
			page++;
			jsonData();
		} else {
			errorDesc = "没有更多了";
			handler.sendEmptyMessage(4);
		}
	}

	/** 刷新 */
	public void onRefresh() {
		page = 1;
		// From the first refresh onward, network failures send code 1 instead of code 0.
		state = 2;
		jsonData();
	}

	private void jsonData() {
		// 参数传递
		Map<String, Object> jsonConfig = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		Map<String, Object> pagination = new HashMap<String, Object>();
		Person p = Person.getCurPerson(getActivity());
		session.put("uid", p.getUid());// uid
		session.put("sid", p.getSid());// sid
		pagination.put("page", page);// 翻页
		jsonConfig.put("session", session);
		jsonConfig.put("pagination", pagination);
		// 获取数据
		HttpFactory.doPost("http://www.shop.example/home/m?act=record/money", jsonConfig,
				new HttpResponseCallBack<String>(getActivity()) {
					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							total = result.getPaginated().getTotal();// 获取数据总数
							count = result.getPaginated().getCount();// 获取总页数
							more = result.getPaginated().getMore();// 剩余页数
							// On page 1 the old rows are cleared first, so refresh and retry
							// replace the list instead of adding to it.
							if (page == 1) {// 第一页
								if (list.size() != 0) {// 已有数据
									list.removeAll(list);// 清空数据
								}
							}
							// A total of 0 sends code 2, which shows the empty prompt with the
							// list still cleared.
							if (total == 0) {// 无数据
								handler.sendEmptyMessage(2);
							} else {
								// Parsed rows are appended; code 3 then copies the whole list into
								// the adapter.
								List<WithRecord> tmp = JsonUtils.jsonToList(
										result.getData(), WithRecord.class);
								list.addAll(tmp);// 合并数据
								handler.sendEmptyMessage(3);
							}
						} else {
							errorDesc = result.getStatus().getErrorDesc();
							handler.sendEmptyMessage(4);
						}
					}

					/**
					 * 显示异常
					 */
					@Override
					public void onFailure(HttpException e, String msg) {
						// On an initial load the failure code 0 can show the retry panel; on a
						// refresh, code 1 only redraws.
						if (state == 1) {
							handler.sendEmptyMessage(0);
						} else if (state == 2) {
							handler.sendEmptyMessage(1);
						}
						// The page is set to the total page count from the last successful reply.
						page = count;
					}
				});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every code first ends the pull indicator and hides the loading animation.
			mPullRefreshListView.onRefreshComplete();
			iv_animation.setVisibility(View.GONE);
			switch (msg.what) {
			case 0: // 对网络连接判断
				// The retry panel appears only when no rows are shown yet.
				if (mAdapter.getCount() == 0) {
					refresh.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			case 2: // 无数据
				// setDataSource replaces the adapter's copy; without it, notifyDataSetChanged
				// would redraw old rows.
				mAdapter.setDataSource(list);
				mAdapter.notifyDataSetChanged();
				promt.setVisibility(View.VISIBLE);
				break;
			case 3:// 通知刷新UI
				mAdapter.setDataSource(list);
				mAdapter.notifyDataSetChanged();
				promt.setVisibility(View.GONE);
				break;
			case 4:// 显示错误
				MyToast.showText(getActivity(), errorDesc);
				break;
			}
		}
	};

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Shows the animation again, hides the panel and reloads page 1.
			case R.id.ll_common_promt_refresh:
				iv_animation.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				page = 1;
				jsonData();
				break;
			}
		}
	};

	/*****************************************************************************************/
	private class MyAdapter extends BaseAdapter {

		/**
		 * A separate list from the fragment's, so it changes only through the constructor and
		 * setDataSource.
		 */
		private List<WithRecord> mlist = new ArrayList<WithRecord>();
		private LayoutInflater inflater;

		public MyAdapter(List<WithRecord> list) {
			mlist.addAll(list);
			inflater = LayoutInflater.from(getActivity());
		}

		public void setDataSource(List<WithRecord> list) {
			// Cleared before the copy, so the adapter matches the fragment list exactly.
			mlist.removeAll(mlist);
			mlist.addAll(list);
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public WithRecord getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// A new row is inflated only when none can be reused; its views are cached in a Holder
			// tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.red_envelope_item, null);
				holder.date = (TextView) convertView
						.findViewById(R.id.tv_ritem_date);
				holder.message = (TextView) convertView
						.findViewById(R.id.tv_ritem_message);
				holder.money = (TextView) convertView
						.findViewById(R.id.tv_ritem_money);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			WithRecord red = mlist.get(position);
			if (holder != null && red != null) {
				// 时间
				long time = Long.parseLong(red.getPosttime());
				Date date = new Date(time * 1000);
				SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
				String mdate = format.format(date);
				holder.date.setText(mdate);
				holder.message.setText(red.getMoney());
				String status = red.getStatus();
				// "0" shows gray 处理中, "1" green 成功 and "-1" red 失败. Any other value keeps the text
				// and color of a reused row.
				if (status.equalsIgnoreCase("0")) {
					holder.money.setText("处理中");
					holder.money.setTextColor(0xFFA3A3A3);
				} else if (status.equalsIgnoreCase("1")) {
					holder.money.setText("成功");
					holder.money.setTextColor(0xFF38B615);
				} else if (status.equalsIgnoreCase("-1")) {
					holder.money.setText("失败");
					holder.money.setTextColor(0xFFff0000);
				}
				// The remark is stored as the tag, so a click reads the remark of the row this
				// view now shows.
				holder.money.setTag(red.getRemark());
				holder.money.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The failure screen opens only when the tag holds a non-empty remark,
						// passed as the "remark" extra.
						if (null != v.getTag()) {
							String remark = v.getTag().toString();
							if (!TextUtils.isEmpty(remark)) {
								Intent intent = new Intent(getActivity(),
										WithdrawalFailure_Activity.class);
								Bundle bundle = new Bundle();
								bundle.putString(
										"remark",
										remark);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				});

			}
			return convertView;
		}
	}

	/*****************************************************************************************/
	static class Holder {
		TextView date;
		TextView message;
		TextView money;
	}

}
