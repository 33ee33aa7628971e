/*
 * Shows the signed-in user's winning records in a paged pull-to-refresh list. getSecList posts the
 * page number with the user's uid and sid. On success, getPaginated stores total, more and count
 * from the response, and dealwithData appends or replaces rows and chooses which pull directions
 * the list allows. The fields page, count, more and isRefresh are shared by the refresh listener,
 * load-more, the retry tap and the upload result, and each path sets them before calling
 * getSecList. An animation shows while loading, and a tap-to-retry panel appears when a load fails
 * with no rows shown.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.view.BaseFragment;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.WinningRecordAdapter;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.WinRecordBean;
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

/**
 * 中奖纪录
 */
public class L_WinFragment extends BaseFragment {

	private XListView mlistView;
	private WinningRecordAdapter mAdapter;
	private ArrayList<WinRecordBean> mlist = new ArrayList<WinRecordBean>();
	private TextView mtv_promt;
	private ImageView miv_animation;
	private LinearLayout mll_refresh;
	private LinearLayout mll_norecord;
	private AnimationDrawable mAnimationDrawable;
	private int page = 1;//初始化当前页
	private int total = 0;//记录总条数
	private int count = 1;//记录当前页
	private int more = 0;  //是否还有下一页 1-有，0-无
	/**
	 * Set by pull-down refresh and by the upload result so that dealwithData replaces rows instead
	 * of appending; cleared once rows are cleared or on any failure.
	 */
	private boolean isRefresh = false;
    /**
     * onActivityResult reloads the list only when request code 100 comes back with this result
     * code.
     */
    public static final int BASK_UPLOAD_SUCCESS = 0x3ea;
    
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(context, getResources().getString(R.string.no_more));
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Retry reuses the current page value, which a failed call has already reset to count.
			case R.id.ll_sec_content_refresh://点击刷新
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				getSecList();
				break;
			default:
				break;
			}
		}
	};
	private OnRefreshListener listener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Pull-down starts again from page 1 and marks a refresh so that old rows are
			// replaced.
			page = 1;
			isRefresh = true;
			getSecList();
		};
		@Override
		public void onLoadMore() {
			// more mirrors the server flag: with more 1 and page 2 this requests page 3, and with
			// more 0 it only stops the spinner and toasts.
			if (more != 0) {
				page++;
				getSecList();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_winning_record, container, false);
		initView(view);
		setView();
		setListener();
		getSecList();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Set again on each resume; the drawable must be an animation-list, or the cast throws
		// ClassCastException.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	private void initView(View view) {
		mlistView = (XListView) view.findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) view.findViewById(R.id.tv_sec_content_promt);
		miv_animation = (ImageView) view.findViewById(R.id.iv_sec_content_animation);
		mll_refresh = (LinearLayout) view.findViewById(R.id.ll_sec_content_refresh);
		mll_norecord = (LinearLayout) view.findViewById(R.id.ll_sec_content_no_record);
	}
	private void setView() {
		mtv_promt.setText(getResources().getString(R.string.winning_record_promt));
		mll_norecord.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		mAdapter = new WinningRecordAdapter(context, mlist);
		mlistView.setAdapter(mAdapter);
		// Pulling stays disabled until a successful response sets the mode in dealwithData.
		mlistView.setMode(XListView.Mode.DISABLED);
		mlistView.setXListViewListener(listener);
		mlistView.setDividerHeight(15);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFooterDividersEnabled(false);
	}
	private void setListener() {
		mll_refresh.setOnClickListener(onClick);
	}
	/**
	 * 获取中奖记录
	 */
	private void getSecList() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> paginated = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		// context must be an Activity for this cast; p is final so the success callback can clear
		// its winner flag.
		final Person p = Person.getCurPerson((Activity)context);
		paginated.put("page", page);
		session.put("uid", p.getUid());
		session.put("sid",p.getSid());
		
		// The body nests the page number under pagination and the uid and sid under session.
		param.put("pagination", paginated);
		param.put("session", session);
		
		HttpFactory.doPost("http://api.example/home/m?target=android&v=275&act=record_yungou_win", param, new HttpResponseCallBack<String>(context) {
			@Override
				public void onResult(ResponseBean result) {
					// Loading visuals end whatever the status, before success or error is handled.
					miv_animation.setVisibility(View.GONE);
					mlistView.onRefreshComplete();
					closeDialog();
					if (result.getStatus().isSucceed()) {
						getPaginated(result);
						dealwithData(result);
						// After a successful fetch the current person's winner flag is reset to 0.
						p.setIs_winner(0);
					} else {
						// Rolls page back to the last page the server confirmed: if count is 2 and
						// a load-more raised page to 3, page returns to 2 and the next load-more
						// asks for 3 again.
						page = count;
						isRefresh = false;
						// The retry panel shows only when the list is empty; if rows are shown
						// they stay and only the toast appears.
						if (mlist.size() == 0) {
							mll_refresh.setVisibility(View.VISIBLE);
						}
						String desc = result.getStatus().getErrorDesc();
						MyToast.showText(mContext, desc);
					}
				}

			@Override
			public void onFailure(HttpException e, String arg1) {
				closeDialog();
				// Same rollback as a failed status, for transport errors, with no toast.
				page = count;
				isRefresh = false;
				miv_animation.setVisibility(View.GONE);
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mlistView.onRefreshComplete();
			}
		});
	}
	/**
	 * 得到是否有分页数据
	 */
	private void getPaginated(ResponseBean result) {
		// count is the page the server says it returned, and it is used both by dealwithData and
		// by the rollbacks.
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}
	/**
	 * 分页数据处理
	 * @param result
	 */
	private void dealwithData(ResponseBean result) {
		// A total of 0 means no records at all, so the empty panel shows and pulling stays off.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mll_norecord.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		} else {
			List<WinRecordBean> list = JsonUtils.jsonToList(result.getData(), WinRecordBean.class);
			//清空原始数据
			if (count == 1 && mlist.size() > 0) {
				if (isRefresh) {
					mlist.removeAll(mlist);
					isRefresh = false;	
				}
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			// Both directions are allowed by default and narrowed just below.
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// With total 3, more 0 and count 1 there is a single page, so only pull-down refresh
			// is left. With count 2 and more 0 the mode stays BOTH, and a load-more just shows the
			// no-more toast.
			if (0 == more && 0 != total && count == 1) {
				mlistView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// showDialog opens before the reload, and either callback's closeDialog dismisses it.
		if (requestCode == 100 && resultCode == BASK_UPLOAD_SUCCESS) {
			showDialog();
			page = 1;
			isRefresh = true;
			getSecList();
		}
	}   
	

}
