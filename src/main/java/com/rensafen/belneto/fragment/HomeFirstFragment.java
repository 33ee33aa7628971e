/*
 * Builds a shopping home screen: a staggered goods grid whose header holds an endlessly advancing
 * banner pager with dot indicators, up to four menu shortcuts, a three-item featured section and
 * fixed shortcut tiles. onCreateView binds views, wires one shared click listener, installs
 * adapters and a custom pager scroller, then calls loadHomeData. loadHomeData first renders
 * banners from the "home_slider" preferences cache or a built-in JSON list, then posts a request
 * whose success callback re-caches and rebuilds banners and refills goods, menu and featured
 * section. AutoScrollHandler advances the pager on a timer, while the touch and page-change
 * listeners toggle autoScroll and keep newNewScrollItem, curPosition and the dots in step.
 */
package com.rensafen.belneto.fragment;

import com.belneto.app.util.AppUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneto.app.view.BaseFragment;
import com.belneto.app.adapter.base.DepthPageTransformer;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.base.MyScroller;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.ui.GoodsSortAct;
import com.rensafen.belneto.activity.GoodsDetailActivity;
import com.belneto.app.ui.GoodsListAct;
import com.belneto.app.ui.SearchGoodsActivity;
import com.rensafen.belneto.activity.LoginActivity;
import com.rensafen.belneto.activity.MainActivity;
import com.rensafen.belneto.activity.PrizeDetailActivity;
import com.belneto.app.ui.ShakeActivity;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.adapter.NewsPagerAdapter;
import com.belneto.app.adapter.GoodsAdapter;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.bean.HomeSecItemBean;
import com.belneto.app.entity.MenuBean;
import com.rensafen.belneto.bean.Person;
import com.belneto.app.entity.HomeGoods;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.common.RequestCallback;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.ChildViewPager;
import com.belneto.app.widget.staggerGridView.XStaggerView;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.util.JsonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeFirstFragment extends BaseFragment
{
	LinearLayout secContainer;
	private RelativeLayout jingtiaoLayout;
	ImageView contentAnimation;
	private AnimationDrawable animationDrawable;//动画
	GoodsAdapter goodsAdapter;
	private NewsPagerAdapter pagerAdapter;
	private RadioButton[] mDots;
	private View headerView;
	Button zhidingButton;
	LinearLayout contentRefresh;
    LinearLayout homeHead;
    TextView promptText;
	private ChildViewPager pager_ad;
	/**
	 * Pages handed to the pager adapter. loadBanner adds whole rounds of bannerList entries, so
	 * the size is always a multiple of bannerCount and page p shows entry p % size.
	 */
	private ArrayList<View> bannerViews = new ArrayList<View>();
	ArrayList<HomeGoods> goodsList = new ArrayList<HomeGoods>();
	ArrayList<HomeSecItemBean> secItems = new ArrayList<HomeSecItemBean>();
	/**
	 * Parsed slider entries keyed by "img", "url", "type", "title", "descript", "prize_id" and the
	 * share fields. A banner view's id is its index here.
	 */
	List<Map<String, String>> bannerList = new ArrayList<Map<String, String>>();
	private List<MenuBean> homeMenuList = new ArrayList<MenuBean>();
	/**
	 * Number of filled menu slots, capped at 4 to match menuIconViews and menuTextViews.
	 */
	int homeMenuCount = 0;
	private ImageView[] menuIconViews = new ImageView[4];
	private TextView[] menuTextViews = new TextView[4];
	XStaggerView gridView;
    private ImageLoader2 imageLoader;
	AutoScrollHandler scrollHandler = new AutoScrollHandler();
	/**
	 * Cleared on touch-down and set again on move or when scrolling settles; scheduleNext posts a
	 * tick only while it is true.
	 */
	boolean autoScroll = true;
	/**
	 * False while cached banners load, true after network banners or any page selection; when
	 * true, loadBanner also strips the pager's child views before rebuilding.
	 */
	boolean needsReset = false;
	/**
	 * Index of the checked dot, always position % bannerCount, so a dot is clicked only when that
	 * index changes.
	 */
	int curPosition = 0;
	int curPosition2 = 0;
	int initialPage = 1;
	/**
	 * Sent as the "page" value of the request's pagination map.
	 */
	int pageNumber = 1;
	/**
	 * Page the pager is moved to right after the adapter is set; onPageSelected does not copy this
	 * position into newNewScrollItem.
	 */
	private int newInitialItem = 60000;
	private ImageView homeClassView;
	private ImageView localSearchView;
	private RelativeLayout yaoyiyaoLayout;
	private RelativeLayout jiukuaijiuLayout;
	private RelativeLayout paihangLayout;
	int bannerCount = 0;
	/**
	 * Position the auto-scroller advances from. onPageSelected overwrites it with any other
	 * selected page, so after a swipe to 60003 the next tick goes to 60004.
	 */
	int newNewScrollItem = 60000;
	/**
	 * Three slots of the featured section; index i of each array belongs to secItems[i].
	 */
	private TextView[] secTxtTitles = new TextView[3];
	private TextView[] secTxtContents = new TextView[3];
	private ImageView[] secImageViews = new ImageView[3];
	private LinearLayout[] secParents = new LinearLayout[3];

	@SuppressLint("HandlerLeak")
	class AutoScrollHandler extends Handler{
		private AutoScrollHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			newNewScrollItem++;
			pager_ad.setCurrentItem(newNewScrollItem);
			scrollHandler.scheduleNext(7000L);
		}
		
		/**
		 * Removing pending what=0 messages first keeps at most one rescheduled tick queued; when
		 * autoScroll is false nothing is posted and the chain stops until a listener calls this
		 * again.
		 */
		public void scheduleNext(long delay){
			removeMessages(0);
			if(autoScroll)
				sendMessageDelayed(obtainMessage(0), delay);
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_homepage_first, container,false);
		headerView = inflater.inflate(R.layout.homepage_gridview_header, null,false);
		bindViews(view);
		setClickListeners();
		initAdapters();
		setPagerListeners();
		setupPagerScroller();
		loadHomeData();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		contentAnimation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) contentAnimation.getDrawable();
		animationDrawable.start();
	}

	@SuppressLint("NewApi")
	private void initAdapters() {
		imageLoader = new ImageLoader2(context, R.drawable.img_bg3);
		pagerAdapter = new NewsPagerAdapter(bannerViews);
		pagerAdapter.setImageLoader(imageLoader);
        pager_ad.setAdapter(pagerAdapter);
        pager_ad.setPageTransformer(true, new DepthPageTransformer());
        pager_ad.setCurrentItem(newInitialItem);
		goodsAdapter = new GoodsAdapter(context, goodsList);
		gridView.setAdapter(goodsAdapter);
		gridView.setMode(XStaggerView.Mode.DISABLED);
		gridView.setOnScrollListener(scrollListener);
		gridView.setXListViewListener(refreshListener);
	}

	/**
	 * Resolves the outer views, then the header views, and attaches the header to the grid.
	 * secTxtContents[0] is never assigned; bindSecItem's null checks skip it. The header block
	 * stays hidden and the prompt and animation stay visible until a request succeeds.
	 */
	private void bindViews(View view) {
		homeClassView = (ImageView)view.findViewById(R.id.iv_homepage_class);
		localSearchView = (ImageView) view.findViewById(R.id.iv_homepage_search);
		gridView = (XStaggerView) view.findViewById(R.id.gv_homepage_body);
		contentRefresh = (LinearLayout)view.findViewById(R.id.ll_content_refresh);
		zhidingButton = (Button)view.findViewById(R.id.homepage_zhiding_btn);
		contentAnimation = (ImageView)view.findViewById(R.id.iv_content_animation); 
		promptText = (TextView) view.findViewById(R.id.tv_content_promt);
        yaoyiyaoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_yaoyiyao);
        jiukuaijiuLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_jiukuaijiu);
        paihangLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_paihang);
        jingtiaoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_jingtiao);
        homeHead = (LinearLayout) headerView.findViewById(R.id.home_head);
		gridView.addHeaderView(headerView);
		pageIndicator = (RadioGroup) headerView.findViewById(R.id.page_indicator_layout);
		pager_ad = (ChildViewPager) headerView.findViewById(R.id.index_pager);
		menuIconViews[0] = (ImageView) headerView.findViewById(R.id.bt_homepage_img1);
		menuIconViews[1] = (ImageView) headerView.findViewById(R.id.bt_homepage_img2);
		menuIconViews[2] = (ImageView) headerView.findViewById(R.id.bt_homepage_img3);
		menuIconViews[3] = (ImageView) headerView.findViewById(R.id.bt_homepage_img4);
		menuTextViews[0] = (TextView) headerView.findViewById(R.id.tv_homepage_menu1);
		menuTextViews[1] = (TextView) headerView.findViewById(R.id.tv_homepage_menu2);
		menuTextViews[2] = (TextView) headerView.findViewById(R.id.tv_homepage_menu3);
		menuTextViews[3] = (TextView) headerView.findViewById(R.id.tv_homepage_menu4);
		secContainer = (LinearLayout) headerView.findViewById(R.id.ll_homepage_sec);
		secTxtTitles[0] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_title1);
		secTxtTitles[1] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_title2);
		secTxtTitles[2] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_title3);
		secImageViews[0] = (ImageView) headerView.findViewById(R.id.iv_homepage_sec_img1);
		secImageViews[1] = (ImageView) headerView.findViewById(R.id.iv_homepage_sec_img2);
		secImageViews[2] = (ImageView) headerView.findViewById(R.id.iv_homepage_sec_img3);
		secTxtContents[1] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_content2);
		secTxtContents[2] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_content3);
		secParents[0] = (LinearLayout) headerView.findViewById(R.id.ll_home_sec_good1);
		secParents[1] = (LinearLayout) headerView.findViewById(R.id.ll_home_sec_good2);
		secParents[2] = (LinearLayout) headerView.findViewById(R.id.ll_home_sec_good3);
		homeHead.setVisibility(View.GONE);
		promptText.setText(MyApplication.string(R.string.no_goods_promt2));
		contentAnimation.setVisibility(View.VISIBLE);
	}

	/**
	 * Every tile, button and featured slot shares clickListener, which dispatches on view id; menu
	 * icons receive it later in loadMenu.
	 */
	private void setClickListeners() {
		homeClassView.setOnClickListener(clickListener);
		localSearchView.setOnClickListener(clickListener);
        yaoyiyaoLayout.setOnClickListener(clickListener);
        jiukuaijiuLayout.setOnClickListener(clickListener);
        paihangLayout.setOnClickListener(clickListener);
        jingtiaoLayout.setOnClickListener(clickListener);
        zhidingButton.setOnClickListener(clickListener);
        contentRefresh.setOnClickListener(clickListener);
        for (int i = 0; i < 3; i++) {
			secParents[i].setOnClickListener(clickListener);
		}
	}
	
	@SuppressLint("InflateParams")
	private View createAdView(String imgUrl) {
		View view = LayoutInflater.from(context).inflate(R.layout.advitem_layout, null);
		// a numeric value is a local drawable resource id instead of an image url
		if(!TextUtils.isEmpty(imgUrl)&&TextUtils.isDigitsOnly(imgUrl)) {
			view = createAdImageView(Integer.valueOf(imgUrl));
		}else{
			view.setTag(imgUrl);
		}
		return view;
	}

	/** 第 i 个广告的页面，带上点击时读的链接(tag_url)和它在 bannerList 中的序号(id) */
	private View createBannerView(int i) {
		// loadBanner calls this again with the same i for repeated copies, so every copy of an
		// entry points back to the same bannerList index.
		View adView = createAdView(bannerList.get(i).get("img"));
		adView.setTag(R.id.tag_url, bannerList.get(i).get("url"));
		adView.setId(i);
		return adView;
	}

	/**
	 * Holds the dot RadioButtons; checking one unchecks the others.
	 */
	RadioGroup pageIndicator;
	@SuppressLint("InflateParams")
	private View createAdImageView(int resId) {
		View view = LayoutInflater.from(context).inflate(R.layout.advitem_layout, null, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.news_img);
		imageView.setImageResource(resId);
		return view;
	}

	/**
	 * The top button is hidden while item 0, the header, is the first visible row and shown once
	 * the grid has scrolled past it.
	 */
	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem == 0) {
				zhidingButton.setVisibility(View.GONE);
			} else {
				zhidingButton.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Pull-to-refresh reloads the whole page; load-more does nothing, so pageNumber stays at its
	 * first value.
	 */
	private OnRefreshListener refreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			loadHomeData();
		}

		@Override
		public void onLoadMore() {
		} 
		
	};

	/**
	 * Replaces the group's children with the first count dots, each 12×12 px with 5 px side
	 * margins, then clicks dot 0 so the indicator starts on the first banner. A count of 0 leaves
	 * the group unchanged.
	 */
	private void updateIndicators(int count) {
		if (0 == count) {
			return ;
		}
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(12, 12);
		params.setMargins(5, 0, 5, 0);
		pageIndicator.removeAllViews();
		for (int i = 0; i < count; i++) {
			pageIndicator.addView(mDots[i], params);
		}
		pageIndicator.getChildAt(0).performClick();
	}

	/**
	 * Parses the slider JSON and rebuilds dots and pages from it. Null input or an empty list
	 * returns early, with the existing pages still in place. Each entry of type 4 stores its
	 * links, title, image and description in the "Share" preferences and sets is_show_share, so
	 * the last such entry wins.
	 */
	private void loadBanner(String adJson) {
		try {
			if(adJson!=null){
				bannerList = JsonUtils.jsonToListOfMaps(adJson);
			}else{
				return;
			}
			bannerCount = bannerList.size();
			if (0 == bannerCount) {
				return;
			}
			if (bannerViews.size() != 0) {
				bannerViews.clear();
				if(needsReset){
						pager_ad.removeAllViews();
				}
			}
			createIndicators(bannerCount);
			for (int i = 0 ; i < bannerCount ; i++) {
				bannerViews.add(createBannerView(i));
				String type = bannerList.get(i).get("type");
				if(!TextUtils.isEmpty(type)){
					int sharetype = Integer.parseInt(type);
					if (4==sharetype) {
						MyApplication.is_show_share = true;
						SharedPreferences shareUrl = getActivity().getSharedPreferences("Share", Activity.MODE_PRIVATE);
						Editor edit = shareUrl.edit();
						edit.putString("url", bannerList.get(i).get("url"));
						edit.putString("url2", bannerList.get(i).get("callback_url"));
						edit.putString("title", bannerList.get(i).get("title"));
						edit.putString("share_img", bannerList.get(i).get("share_img"));
						edit.putString("share_content", bannerList.get(i).get("descript"));
						edit.commit();
					}
				}
			}
			// with fewer than three views the banners are added again until each of the three live pages has its own
			while (bannerViews.size() < 3) {
				for(int i=0;i<bannerCount;i++){
					bannerViews.add(createBannerView(i));
				}
			}
			pagerAdapter.setViews(bannerViews);
			pagerAdapter.notifyDataSetChanged();
			// The first tick comes 5 s after each rebuild; later ticks use the 7 s interval.
			scrollHandler.sendEmptyMessageDelayed(0, 5000L);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setupPagerScroller() {
		// MyScroller is written into ViewPager's private "mScroller" field by reflection. If the
		// field is missing or inaccessible, the exception is printed and the pager keeps its
		// default scroller.
		try {
            // swaps in a custom scroller through ViewPager's private scroller field
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            MyScroller sScroller = new MyScroller(pager_ad.getContext());
            scrollerField.set(pager_ad, sScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Creates a new array of count dots. Each call replaces the previous array, and the
	 * transparent button drawable leaves only the selector background visible as the dot.
	 */
	private void createIndicators(int count) {
		if (0 == count)
			return;
		mDots = new RadioButton[count];
		for (int i = 0; i < count; i ++) {
			RadioButton radioButton = new RadioButton(context);
			radioButton.setBackgroundResource(R.drawable.selector_img_dot);
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setPadding(10, 0, 10, 0);
			mDots[i] = radioButton;
		}
		updateIndicators(count);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setPagerListeners() {
		// 轮播图片Touch事件监听器
		pager_ad.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tick already queued still fires once after touch-down; its scheduleNext then
				// posts nothing while the flag is false. Returning false lets the pager handle the
				// event too.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
                    autoScroll = false;
					break;
				case MotionEvent.ACTION_MOVE:
                    autoScroll = true;
                    scrollHandler.scheduleNext(7000L);
					break;
				default:
					break;
				}
				return false;
			}
		});
		pager_ad.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onSingleTouch() {
				// The current item is reduced modulo the page count: item 60001 with 4 pages gives
				// page 1. That view's id then indexes bannerList.
				View v = bannerViews.get(pager_ad.getCurrentItem() % bannerViews.size());
				if (null != v.getTag(R.id.tag_url) && v.getTag(R.id.tag_url) instanceof String) {
					String strUrl = String.valueOf(v.getTag(R.id.tag_url));
					// An entry with no link, or the link "false", shows its description in a
					// dialog; the OK handler does nothing beyond the default dismissal.
					if (null == strUrl || strUrl.equals("") || strUrl.equals("false")) {
						LayoutInflater inflater = LayoutInflater.from(context);
						View textView = inflater.inflate(R.layout.text, null);
						TextView text = (TextView) textView.findViewById(R.id.tv_advert);
						text.setText(bannerList.get(v.getId()).get("descript"));
						text.setVisibility(View.VISIBLE);
						new AlertDialog.Builder(context).setTitle(MyApplication.string(R.string.advirtise_content))
						.setView(textView).setPositiveButton(MyApplication.string(R.string.sure), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
									return;
							}
						}).show();
					}else{
						// Dispatches on the entry's numeric type. Types 0, 1, 4 and 11 open the
						// web screen (WebX5Act when is_x5 is set) with different extras, 2 opens
						// prize detail for prize_id, 5 opens goods detail, and 6, 7 and 10 open
						// MainActivity with that tab number; any other type does nothing.
						Intent intent0 = new Intent(context, GoodsDetailActivity.class);
						Intent intent1 = new Intent(context, WebAct.class);
						if (MyApplication.is_x5) {
							intent1 = new Intent(context, WebX5Act.class);
						}
						Intent intent2 = new Intent(context, PrizeDetailActivity.class);
						Intent intent3 = new Intent(context, MainActivity.class);
						String id = bannerList.get(v.getId()).get("prize_id");
						String title = bannerList.get(v.getId()).get("title");
						Bundle bundle = new Bundle();
						switch (Integer.parseInt(bannerList.get(v.getId()).get("type"))) {
						case 0:
							bundle.putString("name", title);
							bundle.putString("url",strUrl);
							bundle.putInt("type",2);
							intent1.putExtras(bundle);
							startActivity(intent1);
							break;
						case 1:
							MyApplication.is_show_share = true;
							bundle.putString("name", title);
							bundle.putString("url", strUrl);
							intent1.putExtras(bundle);
							startActivity(intent1);
							break;
						case 2:
							intent2.putExtra("title", title);
							bundle.putString("id", id+"");
							bundle.putString("is_latest", "1");
							intent2.putExtras(bundle);
							startActivity(intent2);
							break;
						case 4:
							MyApplication.is_show_share = true;
							bundle.putString("name", title);
							bundle.putString("url", strUrl);
							bundle.putInt("type", 1);
							intent1.putExtras(bundle);
							startActivity(intent1);
							break;
						case 5:
							bundle.putString("name", title);
							bundle.putString("item_url",strUrl);
							intent0.putExtra("goods", bundle);
							startActivity(intent0);
							break;
						case 6:
							intent3.putExtra("tab", 6);
							startActivity(intent3);
							break;
						case 7:
							intent3.putExtra("tab", 7);
							startActivity(intent3);
							break;
						case 10:
							intent3.putExtra("tab", 10);
							startActivity(intent3);
							break;
						case 11:
							// A logged-in user gets the link with "?token=" plus
							// AppUtils.getMacAddress() appended; otherwise a toast is shown and
							// the login screen opens.
							Person person = Person.getCurPerson();
							if(person.islogin()){
								bundle.putString("name", title);
								bundle.putString("url", strUrl+"?token="+AppUtils.getMacAddress());
								intent1.putExtras(bundle);
								startActivity(intent1);
							}else{
								ToastUtil.show(R.string.no_login);
								Intent intent = new Intent(getActivity(),LoginActivity.class);
								startActivity(intent);
							}
							break;
						default:
							break;
						}
					}
				}
			}
		});
		// 轮播图片滑动事件监听器
		pager_ad.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
				needsReset = true;
				if (position !=newInitialItem) {
					newNewScrollItem = position;
				}
			    if(curPosition != position % bannerCount){
			    	curPosition = position % bannerCount;
					mDots[curPosition].performClick();
			    }
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// When a swipe or programmatic scroll settles, auto-scroll is re-enabled and the
				// next tick is queued 7 s out.
				if(state == ViewPager.SCROLL_STATE_IDLE){
					autoScroll = true;
                    scrollHandler.scheduleNext(7000L);
				}
			}

		});
	}

	final void loadHomeData() {
        // Shows cached or built-in banners at once so the header is not empty while the request
        // runs. needsReset is false here, so this first render does not strip the pager's
        // children.
        final SharedPreferences itemPref = getActivity().getSharedPreferences("home_slider", Context.MODE_PRIVATE);
        String sliderJson = itemPref.getString("slider_image", null);
		if(TextUtils.isEmpty(sliderJson)){
			sliderJson = "[{\"descript\":\"新手指南\",\"img\":\"http://s.shop.example/Uploads/APP/guide_1.png\",\"type\":\"0\",\"url\":\"http://www.shop.example/app/miaosha/faq_phone\"},{\"descript\":\"\",\"img\":\"http://s.shop.example/Uploads/APP/iphone6_1.png\",\"type\":\"6\",\"url\":\"\"}]";
		}
		needsReset = false;
		loadBanner(sliderJson);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
        Map<String, Object> page = new HashMap<String, Object>();
        Person person = Person.getCurPerson();
        // Session ids are sent only for a logged-in user; the pagination map is always sent.
        if (person.islogin()) {
            session.put("uid", person.getUid());
            session.put("sid", person.getSid());
            paramMap.put("session", session);
        }
        page.put("page", pageNumber);
        paramMap.put("pagination", page);
        HttpRequest.request(ApiUrls.HOME_DATA_URL, paramMap,
                new RequestCallback<String>() {
					@Override
					public void onSuccess(JSONObject data) {
						// updateRefreshVisibility reads goodsList before this response's items are
						// merged, so it judges by the list from the previous load and may hide the
						// header block again.
						homeHead.setVisibility(View.VISIBLE);
                        updateRefreshVisibility();
						gridView.setVisibility(View.VISIBLE);
						JSONArray slider = data.optJSONArray("slider");
						// A non-empty slider replaces the cache for the next launch and rebuilds
						// the pager with needsReset set; an absent or empty one keeps the current
						// banners.
						if (slider != null && slider.length() > 0) {
							itemPref.edit().putString("slider_image", slider.toString()).commit();
							needsReset = true;
							loadBanner(slider.toString());
						}
						JSONArray itemList = data.optJSONArray("itemList");
						// An empty or missing itemList keeps the previous goods; the mode and
						// animation updates below then follow whatever the list holds.
						if ((itemList != null) && (itemList.length() > 0)) {
							goodsList.clear();
							goodsList.addAll(JsonUtils.jsonToList(itemList.toString(), HomeGoods.class));
							goodsAdapter.notifyDataSetChanged();
						}
						updateGridMode();
						updateAnimationVisibility();
						JSONObject menuJson = data.optJSONObject("menu");
						JSONArray menuarray = null;
						if (menuJson!=null) {
							menuarray = menuJson.optJSONArray("item");
						}
						if (menuarray != null && menuarray.length()> 0) {
							loadMenu(menuarray.toString());
						}
						JSONArray secArray = null;
						// secItems is replaced on every success, but updateSecSection runs only
						// when goods arrive, so with no goods the section keeps its last
						// visibility while clicks find an empty list.
						secItems = new ArrayList<HomeSecItemBean>();
						JSONObject secJson = data.optJSONObject("second_section");
						if (secJson!= null) {
							secArray = secJson.optJSONArray("goods");
						}
						if (secArray!=null && secArray.length()> 0) {
							secItems.addAll(JsonUtils.jsonToList(secArray.toString(), HomeSecItemBean.class));
							updateSecSection();
						}
					}

					@Override
					public void onFailure(Throwable e) {
					}
				});
    }
	/**
	 * 首页子菜单
	 * @param adJson
	 */
	private void loadMenu(String adJson) {
		if(!TextUtils.isEmpty(adJson)){
			ImageLoader2 icon = new ImageLoader2(context, R.drawable.img_bg);
			homeMenuList = JsonUtils.jsonToList(adJson, MenuBean.class);
			homeMenuCount = homeMenuList.size();
			if (homeMenuCount>4) {
				homeMenuCount = 4;
			}
			for (int i = 0; i <homeMenuCount; i++) {
				MenuBean menuBean = homeMenuList.get(i);
				menuIconViews[i].setBackgroundColor(Color.WHITE);
				menuIconViews[i].setOnClickListener(clickListener);
				icon.display(menuIconViews[i],menuBean.getIcon());
				menuTextViews[i].setText(menuBean.getTitle());
			}
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.iv_homepage_class:
				intent = new Intent(context, GoodsSortAct.class);
				startActivity(intent);
				break;
			case R.id.iv_homepage_search:
				intent = new Intent(context, SearchGoodsActivity.class);
				startActivity(intent);
				break;
		case R.id.bt_homepage_img1:
			onMenuClick(0);
			break;
		case R.id.bt_homepage_img2:
			onMenuClick(1);
			break;
		case R.id.bt_homepage_img3:
			onMenuClick(2);
			break;
		case R.id.bt_homepage_img4:
			onMenuClick(3);
			break;
			case R.id.rl_homepage_yaoyiyao:	//摇一摇
				startActivityWithTitle(ShakeActivity.class, "");
				break;
			case R.id.rl_homepage_jiukuaijiu:
				startActivityWithTitle(GoodsListAct.class, "");
				break;
			case R.id.rl_homepage_paihang:	//排行
				startActivityWithTitle(GoodsListAct.class, MyApplication.string(R.string.top_name));
				break;
			case R.id.rl_homepage_jingtiao:
				startActivityWithTitle(GoodsListAct.class, "");
				break;
			case R.id.homepage_zhiding_btn:
				gridView.setSelection(0);
				zhidingButton.setVisibility(View.GONE);
				break;
			case R.id.ll_content_refresh:
				// The refresh area reloads data only when the top button is hidden; otherwise it
				// behaves like the top button and returns the grid to the first row.
				if(!zhidingButton.isShown()){
					loadHomeData();
				}else{
					gridView.setSelection(0);
					zhidingButton.setVisibility(View.GONE);
				}
				break;
			case R.id.ll_home_sec_good1:
				openSecItem(0);
				break;
			case R.id.ll_home_sec_good2:
				openSecItem(1);
				break;
			case R.id.ll_home_sec_good3:
				openSecItem(2);
				break;
			}
		}
	};
	/**
	 * A null or empty title adds no "title" extra.
	 */
	private void startActivityWithTitle(Class<?> cls, String title) {
		Intent intent = new Intent(context, cls);
		if(!TextUtils.isEmpty(title)) {
			intent.putExtra("title", title);
		}
		startActivity(intent);
	}
	
	/**
	 * The animation stays visible while the goods list is null or empty and is hidden once it
	 * holds items.
	 */
	final void updateAnimationVisibility() {
		if(goodsList == null || goodsList.size() == 0){
			contentAnimation.setVisibility(View.VISIBLE);
		}else{
			contentAnimation.setVisibility(View.GONE);
		}
	}
	/**
	 * With no goods, the refresh area is shown and the header block is hidden.
	 */
	final void updateRefreshVisibility() {
		if(goodsList == null || goodsList.size() == 0){
			contentRefresh.setVisibility(View.VISIBLE);
			homeHead.setVisibility(View.GONE);
		}else{
			contentRefresh.setVisibility(View.GONE);
		}
	}
	/**
	 * BOTH is used only with goods loaded; with none, the grid's pull modes stay disabled.
	 */
	final void updateGridMode() {
		if(goodsList == null || goodsList.size() == 0){
			gridView.setMode(XStaggerView.Mode.DISABLED);
		}else{
			gridView.setMode(XStaggerView.Mode.BOTH);
		}
	}
	
	final void updateSecSection() {
		// The section needs at least three items; with fewer it is hidden, and items past the
		// third are never shown.
		if (secItems.size() >= 3) {
			secContainer.setVisibility(View.VISIBLE);
			for (int i = 0; i < 3; i++) {
				HomeSecItemBean item = secItems.get(i);
				bindSecItem(secTxtTitles[i], secTxtContents[i], secImageViews[i], item);
			}
		}else {
			secContainer.setVisibility(View.GONE);
		}
	}

	private void bindSecItem(TextView title, TextView content
			, ImageView imageView, HomeSecItemBean item) {
		if (title!=null) {
			title.setText(item.title);
		}
		if (content!=null) {
			content.setText(item.content);
		}
		if (imageView!=null) {
			imageLoader.display(imageView, item.img);
		}
	}

	/**
	 * An index past the list is ignored. Type matching ignores case, and any type other than the
	 * two handled ones does nothing.
	 */
	private void openSecItem(int idx) {
		if (idx < secItems.size()) {
			HomeSecItemBean item = secItems.get(idx);
			String itemType = item.type;
			if ("miaosha".equalsIgnoreCase(itemType)) {//秒杀商品
				Intent intent = new Intent(context, PrizeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(item.id));
				bundle.putString("is_latest", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}else if ("item".equalsIgnoreCase(itemType)) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", item.title);
				bundle.putString("item_url", item.url);
				intent.putExtra("goods", bundle);
				startActivity(intent);
			}
		}
	}

    private void onMenuClick(int which) {
		// Types 2 to 4 switch MainActivity to tabs 5, 6 and 7, and type 6 calls its selectSec, so
		// these cases rely on the host activity being MainActivity.
		MenuBean menuBean = homeMenuList.get(which);
		switch (menuBean.getType()) {
			case 0:
				Intent intent0 = new Intent();
				if (MyApplication.is_x5) {
					intent0.setClass(context, WebX5Act.class);
				}else{
					intent0.setClass(context, WebAct.class);
				}
				Bundle bundle0 = new Bundle();
				bundle0.putString("name", menuBean.getTitle());
				bundle0.putString("url", menuBean.getUrl());
				bundle0.putInt("type", 2);
				intent0.putExtras(bundle0);
				startActivity(intent0);
				break;
			case 1:	//摇一摇
				startActivityWithTitle(ShakeActivity.class, null);
				break;
			case 2:
				((MainActivity) getActivity()).onTabSelected(5);
				break;
			case 3:
				((MainActivity) getActivity()).onTabSelected(6);
				break;
			case 4:
				((MainActivity) getActivity()).onTabSelected(7);
				break;
			case 5:
				Intent intent5 = new Intent(context, GoodsDetailActivity.class);
				Bundle bundle5  = new Bundle();
				bundle5.putString("name", menuBean.getTitle());
				bundle5.putString("item_url", menuBean.getUrl());
				intent5.putExtra("goods", bundle5);
				startActivity(intent5);
				break;
			case 6:
				((MainActivity) getActivity()).selectSec();
				break;
			case 7:
				Person person = Person.getCurPerson();
				if (person.islogin()) {
					if(!TextUtils.isEmpty(menuBean.getUrl())){
						Intent intent1 = new Intent();
						if (MyApplication.is_x5) {
							intent1.setClass(context, WebX5Act.class);
						}else{
							intent1.setClass(context, WebAct.class);
						}
						String urll1 = menuBean.getUrl()+"\\imei\\"+AppUtils.getMacAddress()+"\\uid\\"+person.getUid()+"\\sid\\"+person.getSid()+"\\";
						Bundle bundle1 = new Bundle();
						bundle1.putString("name", menuBean.getTitle());
						bundle1.putString("url",urll1);
						bundle1.putInt("type", 0);
						intent1.putExtras(bundle1);
						startActivity(intent1);
					}
				}else{
					ToastUtil.show(R.string.no_login);
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
				
				break;
			default:
				break;
			}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops every queued tick so the handler no longer moves the pager after the fragment is
		// destroyed.
		if(scrollHandler!=null){
			scrollHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each visible period is
		// counted once.
		MobclickAgent.onPageStart(MyApplication.string(R.string.homepage));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyApplication.string(R.string.homepage));
	}
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
