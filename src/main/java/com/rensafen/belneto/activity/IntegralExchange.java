/*
 * Shows the points-exchange screen as an expandable list of three fixed groups whose child rows
 * come from one paginated POST. setView builds the adapter, adds the group titles through initData
 * and then calls jsonData. The jsonData callback appends one child list per group and refreshes
 * the adapter. Tapping a child row that has a positive goods id opens ExchangeActivity with the
 * goods id, group title and the row's integral value as extras. The page, total, count and type
 * fields are shared between the request body and the response handling.
 */
package com.rensafen.belneto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.ExpandableListViewAdapter;
import com.rensafen.belneto.bean.ExchangeItem;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralExchange extends BaseActivity {
	private TextView title;
	private Button back;
	/*设置ExpandableListView的属性*/
	private ExpandableListView elistView;
	private ExpandableListViewAdapter mAdapter;
	/*设置ExpandableListView的组数据*/
	private ArrayList<Map<String,String>> groupData = new ArrayList<Map<String,String>>();
	/*设置ExpandableListView的子数据*/
	private ArrayList<List<ExchangeItem>> childData = new ArrayList<List<ExchangeItem>>();
	/*获取页数，总数，条数以及获取消息的类型*/
	private int page = 1,total = 0,count = 1,type = 0;
	
	private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener(){
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			String type = mAdapter.getGroup(groupPosition);
			String integral = mAdapter.getChild(groupPosition, childPosition);
			int goods_id = mAdapter.getGoodsId(groupPosition, childPosition);
			// Only rows whose adapter goods id is above zero open a screen; the handler returns
			// true either way, so the click counts as handled even when nothing opens.
			if(goods_id>0){
				Bundle data = new Bundle();
				data.putString("goods_id",goods_id+"");
				data.putString("type",type);
				data.putString("integral",integral);
				Intent intent = new Intent(IntegralExchange.this,ExchangeActivity.class);
				intent.putExtras(data);
				startActivity(intent);
			}
			return true;
		}
	};
	
	/**组数据*/
	private void initData(){
		// Adds the three group titles in a fixed order; jsonData adds child lists in that same
		// order, so the two lists line up by index.
		Map<String, String> curGroupMap1 = new HashMap<String, String>();
		curGroupMap1.put("type", getResources().getString(R.string.phone_exchange));
		groupData.add(curGroupMap1);
		
		Map<String, String> curGroupMap2 = new HashMap<String, String>();
		curGroupMap2.put("type", getResources().getString(R.string.qq_exchange));
		groupData.add(curGroupMap2);
		
		Map<String, String> curGroupMap3 = new HashMap<String, String>();
		curGroupMap3.put("type", getResources().getString(R.string.alipay_exchange));
		groupData.add(curGroupMap3);
	}
	
	/**拿取数据*/
	private void jsonData(){
		// The body nests the session uid and sid under "session" and the page number under
		// "pagination", next to the top-level type.
		Map<String,Object> param = new HashMap<String,Object>();
		Map<String,Object> param1 = new HashMap<String,Object>();
		Map<String,Object> param2 = new HashMap<String,Object>();
		Person p = Person.getCurPerson(this);
        param1.put("uid", p.getUid());
        param1.put("sid", p.getSid());
		
        param2.put("page", page);
	        
        param.put("session", param1);
        param.put("pagination", param2);
        param.put("type", type);
	        
		HttpFactory.doPost("http://a.shop.example/home/m?target=android&v=275&act=exchange/list", param, new HttpResponseCallBack<String>(this){
			@Override
			public void onResult(ResponseBean result) {
				if(result.getStatus().isSucceed()){
					total = result.getPaginated().getTotal();
					count = result.getPaginated().getCount();
					
					// With a zero total no child lists are added, and page is set to the count the
					// response reported.
					if(total == 0){
						page = count;
					}else{
						if(type == 0){
							// The data object is read as a map keyed by group, and each present
							// key's value is parsed into rows.
							Map<String,Object> map = JsonUtils.jsonToMap(result.getData());
							
							// One placeholder row with a prompt title and an empty amount stands
							// in for any group missing from the response; the same list instance
							// is reused for each missing group.
							ExchangeItem noItem = new ExchangeItem();
							noItem.setGoods_name(getResources().getString(R.string.no_goods_promt));
							noItem.setTox_money_need("");
							List<ExchangeItem> noList = new ArrayList<ExchangeItem>();
							noList.add(noItem);
							
							// The three keys are checked in the same order as the groups in
							// initData, and each branch adds exactly one list, so childData gains
							// three entries per successful call.
							if(map.get("话费") != null){
								List<ExchangeItem> children1 = JsonUtils.jsonToList(map.get("话费").toString(), ExchangeItem.class);
								childData.add(children1);
							}else{
								childData.add(noList);
							}
							
							if(map.get("QQ") != null){
								List<ExchangeItem> children3 = JsonUtils.jsonToList(map.get("QQ").toString(), ExchangeItem.class);
								childData.add(children3);
							}else{
								childData.add(noList);
							}
							
							if(map.get("支付宝") != null){
								List<ExchangeItem> children2 = JsonUtils.jsonToList(map.get("支付宝").toString(), ExchangeItem.class);
								childData.add(children2);
							}else{
								childData.add(noList);
							}
							
							
					        // The adapter is given the filled list and redrawn; until this point
					        // the groups have no children.
					        mAdapter.setChildData(childData);
							mAdapter.notifyDataSetChanged();
						}
					}
				}else{
					// A failed status shows the server's error text and leaves childData
					// unchanged.
					MyToast.showText(IntegralExchange.this, result.getStatus().getErrorDesc());
				}
			}
			
			
		});
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_integral_exchange);
		back = (Button) findViewById(R.id.bt_base_top_back);
		title = (TextView) findViewById(R.id.tv_base_top_title);
		elistView = (ExpandableListView)findViewById(R.id.elv_exchange_body);
	}

	@Override
	public void setView() {
		title.setText(getResources().getString(R.string.exchange_integral));
		// The adapter is created with the group and child lists before initData and jsonData fill
		// them.
		mAdapter = new ExpandableListViewAdapter(this, groupData, childData);
		View v = new View(this);
		// An empty View is added as a header before setAdapter, because header views must be added
		// before the adapter on older platform versions.
		elistView.addHeaderView(v);
		elistView.setAdapter(mAdapter);
		// Passing null removes the default expand indicator beside each group.
		elistView.setGroupIndicator(null);
		
		initData();
		jsonData();
	}

	@Override
	public void setListener() {
		elistView.setOnChildClickListener(onChildClickListener);
		back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			// The slide animation is applied right after finish so the screen leaves toward the
			// right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		default:
			break;
		}
	}
}
