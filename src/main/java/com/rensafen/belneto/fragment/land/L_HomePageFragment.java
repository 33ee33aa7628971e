/*
 * Runs the shop's home page as a fragment: a header carousel with indicator dots, a row of four
 * menu tabs, and below them a staggered grid of goods loaded one page at a time. onCreateView
 * finds the views, wires the listeners, builds both adapters and then calls jsonDatas, which first
 * shows the cached or built-in slides and then requests the home data. The request callback fills
 * the menu tabs, rebuilds the carousel when the server's slides differ from the cache, and adds
 * goods to mlist. The carousel's page index, dots, auto-advance handler and tap routing all share
 * currentPosition and mpicSize, and reading the real slide is always currentPosition % mpicSize.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.belneto.app.adapter.base.DepthPageTransformer;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.base.MyScroller;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.AccountActivity;
import com.rensafen.belneto.activity.GoodsDetailActivity;
import com.rensafen.belneto.activity.GoodsListActivity;
import com.rensafen.belneto.activity.LoginActivity;
import com.rensafen.belneto.activity.PrizeDetailActivity;
import com.belneto.app.ui.ShakeActivity;
import com.belneto.app.ui.WebAct;
import com.rensafen.belneto.activity.WebActivity;
import com.rensafen.belneto.activity.land.L_MainAct;
import com.rensafen.belneto.adapter.CommonGoodsAdapter;
import com.belneto.app.adapter.NewsPagerAdapter;
import com.belneto.app.entity.MenuBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.ShopItem;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.util.StringUtil;
import com.belneto.app.widget.ChildViewPager;
import com.belneto.app.widget.ChildViewPager.OnSingleTouchListener;
import com.rensafen.belneto.widget.MyToast;
import com.belneto.app.widget.staggerGridView.XStaggerView;
import com.belneto.app.widget.staggerGridView.XStaggerView.Mode;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Used to 首页
 */
@SuppressLint("ValidFragment")
public class L_HomePageFragment extends Fragment {
	private Context mContext;
	private View mHeader;
	private XStaggerView mGridView;
	private Button mbt_top;
	private LinearLayout mll_refresh, mll_Head;
	private ImageView miv_animation;
	private TextView mtv_promt;
	private RelativeLayout mrl_tab1, mrl_tab2, mrl_tab3, mrl_tab4;
	private ImageLoader2 bitmapUtils;
	private AnimationDrawable animationDrawable;

