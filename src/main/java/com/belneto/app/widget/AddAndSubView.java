/*
 * A quantity picker made of a minus button, a number field and a plus button. Its value lives in
 * num and is bounded by minNum, maxNum and stepNum. A button click computes a new num and writes
 * it into the field. That text change runs AmountTextWatcher, which derives num again from the
 * text, rounds it to a step multiple and notifies the OnNumChangeListener. Typed values outside
 * the range stay in num until the number keyboard hides; then onHide clamps them and shows a
 * toast.
 */
package com.belneto.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.dialog.Keyboard.NumberKeyboard;
import com.belneto.app.listener.OnNumChangeListener;
import com.belneto.app.util.AppUtils2;

/**
 * 商品数量增加或减少
 */
public class AddAndSubView extends LinearLayout implements NumberKeyboard.OnKeyboardHide {

	private Context context;
	private Button addButton, subButton;// 两个按钮
	/**
	 * maxNum stays 0 until setMaxNum gets a positive value. While it is 0, every positive count is
	 * treated as above the limit.
	 */
	private int maxNum;
	int num = 1;
	private int minNum = 1;
	private int stepNum = 1;
	private OnNumChangeListener numChangeListener;
	NumberKeyboard numberKeyboard;

	/**
	 * A starting count of zero or less is ignored, so num stays at 1.
	 */
	public AddAndSubView(Context context, int num) {
		super(context);
		this.context = context;
		if (num > 0) {
			this.num = num;
		}
		initView();
	}

