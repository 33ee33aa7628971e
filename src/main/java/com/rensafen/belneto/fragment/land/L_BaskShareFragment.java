/*
 * Loads a paged list of share posts by POST and shows them in a pull-to-refresh XListView, with a
 * loading animation, an empty prompt, a tap-to-retry panel and a back-to-top button. Pull-down
 * refresh resets page to 1 and sets isRefresh. Load-more increments page only when the last
 * response reported more items; otherwise it posts a message whose handler ends the spinner and
 * shows a no-more toast. Each successful response updates total, more and count, then dealwithData
 * appends the parsed items and picks the list mode.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.BaskShareAdapter;
import com.belneto.app.entity.BaskShareBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;
import com.belneto.app.widget.ListView.XListView.Mode;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户晒单分享页
 */
@SuppressLint("NewApi") 
public class L_BaskShareFragment extends Fragment {
	
	private XListView mListView;
	private ImageView miv_animation;
	private TextView mtv_promt;
	private Button mbt_top;
	private LinearLayout mll_refresh;

	private BaskShareAdapter mAdapter;
	private ArrayList<BaskShareBean> mlist = new ArrayList<BaskShareBean>();
	/**
	 * page is the page to request next. total, more and count are copied from the last successful
	 * response's pagination block and steer dealwithData and onLoadMore.
	 */
	private int page = 1, total = 0, count = 1, more = 0;
	/**
	 * Set by pull-down refresh so that the next qualifying first-page response replaces the list
	 * instead of appending to it.
	 */
	private boolean isRefresh = false;
	private AnimationDrawable mAnimationDrawable;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent from onLoadMore when more is 0. Queuing it through the handler ends the
			// load-more spinner after that callback has returned.
			case 0:
				mListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(getActivity(), getActivity()
						.getResources().getString(R.string.no_more));
				break;
			}

		}

	};
	
	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The retry panel hides itself, shows the animation again and refetches the current
			// page.
			case R.id.ll_content_refresh:
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getBaskList();
				break;
			case R.id.bt_base_listview_top:
				mListView.smoothScrollToPositionFromTop(0, 0);
				break;
			}
		}
	};
	
	private OnScrollListener onScroll = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 控制置顶按钮的显示、隐藏
			if (firstVisibleItem > 10) {
				mbt_top.setVisibility(View.VISIBLE);
			} else {
				mbt_top.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_listview, null, false);
		initView(view);
		setView();
		setListener();
		getBaskList();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The drawable is set and started again on every resume. Responses hide the ImageView
		// rather than stopping the drawable.
		miv_animation
		.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation
				.getDrawable();
		mAnimationDrawable.start();
	}

	private void initView(View view) {
		mListView = (XListView) view.findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) view.findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) view.findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) view.findViewById(R.id.ll_content_refresh);
		mbt_top = (Button) view.findViewById(R.id.bt_base_listview_top);
	}

	@SuppressLint("NewApi") 
	private void setView() {
		mtv_promt.setText(getActivity().getResources().getString(R.string.bask_share_promt));
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		mAdapter = new BaskShareAdapter(getActivity(), mlist);
		mListView.setAdapter(mAdapter);
		// Pulling stays disabled until a response arrives; dealwithData enables it once there are
		// items.
		mListView.setMode(Mode.DISABLED);
		mListView.setDividerHeight(0);
		mListView.setXListViewListener(onRefresh);
	}
	
	
	private void setListener() {
		mll_refresh.setOnClickListener(onClick);
		mbt_top.setOnClickListener(onClick);
		mListView.setOnScrollListener(onScroll);
	}

	/**
	 * 获取晒单分享列表
	 */
	private void getBaskList() {
		String url = "http://a.shop.example/home/m?target=android&v=275&act=yungou/show";
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		// The request body nests the page number, giving {"pagination": {"page": page}}.
		param1.put("page", page);
		params.put("pagination", param1);
		HttpFactory.doPost(url, params, new HttpResponseCallBack<String>(
				getActivity()) {

			@SuppressLint("NewApi") @Override
			public void onResult(ResponseBean result) {
				miv_animation.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				if (result.getStatus().isSucceed()) {
					getPaginated(result);
					dealwithData(result);
				} else {
					// On an error status, page falls back to the last count from the server, and
					// the same happens when the request fails. For example, if a request for page
					// 3 fails after count was 2, page is left at 2. Any pending refresh is
					// dropped, and the retry panel shows only when nothing is listed yet.
					page = count;
					isRefresh = false;
					if (mlist.size() == 0) {
						mll_refresh.setVisibility(View.VISIBLE);
					}
					String msg = result.getStatus().getErrorDesc();
					MyToast.showText(getActivity(), msg);
				}
			}

			@SuppressLint("NewApi") @Override
			public void onFailure(HttpException arg0, String arg1) {
				page = count;
				isRefresh = false;
				miv_animation.setVisibility(View.GONE);
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mListView.onRefreshComplete();
			}
		});

	}
	
	/**
	 * 获取分页信息
	 * @param result
	 */
	private void getPaginated(ResponseBean result) {
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}
	
	/**
	 * 处理返回数据
	 * @param result
	 */
	private void dealwithData(ResponseBean result) {
		// A total of 0 shows the empty prompt and keeps pulling disabled. Items already in mlist
		// are left in place.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mListView.setMode(Mode.DISABLED);
		} else {
			// A refresh clears the old items only when the server answers with count 1 and the
			// list is non-empty, so the new first page replaces them. Load-more responses are
			// appended.
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			List<BaskShareBean> list = JsonUtils.jsonToList(result.getData(), BaskShareBean.class);
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			// Both pull directions are enabled, then reduced to pull-down only when more is 0 and
			// count is 1.
			mListView.setMode(Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			if (more == 0 && total != 0 && count == 1) {
				mListView.setMode(Mode.PULL_FROM_START);
			}
		}
	}
	
	
	private OnRefreshListener onRefresh = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			page = 1;
			isRefresh = true;
			getBaskList();
		}

		@Override
		public void onLoadMore() {
			if (more != 0) {
				page += 1;
				getBaskList();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};
	
}