	private CommonGoodsAdapter mAdapter;// GridView适配器
	private RadioGroup mrg_dog;
	private ChildViewPager mvp_imgae;
	private NewsPagerAdapter mPagerAdapter;
	private RadioButton[] mrb_dog;
	private ArrayList<View> mPagerViews = new ArrayList<View>();
	private ArrayList<ShopItem> mlist = new ArrayList<ShopItem>();// 商品列表
	private List<Map<String, String>> changePic = new ArrayList<Map<String, String>>();// 轮播列表
	private List<MenuBean> mList = new ArrayList<>();// 菜单列表
	/**
	 * Number of server menu entries in use, capped at 4 by setMenuItem. The tab click handler uses
	 * it to choose between the server menu and the fixed fallback targets.
	 */
	private int length = 0;	
	private ImageView[] miv_img = new ImageView[4];
	private TextView[] mtv_menu = new TextView[4];
	private TaggleHandler mtaggletHandler = new TaggleHandler();
	/**
	 * isSliding gates TaggleHandler's auto-advance and is false while a finger is on the carousel.
	 * isSlideRefresh tells AddNetSlide to also remove the pager's child views when it rebuilds
	 * from server data.
	 */
	private boolean isSliding = true, isSlideRefresh = false;
	/**
	 * page is the goods page to request next, reset to 1 on refresh. total, more and count hold
	 * the last paginated response, and count is what page falls back to on a network failure.
	 * currentPosition starts at 60000 so the pager can move both ways, and mpicSize is the real
	 * slide count. With 2 slides, 60000 % 2 = 0, so the first slide shown is entry 0.
	 */
	private int total = 0, more = 0, count = 1, page = 1, initPositon = 60000,
			mpicSize = 0, currentPosition = initPositon;// 转圈的关键点
	/**
	 * 刷新图片
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Handles what == 4 by hiding the loading, refresh and empty views, redrawing the grid and
		// showing the "no more" toast. It hides the loading animation for any message.
		public void handleMessage(Message msg) {
			miv_animation.setVisibility(View.GONE);
			switch (msg.what) {
			case 4:
				// 没有更多数据
				mll_refresh.setVisibility(View.GONE);
				mtv_promt.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				MyToast.showText(mContext, mContext.getResources().getString(R.string.no_more));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 下拉刷新回调
	 */
	private OnRefreshListener onRefresh = new OnRefreshListener() {
		// 下拉刷新
		@Override
		public void onRefresh() {
			// Pull-down refresh restarts at page 1, and the success callback then clears mlist
			// before adding, so the grid is replaced rather than appended to.
			page = 1;
			jsonDatas();
		}

		// 加载更多
		@Override
		public void onLoadMore() {
			// Load-more asks for the next page. If the request fails, onFailure sets page back to
			// count.
			page++;
			jsonDatas();
		}
	};
	/**
	 * 返回顶部按钮显示
	 */
	private OnScrollListener onScroll = new OnScrollListener() {
		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2,
				int arg3) {
			// The back-to-top button appears only after the eleventh row has scrolled off the top.
			if (firstVisibleItem > 10) {
				mbt_top.setVisibility(View.VISIBLE);
			} else {
				mbt_top.setVisibility(View.GONE);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			// Image loading is paused while the grid is flung or dragged and resumed once it
			// stops, so fast scrolling does not start downloads for rows that are passing by.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止滚动
				mAdapter.getBitmapUtils().resumeTasks();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getBitmapUtils().pauseTasks();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 点击事件
	 */
	private OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the error panel restarts from page 1 and shows the loading animation only if
			// no goods are loaded yet.
			case R.id.ll_content_refresh:
				page = 1;
				mll_refresh.setVisibility(View.GONE);
				setAnimVisable();
				jsonDatas();
				break;
			case R.id.homepage_zhiding_btn:// 置顶按钮
				mGridView.scrollToTop();
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.rl_homepage_yaoyiyao:
				// Each tab uses the server menu entry at its index when setMenuItem loaded at
				// least that many entries. Otherwise it falls back to a fixed target. With 2 menu
				// entries, tabs 1 and 2 go through dealWithClick and tabs 3 and 4 use their
				// fallbacks. The fallbacks cast mContext to L_MainAct, so a different host would
				// throw ClassCastException.
				if (length >= 1) {
					dealWithClick(0);
				} else {
					startIntent(ShakeActivity.class, null);
				}
				break;
			case R.id.rl_homepage_jiukuaijiu:
				if (length >= 2) {
					dealWithClick(1);
				} else {
					((L_MainAct) mContext).onTabSelected(5);
					L_MainAct.jz = 5;
				}
				break;
			case R.id.rl_homepage_paihang:
				if (length >= 3) {
					dealWithClick(2);
				} else {
					((L_MainAct) mContext).onTabSelected(6);
					L_MainAct.jz = 6;
				}
				break;
			case R.id.rl_homepage_jingtiao:
				if (length >= 4) {
					dealWithClick(3);
				} else {
					((L_MainAct) mContext).onTabSelected(7);
					L_MainAct.jz = 7;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Used when the system recreates the fragment. mContext is then null until onCreateView fills
	 * it from getActivity().
	 */
	public L_HomePageFragment() {
	}

	public L_HomePageFragment(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every later step uses mContext, so it must be set before the views are built.
		if (mContext == null) {
			mContext = getActivity();
		}
		View view = inflater.inflate(R.layout.fragment_homepage, container,
				false);
		// The header is inflated before initView because initView looks up the carousel, dots and
		// menu tabs inside it and adds it to the grid.
		mHeader = inflater.inflate(R.layout.homepage_gridview_header, null,
				false);
		// The order matters. The views must exist before listeners are attached. init must create
		// bitmapUtils, mPagerAdapter and mAdapter before jsonDatas, because AddNetSlide and the
		// request callback use them.
		initView(view);// 初始化组件
		setListener();
		init();
		ChangePicClick();
		setViewPagerScrollSpeed();
		jsonDatas();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The frame animation is reloaded and restarted each time the fragment starts. The
		// callbacks hide it once data arrives.
		miv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		animationDrawable.start();
	}

	@SuppressLint("NewApi")
	private void init() {

		bitmapUtils = new ImageLoader2(mContext, R.drawable.img_bg3);

		DisplayMetrics display = getResources().getDisplayMetrics();
		// Column width for the goods adapter, leaving 100 px of spacing. On a 1080 px wide screen,
		// (1080 - 100) / 2 = 490.
		int width = (display.widthPixels - 100) / 2;

		// 轮播图
		mPagerAdapter = new NewsPagerAdapter(mPagerViews);
		mvp_imgae.setAdapter(mPagerAdapter);
		mvp_imgae.setPageTransformer(true, new DepthPageTransformer());
		// Starts far from index 0 so the user can swipe backward. The dots and taps take the index
		// modulo mpicSize.
		mvp_imgae.setCurrentItem(initPositon);

		// Grid网格适配器
		mAdapter = new CommonGoodsAdapter(mContext, mlist, width);
		mGridView.setAdapter(mAdapter);
		// Pull and load-more stay off until setRefreshable sees goods in mlist.
		mGridView.setMode(Mode.DISABLED);// 不支持上拉刷新 下拉加载
		mGridView.setOnScrollListener(onScroll);
		mGridView.setXListViewListener(onRefresh);

		// 当屏幕尺寸确定的时候执行
		ViewTreeObserver vto = mGridView.getViewTreeObserver();
		// The listener removes itself on its first call, so it runs once. After that first layout
		// it fixes the grid to its measured width with full parent height.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				mGridView.setLayoutParams(new FrameLayout.LayoutParams(
						mGridView.getWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
				LogUtils.e("Width:"
						+ Integer.toString(mGridView.getWidth()));
			}
		});
	}

