/*
 * Shows a paged grid of ongoing items fetched with ServerApi.getOngoingLotteries, plus a two-level
 * category picker made of a parent list and a child list. onCreateView binds the views. initViews
 * wires adapters to the shared latestList, parKinds and childKinds lists and sends the first
 * requests. bindListeners attaches helper listener objects, each built with a reference to this
 * fragment. Responses arrive through latestCallback and parKindCallback, and readPaginated must be
 * applied to a response before showLatest, because showLatest decides what to show from the total,
 * count and more it stores. A message 1 queued five seconds after each resume is withdrawn by
 * loadMore, onPause and onDestroy.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.LatestSecAdapter;
import com.belneto.app.adapter.SecChildAdapter;
import com.belneto.app.adapter.SecParAdapter;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.LatestSecBean;
import com.belneto.app.entity.SecChildKindBean;
import com.belneto.app.entity.SecParKindBean;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.MainTabAct;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.staggerGridView.XStaggerView;
import com.belneto.app.widget.staggerGridView.XStaggerView.Mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页--最新秒杀
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class LatestSecFragment extends BaseFragment {
	// Filled by the generated LatestSecFragment$$ViewBinder when onCreateView calls
	// ButterKnife.bind, so none of these can be used before that.
	@Bind(R.id.ll_latest_sec_content) LinearLayout mll_content;
	@Bind(R.id.tv_latest_sec_surplus) TextView mtv_surplus;
	@Bind(R.id.lv_latest_sec_par) ListView mlv_par;
	@Bind(R.id.ll_content_refresh) LinearLayout mll_refresh;
	@Bind(R.id.cb_latest_sec_surplus) CheckBox mcb_surplus;
	@Bind(R.id.tv_content_promt) TextView mtv_promt;
	@Bind(R.id.tv_latest_sec_kind) TextView mtv_kind;
	@Bind(R.id.gv_latest_one_gridview) XStaggerView mGridView;
	@Bind(R.id.cb_latest_sec_kind) CheckBox mcb_kind;
	@Bind(R.id.tv_latest_sec_popularity) TextView mtv_popularity;
	@Bind(R.id.lv_latest_sec_child) ListView mlv_child;
	@Bind(R.id.bt_latest_sec_top) Button mbt_top;
	@Bind(R.id.iv_content_animation) ImageView miv_animation;
	@Bind(R.id.rl_latest_sec_surplus) RelativeLayout mrl_surplus;
	@Bind(R.id.rl_latest_sec_kind) RelativeLayout mrl_kind;
	
	/** 父布局的适配器对象 */
	private SecParAdapter parAdapter;
	// Taken from miv_animation's drawable on every resume and started there as the loading
	// indicator.
	private AnimationDrawable animation;
    // Obtained from the hosting MainTabAct in initViews and handed to gridAdapter only when it is
    // not null.
    private LatestSecAdapter.HolderClickListener holderClickListener;
    
    /** 商品布局的适配器对象 */
    LatestSecAdapter gridAdapter;
    SecChildAdapter childAdapter;
    
    /** 最新秒杀的list */
    ArrayList<LatestSecBean> latestList = new ArrayList<LatestSecBean>();
    ArrayList<SecParKindBean> parKinds = new ArrayList<SecParKindBean>();
    ArrayList<SecChildKindBean> childKinds = new ArrayList<SecChildKindBean>();
    
    // Passed as filter arguments to every getOngoingLotteries call. Nothing in this class assigns
    // them, so they start as null.
    String category;
    String searchKey;
    int page = 1; // 最新秒杀页数
    private int total = 0; // 最新秒杀返回数据总数
    // Set by readPaginated. A value of 1 makes readPaginated update cursor, and it lets showLatest
    // clear the list when reset is true.
    int count = 1; // 分页返回的count，为1时表示第一页
    int more = 0; // 最新秒杀是否还有更多数据 1有，更多 0 没有更多
    
    // Set in loadMore, and while it is true loadMore sends nothing. Nothing in this class sets it
    // back to false.
    boolean loading = false; //是否正在加载,加载中，不能重复加载
    // When true, the next first-page response (count 1) replaces latestList instead of appending
    // to it. showLatest clears the flag after doing so.
    boolean reset = false;// 清空加载列表
    // Record position sent with each page request. readPaginated takes it from paginated.data only
    // on a count-1 response, so later pages reuse the first page's value. Example: a first
    // response with data 5000 sets cursor to 5000, and every following request sends 5000.
    private long cursor = 0;
    
    
    // The handler and the listeners below are built at field initialization with a reference to
    // this fragment, so they exist before onCreateView binds any view.
    @SuppressLint("HandlerLeak")
	Handler handler = new LatestSecHandler(this);
    private ApiCallback<String> latestCallback = new LatestSecLoadCallback(this);
    ApiCallback<String> parKindCallback = new SecKindCallback(this);
    private AdapterView.OnItemClickListener parItemClickListener = new ParKindItemClickListener(this);
    private AdapterView.OnItemClickListener childItemClickListener = new ChildKindItemClickListener(this);
    boolean kindExpanded = false;
    private View.OnClickListener clickListener = new LatestSecClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new LatestSecScrollListener(this);
    private OnRefreshListener gridListener = new LatestSecLoadListener(this);
    private View.OnTouchListener touchListener = new LatestSecTouchListener(this);
    
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////// 初始化状态 ////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false: the container only supplies layout params, and the fragment
		// framework adds the returned view itself.
		View view = inflater.inflate(R.layout.fragment_latest_sec, container, false);
		ButterKnife.bind(this, view);
		// initViews needs the bound views and sends the first requests; bindListeners runs after
		// it, once the adapters are set.
		initViews();
		bindListeners();
		
		return view;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // A fresh drawable is set on every resume, so animation always refers to the frame
        // animation currently shown in miv_animation.
        miv_animation.setImageResource(R.drawable.anim_commno_refresh);
        animation = (AnimationDrawable) miv_animation.getDrawable();
        animation.start();
        // 5秒后向handler发送消息1
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only message 1 is removed here; other queued messages or runnables stay until onDestroy.
        if(handler != null)
        	handler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler !=null)
        	handler.removeCallbacksAndMessages(null);
        
        // Both shared callbacks get onCancelled when the fragment is destroyed. initViews and
        // loadMore make the same call before each reuse.
        if(latestCallback != null)
        	latestCallback.onCancelled();
        if(parKindCallback != null)
        	parKindCallback.onCancelled();
    }
    
    
    private void initViews() {
    	// Initial state: surplus checked, prompt and retry layout hidden, loading animation
    	// visible.
    	mcb_surplus.setChecked(true);
    	mtv_promt.setVisibility(View.GONE);
    	mll_refresh.setVisibility(View.GONE);
    	// Start Loading
    	miv_animation.setVisibility(View.VISIBLE);
    	mtv_promt.setText(MyApplication.string(R.string.no_sec_promt));
    	
    	// 商品列表
        gridAdapter = new LatestSecAdapter(context, latestList);
        // Casts the context to MainTabAct, so this fragment must be hosted by that activity or
        // initViews throws ClassCastException.
        holderClickListener = ((MainTabAct) context).getHolderClickListener();
        if(holderClickListener != null)
        	gridAdapter.SetOnSetHolderClickListener(holderClickListener);
        mGridView.setAdapter(gridAdapter);
        // Pull gestures stay off until showLatest receives items and switches the mode.
        mGridView.setMode(Mode.DISABLED);
        mGridView.setXListViewListener(gridListener);
        
        // 依次为品类父/子布局初始化
        parAdapter = new SecParAdapter(context, parKinds);
        mlv_par.setAdapter(parAdapter);
        mlv_par.setDividerHeight(0);
        // Single choice mode lets loadKinds mark the first parent row through setItemChecked.
        mlv_par.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parAdapter.setIsChecked(mlv_par);
        
        childAdapter = new SecChildAdapter(context, childKinds);
        mlv_child.setAdapter(childAdapter);
        mlv_child.setDividerHeight(0);
        
        // Popularity starts highlighted in red while kind and surplus are gray.
        mtv_kind.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
        mtv_popularity.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
        mtv_surplus.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
        
        // A cached JSON category string under "sec_kind" is parsed locally. Categories are
        // requested from the server only when that string is missing or empty.
        String kind = MyApplication.get("sec_kind", null);
        if(!TextUtils.isEmpty(kind))
        	loadKinds(kind);
        else
        	ServerApi.getHotKeywords(parKindCallback);
        // The shared callback gets onCancelled before reuse and is given the context. The first
        // request then goes out with page 1 and cursor 0.
        latestCallback.onCancelled();
        latestCallback.setContext(context);
        ServerApi.getOngoingLotteries(page, cursor, category, searchKey, latestCallback);
    }
    
    
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////// Click Listener/////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    
    private void bindListeners() {
        mbt_top.setOnClickListener(clickListener);
        mll_refresh.setOnClickListener(clickListener);
        mrl_kind.setOnClickListener(clickListener);
        mtv_popularity.setOnClickListener(clickListener);
        mrl_surplus.setOnClickListener(clickListener);
        
        mGridView.setOnScrollListener(scrollListener);
        mlv_par.setOnItemClickListener(parItemClickListener);
        mlv_child.setOnItemClickListener(childItemClickListener);
        mll_content.setOnTouchListener(touchListener);
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////// 数据请求，设值 /////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    final void loadMore() {
    	// While a request is outstanding, the loading flag makes repeated calls do nothing. The
    	// delayed message queued in onResume is dropped first, so it is not delivered after this
    	// load starts.
    	if(!loading) {
    		loading = true;
    		// 移除待处理的定时消息
    		handler.removeMessages(1);
    		latestCallback.onCancelled();
            ServerApi.getOngoingLotteries(page, cursor, category, searchKey, latestCallback);
    	}
    }
    
    void readPaginated(HttpResponse response) {
    	total = response.paginated.total;
    	more = response.paginated.more;
    	count = response.paginated.count;
    	/** 根据当前count，得到下次记录的ID */
		if(1 == count) {
			cursor = response.paginated.data;
		}
    }
    
    final void showLatest(HttpResponse response) {
    	// A total of 0 means an empty result: the animation is hidden, the no-items prompt is
    	// shown and both pull gestures are disabled.
    	if(0 == total) {
    		miv_animation.setVisibility(View.GONE);
    		mtv_promt.setVisibility(View.VISIBLE);
    		// 停止加载
    		mGridView.setMode(Mode.DISABLED);
    	} else {
    		// response.data is parsed into beans with JsonUtils, and the beans are then appended
    		// to latestList, which gridAdapter displays.
    		List<LatestSecBean> temp = JsonUtils.jsonToList(response.data, LatestSecBean.class);

    		// 当前count等于1且需要重置时，先清空列表
    		if(1 == count && latestList.size() > 0 && reset) {
            	// removeAll with the list itself empties it in place, keeping the same list object
            	// that initViews handed to gridAdapter.
            	latestList.removeAll(latestList);
            	reset = false;
            }
    		latestList.addAll(temp);
    		
    		mtv_promt.setVisibility(View.GONE);
    		// 开启上拉加载和下拉刷新
        	mGridView.setMode(Mode.BOTH);
        	gridAdapter.notifyDataSetChanged();
        	
        	// 第一页且没有更多数据时，只保留下拉刷新
        	if(0 == more && 0 != total && 1 == count) {
        		// Example: a first page with total 8, more 0 and count 1 ends in PULL_FROM_START,
        		// so only pull-down refresh remains. A later page, or more equal to 1, keeps BOTH.
        		// total is never 0 in this branch.
        		mGridView.setMode(Mode.PULL_FROM_START);
            }
    	}
    	
    }
    
    /**
     * 分别加载父布局、子布局
     * */
    void loadKinds(String kind) {
    	try {
    		
    		// kind is a JSON array whose elements are strings. Each string is parsed by
    		// SecParKindBean.fromJson and appended to parKinds without clearing it first.
    		JSONArray array = new JSONArray(kind);
    		int length = array.length();
    		for (int i = 0; i < length; i++) {
    			SecParKindBean bean = new SecParKindBean();
    			bean.fromJson(array.getString(i));
    			parKinds.add(bean);
    			// The adapter is notified once per row, inside the loop.
    			parAdapter.notifyDataSetChanged();
			}
    		//初始选中第一行
    		mlv_par.setItemChecked(0, true);
    		// 初始加载父布局第一行的子布局
    		array = new JSONArray(parKinds.get(0).chird_cate);
    		length = array.length();
    		for (int i = 0; i < length; i++) {
    			SecChildKindBean bean = new SecChildKindBean();
    			bean.fromJson(array.getString(i));
    			childKinds.add(bean);
    		}
    		childAdapter.notifyDataSetChanged();
    		
		} catch (Exception e) {
			// Any parse error is only printed, including the IndexOutOfBoundsException that get(0)
			// throws on an empty parent array. Rows added before the failure stay in the lists.
			e.printStackTrace();
		}
    }
}
