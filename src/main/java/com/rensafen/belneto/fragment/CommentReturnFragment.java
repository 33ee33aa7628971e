/*
 * Shows a paged list of the user's comment records, requested with type "0", in one mlist that the
 * adapter and the request callbacks share. onCreateView wires the views, adapter and listeners,
 * then sends the first request. A pull refresh resets page to 1 and sets isRefresh; load-more
 * moves to the next page only while the last response reported more. Each successful response
 * first stores total, more and count through getPaginated, then dealwithData either shows the
 * empty prompt or appends the parsed items, first clearing old rows when a refresh returns page 1.
 * A failed request rolls page back and shows the tap-to-retry layout only when nothing is listed.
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

public class CommentReturnFragment extends Fragment {
	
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
		// Message 0 is sent only by onLoadMore when more is 0: it ends the list's loading state,
		// refreshes the adapter and shows the no_more text as a toast.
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
			// A retry tap hides the retry layout and shows the loading image again, then requests
			// the current page.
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
		// initView, setView and setListener must run before jsonData, because its callback uses
		// the views and the adapter they set up.
		View view = inflater.inflate(R.layout.fragment_base_listview, container, false);
		initView(view);
		setView();
		setListener();
		jsonData();
		return view;
	}
	
	/**
	 * Runs after onCreateView, so miv_animation is already found; the cast needs img_animation to
	 * be an AnimationDrawable, otherwise a ClassCastException is thrown.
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
		mtv_promt.setText(getResources().getString(R.string.comment_return_promt));
		/* 显示加载动画 */
		miv_animation.setVisibility(View.VISIBLE);
		// The adapter is given the mlist object itself, so rows added to or removed from mlist
		// appear after notifyDataSetChanged.
		mAdapter = new MyCommentAdapter(getActivity(),mlist);
		//设置状态
		mAdapter.setState(1);
		/* 设置listview分割线的高度 */
		mlistView.setDividerHeight(10);
		// The mode stays DISABLED until a response arrives, so no refresh or load-more can start
		// before the first request ends.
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
			// A refresh restarts at page 1, and isRefresh tells dealwithData to drop the old rows
			// before it adds page 1.
			page = 1;
			isRefresh = true;
			jsonData();
		}

		/** 数据加载 */
		@Override
		public void onLoadMore() {
			// more comes from the last successful response; when it is 0 no request is sent and
			// the handler shows the no-more toast instead.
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
		// The request body is nested as type, session {uid, sid} and pagination {page}.
		final Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(getActivity());
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param2.put("page", page);
		param.put("type", "0");
		param.put("session", param1);
		param.put("pagination", param2);
		HttpFactory.doPost("https://api.shop.example/home/m?target=android&v=275&act=record/comment", param,
				new HttpResponseCallBack<String>(getActivity()) {
					@Override
					public void onResult(ResponseBean result) {
						// 请求完成
						miv_animation.setVisibility(View.GONE);
						mlistView.onRefreshComplete();
						// getPaginated must run before dealwithData, which reads the total, count
						// and more that it stores.
						if (result.getStatus().isSucceed()) {
							Person p = Person.getCurPerson(getActivity());
							p.setIs_comment(false);
							getPaginated(result);
							dealwithData(result);
						} else {
							// 返回请求失败
							page = Math.max(count, 1);
							// Just above, page falls back to the last count, or to 1 if none has
							// arrived yet; for example, with count 3, a failed request for page 4
							// leaves page at 3, so the next load-more asks for page 4 again.
							isRefresh = false;
							// The retry layout appears only when nothing is listed, so the rows
							// already shown stay visible after a failed refresh or load-more.
							if (mlist.size() == 0) {
								mll_refresh.setVisibility(View.VISIBLE);
							}
							String errorDesc = result.getStatus().getErrorDesc();
							MyToast.showText(getActivity(), errorDesc);
						}
					}
					@Override
					public void onFailure(HttpException e, String msg) {
						// The same rollback as a failed status: with count still 0 (no success
						// yet), page becomes 1.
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
		// total 0 means an empty result, count 1 is treated as the first page, and a nonzero more
		// allows load-more.
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}

	/* 处理列表中的数据 */
	private void dealwithData(ResponseBean result) {
		/* 无数据时显示提示 */
		if (total == 0) {
			// An empty answer clears any old rows and disables both pull directions, so only the
			// prompt is shown.
			mlist.clear();
			isRefresh = false;
			mAdapter.notifyDataSetChanged();
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		} else {
			List<Comment> list = JsonUtils.jsonToList(result.getData() , Comment.class);
			// Old rows are removed only when a refresh returns page 1; other pages are appended,
			// so 10 rows plus a page 2 of 10 gives 20.
			if (count == 1) {
				if (mlist.size() > 0 && isRefresh) {
					mlist.removeAll(mlist);
					isRefresh = false;
				}
			}
			mlist.addAll(list);
			/* 调整页面状态 */
			mtv_promt.setVisibility(View.GONE);
			// BOTH is set first and narrowed below; when more is 0 on a later page BOTH stays, and
			// load-more then leads to the handler's no-more toast.
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			/* 如果没有更多数据 则禁用上拉加载 */
			if (more == 0 && total != 0 && count == 1) {
				// A single-page result (count 1, more 0) leaves only pull-from-start, so load-more
				// is not offered.
				mlistView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

}
