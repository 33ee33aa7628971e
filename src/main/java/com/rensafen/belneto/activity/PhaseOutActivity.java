/*
 * Shows a paged list of past draws for the "ygpid" passed in the launching intent, and opens
 * PrizeDetailActivity for a tapped row. initView binds the views, setView registers the activity,
 * configures the XListView and sends the first request, and the refresh listener handles pull-down
 * and load-more. getSecList posts the page number; on success getPaginated stores the server's
 * total, more and count, and dealwithData fills mlist, which the adapter shares. On failure, page
 * falls back to count and a tap-to-retry panel may appear.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ActivityRegistry;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.PhaseOutAdapter;
import com.rensafen.belneto.bean.SecDetailsBean;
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

public class PhaseOutActivity extends BaseActivity{
	
	private Button mbt_back;
	private TextView mtv_title;
	private XListView mlistView;
	private TextView mtv_promt;
	private PhaseOutAdapter mAdapter;
	
	private ActivityRegistry manager;
	
	private ArrayList<SecDetailsBean> mlist=new ArrayList<SecDetailsBean>();
	
	//用于 获取服务器分页信息参数
	private int page = 1;
	private int total=0;//总数
	private int count=1;//当前页数
	private int more=0; //是否有更多
	
	private boolean isRefresh=false; //是否是拉刷新
	private ImageView miv_animation;//加载动画
	private LinearLayout mll_refresh;//刷新
	private AnimationDrawable mAnimationDrawable;
/**
 * 进入页面开始动画
 */
	@Override
	public void onResume() {
		super.onResume();
		// A fresh drawable is set and started on each resume. The cast needs img_animation to be
		// an AnimationDrawable resource.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		
		// Message 0 is sent only from onLoadMore when more is 0. It ends the pull state, refreshes
		// the list and shows the no-more toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(PhaseOutActivity.this, getResources().getString(R.string.no_more));
				break;
			default:
				break;
			}
		};
	};
	//左上角回退
	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case  R.id.bt_base_top_back:
			finish();
			break;
		// Retry hides the panel, shows the loading animation and repeats the request with the
		// current page value.
		case R.id.ll_content_refresh://点击刷新
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			
			getSecList();
			break;
		default:
			break;
		}
	}
	
	private AdapterView.OnItemClickListener onItem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Subtracts one from the list position before reading the adapter, so row position 1 maps
		// to mlist item 0.
		SecDetailsBean  phaseOut=((SecDetailsBean) mAdapter.getItem(position-1));
		
		Intent intent=new Intent(PhaseOutActivity.this,PrizeDetailActivity.class);
		intent.putExtra("id", phaseOut.getId()); 
		startActivity(intent);
			
			
		}
	};
	/**
	 * 添加监听器
	 */
	@Override
	public void setListener() {
		mll_refresh.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
		mlistView.setOnItemClickListener(onItem); 
		
		
	}
	
	/**
	 * 	为控件添加数据
	 */
	@Override
	public void setView() {
		manager = ActivityRegistry.getInstance();
		manager.putActivity("往期揭晓", PhaseOutActivity.this);
		
		mtv_title.setText("往期揭晓");
		mtv_promt.setText("没有往期揭晓");
		
		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		mAdapter = new PhaseOutAdapter(PhaseOutActivity.this, mlist);
		
		mlistView.setDividerHeight(0);
		mlistView.setAdapter(mAdapter);
		// Pulling starts disabled; dealwithData sets the mode once a response reports how many
		// rows exist.
		mlistView.setMode(XListView.Mode.DISABLED);
		mlistView.setXListViewListener(listener);
		getSecList();
		
	}
	
	private OnRefreshListener listener=new OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			// Refresh restarts at page 1 and sets isRefresh, so dealwithData clears the old rows
			// before adding the new first page.
			page = 1;
			
			isRefresh=true;
			getSecList();
			
		}
		
		@Override
		public void onLoadMore() {
			// Load-more requests the next page only when the last response reported a non-zero
			// more; otherwise message 0 ends the pull.
			if(more!=0){
				page++;
				getSecList();
			}else{
				handler.sendEmptyMessage(0);
			}
			
		}
	};
	
	/**
	 * 导入布局界面
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_phase_out);
		mtv_title=(TextView) findViewById(R.id.tv_base_top_title);
		mbt_back=(Button)  findViewById(R.id.bt_base_top_back);
		mlistView=(XListView) findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
		
	}
	
	
	private void getSecList(){
		// ygpid is read from the extras on every request. The body nests the page number under
		// "pagination" next to "ygpid".
		String ygpid=getIntent().getExtras().getString("ygpid");
		Map<String,Object> param = new HashMap<String,Object>();
		Map<String,Object> param1 = new HashMap<String,Object>();
		param1.put("page",page);
		param.put("pagination",param1);
		param.put("ygpid",ygpid);
		HttpFactory.doPost("http://api.shop.example/home/m?target=android&v=275&act=record_yungou_before",param,new HttpResponseCallBack<String>(PhaseOutActivity.this){
			@Override
			public void onResult(ResponseBean result) {
				miv_animation.setVisibility(View.GONE);
				mlistView.onRefreshComplete();
				if (result.getStatus().isSucceed()) {
					getPaginated(result);//分页数据
					dealwithData(result);//处理数据
					
				}else{
					// A non-success status rolls page back to the server's last count. For
					// example, a failed load from page 2 to 3 returns page to 2. It also clears
					// isRefresh and shows the retry panel with the server's error text.
					page = count;
					isRefresh=false;
					mll_refresh.setVisibility(View.VISIBLE);
					String result1 = result.getStatus().getErrorDesc();
					MyToast.showText(PhaseOutActivity.this, result1);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				page = count;
				isRefresh=false;
				miv_animation.setVisibility(View.GONE);
				// On a network failure the retry panel appears only when no rows are loaded, so
				// any rows already shown stay visible.
				if(mlist.size()==0){
					mll_refresh.setVisibility(View.VISIBLE);
				}
				mlistView.onRefreshComplete();
			}
		});
	
	
}
	
	/**
	 * 服务器的分页信息
	 * @param result
	 */
	private void getPaginated(ResponseBean result) {
			// Copies the server's pagination; count is then treated as the current page number by
			// the failure paths and dealwithData.
			total = result.getPaginated().getTotal();
			more = result.getPaginated().getMore();
			count = result.getPaginated().getCount();
	}
	
	/**
	 * 处理数据
	 * @param result
	 */
	private void dealwithData(ResponseBean result){
		if(more==0&&total!=0&&count==1){
			mlistView.setMode(XListView.Mode.PULL_FROM_START);
		}
		// A total of zero shows the empty prompt and disables pulling. Otherwise the parsed rows
		// are appended and both pull directions are enabled.
		if(total==0){
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(XListView.Mode.DISABLED);
		}else{
			List<SecDetailsBean> list= JsonUtils.jsonToList(result.getData(),SecDetailsBean.class);
			// Old rows are cleared only for a refresh whose response has count 1, so load-more
			// pages append after them; isRefresh is reset either way.
			if(count==1&&mlist.size()>0&&isRefresh){
				mlist.removeAll(mlist);
			}
			isRefresh=false;
			mlist.addAll(list);	
			mtv_promt.setVisibility(View.GONE);
			mlistView.setMode(XListView.Mode.BOTH); 
			mAdapter.notifyDataSetChanged();
		}
		
	}
}
