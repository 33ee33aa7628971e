/*
 * Shows a paged list of items that the server reports with status ING, posted for page by page and
 * kept in mlist, which backs the list adapter. onCreateView wires the views and asks for the first
 * page. Pull-to-refresh, load-more, the retry panel and a Handler poll all end in getSecList, each
 * setting page and isRefresh first. Each successful reply goes through getPaginated, which stores
 * the paging fields, and then dealwithData, which clears or appends rows and picks the pull modes.
 * The poll is armed in onResume, removed in onPause, and queued again after a reply only while the
 * fragment is resumed.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.land.L_MainAct;
import com.rensafen.belneto.activity.PrizeDetailActivity;
import com.belneto.app.adapter.LatestSecAdapter;
import com.belneto.app.entity.LatestSecBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class L_HotSecFragment extends Fragment{
	
	private XListView mlistView; //列表
	private LatestSecAdapter mAdapter; //列表适配器
	private ArrayList<LatestSecBean> mlist = new ArrayList<LatestSecBean>();//数据源object
	
	private TextView mtv_promt; //提醒文字
	private AnimationDrawable mAnimationDrawable; //帧播放动画
	private ImageView miv_animation; //用于动画显示
	
	private LinearLayout mll_refresh; //重刷新控件
	private Button mbt_top; //回到顶部
	
	/**
	 * Next page to ask for: onLoadMore moves it forward by one, while refresh and the poll set it
	 * back to 1.
	 */
	private int page = 1; //请求的页数
	/**
	 * total, more and count are copied from the paging block of the last successful reply; count
	 * stays 0 until the first success.
	 */
	private	int total = 0; //所获服务器所传参数
	private int count = 0; //记录页数
	private int more = 0; //是否还有更多
	private	boolean isRefresh = false; //是否是下拉刷新
	/**
	 * Paging data taken from the reply whose count is 1 and sent back as update_time on every
	 * later request; it is 0 until then.
	 */
	private Long time = 0l; //记录时间
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getSecList runs last because its callback uses the views and the adapter that initView
		// and setView set up.
		View view = inflater.inflate(R.layout.fragment_base_listview, null, false);
		initView(view);
		setView();
		
		setListener();
		getSecList();		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
		// The first poll fires 5 seconds after each resume, and onPause removes it so no reload
		// starts while the fragment is paused.
		handler.sendEmptyMessageDelayed(1,5000);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		handler.removeMessages(1);
	}
	
	private void initView(View view) {
		mlistView = (XListView) view.findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) view.findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) view.findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
		mbt_top = (Button) view.findViewById(R.id.bt_base_listview_top);
	}
	
	private void setView() {
		mtv_promt.setText(getResources().getString(R.string.no_sec_promt));
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		mAdapter = new LatestSecAdapter(getActivity(),mlist);
		mlistView.setDividerHeight(0);//把默认的listview分割线隐藏
		mlistView.setAdapter(mAdapter);
		// Pulling stays off until a non-empty reply sets a mode in dealwithData, so neither
		// refresh nor load-more can start before the first page arrives.
		mlistView.setMode(XListView.Mode.DISABLED);//初始不设置刷新
		mlistView.setXListViewListener(listener);
		
		mlistView.setOnItemClickListener(itemListener);
		
	}
	
	private void setListener() {
		mll_refresh.setOnClickListener(onClick);
		mbt_top.setOnClickListener(onClick);
		mlistView.setOnScrollListener(onScroll);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Posted by onLoadMore when the last reply had more equal to 0: it only closes the
				// load indicator and shows the no_more toast, with no request sent.
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(getActivity(), getActivity().getResources().getString(R.string.no_more));
				break;
			case 1 :
				// The poll only reloads while L_MainAct.jz is 2; otherwise it re-checks in 50
				// seconds without touching the page state.
				if(2 == L_MainAct.jz){
					//初始化
					page = 1;
					isRefresh = true;
					getSecList();
				}else{
					handler.sendEmptyMessageDelayed(1, 50000);
				}
				break;
			}
		}
	};
	
	//item点击事件
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The adapter index is one less than the clicked position, so a tap reported at
			// position 1 opens adapter item 0.
			LatestSecBean secBean = (LatestSecBean) mAdapter.getItem(position - 1);
			Intent intent = new Intent(getActivity(),PrizeDetailActivity.class);
			intent.putExtra("id", secBean.getId());
			startActivity(intent);
		}
	};
	
	//OnScrollListener
	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The back-to-top button shows once the first visible row index is above 5: at 6 it is
			// shown, at 5 it is hidden.
			if(firstVisibleItem <= 5){
				mbt_top.setVisibility(View.GONE);
			}else{
				mbt_top.setVisibility(View.VISIBLE);
			}
		}
	};
	
	//ClickListener
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_content_refresh:
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				// Retries with the page and isRefresh left by the failed request, which the
				// failure paths have already reset.
				getSecList();
				break;
			case R.id.bt_base_listview_top:
				mlistView.smoothScrollToPositionFromTop(0, 0);//回到顶部
				break;
			}
		}
	};
	
	//OnRefreshListener
	private OnRefreshListener listener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			//刷新
			page = 1;
			isRefresh = true;
			getSecList();
		}

		@Override
		public void onLoadMore() {
			//还有更多，拉进服务器获取
			if(0 == more){
				// No further pages, so no request is sent; message 0 ends the load-more indicator
				// instead.
				handler.sendEmptyMessage(0);
			}else{
				page = page + 1;
				getSecList();
			}
		}
	};
	
	
	/**
	 * @Description 获取列表
	 */
	private void getSecList() {
		
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();		
		param1.put("page", page);
		param.put("pagination", param1);
		param.put("status", "ING");
		param.put("update_time", time);
		// Drops any queued poll so that a timer reload and this request are never both pending;
		// the reply queues the next poll.
		handler.removeMessages(1);
		HttpFactory.doPost("http://api.example/home/m?target=android&v=275&act=yungou/list", param, new HttpResponseCallBack<String>(getActivity()) {

			@Override
			public void onResult(ResponseBean result) {
				miv_animation.setVisibility(View.GONE);
				mlistView.onRefreshComplete();

				if (result.getStatus().isSucceed()) {
					//获取返回数据,并处理
					getPaginated(result);
					dealwithData(result);
					// After a successful load the list polls again in 30 seconds; after a failure
					// the retry comes in 10 seconds. A reply that arrives after onPause queues
					// nothing; onResume starts the poll again.
					if (isResumed())
						handler.sendEmptyMessageDelayed(1, 30000);
				} else {
					// Undoes a load-more step: if count was 2 and page had moved to 3, the next
					// request asks for page 2 again; before any success count is 0, so page falls
					// back to 1.
					page = Math.max(count, 1);
					isRefresh = false;
					//获取数据失败
					if(mlist.size() == 0){
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(getActivity(), errorDesc);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				if (isResumed())
					handler.sendEmptyMessageDelayed(1, 10000);
				page = Math.max(count, 1);
				isRefresh = false;
				miv_animation.setVisibility(View.GONE);
				if(mlist.size() == 0){
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mlistView.onRefreshComplete();
			}
		});

	}
	
	/**
	 * @param result
	 * @Description 获取返回数据
	 */
	private void getPaginated(ResponseBean result) {
		// Called before dealwithData, which reads total, more and count from these fields.
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
		if(count == 1){
			// Only a first-page reply updates time, so replies to load-more requests keep the
			// timestamp of the last page-1 load.
			time = result.getPaginated().getData();
		}
	}
	
	/**
	 * @Description 处理获取到的数据
	 */
	private void dealwithData(ResponseBean result) {
		if(0 == total){
			//无相关商品
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		}else{
			List<LatestSecBean> list = JsonUtils.jsonToList(result.getData(), LatestSecBean.class);
			// Rows are cleared only on a refresh whose reply is page 1; a load-more reply (count
			// above 1) or the first load just appends.
			if(count == 1&&mlist.size()>0&&isRefresh){
				//刷新
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			// BOTH turns on pull-down refresh and pull-up load-more; the check below may narrow
			// it.
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// With no more pages after page 1, only pull-down refresh stays on, since a load-more
			// would only report no_more.
			if(0 == more&&0 != total&&count==1){
				mlistView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

}
