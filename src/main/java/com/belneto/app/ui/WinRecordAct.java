/*
 * Shows the user's prize records in a paged pull-to-refresh list. setView and the retry button
 * request the current page. mHandler stores the paging fields total, more and count, and
 * dealwithData then appends rows to mlist or replaces them and sets the list's pull modes. A
 * pull-down resets to page 1 and sets isRefresh so that the first-page result replaces the rows,
 * and a pull-up requests the next page while more is non-zero. onActivityResult applies status
 * changes reported by another screen to the record at a given position.
 */
package com.belneto.app.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.PrizeRecordAdapter;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.PrizeRecord;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.widget.ListView.XListView;
import com.belneto.app.widget.ListView.XListView.Mode;

import java.util.ArrayList;

import org.json.JSONArray;

public class WinRecordAct extends BaseActivity {

	private TextView mtv_title, mtv_promt;
	private ImageView mbt_back;
	private LinearLayout mll_norecord;
	private TextView mText;
	ImageView miv_animation;
	LinearLayout mll_refresh;
	/**
	 * Loading animation on miv_animation; it is restarted in every onResume and hidden when any
	 * response arrives.
	 */
	private AnimationDrawable mAnimationDrawable;

	XListView mlistView;
	PrizeRecordAdapter mAdapter;
	// takeon for list
	ArrayList<PrizeRecord> mlist = new ArrayList<PrizeRecord>();
	/**
	 * Page number sent with each request, starting at 1.
	 */
	int page = 1;
	/**
	 * isPost is true while a request is in flight and is cleared in both callbacks, so pulls
	 * during a request are ignored. isRefresh marks a pull-down so that the first-page result
	 * clears the existing rows.
	 */
	boolean isRefresh = false, isPost = false;

