/*
 * Lets the user view and edit a shipping contact: name, phone, detailed address, and a province,
 * city and district chosen from three linked spinners. onCreateView fills the spinners from the
 * local DBManager lists, then requests the saved address from the server, keeping the form hidden
 * behind an animated loading image while it waits. When the reply arrives, the form is filled and
 * the saved province name is matched in the first spinner. The selection listeners then cascade,
 * reloading the next list and using the pending city and area strings to restore the saved
 * choices. Pressing confirm validates the text fields and posts them with the selected region ids,
 * closing the host activity on success.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.ParActivity;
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
import java.util.Map;

/**
 * 收货信息页面
 * 
 */
@SuppressLint("ValidFragment")
public class PersonAddressFragment extends Fragment {
	// 显示UI类
	private FrameLayout mfl_body;
	private ScrollView msv_body;
	private EditText met_name;
	private EditText met_phone;
	private EditText met_address;
	private Spinner mSpinner1;
	private Spinner mSpinner2;
	private Spinner mSpinner3;
	private SpinnerAdapter mAdapter1;
	private SpinnerAdapter mAdapter2;
	private SpinnerAdapter mAdapter3;
	private Button mbt_sure;
	private LinearLayout mll_refresh;
	private ImageView miv_animation;

	// 逻辑数据类
	private Activity mParentAct;
	private DBManager mDB;
	private String address;
	private String name;
	private String phone;
	private String province;
	/**
	 * Saved city and district names from the server, kept until a selection listener applies them;
	 * they start empty so the listeners' length checks skip restoring before any reply.
	 */
	private String city = "";
	private String area = "";
	/**
	 * Ids of the current province, city and district selections, set by the three listeners and
	 * sent on upload; they stay 0 until a listener fires.
	 */
	private int upid1 = 0;
	private int upid2 = 0;
	private int upid3 = 0;
	private ArrayList<City> list1;
	private ArrayList<City> list2;
	private ArrayList<City> list3;

