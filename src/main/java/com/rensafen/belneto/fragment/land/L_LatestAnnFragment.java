/*
 * Shows a paged staggered grid of items with status END, posted for and kept in mlist, which backs
 * LatestAnnouncedAdapter. onCreateView wires the views and asks for the first page.
 * Pull-to-refresh, load-more, the retry panel and a delayed GO_REFRESH message all call
 * getAnnouncedList after setting page and isRefresh. A successful reply goes through getPaginated,
 * which keeps the paging fields, and then dealwithData, which clears or appends rows and sets the
 * pull modes. A timed reload is queued only when the adapter calls onFinish for an item, and
 * onDestroyView removes it.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.LatestAnnouncedAdapter;
import com.belneto.app.entity.LatestSecBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnFinishListener;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;
import com.belneto.app.widget.staggerGridView.XStaggerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class L_LatestAnnFragment extends Fragment{
	
	private XStaggerView mGridView; //主页最新揭晓列表
	private LatestAnnouncedAdapter mAdapter; //列表适配器
	private ArrayList<LatestSecBean> mlist = new ArrayList<LatestSecBean>();//数据源object
	
	private TextView mtv_promt; //提醒文字
	private AnimationDrawable mAnimationDrawable; //帧播放动画
	private ImageView miv_animation; //用于动画显示
	
	private LinearLayout mll_refresh; //重刷新控件
	private Button mbt_top; //回到顶部
	
	/**
	 * Next page to ask for: onLoadMore moves it forward by one, while refresh and GO_REFRESH set
	 * it back to 1.
	 */
	private int page = 1; //请求最新揭晓的页数
	private	int total = 0; //所获服务器所传参数
	/**
	 * count starts at 1, so a failure before any success still sets page back to 1.
	 */
	private int count = 1; //记录页数
	private int more = 0; //是否还有更多
	/**
	 * Paging data taken from the reply whose count is 1 and sent back as update_time on every
	 * later request.
	 */
	private	Long time = 0l;//记录时间
	private	boolean isRefresh = false; //是否是下拉刷新
	/**
	 * Message code kept apart from 0, so the handler can tell a reload from the no-more message.
	 */
	private final int GO_REFRESH = 10025; //定时刷新
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_gridview, null,false);
		initView(view);
		setView();
		setListener();
		getAnnouncedList();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A queued reload would touch the grid and the adapter of the destroyed view, so it is
		// removed here.
		handler.removeMessages(GO_REFRESH);
	}
	
	private void initView(View view) {
		mtv_promt = (TextView) view.findViewById(R.id.tv_content_promt);
		mGridView = (XStaggerView) view.findViewById(R.id.gv_base_gridview);
		miv_animation = (ImageView) view.findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
		mbt_top = (Button) view.findViewById(R.id.bt_base_gridview_top);
	}

	@SuppressLint("NewApi")
	private void setView() {
		mtv_promt.setText(getResources().getString(R.string.no_announced_promt));
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		
		mAdapter = new LatestAnnouncedAdapter(getActivity(),mlist);
		mAdapter.setOnFinishListener(onFinish);
		mGridView.setAdapter(mAdapter);
		// Pulling stays off until a non-empty reply sets a mode in dealwithData.
		mGridView.setMode(XStaggerView.Mode.DISABLED);
		mGridView.setXListViewListener(onRefresh);
	}
	
	private void setListener() {
		mll_refresh.setOnClickListener(onClick);
		mbt_top.setOnClickListener(onClick);
		mGridView.setOnScrollListener(onScroll);
	}
	
	//动画结束，更新item
	private OnFinishListener onFinish = new OnFinishListener() {
		
		@Override
		public void onFinish(TextView textView) {
			// The adapter passes in one item's TextView. Any pending reload is dropped before a
			// new one is queued, so items that finish within 5 seconds of each other end in a
			// single reload 5 seconds after the last one.
			textView.setText("正在开奖...");
			handler.removeMessages(GO_REFRESH);
			handler.sendEmptyMessageDelayed(GO_REFRESH, 5000);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Posted by onLoadMore when more was 0: it only closes the load indicator and
				// shows the no_more toast.
				mGridView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(getActivity(), getActivity().getResources().getString(R.string.no_more));
				break;
			case GO_REFRESH :
				//初始化
				page = 1;
				isRefresh = true;
				getAnnouncedList();
				break;
			}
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
			// The back-to-top button shows only when the first visible index is above 10: at 11 it
			// is shown, at 10 it is hidden.
			if(firstVisibleItem > 10){
				mbt_top.setVisibility(View.VISIBLE);
			}else{
				mbt_top.setVisibility(View.GONE);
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
				getAnnouncedList();
				break;
			case R.id.bt_base_gridview_top:
				mGridView.scrollToTop();//回到顶部
				// Redraws the items once the grid has been moved back to the top.
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	//OnRefreshListener
	private OnRefreshListener onRefresh = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			//刷新
			page = 1;
			isRefresh = true;
			getAnnouncedList();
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
				getAnnouncedList();
			}
		}
	};

	private void getAnnouncedList() {
		
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();		
		param1.put("page", page);
		param.put("pagination", param1);
		param.put("status", "END");
		param.put("update_time", time);
		
		HttpFactory.doPost("http://api.example/home/m?target=android&v=275&act=yungou/list", param, new HttpResponseCallBack<String>(getActivity()) {

			@Override
			public void onResult(ResponseBean result) {
				miv_animation.setVisibility(View.GONE);
				mGridView.onRefreshComplete();

				if (result.getStatus().isSucceed()) {
					//获取返回数据,并处理
					getPaginated(result);
					dealwithData(result);
				} else {
					// Undoes a load-more step: if count was 2 and page had moved to 3, the next
					// request asks for page 2 again.
					page = count;
					isRefresh = false;
					//获取数据失败
					miv_animation.setVisibility(View.GONE);
					if(mlist.size() == 0){
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(getActivity(), errorDesc);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// Same rollback as a failed status, so a retry from the panel or the next
				// load-more asks for the last page that loaded.
				page = count;
				isRefresh = false;
				miv_animation.setVisibility(View.GONE);
				if(mlist.size() == 0){
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mGridView.onRefreshComplete();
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
			mGridView.setMode(XStaggerView.Mode.DISABLED);
		}else{
			List<LatestSecBean> list = JsonUtils.jsonToList(result.getData(), LatestSecBean.class);
			// Rows are cleared only on a refresh whose reply is page 1; a load-more reply or the
			// first load just appends.
			if(count == 1&&mlist.size()>0&&isRefresh){
				//刷新
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mGridView.setMode(XStaggerView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// With no more pages after page 1, only pull-down refresh stays on, since load-more
			// would only report no_more.
			if(0 == more&&0 != total&&count==1){
				mGridView.setMode(XStaggerView.Mode.PULL_FROM_START);
			}
		}
	}
}
