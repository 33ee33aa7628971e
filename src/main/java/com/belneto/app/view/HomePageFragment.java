/*
 * Drives the shop home screen: a staggered goods grid whose header holds an auto-advancing image
 * carousel with indicator dots, up to four menu shortcuts and a lazily inflated block of three
 * featured items. loadData starts a paged request through the shared callback and first repaints
 * the carousel from the copy cached in app preferences. parsePaginated and parseHomePage then feed
 * the reply into the carousel, menu, featured-item and grid loaders. Carousel, menu and
 * featured-item clicks all resolve to an integer or string target type that picks which screen to
 * open. Touches, list scrolling and the lifecycle turn the carousel's timed handler on and off
 * through autoScrollEnabled.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.GoodsAdapter;
import com.belneto.app.adapter.NewsPagerAdapter;
import com.belneto.app.adapter.base.DepthPageTransformer;
import com.belneto.app.adapter.base.MyScroller;
import com.belneto.app.entity.HomeGoods;
import com.belneto.app.entity.HomePage;
import com.belneto.app.entity.HomeSecGoods;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.MenuBean;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.SliderImages;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.listener.OnTabSelectListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.GoodsDetailsAct;
import com.belneto.app.ui.GoodsListAct;
import com.belneto.app.ui.GoodsSortAct;
import com.belneto.app.ui.LoginAct;
import com.belneto.app.ui.PrizeDetailAct;
import com.rensafen.belneto.activity.RechargeAct;
import com.belneto.app.ui.SearchGoodsActivity;
import com.belneto.app.ui.ShakeActivity;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ChildViewPager;
import com.belneto.app.widget.staggerGridView.XStaggerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页
 */