	public AddAndSubView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		bindViews();
		bindListeners();
	}

	/**
	 * 绑定加减按钮和中间的数量输入框
	 */
	private void bindViews() {

		View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.my_add_and_sub, this);
		addButton = (Button) v.findViewById(R.id.bt_addsub_add);
		subButton = (Button) v.findViewById(R.id.bt_addsub_sub);
		numberKeyboard = (NumberKeyboard) v.findViewById(R.id.et_addsub_num);

		addButton.setText("+");
		subButton.setText("-");
		// The shared click listener tells the two buttons apart by these tags, not by the button
		// instances.
		addButton.setTag("+");
		subButton.setTag("-");
		numberKeyboard.setInputType(InputType.TYPE_CLASS_NUMBER);

		numberKeyboard.setText(String.valueOf(num));

		numberKeyboard.setOnKeyboardHide(this);
	}

	public NumberKeyboard getEditText() {
		return numberKeyboard;
	}

	/**
	 * 设置最多可购买数量
	 */
	public void setMaxNum(int maxNum) {
		// A limit of zero or less is ignored and the previous value is kept. setMinNum and
		// setStepNum behave the same way.
		if (maxNum > 0) {
			this.maxNum = maxNum;
		}
	}

	/**
	 * 获取该产品设置最多可购买数量
	 */
	public int getMaxNum() {
		return maxNum;
	}

	/**
	 * 设置最少购买数量
	 */
	public void setMinNum(int minNum) {
		if (minNum > 0) {
			this.minNum = minNum;
		}
	}

	/**
	 * 设置每次增减数量
	 */
	public void setStepNum(int stepNum) {
		if (stepNum > 0) {
			this.stepNum = stepNum;
		}
	}

	/**
	 * 设置数量
	 */
	public void setNum(int num) {

		if (num > 0) {
			// The field keeps the raw argument, but the text shows the clamped value. For example,
			// with max 5, setNum(8) shows "5" and a toast. Setting the text runs
			// AmountTextWatcher, which computes num again from that text.
			this.num = num;
			if (num > maxNum) {
				num = maxNum;
				MainThreadToast.showToastText("该商品最多可购买" + maxNum + "人次");
			} else if (num < minNum) {
				num = minNum;
				MainThreadToast.showToastText("该商品最少可购买" + minNum + "人次");
			}
			numberKeyboard.setText(String.valueOf(num));
		}
	}

	/**
	 * 强制设置数量
	 */
	public void setTextNum(int text) {
		// Unlike setNum, there is no clamping and no toast. The value goes straight into the text,
		// and the field is made focusable.
		if (text > 0) {
			this.num = text;
			numberKeyboard.setText(String.valueOf(num));
			numberKeyboard.setFocusable(true);
			numberKeyboard.setFocusableInTouchMode(true);
		}
	}

	public int getNum() {
		// Reads the text rather than num, so a typed value outside the range is returned as typed.
		// Empty text gives 1.
		String textNum = numberKeyboard.getText().toString();
		if (!TextUtils.isEmpty(textNum)) {
			return Integer.parseInt(textNum);
		} else {
			return 1;
		}
	}

	public void setOnNumChangeListener(OnNumChangeListener numChangeListener) {
		this.numChangeListener = numChangeListener;
	}

	private void bindListeners() {
		addButton.setOnClickListener(new AddSubClickListener());
		subButton.setOnClickListener(new AddSubClickListener());
		numberKeyboard.addTextChangedListener(new AmountTextWatcher());
		numberKeyboard.setOnFocusChangeListener(new AddAndSubViewFocusListener(this));
	}

	/**
	 * 加减按钮点击事件
	 */
	class AddSubClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// 切换键盘
			AppUtils2.toggleKeyboard(false, view);

			String textAmount = numberKeyboard.getText().toString();
			// For empty text, num starts at the smaller of minNum and maxNum. In the plus branch
			// the parse then fails and keeps that value.
			if (TextUtils.isEmpty(textAmount)) {
				if (minNum < maxNum) {
					num = minNum;
				} else {
					num = maxNum;
				}
			}

			if (view.getTag().equals("+")) {
				// 按步长增加
				try {
					num = Integer.parseInt(textAmount);
				} catch (Exception exception) {
				}

				// Example with min 1, max 10, step 3 and text "4": num becomes 7, passes the limit
				// checks, and the rounding below raises it to 9.
				num = num + stepNum;
				if (num < minNum) {
					if (minNum < maxNum) {
						num = minNum;
					} else {
						num = maxNum;
					}
				}

				// When the step is larger than 1, an overshoot lands on maxNum, so 9 plus 3 gives
				// 10. When the step is 1, the step is undone.
				if (num > maxNum && stepNum > 1) {
					num = maxNum;
					MainThreadToast.showToastText("该商品最多可购买" + maxNum + "人次");
				}
				if (num > maxNum) {
					num = num - stepNum;
					MainThreadToast.showToastText("该商品最多可购买" + maxNum + "人次");
				}
			} else if (view.getTag().equals("-")) {
				// 按步长减少
				num = num - stepNum;
				// Subtraction starts from num as the text watcher last set it, not from a fresh
				// parse. When the step is above 1, an undershoot lands on minNum; when the step is
				// 1, the step is undone.
				if ((num < minNum) && (stepNum > 1)) {
					num = minNum;
					MainThreadToast.showToastText("该商品最少可购买" + minNum + "人次");
				}

				if (num < minNum) {
					num = num + stepNum;
					MainThreadToast.showToastText("该商品最少可购买" + minNum + "人次");
				}
			}

			// 最终步验证步长
			int stepProd = num / stepNum;
			// Rounds num up to the next multiple of stepNum, but only if that multiple stays below
			// maxNum. With step 3 and max 10, 7 becomes 9, while 10 stays 10.
			int always = num % stepNum;
			if ((always > 0) && ((stepProd + 1) * stepNum < maxNum)) {
				num = (stepProd + 1) * stepNum;
			}

			numberKeyboard.setText(String.valueOf(num));
		}

	}

	/**
	 * 文本输入事件
	 */
	class AmountTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			String inputSnum = s.toString();
			if (TextUtils.isEmpty(inputSnum)) {
				// Empty text sets num to minNum and does not notify the listener.
				num = minNum;
			} else {
				if (minNum < maxNum) {
					num = minNum;
				} else {
					num = maxNum;
				}

				int checkNum = 1;

				// Text that cannot be parsed leaves checkNum at 1, and the checks below treat it
				// as 1.
				try {
					checkNum = Integer.parseInt(inputSnum);
				} catch (Exception exception) {
				}

				// A value above maxNum, or between 1 and minNum, is kept in num as typed. A value
				// below 1 becomes minNum. onHide clamps these later.
				if (checkNum > maxNum) {
					num = checkNum;
				} else if (checkNum < 1) {
					num = minNum;
				} else if (checkNum < minNum) {
					num = checkNum;
				} else {
					// 步验证步长
					int stepProd = checkNum / stepNum;
					int always = checkNum % stepNum;

					// Values in range round up to a multiple of stepNum, or to maxNum when that
					// multiple would reach it. With step 3 and max 10, 8 becomes 9 and 10 stays
					// 10. The rounded value is not written back into the text.
					if ((always > 0) && (stepProd + 1) * stepNum < maxNum) {
						checkNum = (stepProd + 1) * stepNum;
					} else {
						if ((always > 0) && (stepProd + 1) * stepNum >= maxNum) {
							checkNum = maxNum;
						}
					}
					num = checkNum;
				}

				// 光标始终在最后
				numberKeyboard.setSelection(numberKeyboard.getText().toString().length());
				// The listener receives the adjusted num, which can differ from the text on
				// screen.
				if (numChangeListener != null) {
					numChangeListener.onNumChange(AddAndSubView.this, num);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}

	@Override
	public void onHide() {
		// bindViews registers this as the keyboard's hide callback. It clamps num into minNum to
		// maxNum with a toast, then rewrites the text, which runs the watcher again.
		if (num > maxNum) {
			num = maxNum;
			MainThreadToast.showToastText("该商品最多可购买" + maxNum + "人次");
		} else if (num < minNum) {
			num = minNum;
			MainThreadToast.showToastText("该商品最少可购买" + minNum + "人次");
		}

		numberKeyboard.setText(String.valueOf(num));
	}
}
