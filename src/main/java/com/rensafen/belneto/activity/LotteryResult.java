/*
 * Collects a delivery address: name, phone, free text, and a province, city and district chosen
 * from three chained spinners filled from the local DBManager. setView starts a POST for any saved
 * address and then fills the spinners. The fetched province, city and area names are kept in
 * mProvince, mCity and mArea and matched by name as each spinner's selection listener fires down
 * the chain. The ids of the selected levels (mUp_ID1 to mUp_ID3) and the text fields are posted by
 * savedYunAddress once the confirm button passes validation, and success closes the screen.
 */
package com.rensafen.belneto.activity;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.SpinnerAdapter;
import com.rensafen.belneto.bean.City;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.DBManager;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.util.MyUtil;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own touch listener so that touching the body clears input focus.
 */
public class LotteryResult extends BaseActivity implements View.OnTouchListener {
	private EditText met_name;// 姓名
	private EditText met_phone;// 电话
	private EditText met_address;// 地址
	private Button mbt_back;// 返回
	private Button mbt_sure;// 确定
	private SpinnerAdapter mAdapter1;
	private SpinnerAdapter mAdapter2;
	private SpinnerAdapter mAdapter3;
	private Spinner mSpinner1;
	private Spinner mSpinner2;
	private Spinner mSpinner3;
	private TextView mtv_title;// 标题
	private RelativeLayout mrl_content;// 全部内容
	private DBManager mDB;
	/**
	 * One list per address level; the selection listeners replace these with fresh database
	 * results.
	 */
	private ArrayList<City> mlist1 = new ArrayList<City>();
	private ArrayList<City> mlist2 = new ArrayList<City>();
	private ArrayList<City> mlist3 = new ArrayList<City>();
	private ImageView miv_animation;// 动画
	private LinearLayout mll_refresh;
	private AnimationDrawable mAnimationDrawable;
	private FrameLayout mrl_body;// 全部布局
	/**
	 * Set from the server response in dealWithData; the listeners also overwrite mProvince, mCity
	 * and mArea with the current selection.
	 */
	private String mProvince = "";
	private String mCity = "";
	private String mArea = "";
	/**
	 * Stay 0 until a selection listener fires; savedYunAddress sends these ids, not the names.
	 */
	private int mUp_ID1 = 0;// 省份的Id
	private int mUp_ID2 = 0;// 城市的Id
	private int mUp_ID3 = 0;// 区县的Id
	private String mName;
	private String mPhone;
	private String mAddress;
	private String mID;

	@Override
	protected void onResume() {
		super.onResume();

		// Restarts the loading animation on every resume with a new drawable instance.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();

	}

	/**
	 * 初始化下拉框
	 */
	private void initSpinner() {

		// Fills the chain top-down: the first province's id queries its cities, and the first
		// city's id queries its districts.
		mDB = new DBManager(this);
		mlist1 = mDB.query1();

		mAdapter1 = new SpinnerAdapter(this, mlist1);
		mSpinner1.setAdapter(mAdapter1);
		mSpinner1.setOnItemSelectedListener(new SpinnerOnSelectedListener1());

		// Needs query1 to return at least one row and query2 to return at least one for it,
		// because get(0) reads the first item's id.
		int upid1 = mlist1.get(0).getId();
		mlist2 = mDB.query2(upid1);
		mAdapter2 = new SpinnerAdapter(this, mlist2);
		mSpinner2.setAdapter(mAdapter2);
		mSpinner2.setOnItemSelectedListener(new SpinnerOnSelectedListener2());

		int upid2 = mlist2.get(0).getId();
		mlist3 = mDB.query3(upid2);
		mAdapter3 = new SpinnerAdapter(this, mlist3);
		mSpinner3.setAdapter(mAdapter3);
		mSpinner3.setOnItemSelectedListener(new SpinnerOnSelectedListener3());

		// Forces all three spinners to redraw with the lists just bound.
		mAdapter1.notifyDataSetChanged();
		mAdapter2.notifyDataSetChanged();
		mAdapter3.notifyDataSetChanged();
	}

