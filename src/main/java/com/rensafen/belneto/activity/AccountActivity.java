/*
 * My-account screen that puts a recharge fragment and a recharge-record fragment in one container
 * and switches between them with the top-right button. setView opens the recharge tab, reads the
 * "ispay" extra and initializes the payment SDK. It relies on the views found in initView, so
 * initView must run first. Each fragment is created on its first selection and is only hidden or
 * shown after that. mIndex records which tab is on screen and is kept across instance-state save
 * and restore.
 */
package com.rensafen.belneto.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iapppay.sdk.main.IAppPay;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.fragment.ToPopFragment;
import com.rensafen.belneto.fragment.ToPopRecordFragment;
import com.rensafen.belneto.util.MyUtil;

/**
 * 我的账户
 * 
 */
public class AccountActivity extends BaseActivity {
	/** 基类Button 控件 */
	private Button mbt_back, mbt_right;
	/** 基类 TextView 控件 */
	private TextView mtv_title;
	/** 主界面 RelativeLayout 控件 */
	private RelativeLayout mrl_content;
	/** 显示标记 */
	private int mIndex = 0;
	/**
	 * Static, so the value read from the "ispay" extra stays visible beyond this instance until
	 * another AccountActivity overwrites it.
	 */
	public static boolean isPay = false;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ToPopFragment mf1;
	private ToPopRecordFragment mf2;

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_account);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mbt_right = (Button) findViewById(R.id.bt_base_top_right);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mrl_content = (RelativeLayout) findViewById(R.id.rl_account_body);
	}

	@Override
	public void setView() {
		mbt_right.setText(getResources().getString(R.string.recharge_record));
		mbt_right.setVisibility(View.VISIBLE);
		mbt_right.setTextColor(Color.parseColor("#FF6599"));
		mbt_right.setBackgroundResource(R.drawable.selector_color_fragmetbg_round);
		manager = getSupportFragmentManager();
		// With the recharge tab open, mIndex 1 makes the first right-button press switch to the
		// record tab.
		onTabSelected(0);
		mIndex = 1;
		mtv_title.setText(getResources().getString(R.string.recharge));
		isPay = getIntent().getBooleanExtra("ispay", false);
		IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_right.setOnClickListener(onClick);
		mrl_content.setOnTouchListener(onTouch);
	}

	@Override
	public void Click(View v) {
		// 清除焦点
		MyUtil.onFocusChange(false, v);
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish(); // 结束当前Activity
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.bt_base_top_right:
			// mIndex 0 means the record tab is showing. For example, after setView mIndex is 1, so
			// the first press shows tab 1 and sets 0, and the next press goes back to tab 0.
			if (mIndex == 0) {
				onTabSelected(0);
				mIndex = 1;
			} else {
				onTabSelected(1);
				mIndex = 0;
			}
			break;
		default:
			break;
		}
	}

	/** 主界面触摸监听 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 清除焦点
			MyUtil.onFocusChange(false, v);
			return false;
		}
	};

	/**
	 * Null fragments are skipped because they only exist after their first selection. Hiding all
	 * of them leaves only the chosen fragment visible in the shared container.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mf1 != null) {
			transaction.hide(mf1);
		}
		if (mf2 != null) {
			transaction.hide(mf2);
		}
	}

	public void onTabSelected(int index) {
		// A new transaction is needed on every call because a committed transaction cannot be
		// reused.
		transaction = manager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (mf1 == null) {
				mf1 = new ToPopFragment();
				transaction.add(R.id.fl_account_content, mf1);
			} else {
				transaction.show(mf1);
			}
			// Only switches to the recharge tab are added to the back stack.
			transaction.addToBackStack(null);
			mtv_title.setText(getResources().getString(R.string.recharge));
			mbt_right.setText(getResources().getString(R.string.recharge_record));
			break;
		case 1:
			if (mf2 == null) {
				mf2 = new ToPopRecordFragment();
				transaction.add(R.id.fl_account_content, mf2);
			} else {
				transaction.show(mf2);
			}
			mbt_right.setText(getResources().getString(R.string.recharge));
			mtv_title.setText(getResources().getString(R.string.recharge_record));
			break;
		default:
			break;
		}
		// This commit still goes through after instance state has been saved, but the change may
		// then be lost when the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 保存显示标记到Bundle（不调用父类实现）
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("index", mIndex);

	}

	/**
	 * 从Bundle恢复显示标记（不调用父类实现）
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mIndex = savedInstanceState.getInt("index");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resultValue = false;
		// Back finishes the activity directly and reports the key as handled, instead of passing
		// it to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			resultValue = true;
		} else {
			resultValue = super.onKeyDown(keyCode, event);
		}
		return resultValue;
	}
}