	@Override
	public void onResume() {
		super.onResume();
		// 初始化请求动画
		miv_animation.setImageResource(R.drawable.anim_commno_refresh);// 设置动画来源
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();// 得到动画
		mAnimationDrawable.start(); // 开始播放动画
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.onCancelled();
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_winning_record);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		// list view
		mlistView = (XListView) findViewById(R.id.lv_base_listview);
		// no record
		mtv_promt = (TextView) findViewById(R.id.tv_sec_content_promt);
		miv_animation = ((ImageView) findViewById(R.id.iv_sec_content_animation));
		mll_refresh = ((LinearLayout) findViewById(R.id.ll_sec_content_refresh));
		mll_norecord = ((LinearLayout) findViewById(R.id.ll_sec_content_no_record));
		mText = (TextView) findViewById(R.id.tv_win_record_promt);
	}

	@Override
	public void setView() {
		setActivityName(WinRecordAct.class.getSimpleName());
		// takeon for top
		mtv_title.setText(MyApplication.string(R.string.winning_record));
		mtv_promt.setText(MyApplication.string(R.string.winning_record_promt));
		mll_norecord.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		// takeon for adapter
		mAdapter = new PrizeRecordAdapter(this, mlist);
		mlistView.setAdapter(mAdapter);
		// Pulling stays disabled until the first successful page sets the mode.
		mlistView.setMode(Mode.DISABLED);
		// takeon for listener
		mlistView.setXListViewListener(onRefresh);
		mlistView.setDividerHeight(5);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFooterDividersEnabled(false);
		// takeon for request
		isPost = true;
		// isPost is set before the first request, so pull gestures during the initial load do
		// nothing.
		ServerApi.getPagedOrders(page, mHandler);
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
		mlistView.setOnScrollListener(onScroll);
	}

	@Override
	public void Click(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bt_base_top_back:
			finish();
			break;
		// The retry view is shown only after a failed request while the list is empty; it requests
		// the current page again.
		case R.id.ll_sec_content_refresh:
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			// go request
			isPost = true;
			ServerApi.getPagedOrders(page, mHandler);
			break;
		default:
			break;
		}
	}

	// 请求数据返回
	ApiCallback<String> mHandler = new ApiCallback<String>(this) {

		@Override
		public void onResult(HttpResponse response) {
			// For every response the loading animation is hidden and any pull header or footer is
			// closed before the result is handled.
			miv_animation.setVisibility(View.GONE);
			// list close
			mlistView.onRefreshComplete();
			if (response.status.succeed) {
				// deal with paginated
				getPaginated(response);
				// deal with data
				dealwithData(response);
				// 清空-中奖状态-标志
				MyApplication.getInstance().getCurPerson().setIs_winner(0);
			} else {
				// On an error status or a failure, page takes the value of count stored from the
				// last successful response, and the refresh flag is dropped.
				page = count;
				isRefresh = false;
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}
				MainThreadToast.showToastText(response.status.errorDesc);
			}
			isPost = false;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			page = count;
			isRefresh = false;
			miv_animation.setVisibility(View.GONE);
			if (mlist.size() == 0) {
				mll_refresh.setVisibility(View.VISIBLE);
			}
			mlistView.onRefreshComplete();
			isPost = false;
		}
	};

	/**
	 * Copies the response paging info. The code treats total as the record count, with 0 meaning
	 * none; more as non-zero when further pages exist; and count as the returned page, with 1
	 * being the first page.
	 */
	final void getPaginated(HttpResponse response) {
		total = response.paginated.total;
		more = response.paginated.more;
		count = response.paginated.count;
	}

	final void dealwithData(HttpResponse response) {
		// With no records, the empty view shows the server's no_record text if there is any,
		// otherwise the prompt set in setView, and the tips line is hidden.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mll_norecord.setVisibility(View.VISIBLE);
			mlistView.setMode(Mode.DISABLED);
			String no_record = response.no_record;
			if (!TextUtils.isEmpty(no_record)) {
				mtv_promt.setText(no_record);
			}
			mText.setVisibility(View.GONE);
		} else {
			String tips = response.tips;
			if (!TextUtils.isEmpty(tips)) {
				mText.setVisibility(View.VISIBLE);
				mText.setText(tips);
			} else {
				mText.setVisibility(View.GONE);
			}

			String data = response.data;
			// takeon for json
			ArrayList<PrizeRecord> temp = new ArrayList<PrizeRecord>();
			// Each array element is parsed into its own PrizeRecord. A parse error ends the loop
			// but keeps the records already parsed, and data that is not an array gives no new
			// rows.
			try {
				JSONArray array = new JSONArray(data);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					String temp_2 = array.getString(i);
					PrizeRecord pr = new PrizeRecord();
					pr.fromJson(temp_2);
					temp.add(pr);
				}
			} catch (Exception e) {
			}
			// takeon if refresh
			if (count == 1 && mlist.size() > 0) {
				if (isRefresh) {
					mlist.removeAll(mlist);
					isRefresh = false;
				}
			}
			mlist.addAll(temp);

			mtv_promt.setVisibility(View.GONE);
			// Both pulls are enabled by default. When a single page (count 1) has no more results,
			// only pull-down is allowed. On later pages with more == 0 both stay enabled, and
			// onLoadMore then shows the no-more message.
			mlistView.setMode(Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			if (more == 0 && total != 0) {
				if (count == 1) {
					mlistView.setMode(Mode.PULL_FROM_START);
				}
			}
		}
	}

	// 下拉
	private OnRefreshListener onRefresh = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Ignored while a request is in flight; otherwise the list restarts at page 1.
			if (!isPost) {
				page = 1;
				isPost = true;
				isRefresh = true;
				ServerApi.getPagedOrders(page, mHandler);
			}
		}

		@Override
		public void onLoadMore() {
			if (!isPost) {
				// When more is 0, a no-more message is shown and the footer is closed without a
				// request.
				if (more != 0) {
					page++;
					isPost = true;
					ServerApi.getPagedOrders(page, mHandler);
				} else {
					MainThreadToast.showToastRes(R.string.no_more);
					mlistView.onRefreshComplete();
				}
			}
		}
	};

	// 异步滑动
	private OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Image loading is toggled by scroll state: resumed while flinging or idle, paused on
			// touch scroll.
			case OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getBitmapUtils().resumeTasks();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				mAdapter.getBitmapUtils().resumeTasks();
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	
	
    @Override
    protected void onActivityResult(int request, int result,
            Intent data) {
        LogUtils.d("request:" + request + "  resultCode:" + result);
        // Request code 100 returns result code 101, 102 or 103 with id and position, plus status
        // or url depending on the code, for the record at that position. Positions outside mlist
        // are ignored.
        if(request==100){
            if(101==result){
                Bundle bundle = data.getExtras();
                int id = bundle.getInt("id");
                int position = bundle.getInt("position");
                String str = bundle.getString("status");
                // 得到对应的PrizeRecord对象
                if(position<0 || position>=mlist.size())
                    return;
                PrizeRecord pr = (PrizeRecord)mlist.get(position);
                String ygid = pr.ygid;
                int l = mlist.size();
                LogUtils.d("i:" + id + "  p:" + position + "  l:" + l + "  str:" + ygid);
                // 如果状态确认无误
                if(ygid.equalsIgnoreCase((new StringBuilder()).append(id).toString())){
                    // An empty returned status falls back to "undeliver".
                    if(position>=0 && position<l){
                        // 对当前状态进行更新
                        if(!TextUtils.isEmpty(str))
                            pr.status=str;
                        else
                            pr.status="undeliver";
                        // 把更新后的PrizeRecord重新放入到集合对应位置
                        mlist.set(position, pr);
                        // 更新UI
                        mAdapter.notifyDataSetChanged();
                        LogUtils.d("status:" + mlist.get(position).status);
                    }
                }
                
            }else if(102==result){
                // 得到传递过来的数据
                Bundle bundle = data.getExtras();
                int id = bundle.getInt("id");
                int position = bundle.getInt("position");
                String url = bundle.getString("url");
                // 得到对应的PrizeRecord对象
                if(position<0 || position>=mlist.size())
                    return;
                PrizeRecord pr = (PrizeRecord)mlist.get(position);
                String ygid = pr.ygid;
                int l = mlist.size();
                LogUtils.d((new StringBuilder("i:")).append((new StringBuilder()).append(id).toString()).append("  p:").append(position).append("  l:")
                        .append(l).append("  str:").append(ygid).toString());
                    // Unlike 101 and 103, this branch does not compare ygid with id. The status
                    // always becomes "finish_show_check", and sun_url is replaced only when a url
                    // was returned.
                    if(position>=0 && position<l){
                        // 对当前状态进行更新
                        pr.status="finish_show_check";// 已晒单待审核
                        // 对当前url进行更新
                        if(!TextUtils.isEmpty(url)){
                            pr.sun_url=url;
                        }
                        // 把更新后的PrizeRecord重新放入到集合对应位置
                        mlist.set(position, pr);
                        // 更新UI
                        mAdapter.notifyDataSetChanged();
                        LogUtils.d("status:" + mlist.get(position).status);
                    }
                
            }else if(103 == result){
                // 得到传递过来的数据
                Bundle bundle = data.getExtras();
                int id = bundle.getInt("id");
                int position = bundle.getInt("position");
                String str = bundle.getString("status");
                // 得到对应的PrizeRecord对象
                if(position<0 || position>=mlist.size())
                    return;
                PrizeRecord pr = (PrizeRecord)mlist.get(position);
                String ygid = pr.ygid;
                int l = mlist.size();
                // 如果状态确认无误
                if(ygid.equalsIgnoreCase((new StringBuilder()).append(id).toString())){
                    // An empty returned status falls back to "finish_show_pass".
                    if(position>=0 && position<l){
                        // 对当前状态进行更新
                        if(!TextUtils.isEmpty(str))
                            pr.status=str;
                        else
                            pr.status="finish_show_pass";
                        // 把更新后的PrizeRecord重新放入到集合对应位置
                        mlist.set(position, pr);
                        // 更新UI
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
