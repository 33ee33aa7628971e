/*
 * Shows one prize period: an image pager and status header above a paged list of participation
 * records, with a bottom bar for buying a share or adding it to the cart. getData asks the server
 * for a page of records, and mHandler_p hands the reply to PrizeDataHelper. This activity is
 * registered as that helper's OnPrizeListener, and its callbacks (onCommon, onCarried,
 * onAnnounced, onFinish, onList) fill the views for the period's state. When the countdown ends, a
 * delayed handler message polls the lottery detail until the winner data arrives. Cart updates go
 * through mHandler, and the flags is_cart, is_AnimEnd and is_Success let the server reply and the
 * flying-image animation decide together when to open the cart tab.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.umeng.analytics.MobclickAgent;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.helper.PrizeDataHelper;
import com.belneto.app.helper.WinNumberView;
import com.belneto.app.adapter.JoinRecordAdapter;
import com.belneto.app.adapter.ViewPagerAdapter;
import com.belneto.app.adapter.base.DepthPageTransformer;
import com.belneto.app.listener.OnFinishListener;
import com.belneto.app.listener.OnPrizeListener;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.dialog.SecGuidePopWindow;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.JoinRecordBean;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.PrizeDetail;
import com.belneto.app.entity.WinInfo;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.widget.ChildViewPager;
import com.belneto.app.widget.CircleImageView;
import com.belneto.app.widget.ListView.XListView;
import com.rensafen.belneto.widget.PrizeTimerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 奖品详情
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class PrizeDetailAct extends BaseActivity implements OnPrizeListener {
	//底部
	@Bind(R.id.ll_prize_detail_ing)
	LinearLayout mll_ing;
	@Bind(R.id.ll_prize_detail_end)
	LinearLayout mll_end;
	@Bind(R.id.bt_prize_detail_sec)
	Button mbt_sec;
	@Bind(R.id.bt_prize_detail_cart)
	Button mbt_join_cart;
	@Bind(R.id.bt_prize_detail_going)
	Button mbt_going;
	@Bind(R.id.tv_prize_detail_point)
	TextView mtv_cart_promt;
	@Bind(R.id.tv_prize_detail_going)
	TextView mtv_sec_going;
	//header
	@Bind(R.id.iv_prize_detail_cart)
	ImageView miv_cart;
	// The header views from here down are not bound by ButterKnife. addHeader, initCarriedView and
	// initWinnerView look them up by hand, and the stub-backed ones stay null until their ViewStub
	// is inflated.
	CircleImageView miv_person;
	Button mbt_comp;
	ImageView miv_winLevel;
	TextView mtv_login;
	TextView mtv_nodata;
	TextView mtv_instruction;
	ChildViewPager mvp_imgae; // 幻灯片
	RelativeLayout mrl_graphic;// 图文详情
	RelativeLayout mrl_phase;// 往期回顾
	RelativeLayout mrl_share;// 中奖晒单
	RelativeLayout mrl_comp;// 计算详情
	LinearLayout mll_show;
	RadioGroup mrg_dots;
	TextView mtv_winTime;
	TextView mtv_winNum;
	TextView mtv_winName;
	TextView mtv_winJoin;
	//
	ProgressBar mpb_bar;
	TextView mtv_state;
	TextView mtv_title;
	TextView mtv_total;
	TextView mtv_leave;
	PrizeTimerView mTimer; // 夺宝倒计时
	// Each ViewStub field also marks inflation: it stays null until initCarriedView or
	// initWinnerView inflates the stub, which happens at most once.
	ViewStub mvs_indiana;
	ViewStub mvs_winner;
	// Backing list shared with mAdapter. onList appends each new page to it and empties it first
	// when a refresh reloads page 1.
	ArrayList<JoinRecordBean> mlist = new ArrayList<JoinRecordBean>();
	@Bind(R.id.lv_prize_detail_content)
	XListView mlistView;
	JoinRecordAdapter mAdapter;
	@Bind(R.id.bt_base_top_back)
	ImageView mbt_back;
	@Bind(R.id.bt_base_top_img)
	ImageButton mib_home;
	@Bind(R.id.iv_content_animation)
	ImageView miv_animation;
	@Bind(R.id.tv_base_top_title)
	TextView mtv_top;
	@Bind(R.id.view_detail_mask)
	View mView;
	@Bind(R.id.tv_content_promt)
	TextView mtv_promt;
	@Bind(R.id.ll_content_refresh)
	LinearLayout mll_refresh;
	private ImageView mCart_Animation;
	// header view
	ViewGroup anim_mask_layout;
	private ViewPagerAdapter mPagerAdapter;
	private RadioGroup.LayoutParams mlp;
	private AnimationDrawable mAnimationDrawable;
	// Holds one ImageView per product image, in the same order as the radio dots in mrg_dots, so
	// pager page i matches dot i.
	private ArrayList<View> mPagerViews = new ArrayList<View>();
	private ImageLoader2 mLoader_image, mLoader_level;
	// data info
	private String mIs_latest, first_image;
	// Prize id used for record and lottery-detail requests. onCommon replaces it with the helper's
	// cached id when that id is non-empty.
	String mId;
	// Set only by the first onCommon call. Later detail callbacks do not replace it, and the click
	// handlers assume it is already set.
	PrizeDetail mPrize;
	private OfflineCart mCart;
	PrizeDataHelper mHelper;
	// 1-based page of records to request. Page 1 makes mHandler_p use parseFirstPage; any higher
	// page uses parseNextPage.
	int page = 1;
	// Paging timestamp sent back with each request. It is -1 until getPaginated copies one from a
	// response.
	private Long timestamp = -1L;
	int mpicSize = 0;
	boolean isRefresh = false;
	// True while a record request is in flight. getData will not start a second one, and both
	// outcomes of mHandler_p clear it.
	boolean is_post = false;
	// Window coordinates where the flying cart image starts, filled in onCommon from the pager's
	// position.
	private int[] mStart_Location = new int[2]; // 商品坐标
	public final int GET_USER_INFO = 1003;
	private boolean is_select = false;
	private boolean is_show = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case GET_USER_INFO:
				ServerApi.getLotteryDetail(mId, mHandler_w);
				break;
			default:
				break;
			}
        };
    };
    // Receives a page of participation records. On success it stores the paging info before
    // parsing, so the OnPrizeListener callbacks (onList checks total, count and more) see the new
    // values.
    private ApiCallback<String> mHandler_p = new ApiCallback<String>(this) {

		public void onResult(HttpResponse response) {
			miv_animation.setVisibility(View.GONE);
			mlistView.stopRefresh();
			if (response.status.succeed) {
				getPaginated(response);
                // The first page and later pages go to different helper parsers. A refresh sets
                // page back to 1 before calling getData.
                if(1 == page){
                	mHelper.parseFirstPage(response.data);
                }else{
                	mHelper.parseNextPage(response.data);
                }
            }else{
            	// Resets page to the count stored by the last successful getPaginated, so a failed
            	// load-more leaves page where the server last put it instead of past it.
            	page = count;
            	isRefresh = false;
            	// The tap-to-reload bar appears only when nothing is listed yet; otherwise the
            	// existing rows stay on screen.
            	if(mlist.size() == 0){
                	mll_refresh.setVisibility(View.VISIBLE);
                }else{
                	mll_refresh.setVisibility(View.GONE);
                }
				MainThreadToast.showToastText(response.status.errorDesc);
			}
			is_post = false;
		}

		public void onFailure(HttpException exception, String message) {
			page = count;
        	isRefresh = false;
        	miv_animation.setVisibility(View.GONE);
        	if(mlist.size() == 0){
            	mll_refresh.setVisibility(View.VISIBLE);
            }else{
            	mll_refresh.setVisibility(View.GONE);
            }
			mlistView.stopRefresh();
			is_post = false;
		}

	};
    
    // Receives the lottery detail after the countdown. Success stores the raw winner data on
    // mPrize and shows it through onFinish. An error or a failure reschedules the same request
    // 5000 ms later, so polling goes on until the server succeeds or the activity is destroyed.
    ApiCallback<String> mHandler_w = new ApiCallback<String>(this) {

		public void onResult(HttpResponse response) {
			if(response.status.succeed){
                mPrize.win_info = response.data;
                onFinish(mPrize);
			}else{
				//错误提醒并重试
				MainThreadToast.showToastText(response.status.errorDesc);
				// Any pending poll is removed before a new one is posted, so only one retry is
				// ever queued.
				handler.removeMessages(GET_USER_INFO);
				handler.sendEmptyMessageDelayed(GET_USER_INFO, 5000);
			}
		}

		public void onFailure(HttpException exception, String message) {
			handler.removeMessages(GET_USER_INFO);
			handler.sendEmptyMessageDelayed(GET_USER_INFO, 5000);
		}

	};

	
	private ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Clicking the dot at the selected index checks that radio button, keeping the
			// indicator in step with the pager. The guard skips this before any images have been
			// added.
			if (mpicSize > 0 && mrg_dots.getChildCount() != 0) {
				mrg_dots.getChildAt(arg0).performClick();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
	};

	private OnRefreshListener mListener = new OnRefreshListener() {

		public void onRefresh() {
			page = 1;
			isRefresh = true;
			getData();
		}

		public void onLoadMore() {
			// more comes from the last paging info. Zero means the server has no further page, so
			// the load-more spinner is stopped and no request is sent.
			if (more != 0) {
				page++;
				getData();
			}else {
				MainThreadToast.showToastRes(R.string.no_more);
				mlistView.stopRefresh();
			}
		}

	};
	
	private OnFinishListener onFinish = new OnFinishListener() {

		@Override
		public void onFinish(TextView view) {
			view.setText(MyApplication.string(R.string.is_the_lottery));
			handler.removeMessages(GET_USER_INFO);
			handler.sendEmptyMessageDelayed(GET_USER_INFO, 100);
		}

	};
    
    private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑动的时候不加载图片
			switch (scrollState) {
			// Image loading in both adapter loaders is paused while the list is dragged or flung,
			// and resumed once scrolling stops.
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
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	};
    
    private Person.PersonChangeListener personChange = new Person.PersonChangeListener() {

		@Override
		public void onChange(Person user) {
			updateView(user);
		}

	};
    
	// Runs on every return to the screen. It hides the mask that startSecAct showed, restarts the
	// loading animation and reloads the records.
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(
				MyApplication.string(R.string.prize_details));
		MobclickAgent.onResume(this);
		mView.setVisibility(View.INVISIBLE);
		mView.setClickable(false);
		miv_animation.setImageResource(R.drawable.anim_commno_refresh);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
		// If rows already exist, the reload is treated as a refresh of page 1, so onList clears
		// the old rows instead of appending duplicates.
		if (mlist.size() > 0) {
			page = 1;
			isRefresh = true;
		}
		getData();
		// The listener added here is removed in onPause. The immediate updateView call shows the
		// current cart count without waiting for a change.
		Person.addPersonChangeListener(personChange);
		updateView(Person.getCurPerson());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyApplication.string(R.string.prize_details));
		MobclickAgent.onPause(this);
		Person.removePersonChangeListener(personChange);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing all queued messages stops a delayed lottery-detail poll from firing after the
		// activity is gone. The three callbacks are also cancelled.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		if(mTimer != null){
			mTimer.stop();
		}
		mrg_dots.removeAllViews();
		mvp_imgae.removeAllViews();
		if(mHandler != null){
			mHandler.onCancelled();
		}
		if(mHandler_p != null){
			mHandler_p.onCancelled();
		}
		if(mHandler_w != null){
			mHandler_w.onCancelled();
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_prize_detail);
		ButterKnife.bind(this);
		addHeader();
	}

	@SuppressLint("InflateParams")
	private void addHeader() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.header_prize_detail, null, false);
		mvp_imgae = (ChildViewPager) view
				.findViewById(R.id.vp_prize_detail_pager);
		mrg_dots = (RadioGroup) view
				.findViewById(R.id.rg_prize_detail_indicator);
		mtv_state = (TextView) view.findViewById(R.id.tv_prize_detail_state);
		mtv_title = (TextView) view.findViewById(R.id.tv_prize_detail_title);
		mtv_instruction = (TextView) view
				.findViewById(R.id.tv_prize_detail_instruction);
		mll_show = (LinearLayout) view
				.findViewById(R.id.ll_prize_detail_myshow);
		mtv_login = (TextView) view.findViewById(R.id.tv_prize_detail_login);
		mrl_graphic = (RelativeLayout) view
				.findViewById(R.id.rl_prize_detail_graphic);
		mrl_phase = (RelativeLayout) view
				.findViewById(R.id.rl_prize_detail_phase);
		mrl_share = (RelativeLayout) view
				.findViewById(R.id.rl_prize_detail_share);
		mrl_comp = (RelativeLayout) view.findViewById(R.id.rl_prize_detail_comp);
		mtv_nodata = (TextView) view.findViewById(R.id.tv_prize_detail_nodata);
		mlistView.addHeaderView(view);
	}

	@Override
	public void setView() {
		mtv_top.setText(MyApplication.string(R.string.goods_details));
		setActivityName(PrizeDetailAct.class.getSimpleName());
		miv_animation.setVisibility(View.VISIBLE);
		mib_home.setVisibility(View.VISIBLE);
		mlistView.setVisibility(View.GONE);
		mAdapter = new JoinRecordAdapter(this, mlist);
		mlistView.setDividerHeight(0);
		mlistView.setAdapter(mAdapter);
		mlistView.setMode(XListView.Mode.DISABLED);
		mLoader_image = new ImageLoader2(this, R.drawable.sec_bg);
		mLoader_level = new ImageLoader2(this, R.drawable.ic_person_grade);
		mHelper = new PrizeDataHelper().setOnPrizeListener(this);
		
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			mId = extra.getString("id");
			mIs_latest = extra.getString("is_latest");
			// is_select is true only when the extra equals "1", ignoring case. A missing key or
			// any other value leaves it false.
			if(extra.containsKey("is_select")){
				if("1".equalsIgnoreCase(extra.getString("is_select"))){
					is_select = true;
				}else{
					is_select = false;
				}
				
			}else{
				is_select = false;
			}
		}
		
		// Sets the indicator dot size in pixels from the display width. A screen 1080 wide gets
		// 18x18 dots with 8 px side margins; one 720 wide gets 12x12 dots with 5 px margins.
		if(MyApplication.getDisplayWidth() >= 900){
			mlp = new RadioGroup.LayoutParams(18, 18);
			mlp.setMargins(8, 0, 8, 0);
		}else{
			mlp = new RadioGroup.LayoutParams(12, 12);
			mlp.setMargins(5, 0, 5, 0);
		}
	}

	@Override
	public void setListener() {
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
		mvp_imgae.setOnPageChangeListener(onPageChange);
		mlistView.setOnScrollListener(onScroll);
		mlistView.setXListViewListener(mListener);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_prize_detail_going:
            Intent going = new Intent(this, PrizeDetailAct.class);
            // Opens this same screen for the period now running, with is_select "1", so onCarried
            // there opens the share-selection screen on its own.
            going.putExtra("id", mPrize.yungouing);
            going.putExtra("is_select", "1");
            startActivity(going);
			break;
		case R.id.bt_prize_detail_sec:
			setIsClick(false);
			if (Person.isLogin()) {
				is_cart = true;
				// When the prize asks for the selection screen, the quantity is picked there and
				// comes back through onActivityResult. Otherwise defaultPrice is sent straight to
				// the server cart.
				if (mPrize.is_show_yungou_shopcar_top) {
					startSecAct();
				} else {
					int total_num = mPrize.defaultPrice;
					JSONArray ary = addGoodsInfo(total_num);
					if (total_num > 0 && ary != null) {
						// No animation runs on this path, so is_AnimEnd is set to true up front
						// and mHandler can open the cart tab as soon as the server confirms.
						is_AnimEnd = true;
						is_Success = false;
						ServerApi.updateCart(
								ary.length() > 0 ? ary.toString()
										: "list is null!", mHandler);
					}
				}
			} else {
				// Offline-cart path for a user who is not logged in. The item is stored locally,
				// the cart badge is updated and the app opens tab 3, the cart.
				if (MyApplication.is_offline_cart && !Person.isLogin()) {
					if (mPrize.is_show_yungou_shopcar_top) {
						is_cart = true;
						startSecAct();
					} else {
						int total_num = mPrize.defaultPrice;
						OfflineCartManager manager = OfflineCartManager.getInstance();
						// mCart is built only once, so later additions reuse the product id and
						// quantity it was first built with.
						if(mCart == null){
							mCart = new OfflineCart();
							mCart.toObject(mPrize.ygpid, total_num);
						}
						manager.addItem(mCart);
						Person user = Person.getCurPerson();
						int cart_num = OfflineCartManager.getInstance().getCount();
						user.setNum_cart(cart_num);
						Person.notifyChange(user);
						mtv_cart_promt.setText(String.valueOf(cart_num));
						mManager.setCurrentTab(3);
						mManager.backToActivity(MainTabAct.class.getSimpleName());
					}
				} else {
					showLoginDialog();
				}
			}
			break;
		case R.id.bt_prize_detail_cart:
			setIsClick(false);
			if (Person.isLogin() && mPrize != null) {
				if (mPrize.is_show_shopcar_top) {
					is_cart = false;
					startSecAct();
				} else {
					is_cart = false;
					int total_num = mPrize.defaultPrice;
					JSONArray ary = addGoodsInfo(total_num);
					if (total_num > 0 && ary != null) {
						// Here the flying image runs at the same time as the request. is_cart is
						// false, so neither mHandler nor the animation end opens the cart tab; the
						// buttons are re-enabled and the user stays on this page.
						is_AnimEnd = false;
						is_Success = false;
						setTranslateAnim(mCart_Animation, mStart_Location);
						ServerApi.updateCart(
								ary.length() > 0 ? ary.toString()
										: "list is null!", mHandler);
					}
				}
			} else {
				if (MyApplication.is_offline_cart) {
					if (mPrize.is_show_shopcar_top) {
						is_cart = false;
						startSecAct();
					} else {
						OfflineCartManager manager = OfflineCartManager.getInstance();
						if(mCart == null){
							mCart = new OfflineCart();
							mCart.toObject(mPrize.ygpid, mPrize.defaultPrice);
						}
						manager.addItem(mCart);
						Person user = Person.getCurPerson();
						int cart_num = OfflineCartManager.getInstance().getCount();
						user.setNum_cart(cart_num);
						Person.notifyChange(user);
						setTranslateAnim(mCart_Animation, mStart_Location);
					}
				} else {
					showLoginDialog();
				}
			}
			break;
		case R.id.iv_prize_detail_cart://底部购物车
			mManager.setCurrentTab(3);
			mManager.backToActivity(MainTabAct.class.getSimpleName());
			break;
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.bt_base_top_img:
			mManager.setCurrentTab(1);
            mManager.backToActivity(MainTabAct.class.getSimpleName());
            break;
		// Hides the reload bar and retries loading the records; getData ignores the tap if a
		// request is already in flight.
		case R.id.ll_content_refresh:
			miv_animation.setVisibility(View.VISIBLE);
			mll_refresh.setVisibility(View.GONE);
			getData();
			break;
		case R.id.tv_prize_detail_login:
			startActivity(new Intent(this, LoginAct.class));
			break;
		case R.id.rl_prize_detail_graphic:
			String url = mPrize.url;
			startWebAct(MyApplication.string(R.string.graphic_details), url);
			break;
		case R.id.rl_prize_detail_phase:
			String phase = mPrize.record_before_url;
			startWebAct(MyApplication.string(R.string.phase_out), phase);
			break;
		case R.id.rl_prize_detail_share:
			Intent intent = new Intent(this, BaskShareAct.class);
			intent.putExtra("ygpid", mPrize.ygpid);
			startActivity(intent);
			break;
		case R.id.rl_prize_detail_comp:
			String rl_comp = mPrize.caculate_detail_url2;
			startWebAct(MyApplication.string(R.string.computational_guide), rl_comp);
			break;
		// This id belongs to the button inside the inflated winner stub, which initWinnerView
		// connects to the same listener.
		case R.id.bt_viewstub_detail_comp:
			String bt_comp = mPrize.caculate_detail_url;
			startWebAct(MyApplication.string(R.string.computational_details), bt_comp);
			break;
		default:
			break;
		}
	}
	
	// Does nothing for an empty or null URL. MyApplication.is_x5 chooses which web activity opens
	// the page.
	private void startWebAct(String title, String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			if(MyApplication.is_x5){
				intent.setClass(this, WebX5Act.class);
			}else{
				intent.setClass(this, WebAct.class);
			}
			Bundle mBundle = new Bundle();
			mBundle.putString("name", title);
			mBundle.putString("url", url);
			mBundle.putInt("type", 4);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}
	
	// Passes the prize's counts and buy limits (total, remaining, bought, max, min, step) to the
	// selection screen. It waits for result code 111 under request code 110 in onActivityResult.
	// The mask shown here is hidden again in onResume.
	private void startSecAct() {
		Intent intent = new Intent();
		intent.setClass(this, SecGoodsSeclectAct.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("id", mPrize.id);
		mBundle.putString("img", first_image);
		mBundle.putString("name", mPrize.name);
		mBundle.putInt("total", mPrize.allcount);
		mBundle.putInt("surplus", mPrize.residuecount);
		mBundle.putInt("num", mPrize.buyCount);
		mBundle.putInt("max", mPrize.max_buy_count);
		mBundle.putInt("min", mPrize.min_buy_count);
		mBundle.putInt("step", mPrize.step_buy_count);
		mView.setVisibility(View.VISIBLE);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 110);
	}
	
	// The buttons are re-enabled because no purchase follows the login prompt.
	private void showLoginDialog(){
		CommonPopupWindow dialog = new CommonPopupWindow(this);
		dialog.setPromt(MyApplication.string(R.string.common_promt1));
		dialog.setRight(MyApplication.string(R.string.login));
		dialog.showWindow();
		setIsClick(true);
	}
	
	final void setIsClick(boolean is_Click) {
		mbt_join_cart.setClickable(is_Click);
		mbt_sec.setClickable(is_Click);
	}

	// Sends at most one record request at a time; while is_post is true a call returns without
	// doing anything.
	final void getData() {
		if (!is_post) {
			is_post = true;
			ServerApi.getLotteryRecords(mIs_latest, mId, timestamp, page,
					mHandler_p);
		}
	}

	// Stores the server's paging state: total records, whether more pages exist, the current page
	// count and the timestamp for the next request.
	final void getPaginated(HttpResponse response) {
		total = response.paginated.total;
		more = response.paginated.more;
		count = response.paginated.count;
		timestamp = response.paginated.timestamp;
	}

	// When another period is running, the ongoing bar is hidden and the end bar shows that period
	// number, so nper 12 reads "第12期火热进行中...". Otherwise both bars are hidden.
	private void setBottomVisibity(boolean is_sec_going, int nper) {
		if (is_sec_going){
			StringBuffer sb = new StringBuffer();
			sb.append("第").append(nper).append("期火热进行中...");
			mll_ing.setVisibility(View.GONE);
			mll_end.setVisibility(View.VISIBLE);
			mtv_sec_going.setText(sb.toString());
		}else{
			mll_ing.setVisibility(View.GONE);
			mll_end.setVisibility(View.GONE);
		}
	}
	
	// Inflates the progress stub once; after inflation findViewById finds its views in the
	// activity. It is shared by the ongoing and announcing states.
	private void initCarriedView(){
		if(mvs_indiana == null){
			mvs_indiana = (ViewStub) findViewById(R.id.vs_prize_detail_status);
			mvs_indiana.inflate();
			mpb_bar = (ProgressBar) findViewById(R.id.pb_viewsub_detail_bar);
	    	mtv_total = (TextView) findViewById(R.id.tv_viewsub_detail_total);
			mtv_leave = (TextView) findViewById(R.id.tv_viewsub_detail_leave);
			mTimer = (PrizeTimerView) findViewById(R.id.mv_viewsub_detail_time);
		}
	}

	// Inflates the winner stub once and wires its compute button.
	private void initWinnerView(){
		if(mvs_winner == null){
			mvs_winner = (ViewStub) findViewById(R.id.vs_prize_detail_winner);
			mvs_winner.inflate();
			miv_person = (CircleImageView) findViewById(R.id.iv_viewstub_detail_person);
	    	mtv_winName = (TextView) findViewById(R.id.tv_viewstub_detail_nickname);
	    	miv_winLevel = (ImageView) findViewById(R.id.iv_viewstub_detail_winlevel);
	    	mtv_winJoin = (TextView) findViewById(R.id.tv_viewstub_detail_joined);
	    	mtv_winTime = (TextView) findViewById(R.id.tv_viewstub_detail_time);
	    	mtv_winNum = (TextView) findViewById(R.id.tv_viewstub_detail_winnumber);
	    	mbt_comp = (Button) findViewById(R.id.bt_viewstub_detail_comp);
			mbt_comp.setOnClickListener(onClick);
		}
	}
	
	// Styles the remaining-count text in three spans: the two leading characters and the two
	// trailing characters in gray, the number in red. For left 35 the text has 7 characters, so
	// the spans cover 0-2, 2-5 and 5-7.
	private void setStyledText(TextView view, int left) {
		StringBuilder builder = new StringBuilder("剩余");
		builder.append(left);
		builder.append("人次");
		SpannableString styledText = new SpannableString(builder);
		int length = builder.length();
		styledText.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_lightgray3_font14), 0, 2, 0x21);
		styledText.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_tabred1_font14), 2, length - 2, 0x21);
		styledText.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_lightgray3_font14), length - 2, length, 0x21);
		view.setText(styledText, TextView.BufferType.SPANNABLE);
	}

	// The first two characters, the login word, are red and the rest of the prompt is gray.
	private void setStyledText(TextView view) {
		String name = MyApplication.string(R.string.tv_sec_promt);
		StringBuilder builder = new StringBuilder();
		builder.append("登录");
		builder.append(name);
		SpannableString styledText = new SpannableString(builder);
		int length = builder.length();
		styledText.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_tabred1_font14), 0, 2, 0x21);
		styledText.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_lightgray3_font14), 2, length, 0x21);
		view.setText(styledText, TextView.BufferType.SPANNABLE);
	}
	
	// Adds one pager image and one indicator dot for each URL, in list order.
	private void setViewPager(ArrayList<String> urls) {
		int size = urls.size();
		String url;
		for (int i = 0; i < size; i++) {
			url = urls.get(i);
			initImageView(url);
		}
	}

	@SuppressLint("InflateParams")
	private void initImageView(String url) {
		ImageView view = new ImageView(this);
		mLoader_image.display(view, url);
		mPagerViews.add(view);
		// 初始化圆点
		RadioButton rb = new RadioButton(this);
		rb.setBackgroundResource(R.drawable.selector_cb_sec_dot);
		rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		rb.setPadding(10, 0, 10, 0);
		mrg_dots.addView(rb, mlp);
	}

	@Override
	public void onCommon(PrizeDetail prize) {
		String caches = mHelper.getPrizeId();
		// A non-empty cached prize id from the helper replaces mId, and is_latest is cleared so
		// later requests name that exact id.
		if (!TextUtils.isEmpty(caches)) {
			mId = caches;
			mIs_latest = null;
		}
		mlistView.setVisibility(View.VISIBLE);
		if(mPrize == null){
			mPrize = prize;
			int x = mStart_Location[0];
			int y = mStart_Location[1];
			// (0,0) means the start point has not been measured yet, so it is read from the pager.
			// If both coordinates are negative, a fixed (100,100) is used instead.
			if(x == 0 && y == 0){
				if(mvp_imgae != null){
					mvp_imgae.getLocationInWindow(mStart_Location);
				}
			}else if(x < 0 && y < 0){
				mStart_Location[0] = 100;
				mStart_Location[1] = 100;
			}
			
			if(TextUtils.isEmpty(first_image)){
				first_image = prize.images.get(0);
			}
			mpicSize = prize.images.size();
			setViewPager(prize.images);
			// Checks the first dot so the indicator matches page 0 from the start.
			mrg_dots.getChildAt(0).performClick();
			// The pager adapter is created once with the shared mPagerViews list; later calls only
			// notify it of changes.
			if (mPagerAdapter == null) {
				mPagerAdapter = new ViewPagerAdapter(mPagerViews);
				mvp_imgae.setAdapter(mPagerAdapter);
				mvp_imgae.setPageTransformer(true, new DepthPageTransformer());
				mvp_imgae.setCurrentItem(0);
			} else {
				mPagerAdapter.notifyDataSetChanged();
			}
			
			StringBuffer sb = new StringBuffer();
			sb.append("(").append("第").append(prize.nper).append("期")
					.append(")").append(prize.name);
			mtv_title.setText(sb.toString());
			String lottery_info = prize.desc;
			if (!TextUtils.isEmpty(lottery_info)) {
				mtv_instruction.setVisibility(View.VISIBLE);
				mtv_instruction.setText(lottery_info);
			} else {
				mtv_instruction.setVisibility(View.GONE);
			}
		}
		// is_login "1" means the server sees the user as logged in: the user's numbers for this
		// prize are shown, or a no-join message if there are none.
		if ("1".equalsIgnoreCase(prize.is_login)) {
			ArrayList<String> winlist = prize.win_nums;
			if (winlist.size() > 0) {
				mtv_login.setVisibility(View.GONE);
				mll_show.setVisibility(View.VISIBLE);
				new WinNumberView(this).setPrizeId(mId)
						.setWinNums(winlist).showIn(mll_show);
			} else {
				String login = MyApplication.string(R.string.no_join_prize);
				mtv_login.setText(login);
			}
			mtv_login.setClickable(false);
		} else {
			Person user = Person.getCurPerson();
			// The server treats the user as logged out, so a locally logged-in user has the uid
			// reset to 0 and is told the login has expired. The login prompt then becomes
			// clickable.
			if (user.islogin()) {
				user.setUid(0);
				MainThreadToast.showToastRes(R.string.information_has_expired);
			}
			setStyledText(mtv_login);
			mtv_login.setClickable(true);
		}
		// The server's button text is used when present; otherwise the default string resource is
		// shown.
		String button_info = prize.button_info;
		if(!TextUtils.isEmpty(button_info)){
			mbt_sec.setText(button_info);
		}else{
			mbt_sec.setText(R.string.immediately_kill);
		}
	}
	
	@Override
	public void onCarried(PrizeDetail detail) {
		initCarriedView();
		mtv_state.setText("进行中");
		mtv_state.setBackgroundResource(R.drawable.shape_tabred_bg_normal);
		// AppUtils2.percent turns the used and total counts into the bar's progress value.
		mpb_bar.setProgress(AppUtils2
				.percent(detail.usedcount,
						detail.allcount));
		mtv_total.setText("总需" + detail.allcount + "人次");
		setStyledText(mtv_leave, detail.residuecount);
		boolean is_guide_show = MyApplication.get("is_show", false);
		boolean is_sec_show = MyApplication.get("is_sec_show", true);
	    // The guide popup appears only when the stored "is_show" flag is true and "is_sec_show" is
	    // true, its default when unset.
	    if(is_guide_show && is_sec_show){
			SecGuidePopWindow window = new SecGuidePopWindow(this);
			window.setView(mPrize);
			window.show();
	    }
	    
	    mll_ing.setVisibility(View.VISIBLE);
		mll_end.setVisibility(View.GONE);
		// A screen opened with is_select "1" opens the selection screen once. is_show stops later
		// refreshes from opening it again, and is_cart makes the returned quantity lead to the
		// cart tab.
		if(is_select && !is_show){
			startSecAct();
			is_cart = true;
			is_show = true;
		}
	}

	@Override
	public void onAnnounced(PrizeDetail detail) {
		initCarriedView();
		mtv_state.setText("开奖中");
		mtv_state.setBackgroundResource(R.drawable.shape_sky_bg);
		mTimer.setTime(detail.rest_time, 10);
		mTimer.setOnFinishListener(onFinish);
		mTimer.start();
		mTimer.setVisibility(View.VISIBLE);
		mpb_bar.setVisibility(View.GONE);
		mtv_total.setVisibility(View.GONE);
		mtv_leave.setVisibility(View.GONE);
		setBottomVisibity(detail.is_yungouing, detail.yungouing_nper);
	}
    
    // Parses the winner JSON and fills the winner block. Any parse or display error is printed and
    // leaves the views as they were.
    private void setWinInfo(String obj){
		WinInfo info = new WinInfo();
		try {
			info.fromJson(obj);
			String winner = MyApplication.string(R.string.winner);
			mtv_winName.setText(winner + info.win_nickname);
			mtv_winJoin.setText("本期参与："+ info.join_count + "人次");
			// etime is multiplied by 1000 because Date takes milliseconds, so etime counts seconds
			// since the epoch.
			Date date = new Date(info.etime * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String times = sdf.format(date);
			mtv_winTime.setText("揭晓时间：" + times);
			mtv_winNum.setText("中奖号码：" + info.roundnumber);
			miv_person.setTag(info.win_avatar);
			mLoader_image.display(miv_person, info.win_avatar);
			mLoader_level.display(miv_winLevel, info.level_img_a);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onFinish(PrizeDetail detail) {
		initWinnerView();
		mtv_state.setText("已揭晓");
		mtv_state.setBackgroundResource(R.drawable.shape_button_gray_bg);
		// mvs_indiana is null when the prize went straight to the drawn state, and then mTimer and
		// the other widgets were never found.
		if(mvs_indiana != null){
			mTimer.setVisibility(View.GONE);
	    	mpb_bar.setVisibility(View.GONE);
			mtv_total.setVisibility(View.GONE);
			mtv_leave.setVisibility(View.GONE);
		}
		setWinInfo(detail.win_info);
		setBottomVisibity(detail.is_yungouing, detail.yungouing_nper);
	}
	
	@Override
	public void onList(ArrayList<JoinRecordBean> mWinList) {
		if (total == 0) {// 无参与记录
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mtv_nodata.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.PULL_FROM_START);
		} else {
			mtv_nodata.setVisibility(View.GONE);
			// On a refresh reply (count 1, rows present, isRefresh set) the old rows are removed
			// before the new page is added, and the refresh flag is consumed.
			if (count == 1 && mlist.size() > 0 && isRefresh == true) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(mWinList);
			mtv_promt.setVisibility(View.GONE);
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// When nothing more remains and everything fit in one page, load-more is turned off
			// and only pull-to-refresh stays.
			if (more == 0){
				if(total != 0 && count == 1){
					mlistView.setMode(XListView.Mode.PULL_FROM_START);
				}
			}
		}
	}
	

	// Shows the cart badge only for a positive count.
	final void updateView(Person user) {
		int cart_num = user.getNum_cart();
		if (cart_num > 0) {
			mtv_cart_promt.setText(String.valueOf(cart_num));
			mtv_cart_promt.setVisibility(View.VISIBLE);
		} else {
			mtv_cart_promt.setVisibility(View.GONE);
		}
	}

	// Coordinate the cart flow. is_cart means the user should land on the cart tab, is_AnimEnd
	// means the flying image has finished or none was started, and is_Success means the server has
	// confirmed the new count. Whichever of mHandler or the animation end sees its condition met
	// opens the tab and clears the flags.
	boolean is_AnimEnd = false;
	boolean is_Success = false;
	boolean is_cart = false;
    
    // Receives server cart updates. On success it reads buycarinfo_count, pushes it to the current
    // Person listeners and sets is_Success. An unparsable reply is printed and leaves is_Success
    // false.
    private ApiCallback<String> mHandler = new ApiCallback<String>(this) {// Cart
		// 更新

		public void onResult(HttpResponse response) {
			closeDlg();
			if (response.status.succeed) {
				try {
					JSONObject obj = new JSONObject(response.data);
					String count = obj.optString("buycarinfo_count");
					if (!TextUtils.isEmpty(count)) {
						Person user = Person.getCurPerson();
						user.setNum_cart(Integer.parseInt(count));
						Person.notifyChange(user);
						is_Success = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// If the animation has already finished, this reply completes the cart flow.
				// Otherwise only the buttons are re-enabled, and the animation end will open the
				// tab.
				if (is_cart) {
					if(is_AnimEnd){
						is_cart = false;
						is_AnimEnd = false;
						mManager.setCurrentTab(3);
	                    mManager.backToActivity(MainTabAct.class.getSimpleName());
					}else{
						setIsClick(true);
					}
				}
			} else {
				setIsClick(true);
				MainThreadToast.showToastText(response.status.errorDesc);
			}
		}

		public void onFailure(HttpException exception, String message) {
			closeDlg();
			// Buttons are re-enabled here only on the cart-tab path, because the stay-on-page path
			// re-enables them when its animation ends.
			if (is_cart) {
				setIsClick(true);
			}
			MainThreadToast.showToastRes(R.string.no_network);
		}

	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, requestCode, data);
		if(111 == resultCode && null != data){
			Bundle bundle = data.getExtras();
			int total_num = bundle.getInt("join_num");
			JSONArray ary = addGoodsInfo(total_num);
			if(total_num > 0 && ary != null){
				is_AnimEnd = false;
				is_Success = false;
				// The flying image runs only for the stay-on-page cart action. The buy path goes
				// straight to the cart tab instead.
				if (!is_cart) {
					setTranslateAnim(mCart_Animation, mStart_Location);
				}
				// Offline, the item is stored locally and, on the buy path, the cart tab opens at
				// once without waiting for the animation.
				if(MyApplication.is_offline_cart && !Person.isLogin()){
					OfflineCartManager manager = OfflineCartManager.getInstance();
					if(mCart == null){
						mCart = new OfflineCart();
						mCart.toObject(mPrize.ygpid, total_num);
					}
					manager.addItem(mCart);
					Person user = Person.getCurPerson();
					int cart_num = OfflineCartManager.getInstance().getCount();
					user.setNum_cart(cart_num);
					Person.notifyChange(user);
					if (is_cart) {
						mManager.setCurrentTab(3);
                        mManager.backToActivity(MainTabAct.class.getSimpleName());
					}
				}else if(Person.isLogin()){
					// Logged in: is_AnimEnd is forced true because mHandler must not wait for an
					// animation here. A progress dialog stays open until the reply's closeDlg.
					is_AnimEnd = true;
					createDlg();
					ServerApi.updateCart(
							ary.length() > 0 ? ary.toString()
									: "list is null!", mHandler);
				}
			}
		}
		setIsClick(true);
	}
	
	// cart 动画
	private ViewGroup createAnimLayout() {  
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();  
        LinearLayout animLayout = new LinearLayout(this);  
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.MATCH_PARENT,  
                LinearLayout.LayoutParams.MATCH_PARENT);  
        animLayout.setLayoutParams(lp);  
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);  
        rootView.addView(animLayout);  
        return animLayout;  
    }

	// Offsets the view 100 px to the right of location through its margins in the overlay.
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0] + 100;
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	
	// Flies a copy of the first product image from mStart_Location to the cart icon while it
	// shrinks. The overlay is created on first use, and each run adds a new ImageView that the
	// animation end removes again.
	private void setTranslateAnim(View startV, final int[] startLocation) {
		final ImageView ball3 = new ImageView(this);
		mLoader_image.display(ball3, first_image);
		if (anim_mask_layout == null) {
			anim_mask_layout = createAnimLayout();
		}
		anim_mask_layout.addView(ball3);

		final View end_view = addViewToAnimLayout(anim_mask_layout, ball3,
				startLocation);
		if (Build.VERSION.SDK_INT >= 11) {
			end_view.setAlpha(0.9f);
		}
		int[] endLocation = new int[2];
		miv_cart.getLocationInWindow(endLocation);

		// The 100 px subtracted here cancels the offset added in addViewToAnimLayout. For a start
		// of (100,400) and a cart at (600,1700), the image sits at x 200 and moves by (400,1300),
		// ending on the cart's corner.
		int endx = endLocation[0] - startLocation[0] - 100;
		int endy = endLocation[1] - startLocation[1];

		// Horizontal movement is linear, while the vertical one below accelerates, so the combined
		// path curves down toward the cart.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endx,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		// 匀速
		translateAnimationX.setRepeatCount(0);
		// 保持结束位置
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endy);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		// 保持结束位置
		translateAnimationX.setFillAfter(true);

		// Shrinks the image to a tenth of its size around its top-left corner as it travels.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.1f, 1, 0.1f);

		// false keeps each child animation's own interpolator instead of one shared interpolator.
		// The 800 ms duration set below applies to all three.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);

		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				ball3.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				is_AnimEnd = true;
				ball3.setVisibility(View.GONE);
				anim_mask_layout.removeView(end_view);
				Person.notifyChange(Person.getCurPerson());
				if (is_cart && is_Success) {
					is_cart = false;
					is_Success = false;
					mManager.setCurrentTab(3);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
				}else if (is_cart && MyApplication.is_offline_cart) {
					is_cart = false;
					is_Success = false;
					mManager.setCurrentTab(3);
                    mManager.backToActivity(MainTabAct.class.getSimpleName());
				} else {
					setIsClick(true);
				}
			}
		});

		end_view.startAnimation(set);
	}

	// Builds a one-element cart payload, [{"id": mPrize.id, "count": total_num}]. A JSON error is
	// printed, and the possibly empty array is still returned.
	private JSONArray addGoodsInfo(int total_num) {
		JSONObject item;
		JSONArray ary = new JSONArray();
		try {
			item = new JSONObject();
			item.put("id", mPrize.id);
			item.put("count", total_num);
			ary.put(0, item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ary;
	}
}