	private AnimationDrawable mAnimationDrawable;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentAct = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_person_address, null);
		initView(view);
		// setView must precede initSpinner because it creates mDB, and initSpinner precedes
		// getUserAddress so list1 is filled when the reply selects a province.
		setView();
		setListener();
		initSpinner();
		getUserAddress();
		return view;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// Restarted on each onStart; the drawable must be an animation-list, or the cast below
		// throws ClassCastException.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	/** 加载控件 */
	private void initView(View view) {
		mfl_body = (FrameLayout) view
				.findViewById(R.id.fl_person_address_body);
		msv_body = (ScrollView) view.findViewById(R.id.sv_address_body);
		met_name = (EditText) view.findViewById(R.id.et_address_name);
		met_phone = (EditText) view.findViewById(R.id.et_address_phone);
		met_address = (EditText) view.findViewById(R.id.et_address_address);
		mll_refresh = (LinearLayout) view
				.findViewById(R.id.ll_content_refresh);
		miv_animation = (ImageView) view
				.findViewById(R.id.iv_content_animation);
		mSpinner1 = (Spinner) view.findViewById(R.id.sp_person_address_one);
		mSpinner2 = (Spinner) view.findViewById(R.id.sp_person_address_two);
		mSpinner3 = (Spinner) view.findViewById(R.id.sp_person_address_three);
		mbt_sure = (Button) view.findViewById(R.id.bt_address_sure);
	}

	/** 设置基本信息 */
	private void setView() {
		mDB = new DBManager(mParentAct);
		MyUtil.onFocusChange(false, met_name);
		// The form stays hidden and the loading image shows until getUserAddress gets a successful
		// reply.
		msv_body.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
	}

	/** 设置点击监听 */
	private void setListener() {
		mfl_body.setOnTouchListener(touchListener);
		mbt_sure.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
	}

	/** 联网获取收货地址 */
	private void getUserAddress() {
		String url = "https://api.shop.example/home/m?target=android&v=275&act=user/secAddress";
		Map<String, Object> param = new HashMap<String, Object>();
		// The session map carries the current user's uid and sid; in the reply, any missing key
		// becomes an empty string.
		Map<String, Object> session = new HashMap<String, Object>();
		Person mPerson = Person.getCurPerson(mParentAct);
		session.put("uid", mPerson.getUid());
		session.put("sid", mPerson.getSid());
		param.put("session", session);

		HttpFactory.doPost(url, param,
				new HttpResponseCallBack<String>(mParentAct) {

					@Override
					public void onResult(ResponseBean result) {
						// The loading image is hidden on every outcome; only a successful status
						// with a non-null map shows the form, while an error status or a network
						// failure shows the refresh row instead.
						miv_animation.setVisibility(View.GONE);
						if (result.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils.jsonToMap(result
									.getData());
							if (map != null) {
								name = map.get("name") == null ? "" : map.get(
										"name").toString();
								phone = map.get("phone") == null ? "" : map
										.get("phone").toString();
								address = map.get("address_info") == null ? ""
										: map.get("address_info").toString();
								province = map.get("pos_province") == null ? ""
										: map.get("pos_province").toString();
								city = map.get("pos_city") == null ? ""
										: map.get("pos_city").toString();
								area = map.get("pos_district") == null ? ""
										: map.get("pos_district").toString();

								msv_body.setVisibility(View.VISIBLE);
								met_name.setText(name);
								met_phone.setText(phone);
								met_address.setText(address);

								// Only the province is selected here; its listener then selects
								// the city, and the city listener selects the district, from the
								// pending city and area values. Example: reply province "P", city
								// "C" moves spinner 1 to "P", listener 1 loads the cities of P,
								// selects "C" and clears city.
								if (province.length() > 0) {
									setSpinnerInit(mSpinner1, list1, province);
									province = "";
								}
							}
						} else {
							mll_refresh.setVisibility(View.VISIBLE);
							MyToast.showText(mParentAct, result.getStatus()
									.getErrorDesc());
						}
					}

					@Override
					public void onFailure(HttpException e, String result) {
						miv_animation.setVisibility(View.GONE);
						mll_refresh.setVisibility(View.VISIBLE);

					}
				});
	}

	/** 联网上传收货地址 */
	private void upLoadAddress() {
		String url = "https://api.shop.example/home/m?target=android&v=275&act=user/editSecAddress";
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		Map<String, Object> address_info = new HashMap<String, Object>();
		Person mPerson = Person.getCurPerson(mParentAct);

		/** 用户信息 */
		session.put("sid", mPerson.getSid());
		session.put("uid", mPerson.getUid());

		// Region fields are sent as the selected ids upid1 to upid3, not as names.
		address_info.put("name", name);
		address_info.put("address", address);
		address_info.put("phone", phone);
		address_info.put("province", upid1);
		address_info.put("city", upid2);
		address_info.put("district", upid3);

		param.put("address_info", address_info);
		param.put("session", session);

		HttpFactory.doPost(url, param,
				new HttpResponseCallBack<String>(mParentAct) {

					// Both outcomes close the dialog opened by the confirm click, so mParentAct
					// must be a ParActivity; success also finishes the host activity.
					@Override
					public void onResult(ResponseBean result) {
						((ParActivity) mParentAct).closeDlg();
						if (result.getStatus().isSucceed()) {
							MyToast.showText(mParentAct, "修改成功");
							mParentAct.finish();
						} else {
							MyToast.showText(mParentAct, result.getStatus()
									.getErrorDesc());
						}
					}

					// A network failure keeps the screen open with the entered values, so the user
					// can submit again.
					@Override
					public void onFailure(HttpException e, String result) {
						((ParActivity) mParentAct).closeDlg();
						MyToast.showText(mParentAct, mParentAct.getResources()
								.getString(R.string.no_network));

					}
				});
	}

	/** 初始化三个Spinner */
	private void initSpinner() {
		// query1 returns the province list; list1 and the first query2 result must be non-empty,
		// since get(0) on an empty list throws IndexOutOfBoundsException.
		list1 = mDB.query1();
		mAdapter1 = new SpinnerAdapter(mParentAct, list1);
		mSpinner1.setAdapter(mAdapter1);
		mSpinner1.setOnItemSelectedListener(new SpinnerOnSelectedListener1());

		// The second and third spinners start with the cities of the first province and the
		// districts of its first city.
		int upid = list1.get(0).getId();
		list2 = mDB.query2(upid);
		mAdapter2 = new SpinnerAdapter(mParentAct, list2);
		mSpinner2.setAdapter(mAdapter2);
		mSpinner2.setOnItemSelectedListener(new SpinnerOnSelectedListener2());

		// This local upid2 shadows the field, so the field stays 0 here.
		int upid2 = list2.get(0).getId();
		list3 = mDB.query3(upid2);
		mAdapter3 = new SpinnerAdapter(mParentAct, list3);
		mSpinner3.setAdapter(mAdapter3);
		mSpinner3.setOnItemSelectedListener(new SpinnerOnSelectedListener3());

		mAdapter1.notifyDataSetChanged();
		mAdapter2.notifyDataSetChanged();
		mAdapter3.notifyDataSetChanged();
	}

	/** 根据string保持spinner起初的状态 */
	private String setSpinnerInit(Spinner spn, ArrayList<City> mList,
			String result) {
		// Matches trimmed names ignoring case and selects the first hit; returns the original
		// string on a match, and null when result is empty or nothing matches. Example: result " b
		// " against names ["A","B"] trims to "b", equals "B" at index 1, so setSelection(1) runs
		// and " b " is returned.
		if (!TextUtils.isEmpty(result)) {
			String target = result.trim();
			for (int i = 0; i < mList.size(); i++) {
				String num = mList.get(i).getName().trim();
				if (target.equalsIgnoreCase(num)) {
					spn.setSelection(i);
					return result;
				}
			}
		}
		return null;
	}

	/** 点击事件监听 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MyUtil.onFocusChange(false, v);
			switch (v.getId()) {
			case R.id.bt_address_sure:
				// Trimmed values go into the fields that upLoadAddress reads; they are checked in
				// the order name, phone, address, so only the first empty one is reported.
				name = met_name.getText().toString().trim();
				phone = met_phone.getText().toString().trim();
				address = met_address.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					MyToast.showText(mParentAct, "请输入姓名");
				} else if (TextUtils.isEmpty(phone)) {
					MyToast.showText(mParentAct, "请输入电话号码");
				} else if (TextUtils.isEmpty(address)) {
					MyToast.showText(mParentAct, "请输入详细地址");
				} else {
					((ParActivity) mParentAct).createDlg();
					upLoadAddress();
				}
				break;

			// Retry hides the refresh row and shows the loading image again before requesting.
			case R.id.ll_content_refresh:
				miv_animation.setVisibility(View.VISIBLE);
				mll_refresh.setVisibility(View.GONE);
				getUserAddress();
				break;
			}
		}
	};

	/** 省份选择监听 */
	private class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Reloads the cities of the chosen province and the districts of its first city, then
			// resets both spinners to 0; list2 must not be empty here.
			province = ((City) parent.getItemAtPosition(position)).getName();
			upid1 = ((City) parent.getItemAtPosition(position)).getId();
			list2 = mDB.query2(upid1);

			mAdapter2.setDataSource(list2);
			mAdapter2.notifyDataSetChanged();
			int upid = list2.get(0).getId();
			list3 = mDB.query3(upid);

			mAdapter3.setDataSource(list3);
			mAdapter3.notifyDataSetChanged();

			mSpinner2.setSelection(0);
			mSpinner3.setSelection(0);

			// A pending saved city from the server reply overrides the reset once and is then
			// cleared, so later manual province changes keep position 0.
			if (city.length() > 0) {
				setSpinnerInit(mSpinner2, list2, city);
				city = "";
			}
			if (area.length() > 0) {
				setSpinnerInit(mSpinner3, list3, city);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** 城市选择监听 */
	private class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Reloads the districts of the chosen city and resets spinner 3 to 0, then applies and
			// clears a pending saved district name.
			city = ((City) parent.getItemAtPosition(position)).getName();
			upid2 = ((City) parent.getItemAtPosition(position)).getId();
			list3 = mDB.query3(upid2);
			mAdapter3.setDataSource(list3);
			mAdapter3.notifyDataSetChanged();
			mSpinner3.setSelection(0);
			if (area.length() > 0) {
				setSpinnerInit(mSpinner3, list3, area);
				area = "";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** 区县选择监听 */
	private class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Only records the choice; no other list depends on the district.
			area = ((City) parent.getItemAtPosition(position)).getName();
			upid3 = ((City) parent.getItemAtPosition(position)).getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** 全局点击监听取消软键盘 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			MyUtil.onFocusChange(false, v);
			// Returning false leaves the touch unconsumed, so normal handling continues.
			return false;
		}
	};
}