	/**
	 * 初始化组件
	 */
	private void initView(View view) {
		mGridView = (XStaggerView) view.findViewById(R.id.gv_homepage_body);
		mll_refresh = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
		mbt_top = (Button) view.findViewById(R.id.homepage_zhiding_btn);
		miv_animation = (ImageView) view.findViewById(R.id.iv_content_animation);
		mtv_promt = (TextView) view.findViewById(R.id.tv_content_promt);

		mrl_tab1 = (RelativeLayout) mHeader.findViewById(R.id.rl_homepage_yaoyiyao);
		mrl_tab2 = (RelativeLayout) mHeader.findViewById(R.id.rl_homepage_jiukuaijiu);
		mrl_tab3 = (RelativeLayout) mHeader.findViewById(R.id.rl_homepage_paihang);
		mrl_tab4 = (RelativeLayout) mHeader.findViewById(R.id.rl_homepage_jingtiao);

		mll_Head = (LinearLayout) mHeader.findViewById(R.id.home_head);
		// The header becomes the grid's first row, so it scrolls with the goods.
		mGridView.addHeaderView(mHeader);
		mrg_dog = (RadioGroup) mHeader.findViewById(R.id.page_indicator_layout);
		mvp_imgae = (ChildViewPager) mHeader.findViewById(R.id.index_pager);

		miv_img[0] = (ImageView) mHeader.findViewById(R.id.bt_homepage_img1);
		miv_img[1] = (ImageView) mHeader.findViewById(R.id.bt_homepage_img2);
		miv_img[2] = (ImageView) mHeader.findViewById(R.id.bt_homepage_img3);
		miv_img[3] = (ImageView) mHeader.findViewById(R.id.bt_homepage_img4);
		mtv_menu[0] = (TextView) mHeader.findViewById(R.id.tv_homepage_menu1);
		mtv_menu[1] = (TextView) mHeader.findViewById(R.id.tv_homepage_menu2);
		mtv_menu[2] = (TextView) mHeader.findViewById(R.id.tv_homepage_menu3);
		mtv_menu[3] = (TextView) mHeader.findViewById(R.id.tv_homepage_menu4);
		// The menu and carousel header stays hidden until the first page of goods is added.
		mll_Head.setVisibility(View.GONE);
		mtv_promt.setText(getResources().getString(R.string.no_goods_promt2));
		miv_animation.setVisibility(View.VISIBLE);
	}

