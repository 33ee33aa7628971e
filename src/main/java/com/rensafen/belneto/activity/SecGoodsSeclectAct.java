/*
 * Shows a pop-up screen where the user picks a count for one goods item and returns that count to
 * the caller. setView reads the id, image, name, total, surplus and requested count from the
 * intent extras and fills the views. It also adds an AddAndSubView counter whose maximum is the
 * surplus. Four check boxes behave as a single-choice set of presets that write into the counter.
 * The confirm button returns the counter's value as the join_num extra. Touches outside the
 * content close the screen, while touches on the content only hide the keyboard.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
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
import android.widget.TextView.BufferType;

import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.SecGoodsBean;
import com.rensafen.belneto.common.ImageLoader;
import com.rensafen.belneto.widget.AddAndSubView;
import com.belneto.app.util.ViewUtils;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class SecGoodsSeclectAct extends BaseActivity {

	private LinearLayout mfl_body;
	private ImageView miv_photo;
	private ImageView miv_close;
	private TextView mtv_title;
	private TextView mtv_total;
	private TextView mtv_surplus;
	private LinearLayout mll_select;
	// Preset choices: the first three hold their count as label text, and the fourth selects the
	// counter's maximum.
	CheckBox[] mCheckBox = new CheckBox[4];
	AddAndSubView addAndSubView;
	private Button mbt_sure;
	EditText met_num;

	// Number of check boxes that setListener and checkSwitch loop over, set from the array length
	// in setView.
	private int len = 4;
	private SecGoodsBean mData;
	private ImageLoader mBitmapUtils;
	private RelativeLayout mrl_content;

	@Override
	public void initView() {
		setContentView(R.layout.popupwindow_sec_goods);
		mfl_body = (LinearLayout) findViewById(R.id.fl_sec_goods_body);
		miv_photo = (ImageView) findViewById(R.id.iv_sec_goods_photo11);
		miv_close = (ImageView) findViewById(R.id.iv_sec_goods_close);
		mtv_title = (TextView) findViewById(R.id.tv_sec_goods_title);
		mtv_total = (TextView) findViewById(R.id.tv_sec_goods_total);
		mtv_surplus = (TextView) findViewById(R.id.tv_sec_goods_surplus);
		mll_select = (LinearLayout) findViewById(R.id.ll_sec_goods_select);
		mCheckBox[0] = (CheckBox) findViewById(R.id.cb_sec_goods_num0);
		mCheckBox[1] = (CheckBox) findViewById(R.id.cb_sec_goods_num1);
		mCheckBox[2] = (CheckBox) findViewById(R.id.cb_sec_goods_num2);
		mCheckBox[3] = (CheckBox) findViewById(R.id.cb_sec_goods_num3);
		mbt_sure = (Button) findViewById(R.id.bt_sec_good_sure);
		this.mrl_content = (RelativeLayout) findViewById(R.id.fl_sec_goods_content);
	}

	@Override
	public void setView() {
		len = mCheckBox.length;
		mBitmapUtils = new ImageLoader(SecGoodsSeclectAct.this,
				R.drawable.img_bg);
		Bundle bn = this.getIntent().getExtras();
		// Without extras, mData stays null and the confirm case in Click does nothing.
		if (bn != null) {
			mData = new SecGoodsBean();
			mData.goods_id = bn.getString("id");
			mData.goods_img = bn.getString("img");
			mData.goods_name = bn.getString("name");
			mData.goods_total = bn.getInt("total");
			mData.goods_surplus = bn.getInt("surplus");
			mData.join_num = bn.getInt("num");
			addAndSubView = new AddAndSubView(this, 2);
			mll_select.addView(addAndSubView);
			mBitmapUtils.display(miv_photo, mData.goods_img);
			mtv_title.setText(mData.goods_name);
			int surplus = mData.goods_surplus;
			String sumFormat = "总需" + mData.goods_total + "人次";
			mtv_total.setText(sumFormat);

			// The text is styled in three spans: the first two characters, the digits, and the
			// last two characters. For example, surplus 15 gives six characters, so the spans are
			// 0–2, 2–4 and 4–6.
			String format = "剩余" + surplus + "人次";

			SpannableString sstr = new SpannableString(format);
			// This local len shadows the field, so the field keeps the check box count.
			int len = format.length();
			sstr.setSpan(new TextAppearanceSpan(this,
							R.style.my_lightgray4_font14), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sstr.setSpan(new TextAppearanceSpan(this,
							R.style.my_lightred_font14), 2, len - 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sstr.setSpan(new TextAppearanceSpan(this,
							R.style.my_lightgray4_font14), len - 2, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mtv_surplus.setText(sstr, BufferType.SPANNABLE);

			// The counter cannot go above the remaining surplus.
			addAndSubView.setMaxNum(surplus);

			// The requested count is clamped to the surplus. For example, num 5 with surplus 3
			// sets 3, and num 2 with surplus 3 sets 2.
			String join_num = String.valueOf(mData.join_num);

			if (!TextUtils.isEmpty(join_num)) {
				if (Integer.parseInt(join_num) > surplus) {
					addAndSubView.setNum(surplus);
				} else {
					addAndSubView.setNum(Integer.parseInt(join_num));
				}
			} else {
				if (2 > surplus) {
					addAndSubView.setNum(surplus);
				} else {
					addAndSubView.setNum(Integer.parseInt(join_num));
				}
			}
			// met_num is the counter's edit box and is used here only to hide the keyboard.
			met_num = addAndSubView.getEditText();
		}

	}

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

	// Gives the box at index num the highlight color and every other box the plain one. An index
	// of -1 matches none, so all boxes turn plain.
	final void checkSwitch(int num) {
		for (int i = 0; i < len; i++) {
			if (mCheckBox[i] != null && i == num) {
				mCheckBox[i].setTextColor(Color.parseColor("#F9285E"));
			} else if (mCheckBox[i] != null && i != num) {
				mCheckBox[i].setTextColor(Color.parseColor("#6C6C6C"));
			}
		}
	}

	// Checking one box unchecks the other three. A box that was checked fires this listener again
	// with isChecked false and recolors all boxes with -1. The checking box's own checkSwitch call
	// runs after those unchecks, so its highlight is the one that stays.
	private CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			ViewUtils.showSoftInput(false, met_num);
			switch (buttonView.getId()) {
			case R.id.cb_sec_goods_num0:
				if (isChecked) {
					mCheckBox[1].setChecked(false);
					mCheckBox[2].setChecked(false);
					mCheckBox[3].setChecked(false);
					checkSwitch(0);

					// The box's own label is parsed as the count, so the label must be an integer.
					int num = Integer.parseInt(mCheckBox[0].getText()
							.toString());

					addAndSubView.setNum(num);
				} else {
					// Unchecking only clears the highlight, and the counter keeps its number.
					checkSwitch(-1);
				}

				break;
			case R.id.cb_sec_goods_num1:
				if (isChecked) {
					mCheckBox[0].setChecked(false);
					mCheckBox[2].setChecked(false);
					mCheckBox[3].setChecked(false);
					checkSwitch(1);

					int num = Integer.parseInt(mCheckBox[1].getText()
							.toString());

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

					int num = Integer.parseInt(mCheckBox[2].getText()
							.toString());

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

					// The fourth box takes the counter's maximum, which setView set to the
					// surplus.
					int num = addAndSubView.getMaxNum();

					addAndSubView.setNum(num);

				} else {
					checkSwitch(-1);
				}

				break;
			}
		}
	};

	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ViewUtils.showSoftInput(false, met_num);
			// A touch on the outer body closes the screen without setting a result.
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			return false;
		}
	};

	private View.OnTouchListener onTouch2 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ViewUtils.showSoftInput(false, met_num);
			// Returning true consumes the touch, so taps on the content do not reach the body's
			// closing handler.
			return true;
		}
	};

	@Override
	public void Click(View view) {
		ViewUtils.showSoftInput(false, met_num);
		switch (view.getId()) {
		case R.id.iv_sec_goods_close:
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.bt_sec_good_sure:

			if (mData != null) {

				// Returns the counter's current value, however it was set: by a preset, by the
				// counter's own controls or by typing.
				int select = addAndSubView.getNum();

				Intent intent = new Intent();
				intent.putExtra("join_num", select);
				// The caller receives join_num under result code 111.
				SecGoodsSeclectAct.this.setResult(111, intent);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;

		default:
			break;
		}
	}
}