@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class HomePageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, OnRefreshListener, ChildViewPager.OnSingleTouchListener {
    // Host activity cast in onAttach; openTarget uses it to switch to tab 1 (type 1) or tab 4
    // (type 11) instead of starting an activity.
    private OnTabSelectListener tabListener;
    @Bind(R.id.iv_content_animation)
    ImageView miv_animation;//动画
    @Bind(R.id.iv_homepage_class)
    ImageView miv_class;//分类
    @Bind(R.id.iv_homepage_search)
    ImageView miv_search;//搜索
    @Bind(R.id.bt_homepage_top)
    Button mbt_top;//返回到顶部按钮
    @Bind(R.id.tv_content_promt)
    TextView mtv_promt;//提示
    @Bind(R.id.ll_content_refresh)
    LinearLayout mll_refresh;//刷新
    @Bind(R.id.gv_homepage_content)
    XStaggerView mGridView;//网格控件

    private View rootView;
    private AnimationDrawable animationDrawable;
    private GoodsAdapter goodsAdapter;//商品适配器
    private NewsPagerAdapter sliderAdapter;//轮播图片适配器
    private ImageLoader2 sliderImageLoader;//轮播图片下载器
    private ImageLoader2 iconImageLoader;//次商品图片下载器
    // Shared size and margins for every indicator dot, chosen once in initViews from the display
    // width.
    private RadioGroup.LayoutParams dotLayoutParams;

    View headerView;
    ChildViewPager viewPager;//轮播图片
    RadioGroup indicatorGroup;//轮播控制点
    // Fixed at four slots. loadMenu fills at most four of them and onMenuClick ignores any slot
    // whose index is past the parsed menu list.
    RelativeLayout[] menuLayouts = new RelativeLayout[4];//最多四个菜单
    ImageView[] menuIcons = new ImageView[4];
    TextView[] menuTitles = new TextView[4];

    //次商品
    ViewStub secViewStub;
    LinearLayout secGoodsLayout1;//第一个
    TextView secTitle1;
    ImageView secImage1;
    // Index 0 holds the second featured item and index 1 the third; the first has its own fields
    // because its layout has no content text.
    RelativeLayout[] secGoodsLayouts = new RelativeLayout[2];//第二个和第三个
    TextView[] secTitles = new TextView[2];
    TextView[] secContents = new TextView[2];
    ImageView[] secImages = new ImageView[2];

    // Page views for the pager. This list can hold more views than there are indicator dots,
    // because loadSlider pads short carousels to at least three pages.
    private ArrayList<View> sliderViews = new ArrayList<View>();//轮播视图集合
    ArrayList<HomeGoods> goodsList = new ArrayList<HomeGoods>();//商品列表
    private ArrayList<HomeSecGoods> secGoodsList = new ArrayList<HomeSecGoods>();//次商品列表
    private ArrayList<SliderImages> sliderList = new ArrayList<SliderImages>();//轮播图片列表
    private List<MenuBean> menuList = new ArrayList<MenuBean>();//菜单列表
    // The three paging fields are overwritten by parsePaginated on each reply and read by
    // loadGoods, parseHomePage and onLoadMore.
    private int totalCount = 0;//总条数
    private int hasMore = 0;//是否还有更多数据 1 有 0 代表没有
    // Used as a first-page marker: the slider refresh in parseHomePage and the list reset and
    // pull-mode choice in loadGoods only run while this equals 1.
    int pageCount = 1;//本次请求返回的条数
    int pageIndex = 1;//请求第一页，第二页 ....
    private int sliderCount = 0;//轮播图片数量
    // Pager position. It starts far from zero so that the carousel can be swiped backwards, and it
    // is taken modulo the slide count to find the real slide, e.g. 60000 % 5 = 0 is the first of
    // five slides.
    private int currentSlide = 60000;//当前滚动的item
    // Set by loadData to block a second request. No method in this class sets it back to false.
    boolean isLoading = false;//是否在 loading
    boolean isRefresh = true;//是否在 refresh

    // Last menu and featured-item JSON that was applied; an identical string (compared ignoring
    // case) is skipped so the header is not rebound.
    private String lastMenuJson;
    private String lastSecJson;
    private boolean autoScrollEnabled = true;//是否开启自动滚动
    // True only while loadSlider handles server data. When false, loadSlider shows the copy cached
    // in preferences instead.
    private boolean sliderFresh = false;//是否开启轮播图刷新

    //没有更多数据时的处理
    private Handler loadMoreHandler = new HomePageHandler(this);
    //处理 网络请求结果
    private ApiCallback<String> homeCallback = new HomePageHttpCallback(this);

    //自动滚动处理
    private AutoScrollHandler autoScrollHandler = new AutoScrollHandler();
    // One message (what = 0) drives the carousel. restartAutoScroll always removes the pending one
    // first, so calling it repeatedly leaves a single scheduled tick.
    private class AutoScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves one page forward and schedules the next in 7 seconds. If auto-scroll
            // was turned off in the meantime, restartAutoScroll only clears the queue and the
            // chain stops.
            currentSlide++;
            viewPager.setCurrentItem(currentSlide);
            autoScrollHandler.restartAutoScroll(7 * 1000);
        }

        /**
         * With autoScrollEnabled false this only cancels the pending tick, which is how onTouch
         * pauses the carousel.
         */
        public void restartAutoScroll(long delayMillis) {
            autoScrollHandler.removeMessages(0);
            if (autoScrollEnabled) {
                autoScrollHandler.sendEmptyMessageDelayed(0, delayMillis);
            }
        }
    }

    // Fails attachment with ClassCastException if the host activity does not implement
    // OnTabSelectListener.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            tabListener = (OnTabSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    // The first carousel tick comes 5 seconds after resume. Later ticks follow every 7 seconds
    // from handleMessage.
    @Override
    public void onResume() {
        super.onResume();
        autoScrollEnabled = true;//开启轮播
        autoScrollHandler.restartAutoScroll(5*1000);//轮播时间
        miv_animation.setImageResource(R.drawable.anim_commno_refresh);//设置动画
        animationDrawable = (AnimationDrawable) miv_animation.getDrawable();//启动动画
        animationDrawable.start();

        com.umeng.analytics.MobclickAgent.onPageStart(MyApplication.string(R.string.homepage));
    }
    @Override
    public void onPause() {
        super.onPause();
        // Matches the onPageStart call in onResume, using the same page name.
        com.umeng.analytics.MobclickAgent.onPageEnd(MyApplication.string(R.string.homepage));

        // Drops every queued message from both handlers, so no carousel tick or load-more message
        // fires while the fragment is paused.
        if (loadMoreHandler != null){
            loadMoreHandler.removeCallbacksAndMessages(null);
        }
        if (autoScrollHandler != null){
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the header must be inflated before initHeaderViews looks up its children,
        // and initHeaderViews must fill menuLayouts before bindListeners loops over them.
        rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
        ButterKnife.bind(this, rootView);

        headerView = inflater.inflate(R.layout.header_home_page, mGridView, false);
        initHeaderViews();//初始化 头部视图
        initViews();//初始化视图
        bindListeners();//绑定监听

        return rootView;
    }

    // Cancels the shared request callback when the views go away, since its results would
    // otherwise be bound to released views.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (homeCallback != null){
            homeCallback.onCancelled();
        }
    }

    //初始化 头部视图
    private void initHeaderViews() {
        // All lookups go through headerView, not rootView, because the carousel and menu live in
        // the grid's header layout.
        viewPager = (ChildViewPager) headerView.findViewById(R.id.vp_homepage_images);//初始化轮播
        indicatorGroup = (RadioGroup) headerView.findViewById(R.id.rg_homepage_indicator);//初始化轮播控制点

        menuIcons[0] = (ImageView) headerView.findViewById(R.id.iv_homepage_menu1);//菜单图标1
        menuIcons[1] = (ImageView) headerView.findViewById(R.id.iv_homepage_menu2);//菜单图标2
        menuIcons[2] = (ImageView) headerView.findViewById(R.id.iv_homepage_menu3);//菜单图标3
        menuIcons[3] = (ImageView) headerView.findViewById(R.id.iv_homepage_menu4);//菜单图标4

        menuTitles[0] = (TextView) headerView.findViewById(R.id.tv_homepage_menu1);//菜单字段名称1
        menuTitles[1] = (TextView) headerView.findViewById(R.id.tv_homepage_menu2);//菜单字段名称2
        menuTitles[2] = (TextView) headerView.findViewById(R.id.tv_homepage_menu3);//菜单字段名称3
        menuTitles[3] = (TextView) headerView.findViewById(R.id.tv_homepage_menu4);//菜单字段名称4

        menuLayouts[0] = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_menu1);//菜单大背景1
        menuLayouts[1] = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_menu2);//菜单大背景2
        menuLayouts[2] = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_menu3);//菜单大背景3
        menuLayouts[3] = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_menu4);//菜单大背景4

        // The header is attached here, before initViews sets the grid adapter.
        mGridView.addHeaderView(headerView);//添加头部视图
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // Starting state: only the loading animation is visible, and the grid stays hidden with
        // pull modes disabled until loadGoods switches them on.
        miv_animation.setVisibility(View.VISIBLE);//动画显示
        mGridView.setVisibility(View.GONE);//先不显示 网格控件
        mtv_promt.setText(MyApplication.string(R.string.no_goods_promt2));

        sliderImageLoader = new ImageLoader2(context, R.drawable.img_bg3);//轮播（默认）
        iconImageLoader = new ImageLoader2(context, R.drawable.img_bg);//菜单和次商品背景

        sliderAdapter = new NewsPagerAdapter(sliderViews);//实例化轮播适配器
        sliderAdapter.setImageLoader(sliderImageLoader);//图片加载器
        viewPager.setAdapter(sliderAdapter);//设置适配器
        viewPager.setPageTransformer(true, new DepthPageTransformer());//设置翻页效果
        // Jumps the pager straight to the large start position before any slides exist.
        viewPager.setCurrentItem(currentSlide);//设置当前item
        replaceScroller();//替换管理器

        goodsAdapter = new GoodsAdapter(context, goodsList);//商品适配器
        mGridView.setAdapter(goodsAdapter);
        mGridView.setMode(XStaggerView.Mode.DISABLED);//它是禁用就是说不能下啦
        mGridView.setOnScrollListener(this);
        mGridView.setXListViewListener(this);//网格控件下拉刷新

        // Dot size is in raw pixels: 18x18 with 8 px side margins on displays at least 900 wide,
        // otherwise 12x12 with 5 px margins.
        if (MyApplication.getDisplayWidth() >= 900) {
            dotLayoutParams = new RadioGroup.LayoutParams(18, 18);
            dotLayoutParams.setMargins(8, 0, 8, 0);
        } else {
            dotLayoutParams = new RadioGroup.LayoutParams(12, 12);
            dotLayoutParams.setMargins(5, 0, 5, 0);
        }
        // The first load runs while the view is still being created, so the cached carousel
        // appears before the network reply.
        loadData();

    }

    // 替换滚动管理器
    private void replaceScroller() {
        // Swaps ViewPager's private mScroller field through reflection so page changes use
        // MyScroller. If the field cannot be found or set, the error is printed and the default
        // scroller stays.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);//暴力反射
            MyScroller scroller = new MyScroller(viewPager.getContext());
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        mbt_top.setOnClickListener(this);
        miv_class.setOnClickListener(this);
        miv_search.setOnClickListener(this);
        mll_refresh.setOnClickListener(this);

        // All four menu slots get a listener even when fewer menus arrive; onMenuClick drops
        // clicks on unfilled slots.
        for (int i = 0; i < 4; i++) {
            menuLayouts[i].setOnClickListener(this);
        }

        // The touch listener pauses auto-scroll during a drag, the single-touch listener opens the
        // current slide, and the page listener keeps currentSlide and the dots in sync.
        viewPager.setOnTouchListener(this);
        viewPager.setOnSingleTouchListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The featured-item ids only get this listener after initSecViews inflates their stub.
        switch (v.getId()) {
            case R.id.ll_content_refresh://刷新
                miv_animation.setVisibility(View.VISIBLE);
                mll_refresh.setVisibility(View.GONE);
                // A manual refresh works like pull-to-refresh: back to page 1 with isRefresh set,
                // so loadGoods replaces the list instead of appending.
                pageIndex = 1;
                isRefresh = true;
                loadData();
                break;
            case R.id.iv_homepage_class://进入分类界面
                openActivity(GoodsSortAct.class);
                break;
            case R.id.iv_homepage_search://进入搜索界面
                openActivity(SearchGoodsActivity.class);
                break;
            case R.id.bt_homepage_top://返回到顶部
                // After jumping to the top, the adapter is notified so the grid redraws its items.
                mGridView.scrollToTop();
                goodsAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_homepage_menu1://图标一
                onMenuClick(0);
                break;
            case R.id.rl_homepage_menu2://图标二
                onMenuClick(1);
                break;
            case R.id.rl_homepage_menu3://图标三
                onMenuClick(2);
                break;
            case R.id.rl_homepage_menu4://图标四
                onMenuClick(3);
                break;
            case R.id.ll_viewstub_homepage_sgood1://第一个
                onSecGoodsClick(0);
                break;
            case R.id.rl_viewstub_homepage_sgood2://第二个
                onSecGoodsClick(1);
                break;
            case R.id.rl_viewstub_homepage_sgood3://第三个
                onSecGoodsClick(2);
                break;
        }
    }

    /**
     * 首页数据 加载
     */
    private void loadData() {
        // Re-entry guard: while a request is marked as loading, refresh, retry and load-more calls
        // return at once.
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }

        // Passing null with sliderFresh false makes loadSlider show the cached carousel JSON, if
        // any.
        loadSlider(null);

        // The single callback instance is reused for every page: onCancelled is called on it
        // first, then it is given the current context before the new request is sent.
        homeCallback.onCancelled();
        homeCallback.setContext(context);
        ServerApi.getGoodsList(pageIndex, homeCallback);
    }

    /**
     * 按类别打开目标
     *
     * @param type  类型
     * @param title 标题
     * @param url   链接
     * @param id    id
     */
    private void openTarget(int type, String title, String url, String id) {
        // Dispatches a target type to a screen. Types 0 to 7 and 9 to 14 are handled; any other
        // type, such as 8, does nothing.
        Bundle bundle;
        switch (type) {
            case 0://外部网站
                bundle = new Bundle();
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("name", title);
                }
                if (!TextUtils.isEmpty(url)) {
                    bundle.putString("url", url);
                }
                // Every web target passes type 4 as an extra to the web screen.
                bundle.putInt("type", 4);
                openActivityWithExtras(WebAct.class, bundle);
                break;

            case 1://夺宝首页
                if (tabListener != null) {
                    tabListener.TabSelect(1, 0);
                }
                break;
            case 2://摇一摇
                openActivity(ShakeActivity.class);
                break;
            case 3://关键词搜索
                bundle = new Bundle();
                bundle.putString("title", title);
                // For keyword targets the url argument carries the search keyword, not a link.
                bundle.putString("keyword", url);
                openActivityWithExtras(GoodsListAct.class, bundle);
                break;
            case 4://精选好货
                bundle = new Bundle();
                bundle.putString("title", MyApplication.string(R.string.selective));
                bundle.putString("search", "a");
                openActivityWithExtras(GoodsListAct.class, bundle);
                break;
            case 5://热门排行
                bundle = new Bundle();
                bundle.putString("title", MyApplication.string(R.string.hotrank));
                bundle.putString("search", "d");
                openActivityWithExtras(GoodsListAct.class, bundle);
                break;
            case 6://秒杀/限时抢购/...
                bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("is_latest", "1");// 是否最新 1 是 2 预告
                openActivityWithExtras(PrizeDetailAct.class, bundle);
                break;
            case 7://秒杀/限时抢购/...
                bundle = new Bundle();
                bundle.putString("id", id);
                openActivityWithExtras(PrizeDetailAct.class, bundle);
                break;

            case 9://9.9包邮
                bundle = new Bundle();
                bundle.putString("title", MyApplication.string(R.string.jiukuaijiu));
                bundle.putString("cid", "32");// 9块9cid
                openActivityWithExtras(GoodsListAct.class, bundle);
                break;
            case 10://我要充值
                // Logged-in users open recharge; everyone else is sent to login first.
                if (Person.isLogin()) {
                    openActivity(RechargeAct.class);
                } else {
                    openActivity(LoginAct.class);
                }
                break;
            case 11://个人中心
                if (tabListener != null) {
                    tabListener.TabSelect(4, 0);
                }
                break;

            case 12://网页链接
                // Type 12 opens nothing when the url is empty, and uses the X5 web screen when
                // MyApplication.is_x5 is set.
                if (!TextUtils.isEmpty(url)) {
                    bundle = new Bundle();
                    bundle.putString("name", title);
                    bundle.putString("url", url);
                    bundle.putInt("type", 4);
                    if (MyApplication.is_x5) {
                        openActivityWithExtras(WebX5Act.class, bundle);
                    } else {
                        openActivityWithExtras(WebAct.class, bundle);
                    }
                }
                break;
            case 13:// 有福币捐赠
                if (Person.isLogin()) {
                    if (!TextUtils.isEmpty(url)) {
                        Person person = Person.getCurPerson();
                        // Builds the donation link by appending path segments to the given url,
                        // e.g. url + "/imei/<mac>/uid/<uid>/sid/<sid>", from the device MAC
                        // address and the current user's session.
                        String donateUrl = url + "/imei/" + AppUtils.getMacAddress()
                                + "/uid/" + person.getUid() + "/sid/" + person.getSid();
                        bundle = new Bundle();
                        bundle.putString("name", title);
                        bundle.putString("url", donateUrl);
                        bundle.putInt("type", 4);
                        if (MyApplication.is_x5) {
                            openActivityWithExtras(WebX5Act.class, bundle);
                        } else {
                            openActivityWithExtras(WebAct.class, bundle);
                        }
                    }
                } else {
                    MainThreadToast.showToastRes(R.string.no_login);
                    openActivity(LoginAct.class);
                }
                break;
            case 14://商品详情
                bundle = new Bundle();
                bundle.putString("name", title);
                bundle.putString("url", url);
                openActivityWithExtras(GoodsDetailsAct.class, bundle);
                break;
        }
    }

    /**
     * 菜单点击
     *
     * @param index 菜单序号
     */
    private void onMenuClick(int index) {
        // Menu types use their own numbering and are mapped onto openTarget codes: 0→12, 1→2, 2→9,
        // 3→5, 5→14, 6→1, 7→13. Any other value, such as 4 or 10, is passed through unchanged.
        if (index >= menuList.size()) {
            return;
        }
        MenuBean menu = menuList.get(index);
        int type = menu.getType();
        String title = menu.getTitle();
        String url = menu.getUrl();
        switch (type) {
            case 0://网页链接
                openTarget(12, title, url, null);
                break;
            case 1://摇一摇
                openTarget(2, title, url, null);
                break;
            case 2://9.9包邮
                openTarget(9, title, url, null);
                break;
            case 3://热销
                openTarget(5, title, url, null);
                break;
            case 5://商品详情
                openTarget(14, title, url, null);
                break;
            case 6://夺宝奇兵
                openTarget(1, title, url, null);
                break;
            case 7://有福币捐赠
                openTarget(13, title, url, null);
                break;
            default:
                openTarget(type, title, url, null);
                break;
        }
    }

    /**
     * 次商品 点击
     *
     * @param index 点击序号
     */
    private void onSecGoodsClick(int index) {
        // Featured items choose their screen from a type string compared ignoring case: "miaosha",
        // "item" or "web". Any other type, or an index past the parsed list, does nothing.
        if (index < secGoodsList.size()) {
            HomeSecGoods secGoods = secGoodsList.get(index);
            String type = secGoods.type;
            Bundle bundle = new Bundle();
            if ("miaosha".equalsIgnoreCase(type)) {
                bundle.putString("id", String.valueOf(secGoods.id));
                bundle.putString("is_latest", "1");// 是否最新 1 是 2 预告
                openActivityWithExtras(PrizeDetailAct.class, bundle);
            } else if ("item".equalsIgnoreCase(type)) {
                bundle.putString("name", secGoods.title);
                bundle.putString("url", secGoods.url);
                openActivityWithExtras(GoodsDetailsAct.class, bundle);
            } else if ("web".equalsIgnoreCase(type)) {
                String title = secGoods.title;
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("name", title);
                }
                String url = secGoods.url;
                if (!TextUtils.isEmpty(url)) {
                    bundle.putString("url", url);
                }
                bundle.putInt("type", 4);
                openActivityWithExtras(WebAct.class, bundle);
            }
        }
    }

    /**
     * 解析 分页 相关参数
     * @param httpResp 请求返回data 包含 分页 相关字段
     */
    void parsePaginated(HttpResponse httpResp) {
        // Copies total, more and count from the reply's paginated block. It expects paginated to
        // be present, because a null block throws here.
        totalCount = httpResp.paginated.total;
        hasMore = httpResp.paginated.more;
        pageCount = httpResp.paginated.count;
    }

    /**
     * 首页数据解析
     * @param json 数据
     */
    void parseHomePage(String json) {
        // Any parse or bind failure is caught and printed, so parts bound before the failure stay
        // on screen.
        try {
            HomePage homePage = new HomePage();
            homePage.fromJson(json);

            // The carousel is only rebuilt from server data on a first-page refresh reply.
            // Load-more pages never touch it.
            if (1 == pageCount && isRefresh) {
                sliderFresh = true;
                loadSlider(homePage.slider);
            }
            loadMenu(homePage.menu);
            loadSecGoods(homePage.adver_info);
            loadGoods(homePage.items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载 轮播图
     *
     * @param sliderJson 轮播数据json
     */
    private void loadSlider(String sliderJson) {
        // Reads the cached carousel JSON; it is null until a server carousel has been saved once.
        String prefSlider = MyApplication.get("slider", null);// 第一次进入没有值

        // Server path: empty data, or data equal to the cache ignoring case, keeps the current
        // carousel. New data is cached first and then built.
        if (sliderFresh) {
            if (TextUtils.isEmpty(sliderJson)) { // 没有轮播图数据，直接不显示
                return;
            } else if (sliderJson.equalsIgnoreCase(prefSlider)) {// 两次轮播数据一致
                return;
            }
            MyApplication.set("slider", sliderJson);
        } else {
            // Cache path, used by loadData: with nothing cached the carousel stays empty.
            if (TextUtils.isEmpty(prefSlider)) {
                return;
            } else {
                sliderJson = prefSlider;
            }
        }

        try {
            ArrayList<String> imgList = new ArrayList<>();
            JSONArray sliderItemArray = new JSONArray(sliderJson);

            sliderCount = sliderItemArray.length();
            if (sliderCount == 0) {
                return;
            }
            // Rebuilding discards old pages, entries and dots together, so the dot count always
            // equals the number of real slides.
            if (sliderViews.size() > 0) {
                sliderViews.clear();
                sliderList.clear();
                indicatorGroup.removeAllViews();
            }

            for (int i = 0; i < sliderCount; i++) {
                String rawSlider = sliderItemArray.getString(i);

                SliderImages sliderImg = new SliderImages();
                sliderImg.fromJson(rawSlider);
                imgList.add(sliderImg.img);
                sliderList.add(sliderImg);

                // Creates one page view and one dot per real slide. The views are tagged with the
                // image URL, not loaded here.
                addSliderView(sliderImg.img);// 设置轮播图和控制点视图
            }

            // Doubles the entry list until it has at least three pages, the number the pager keeps
            // alive at once. One slide becomes 2 then 4 entries, and two slides become 4. The dot
            // count stays at the real count, e.g. 2.
            while (sliderCount < 3) {
                sliderList.addAll(sliderList);
                sliderCount = sliderList.size();
            }
            // 翻页器同时留着相邻的三页，一个视图只能在一页里：不足的按图片列表补上视图
            for (int i = sliderViews.size(); i < sliderCount; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setTag(sliderList.get(i).img);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sliderViews.add(imageView);
            }

            // Resets to 60000 so that slide 0 shows first: 60000 is divisible by every padded
            // count from 3 to 6, and also by the dot count.
            currentSlide = 60000;
            sliderAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentSlide, false);

            // Posts the first tick straight away without clearing one that may already be pending.
            autoScrollHandler.sendEmptyMessageDelayed(0, 5 * 1000);

            // Checks the first dot to match the page shown at 60000.
            indicatorGroup.getChildAt(0).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sliderFresh = false;
    }

    /*
     * 添加 轮播图 和 控制点
     *
     * @param imgUrl 轮播图 连接地址
     */
    @SuppressLint("InflateParams")
    private void addSliderView(String imgUrl) {
         /*轮播图*/
        ImageView imageView = new ImageView(context);
        // The URL tag lets the adapter's image loader fetch the picture when the page is shown.
        imageView.setTag(imgUrl);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        sliderViews.add(imageView);

		/*控制点*/
        RadioButton dotButton = new RadioButton(context);
        dotButton.setBackgroundResource(R.drawable.selector_cb_home_dot);// 控制点背景
        dotButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));// 不要按钮背景，否则按钮的size就不准确
        dotButton.setPadding(10, 0, 10, 0);
        indicatorGroup.addView(dotButton, dotLayoutParams);
    }

    /**
     * 菜单 加载
     * @param menuJson 菜单json
     */
    private void loadMenu(String menuJson) {
        // Skips empty or unchanged menu JSON, so an unchanged menu is not reloaded on every page
        // reply.
        if (TextUtils.isEmpty(menuJson) || menuJson.equalsIgnoreCase(lastMenuJson)) {
            return;
        } else {
            lastMenuJson = menuJson;
        }

        // menuList is replaced as a whole and keeps every parsed entry, even ones beyond the four
        // slots.
        menuList = JsonUtils.jsonToList(menuJson, MenuBean.class);//有菜单图标，菜单图标名称

        int menuCount = menuList.size();
        // Only the first four menus are drawn. Slots past the parsed count keep whatever they
        // showed before.
        if (menuCount > 4) {
            menuCount = 4;
        }

        for (int i = 0; i < menuCount; i++) {
            MenuBean menu = menuList.get(i);
            menuIcons[i].setBackgroundColor(Color.WHITE);
            iconImageLoader.display(menuIcons[i], menu.getIcon());
            menuTitles[i].setText(menu.getTitle());
        }
    }

    // Inflates the featured-item stub on first use only. A non-null secViewStub marks it as done,
    // and after inflation its children are found through headerView.
    private void initSecViews() {

        if (secViewStub == null) { // 显示时才加载
            secViewStub = (ViewStub) headerView.findViewById(R.id.vs_homepage_sec);
            secViewStub.inflate();

            secGoodsLayout1 = (LinearLayout) headerView.findViewById(R.id.ll_viewstub_homepage_sgood1);
            secTitle1 = (TextView) headerView.findViewById(R.id.tv_viewstub_homepage_stitle1);
            secImage1 = (ImageView) headerView.findViewById(R.id.iv_viewstub_homepage_simg1);

            secGoodsLayouts[0] = (RelativeLayout) headerView.findViewById(R.id.rl_viewstub_homepage_sgood2);
            secTitles[0] = (TextView) headerView.findViewById(R.id.tv_viewstub_homepage_stitle2);
            secContents[0] = (TextView) headerView.findViewById(R.id.tv_viewstub_homepage_scontent2);
            secImages[0] = (ImageView) headerView.findViewById(R.id.iv_viewstub_homepage_simg2);

            secGoodsLayouts[1] = (RelativeLayout) headerView.findViewById(R.id.rl_viewstub_homepage_sgood3);
            secTitles[1] = (TextView) headerView.findViewById(R.id.tv_viewstub_homepage_stitle3);
            secContents[1] = (TextView) headerView.findViewById(R.id.tv_viewstub_homepage_scontent3);
            secImages[1] = (ImageView) headerView.findViewById(R.id.iv_viewstub_homepage_simg3);
			/*设置监听器*/
            secGoodsLayout1.setOnClickListener(this);
            secGoodsLayouts[0].setOnClickListener(this);
            secGoodsLayouts[1].setOnClickListener(this);
        }
    }

    /**
     * 二级商品 加载
     * @param secGoodsJson 二级商品json
     */
    private void loadSecGoods(String secGoodsJson) {
        // Same duplicate check as loadMenu, using lastSecJson.
        if (TextUtils.isEmpty(secGoodsJson) || secGoodsJson.equalsIgnoreCase(lastSecJson)) {
            return;
        } else {
            lastSecJson = secGoodsJson;
        }

        try {
            JSONArray sgoodsArray = new JSONArray(secGoodsJson);
            int goodsCount = sgoodsArray.length();
            // The list is cleared only after the JSON array has parsed, so invalid JSON leaves the
            // previous items in place.
            secGoodsList.clear();
            for (int i = 0; i < goodsCount; i++) {
                String rawSGoods = sgoodsArray.getString(i);
                HomeSecGoods secGoods = new HomeSecGoods();
                secGoods.fromJson(rawSGoods);
                secGoodsList.add(secGoods);
            }

            bindSecGoods();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定 二级商品 加载
     */
    private void bindSecGoods() {
        // The section needs at least three items. With fewer, the stub is never inflated, and
        // items past the third are ignored.
        if (secGoodsList.size() >= 3) {
            initSecViews();
            for (int i = 0; i < 3; i++) {
                HomeSecGoods secGoods = secGoodsList.get(i);
                // Item 0 goes to the first slot, which has no content text view; items 1 and 2 map
                // to array index i - 1.
                if (i == 0) {
                    bindSecGoodsItem(secTitle1, null, secImage1, secGoods);
                } else {
                    bindSecGoodsItem(secTitles[i - 1], secContents[i - 1],
                            secImages[i - 1], secGoods);
                }
            }
        }
    }

    /**
     * 二级商品 项数据绑定
     */
    private void bindSecGoodsItem(TextView secTitle, TextView secContent,
                                  ImageView secImage, HomeSecGoods secGoods) {
        // secContent may be null (first slot). The image goes through the same loader and
        // placeholder as the menu icons.
        secTitle.setText(secGoods.title);
        if (secContent != null) {
            secContent.setText(secGoods.content);
        }
        iconImageLoader.display(secImage, secGoods.img);
    }

    /**
     * 设置 商品 加载
     * @param goodsJson 商品json对象
     */
    private void loadGoods(String goodsJson) {
        // Empty goods JSON returns before the list or grid mode changes, so the prompt and pull
        // mode stay as they were.
        if (TextUtils.isEmpty(goodsJson)) {
            return;
        }

        // If one item fails to parse, the items parsed before it are still added.
        List<HomeGoods> datas = new ArrayList<HomeGoods>();
        try {
            JSONArray goodsArray = new JSONArray(goodsJson);
            int goodsCount = goodsArray.length();
            for (int i = 0; i < goodsCount; i++) {
                String rawGoods = goodsArray.getString(i);
                HomeGoods goods = new HomeGoods();
                goods.fromJson(rawGoods);
                datas.add(goods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a first-page refresh the existing items are cleared before the new ones are appended,
        // and isRefresh is turned off. Load-more pages always append.
        if (1 == pageCount && goodsList.size() > 0 && isRefresh) {
            goodsList.removeAll(goodsList);
            isRefresh = false;
        }

        goodsList.addAll(datas);
	/*隐藏提示消息 数据布局显示*/
        mtv_promt.setVisibility(View.GONE);
        // With data on screen both pull-down refresh and pull-up load-more are allowed.
        mGridView.setMode(XStaggerView.Mode.BOTH);
        goodsAdapter.notifyDataSetChanged();// 刷新下，以使得listView结构变化可以被父视图发现

        // When the server reports no more data on a non-empty first page (more 0, total non-zero,
        // count 1), only pull-down refresh remains.
        if (hasMore == 0 && totalCount != 0 && pageCount == 1) {
            mGridView.setMode(XStaggerView.Mode.PULL_FROM_START);// 没有更多数据时只允许下拉刷新
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the pager cancels the pending tick and stops auto-scroll for the rest of
        // the gesture.
        autoScrollEnabled = false;
        autoScrollHandler.restartAutoScroll(5 * 1000);

        // Lifting the finger re-enables auto-scroll with a 5-second delay.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            autoScrollEnabled = true;
            autoScrollHandler.restartAutoScroll(5 * 1000);
        }

        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }

    @Override
    public void onSingleTouch() {
        // Nothing opens before any slides are loaded.
        if (sliderCount == 0) {
            return;
        }
        // Maps the pager position to a slide entry, e.g. 2 slides padded to 4 entries: 60001 % 4 =
        // 1, the second slide.
        int currentItem = currentSlide % sliderCount;
        SliderImages slider = sliderList.get(currentItem);
        openTarget(slider.type, slider.descript, slider.url, slider.id);
    }

    @Override
    public void onRefresh() {
        // Same state reset as the refresh button in onClick.
        pageIndex = 1;
        isRefresh = true;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page only when the last reply reported more data. Otherwise the
        // message goes to loadMoreHandler.
        if (hasMore != 0) {
            pageIndex++;
            loadData();
        } else {
            loadMoreHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentSlide in step with swipes, so the next auto-scroll tick continues from the
        // page the user left.
        currentSlide = position;
        if (sliderCount > 0 && indicatorGroup.getChildCount() != 0) {
            // Dots are taken modulo the real slide count, not the padded page count, e.g. 2 dots:
            // 60001 % 2 = 1.
            indicatorGroup.getChildAt(position % indicatorGroup.getChildCount()).performClick();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading in the grid adapter is paused during touch scrolling and flinging, and
        // resumed once scrolling stops.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://没有滚动
                goodsAdapter.getBitmapUtils().resumeTasks();// 继续加载任务
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING://惯性滚动
                goodsAdapter.getBitmapUtils().pauseTasks();// 暂停加载任务
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚动
                goodsAdapter.getBitmapUtils().pauseTasks();// 暂停加载任务
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Past the eleventh visible row the top button shows and auto-scroll is disabled. A tick
        // already queued still fires once, then does not reschedule.
        if (firstVisibleItem > 10) {//显示返回到顶部
            mbt_top.setVisibility(View.VISIBLE);
            autoScrollEnabled = false;// 关闭自动滚动
        } else {
            // Every scroll callback near the top restarts the 5-second delay, so the carousel only
            // advances once the list stays still.
            autoScrollEnabled = true;// 开启自动滚动
            autoScrollHandler.restartAutoScroll(5 * 1000);

            mbt_top.setVisibility(View.GONE);
        }
    }
}
