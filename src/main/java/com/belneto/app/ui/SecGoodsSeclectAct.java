/*
 * A dialog-style activity that lets the user choose how many 人次 to join for one goods item, then
 * hands that count back to the screen that started it. setView reads the goods data and the limits
 * from the Intent extras. It shows the image, the title, the total and the remaining count, and
 * adds a ShopCartNumView counter whose min, max and start value come from checkNums. Four
 * checkboxes act as single-choice presets that push values into the counter. Confirm returns the
 * counter value, while close, back and touches on the outer body finish without a result. initView
 * must run before setView and setListener, because both use the views it looks up.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.entity.SecGoodsBean;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.ShopCartNumView;

/**
 * 弹窗
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class SecGoodsSeclectAct extends BaseActivity {
	/** 参加人次 */
	EditText met_num;
	/** 商品最小基数, 加减设置组件 */
	ShopCartNumView addAndSubView;
	private LinearLayout mfl_body;
	private ImageView miv_photo, miv_close;
	private TextView mtv_title, mtv_total, mtv_surplus;
	private LinearLayout mll_select;
	// Preset buttons. Indexes 0 to 2 carry their number as label text, and index 3 stands for the
	// counter's maximum.
	CheckBox[] mCheckBox = new CheckBox[4];
	private Button mbt_sure;
	private RelativeLayout mrl_content;

	private ImageLoader2 mBitmapUtils;
	// Only set when the Intent has extras. Confirm does nothing while it is null.
	private SecGoodsBean mData;
	// Loop bound for setListener and checkSwitch, reset to the array length in setView.
	private int len = 4;

	// Back finishes with the alpha animation and consumes the key. Every other key goes to the
	// base class.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// 实现Activity切换动画
			overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
			isKeyDown = true;
			break;
		default:
			isKeyDown = super.onKeyDown(keyCode, event);
			break;
		}
		return isKeyDown;
	}

	@Override
	public void initView() {
		setContentView(R.layout.popupwindow_sec_goods);
		mfl_body = (LinearLayout) findViewById(R.id.fl_sec_goods_body);
		miv_photo =  (ImageView)findViewById(R.id.iv_sec_goods_photo11);
		miv_close =  (ImageView)findViewById(R.id.iv_sec_goods_close);
		mtv_title =  (TextView)findViewById(R.id.tv_sec_goods_title);
		mtv_total =  (TextView)findViewById(R.id.tv_sec_goods_total);
		mtv_surplus =  (TextView)findViewById(R.id.tv_sec_goods_surplus);
		mll_select =  (LinearLayout)findViewById(R.id.ll_sec_goods_select);
		mCheckBox[0] =  (CheckBox)findViewById(R.id.cb_sec_goods_num0);
		mCheckBox[1] =  (CheckBox)findViewById(R.id.cb_sec_goods_num1);
		mCheckBox[2] =  (CheckBox)findViewById(R.id.cb_sec_goods_num2);
		mCheckBox[3] =  (CheckBox)findViewById(R.id.cb_sec_goods_num3);
		mbt_sure =  (Button)findViewById(R.id.bt_sec_good_sure);
		mrl_content = (RelativeLayout) findViewById(R.id.fl_sec_goods_content);
	}

	@Override
	public void setView() {
		len = mCheckBox.length;
		mBitmapUtils = new ImageLoader2(this, R.drawable.img_bg);
		int surplus = 0, total = 0, minNum = 0, maxNum = 1;
		Bundle bundle = SecGoodsSeclectAct.this.getIntent().getExtras();
		if (bundle != null) {
			mData = new SecGoodsBean();
			mData.goods_id = bundle.getString("id");
			mData.goods_img = bundle.getString("img");
			mData.goods_name = bundle.getString("name");
			mData.goods_total = bundle.getInt("total");
			mData.goods_surplus = bundle.getInt("surplus");
			mData.join_num = bundle.getInt("num");
			
            // The counter is only created when extras exist. Without extras, addAndSubView and
            // met_num stay null, and the checkbox listener returns early for that reason.
            addAndSubView = new ShopCartNumView(this);
            mll_select.addView(addAndSubView);       
     
			mBitmapUtils.display(miv_photo, mData.goods_img);
			mtv_title.setText(mData.goods_name);
			surplus = mData.goods_surplus;
			total = mData.goods_total;

			String str = "总需" + total + "人次";
			mtv_total.setText(str);
			str = "剩余" + surplus + "人次";
			// Colours the text in three spans: the first two characters gray, the number red, and
			// the last two characters gray. For example, surplus 35 gives "剩余35人次" of length 6, so
			// the spans are [0,2), [2,4) and [4,6).
			SpannableString spannableString = new SpannableString(str);
			int str_len = str.length();
			TextAppearanceSpan ssp1 = new TextAppearanceSpan(this, R.style.my_lightgray4_font14);
			spannableString.setSpan(ssp1, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssp1 = new TextAppearanceSpan(this, R.style.my_lightred_font14);
			spannableString.setSpan(ssp1, 2, str_len - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssp1 = new TextAppearanceSpan(this, R.style.my_lightgray4_font14);
			spannableString.setSpan(ssp1, str_len - 2, str_len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mtv_surplus.setText(spannableString, TextView.BufferType.SPANNABLE);
			
			// With no "max" extra, the upper limit is the remaining count. With no "min" extra,
			// the lower limit is 1.
			if (bundle.containsKey("max")) {
				maxNum = bundle.getInt("max");
			} else {
				maxNum = surplus;
			}
			
			if (bundle.containsKey("min")) {
				minNum = bundle.getInt("min");
			}else{
				minNum=1;
			}	
			
			//设置最大值与最小值时需要注意，剩余量与最大值和最小值的关系有三种情况，此时需要进行一次判断
			checkNums(mData.join_num,surplus,minNum,maxNum,addAndSubView);
		
			// The step is applied after checkNums has set the limits and the start value.
			if(bundle.containsKey("step")){
				int step = bundle.getInt("step"); 
				addAndSubView.setStepNum(step);
			}	

			// Kept so that every listener can hide the soft keyboard attached to the counter's
			// text field.
			met_num = addAndSubView.getEditText();
		}
	}

	// Sets the counter's range and clamps join_num into it. Example with min 1 and max 20: surplus
	// 50 gives range 1..20, and join 30 becomes 20. Surplus 10 gives range 1..10, and join 15
	// becomes 10.
	private void checkNums(int join_num, int surplus, int minNum,
			int maxNum,ShopCartNumView addAndSubView) {
		//剩余量大于最小值且剩余量大于最大值
		if((surplus>minNum)&&(surplus>maxNum)){
			addAndSubView.setMinNum(minNum);
			addAndSubView.setMaxNum(maxNum);
			if(join_num>=minNum&&join_num<=maxNum){
				addAndSubView.setTextNum(join_num);
			}else if(join_num<minNum){
				addAndSubView.setTextNum(minNum);
			}else if(join_num>maxNum){
				addAndSubView.setTextNum(maxNum);
			}
			//剩余量大于最小值且剩余量小于等于最大值
		}else if(((surplus>minNum)&&(surplus<=maxNum))){
			 addAndSubView.setMinNum(minNum);
			 addAndSubView.setMaxNum(surplus);;
			 if(join_num>=minNum&&join_num<=surplus){
					addAndSubView.setTextNum(join_num);
				}else if(join_num<minNum){
					addAndSubView.setTextNum(minNum);
				}else if(join_num>surplus){
					addAndSubView.setTextNum(surplus);
				}
			 //剩余量小于等于最小值
		}else{
			// Surplus is at or below the minimum, for example surplus 1 with min 1 or surplus 0.
			// Min, max and value are all locked to surplus, and join_num is ignored.
			addAndSubView.setMinNum(surplus);
			addAndSubView.setMaxNum(surplus);
			addAndSubView.setTextNum(surplus);

		}
		
	}

	// All four presets share one checked listener. Close and confirm share onClick. Touches on the
	// body and on the content get different listeners.
	@Override
	public void setListener() {
		for (int i = 0; i < len; i++) {
			mCheckBox[i].setOnCheckedChangeListener(onChecked);
		}

		miv_close.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mfl_body.setOnTouchListener(onTouch);
		mrl_content.setOnTouchListener(onTouch2);
	}

	// Checking a preset first unchecks the other three. Each uncheck re-enters this listener with
	// isChecked false and calls checkSwitch(-1). checkSwitch(index) is called after that, so the
	// new highlight is not wiped out. Unchecking a box only resets the colours and leaves the
	// counter value unchanged.
	private CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 隐藏软键盘
			AppUtils2.toggleKeyboard(false, met_num);
			if (addAndSubView == null) {
				return;
			}
			switch (buttonView.getId()) {
			case R.id.cb_sec_goods_num0:
				if (isChecked) {
					mCheckBox[1].setChecked(false);
					mCheckBox[2].setChecked(false);
					mCheckBox[3].setChecked(false);
					checkSwitch(0);
					// If a label is not a whole number, parseInt throws NumberFormatException.
					int num = Integer
							.parseInt(mCheckBox[0].getText().toString());
					addAndSubView.setNum(num);
				} else {
					checkSwitch(-1);
				}
				break;
			case R.id.cb_sec_goods_num1:
				if (isChecked) {
					mCheckBox[0].setChecked(false);
					mCheckBox[2].setChecked(false);
					mCheckBox[3].setChecked(false);
					checkSwitch(1);
					int num = Integer
							.parseInt(mCheckBox[1].getText().toString());
					addAndSubView.setNum(num);							
				} else {
					checkSwitch(-1);
				}
				break;
			case R.id.cb_sec_goods_num2:
				if (isChecked) {
					mCheckBox[0].setChecked(false);
					mCheckBox[1].setChecked(false);
					mCheckBox[3].setChecked(false);
					checkSwitch(2);
					int num = Integer
							.parseInt(mCheckBox[2].getText().toString());
					addAndSubView.setNum(num);
				} else {
					checkSwitch(-1);
				}
				break;
			case R.id.cb_sec_goods_num3:
				if (isChecked) {
					mCheckBox[0].setChecked(false);
					mCheckBox[1].setChecked(false);
					mCheckBox[2].setChecked(false);
					checkSwitch(3);
					// The last preset takes the counter's current maximum rather than a label
					// value.
					int num = addAndSubView.getMaxNum();
					addAndSubView.setNum(num);
				} else {
					checkSwitch(-1);
				}
				break;
			default:
				break;
			}
		}
	};

	// Any touch on the outer body closes the dialog with a fade and returns false.
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 隐藏软键盘
			AppUtils2.toggleKeyboard(false, met_num);
			SecGoodsSeclectAct.this.finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			return false;
		}
	};

	// Returns true, so touches inside the content area are consumed and only hide the keyboard.
	private View.OnTouchListener onTouch2 = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 隐藏软键盘
			AppUtils2.toggleKeyboard(false, met_num);
			return true;
		}
	};

	// Highlights the checkbox at index and grays all the others. An index of -1, or any value
	// outside 0..len-1, grays all of them. Null entries are skipped.
	final void checkSwitch(int index) {
		for (int i = 0; i < len; i++) {
			if (mCheckBox[i] != null && i == index) {
				mCheckBox[i].setTextColor(Color.parseColor("#F9285E"));
			} else if (mCheckBox[i] != null && i != index) {
				mCheckBox[i].setTextColor(Color.parseColor("#6C6C6C"));
			}
		}
	}

	@Override
	public void Click(View view) {
		// 隐藏软键盘
		AppUtils2.toggleKeyboard(false, met_num);
		switch (view.getId()) {
		case R.id.iv_sec_goods_close:
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		// Returns the counter value as "join_num" with result code 111. If there were no extras,
		// the dialog stays open.
		case R.id.bt_sec_good_sure:
			if (mData != null) {
				Intent data = new  Intent();
				data.putExtra("join_num", addAndSubView.getNum());
				setResult(111, data); 
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		}
	}

}
