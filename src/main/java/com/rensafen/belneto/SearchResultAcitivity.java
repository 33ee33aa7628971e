/*
 * Shows search results in a staggered grid by paging through a remote endpoint. The intent's
 * "search" bundle supplies a keyword or a category id plus a title, and jsondata sends them with
 * the current page and, for a logged-in user, session ids. On page 1 the response callback
 * replaces the list, and on later pages it appends items. It also switches the list's pull modes,
 * the loading animation, the empty prompt and the retry button to match. page, more and count
 * carry paging state between requests, and the handler reports when no further pages exist.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.adapter.CommonGoodsAdapter;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.widget.staggerGridView.XStaggerView;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.ShopItem;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAcitivity extends Activity {

	private TextView tv_title;// 标题文字
	private Button btn_back;// 头部返回按钮
	private XStaggerView mListView;// 下拉刷新控件
	private LinearLayout btn_refresh;// 旋转箭头按钮
	private TextView tv_null;// 数据为空时显示
	private Button btn_zhiding;// 置顶按钮

	/**
	 * Last count from the paginated response; copied into page after a failed request and set back
	 * to 1 by the retry button.
	 */
	private int count = 1;
	private int total = 0;
	/**
	 * Set from each successful response; onLoadMore requests the next page only while it is 1.
	 */
	private int more = 0;// 是否还有更多，1是，0否
	private int page = 1;// 设置初始页面
	private static final int NO_MORE = 0;// 表示没有更多了

	private String keywords;// 搜索相关关键字
	private String cid = null;
	private String title = null;

	/**
	 * 分类动画ImageView
	 */
	private ImageView iv_animation;
	/**
	 * 动画资源AnimationDrawable
	 */
	private AnimationDrawable animationDrawable;

	/**
	 * Backing list shared with the adapter; changed in place so notifyDataSetChanged shows the
	 * result.
	 */
	private List<ShopItem> list = new ArrayList<ShopItem>();
	private CommonGoodsAdapter pinAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initview();

	}

	@SuppressLint("NewApi")
	private void initview() {
		btn_back = (Button) findViewById(R.id.bt_top_back);
		tv_title = (TextView) findViewById(R.id.tv_top_title);
		mListView = (XStaggerView) findViewById(R.id.activity_searchresult_list);
		btn_refresh = (LinearLayout) findViewById(R.id.search_result_xuanzhuan_linear);
		tv_null = (TextView) findViewById(R.id.search_result_promt);
		btn_zhiding = (Button) findViewById(R.id.search_result_zhiding_btn);

		Intent intent = getIntent();
		// Each value stays null when absent; keyword searches carry key and title, category
		// searches carry kind and title.
		if (intent.getBundleExtra("search") != null) {

			keywords = (null != intent.getBundleExtra("search").getString("key")) ? intent.getBundleExtra("search")
					.getString("key") : null;
			cid = (null != intent.getBundleExtra("search").getString("kind")) ? intent.getBundleExtra("search")
					.getString("kind") : null;
			title = (null != intent.getBundleExtra("search").getString("title")) ? intent.getBundleExtra("search")
					.getString("title") : null;
		}
		DisplayMetrics display = getResources().getDisplayMetrics();
		// Screen width in pixels is handed to the adapter.
		int width = display.widthPixels;
		iv_animation = (ImageView) findViewById(R.id.iv_search_result_animation);
		iv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) iv_animation.getDrawable();
		tv_title.setText(title);
		btn_refresh.setOnClickListener(click);
		btn_zhiding.setOnClickListener(click);
		btn_back.setOnClickListener(click);
		pinAdapter = new CommonGoodsAdapter(this, list, width);
		// Pulling starts disabled, and jsondata's callback enables it once a page has loaded.
		mListView.setMode(XStaggerView.Mode.DISABLED);
		mListView.setAdapter(pinAdapter);
		mListView.setXListViewListener(new XStaggerView.IXListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				// Pull-down restarts at page 1, which makes a successful callback clear the list
				// before adding items.
				page = 1;
				jsondata();
			}

			// 滑动上拉加载更多
			@Override
			public void onLoadMore() {
				// Past the last page no request is made; a NO_MORE message ends the pull and shows
				// a toast instead.
				if (more == 1) {
					page++;
					jsondata();
				} else {
					handler.sendEmptyMessage(NO_MORE);
				}
			}
		});
		// 设置滑动监听器
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Image loading pauses while the user drags or flings and resumes when scrolling
				// stops.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 设置正在滚动时不加载图片
					pinAdapter.getBitmapUtils().pauseTasks();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 停止滚动时恢复加载图片
					pinAdapter.getBitmapUtils().resumeTasks();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 设置正在滚动时不加载图片
					pinAdapter.getBitmapUtils().pauseTasks();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The back-to-top button shows once the first visible item is past index 10 and
				// hides again above that.
				if (firstVisibleItem > 10) {
					btn_zhiding.setVisibility(View.VISIBLE);
				} else {
					btn_zhiding.setVisibility(View.GONE);
				}
			}
		});
		// The list is empty on first creation, so the animation shows while the first page loads.
		setAnimVisable();
		jsondata();
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:
				finish();
				onDestroy();
				break;
			case R.id.search_result_xuanzhuan_linear:
				// Retry resets count to 1 and requests the current page again, with the animation
				// in place of the retry button.
				count = 1;
				btn_refresh.setVisibility(View.GONE);
				iv_animation.setVisibility(View.VISIBLE);
				jsondata();
				break;
			case R.id.search_result_zhiding_btn:
				mListView.resetToTop();
				pinAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// A frame animation started in onCreate would not run before the window is attached, so it
		// starts here; this runs on both gaining and losing focus.
		animationDrawable.start();
		super.onWindowFocusChanged(hasFocus);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			// Every message hides the loading animation before the switch.
			iv_animation.setVisibility(View.GONE);
			switch (msg.what) {
			// 提示没有更多
			case NO_MORE:
				mListView.onRefreshComplete();
				tv_null.setVisibility(View.GONE);
				pinAdapter.notifyDataSetChanged();
				MyToast.showText(SearchResultAcitivity.this, "没有更多了");
				break;
			default:
				break;
			}
		}
	};

	// 解析json数据
	@SuppressWarnings("unchecked")
	private void jsondata() {
		// Builds the nested request: "search" holds cid and keyword when set, "pagination" holds
		// page, and "session" holds uid and sid only for a logged-in user. A logged-in category
		// search on page 2 sends session{uid, sid}, search{cid} and pagination{page: 2}.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Map<String, Object> param3 = new HashMap<String, Object>();

		Person p = Person.getCurPerson(this);
		if (p.isLogin()) {
			param3.put("uid", p.getUid());
			param3.put("sid", p.getSid());
		}

		param1.put("page", page);
		if (cid != null) {
			param2.put("cid", cid);
		}
		if (keywords != null) {
			param2.put("keyword", keywords);
		}
		if (p.isLogin()) {
			param.put("session", param3);
			param.put("search", param2);
			param.put("pagination", param1);
		} else {
			param.put("search", param2);
			param.put("pagination", param1);
		}

		HttpFactory.doGet("http://www.shop.example/home/m?act=home/data_v2_3", param,
				new HttpResponseCallBack<String>(this) {
			@Override
			public void onResult(ResponseBean result) {
				if (result.getStatus().isSucceed()) {
					// Paging fields are taken before the data is parsed, so they update even when
					// the data does not parse to a map.
					total = result.getPaginated().getTotal();
					more = result.getPaginated().getMore();
					count = result.getPaginated().getCount();
					Map<String, Object> map = JsonUtils.jsonToMap(result.getData());
					if (null != map) {
						// Page 1 replaces the list, and later pages append to it.
						if (page == 1 && list.size() != 0) {
							list.clear();
						}
						// A total of 0 shows the empty prompt, completes the refresh and turns
						// pulling off.
						if (total == 0) {
							pinAdapter.notifyDataSetChanged();
							mListView.onRefreshComplete();
							mListView.setMode(XStaggerView.Mode.DISABLED);
							iv_animation.setVisibility(View.GONE);
							btn_refresh.setVisibility(View.GONE);
							tv_null.setVisibility(View.VISIBLE);
						} else {
							List<ShopItem> commentlist = JsonUtils.jsonToList(map.get("items").toString(), ShopItem.class);
							list.addAll(commentlist);
							iv_animation.setVisibility(View.GONE);
							tv_null.setVisibility(View.GONE);
							btn_refresh.setVisibility(View.GONE);
							pinAdapter.notifyDataSetChanged();
							// 停止刷新
							mListView.onRefreshComplete();
							// 如果去除有下一页的标记，则设置只能从上面刷新
							if (more == 0 && page == 1) {
								mListView.setMode(XStaggerView.Mode.PULL_FROM_START);
							} else {
								mListView.setMode(XStaggerView.Mode.BOTH);
							}
						}
					}
				} else {
					// 请求次数出错，将count信息付给page
					page = count;
					mListView.onRefreshComplete();
					pinAdapter.notifyDataSetChanged();
					iv_animation.setVisibility(View.GONE);
					// With nothing shown, the retry button appears and pulling is turned off; with
					// items already shown, they stay and pulling in both directions is on.
					if (list == null || list.size() == 0) {
						btn_refresh.setVisibility(View.VISIBLE);
						mListView.setMode(XStaggerView.Mode.DISABLED);
					} else {
						btn_refresh.setVisibility(View.GONE);
						mListView.setMode(XStaggerView.Mode.BOTH);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// 请求次数出错，将count信息付给page
				page = count;
				mListView.onRefreshComplete();
				pinAdapter.notifyDataSetChanged();
				iv_animation.setVisibility(View.GONE);
				if (list == null || list.size() == 0) {
					btn_refresh.setVisibility(View.VISIBLE);
					mListView.setMode(XStaggerView.Mode.DISABLED);
				} else {
					btn_refresh.setVisibility(View.GONE);
					mListView.setMode(XStaggerView.Mode.BOTH);
				}
			}
		});
	}

	/**
	 * 判断是否显示动画图标
	 */
	private void setAnimVisable() {
		// The animation shows only while no items are loaded.
		if (null != list && list.size() != 0) {
			iv_animation.setVisibility(View.GONE);
		} else {
			iv_animation.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-level analytics start in onResume and end in onPause under the same page name, so
		// the calls pair up.
		MobclickAgent.onPageStart("搜索结果");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索结果");
		MobclickAgent.onPause(this);
	}

}
