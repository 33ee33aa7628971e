/*
 * Lists the user's prize records one page at a time. CartLoader.loadPage fetches a page and
 * reports to mHandler, which copies the paging figures total, more and count, then appends the
 * parsed records to mlist, the adapter's backing list. isPost is set before the initial load and
 * each retry and cleared in both callbacks; refresh and load-more start a request only while it is
 * false. The drag state of the list pauses and resumes the adapter's image loading.
 * onActivityResult updates the status of one record when a detail screen returns with its id and
 * list position.
 */
package com.rensafen.belneto.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.widget.ListView.XListView;
import com.belneto.app.adapter.PrizeRecordAdapter;
import com.belneto.app.model.PrizeRecord;
import com.belneto.app.model.ResponseData;
import com.belneto.app.net.CartLoader;
import com.belneto.app.net.ResultCallback;
import com.belneto.app.listener.XListViewListener;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 中奖记录
 *
 */
public class WinRecordAct extends BaseActivity {
	private ImageView                   mbt_back;
	private TextView                    mtv_title, mtv_promt;
	XListView                           mlistView;
	LinearLayout                        mll_refresh;
	private LinearLayout                mll_norecord;
	ImageView                           miv_animation;
	private AnimationDrawable           mAnimationDrawable;
	PrizeRecordAdapter                  mAdapter;
	/**
	 * Backing list shared with mAdapter, so each change is followed by notifyDataSetChanged.
	 */
	ArrayList<PrizeRecord>              mlist         = new ArrayList<PrizeRecord>();
	/**
	 * page is the page last requested; count starts at 1 and is then copied from each successful
	 * response, and failures set page back to it; more is nonzero while further pages exist.
	 */
	int                                 page          = 1;
	private int                         total         = 0;
	int                                 count         = 1;
	int                                 more          = 0;
	/**
	 * isRefresh makes dealwithData replace the rows instead of appending; isPost marks an initial
	 * or retry load still pending.
	 */
	boolean                             isRefresh     = false;
	boolean                             isPost        = false;

	ResultCallback<String> mHandler = new ResultCallback<String>() {

		@Override
		public void onResult(final ResponseData req) {
			miv_animation.setVisibility(View.GONE);
			mlistView.stopLoading();

			// Paging fields are copied first because dealwithData reads total, more and count.
			if (req.status.success) {
				getPaginated(req);

				dealwithData(req);

				MyApplication.getInstance().getCurPerson().setIs_winner(0);
			} else {
				// Undoes the page++ of a failed load-more: with page 2 loaded (count 2), load-more
				// asks for 3, the failure sets page back to 2, and the next load-more asks for 3
				// again.
				page = count;
				isRefresh = false;

				// The retry panel appears only when no rows are listed; otherwise only the toast
				// is shown.
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}

				ToastUtil.show(req.status.message);
			}
			isPost = false;
		}

