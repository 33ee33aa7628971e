/*
 * Lists the user's sent comment records in pages, requested with type "1" and shown through an
 * adapter set to state 2, and keeps all rows in one mlist that the adapter reads. The first
 * request starts in onCreateView once the views and listeners are ready. Pull refresh returns to
 * page 1 and sets isRefresh; load-more asks for the next page only while the last response set
 * more. A successful response updates total, more and count, then dealwithData shows either the
 * empty prompt or the appended rows. Failures step page back to the last count and offer a retry
 * layout only when the list is empty.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.MyCommentAdapter;
import com.rensafen.belneto.bean.Comment;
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
import java.util.List;
import java.util.Map;

public class CommentSendFragment extends Fragment {
	
	/* 底层适配器 */
	private MyCommentAdapter mAdapter;
	/* listview */
	private XListView mlistView;
	/* textView */
	private TextView mtv_promt;
	/* imageView */
	private ImageView miv_animation;
	/* 刷新页面的整个layout */
	private LinearLayout mll_refresh;
	/* view上显示的数据 */
	private ArrayList<Comment> mlist = new ArrayList<Comment>();
	/* 当前页码 */
	private int page = 1;
	/* 是否有数据的表识 */
	private int total = 0;
	/* 当前页码 */
	private int count = 0;
	/* 是否更多 */
	private int more = 0;
	/* 是否刷新下拉刚布局 */
	private boolean isRefresh = false;
	/* view 的动画 */
	private AnimationDrawable mAnimationDrawable;

	/* view handler 处理消息 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		// Only onLoadMore posts message 0, when more is 0; it finishes the loading state,
		// refreshes the adapter and shows the no_more toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(getActivity(), getActivity().getResources().getString(R.string.no_more));
				break;
			default:
				break;
			}
		}
	};

	/** 点击事件 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the retry layout hides it, shows the loading image again and requests the
			// current page once more.
			case R.id.ll_content_refresh:
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				jsonData();
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views must exist before jsonData runs, since the request callback changes
		// miv_animation, mlistView and mll_refresh.
		View view = inflater.inflate(R.layout.fragment_base_listview, container, false);
		initView(view);
		setView();
		setListener();
		jsonData();
		return view;
	}

	/**
	 * onCreateView has already run, so miv_animation is set; the drawable cast succeeds only if
	 * img_animation is an AnimationDrawable.
	 */
	@Override
	public void onStart() {
		super.onStart();
		/* 为动画设置资源文件 */
		miv_animation.setImageResource(R.drawable.img_animation);
		/* 获取AnimationDrawable对象 */
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	/* 初始化 */
	private void initView(View view) {
		mlistView = (XListView) view.findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView)view.findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) view.findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout)view.findViewById(R.id.ll_content_refresh);
	}

	/* 赋予view不同的状态 */
	private void setView() {
		/* promt设置 */
		mtv_promt.setText(getResources().getString(R.string.comment_send_promt));
		/* 隐藏promt提示*/
		mtv_promt.setVisibility(View.GONE);
		/* 隐藏刷新布局 */
		mll_refresh.setVisibility(View.GONE);
		/* 显示加载动画 */
		miv_animation.setVisibility(View.VISIBLE);
		
		// mlist is passed as the object itself, so later addAll or clear calls on it show up once
		// notifyDataSetChanged is called.
		mAdapter = new MyCommentAdapter(getActivity(),mlist);
		//设置状态
		mAdapter.setState(2);
		/* 设置listview分割线的高度 */
		mlistView.setDividerHeight(10);
		// Both pull directions stay off until the first response sets a mode in dealwithData.
		mlistView.setAdapter(mAdapter);
		//listview设置属性 禁用上拉下拉   在获取到服务器返回的数据后再设置属性
		mlistView.setMode(XListView.Mode.DISABLED);
		// 设置XListView的接口
		mlistView.setXListViewListener(listener);
	}

	/* 设置监听 */
	private void setListener() {
		//刷新 
		mll_refresh.setOnClickListener(onClick);
	}
	
	/**
	 * 刷新操作数据接口
	 *
	 */
	private OnRefreshListener listener = new OnRefreshListener() {

		/** 数据刷新 */
		@Override
		public void onRefresh() {
			// Going back to page 1 with isRefresh set makes dealwithData replace the rows instead
			// of appending to them.
			page = 1;
			isRefresh = true;
			jsonData();
		}

		/** 数据加载 */
		@Override
		public void onLoadMore() {
			// With more 0 from the last response no request is sent; the handler ends the loading
			// state and shows a toast.
			if (more != 0) {
				page = page + 1;
				jsonData();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};
	
	
	/* 请求列表数据 */
	private void jsonData() {
		// The body sent is {type: "1", session: {uid, sid}, pagination: {page}}; page is the only
		// value that changes between calls.
		final Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(getActivity());
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param2.put("page", page);
		param.put("type", "1");
		param.put("session", param1);
		param.put("pagination", param2);
		HttpFactory.doPost("https://api.shop.example/home/m?target=android&v=275&act=record/comment", param,
				new HttpResponseCallBack<String>(getActivity()) {
					@Override
					public void onResult(ResponseBean result) {
						// 请求完成
						miv_animation.setVisibility(View.GONE);
						mlistView.onRefreshComplete();
						// Total, more and count are stored before dealwithData reads them; on
						// success the current person's is_comment flag is cleared.
						if (result.getStatus().isSucceed()) {
							Person p = Person.getCurPerson(getActivity());
							p.setIs_comment(false);
							getPaginated(result);
							dealwithData(result);
						} else {
							// 返回请求失败
							page = Math.max(count, 1);
							// page was just reset to the last count, or to 1 with none yet; for
							// example, count 2 and a failed page 3 leave page at 2, so the next
							// load-more asks for 3 again.
							isRefresh = false;
							// The retry layout shows only with an empty list, so rows from earlier
							// pages stay on screen.
							if (mlist.size() == 0) {
								mll_refresh.setVisibility(View.VISIBLE);
							}
							String errorDesc = result.getStatus().getErrorDesc();
							MyToast.showText(getActivity(), errorDesc);
						}
					}
					@Override
					public void onFailure(HttpException e, String msg) {
						// The same rollback as an error status; before any success, count is 0 and
						// page becomes 1.
						page = Math.max(count, 1);
						isRefresh = false;
						miv_animation.setVisibility(View.GONE);
						if (mlist.size() == 0) {
							mll_refresh.setVisibility(View.VISIBLE);
						}
						mlistView.onRefreshComplete();
					}
				});
	}

	/* 获取返回序号 用于加载以及页面展示 */
	private void getPaginated(ResponseBean result) {
		// All three values come from the response's paginated part and replace the previous ones
		// on each success.
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}

	/* 处理列表中的数据 */
	private void dealwithData(ResponseBean result) {
		/* 无数据时显示提示 */
		if (total == 0) {
			// With total 0, any rows kept from before are cleared, the prompt is shown and both
			// pull directions are disabled.
			mlist.clear();
			isRefresh = false;
			mAdapter.notifyDataSetChanged();
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		} else {
			List<Comment> list = JsonUtils.jsonToList(result.getData() , Comment.class);
			// Rows are cleared only when page 1 comes back from a refresh and rows exist; a page-2
			// load just appends, so 10 rows become 20.
			if (count == 1) {
				if (mlist.size() > 0 && isRefresh) {
					mlist.removeAll(mlist);
					isRefresh = false;
				}
			}
			mlist.addAll(list);
			/* 调整页面状态 */
			mtv_promt.setVisibility(View.GONE);
			// Set before the check below; when more is 0 on a later page it stays BOTH, and a
			// load-more then reaches the handler.
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			/* 如果没有更多数据 则禁用上拉加载 */
			if (more == 0 && total != 0 && count == 1) {
				// One page in all (count 1, more 0) allows only pull refresh from the top.
				mlistView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

}
