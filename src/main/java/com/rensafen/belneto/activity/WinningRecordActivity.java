/*
 * Shows the current user's winning records as a paged, pull-to-refresh list. getSecList posts the
 * page number with the session. On success, getPaginated stores total, more and count from the
 * reply, and dealwithData appends the new rows or replaces them after a refresh. It also picks the
 * list's pull mode. A failure rolls page back to count and shows a tap-to-retry layout when
 * nothing has loaded. A returned upload success with request code 100 reloads from page 1.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.ParActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.WinningRecordAdapter;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.WinRecordBean;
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

/**
 * @功能描述: 我的中奖记录界面
 */
public class WinningRecordActivity extends ParActivity {
	public static final int BASK_UPLOAD_SUCCESS = 1002;
	private ImageView mbt_back;
	private TextView mtv_title, mtv_promt;
	private ImageView miv_animation;
	private LinearLayout mll_refresh, mll_norecord;
	private XListView mlistView;
	private ArrayList<WinRecordBean> mlist = new ArrayList<WinRecordBean>();
	private WinningRecordAdapter mAdapter;
	/**
	 * The page number sent with the next request; starts at 1, is reset to 1 on refresh and is
	 * incremented by load-more.
	 */
	private int page = 1;
	private int total = 0; // 总数
	/**
	 * The paging values last reported by the server; count is also copied back into page when a
	 * request fails.
	 */
	private int count = 1;
	private int more = 0;
	/**
	 * Set before a page-1 reload, so dealwithData clears old rows before adding the new ones.
	 */
	private boolean isRefresh = false; // 是否刷新数据
	private AnimationDrawable mAnimationDrawable;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 is sent by onLoadMore when the server reported no more pages. It ends the
			// pull animation and shows the "no more" toast.
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(WinningRecordActivity.this,
						getResources().getString(R.string.no_more));
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void init() {
		// The views must be found and the adapter attached before getSecList, because its
		// callbacks touch them.
		initView();
		setView();
		setListener();
		getSecList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loading animation is reset and restarted on every resume.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	private void initView() {
		setContentView(R.layout.activity_winning_record);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mlistView = (XListView) findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) findViewById(R.id.tv_sec_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_sec_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_sec_content_refresh);
		mll_norecord = (LinearLayout) findViewById(R.id.ll_sec_content_no_record);
	}

	private void setView() {
		mtv_title.setText(getResources().getString(R.string.winning_record));

		mtv_promt.setText(getResources().getString(
				R.string.winning_record_promt));

		mll_norecord.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);

		mAdapter = new WinningRecordAdapter(this, mlist);
		mlistView.setAdapter(mAdapter);
		// Pulling stays off until dealwithData has data to decide the mode.
		mlistView.setMode(Mode.DISABLED);
		mlistView.setXListViewListener(listener);
		mlistView.setDividerHeight(15);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFooterDividersEnabled(false);
	}

	private void setListener() {
		mbt_back.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_base_top_back:
				WinningRecordActivity.this.finish();
				break;
			case R.id.ll_sec_content_refresh:

				// Retry hides the retry layout, shows the loading animation again and re-requests
				// the current page.
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getSecList();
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
			getSecList();
		}

		@Override
		public void onLoadMore() {
			// A zero more flag means the last page is loaded, so no request is made and only the
			// "no more" message is posted.
			if (more != 0) {
				page++;
				getSecList();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 获取中奖记录列表
	 */
	private void getSecList() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();

		final Person p = Person.getCurPerson(this);
		param1.put("page", page);
		param2.put("uid", p.getUid());
		param2.put("sid", p.getSid());
		param.put("pagination", param1);
		param.put("session", param2);

		String url = "http://api.shop.example/home/m?target=android&v=275&act=record_yungou_win";
		HttpFactory.doPost(url, param, new HttpResponseCallBack<String>(this) {
			@Override
			public void onResult(ResponseBean result) {
				miv_animation.setVisibility(View.GONE);
				mlistView.onRefreshComplete();

				closeDlg();
				// Success clears the current person's winner flag through setIs_winner(0).
				if (result.getStatus().isSucceed()) {
					getPaginated(result);
					dealwithData(result);
					p.setIs_winner(0);
				} else {
					// Rolling page back to count undoes a load-more increment, so the same page is
					// requested next time.
					page = count;
					isRefresh = false;
					if (mlist.size() == 0) {
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(WinningRecordActivity.this, errorDesc);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				closeDlg();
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
	 * @功能描述:获取Paginated信息
	 */
	private void getPaginated(ResponseBean result) {
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();

	}

	/**
	 * 处理数据信息
	 */
	private void dealwithData(ResponseBean result) {
		// A total of 0 replaces the list with the no-record layout and disables pulling.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mll_norecord.setVisibility(View.VISIBLE);
			mlistView.setMode(Mode.DISABLED);
		} else {
			List<WinRecordBean> list = JsonUtils.jsonToList(result.getData(),
					WinRecordBean.class);
			// Old rows are removed only for a refresh that returned count 1 while rows were shown.
			// For example, with 10 rows shown and count 1, the list is emptied before the new page
			// is added, so rows do not appear twice.
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mlistView.setMode(Mode.BOTH);

			mAdapter.notifyDataSetChanged();
			// When the server reports no more pages, records exist and count is 1, only pull-down
			// refresh stays enabled.
			if (more == 0 && total != 0 && count == 1) {
				mlistView.setMode(Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(1);
		setContentView(R.layout.activity_null);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with BASK_UPLOAD_SUCCESS reloads. createDlg shows the dialog that
		// closeDlg dismisses in the request callbacks.
		if (requestCode == 100) {
			if (resultCode == BASK_UPLOAD_SUCCESS) {
				createDlg();
				page = 1;
				isRefresh = true;
				getSecList();
			}
		}
	}
}
