/*
 * Shows the current user's shared-order list in a pull-to-refresh XListView and pages through a
 * POST endpoint. onCreate wires the views and sends the first request. The refresh and load-more
 * callbacks change the shared page and isRefresh fields, then call getBaskList again. The response
 * callback copies the pagination numbers into total, more and count; dealwithData then merges the
 * items into mlist, which the adapter shows, and chooses which pull directions stay enabled. A
 * loading animation and a tap-to-reload layout cover the start and failure states.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.BaskShareAdapter;
import com.belneto.app.entity.BaskShareBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒单分享页面
 */

public class MyBaskActivity extends Activity {
	private Button mbt_back, mbt_right;
	private TextView mtv_title, mtv_promt;
	private ArrayList<BaskShareBean> mlist = new ArrayList<BaskShareBean>();
	private BaskShareAdapter mAdapter;
	private XListView mGridView;
	/**
	 * page is the page sent on the next request; total, more and count are copied from the last
	 * successful response by getPaginated, and they drive the list mode and the rollback of page
	 * on failure.
	 */
	private int page = 1, total = 0, count = 1, more = 0;
	/**
	 * Set only by a pull-down refresh; it tells dealwithData to drop old rows before adding page
	 * one, and it is cleared once used or when a request fails.
	 */
	private boolean isRefresh = false;
	private LinearLayout mll_refresh, mll_norecord;
	private ImageView miv_animation;
	private AnimationDrawable mAnimationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setView();
		setListener();
		// setView starts the list mode as DISABLED, so no pull gesture works until the first
		// successful page arrives.
		getBaskList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The drawable is reset and restarted on every resume, so the loading animation runs again
		// when the screen returns to the foreground.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	private void initView() {
		setContentView(R.layout.activity_my_bask);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mbt_right = (Button) findViewById(R.id.bt_base_top_right);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mGridView = (XListView) findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) findViewById(R.id.tv_sec_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_sec_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_sec_content_refresh);
		mll_norecord = (LinearLayout) findViewById(R.id.ll_sec_content_no_record);
	}

	@SuppressLint("NewApi")
	private void setView() {
		mbt_right.setVisibility(View.VISIBLE);
		mbt_right.setText(getResources().getString(R.string.my_bask));
		mbt_right.setTextColor(Color.parseColor("#FF6599"));
		mbt_right.setBackgroundResource(R.drawable.selector_color_fragmetbg_round);
		mtv_title.setText(getResources().getString(R.string.my_bask2));
		mtv_promt.setText(getResources().getString(R.string.my_bask_promt));
		mll_norecord.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		mAdapter = new BaskShareAdapter(this, mlist);
		mGridView.setAdapter(mAdapter);
		mGridView.setMode(XListView.Mode.DISABLED);
		mGridView.setDividerHeight(0);
		mGridView.setXListViewListener(onRefresh);
	}

	private void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_right.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_base_top_back:// 后退
				finish();
				break;

			case R.id.bt_base_top_right:// 去晒单
				Intent intent = new Intent(MyBaskActivity.this, BaskInSingleActivity.class);
				startActivity(intent);
				break;
			// Shown only when a request fails while the list is empty; tapping it hides itself,
			// shows the animation and retries the current page.
			case R.id.ll_sec_content_refresh:// 网络重新加载
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getBaskList();
				break;
			default:
				break;
			}
		}
	};

	private OnRefreshListener onRefresh = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			page = 1;
			isRefresh = true;
			getBaskList();
		}

		@Override
		public void onLoadMore() {
			// more comes from the server; when it is zero no request is made, and the handler ends
			// the footer spinner and shows the no-more toast.
			if (more != 0) {
				page++;
				getBaskList();
			} else {
				// Posting through the handler runs the completion from the main thread's message
				// queue after this callback returns, rather than inside it.
				handler.sendEmptyMessage(0);
			}
		}
	};

	/** 请求网络 */
	private void getBaskList() {
		Map<String, Object> param;
		param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		// The body is nested: pagination holds the page number and session holds the user's uid
		// and sid.
		param1.put("page", page);// 页码
		param2.put("uid", p.getUid());// uid
		param2.put("sid", p.getSid());// sid
		param.put("pagination", param1);
		param.put("session", param2);
		HttpFactory.doPost("http://api.shop.example/home/m?target=android&v=275&act=record_yungou_show", param,
				new HttpResponseCallBack<String>(this) {

			@Override
			public void onResult(ResponseBean result) {
				// The animation is hidden and the pull state completed before the status is
				// checked, so both happen on success and error alike.
				miv_animation.setVisibility(View.GONE);
				mGridView.onRefreshComplete();
				if (result.getStatus().isSucceed()) {
					getPaginated(result);
					dealwithData(result);
				} else {
					// Rolls page back to the last count the server reported, which undoes a
					// load-more increment; e.g. count 2, page bumped to 3, error, page returns to
					// 2.
					page = count;
					isRefresh = false;
					if (mlist.size() == 0) {
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String msg = result.getStatus().getErrorDesc();
					MyToast.showText(MyBaskActivity.this, msg);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				page = count;
				isRefresh = false;
				miv_animation.setVisibility(View.GONE);
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mGridView.onRefreshComplete();
			}
		});
	}

	/** 获取页码信息 */
	private void getPaginated(ResponseBean result) {
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}

	private void dealwithData(ResponseBean result) {
		// total 0 means there are no records, so the empty layout is shown and pulling stays
		// disabled.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mll_norecord.setVisibility(View.VISIBLE);
			mGridView.onRefreshComplete();
			mGridView.setMode(XListView.Mode.DISABLED);
		} else {
			// Old rows are cleared only for a pull-down refresh that got back page one while rows
			// exist; load-more pages append instead.
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			List<BaskShareBean> list = JsonUtils.jsonToList(result.getData(), BaskShareBean.class);
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mGridView.onRefreshComplete();
			mGridView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// A single page with nothing more, e.g. total 5, more 0, count 1, narrows the mode
			// from BOTH to pull-down only, so the footer never offers more.
			if (more == 0 && total != 0 && count == 1) {
				mGridView.setMode(XListView.Mode.PULL_FROM_START);
				mGridView.onRefreshComplete();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mGridView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(MyBaskActivity.this, getResources().getString(R.string.no_more));
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.activity_null);
	}
}
