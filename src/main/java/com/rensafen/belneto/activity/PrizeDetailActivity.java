/*
 * Shows one prize round in detail. A header carries the photo pager, the round's status and the
 * user's own numbers, and the participation records are listed below it in pages; from here the
 * user can buy in or add the round to the cart. Each load is a single POST from getCommentList.
 * getPaginated reads its paging data first. On page 1, getDatas then parses the round and picks
 * the running, announced or countdown layout, and dealwithData merges the records. The countdown's
 * finish posts GET_USER_INFO, which polls the winner endpoint every five seconds until it
 * succeeds. The cart paths share the is_cart, is_AnimEnd and is_Success flags, so the fly-to-cart
 * animation and the server update together decide whether to jump to the cart tab or re-enable the
 * two buy buttons.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.ui.SecGoodsSeclectAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.ui.WebAct;
import com.belneto.app.util.AppUtils2;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.adapter.base.DepthPageTransformer;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.adapter.JoinRecordAdapter;
import com.belneto.app.adapter.ViewPagerAdapter;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.callback.ResponseCallback;
import com.belneto.app.entity.JoinRecordBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.PrizeDetailsBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.WinnerInfoBean;
import com.rensafen.belneto.common.HttpRequest;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.ChildViewPager;
import com.belneto.app.widget.CircleImageView;
import com.belneto.app.widget.ListView.XListView;
import com.rensafen.belneto.widget.PrizeTimerView;
import com.belneto.app.dialog.SecGuidePopWindow;
import com.belneto.app.entity.PrizeDetail;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ServerApi;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.listener.OnFinishListener;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.ui.IndianaDetailsAct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class PrizeDetailActivity extends BaseActivity {
	/**
	 * 登录成功
	 */
	public static final int LOGIN_SUCCESS_RESULT = 1002;
	/**
	 * 获取用户信息
	 */
	public static final int GET_USER_INFO = 1003;
	private ImageView mbt_back;
	private ImageButton mib_home;
	private Button mbt_going, mbt_comp;
	// Both buttons are disabled together when a buy or cart action starts. They are re-enabled
	// together on every path that ends without leaving for the cart tab, and the many
	// setClickable(true) calls below exist for that reason.
	Button mbt_sec, mbt_join_cart;
	private RelativeLayout mrl_graphic, mrl_phase, mrl_share, mrl_show, mrl_comp;
	RelativeLayout mrl_winner;
	private ImageView miv_cart, miv_level;
	ImageView miv_animation;
	XListView mlistView;
	private ChildViewPager mvp_imgae;
	RadioGroup mrg_dog;
	private RadioButton mrb_dog[];
	private LinearLayout mll_myshow, mrl_content, mll_ing, mll_end;
	LinearLayout mll_refresh;
	private TextView mtv_promt, mtv_line;
	TextView mtv_cart_promt;
	private TextView mtv_promt2, mtv_title, mtv_total, mtv_instruction, mtv_sec_going, mtv_aTime;
	private TextView mtv_leave, mtv_login, mtv_joinNum, mtv_winNum, mtv_state, mtv_time, mtv_winName, mtv_top,
			mtv_nodata;
	private ProgressBar mpb_bar;
	private CircleImageView mrv_person;
	private ViewPagerAdapter mPagerAdapter;

	// Holds one ImageView per photo URL. It is filled only on the first detail parse, because
	// setCommonData runs once, and it is cleared in onDestroy.
	private ArrayList<View> mPagerViews = new ArrayList<View>();
	PrizeDetailsBean mPrizeBean;
	JoinRecordAdapter mAdapter;
	ArrayList<JoinRecordBean> mlist = new ArrayList<JoinRecordBean>();
	private String first_image;
	// Page number sent with the next request. It is reset to 1 for a refresh, raised by one for
	// load more, and put back to the last confirmed count when a request fails.
	int page = 1;
	PrizeTimerView mTimer;
	/**
	 * 总记录数
	 */
	private int total = 0;
	/**
	 * 刷新记录数
	 */
	int count = 1;
	/**
	 * 是否有更多
	 */
	int more = 0;
	// mId starts as the launching intent's id extra and is replaced by the bean's id after the
	// first detail parse. mIs_latest is cleared at that point, so later requests send only
	// yungou_id.
	String mId, mIs_latest;
	/**
	 * 商品图片个数
	 */
	int mpicSize = 0;
	// When set, the next page-1 response replaces the listed records instead of being appended. It
	// is cleared once the list is emptied or a request fails.
	boolean isRefresh = false;
	/**
	 * 商品加入动画源
	 */
	private int[] mStart_Location = new int[2];
	/**
	 * 是否是第一次加载详情
	 */
	private boolean mIs_set = true;
	// Created on the first offline add and reused afterwards. Later adds pass the same object to
	// OfflineCartManager, with the quantity given when it was created.
	private OfflineCart mCart;
	private ImageView mCart_Animation;
	// Mask shown while the selection screen is open; onResume hides it and makes it unclickable
	// again.
	private View mView;

	// Each resume reloads page 1, so returning from login or from the selection screen refreshes
	// both the records and the login-dependent header. When records are already listed, the reload
	// is marked as a refresh so dealwithData replaces them instead of appending.
	@Override
	public void onResume() {
		super.onResume();
		mView.setVisibility(View.INVISIBLE);
		mView.setClickable(false);
		// Restarts the frame animation used as a loading spinner; both request callbacks hide it
		// again.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
		if (mlist.size() > 0) {
			page = 1;
			isRefresh = true;
		}
		getCommentList(mId, mIs_latest);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_USER_INFO:
				getWinerInfo();
				break;

			default:
				break;
			}
		}
	};

	private AnimationDrawable mAnimationDrawable;

	private ImageLoader2 mBitmapUtils;

	private ImageLoader2 mBitmapUtils2;

	@Override
	protected void onDestroy() {
		// Drops any queued winner poll and stops the countdown, so neither fires after the screen
		// is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (mTimer != null) {
			mTimer.stop();
		}
		if (mPagerViews != null) {
			// Removing the list from itself empties it, releasing the pager's image views.
			mPagerViews.removeAll(mPagerViews);
		}
		super.onDestroy();
	}

	// Pauses both of the adapter's image loaders while the list is touched or flung, and resumes
	// them when scrolling goes idle. Image loading therefore waits for the list to settle.
	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mAdapter.getBitmapUtils1().resumeTasks();
				mAdapter.getBitmapUtils2().resumeTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getBitmapUtils1().pauseTasks();
				mAdapter.getBitmapUtils2().pauseTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getBitmapUtils1().pauseTasks();
				mAdapter.getBitmapUtils2().pauseTasks();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	// Single-flight guard for getCommentList. It is cleared when a request goes out and set again
	// in both callbacks, so a call made while a request is in flight is dropped, not queued.
	boolean is_post = true;

	@Override
	@SuppressLint("InflateParams")
	public void initView() {
		setContentView(R.layout.activity_prize_details);
		mib_home = (ImageButton) findViewById(R.id.bt_base_top_img);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_top = (TextView) findViewById(R.id.tv_base_top_title);
		mbt_sec = (Button) findViewById(R.id.bt_prize_details_sec);
		mlistView = (XListView) findViewById(R.id.lv_prize_details_content);
		mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
		mtv_line = (TextView) findViewById(R.id.tv_prize_details_line9);
		mll_ing = (LinearLayout) findViewById(R.id.ll_prize_details_ing);
		mll_end = (LinearLayout) findViewById(R.id.ll_prize_details_end);
		mtv_sec_going = (TextView) findViewById(R.id.tv_prize_details_sec_going);
		mtv_cart_promt = (TextView) findViewById(R.id.tv_prize_details_point);
		mbt_going = (Button) findViewById(R.id.bt_prize_details_going);
		mbt_join_cart = (Button) findViewById(R.id.bt_prize_details_cart);
		miv_cart = (ImageView) findViewById(R.id.iv_prize_details_cart);
		mView = findViewById(R.id.view_details_mask);
		// The header is inflated on its own and added as the list's header view. The pager,
		// status, numbers and winner block therefore scroll together with the records.
		View view = LayoutInflater.from(this).inflate(R.layout.prize_details_header, null, false);
		mrl_content = (LinearLayout) view.findViewById(R.id.rl_prize_details_header);
		mll_myshow = (LinearLayout) view.findViewById(R.id.ll_prize_details_myshow);
		mtv_promt2 = (TextView) view.findViewById(R.id.tv_prize_details_promt);
		mtv_state = (TextView) view.findViewById(R.id.tv_prize_details_state);
		mtv_title = (TextView) view.findViewById(R.id.tv_prize_details_nper);
		mtv_total = (TextView) view.findViewById(R.id.tv_prize_details_total);
		mtv_leave = (TextView) view.findViewById(R.id.tv_prize_details_leave_num);
		mtv_login = (TextView) view.findViewById(R.id.tv_prize_details_login);
		mtv_time = (TextView) view.findViewById(R.id.tv_prize_details_stime);
		mpb_bar = (ProgressBar) view.findViewById(R.id.pb_prize_details_bar);
		mrl_graphic = (RelativeLayout) view.findViewById(R.id.rl_prize_details_graphic_details);
		mrl_phase = (RelativeLayout) view.findViewById(R.id.rl_prize_details_phase_out);
		mrl_share = (RelativeLayout) view.findViewById(R.id.rl_prize_details_share_bask);
		mrl_winner = (RelativeLayout) view.findViewById(R.id.rl_prize_details_winner);
		mrl_show = (RelativeLayout) view.findViewById(R.id.rl_prize_details_showsec);
		mrl_comp = (RelativeLayout) view.findViewById(R.id.rl_prize_details_comp);
		mTimer = (PrizeTimerView) view.findViewById(R.id.mv_prize_details_time);
		mrg_dog = (RadioGroup) view.findViewById(R.id.rg_prize_details_indicator);
		mvp_imgae = (ChildViewPager) view.findViewById(R.id.vp_prize_details_pager);
		mrv_person = (CircleImageView) view.findViewById(R.id.rv_prize_details_person);
		mtv_winName = (TextView) view.findViewById(R.id.tv_prize_details_winner_person);
		mtv_joinNum = (TextView) view.findViewById(R.id.tv_prize_details_joined);
		mtv_aTime = (TextView) view.findViewById(R.id.tv_prize_details_time);
		mtv_winNum = (TextView) view.findViewById(R.id.tv_prize_details_winner_number);
		mtv_nodata = (TextView) view.findViewById(R.id.tv_prize_details_nodata);
		miv_level = (ImageView) view.findViewById(R.id.iv_prize_details_winner_level);
		mbt_comp = (Button) view.findViewById(R.id.bt_prize_details_comp);
		mtv_instruction = (TextView) view.findViewById(R.id.tv_prize_details_instruction);
		mlistView.addHeaderView(view);
	}

	@Override
	public void setView() {
		mtv_top.setText("商品详情");
		setActivityName(PrizeDetailActivity.class.getSimpleName());
		// Until the first response arrives, the header, retry view, empty prompt and divider stay
		// hidden and only the loading animation shows.
		mrl_content.setVisibility(View.GONE);
		mll_refresh.setVisibility(View.GONE);
		mtv_promt.setVisibility(View.GONE);
		mtv_line.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mAdapter = new JoinRecordAdapter(this, mlist);
		mlistView.setDividerHeight(0);
		mlistView.setAdapter(mAdapter);
		// Pull gestures stay off until dealwithData chooses a mode from the first successful
		// response.
		mlistView.setMode(XListView.Mode.DISABLED);
		mlistView.setXListViewListener(listener);
		mBitmapUtils = new ImageLoader2(this, R.drawable.sec_bg);
		mBitmapUtils2 = new ImageLoader2(this, R.drawable.v);
		// The badge shows the cached cart count only when it is above zero.
		int num_cart = Person.getCurPerson().getNum_cart();
		if (num_cart <= 0) {
			mtv_cart_promt.setVisibility(View.GONE);
		} else {
			mtv_cart_promt.setText(String.valueOf(num_cart));
			mtv_cart_promt.setVisibility(View.VISIBLE);
		}
		mib_home.setVisibility(View.VISIBLE);
		// The launching intent must carry extras. The id extra names the round; is_latest is
		// optional and is only sent when non-empty.
		Bundle bundle = getIntent().getExtras();
		mId = bundle.getString("id");
		mIs_latest = bundle.getString("is_latest");
	}

	@Override
	public void setListener() {
		// Every clickable view shares the inherited onClick listener; Click below switches on
		// these same view ids.
		mib_home.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
		mrl_graphic.setOnClickListener(onClick);
		mrl_phase.setOnClickListener(onClick);
		mrl_share.setOnClickListener(onClick);
		mrl_comp.setOnClickListener(onClick);
		mtv_login.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
		mbt_sec.setOnClickListener(onClick);
		mbt_going.setOnClickListener(onClick);
		mbt_join_cart.setOnClickListener(onClick);
		miv_cart.setOnClickListener(onClick);
		mbt_comp.setOnClickListener(onClick);
		mvp_imgae.setOnPageChangeListener(onPageChange);
		mlistView.setOnScrollListener(onScroll);
	}

	/**
	 * 获取夺宝记录信息
	 * 
	 * @param yungouId
	 * @param isLatest
	 */
	final void getCommentList(String yungouId, String isLatest) {
		// Builds {session?, is_latest?, yungou_id, pagination:{page, timestamp?}}. session is
		// added only for a logged-in person. The timestamp is the pagination timestamp echoed from
		// the last successful response.
		if (is_post) {
			is_post = false;
			Person person = Person.getCurPerson();
			Map<String, Object> params = new HashMap<>();
			Map<String, Object> session = new HashMap<>();
			Map<String, Object> page_info = new HashMap<>();
			if (person.islogin()) {
				session.put("uid", person.getUid());
				session.put("sid", person.getSid());
				params.put("session", session);
			}
			if (!TextUtils.isEmpty(isLatest)) {
				params.put("is_latest", isLatest);
			}
			params.put("yungou_id", yungouId);
			page_info.put("page", page);
			if (!TextUtils.isEmpty(timestamp)) {
				page_info.put("timestamp", timestamp);
			}
			params.put("pagination", page_info);
			// On page 1 the response data holds the round's details with its first records
			// embedded. On later pages, only its record field is read.
			HttpRequest.post(ApiUrls.YUNGOU_DETAIL_URL, params, new ResponseCallback<String>() {

				@Override
				public void onResult(ResponseBean response) {
					miv_animation.setVisibility(View.GONE);
					mlistView.stopLoading();
					if (response.getStatus().isSucceed()) {
						// Pagination must be read first, because count decides both whether
						// getDatas rebuilds the header and where dealwithData takes its records
						// from.
						getPaginated(response);
						if (count == 1) {
							getDatas(response);
						}
						dealwithData(response);
					} else {
						// Rolls page back to the last page the server confirmed. For example, at
						// count 2 a load more sets page 3; a failure returns it to 2, so the next
						// attempt asks for page 3 again.
						page = count;
						isRefresh = false;
						// The retry view appears only when nothing is listed yet; otherwise the
						// old rows stay and a toast explains the error.
						if (mlist.size() == 0) {
							mll_refresh.setVisibility(View.VISIBLE);
						} else {
							mll_refresh.setVisibility(View.GONE);
						}
						ToastUtil.show(response.getStatus().getErrorDesc());
					}
					is_post = true;
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Network failure mirrors the server-error branch above, but shows no toast.
					page = count;
					isRefresh = false;
					miv_animation.setVisibility(View.GONE);
					if (mlist.size() == 0) {
						mll_refresh.setVisibility(View.VISIBLE);
					} else {
						mll_refresh.setVisibility(View.GONE);
					}
					mlistView.stopLoading();
					is_post = true;
				}
			});
		}
	}

	/**
	 * 设置中奖者信息
	 */
	@SuppressLint("SimpleDateFormat")
	final void getWinerInfo() {
		// Needs mPrizeBean, so it can only run after getDatas. It is reached from the countdown's
		// finish and from its own retries.
		Map<String, Object> params = new HashMap<>();
		params.put("yungou_id", mPrizeBean.getId());
		HttpRequest.post(ApiUrls.YUNGOU_WIN_INFO_URL, params, new ResponseCallback<String>() {

			@Override
			public void onResult(ResponseBean response) {
				// On success the countdown is replaced by the filled-in winner block.
				if (response.getStatus().isSucceed()) {
					mrl_winner.setVisibility(View.VISIBLE);
					mTimer.setVisibility(View.GONE);
					setWinnerInfo2(response.getData());
				} else {
					ToastUtil.show(response.getStatus().getErrorDesc());
					// Any failure, from the server or the network, schedules the same call 5 s
					// later. Polling continues until a success, or until onDestroy clears the
					// handler.
					handler.removeMessages(GET_USER_INFO);
					handler.sendEmptyMessageDelayed(GET_USER_INFO, 5 * 1000);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.removeMessages(GET_USER_INFO);
				handler.sendEmptyMessageDelayed(GET_USER_INFO, 5 * 1000);
			}
		});
	}

	// Null until the first successful response, so the first request sends no timestamp.
	private String timestamp;

	/**
	 * 获取分页信息
	 * 
	 * @param response
	 */
	final void getPaginated(ResponseBean response) {
		// more is non-zero when another page exists. count is treated as the page the response
		// covers: 1 marks the first page, which carries the round's details.
		total = response.getPaginated().getTotal();
		more = response.getPaginated().getMore();
		count = response.getPaginated().getCount();
		timestamp = String.valueOf(response.getPaginated().getTimestamp());
	}

	/**
	 * 处理数据
	 * 
	 * @param response
	 */
	final void dealwithData(ResponseBean response) {

		// The header is shown on every successful response, even when there are no records.
		mrl_content.setVisibility(View.VISIBLE);
		// With no records, the empty prompts show and only pull-to-refresh stays enabled.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mtv_nodata.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.PULL_FROM_START);
		} else {
			mtv_nodata.setVisibility(View.GONE);
			List<JoinRecordBean> list;
			// Page 1 takes its records from the bean parsed in getDatas. Later pages parse the
			// record field of the raw data; if that JSON is malformed, they fall back to an empty
			// list and the listed rows stay as they are.
			if (count == 1) {
				list = JsonUtils.jsonToList(mPrizeBean.getRecord(), JoinRecordBean.class);
			} else {
				try {
					list = JsonUtils.jsonToList(new JSONObject(response.getData()).getString("record"), JoinRecordBean.class);
				} catch (Exception e) {
					list = new ArrayList<>();
					e.printStackTrace();
				}
			}
			// A refresh clears the old rows only when the fresh page 1 arrives, so a failed
			// refresh leaves them on screen.
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			// Both pull directions are enabled first, then narrowed to pull-from-start when page 1
			// already holds everything. On later pages with more == 0, load more stays on and
			// onLoadMore answers with a no-more toast.
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			if (more == 0 && total != 0) {
				if (count == 1) {
					mlistView.setMode(XListView.Mode.PULL_FROM_START);
				}
			}
		}
	}

	/**
	 * 获取商品详情接口
	 */
	@SuppressLint("SimpleDateFormat")
	final void getDatas(ResponseBean response) {
		// Records the pager's window position as the start point of the fly-to-cart animation. A
		// pair of zeros means it has not been measured yet, and a negative pair is replaced by
		// 100,100.
		int x = mStart_Location[0];
		int y = mStart_Location[1];
		if (x == 0 && y == 0 && mvp_imgae != null) {
			mvp_imgae.getLocationInWindow(mStart_Location);
		} else if (x < 0 && y < 0) {
			mStart_Location[0] = 100;
			mStart_Location[1] = 100;
		}
		// Each page-1 response replaces the bean, so status, counts and URLs follow the latest
		// data.
		mPrizeBean = JsonUtils.jsonToObject(response.getData(), PrizeDetailsBean.class);
		// Adopts the bean's own id and drops is_latest, so every later request targets this exact
		// round.
		mId = mPrizeBean.getId();
		mIs_latest = null;
		// Pager, dots, title and description are built only on the first parse. Refreshes update
		// only the login block and the status-dependent parts.
		if (mIs_set) {
			setCommonData();
			mIs_set = false;
		}
		setMySecNumber();
		// Status ING or END, in any letter case, picks its own layout; any other status is treated
		// as the drawing countdown.
		if ("ING".equalsIgnoreCase(mPrizeBean.getStatus())) {
			setINGData();
		} else if ("END".equalsIgnoreCase(mPrizeBean.getStatus())) {
			setENDData();
		} else {
			setOPENINGData();
		}
	}

	/**********************************************************************************************
	 * 
	 * 共同数据
	 * 
	 **********************************************************************************************/
	private void setCommonData() {
		// The photos field is a JSON array of URLs. The first URL becomes first_image, which is
		// sent to the selection screen, and each URL becomes one pager page.
		List<String> pic_list = JsonUtils.jsonToList(mPrizeBean.getPhotos(), String.class);
		mpicSize = pic_list.size();
		if (TextUtils.isEmpty(first_image)) {
			first_image = pic_list.get(0);
		}
		for (int i = 0; i < mpicSize; i++) {
			mPagerViews.add(initPagerItemUrl(pic_list.get(i)));
		}
		initDot(mpicSize);
		mPagerAdapter = new ViewPagerAdapter(mPagerViews);
		mvp_imgae.setAdapter(mPagerAdapter);
		mvp_imgae.setPageTransformer(true, new DepthPageTransformer());
		mvp_imgae.setCurrentItem(0);
		mPagerAdapter.notifyDataSetChanged();
		// Title is the round number in brackets followed by the name; for example, nper 12 gives
		// (第12期) before the name.
		mName = "(第" + mPrizeBean.getNper() + "期)" + mPrizeBean.getName();
		mtv_title.setText(mName);
		mtv_time.setText("");
		String desc = mPrizeBean.getDesc();
		if (!TextUtils.isEmpty(desc)) {
			mtv_instruction.setVisibility(View.VISIBLE);
			mtv_instruction.setText(desc);
		} else {
			mtv_instruction.setVisibility(View.GONE);
		}
	}

	/**********************************************************************************************
	 * 
	 * 进行
	 * 
	 **********************************************************************************************/
	private void setINGData() {
		// The progress bar is AppUtils2.percent of the used count over the total; the remaining
		// count is shown as a bare number.
		mtv_total.setText("总需" + mPrizeBean.getAllcount() + "人次");
		mtv_leave.setText(mPrizeBean.getResiduecount() + "");
		mpb_bar.setProgress(AppUtils2.percent(mPrizeBean.getUsedcount(), mPrizeBean.getAllcount()));
		mtv_state.setText("进行中");
		mtv_state.setBackgroundResource(R.drawable.shape_tabred1_entity_round);
		mtv_line.setVisibility(View.VISIBLE);
		mll_ing.setVisibility(View.VISIBLE);
		mll_end.setVisibility(View.GONE);
		// 隐藏揭晓中状态条
		mTimer.setVisibility(View.GONE);
		// 隐藏中奖人信息
		mrl_winner.setVisibility(View.GONE);
		// The guide popup appears only when is_show is true and is_sec_show is not false in the
		// Users preferences. The bean is converted to PrizeDetail by a JSON round trip, because
		// the popup takes that type.
		SharedPreferences sp = getSharedPreferences("Users", 0);
		boolean isShow = sp.getBoolean("is_show", false);
		boolean isSecShow = sp.getBoolean("is_sec_show", true);
		if (isShow && isSecShow) {
			// 显示晒夺宝号
			SecGuidePopWindow dialog = new SecGuidePopWindow(this);
			dialog.setView(JsonUtils.jsonToObject(JsonUtils.toJson(mPrizeBean), PrizeDetail.class));
			dialog.show();
		}
	}

	/**********************************************************************************************
	 * 
	 * 开奖中
	 * 
	 **********************************************************************************************/
	private void setOPENINGData() {
		mtv_state.setBackgroundResource(R.drawable.shape_sky_entity_round);
		mtv_state.setText("开奖中");
		// Starts the countdown from the bean's rest_time; onFinish below takes over when it ends.
		mTimer.setCountdown(mPrizeBean.getRest_time(), 10);
		mTimer.setOnFinishListener(onFinish);
		mTimer.start();
		mTimer.setVisibility(View.VISIBLE);
		// 隐藏进度条
		mpb_bar.setVisibility(View.GONE);
		// 隐藏晒夺宝
		mrl_show.setVisibility(View.GONE);
		// 隐藏中奖者信息
		mrl_winner.setVisibility(View.GONE);
		// 是否有即将进行的商品
		if (mPrizeBean.isIs_yungouing()) {
			// When a newer round is already running, a bar showing that round's number replaces
			// the buy bar; bt_prize_details_going inside it opens that round.
			mtv_line.setVisibility(View.VISIBLE);
			mll_ing.setVisibility(View.GONE);
			mll_end.setVisibility(View.VISIBLE);
			mtv_sec_going.setText("第" + mPrizeBean.getYungouing_nper() + "期火热进行中...");
		} else {
			mtv_line.setVisibility(View.GONE);
			mll_ing.setVisibility(View.GONE);
			mll_end.setVisibility(View.GONE);
		}
	}

	// When the countdown ends, its label switches to a drawing message and the first winner poll
	// is posted after 100 ms. Later retries in getWinerInfo wait 5 s.
	private OnFinishListener onFinish = new OnFinishListener() {

		@Override
		public void onFinish(TextView adapter) {
			adapter.setText("正在开奖...");
			handler.removeMessages(GET_USER_INFO);
			handler.sendEmptyMessageDelayed(GET_USER_INFO, 100);
		}
	};

	/**********************************************************************************************
	 * 
	 * 已经揭晓
	 * 
	 **********************************************************************************************/
	private void setENDData() {
		// Winner info comes embedded in the bean here, so no polling starts. If that field is
		// empty, the winner block is shown but left unfilled.
		mtv_state.setText("已揭晓");
		mtv_state.setBackgroundResource(R.drawable.shape_lightgray1_entity_round);
		mrl_winner.setVisibility(View.VISIBLE);
		mpb_bar.setVisibility(View.GONE);
		mrl_show.setVisibility(View.GONE);
		mTimer.setVisibility(View.GONE);
		// 是否有中奖信息
		String winner_info = mPrizeBean.getWinner_info();
		if (!TextUtils.isEmpty(winner_info)) {
			setWinnerInfo(winner_info);
		}
		// 是否有即将进行的商品
		if (mPrizeBean.isIs_yungouing()) {
			mtv_line.setVisibility(View.VISIBLE);
			mll_ing.setVisibility(View.GONE);
			mll_end.setVisibility(View.VISIBLE);
			mtv_sec_going.setText("第" + mPrizeBean.getYungouing_nper() + "期火热进行中...");
		} else {
			mtv_line.setVisibility(View.GONE);
			mll_ing.setVisibility(View.GONE);
			mll_end.setVisibility(View.GONE);
		}
	}

	/**********************************************************************************************
	 * 
	 * 设置中奖者信息
	 * 
	 * @param info
	 * 
	 **********************************************************************************************/
	private void setWinnerInfo(String info) {
		// etime is in seconds and is multiplied into milliseconds; for example, 1 becomes 1000 ms
		// after the epoch, formatted in the device's time zone.
		WinnerInfoBean winner = JsonUtils.jsonToObject(info, WinnerInfoBean.class);
		mtv_winName.setText(winner.getWin_nickname());
		mtv_joinNum.setText("本期参与：" + winner.getJoin_count() + "人次");
		// 把时间戳转成日期
		Date data = new Date(winner.getEtime() * 1000L);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String aTime = format.format(data);
		mtv_aTime.setText("揭晓时间：" + aTime);
		// This embedded form shows roundnumber, while setWinnerInfo2, fed by the poll, shows
		// winnumber.
		mtv_winNum.setText("中奖号码：" + winner.getRoundnumber());
		// The avatar URL is stored as the view's tag before the image loader is asked to fill it.
		mrv_person.setTag(winner.getWin_avatar());
		mBitmapUtils.display(mrv_person, winner.getWin_avatar());
		mBitmapUtils2.display(miv_level, winner.getLevel_img_a());
	}

	/**********************************************************************************************
	 * 
	 * 设置中奖信息
	 * 
	 * @param json
	 * 
	 **********************************************************************************************/
	final void setWinnerInfo2(String json) {
		// Also switches the status badge to announced, because this runs after the countdown
		// layout and updates it in place.
		mtv_state.setText("已揭晓");
		mtv_state.setBackgroundResource(R.drawable.shape_lightgray1_entity_round);
		WinnerInfoBean winner = JsonUtils.jsonToObject(json, WinnerInfoBean.class);
		mtv_winName.setText(winner.getWin_nickname());
		mtv_joinNum.setText("本期参与：" + winner.getJoin_count() + "人次");
		// 把时间戳转成日期
		Date data = new Date(winner.getEtime() * 1000L);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String aTime = format.format(data);
		mtv_aTime.setText("揭晓时间：" + aTime);
		mtv_winNum.setText("中奖号码：" + winner.getWinnumber());
		mrv_person.setTag(winner.getWin_avatar());
		mBitmapUtils.display(mrv_person, winner.getWin_avatar());
		mBitmapUtils2.display(miv_level, winner.getLevel_img_a());
		// Copies the calculation URL into the bean so the bt_prize_details_comp click can open it.
		String caculate_detail_url = winner.getCaculate_detail_url();
		if (!TextUtils.isEmpty(caculate_detail_url) && mPrizeBean != null) {
			mPrizeBean.setCaculate_detail_url(caculate_detail_url);
		}
	}

	/**********************************************************************************************
	 * 
	 * 设置参与记录
	 * 
	 **********************************************************************************************/
	private void setMySecNumber() {
		// is_login "1" means the server accepted the session. Any other value, while the app still
		// believes the user is logged in, resets uid to 0 and shows the login-expired toast; the
		// login link is shown either way.
		String is_login = mPrizeBean.getIs_login();
		// 判断是否登录
		if ("1".equalsIgnoreCase(is_login)) {
			String yun_list = mPrizeBean.getYun_list();
			mtv_login.setVisibility(View.GONE);
			// 显示夺宝号信息
			if (!TextUtils.isEmpty(yun_list)) {
				mtv_promt2.setVisibility(View.GONE);
				// yun_list is the user's numbers for this round, separated by commas.
				showSecNumber(yun_list, mll_myshow);
			} else {
				mtv_promt2.setVisibility(View.VISIBLE);
				String prize_number = MyApplication.string(R.string.no_join_prize);
				mtv_promt2.setText(prize_number);
			}
		} else {
			Person person = Person.getCurPerson();
			if (person.islogin()) {
				person.setUid(0);
				ToastUtil.show(R.string.information_has_expired);
			}
			mtv_login.setVisibility(View.VISIBLE);
		}
	}

	/**********************************************************************************************
	 * 
	 * 显示夺宝号数量
	 * 
	 * @param old
	 * @param layout
	 * 
	 **********************************************************************************************/
	private void showSecNumber(String old, LinearLayout layout) {
		// Rebuilds the block from scratch: a count row, then rows of numbers three per row. For
		// example, five numbers fill the first row and put the fourth and fifth at the start of
		// the second.
		layout.removeAllViews();
		layout.setVisibility(View.VISIBLE);
		// The count shown is the number of comma-separated parts; for example, "a,b,c" counts 3.
		String[] array = old.split(",");
		if (array.length == 0) {
			array[0] = old;
		}
		int size = array.length;
		// All cells share these params with weight 1, so the cells in a row divide its spare width
		// evenly.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 5, 0, 0);
		params.weight = 1.0f;
		LinearLayout layout_2 = new LinearLayout(this);
		layout_2.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(layout_2);
		TextView text_1 = new TextView(this);
		text_1.setText("您参与了");
		text_1.setTextSize(14);
		text_1.setPadding(0, 0, 0, 0);
		text_1.setTextColor(Color.parseColor("#A3A3A3"));
		layout_2.addView(text_1);
		TextView text_2 = new TextView(this);
		text_2.setText(size + "");
		text_2.setTextSize(14);
		text_2.setPadding(0, 0, 0, 0);
		text_2.setTextColor(Color.parseColor("#F9285E"));
		layout_2.addView(text_2);
		TextView text_3 = new TextView(this);
		text_3.setText("人次");
		text_3.setTextSize(14);
		text_3.setPadding(0, 0, 0, 0);
		text_3.setTextColor(Color.parseColor("#A3A3A3"));
		layout_2.addView(text_3);
		LinearLayout layout_3 = new LinearLayout(this);
		layout_3.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(layout_3);
		TextView text_4 = new TextView(this);
		text_4.setText("夺宝号码：");
		text_4.setTextSize(14);
		text_4.setPadding(0, 0, 0, 0);
		text_4.setTextColor(Color.parseColor("#A3A3A3"));
		layout_3.addView(text_4, params);
		// 显示一行
		if (size <= 3) {
			// One row: three cells are created in every case, and those past size stay empty so
			// the columns line up with the label.
			for (int i = 0; i < 3; i++) {
				TextView text = new TextView(this);
				if (i < size) {
					text.setText(array[i]);
				}
				text.setTextSize(14);
				text.setPadding(0, 0, 0, 0);
				text.setTextColor(Color.parseColor("#A3A3A3"));
				layout_3.addView(text, params);
			}
			return;
		}
		// 显示二行
		if (size > 3 && size <= 6) {
			// Two rows: the first takes numbers one to three, and the second creates cells for
			// indexes 3 to 6, leaving the ones past size empty.
			LinearLayout layout_4 = new LinearLayout(this);
			layout_4.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(layout_4);
			for (int i = 0; i < 3; i++) {
				TextView text = new TextView(this);
				text.setText(array[i]);
				text.setTextSize(14);
				text.setPadding(0, 0, 0, 0);
				text.setTextColor(Color.parseColor("#A3A3A3"));
				layout_3.addView(text, params);
			}
			for (int i = 3; i < 7; i++) {
				TextView text = new TextView(this);
				if (i < size) {
					text.setText(array[i]);
				}
				text.setTextSize(14);
				text.setPadding(0, 0, 0, 0);
				text.setTextColor(Color.parseColor("#A3A3A3"));
				layout_4.addView(text, params);
			}
			return;
		}
		// 显示显示三行
		if (size > 6) {
			// More than six numbers: only the first six are shown, and a 查看更多 link at the end of
			// the second row opens IndianaDetailsAct with the round id.
			LinearLayout layout_4 = new LinearLayout(this);
			layout_4.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(layout_4);
			LinearLayout layout_5 = new LinearLayout(this);
			layout_5.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(layout_5);
			for (int i = 0; i < 3; i++) {
				TextView text = new TextView(this);
				text.setText(array[i]);
				text.setTextSize(14);
				text.setPadding(0, 0, 0, 0);
				text.setTextColor(Color.parseColor("#A3A3A3"));
				layout_3.addView(text, params);
			}
			for (int i = 3; i < 6; i++) {
				TextView text = new TextView(this);
				text.setText(array[i]);
				text.setTextSize(14);
				text.setPadding(0, 0, 0, 0);
				text.setTextColor(Color.parseColor("#A3A3A3"));
				layout_4.addView(text, params);
			}
			TextView text = new TextView(this);
			text.setText("查看更多");
			text.setTextSize(14);
			text.setPadding(2, 2, 2, 2);
			text.setTextColor(Color.parseColor("#84CCC9"));
			layout_4.addView(text, params);
			text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PrizeDetailActivity.this, IndianaDetailsAct.class);
					intent.putExtra("id", mPrizeBean.getId());
					startActivity(intent);
				}
			});
			return;
		}
	}

	/******************************************************************************************************
	 * 加载网络图片
	 ******************************************************************************************************/
	private View initPagerItemUrl(String s) {
		// The first URL loaded is kept as mGoods_Url, the image that setTranslateAnim flies into
		// the cart.
		ImageView image = new ImageView(this);
		mBitmapUtils.display(image, s);
		if (TextUtils.isEmpty(mGoods_Url)) {
			mGoods_Url = s;
		}
		return image;
	}

	/******************************************************************************************************
	 * 初始化滚动圆点
	 ******************************************************************************************************/
	private void initDot(int count) {
		// Dots are built only once; a non-null mrb_dog means they already exist. An
		// OutOfMemoryError while creating them is logged, and the pager then runs without dots.
		if (count == 0 || mrb_dog != null) {
			return;
		}
		try {
			mrb_dog = new RadioButton[count];
			for (int i = 0; i < count; i++) {
				RadioButton button = new RadioButton(this);
				button.setBackgroundResource(R.drawable.selector_img_dot3);
				button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
				button.setPadding(10, 0, 10, 0);
				mrb_dog[i] = button;
			}
			AddDot(count);
			LogUtils.d("============================正常情况========================");
		} catch (OutOfMemoryError e) {
			LogUtils.d("============================内存溢出========================");
		}
	}

	/**********************************************************************************************
	 * 添加滚动圆点
	 * 
	 * @param count
	 * 
	 **********************************************************************************************/
	private void AddDot(int count) {
		if (count == 0) {
			return;
		}
		// Dots are 12 by 12 px with 5 px side margins. Clicking the first one checks it in the
		// radio group, so the indicator starts on page 0.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(12, 12);
		params.setMargins(5, 0, 5, 0);
		mrg_dog.removeAllViews();
		for (int i = 0; i < count; i++) {
			mrg_dog.addView(mrb_dog[i], params);
		}
		mrg_dog.getChildAt(0).performClick();
	}

	boolean is_AnimEnd = false;
	/**
	 * 是否返回数据成功
	 */
	boolean is_Success = false;
	// Refresh asks for page 1 and marks it to replace the list. Load more asks for the next page
	// only when the last response reported more; otherwise it toasts and closes the footer.
	private OnRefreshListener listener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			page = 1;
			isRefresh = true;
			getCommentList(mId, mIs_latest);
		}

		@Override
		public void onLoadMore() {
			if (more != 0) {
				// page is raised before the request; both failure paths in getCommentList put it
				// back to count.
				page += 1;
				getCommentList(mId, mIs_latest);
			} else {
				ToastUtil.show(R.string.no_more);
				mlistView.stopLoading();
			}
		}
	};
	private ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The modulo keeps the dot index within the photo count, and the child check skips the
			// click before any dots exist.
			if (mpicSize > 0 && mrg_dog.getChildCount() != 0) {
				mrg_dog.getChildAt(arg0 % mpicSize).performClick();
			}
		}
	};
	// Marks the buy flow, which opens the selection screen and should end on the cart tab. The
	// cart button leaves it false, so that flow stays on this screen.
	boolean is_cart = false;

	/**********************************************************************************************
	 * 
	 * 启动活动
	 * 
	 * @param intent
	 * 
	 **********************************************************************************************/
	public void startIntent(Class<?> intent) {
		// Uses request code 110, like the selection screen. A login return with any result other
		// than 111 therefore lands in onActivityResult's re-enable branch.
		startActivityForResult(new Intent(this, intent), 110);
	}

	@Override
	public void Click(View v) {
		Intent intent;
		String url;
		switch (v.getId()) {
		// Goes back to MainActivity through mManager, with tab 2 here and tab 1 for the home
		// button.
		case R.id.iv_prize_details_cart:
			mManager.setCurrentTab(2);
			mManager.backToActivity(MainActivity.class.getSimpleName());
			break;
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.bt_base_top_img:
			mManager.setCurrentTab(1);
			mManager.backToActivity(MainActivity.class.getSimpleName());
			break;
		// Retry shows the spinner again and resends the same request; the is_post guard still
		// applies.
		case R.id.ll_content_refresh:
			miv_animation.setVisibility(View.VISIBLE);
			mll_refresh.setVisibility(View.GONE);
			getCommentList(mId, mIs_latest);
			break;
		case R.id.bt_prize_details_comp:
			// 计算详情
			url = mPrizeBean.getCaculate_detail_url();
			if (!TextUtils.isEmpty(url)) {
				intent = new Intent();
				// MyApplication.is_x5 chooses between the two web activities, and every web link
				// in this switch makes the same choice.
				if (MyApplication.is_x5) {
					intent.setClass(this, WebX5Act.class);
				} else {
					intent.setClass(this, WebAct.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.computational_details));
				bundle.putString("url", url);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		// 登录
		case R.id.tv_prize_details_login:
			startIntent(LoginActivity.class);
			break;
		// 图文详情
		case R.id.rl_prize_details_graphic_details:
			intent = new Intent();
			if (MyApplication.is_x5) {
				intent.setClass(this, WebX5Act.class);
			} else {
				intent.setClass(this, WebAct.class);
			}
			Bundle bundle = new Bundle();
			bundle.putString("url", mPrizeBean.getUrl());
			bundle.putString("name", "图文详情");
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// 往期揭晓
		case R.id.rl_prize_details_phase_out:
			url = mPrizeBean.getRecord_before_url();
			if (!TextUtils.isEmpty(url)) {
				intent = new Intent();
				if (MyApplication.is_x5) {
					intent.setClass(this, WebX5Act.class);
				} else {
					intent.setClass(this, WebAct.class);
				}
				Bundle bundle2 = new Bundle();
				bundle2.putString("name", MyApplication.string(R.string.phase_out));
				bundle2.putString("url", url);
				bundle2.putInt("type", 4);
				intent.putExtras(bundle2);
				startActivity(intent);
			}
			break;
		// 晒单分享
		case R.id.rl_prize_details_share_bask:
			Intent intent2 = new Intent(this, BaskShareActivity.class);
			intent2.putExtra("ygpid", mPrizeBean.getYgpid());
			startActivity(intent2);
			break;
		// 计算详情
		case R.id.rl_prize_details_comp:
			url = mPrizeBean.getCaculate_detail_url2();
			if (!TextUtils.isEmpty(url)) {
				intent = new Intent();
				if (MyApplication.is_x5) {
					intent.setClass(this, WebX5Act.class);
				} else {
					intent.setClass(this, WebAct.class);
				}
				Bundle bundle3 = new Bundle();
				bundle3.putString("name", MyApplication.string(R.string.computational_guide));
				bundle3.putString("url", url);
				bundle3.putInt("type", 0);
				intent.putExtras(bundle3);
				startActivity(intent);
			}
			break;
		// 我要夺宝
		case R.id.bt_prize_details_sec:
			// 按键变
			mbt_join_cart.setClickable(false);
			// Both buttons are locked until the flow ends: by a result, by the animation's end or
			// by the login prompt below.
			mbt_sec.setClickable(false);
			// 已经登录
			if (Person.isLogin()) {
				// Logged in: opens the selection screen with the round's id, image, name, totals
				// and default count, shows the mask, and sets is_cart so a confirmed choice ends
				// on the cart tab.
				intent = new Intent();
				intent.setClass(this, SecGoodsSeclectAct.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("id", mPrizeBean.getId());
				bundle5.putString("img", first_image);
				bundle5.putString("name", mPrizeBean.getName());
				bundle5.putInt("total", mPrizeBean.getAllcount());
				bundle5.putInt("surplus", mPrizeBean.getResiduecount());
				bundle5.putInt("num", mPrizeBean.getBuyCount());
				mView.setVisibility(View.VISIBLE);
				intent.putExtras(bundle5);
				startActivityForResult(intent, 110);
				is_cart = true;
			}
			// 是否启用离线购物车功能
			else if (MyApplication.is_offline_cart && !Person.isLogin()) {
				// Logged out with the offline cart enabled takes the same route as logged in; the
				// choice is stored locally later, in onActivityResult.
				intent = new Intent();
				intent.setClass(this, SecGoodsSeclectAct.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("id", mPrizeBean.getId());
				bundle5.putString("img", first_image);
				bundle5.putString("name", mPrizeBean.getName());
				bundle5.putInt("total", mPrizeBean.getAllcount());
				bundle5.putInt("surplus", mPrizeBean.getResiduecount());
				bundle5.putInt("num", mPrizeBean.getBuyCount());
				mView.setVisibility(View.VISIBLE);
				intent.putExtras(bundle5);
				startActivityForResult(intent, 110);
				is_cart = true;
			} else {
				// Neither logged in nor offline: shows a login prompt and re-enables the buttons
				// at once, since nothing is pending.
				CommonPopupWindow dialog = new CommonPopupWindow(this);
				dialog.setPromt(MyApplication.string(R.string.common_promt1));
				dialog.setRight(MyApplication.string(R.string.login));
				dialog.showWindow();
				mbt_join_cart.setClickable(true);
				mbt_sec.setClickable(true);
			}
			break;
		// 加入购物车
		case R.id.bt_prize_details_cart:
			// 按键变
			mbt_join_cart.setClickable(false);
			mbt_sec.setClickable(false);
			// 已经登录
			JSONArray cart_array;
			if (Person.isLogin() && mPrizeBean != null) {
				// With is_show_shopcar_top set, the user picks a count on the selection screen.
				// Otherwise the default count is added directly: the animation and the server
				// update start together, and the animation's end re-enables the buttons because
				// is_cart is false here.
				boolean is_show_shopcar_top = mPrizeBean.isIs_show_shopcar_top();
				// 弹出加入商品购物车窗口
				if (is_show_shopcar_top) {
					intent = new Intent();
					intent.setClass(this, SecGoodsSeclectAct.class);
					Bundle bundle5 = new Bundle();
					bundle5.putString("id", mPrizeBean.getId());
					bundle5.putString("img", first_image);
					bundle5.putString("name", mPrizeBean.getName());
					bundle5.putInt("total", mPrizeBean.getAllcount());
					bundle5.putInt("surplus", mPrizeBean.getResiduecount());
					bundle5.putInt("num", mPrizeBean.getBuyCount());
					mView.setVisibility(View.VISIBLE);
					intent.putExtras(bundle5);
					startActivityForResult(intent, 110);
				} else {
					int price = mPrizeBean.getDefaultPrice();
					cart_array = addGoodsInfo(price);
					if (price > 0 && cart_array != null) {
						is_AnimEnd = false;
						is_Success = false;
						setTranslateAnim(mCart_Animation, mStart_Location);
						ServerApi.updateCart(cart_array.toString(), mHandler);
					}
				}
			}
			// 是否启用离线购物车功能
			else if (MyApplication.is_offline_cart) {
				// Offline path: adds the item to the local store, copies the store's count into
				// Person and the badge, then plays the animation. With is_cart false, its end
				// re-enables the buttons.
				OfflineCartManager store = OfflineCartManager.getInstance();
				if (null == mCart) {
					mCart = new OfflineCart();
					mCart.toObject(mPrizeBean.getYgpid(), mPrizeBean.getDefaultPrice());
				}
				store.addItem(mCart);
				Person person = Person.getCurPerson();
				int num_cart = OfflineCartManager.getInstance().getCount();
				person.setNum_cart(num_cart);
				Person.notifyChange(person);
				mtv_cart_promt.setText(String.valueOf(num_cart));
				setTranslateAnim(mCart_Animation, mStart_Location);
			} else {
				CommonPopupWindow dialog = new CommonPopupWindow(this);
				dialog.setPromt(MyApplication.string(R.string.common_promt1));
				dialog.setRight(MyApplication.string(R.string.login));
				dialog.showWindow();
				mbt_join_cart.setClickable(true);
				mbt_sec.setClickable(true);
			}
			break;
		case R.id.bt_prize_details_going:
			// Opens another copy of this screen for the round now running, without an is_latest
			// extra.
			intent = new Intent(this, PrizeDetailActivity.class);
			intent.putExtra("id", mPrizeBean.getYungouing());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// Shared by both server cart updates. On success the returned buycarinfo_count updates Person
	// and the badge and sets is_Success. The buy flow jumps to the cart tab once is_AnimEnd is
	// also set; otherwise the animation's end makes that decision.
	private ApiCallback<String> mHandler = new ApiCallback<String>() {
		@Override
		public void onResult(HttpResponse data) {
			closeDlg();
			if (data.status.succeed) {
				// 夺宝成功
				try {
					JSONObject obj = new JSONObject(data.data);
					String num_cart = obj.optString("buycarinfo_count");
					if (!TextUtils.isEmpty(num_cart)) {
						Person person = Person.getCurPerson();
						// A non-numeric count makes parseInt throw; the throw is caught and
						// is_Success stays false.
						person.setNum_cart(Integer.parseInt(num_cart));
						Person.notifyChange(person);
						mtv_cart_promt.setText(num_cart);
						is_Success = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (is_cart && is_AnimEnd) {
					is_cart = false;
					is_AnimEnd = false;
					mManager.setCurrentTab(2);
					mManager.backToActivity(MainActivity.class.getSimpleName());
				} else if (is_cart) {
					mbt_join_cart.setClickable(true);
					mbt_sec.setClickable(true);
				}
			} else {
				// Errors re-enable the buttons here only for the buy flow; in the cart-button flow
				// the animation's end does it.
				if (is_cart) {
					mbt_join_cart.setClickable(true);
					mbt_sec.setClickable(true);
				}
				ToastUtil.show(data.status.errorDesc);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			closeDlg();
			if (is_cart) {
				mbt_join_cart.setClickable(true);
				mbt_sec.setClickable(true);
			}
			ToastUtil.show(R.string.no_network);
		}
	};

	/**
	 * 动画层
	 */
	ViewGroup anim_mask_layout;

	/**********************************************************************************************
	 * 创建动画层
	 **********************************************************************************************/
	private ViewGroup createAnimLayout() {
		// A full-screen transparent layer added to the window's decor view, so the flying image
		// can cross the whole screen above the content. It is created on first use and reused
		// after that.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**********************************************************************************************
	 * 将本地图片添加到动画层中
	 * 
	 * @param mvp
	 * @param view
	 * @param location
	 * 
	 **********************************************************************************************/
	private View addViewToAnimLayout(final ViewGroup mvp, final View view, final int[] location) {
		// Places the image by margins at the start point moved 100 px right. setTranslateAnim
		// subtracts the same 100 from the X distance: with a start x of 40 and a cart icon at 600,
		// the margin is 140 and endX is 460, ending at 600.
		int x = location[0]+100;
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**********************************************************************************************
	 * 添加加入购物车动画
	 * 
	 * @param image
	 * 
	 **********************************************************************************************/
	private void setTranslateAnim(View image, int[] start_location) {
		// 创建ImageView
		final ImageView mImage = new ImageView(this);
		// The flying image is the first photo URL, loaded through the same loader as the pager.
		mBitmapUtils.display(mImage, mGoods_Url);

		if (anim_mask_layout == null) {
			anim_mask_layout = createAnimLayout();
		}
		anim_mask_layout.addView(mImage);
		final View view = addViewToAnimLayout(anim_mask_layout, mImage, start_location);
		// View.setAlpha exists only from API level 11.
		if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(0.9f);
		}
		int[] end_location = new int[2];
		//目标位置
		miv_cart.getLocationInWindow(end_location);
		// 计算位移
		int endX =end_location[0] - start_location[0]-100;
		// Vertical distance from the start point to the cart icon, both measured in window
		// coordinates.
		int endY = end_location[1] - start_location[1];
		// Horizontal motion is linear while the vertical motion accelerates, which bends the path
		// into a falling arc. The set also shrinks the image to a tenth of its size over 800 ms.
		TranslateAnimation mTranslateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		mTranslateAnimationX.setInterpolator(new LinearInterpolator());
		mTranslateAnimationX.setRepeatCount(0);
		mTranslateAnimationX.setFillAfter(true);

		TranslateAnimation mTranslateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		mTranslateAnimationY.setInterpolator(new AccelerateInterpolator());
		mTranslateAnimationY.setRepeatCount(0);
		mTranslateAnimationX.setFillAfter(true);
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f);
		// Passing false lets each child animation keep its own interpolator instead of sharing the
		// set's.
		AnimationSet mAnimationSet = new AnimationSet(false);
		mAnimationSet.setFillAfter(false);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimationY);
		mAnimationSet.addAnimation(mTranslateAnimationX);
		long duration = 800;
		mAnimationSet.setDuration(duration);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				mImage.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Removes the image, then shows the badge only if Person's count is positive. A
			// confirmed buy flow, or a buy flow with the offline cart enabled, goes to the cart
			// tab; every other case re-enables the buttons.
			public void onAnimationEnd(Animation animation) {
				is_AnimEnd = true;
				mImage.setVisibility(View.GONE);
				anim_mask_layout.removeView(view);
				// 显示购物车数量
				if (Person.getCurPerson().getNum_cart() > 0) {
					mtv_cart_promt.setVisibility(View.VISIBLE);
				} else {
					mtv_cart_promt.setVisibility(View.GONE);
				}
				if (is_cart && is_Success) {
					is_cart = false;
					is_Success = false;
					mManager.setCurrentTab(2);
					mManager.backToActivity(MainActivity.class.getSimpleName());
				} else if (is_cart && MyApplication.is_offline_cart) {
					is_cart = false;
					is_Success = false;
					mManager.setCurrentTab(2);
					mManager.backToActivity(MainActivity.class.getSimpleName());
				} else {
					mbt_join_cart.setClickable(true);
					mbt_sec.setClickable(true);
				}
			}
		});
		view.startAnimation(mAnimationSet);
	}

	private String mName;

	private String mGoods_Url;

	/**********************************************************************************************
	 * 
	 * 获得商品信息
	 * 
	 **********************************************************************************************/
	private JSONArray addGoodsInfo(int num) {
		// Builds a one-element array of the form [{id, count}] for ServerApi.updateCart; a count
		// of 5 gives one object with count 5. The array is returned even if filling it throws.
		JSONArray array = new JSONArray();
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", mPrizeBean.getId());
			obj.put("count", num);
			array.put(0, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 110 with result 111 and data carries a chosen join_num. Any other request
		// or result, or a join_num of 0 or less, just re-enables the two buttons.
		JSONArray cart_array;
		if (110 != requestCode) {
			mbt_join_cart.setClickable(true);
			mbt_sec.setClickable(true);
		} else {
			if (111 == resultCode && data != null) {
				Bundle bundle = data.getExtras();
				int join_num = bundle.getInt("join_num");
				cart_array = addGoodsInfo(join_num);
				if (join_num > 0 && cart_array != null) {
					is_AnimEnd = false;
					is_Success = false;
					// The cart-button flow plays the animation now. The buy flow skips it and
					// moves to the cart tab after the update.
					if (!is_cart) {
						setTranslateAnim(mCart_Animation, mStart_Location);
					}
					// 是否启用离线购物车功能
					if (MyApplication.is_offline_cart && !Person.isLogin()) {
						OfflineCartManager store = OfflineCartManager.getInstance();
						if (null == mCart) {
							mCart = new OfflineCart();
							mCart.toObject(mPrizeBean.getYgpid(), join_num);
						}
						store.addItem(mCart);
						Person person = Person.getCurPerson();
						int num_cart = OfflineCartManager.getInstance().getCount();
						person.setNum_cart(num_cart);
						Person.notifyChange(person);
						mtv_cart_promt.setText(String.valueOf(num_cart));
						mManager.setCurrentTab(2);
						mManager.backToActivity(MainActivity.class.getSimpleName());
					} else if (Person.isLogin()) {
						// Forcing is_AnimEnd true lets mHandler's success send the buy flow
						// straight to the cart tab. createDlg here is matched by closeDlg in both
						// mHandler callbacks.
						is_AnimEnd = true;
						createDlg();
						ServerApi.updateCart(cart_array.toString(), mHandler);
					} else {
						mbt_join_cart.setClickable(true);
						mbt_sec.setClickable(true);
					}
				} else {
					mbt_join_cart.setClickable(true);
					mbt_sec.setClickable(true);
				}
			} else {
				mbt_join_cart.setClickable(true);
				mbt_sec.setClickable(true);
			}
		}
	}
}
