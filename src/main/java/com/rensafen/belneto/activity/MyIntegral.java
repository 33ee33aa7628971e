/*
 * Shows the signed-in user's points records as a paged pull-to-refresh list. getExpList posts the
 * session and the current page number. Its callback hands each successful response to
 * getPaginated, which stores total, more and count, and then to dealwithData, which appends rows
 * to mlist (the list the adapter wraps) and picks the list's pull mode. Pulling down resets page
 * to 1 and flags a refresh so old rows get cleared, while loading more bumps page only when the
 * server reported more. On failure page falls back to count, and an empty list reveals a
 * tap-to-retry panel.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.MyIntegralAdapter;
import com.rensafen.belneto.entry.Integral;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的积分界面
 */
public class MyIntegral extends BaseActivity {
	
	private Button mbt_back;
	private Button mbt_right;
	private TextView mtv_title;
	
	private XListView mlistView;
	private TextView mtv_promt;
	private ImageView miv_animation;
	private LinearLayout mll_refresh;//刷新点击
	
	private MyIntegralAdapter mAdapter;
	//动画资源
	private AnimationDrawable mAnimationDrawable;
	//请求到的数据集合
	private ArrayList<Integral> mlist = new ArrayList<Integral>();
	//请求的页码
	private int page = 1;
	private int total = 0;//总条数
	/**
	 * Page number the server last reported. Failed requests roll page back to it, so the next
	 * load-more increments from here and retries the page that failed.
	 */
	private int count = 1;//当前页数
	/**
	 * Non-zero while the server says further pages exist. onLoadMore reads it to choose between
	 * requesting the next page and posting the no-more message.
	 */
	private int more = 0;//是否有更多
	/**
	 * Set by pull-to-refresh so that dealwithData empties mlist when page 1 comes back, instead of
	 * appending the same rows a second time.
	 */
	private boolean isRefresh = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is only sent by onLoadMore when more is 0. It ends the footer spinner the
			// pull started, refreshes the adapter and tells the user nothing further exists.
			switch (msg.what) {
			//加载更多
			case 0:
				mlistView.onRefreshComplete();//关闭刷新
				mAdapter.notifyDataSetChanged();
				MyToast.showText(MyIntegral.this, getResources().getString(R.string.no_more));
				break;
			}
		}
	};
	//列表刷新监听
	private OnRefreshListener listener = new OnRefreshListener() {

		//刷新
		@Override
		public void onRefresh() {
			page = 1;
			isRefresh = true;
			getExpList();
		}
		//加载更多
		@Override
		public void onLoadMore() {
			// For example, after page 1 with more 1, page becomes 2 and is requested; with more 0
			// no request is sent at all.
			if(more != 0){
				page++;
				getExpList();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		//开启动画
		miv_animation.setImageResource(R.drawable.img_animation);
		// The cast requires img_animation to be an animation-list drawable; it is started here and
		// hidden once a response or failure arrives.
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}
	/**
	 * 获取积分列表
	 */
	private void getExpList() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> sessionParam = new HashMap<String, Object>();
		Map<String, Object> pageParam = new HashMap<String, Object>();
		// Before each request the current person's show-score flag is cleared and passed to
		// Person.notifyChange. The body is then built as session {uid, sid} plus pagination
		// {page}.
		Person p = Person.getCurPerson(this);
		p.setIs_show_score(false);
		Person.notifyChange(p); // 通知对象已改变
		sessionParam.put("uid", p.getUid());
		sessionParam.put("sid", p.getSid());
		param.put("session", sessionParam);
		pageParam.put("page", page);
		param.put("pagination", pageParam);
		HttpFactory.doPost("https://api.shop.example/home/m?target=android&v=275&act=record/score", param, new HttpResponseCallBack<String>(this) {
			@Override
			public void onResult(ResponseBean result) {
				// The loading animation is hidden and the pull spinner is ended whatever the
				// status, so neither stays on screen after an error result.
				miv_animation.setVisibility(View.GONE);
				mlistView.onRefreshComplete();//关闭刷新
				if(result.getStatus().isSucceed()){
					getPaginated(result);
					dealwithData(result);
				} else {
					// For example, if loading page 3 fails after count 2 was reported, page
					// returns to 2, and the next load-more asks for 3 again.
					page = count;
					isRefresh = false;
					// The retry panel only appears when nothing has loaded yet; with rows already
					// showing, only the error text is toasted.
					if(mlist.size() == 0){
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(MyIntegral.this, errorDesc);
				}
			}
			
			@Override
			public void onFailure(HttpException e, String message) {
				page = count;
				isRefresh = false;
				miv_animation.setVisibility(View.GONE);
				if(mlist.size() == 0){
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mlistView.onRefreshComplete();//关闭刷新
				
			}
		});
	}
	private void getPaginated(ResponseBean result) {
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}
	private void dealwithData(ResponseBean result) {
		// A total of 0 shows the empty prompt and locks the list against pulling in either
		// direction.
		if(total == 0 ){
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		} else {
			// Rows are cleared only when the first page of a refresh comes back. For example,
			// refreshing a list holding pages 1 and 2 replaces everything with the new page 1
			// rows.
			if(count == 1){
				if(mlist.size() > 0 && isRefresh){
					mlist.removeAll(mlist);
					isRefresh = false;
				}
			}
			mlist.addAll(JsonUtils.jsonToList(result.getData(), Integral.class));
			mtv_promt.setVisibility(View.GONE);
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// A single page with nothing more (for example total 5, count 1, more 0) allows only
			// pull-down refresh. Later pages keep BOTH, where pulling up then triggers the no-more
			// message.
			if(more == 0 && total != 0){
				if(count == 1){
					mlistView.setMode(XListView.Mode.PULL_FROM_START);
				}
			}
		}
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_integral);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mbt_right = (Button) findViewById(R.id.bt_base_top_right);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		
		mlistView = (XListView) findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
	}

	@Override
	public void setView() {
		mbt_right.setVisibility(View.GONE);
		mbt_right.setText(getResources().getString(R.string.exchange));
		mbt_right.setTextColor(Color.parseColor("#FF6599"));
		mbt_right.setBackgroundResource(R.drawable.selector_color_fragmetbg_round);
		
		mtv_title.setText(getResources().getString(R.string.my_integral));
		
		mtv_promt.setText(getResources().getString(R.string.my_integral_promt));
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		mAdapter = new MyIntegralAdapter(this, mlist);
		mlistView.setAdapter(mAdapter);
		//初始化禁止列表刷新
		mlistView.setMode(XListView.Mode.DISABLED);
		mlistView.setXListViewListener(listener);
		
		mlistView.setDividerHeight(1);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFooterDividersEnabled(false);
		// First load of page 1. It relies on mAdapter and the views from initView already being
		// set.
		getExpList();
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_right.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back://返回键
			finish();
			break;
		case R.id.bt_base_top_right://积分兑换
			Intent intent = new Intent(MyIntegral.this,IntegralExchange.class);
			startActivity(intent);
			break;
		// Retrying from the error panel swaps it back for the loading animation and requests the
		// current page value again.
		case R.id.ll_content_refresh://刷新
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			getExpList();
			break;
		}
	}
}