	/*
	 * 设置监听
	 */
	private void setListener() {
		mrl_tab1.setOnClickListener(click);
		mrl_tab2.setOnClickListener(click);
		mrl_tab3.setOnClickListener(click);
		mrl_tab4.setOnClickListener(click);
		mbt_top.setOnClickListener(click);
		mll_refresh.setOnClickListener(click);
	}

	/*
	 * 设置轮播图片
	 */
	private View initPagerItemUrl(String string) {
		View layout1 = LayoutInflater.from(mContext).inflate(
				R.layout.advitem_layout, null);
		// An empty value or one that is not all digits is loaded as an image URL. An all-digit
		// value is taken as a drawable resource id, and a fresh view built by initPagerItemRes
		// replaces the one inflated above.
		if (TextUtils.isEmpty(string)
				|| !StringUtil.checkallnumber(string)) {
			ImageView imageView1 = (ImageView) layout1
					.findViewById(R.id.news_img);
			bitmapUtils.display(imageView1, string);
		} else {
			layout1 = initPagerItemRes(Integer.valueOf(string));
		}
		return layout1;
	}

	private View initPagerItemRes(int resID) {
		View layout1 = LayoutInflater.from(mContext).inflate(
				R.layout.advitem_layout, null, false);
		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.news_img);
		imageView1.setImageResource(resID);
		return layout1;
	}

	/*
	 * 添加原点
	 * 
	 * @param size 原点的个数
	 */
	private void AddDot(int size) {
		// With no slides, the existing dots are left in place.
		if (size == 0) {
			return;
		}
		// Each dot is 10 x 10 px with 5 px on both sides. The old dots are removed first, so a
		// rebuild does not add a second set.
		LayoutParams lp = new LayoutParams(10, 10);
		lp.setMargins(5, 0, 5, 0);
		mrg_dog.removeAllViews();
		for (int i = 0; i < size; i++)
			mrg_dog.addView(mrb_dog[i], lp);
		// Clicking the first dot checks it in the RadioGroup, which marks slide 0 as current.
		mrg_dog.getChildAt(0).performClick();// 触发第一个原点事件
	}

	/**
	 * 设置轮播图
	 */
	private void AddNetSlide(String json) {
		try {
			if (json != null) {
				// Expects a JSON array of objects whose string fields include img, type, url,
				// descript and, for sharing, title, callback_url and share_img.
				changePic = JsonUtils.jsonToListOfMaps(json);
				mpicSize = changePic.size();
				// An empty array returns early and leaves the previous slides, dots and
				// mpicSize... mpicSize has already been set to 0 here, which makes the tap and
				// page-change handlers ignore events.
				if (mpicSize == 0)
					return;

				// The old slide views are dropped before new ones are built. Only a server-driven
				// rebuild also clears the pager's children.
				if (mPagerViews.size() != 0) {
					mPagerViews.clear();
					if (isSlideRefresh)
						mvp_imgae.removeAllViews();
				}

				initDot(mpicSize);
				for (int i = 0; i < mpicSize; i++) {
					mPagerViews.add(initPagerItemUrl(changePic.get(i).get(
							"img")));

					String type = changePic.get(i).get("type");
					if (!TextUtils.isEmpty(type)) {
						// A type-4 slide stores its share data in the "Share" preferences and sets
						// the global share flag. When several slides are type 4, the last one's
						// values remain.
						int k = Integer.parseInt(type);
						if (4 == k) {
							MyApplication.is_show_share = true;
							SharedPreferences preferences = mContext.getSharedPreferences("Share", 0);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("url", changePic.get(i)
									.get("url"));
							editor.putString("url2",
									changePic.get(i).get("callback_url"));
							editor.putString("title",
									changePic.get(i).get("title"));
							editor.putString("share_img",
									changePic.get(i).get("share_img"));
							editor.putString("share_content", changePic.get(i).get("descript"));
							editor.commit();
						}
					}
				}
				// 视图少于3个时再添加一遍，直到够相邻三页各用一个
				while (mPagerViews.size() < 3) {
					// Repeats the whole slide set until there are at least three views. One slide
					// gives 1, 2, 3 views, and two slides give 2 then 4.
					for (int i = 0; i < mpicSize; i++) {
						mPagerViews.add(initPagerItemUrl(changePic.get(i).get(
								"img")));
					}
				}

				mPagerAdapter.setViews(mPagerViews);
				mPagerAdapter.notifyDataSetChanged();
				// Schedules the first auto-advance 5 seconds after the slides are set. After that,
				// TaggleHandler reschedules itself.
				mtaggletHandler.sendEmptyMessageDelayed(0, 5000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * viewpager切换速度
	 */
	private void setViewPagerScrollSpeed() {
		try {
			Field mScroller = null;
			// Uses reflection to replace ViewPager's private mScroller with MyScroller, which
			// changes how long a page change animates. Any failure is printed and the default
			// scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			MyScroller scroller = new MyScroller(mvp_imgae.getContext());
			mScroller.set(mvp_imgae, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化原点
	 */
	private void initDot(int size) {
		if (size == 0)
			return;

		// Builds one transparent-button RadioButton per slide, styled by the dot selector, into
		// mrb_dog. AddDot then adds them to the group.
		mrb_dog = new RadioButton[size];
		for (int i = 0; i < size; i++) {
			RadioButton dot = new RadioButton(mContext);
			dot.setBackgroundResource(R.drawable.selector_img_dot);
			dot.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			dot.setPadding(10, 0, 10, 0);
			mrb_dog[i] = dot;
		}
		AddDot(size);
	}

	/**
	 * 轮播图的点击事件
	 */
	private void ChangePicClick() {
		mvp_imgae.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch stops auto-advance: sleep clears the pending message and, with
				// isSliding false, schedules no new one.
				isSliding = false;
				mtaggletHandler.sleep(5000);
				// On finger up, auto-advance is turned back on and restarts after 5 seconds.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();
					isSliding = true;
					mtaggletHandler.sleep(5000);
				}
				// Returning false lets ViewPager still receive the touch, so swiping keeps
				// working.
				return false;
			}
		});

		mvp_imgae.setOnSingleTouchListener(new OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				if (mpicSize <= 0)
					return;
				// Maps the virtual pager index to the real slide. With 3 slides and
				// currentPosition 60004, 60004 % 3 = 1, the second entry. The type field picks the
				// target screen, and unknown or empty types do nothing.
				int trueArrIdx = currentPosition % mpicSize;
				Map<String, String> data = changePic.get(trueArrIdx);
				String type1 = data.get("type");
				if (!TextUtils.isEmpty(type1)) {
					int type = Integer.valueOf(type1);
					switch (type) {
					case 0:// 商品详情
						Intent intent = new Intent(mContext,
								GoodsDetailActivity.class);
						Bundle bd = new Bundle();
						bd.putString("name", data.get("descript"));
						bd.putString("item_url", data.get("url"));
						intent.putExtra("goods", bd);
						startActivity(intent);
						break;
					case 1:
						((L_MainAct) mContext).selectSec();
						break;
					case 2:// 摇一摇
						Intent intent1 = new Intent(mContext, ShakeActivity.class);
						startActivity(intent1);
						break;
					case 3:// 商品列表
						Intent in = new Intent(mContext, GoodsListActivity.class);
						Bundle bund = new Bundle();
						bund.putString("title", data.get("descript"));
						bund.putString("key", data.get("url"));
						in.putExtras(bund);
						startActivity(in);
						break;
					case 4://分享
						Intent intent3 = new Intent(mContext, WebAct.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", data.get("url"));
						bundle.putString("share_url", (data.get("callback_url")));
						bundle.putString("name", (data.get("title")));
						bundle.putString("share_img", data.get("share_img"));
						bundle.putString("share_content", data.get("descript"));
						intent3.putExtras(bundle);
						startActivity(intent3);
						break;
					case 5:
						((L_MainAct) mContext).selectSec();
						break;
					case 6:
						Intent intent2 = new Intent(mContext, PrizeDetailActivity.class);
						intent2.putExtra("id", data.get("id"));
						intent2.putExtra("is_latest", "1");//就是最新
						startActivity(intent2);
						break;
					case 7:
						Intent intent6 = new Intent(mContext, PrizeDetailActivity.class);
						intent6.putExtra("id", data.get("id"));
						startActivity(intent6);
						break;
					case 8:
						Person p = Person.getCurPerson(((Activity) mContext));
						if (p.isLogin()) {
							Intent intent4 = new Intent(mContext,
									WebActivity.class);
							intent4.putExtra("name", data.get("title"));
							// The logged-in user's device address, uid and sid are appended to the
							// slide URL as backslash-separated segments. A user who is not logged
							// in is sent to login instead.
							String mUrl = data.get("url") + "\\imei\\"
									+ AppUtils.getMacAddress()
									+ "\\uid\\" + p.getUid() + "\\sid\\"
									+ p.getSid() + "\\";
							intent4.putExtra("url", mUrl);
							startActivity(intent4);
						} else {
							MyToast.showText(mContext, "请先登录");
							Intent intent5 = new Intent(mContext,
									LoginActivity.class);
							startActivity(intent5);
						}
						break;
					case 9:
						((L_MainAct) mContext).onTabSelected(5);
						break;
					case 10:// 账户
						Intent intent7 = new Intent();
						intent7.setClass(mContext, AccountActivity.class);
						startActivity(intent7);
						break;
					case 11://我的
						((L_MainAct) mContext).selectMy();
						break;
					default:
						break;
					}
				}
			}
		});

		mvp_imgae.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The position is stored before the guard, so taps and auto-advance stay in step
				// even while no dots exist.
				currentPosition = arg0;
				if (mpicSize <= 0 || mrg_dog.getChildCount() == 0)
					return;
				// Checks the dot of the real slide, using the same modulo mapping as the tap
				// handler.
				mrg_dog.getChildAt(arg0 % mpicSize).performClick();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/*
	 * 从服务器上获取数据
	 */
	private void jsonDatas() {
		SharedPreferences preferences = mContext.getSharedPreferences("home_slider", 0);
		String sliderDatas = preferences.getString("slider_image", null);
		// With no cached slides, a built-in two-entry list is used. Its img values are all digits,
		// so initPagerItemUrl shows them as drawable resources.
		if (TextUtils.isEmpty(sliderDatas)) {
			sliderDatas = "[{\"descript\":\"秒杀\",\"img\":\"2130837637\",\"type\":\"1\",\"url\":\"\"},"+
		               "{\"descript\":\"摇一摇\",\"img\":\"2130837638\",\"type\":\"2\",\"url\":\"\"}]";
		}
		// The cached slides are shown at once without clearing pager children. The server copy, if
		// it differs, replaces them in the callback.
		isSlideRefresh = false;
		AddNetSlide(sliderDatas);	
		// 访问网络数据
		Map<String, Object> param = new HashMap<>();
		Map<String, Object> param1 = new HashMap<>();
		Map<String, Object> param2 = new HashMap<>();
		Person p = Person.getCurPerson(((Activity) mContext));
		// Session fields are sent only for a logged-in user. Pagination is always sent with the
		// current page.
		if (p.isLogin()) {
			param1.put("uid", p.getUid());
			param1.put("sid", p.getSid());
			param.put("session", param1);
		}
		param2.put("page", page);
		param.put("pagination", param2);
		// Requests the home data for the current page. The anonymous callback below handles both
		// the server's answer and a network failure.
		HttpFactory.doGet("http://a.mall.example/home/m?target=android&v=275&act=home/data_v2_6", param, 0, new HttpResponseCallBack<String>(
				mContext.getApplicationContext()) {
			@Override
			public void onResult(ResponseBean result) {
				miv_animation.setVisibility(View.GONE);
				if (result.getStatus().isSucceed()) {
					// These paginated values come only from a successful response. count is read
					// again by onFailure.
					total = result.getPaginated().getTotal();
					more = result.getPaginated().getMore();
					count = result.getPaginated().getCount();
					// When more is 0, the last page has arrived: the grid is set to
					// pull-from-start only and a "no more" toast is shown. When goods follow,
					// setRefreshable further down sets the mode again.
					if (more == 0) {
						mAdapter.notifyDataSetChanged();
						mGridView.onRefreshComplete();
						mGridView.setMode(Mode.PULL_FROM_START);
						MyToast.showText(mContext, mContext.getResources().getString(R.string.no_more));
					}
					Map<String, Object> map = JsonUtils.jsonToMap(result.getData());
					if (map != null) {						
						// The menu is rebuilt on every successful response, including load-more
						// pages.
						setMenuItem(map.get("menu").toString());
						String mSlider = (map.get("slider") == null) ? "" : map.get("slider").toString();
						// The slides are replaced only on page 1, and only when the server's
						// slider string is non-empty and differs from the cached one, ignoring
						// case. The new string is cached before the rebuild, so the next launch
						// shows it straight away.
						if (page == 1 && (!TextUtils.isEmpty(mSlider)) && (!mSlider.equalsIgnoreCase(
								preferences.getString("slider_image", null)))) {
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("slider_image", map.get("slider").toString());
							editor.commit();
							isSlideRefresh = true;
							AddNetSlide(map.get("slider").toString());
						}

						// Page 1 replaces the list, and later pages append to it.
						if (page == 1 && mlist.size() != 0) {
							mlist.clear();
						}
						// A total of 0 shows the empty prompt and leaves mlist empty, which keeps
						// pull and load-more disabled.
						if (total == 0) {
							mll_refresh.setVisibility(View.GONE);
							miv_animation.setVisibility(View.GONE);
							mtv_promt.setVisibility(View.VISIBLE);
							setRefreshable();
						} else {
							List<ShopItem> commentlist = JsonUtils.jsonToList(map.get(
									"items").toString(), ShopItem.class);
							if (commentlist == null || commentlist.size() == 0) {
								mll_refresh.setVisibility(View.GONE);
								mtv_promt.setVisibility(View.VISIBLE);
								miv_animation.setVisibility(View.GONE);
							} else {
								mlist.addAll(commentlist);
								mll_Head.setVisibility(View.VISIBLE);
								mtv_promt.setVisibility(View.GONE);
								mll_refresh.setVisibility(View.GONE);
								miv_animation.setVisibility(View.GONE);
								mAdapter.notifyDataSetChanged();
								mGridView.onRefreshComplete();
								setRefreshable();
							}
						}
					}
				} else {// 请求状态失败时
					mll_refresh.setVisibility(View.VISIBLE);
					mll_Head.setVisibility(View.GONE);
				}
			}

			// On a network error, page drops back to count from the last good response, or 1 if
			// none has arrived. The error panel appears only while mlist is empty.
			@Override
			public void onFailure(HttpException e, String arg1) {
				// 请求网络库执行出错
				page=count;
				mGridView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				setRefreshVisiable();
				miv_animation.setVisibility(View.GONE);
				setRefreshable();
			}
		});
	}

	/**
	 * 设置热门推荐里的menu
	 */
	private void setMenuItem(String menuInfo) {
		if (!TextUtils.isEmpty(menuInfo)) {
			ImageLoader2 imageLoader = new ImageLoader2(mContext, R.drawable.img_bg);
			mList = JsonUtils.jsonToList(menuInfo, MenuBean.class);
			// miv_img and mtv_menu hold four slots, so at most the first four entries are drawn.
			// Extra entries stay in mList but cannot be reached.
			length = mList.size();// 最多只显示4个
			if (length > 4)
				length = 4;
			for (int i = 0; i < length; i++) {
				MenuBean data = mList.get(i);
				miv_img[i].setBackgroundColor(Color.WHITE);
				imageLoader.display(miv_img[i], data.getIcon());
				mtv_menu[i].setText(data.getTitle());
			}
		}
	}

	/**
	 * 设置加载动画是否显示
	 */
	private void setAnimVisable() {
		// The loading animation shows only while no goods are loaded, so a retry with goods
		// already on screen does not cover them.
		if (mlist == null || mlist.size() == 0) {
			miv_animation.setVisibility(View.VISIBLE);
		} else {
			miv_animation.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置是否刷新
	 */
	private void setRefreshVisiable() {
		// With goods already shown, a failure keeps them visible and hides the error panel instead
		// of replacing them.
		if (mlist == null || mlist.size() == 0) {
			mll_refresh.setVisibility(View.VISIBLE);
			mll_Head.setVisibility(View.GONE);
		} else {
			mll_refresh.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置是否可进行下拉加载
	 */
	private void setRefreshable() {
		// Pull and load-more are enabled only once goods exist. An empty list disables both.
		if (mlist == null || mlist.size() == 0) {
			mGridView.setMode(Mode.DISABLED);
		} else {
			mGridView.setMode(Mode.BOTH);
		}
	}

	/**
	 * Used to 统一获取Intent对象
	 */
	private void startIntent(Class<?> cla, String title) {
		Intent intent = new Intent(mContext, cla);
		// The title extra is added only when it is non-empty.
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra("title", title);
		}
		startActivity(intent);
	}

	/**
	 * 顶部四个按钮的跳转
	 */
	private void dealWithClick(int position) {
		// The caller checks position < length first, so mList holds this index. The menu type
		// picks the action, and types outside 1 to 8 do nothing.
		MenuBean menuBean = mList.get(position);
		int type = menuBean.getType();
		switch (type) {
		case 1:
			startIntent(ShakeActivity.class, null);
			break;
		case 2:
			((L_MainAct) mContext).onTabSelected2(5);
			L_MainAct.jz=5;
			break;
		case 3:
			((L_MainAct) mContext).onTabSelected2(6);
			L_MainAct.jz=6;
			break;
		case 4:
			((L_MainAct) mContext).onTabSelected2(7);
			L_MainAct.jz=7;
			break;
		case 5:
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", menuBean.getTitle());
			bundle.putString("item_url", (menuBean.getUrl()));
			intent.putExtra("goods", bundle);
			startActivity(intent);
			break;
		case 6:
			((L_MainAct) mContext).selectSec();
			break;
		case 7:
			Intent intent2 = new Intent(mContext, WebActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("name", menuBean.getTitle());
			bundle2.putString("url", (menuBean.getUrl()));
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case 8:
			Person p = Person.getCurPerson(((Activity) mContext));
			if (p.isLogin()) {
				Intent intent4 = new Intent(mContext,
						WebActivity.class);
				intent4.putExtra("name", menuBean.getTitle());
				String mUrl = menuBean.getUrl()
						+ "\\imei\\"
						+ AppUtils.getMacAddress()
						+ "\\uid\\" + p.getUid() + "\\sid\\"
						+ p.getSid() + "\\";
				intent4.putExtra("url", mUrl);
				startActivity(intent4);
			} else {
				MyToast.showText(mContext, "请先登录");
				Intent intent5 = new Intent(mContext,
						LoginActivity.class);
				startActivity(intent5);
			}
			break;
		default:
			break;
		}
	}


	/**************************** 重写的方法 ********************************************************/
	@Override
	public void onResume() {
		super.onResume();
		// Marks the home page as open for page statistics. onPause ends the same page name, so the
		// two stay paired.
		MobclickAgent.onPageStart("首页"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页");
	}

	/**
	 * Drives the carousel auto-advance with what == 0 messages. sleep removes any pending message
	 * first, so at most one advance is queued through it.
	 */
	@SuppressLint("HandlerLeak")
	private class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Moves one page forward and queues the next move in 10 seconds, as long as isSliding
			// is still true.
			currentPosition++;
			mvp_imgae.setCurrentItem(currentPosition);
			mtaggletHandler.sleep(10000);
		}

		public void sleep(long delayMillis) {
			// Clearing before sending means repeated calls restart the delay instead of stacking
			// advances. When isSliding is false, this only cancels.
			this.removeMessages(0);
			if (isSliding) {
				sendMessageDelayed(obtainMessage(0), delayMillis);
			}
		}
	}
}
