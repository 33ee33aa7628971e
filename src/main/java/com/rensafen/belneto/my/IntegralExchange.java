/*
 * Lists redeemable items in an expandable list with three fixed categories: phone credit, Q coins
 * and Alipay cash. Group names are built locally. The item lists for each group come from a paged
 * POST, whose reply is parsed into one child list per category in the same order as the groups.
 * Tapping a child with a positive goods id opens ExchangeActivity with the group name, cost text
 * and id.
 */
package com.rensafen.belneto.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.ExpandableListViewAdapter;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.bean.ExchangeItem;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分兑换
 */
public class IntegralExchange extends Activity {
	private TextView title;
	private Button back;
	private ExpandableListViewAdapter mAdapter;
	/**
	 * Each map holds one key, type, with the category name; the index order here must match
	 * childData.
	 */
	private ArrayList<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	/**
	 * One list per group, appended by the request callback at indexes 0, 1 and 2 for phone credit,
	 * QQ and Alipay.
	 */
	private ArrayList<List<ExchangeItem>> childData = new ArrayList<List<ExchangeItem>>();
	/**
	 * page is sent in pagination and reassigned from count only when the server reports a total of
	 * zero; type is sent as well, and only type 0 replies are parsed.
	 */
	private int page = 1;// 当前页面
	private int total = 0;// 总数
	private int count = 1;// 用于获回数据后的判断
	private int type = 0;// 物品类型
	private ExpandableListView elistView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_exchange);
		init();
	}

	private void init() {
		// The request starts first; its callback later fills childData and refreshes mAdapter,
		// which initView creates.
		jsonData();// 联网
		initData();// 初始化数据
		initView();// 初始化View
	}

	private void initView() {
		back = (Button) findViewById(R.id.bt_top_back);
		title = (TextView) findViewById(R.id.tv_top_title);
		elistView = (ExpandableListView) findViewById(R.id.elv_exchange_body);
		mAdapter = new ExpandableListViewAdapter(this, groupData, childData);
		View v = new View(this);
		// The empty header is added before setAdapter, the order that older Android ListView
		// releases require for headers.
		elistView.addHeaderView(v);
		elistView.setAdapter(mAdapter);// 设置适配器
		// Null removes the default group expand indicator.
		elistView.setGroupIndicator(null);// 去掉自左边箭头
		elistView.setOnChildClickListener(onChildClickListener);// 设置点击监听
		back.setOnClickListener(onClick);
		title.setText("积分兑换");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 数据1
		Map<String, String> curGroupMap1 = new HashMap<String, String>();
		curGroupMap1.put("type", "手机话费兑换");
		groupData.add(curGroupMap1);
		// 数据2
		Map<String, String> curGroupMap2 = new HashMap<String, String>();
		curGroupMap2.put("type", "Q币兑换");
		groupData.add(curGroupMap2);
		// 数据3
		Map<String, String> curGroupMap3 = new HashMap<String, String>();
		curGroupMap3.put("type", "支付宝现金兑换");
		groupData.add(curGroupMap3);
		
	}
	

	/**
	 * 点击事件
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:// 返回
				// 隐藏输入键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				IntegralExchange.this.finish();// 结束
				IntegralExchange.this.overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);
				break;
			}
		}
	};// 事件监听结束
	/**
	 * expandableListView条目点击监听
	 */
	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// 获取 整体的物品类型
			String type = mAdapter.getGroup(groupPosition);
			// The group name is the key ExchangeActivity matches to set up its input field.
			String integral = mAdapter.getChild(groupPosition, childPosition);
			int goods_id = mAdapter.getGoodsId(groupPosition, childPosition);
			// Children with a goods id of zero or less open nothing, but the click is still
			// reported as handled.
			if (goods_id > 0) {// 最起码要有一个物品被选中
				// 准备数据
				Bundle data = new Bundle();
				data.putString("goods_id", goods_id + "");
				data.putString("type", type);
				data.putString("integral", integral);
				Intent intent = new Intent(IntegralExchange.this,
						ExchangeActivity.class);
				intent.putExtras(data);
				IntegralExchange.this.startActivity(intent);

			}

			return true;// 已处理点击
		}
	};

	/**
	 * http 联网获取数据
	 */
	private void jsonData() {
		// Body: session with uid and sid, pagination with page, and a top-level type.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();

		Person p = Person.getCurPerson(this);
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param2.put("page", page);
		param.put("session", param1);
		param.put("pagination", param2);
		param.put("type", type);// 项目类型
		String url = "http://www.shop.example/home/m?act=exchange/list";// 积分兑换
		HttpFactory.doPost(url, param, new HttpResponseCallBack<String>(this) {
			@Override
			public void onResult(ResponseBean result) {
				if (result.getStatus().isSucceed()) {
					total = result.getPaginated().getTotal();// 获取总数
					count = result.getPaginated().getCount();// 获取数据条数
					if (total == 0) {// 记录总数为零
						// With no records, page takes the reply's count and childData is left
						// untouched.
						page = count;
					} else {// 解析json
						if (type == 0) {
							Map<String, Object> map = JsonUtils.jsonToMap(result
									.getData());
							List<ExchangeItem> children1;
							List<ExchangeItem> children2;
							List<ExchangeItem> children3;
							// 处理没有数据的情况
							ExchangeItem noItem = new ExchangeItem();
							noItem.setGoods_name("暂无此类商品");
							noItem.setTox_money_need("");
							List<ExchangeItem> noList = new ArrayList<ExchangeItem>();
							noList.add(noItem);
							// Keys are read in group order 话费, QQ, 支付宝; e.g. a reply with only QQ
							// gives childData [placeholder, QQ items, placeholder].
							if (map.get("话费") != null) {
								children1 = JsonUtils.jsonToList(map.get("话费")
										.toString(), ExchangeItem.class);
								childData.add(children1);
							} else {
								childData.add(noList);
							}
							if (map.get("QQ") != null) {
								children3 = JsonUtils.jsonToList(map.get("QQ")
										.toString(), ExchangeItem.class);
								childData.add(children3);
							} else {
								childData.add(noList);
							}
							if (map.get("支付宝") != null) {
								children2 = JsonUtils.jsonToList(
										map.get("支付宝").toString(),
										ExchangeItem.class);
								childData.add(children2);
							} else {
								childData.add(noList);
							}
							// The adapter receives the filled list and redraws, so the groups show
							// their children.
							mAdapter.setChildData(childData);
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// 加载不成功
					MyToast.showText(IntegralExchange.this, "获取兑换信息失败，请检察网络");
				}
			}
		});

	}
}
