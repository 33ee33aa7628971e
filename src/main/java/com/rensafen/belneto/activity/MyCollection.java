/*
 * Lists the user's collected items with pull-to-refresh and paging, and lets a long press remove
 * an item from the collection. init sets up the views and calls getExpList. The refresh listener
 * and onActivityResult reset page and isRefresh before calling it again, while load-more
 * increments page. Each success copies the pagination block into total, more and count and merges
 * the parsed items into mlist behind the adapter. deleteItem posts a removal, drops the bean from
 * mlist and, when the list empties, reloads from page one.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.ParActivity;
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

public class MyCollection extends ParActivity {
	private Button mbt_back;// 后退
	private TextView mtv_title, mtv_promt;// 文本
	private ImageView miv_animation;// 动画
	private AnimationDrawable mAnimationDrawable;// 加载动画
	private LinearLayout mll_refresh;// 重新加载
	private XListView mlistView;// ListView
	private ExperienceAdapter mAdapter;
	private ArrayList<ExperienceShare> mlist = new ArrayList<ExperienceShare>();
	/**
	 * page is what the next request asks for; total, more and count mirror the last successful
	 * pagination block.
	 */
	private int page = 1, total = 0, count = 1, more = 0;// 页码,记录
	/**
	 * Set by a pull-down refresh, by a delete that empties the list, or by result code 13; it
	 * tells dealwithData to replace rows rather than append them.
	 */
	private boolean isRefresh = false;// 是否刷新
	private MyAlertDialog alertDialog;

	@Override
	public void init() {
		initView();
		setView();
		setListener();
		getExpList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 启动动画
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	/** 初始化视图 */
	private void initView() {
		setContentView(R.layout.activity_my_collection);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mlistView = (XListView) findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
	}

	/** 设置视图 */
	private void setView() {
		mtv_title.setText(getResources().getString(R.string.my_collection));
		mtv_promt.setText(getResources().getString(R.string.my_collection_promt));
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		mAdapter = new ExperienceAdapter(this, mlist, itemListener);
		mlistView.setAdapter(mAdapter);
		// Pulling stays off until the first successful response chooses a mode.
		mlistView.setMode(XListView.Mode.DISABLED);
		mlistView.setXListViewListener(listener);
		mlistView.setDividerHeight(15);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFooterDividersEnabled(false);
	}

	/** 设置监听 */
	private void setListener() {
		mbt_back.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
	}

	/** OnClick事件 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_base_top_back:// 后退
				finish();
				break;
			case R.id.ll_content_refresh:// 网络重新加载
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getExpList();
				break;
			default:
				break;
			}
		}
	};

	/** ItemLongClick事件 */
	private ExperienceAdapter.OnItemLongClickListener itemListener = new ExperienceAdapter.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(View v, final ExperienceShare bean) {
			alertDialog = new MyAlertDialog(MyCollection.this);
			alertDialog.setTitle(0);
			alertDialog.setMessage(2);
			alertDialog.setPositiveButton(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buttons dismiss the dialog first; only the positive one then starts the
					// delete request.
					alertDialog.cancle_dismiss();
					deleteItem(bean);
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

	/** 下拉刷新、上拉加载监听 */
	private OnRefreshListener listener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			page = 1;
			isRefresh = true;
			getExpList();
		}

		@Override
		public void onLoadMore() {
			// When the server reported more as zero, the handler finishes the footer and shows the
			// no-more toast instead of sending a request.
			if (more != 0) {
				page++;
				getExpList();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/** 获取网络数据 */
	private void getExpList() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param2.put("page", page);
		// The body carries status and type as the string "0", session with uid and sid, and
		// pagination with the page number.
		param.put("status", "0");
		param.put("session", param1);
		param.put("pagination", param2);
		param.put("type", "0");
		HttpFactory.doPost("http://api.shop.example/home/m?target=android&v=275&act=record/collection", param,
				new HttpResponseCallBack<String>(this) {

			@Override
			public void onResult(ResponseBean result) {
				// closeDlg runs in both callbacks, so a dialog opened by createDlg in
				// onActivityResult is closed once the list answer arrives.
				closeDlg();
				miv_animation.setVisibility(View.GONE);
				mlistView.onRefreshComplete();
				if (result.getStatus().isSucceed()) {
					getPaginated(result);
					dealwithData(result);
				} else {
					// On an error, page falls back to the last reported count, which cancels a
					// load-more increment; e.g. count 1, page 2, error, page is 1 again.
					page = count;
					isRefresh = false;
					if (mlist.size() == 0) {
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String msg = result.getStatus().getErrorDesc();
					MyToast.showText(MyCollection.this, msg);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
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

	/** 获取页码信息 */
	private void getPaginated(ResponseBean result) {
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}

	/** 处理数据 */
	private void dealwithData(ResponseBean result) {
		if (total == 0) {
			// When a refresh finds zero records while rows are still shown, the rows are cleared
			// here so the emptied collection shows the prompt instead of old items.
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
				mAdapter.notifyDataSetChanged();
			}
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		} else {
			// Items are parsed before any clearing; old rows are dropped only for a page-one
			// refresh, so later pages append.
			List<ExperienceShare> list = JsonUtils.jsonToList(result.getData(), ExperienceShare.class);
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// One page with nothing more, e.g. total 3, more 0, count 1, allows pull-down only.
			if (more == 0 && total != 0 && count == 1) {
				mlistView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

	/** 没有更多数据提示 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(MyCollection.this, getResources().getString(R.string.no_more));
				break;
			}
		};
	};

	/** 删除收藏 */
	private void deleteItem(final ExperienceShare bean) {
		// createDlg here is matched by closeDlg in both callbacks of this request.
		createDlg();
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		// The item's id goes into collect_info as pid with type 0, next to the session block.
		param1.put("pid", bean.getId());
		param1.put("type", 0);
		param2.put("uid", p.getUid());
		param2.put("sid", p.getSid());
		param.put("collect_info", param1);
		param.put("session", param2);
		HttpFactory.doPost("http://api.shop.example/home/m?target=android&v=275&act=do/collect", param,
				new HttpResponseCallBack<String>(this) {

			@Override
			public void onResult(ResponseBean result) {
				closeDlg();
				if (result.getStatus().isSucceed()) {
					// The bean object itself is removed from mlist, so the local list changes only
					// after the server reports success.
					mlist.remove(bean);
					mAdapter.notifyDataSetChanged();
					MyToast.showText(MyCollection.this, getResources().getString(R.string.delete_success));
					// Once the last visible item is removed, the list reloads from page one:
					// either the remaining server pages fill it, or total 0 shows the empty
					// prompt.
					if (mlist.size() == 0) {
						page = 1;
						isRefresh = true;
						getExpList();
					}
				} else {
					String msg = result.getStatus().getErrorDesc();
					MyToast.showText(MyCollection.this, msg);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeDlg();
				// On a network failure the item stays in the list and only a toast is shown.
				MyToast.showText(MyCollection.this, getResources().getString(R.string.no_network));
			}
		});
	}

	/** 返回码为13时重新加载列表 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 13 from a started activity triggers a full reload from page one with a
		// dialog shown; every code still reaches the superclass call below.
		if (resultCode == 13) {
			createDlg();
			page = 1;
			isRefresh = true;
			getExpList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.activity_null);
	}
}