		@Override
		public void onFailure(HttpException exception, String message) {
			page = count;
			isRefresh = false;

			miv_animation.setVisibility(View.GONE);
			if (mlist.size() == 0) {
				mll_refresh.setVisibility(View.VISIBLE);
			}
			mlistView.stopLoading();
			isPost = false;
		}
	};

	@Override
	public void onResume(){
		super.onResume();
		// The image and its AnimationDrawable are fetched again and restarted on every resume.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_winning_record);

		mbt_back      = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title     = (TextView) findViewById(R.id.tv_base_top_title);
		mlistView     = (XListView) findViewById(R.id.lv_base_listview);
		mtv_promt     = (TextView) findViewById(R.id.tv_sec_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_sec_content_animation);
		mll_refresh   = (LinearLayout) findViewById(R.id.ll_sec_content_refresh);
		mll_norecord  = (LinearLayout) findViewById(R.id.ll_sec_content_no_record);
	}

	@Override
	public void setView() {
		setActivityName(WinRecordAct.class.getSimpleName());
		
		mtv_title.setText(MyApplication.string(R.string.winning_record));
		mtv_promt.setText(MyApplication.string(R.string.winning_record_promt));

		mll_norecord.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);

		mAdapter = new PrizeRecordAdapter(this, mlist);
		mlistView.setAdapter(mAdapter);
		// Pulling stays off until dealwithData handles the first page that has records.
		mlistView.setMode(XListView.PullMode.DISABLED);
		mlistView.setXListViewListener(onRefresh);
		mlistView.setDividerHeight(15);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFooterDividersEnabled(false);

		// Set before the request so refresh and load-more cannot start a second one while it is
		// pending.
		isPost = true;
		CartLoader.loadPage(page, mHandler);
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);

		mlistView.setOnScrollListener(onScroll);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.ll_sec_content_refresh:
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			isPost = true;
			// Retries with the current page, which the failure callbacks have set back to count.
			CartLoader.loadPage(page, mHandler);
			break;
		default:
			break;
		}
	}

	private 
	XListViewListener onRefresh = new XListViewListener () {
		@Override
		public void onRefresh() {

			// Neither branch sets isPost, so this check only blocks while an initial or retry load
			// is pending.
			if (!isPost) {
				page = 1;
				isRefresh = true;
				CartLoader.loadPage(page, mHandler);
			}
		}

		@Override
		public void onLoadMore() {

			if (!isPost) {
				// more of 0 means the server reported no further pages; no request is made, so
				// stopLoading is called here instead of in a callback.
				if (more != 0) {
					page++;
					CartLoader.loadPage(page, mHandler);
				} else
				{
					ToastUtil.show(R.string.no_more);
					mlistView.stopLoading();
				}
			}
		}
	};

	final void getPaginated(ResponseData req) 
	{
		total = req.paginated.total;
		more = req.paginated.more;
		count = req.paginated.count;
	}

	final void dealwithData(ResponseData req) 
	{
		// A total of 0 shows the empty-record panel and keeps pulling disabled.
		if (total == 0)
		{
			miv_animation.setVisibility(View.GONE);
			mll_norecord.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.PullMode.DISABLED);
		}else{
			ArrayList<PrizeRecord> list = new ArrayList<PrizeRecord>();

			// A failed parse ends the loop, keeping the records already parsed, and the exception
			// is swallowed.
			try {
				JSONArray array = new JSONArray(req.data);
				int size = array.length();

				for (int i = 0; i < size; ++i) 
				{
					String item = array.getString(i);
					PrizeRecord k = new PrizeRecord();
					k.parse(item);
					list.add(k);
				}
			} catch (Exception ignore) {
			}

			// Old rows are cleared only when a refresh brings back page 1; for example, after two
			// pages a refresh returns count 1, so mlist is emptied before the new rows are added.
			if (count == 1 && mlist.size() > 0 && isRefresh) 
			{
				mlist.removeAll(mlist);
				isRefresh = false;
			}

			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);

			mlistView.setMode(XListView.PullMode.BOTH);

			mAdapter.notifyDataSetChanged();

			// When the first page is also the last, load-more is turned off and only
			// pull-to-refresh remains.
			if (more == 0 && total != 0 && count == 1) 
			{
				mlistView.setMode(XListView.PullMode.PULL_FROM_START);

			}

		}
	}

	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener () {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image loading pauses while a finger drags the list and resumes on fling or idle.
			switch (scrollState) 
			{
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getImageLoader().resume();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				mAdapter.getImageLoader().resume();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				mAdapter.getImageLoader().pause();
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result codes 101 to 103 carry the record's "id" and "position" extras, plus "status" or
		// "url".
		if (requestCode == 100) 
		{
			// 领取实物奖品
			if (101 == resultCode)
			{
				Bundle b = data.getExtras();
				final int id = b.getInt("id");
				final int index = b.getInt("position");
				final String status = b.getString("status");

				// A position outside the current list is ignored before mlist.get is called.
				if (index < 0 || index >= mlist.size()) return;
				PrizeRecord record = mlist.get(index);
				final String curid = record.id;
				int count = mlist.size();

				LogUtils.d("i:" + id + "  p:" + index + "  l:" + count + "  str:" + curid);
				// The record's id string is compared with the returned int, e.g. 57 matches "57";
				// if they differ, that position now holds another record and nothing changes.
				if (curid.equalsIgnoreCase(id + "")) 
				{
					if (index >= 0 && index < count)
					{
						if (!TextUtils.isEmpty(status)) {
							record.status = status;
						} else {
							// A missing status falls back to "undeliver".
							record.status = "undeliver";
						}
						mlist.set(index, record);
						mAdapter.notifyDataSetChanged();

						LogUtils.d("status:" + mlist.get(index).status);
					}
				}
			} 
			// 显示晒单
			else if (102 == resultCode)
			{
				Bundle b = data.getExtras();
				final int id = b.getInt("id");
				final int index = b.getInt("position");
				final String url = b.getString("url");

				if (index < 0 || index >= mlist.size()) return;
				PrizeRecord record = mlist.get(index);
				final String curid = record.id;
				int count = mlist.size();

				LogUtils.d("i:" + id + "  p:" + index + "  l:" + count + "  str:" + curid);
				// This branch does not compare ids; it marks the record "finish_show_check" and
				// replaces its url only when one is returned.
				if (index >= 0 && index < count) {
					record.status = "finish_show_check";

					if (!TextUtils.isEmpty(url)) 
					{
						record.url = url;
					}

					mlist.set(index, record);
					mAdapter.notifyDataSetChanged();
					LogUtils.d("status:" + mlist.get(index).status);
				}
			} 
			// 晒单通过
			else if (103 == resultCode) 
			{
				Bundle b = data.getExtras();
				final int id = b.getInt("id");
				final int index = b.getInt("position");
				final String status = b.getString("status");

				if (index < 0 || index >= mlist.size()) return;
				PrizeRecord record = mlist.get(index);
				final String curid = record.id;
				int count = mlist.size();

				if (curid.equalsIgnoreCase(id + "")) 
				{
					if (index >= 0 && index < count)
					{
						if (!TextUtils.isEmpty(status)) 
						{
							record.status = status;
						} 
						else
						{
							// A missing status falls back to "finish_show_pass".
							record.status = "finish_show_pass";
						}
						
						mlist.set(index, record);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

}
