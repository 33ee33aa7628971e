/*
 * Lets a prize winner confirm a shipping address. Name, phone and street come prefilled from the
 * launching intent, and three cascading spinners pick province, city and district from DBManager
 * tables. Each level's selection listener stores the chosen name and id in fields and reloads the
 * levels below it. The prefilled region names are used once to preselect matching entries. The
 * confirm button validates the fields, then savedAddress posts them with the current user's
 * session and, on success, returns LOTTERY_RESULT_OK and closes.
 */
package com.rensafen.belneto.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.SpinnerAdapter;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.bean.City;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中奖结果功能类
 * 
 */
public class LotteryResult extends Activity {
	/**
	 * Result code handed back to the launching activity once the server accepts the address.
	 */
	public static final int LOTTERY_RESULT_OK = 101;
	private TextView tv_promt;
	private EditText et_name, et_phone, et_address;
	private Button bt_sure;
	private ImageView exit;
	private DBManager dbm;
	private Spinner spinner1;
	private Spinner spinner2;
	private Spinner spinner3;
	private SpinnerAdapter mAdapter1;
	private SpinnerAdapter mAdapter2;
	private SpinnerAdapter mAdapter3;
	/**
	 * These start as the prefilled intent values. Province, city and area also serve as one-shot
	 * targets for preselecting spinner entries, and the listeners overwrite them with the names of
	 * the current selections.
	 */
	private String province = "", city = "", area = "", name = "", phone = "",
			address = "";
	private String aid = "";
	/**
	 * Ids of the currently selected province, city and district. These ids, not the names, are
	 * what gets validated and sent to the server.
	 */
	private int upid1 = 0, upid2 = 0, upid3 = 0;
	private List<City> list1 = new ArrayList<City>();
	private List<City> list2 = new ArrayList<City>();
	private List<City> list3 = new ArrayList<City>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lottery_result);

		Intent intent = getIntent();
		// Every value is read as a string extra from the extras bundle; a key that is absent
		// yields null.
		aid = intent.getExtras().getString("aid");
		name = intent.getExtras().getString("name");
		phone = intent.getExtras().getString("phone");
		province = intent.getExtras().getString("pos_province");
		area = intent.getExtras().getString("pos_district");
		city = intent.getExtras().getString("pos_city");
		address = intent.getExtras().getString("address_info");

		tv_promt = (TextView) findViewById(R.id.tv_dlottery_sure);
		et_name = (EditText) findViewById(R.id.et_dlottery_name);
		et_phone = (EditText) findViewById(R.id.et_dlottery_phone);
		et_address = (EditText) findViewById(R.id.et_dlottery_address);
		spinner1 = (Spinner) findViewById(R.id.sp_lottery_address_one);
		spinner2 = (Spinner) findViewById(R.id.sp_lottery_address_two);
		spinner3 = (Spinner) findViewById(R.id.sp_lottery_address_three);
		bt_sure = (Button) findViewById(R.id.bt_dialog_lottery);
		exit = (ImageView) findViewById(R.id.iv_lottery_result_finish);

		dbm = new DBManager(this);
		tv_promt.setText("请确认您的收货地址");
		exit.setOnClickListener(onClick);
		bt_sure.setOnClickListener(onClick);
		initSpinner();

		bt_sure.setText("确认");
		bt_sure.setBackgroundResource(R.drawable.bt_lightred);

		et_name.setText(name);
		et_phone.setText(phone);
		et_address.setText(address);

		// Selecting the matching province makes listener 1 run, which in turn preselects the
		// prefilled city and district, so this one call starts the whole cascade.
		if (province.length() > 0) {
			setSpinnerInit(spinner1, list1, province);
		}

	}

	/**
	 * 发送收货地址
	 */
	private void savedAddress() {
		// Builds a two-part body: session holds the user's sid and uid, and sec_addinfo holds the
		// prize id, the three region ids and the contact details that onClick read from the
		// fields.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();

		Person p = Person.getCurPerson(this);
		param1.put("sid", p.getSid());
		param1.put("uid", p.getUid());
		param2.put("aid", aid);
		param2.put("province", upid1);
		param2.put("city", upid2);
		param2.put("area", upid3);
		param2.put("address_info", address);
		param2.put("phone", phone);
		param2.put("consignee_name", name);

		param.put("sec_addinfo", param2);
		param.put("session", param1);

		HttpFactory.doPost("http://www.store.example/home/m?act=seckill_saveaddr_v2_3", param,
				new HttpResponseCallBack<String>(this) {

					@Override
					public void onResult(ResponseBean result) {
						// On success the result code lets the caller react before this screen
						// closes. On failure the screen stays open with the server's error text so
						// the user can retry.
						if (result.getStatus().isSucceed()) {
							MyToast.showText(LotteryResult.this, "恭喜您，领取成功！");
							setResult(LOTTERY_RESULT_OK);
							LotteryResult.this.finish();
						} else {
							String errorDesc = result.getStatus()
									.getErrorDesc();
							MyToast.showText(LotteryResult.this, errorDesc);
						}
					}
				});
	}

	/**
	 * 初始化地址选择栏
	 */
	private void initSpinner() {
		// Fills all three levels from the first entry of each list in turn, so each query must
		// return at least one row or get(0) throws.
		list1 = dbm.query1();
		mAdapter1 = new SpinnerAdapter(this, list1);
		spinner1.setAdapter(mAdapter1);
		spinner1.setOnItemSelectedListener(new SpinnerOnSelectedListener1());

		// This local only seeds the second query; the upid1 field keeps its value until listener 1
		// runs.
		int upid1 = list1.get(0).getId();
		list2 = dbm.query2(upid1);
		mAdapter2 = new SpinnerAdapter(this, list2);
		spinner2.setAdapter(mAdapter2);
		spinner2.setOnItemSelectedListener(new SpinnerOnSelectedListener2());

		int upid2 = list2.get(0).getId();
		list3 = dbm.query3(upid2);
		mAdapter3 = new SpinnerAdapter(this, list3);
		spinner3.setAdapter(mAdapter3);
		spinner3.setOnItemSelectedListener(new SpinnerOnSelectedListener3());

		mAdapter1.notifyDataSetChanged();
		mAdapter2.notifyDataSetChanged();
		mAdapter3.notifyDataSetChanged();

	}

	/**
	 * 初始化地址
	 */
	private String setSpinnerInit(Spinner spinner, List<City> list, String str) {
		// Case-insensitive linear search by name. For names ["A", "B"] and str "b", it selects
		// index 1 and returns "b"; with no match, the spinner is left untouched and null is
		// returned.
		for (int i = 0; i < list.size(); i++) {
			if (str.equalsIgnoreCase(list.get(i).getName())) {
				spinner.setSelection(i);
				return str;
			}
		}
		return null;
	}

	/**
	 * Province level: records the choice, reloads the cities and districts under it, and resets
	 * both lower spinners to their first entry.
	 */
	private class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
				long id) {
			province = ((City) adapterView.getItemAtPosition(position)).getName();
			upid1 = ((City) adapterView.getItemAtPosition(position)).getId();
			list2 = dbm.query2(upid1);
			mAdapter2.setDataSource(list2);
			mAdapter2.notifyDataSetChanged();

			int upid2 = list2.get(0).getId();
			list3 = dbm.query3(upid2);
			mAdapter3.setDataSource(list3);
			mAdapter3.notifyDataSetChanged();
			spinner2.setSelection(0);
			spinner3.setSelection(0);

			// The prefilled city is applied once and then cleared, so later province changes by
			// the user fall back to the first city instead of searching again.
			if (city.length() > 0) {
				setSpinnerInit(spinner2, list2, city);
				city = "";
			}

			// Area is not cleared here: selecting a new city makes listener 2 reload the district
			// list, and that listener needs the name once more to reselect it.
			if (area.length() > 0) {
				setSpinnerInit(spinner3, list3, area);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	}

	private class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
				long id) {
			city = ((City) adapterView.getItemAtPosition(position)).getName();
			upid2 = ((City) adapterView.getItemAtPosition(position)).getId();
			list3 = dbm.query3(upid2);
			mAdapter3.setDataSource(list3);
			mAdapter3.notifyDataSetChanged();
			// Because the spinner is reset first and then searched, a district name not found in
			// the new list leaves the first district selected. Area is cleared after this one use.
			spinner3.setSelection(0);

			if (area.length() > 0) {
				setSpinnerInit(spinner3, list3, area);
				area = "";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	}

	/**
	 * District level only records the choice; there is no lower level to reload.
	 */
	private class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
				long id) {
			area = ((City) adapterView.getItemAtPosition(position)).getName();
			upid3 = ((City) adapterView.getItemAtPosition(position)).getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.performClick();
			LotteryResult.this.finish();
			return false;
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_dialog_lottery:
				// Values are trimmed, so input made only of spaces counts as empty.
				name = et_name.getText().toString().trim();
				phone = et_phone.getText().toString().trim();
				address = et_address.getText().toString().trim();
				if (name == null || name.length() == 0) {
					MyToast.showText(LotteryResult.this, "姓名不能为空");
				} else if (phone == null || phone.length() == 0) {
					MyToast.showText(LotteryResult.this, "电话不能为空");
				} else if (address == null || address.length() == 0) {
					MyToast.showText(LotteryResult.this, "地址不能为空");
				} else if (upid1 == 10) {
					MyToast.showText(LotteryResult.this, "请选择所在地省市");
				} else if (upid2 == 11) {
					MyToast.showText(LotteryResult.this, "请选择所在地城市");
				} else if (upid3 == 12) {
					MyToast.showText(LotteryResult.this, "请选择所在地州县");
				} else {
					// Reached only when all six checks pass; the screen stays open until the
					// server answers.
					savedAddress();
				}
				break;

			case R.id.iv_lottery_result_finish:
				LotteryResult.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
