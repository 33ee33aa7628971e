/*
 * Shows a full-width numeric keypad in a popup window and forwards key presses and quick-pick
 * choices to one registered OnCheckKeyListener. The constructors inflate the layout, bind the
 * views and attach this object as click, long-click, touch and checked-change listener. Digit keys
 * report their button text through onKey, the delete icon reports "del", and the confirm key
 * reports "sure" and closes the popup. Four check boxes act as a single-choice group whose checked
 * entry is highlighted and reported through onChecked. The popup also closes on the back key, on
 * outside touches and on touches that reach the root view.
 */
package com.belneto.app.dialog.Keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.listener.OnCheckKeyListener;
import com.belneto.app.util.AppUtils2;

//注:需要添加animation布局，如果不想动画，则去掉setAnimationStyle()
public class CartNumKeyboardView extends PopupWindow implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Root of the inflated popupwindow_cart_keyboard layout; it carries the touch and back-key
	 * handling set up in initView.
	 */
	private View mView;
	private Context mContext;

	// 按键监听
	private OnCheckKeyListener mOnKeyClick;

	/**
	 * These fields are filled by the generated ViewBinder during ButterKnife.bind in initView and
	 * stay null until then; they are package-private because the binder assigns them directly.
	 */
	@Bind(R.id.bt_keyboard_one)
	Button mbt_one;
	@Bind(R.id.bt_keyboard_two)
	Button mbt_two;
	@Bind(R.id.bt_keyboard_three)
	Button mbt_three;
	@Bind(R.id.bt_keyboard_four)
	Button mbt_four;
	@Bind(R.id.bt_keyboard_five)
	Button mbt_five;
	@Bind(R.id.bt_keyboard_six)
	Button mbt_six;
	@Bind(R.id.bt_keyboard_seven)
	Button mbt_seven;
	@Bind(R.id.bt_keyboard_eight)
	Button mbt_eight;
	@Bind(R.id.bt_keyboard_nine)
	Button mbt_nine;
	@Bind(R.id.bt_keyboard_zero)
	Button mbt_zero;
	@Bind(R.id.tv_keyboard_delete)
	TextView mtv_delete;
	@Bind(R.id.cb_keyboard_fifty)
	CheckBox mcb_fifty;
	@Bind(R.id.cb_keyboard_twohundred)
	CheckBox mcb_twohundred;
	@Bind(R.id.cb_keyboard_fivehoundred)
	CheckBox mcb_fivehoundred;
	@Bind(R.id.cb_keyboard_packet)
	CheckBox mcb_packet;
	@Bind(R.id.iv_keyboard_delete)
	ImageView miv_delete;
	@Bind(R.id.bt_keyboard_sure)
	Button mbt_sure;

	/**
	 * initView must run before setListener, because the view fields it binds are null until then
	 * and setListener would throw on the first of them.
	 */
	public CartNumKeyboardView(Context context) {
		super(context);
		this.mContext = context;
		initView();
		setListener();
	}

	/**
	 * Performs the same setup steps, in the same order, as the one-argument constructor.
	 */
	public CartNumKeyboardView(Context context, int resource) {
		super(context);
		this.mContext = context;
		initView();
		setListener();
	}

	@SuppressLint("InflateParams")
	private void initView() {
        //获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the popup's own setWidth and setHeight calls below decide
		// its size rather than the layout root's params.
		mView = inflater.inflate(R.layout.popupwindow_cart_keyboard, null);
        ButterKnife.bind(this, mView);
        //设置显示的view
		this.setContentView(mView);
        //设置窗口宽度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置窗口高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口是否获取焦点
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimationFade);//设置动画
		this.setBackgroundDrawable(null);//设置背景
		this.setOutsideTouchable(true);//设置点击其他地方窗口消失
		mView.setOnTouchListener(this);//设置触摸事件
		// A focusable popup whose content view is focusable in touch mode lets that view receive
		// key events, which the back-key listener below depends on.
		mView.setFocusableInTouchMode(true);
		mView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the back key is consumed: it closes the popup and returns true, while every
				// other key returns false and is passed on.
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    flag = true;
				}
				return flag;
			}
		});
	}

    	private void setListener() {
		mtv_delete.setOnClickListener(this);
		mbt_one.setOnClickListener(this);
		mbt_two.setOnClickListener(this);
		mbt_three.setOnClickListener(this);
		mbt_four.setOnClickListener(this);
		mbt_five.setOnClickListener(this);
		mbt_six.setOnClickListener(this);
		mbt_seven.setOnClickListener(this);
		mbt_eight.setOnClickListener(this);
		mbt_nine.setOnClickListener(this);
		mbt_zero.setOnClickListener(this);
		miv_delete.setOnClickListener(this);
		miv_delete.setOnLongClickListener(this);
		mbt_sure.setOnClickListener(this);
		mcb_fifty.setOnCheckedChangeListener(this);
		mcb_twohundred.setOnCheckedChangeListener(this);
		mcb_fivehoundred.setOnCheckedChangeListener(this);
		mcb_packet.setOnCheckedChangeListener(this);
	}

	/**
	 * Attached only to the root view, so touches that a clickable key or check box consumes never
	 * reach here; this dismisses on touches that land on the root itself. Returning false leaves
	 * the event unconsumed.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismiss();
		return false;
	}

	@Override
	public void onClick(View v) {
		// Digit keys send their own button text, so what onKey receives follows the layout's
		// labels. Each case checks the listener for null, and without a listener the "sure" cases
		// still dismiss.
		switch (v.getId()) {
		case R.id.tv_keyboard_delete:
			if (mOnKeyClick != null) {
				mOnKeyClick.onKey("sure");
            }
        dismiss();
			break;
		case R.id.bt_keyboard_one:
			if (mOnKeyClick != null) {
				String num = mbt_one.getText().toString();// 输出1
				mOnKeyClick.onKey(num);
			}
			break;

		case R.id.bt_keyboard_two:
			if (mOnKeyClick != null) {
				String num = mbt_two.getText().toString();// 输出2
				mOnKeyClick.onKey(num);
			}
			break;

		case R.id.bt_keyboard_three:
			if (mOnKeyClick != null) {
				String num = mbt_three.getText().toString();// 输出3
				mOnKeyClick.onKey(num);
			}
			break;

		case R.id.bt_keyboard_four:
			if (mOnKeyClick != null) {
				String num = mbt_four.getText().toString();// 输出4
				mOnKeyClick.onKey(num);
			}
			break;

		case R.id.bt_keyboard_five:
			if (mOnKeyClick != null) {
				String num = mbt_five.getText().toString();// 输出5
				mOnKeyClick.onKey(num);
			}
			break;

		case R.id.bt_keyboard_six:
			if (mOnKeyClick != null) {
				String num = mbt_six.getText().toString();// 输出6
				mOnKeyClick.onKey(num);
			}
			break;

		case R.id.bt_keyboard_seven:
			if (mOnKeyClick != null) {
				String num = mbt_seven.getText().toString();// 输出7
				mOnKeyClick.onKey(num);
			}
			break;

		case R.id.bt_keyboard_eight:
			if (mOnKeyClick != null) {
				String num = mbt_eight.getText().toString();// 输出8
				mOnKeyClick.onKey(num);
			}
			break;

		case R.id.bt_keyboard_nine:
			if (mOnKeyClick != null) {
				String num = mbt_nine.getText().toString();// 输出9
				mOnKeyClick.onKey(num);
			}
			break;

		case R.id.bt_keyboard_sure:
			if (mOnKeyClick != null) {
				mOnKeyClick.onKey("sure");// 确认键
			}
			dismiss();
			break;

		case R.id.bt_keyboard_zero:
			if (mOnKeyClick != null) {
				String num = mbt_zero.getText().toString();// 输出0
				mOnKeyClick.onKey(num);
			}
			break;

		// Tap and long press on the delete icon both send "del"; a long press returns true, so
		// no click follows it.
		case R.id.iv_keyboard_delete:
			if (mOnKeyClick != null) {
				mOnKeyClick.onKey("del");// 删除键
			}
			break;

		}
	}

	// 注册键监听
	public void setKeyListener(OnCheckKeyListener mkeyClick) {
		// Replaces any earlier listener; passing null silences all callbacks because every call
		// site checks for null first.
		mOnKeyClick = mkeyClick;
	}

	/**
	 * 改变选中项的字体颜色
	 */

	private void checkSwitch(int side) {
		// side picks one box by position: 0 is mcb_fifty, 1 is mcb_twohundred, 2 is
		// mcb_fivehoundred and 3 is mcb_packet. That box turns #F9285E and its text goes to
		// onChecked, and the other three turn black. For example, side 2 highlights and reports
		// mcb_fivehoundred and blackens the rest. A value outside 0 to 3 blackens all four and
		// reports nothing.
		if(side==0){
			mcb_fifty.setTextColor(Color.parseColor("#F9285E"));
			if (mOnKeyClick != null){
				String quick=mcb_fifty.getText().toString();
				mOnKeyClick.onChecked(quick);
			}
		}
		else
			mcb_fifty.setTextColor(Color.BLACK);
		if (1 == side){
			mcb_twohundred.setTextColor(Color.parseColor("#F9285E"));
			if (mOnKeyClick != null){
				String quick=mcb_twohundred.getText().toString();
				mOnKeyClick.onChecked(quick);
			}
		}
			
		else
			mcb_twohundred.setTextColor(Color.BLACK);
		if (2 == side){
			mcb_fivehoundred.setTextColor(Color.parseColor("#F9285E"));
			if (mOnKeyClick != null){
				String quick=mcb_fivehoundred.getText().toString();
				mOnKeyClick.onChecked(quick);
			}
		}
			
		else
			mcb_fivehoundred.setTextColor(Color.BLACK);
		if (3 == side){
			mcb_packet.setTextColor(Color.parseColor("#F9285E"));
			if (mOnKeyClick != null){
				String quick=mcb_packet.getText().toString();
				mOnKeyClick.onChecked(quick);
			}
		}
			
		else
			mcb_packet.setTextColor(Color.BLACK);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Runs for every checked-state change, including the ones caused by the setChecked(false)
		// calls below.
		AppUtils2.toggleKeyboard(false,mView);
		String quick;
		// Checking one box unchecks the other three, so at most one stays checked. A box that was
		// checked re-enters this method with isChecked false and only has its text reset to black,
		// so no onChecked is sent for it. Unchecking the current box by tapping it likewise only
		// blackens it and reports nothing.
		switch (buttonView.getId()) {
		case R.id.cb_keyboard_fifty:
			if (isChecked) {
				checkSwitch(0);
				 quick=mcb_fifty.getText().toString();
				if (mOnKeyClick != null){
					mOnKeyClick.onChecked(quick);
				}
				mcb_twohundred.setChecked(false);
				mcb_fivehoundred.setChecked(false);
				mcb_packet.setChecked(false);
			} else {
				mcb_fifty.setTextColor(Color.BLACK);
			}
			break;

		case R.id.cb_keyboard_twohundred:
			if (isChecked) {
				checkSwitch(1);
				 quick=mcb_twohundred.getText().toString();
				if (mOnKeyClick != null){
					mOnKeyClick.onChecked(quick);
				}
				mcb_fifty.setChecked(false);
				mcb_fivehoundred.setChecked(false);
				mcb_packet.setChecked(false);
			} else {
				mcb_twohundred.setTextColor(Color.BLACK);
			}
			break;
		case R.id.cb_keyboard_fivehoundred:
			if (isChecked) {
				checkSwitch(2);
				 quick=mcb_fivehoundred.getText().toString();
				if (mOnKeyClick != null){
					mOnKeyClick.onChecked(quick);
				}
				mcb_twohundred.setChecked(false);
				mcb_fifty.setChecked(false);
				mcb_packet.setChecked(false);
			} else {
				mcb_fivehoundred.setTextColor(Color.BLACK);
			}
			break;
		case R.id.cb_keyboard_packet:
			if (isChecked) {
				checkSwitch(3);
				 quick=mcb_packet.getText().toString();
				if (mOnKeyClick != null){
					mOnKeyClick.onChecked(quick);
				}
				mcb_twohundred.setChecked(false);
				mcb_fivehoundred.setChecked(false);
				mcb_fifty.setChecked(false);
			} else {
				mcb_packet.setTextColor(Color.BLACK);
			}
			break;
		}
	}

	/**
	 * 长按事件
	 */
	@Override
	public boolean onLongClick(View v) {
		// Registered only on the delete icon in setListener, so each long press sends one "del" to
		// the listener.
		if (mOnKeyClick != null) {
            mOnKeyClick.onKey("del");// 删除键
		}
		return true;
	}


}