	/**
	 * 地址列表从管理数据中查所要的值
	 * 
	 * @param mlist
	 * @param name
	 */
	private String setSpinnerInit(Spinner spinner, List<City> mlist, String name) {

		// Compares trimmed names case-insensitively and selects the first match; for example, name
		// " Abc " matches item "abc" at index 2 and calls setSelection(2). It returns the
		// untrimmed name on a match and null when nothing matches or the name is empty.
		if (!TextUtils.isEmpty(name)) {
			String target = name.trim();
			for (int i = 0; i < mlist.size(); i++) {
				String item = mlist.get(i).getName().trim();
				if (target.equalsIgnoreCase(item)) {
					spinner.setSelection(i);
					return name;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * 省份
	 * 
	 * 
	 */
	private class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View v,
				int position, long row) {
			// Province changed: record its name and id, reload the cities for that id, and reset
			// districts to the first city's list.
			mProvince = ((City) adapterView.getItemAtPosition(position))
					.getName();
			mUp_ID1 = ((City) adapterView.getItemAtPosition(position)).getId();
			mlist2 = mDB.query2(mUp_ID1);
			mAdapter2.setDataSource(mlist2);
			mAdapter2.notifyDataSetChanged();
			// Every province needs at least one city, but the district list may be empty; in that
			// case mUp_ID3 keeps its previous value.
			mUp_ID2 = mlist2.get(0).getId();
			mlist3 = mDB.query3(mUp_ID2);
			if (!mlist3.isEmpty()) {
				mUp_ID3 = mlist3.get(0).getId();
			}
			mAdapter3.setDataSource(mlist3);
			mAdapter3.notifyDataSetChanged();

			// Both lower spinners go back to their first entry before any pending fetched names
			// are applied.
			mSpinner2.setSelection(0);
			mSpinner3.setSelection(0);

			// A pending city name from the server is selected here so that listener 2, when it
			// fires for that city, can match mArea. Clearing mCity afterwards keeps a later manual
			// province change from reapplying it.
			if (mCity.length() > 0) {
				setSpinnerInit(mSpinner2, mlist2, mCity);
				mCity = "";
			}

			if (mArea.length() > 0) {
				setSpinnerInit(mSpinner3, mlist3, mCity);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * 城市
	 * 
	 * 
	 */
	private class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View v,
				int position, long row) {

			// City changed: record its name and id, then reload and reset the district list for
			// it.
			mCity = ((City) adapterView.getItemAtPosition(position)).getName();
			mUp_ID2 = ((City) adapterView.getItemAtPosition(position)).getId();
			mlist3 = mDB.query3(mUp_ID2);
			mAdapter3.setDataSource(mlist3);
			mAdapter3.notifyDataSetChanged();
			mSpinner3.setSelection(0);

			// Applies a pending district name once the district list matches the city, then clears
			// it so it is matched only once.
			if (mArea.length() > 0) {
				setSpinnerInit(mSpinner3, mlist3, mArea);
				mArea = "";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * 区县
	 * 
	 * 
	 */
	private class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View v,
				int position, long row) {
			// District changed: only records the name and id; there is no lower level to reload.
			mArea = ((City) adapterView.getItemAtPosition(position)).getName();
			mUp_ID3 = ((City) adapterView.getItemAtPosition(position)).getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * 得到云购收货地址
	 * 
	 * 
	 */
	private void getYunAddress() {

		// Loads the saved address with the user's sid and uid in the "session" map.
		Person p = Person.getCurPerson(this);

		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("sid", p.getSid());
		session.put("uid", p.getUid());
		param.put("session", session);
		HttpFactory
				.doPost("http://api.shop.example/home/m?target=android&v=275&act=user_yungouAddress",
						param, new HttpResponseCallBack<String>(this) {

							@Override
							public void onResult(ResponseBean result) {
								// The animation is hidden on both outcomes, but the form content
								// is shown only on success.
								miv_animation.setVisibility(View.GONE);
								if (result.getStatus().isSucceed()) {
									mrl_content.setVisibility(View.VISIBLE);
									dealWithData(result);
								} else {
									String errorDesc = result.getStatus()
											.getErrorDesc();
									MyToast.showText(LotteryResult.this,
											errorDesc);
									// Server error: toast its description and offer the refresh
									// panel.
									mll_refresh.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								miv_animation.setVisibility(View.GONE);
								mll_refresh.setVisibility(View.VISIBLE);
							}
						});
	}

	/**
	 * 保存云购地址信息
	 * 
	 * 
	 */
	private void savedYunAddress() {
		// The progress dialog opened here is closed in both callbacks.
		createDlg();

		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		Map<String, Object> addInfo = new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		session.put("sid", p.getSid());
		session.put("uid", p.getUid());
		// mID is sent as "aid"; province, city and area are sent as the selected ids, not names.
		addInfo.put("aid", mID);
		addInfo.put("province", mUp_ID1);
		addInfo.put("city", mUp_ID2);
		addInfo.put("area", mUp_ID3);
		addInfo.put("address_info", mAddress);
		addInfo.put("phone", mPhone);
		addInfo.put("consignee_name", mName);
		// The address fields go nested under "sec_addinfo", beside the session map.
		param.put("sec_addinfo", addInfo);
		param.put("session", session);

		HttpFactory
				.doPost("http://api.shop.example/home/m?target=android&v=275&act=seckill_saveaddr_v2_3",
						param, new HttpResponseCallBack<String>(this) {

							@Override
							public void onResult(ResponseBean result) {
								closeDlg();
								if (result.getStatus().isSucceed()) {
									MyToast.showText(LotteryResult.this, "您的收货地址填写成功！");
									// Success toasts a confirmation and closes the screen.
									finish();
								} else {
									String errorDesc = result.getStatus()
											.getErrorDesc();
									MyToast.showText(LotteryResult.this,
											errorDesc);
								}
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								closeDlg();
								// Any transport failure shows the generic no_network string, not
								// the exception message.
								MyToast.showText(
										mContext,
										mContext.getResources().getString(
												R.string.no_network));

							}
						});
	}

	/**
	 * 处理地址数据
	 * 
	 * 
	 */
	private void dealWithData(ResponseBean result) {
		// Each missing key becomes "" so that the length checks in the listeners treat it as
		// nothing pending.
		Map<String, Object> map = JsonUtils.jsonToMap(result.getData());
		if (map != null) {
			mName = map.get("name") == null ? "" : map.get("name").toString();
			mPhone = map.get("phone") == null ? "" : map.get("phone")
					.toString();
			mAddress = map.get("address_info") == null ? "" : map.get(
					"address_info").toString();
			mProvince = map.get("province") == null ? "" : map.get("province")
					.toString();
			mCity = map.get("city") == null ? "" : map.get("city").toString();
			mArea = map.get("area") == null ? "" : map.get("area").toString();
			// Relabels and restyles the confirm button once a saved address has loaded.
			mbt_sure.setText("确认");
			mbt_sure.setBackgroundResource(R.drawable.selector_color_lightred_round);
			// 赋值
			met_name.setText(mName);
			met_phone.setText(mPhone);
			met_address.setText(mAddress);
			// Only the province is matched here; the city and district follow through the listener
			// chain using mCity and mArea. Matching works against mlist1 as filled by initSpinner.
			setSpinnerInit(mSpinner1, mlist1, mProvince);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch continue to the other handlers after focus is cleared.
		MyUtil.onFocusChange(false, v);
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_lottery_result);
		miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
		mrl_content = (RelativeLayout) findViewById(R.id.rl_lottery_content);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		met_name = (EditText) findViewById(R.id.et_dlottery_name);
		met_phone = (EditText) findViewById(R.id.et_dlottery_phone);
		met_address = (EditText) findViewById(R.id.et_dlottery_address);
		mrl_body = (FrameLayout) findViewById(R.id.rl_lottery_all);
		mSpinner1 = (Spinner) findViewById(R.id.sp_lottery_address_one);
		mSpinner2 = (Spinner) findViewById(R.id.sp_lottery_address_two);
		mSpinner3 = (Spinner) findViewById(R.id.sp_lottery_address_three);
		mbt_sure = (Button) findViewById(R.id.bt_dialog_lottery);
	}

	@Override
	public void setView() {
		mtv_title.setText(getResources().getString(R.string.enter_address));
		mrl_content.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		getYunAddress();
		// Runs after the request has been started, so the spinners fill while the address loads.
		initSpinner();
	}

	@Override
	public void setListener() {
		mbt_sure.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
		mrl_body.setOnTouchListener(this);
		mll_refresh.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		// Every click clears input focus first.
		MyUtil.onFocusChange(false, v);
		switch (v.getId()) {
		case R.id.bt_dialog_lottery:// 确定按钮
			// Reads the edited fields back, so saved values reflect the user's edits, not the
			// fetched ones.
			mName = met_name.getText().toString().trim();
			mPhone = met_phone.getText().toString().trim();
			mAddress = met_address.getText().toString().trim();
			// Checks run in order: name, phone, address, then the three selected ids against fixed
			// values. The first failure toasts a message and stops.
			if (mName == null || mName.length() == 0) {
				MyToast.showText(this, "姓名不能为空");
				break;
			} else if (mPhone == null || mPhone.length() == 0) {
				MyToast.showText(this, "电话不能为空");
				break;
			} else if (mAddress == null || mAddress.length() == 0) {
				MyToast.showText(this, "地址不能为空");
				break;
			} else if (mUp_ID1 == 10) {
				MyToast.showText(this, "请选择所在地省市");
				break;
			} else if (mUp_ID2 == 11) {
				MyToast.showText(this, "请选择所在地城市");
				break;
			} else if (mUp_ID3 == 12) {
				MyToast.showText(this, "请选择所在地州县");
				break;
			}
			// Reached only when every check above passes.
			savedYunAddress();
			break;
		case R.id.bt_base_top_back:// 返回
			finish();
			break;
		case R.id.ll_content_refresh:
			miv_animation.setVisibility(View.VISIBLE);
			mll_refresh.setVisibility(View.GONE);
			// Retries the address fetch after swapping the refresh panel for the animation.
			getYunAddress();
			break;
		}
	}
}
