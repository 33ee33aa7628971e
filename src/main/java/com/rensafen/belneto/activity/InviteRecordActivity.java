/*
 * Lists the user's invitation records in a pull-to-refresh list, with summary totals shown above
 * it. getInviteRecord posts the session and the current page. A successful reply updates the
 * paging fields, appends or replaces rows and fills the totals. A failure rolls page back to count
 * and shows a retry area when nothing is listed. Pull-down resets page to 1 and marks a refresh,
 * so the next successful first page replaces the old rows; pull-up advances page only while the
 * server reports more. A frame animation plays until the first reply arrives.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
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
import com.rensafen.belneto.adapter.InviteRecordAdapter;
import com.rensafen.belneto.bean.InviteRecordBean;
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

import org.json.JSONObject;

public class InviteRecordActivity extends BaseActivity {
	private Button mbt_back;
	private TextView mtv_title,mtv_num,mtv_money,mtv_promt;
	private XListView mlistView;
	private LinearLayout mll_refresh;
	private ImageView miv_animation;
	private AnimationDrawable mAnimationDrawable;
	/*获取页数，总数，条数*/
	private int page = 1,total = 0,count = 1,more = 0;
	private ArrayList<InviteRecordBean> mlist = new ArrayList<InviteRecordBean>();
	private InviteRecordAdapter mAdapter;
	/*判断当前是否为刷新状态*/
	private boolean isRefresh = false;
	
	@Override
	public void onResume() {
		super.onResume();
		// The drawable is set and started on every resume, so the loading animation restarts
		// whenever the screen comes back.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 ends the pull-up state without a request and tells the user there are no
			// more records.
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(InviteRecordActivity.this, getResources().getString(R.string.no_more));
				break;
			default:
				break;
			}
		}
	};
	
	/**下拉刷新，加载更多*/
	private OnRefreshListener listener = new OnRefreshListener(){
  
		@Override
		public void onRefresh() {
			// Resetting page to 1 together with isRefresh lets dealwithData clear the old rows
			// when the first page comes back.
			page = 1;
			isRefresh = true;
			getInviteRecord();
		}
		@Override
		public void onLoadMore() {
			// For example, with more non-zero and page at 2, page becomes 3 and that page is
			// requested; with more at zero, no request is made.
			if(more != 0){
				page++;
				getInviteRecord();
			}else{
				handler.sendEmptyMessage(0);
			}
		}
	};
	
	/**拿取推广记录列表*/
	private void getInviteRecord(){
		Map<String,Object> param = new HashMap<String,Object>();
		Map<String,Object> param1 = new HashMap<String,Object>();
		Map<String,Object> param2 = new HashMap<String,Object>();
		Person p = Person.getCurPerson(this);
	    param1.put("uid", p.getUid());
	    param1.put("sid", p.getSid());
	    param.put("session", param1);
		
	    param2.put("page", page);
	    param.put("pagination", param2);
	    
	    HttpFactory.doPost("http://a.shop.example/home/m?target=android&v=275&act=record_invitation", param, new HttpResponseCallBack<String>(this){
			@Override
			public void onResult(ResponseBean result) {
				// Both outcomes hide the loading animation and end any pull in progress before the
				// status is checked.
				miv_animation.setVisibility(View.GONE);
				mlistView.onRefreshComplete();
				if(result.getStatus().isSucceed()){
					// Paging fields are read first because dealwithData depends on the total, more
					// and count from this response.
					getPaginated(result);
					dealwithData(result);
					updateView(result);
				}else{
					// page falls back to the count from the last successful reply; for example, a
					// failed load of page 3 after count 2 returns page to 2, so the next pull-up
					// retries page 3.
					page = count;
					isRefresh = false;
					// The retry area appears only when no rows are shown; tapping it hides it and
					// sends the request again.
					if(mlist.size() == 0){
						mll_refresh.setVisibility(View.VISIBLE);
					}
					MyToast.showText(InviteRecordActivity.this, result.getStatus().getErrorDesc());
				}
			}
			
			@Override
			public void onFailure(HttpException e, String arg1) {
				page = count;
				isRefresh = false;
				miv_animation.setVisibility(View.GONE);
				if(mlist.size() == 0){
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mlistView.onRefreshComplete();
			}
		});
	}
	
	/**拿取分页信息*/
	private void getPaginated(ResponseBean result){
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}
	
	/**数据处理*/
	private void dealwithData(ResponseBean result){
		// With no records the empty prompt is shown and pulling is disabled in both directions.
		if(total == 0){
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		}else{
			String data = "";
			// Rows are read from the "record" field of the data object; if that read throws, data
			// stays empty.
			try {
				JSONObject json = new JSONObject(result.getData());
				data = json.getString("record");
			} catch (Exception e) {
			}
			List<InviteRecordBean> list =  JsonUtils.jsonToList(data, InviteRecordBean.class);
			// Old rows are cleared only when this reply is page 1, rows already exist and a
			// refresh asked for it; otherwise the new rows are appended, as for load-more.
			if(count == 1 && mlist.size() > 0 && isRefresh){
				mlist.removeAll(mlist);//清除之前数据
				isRefresh = false;
			}
			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			// Both pull directions are allowed once rows arrive, then reduced to pull-down only
			// when the first page is also the last one, with more at zero.
			mlistView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			if(more == 0 && total != 0 && count == 1){
				mlistView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}
	
	/**更新头部内容*/
	private void updateView(ResponseBean result){
		String total_count = "",total_money = "";
		try {
			// Both totals are read before either label is set, so a missing key leaves both labels
			// unchanged.
			JSONObject json = new JSONObject(result.getData());
			total_count = json.getString("total_count");
			total_money = json.getString("total_money");
			
			mtv_num.setText(total_count);
			mtv_money.setText(total_money);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_invite_record);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mtv_num = (TextView) findViewById(R.id.tv_invite_record_num);
		mtv_money = (TextView) findViewById(R.id.tv_invite_record_money);
		mlistView = (XListView) findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
	}

	@Override
	public void setView() {
		mtv_title.setText(getResources().getString(R.string.invitation_record));
		mtv_promt.setText(getResources().getString(R.string.invitation_record_promt));
		miv_animation.setVisibility(View.VISIBLE);
		
		mAdapter = new InviteRecordAdapter(this,mlist);
		mlistView.setAdapter(mAdapter);
		// Pulling stays disabled until the first reply sets the mode in dealwithData.
		mlistView.setMode(XListView.Mode.DISABLED);
		mlistView.setDividerHeight(1);
		
		getInviteRecord();
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
		mlistView.setXListViewListener(listener);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.ll_content_refresh:
			// Retrying shows the animation again and hides the retry area before repeating the
			// request for the current page.
			miv_animation.setVisibility(View.VISIBLE);
			mll_refresh.setVisibility(View.GONE);
			getInviteRecord();
			break;
		default:
			break;
		}
	}
}
