/*
 * Shopping-cart quantity control inflated from a layout, made of a subtract button, a numeric
 * EditText and an add button. The EditText is where the count really lives. Button clicks compute
 * a new count, clamp it to minNum and maxNum, round it to stepNum, and write it back into the
 * text. The text watcher then re-derives num from the text and reports it to the
 * OnNumChangeListener. Set the limits and step before the user interacts, since maxNum starts at
 * 0.
 */
package com.belneto.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.listener.OnNumChangeListener;
import com.belneto.app.util.AppUtils2;

/**
 * 购物车添加数量控件(购物车数量添加)
 */
public class ShopCartNumView extends LinearLayout {
	private Context context;
	/**
	 * Cached count, kept in step with the text by the watcher; the subtract branch reads it
	 * directly.
	 */
	int num = 1;
	int minNum = 1;
	/**
	 * 0 until setMaxNum is given a positive value, so every count is clamped to 0 until then.
	 */
	int maxNum;
	private int stepNum = 1;
	private Button addButton;
	private Button subButton;
	EditText editText;
	private OnNumChangeListener numChangeListener;

	public ShopCartNumView(Context context) {
		super(context);
		this.context = context;
		initViews();
		initListeners();
	}

	public ShopCartNumView(Context context, int num) {
		super(context);
		this.context = context;
		// Assigned before initViews so the first text shown is this value.
		this.num = num;
		initViews();
		initListeners();
	}

	public ShopCartNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		initListeners();
	}

	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.my_shop_cart_num, this);
		addButton = (Button) layout.findViewById(R.id.bt_cart_num_add);
		subButton = (Button) layout.findViewById(R.id.bt_cart_num_sub);
		editText = (EditText) layout.findViewById(R.id.et_cart_num_num);

		addButton.setText("+");
		subButton.setText("-");
		addButton.setTag("+");
		subButton.setTag("-");
		
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText(String.valueOf(num));
		// 禁用掉长按
		editText.setLongClickable(false);
		// Returning true consumes every editor action; search or Enter also hides the keyboard.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					AppUtils2.toggleKeyboard(false, editText);
				}
				return true;
			}
		});
	}
	public EditText getEditText(){
		return editText;
	}

	/**
	 * 最大允许购买次数,仅接受大于0的值
	 * @param maxNum
	 */
	public void setMaxNum(int maxNum) {
		if(maxNum > 0){
			this.maxNum = maxNum;
		}
	}
	/**
	 * 允许最大购买次数
	 */
	public int getMaxNum(){
		return maxNum;
	}
	/**
	 * 最小允许购买次数,<1表示无效
	 * @param minNum
	 */
	public void setMinNum(int minNum){
		if(minNum > 0){
			this.minNum = minNum;
		}
	}
	/**
	 * 每次步进次数
	 * @param stepNum
	 */
	public void setStepNum(int stepNum){
		if(stepNum > 0){
			this.stepNum = stepNum;
		}
	}
	
	/**
	 * 设置当前数量,num<1时不生效,根据最大数和最小数进行调节
	 * @param num
	 */
	public void setNum(int num) {
		// The field receives the raw value before clamping, but the text gets the clamped one, so
		// the watcher then overwrites num. Example: with maxNum 10, setNum(15) stores 15, shows a
		// toast and writes "10", and the watcher sets num to 10.
		if (num > 0) {
			this.num = num;
			if(num > maxNum){
				num = maxNum;
				MainThreadToast.showToastText("该商品最多可购买" + maxNum + "人次");
			}else if (num < minNum){
				num = minNum;
				MainThreadToast.showToastText("该商品最少可购买" + minNum + "人次");
			}
			editText.setText(String.valueOf(num));
		}
	}
	
	/**
	 * 仅仅改变输入框里面的内容
	 * @param num
	 */
	public void setTextNum(int num){
		if(num > 0){
			this.num = num;
			editText.setText(String.valueOf(num));
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
		}
	}

	public int getNum() {
		int num;
		// An empty field reads as 1 regardless of minNum.
		if(!TextUtils.isEmpty(editText.getText().toString()))
			num = Integer.parseInt(editText.getText().toString());
		else
			num = 1;
		return num;
	}

	public void setOnNumChangeListener(OnNumChangeListener numChangeListener) {
		this.numChangeListener = numChangeListener;
	}

	/**
	 * Must run after initViews, because the buttons and EditText are found there.
	 */
	private void initListeners() {
		addButton.setOnClickListener(new ShopCartNumClickListener());
		subButton.setOnClickListener(new ShopCartNumClickListener());
		editText.addTextChangedListener(new ShopCartNumTextWatcher());
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					editText.setCursorVisible(false);
				}else{
					editText.setCursorVisible(true);
				}
			}
		});
	}

	/**
	 * addBTN subBTN click
	 */
	class ShopCartNumClickListener implements View.OnClickListener {
		/**
		 * @see android.view.View.OnClickListener#onClick(View)
		 */
		@Override
		public void onClick(View view) {
			AppUtils2.toggleKeyboard(false, view);
			String numStr = editText.getText().toString();
			// With empty text, num falls back to the smaller of minNum and maxNum.
			if(TextUtils.isEmpty(numStr)){
				if(minNum < maxNum){
					num = minNum;
				}else{
					num = maxNum;
				}
			}

			if (view.getTag().equals("+")) {
			
					try {
						// An unparsable or empty string leaves num at its previous or fallback
						// value.
						num = Integer.parseInt(numStr);
					} catch (Exception e) {
					}
					num = num +stepNum;
					
					if(num<minNum){
						if (minNum < maxNum) {
							num = minNum;
						} else {
							num = maxNum;
						}
					}
					
					// Overshoot is clamped to maxNum when the step is above 1 and reverted when it
					// is 1. Example: maxNum 10, stepNum 5, text "8" gives 13, then 10; stepNum 1
					// at 10 gives 11, then back to 10.
					if (num > maxNum&&stepNum>1) {
						num = maxNum;
						MainThreadToast.showToastText("该商品最多可购买" + maxNum + "人次");
					}
					if(num>maxNum){
						num = num - stepNum;
						MainThreadToast.showToastText("该商品最多可购买" + maxNum + "人次");
					}
			} else if (view.getTag().equals("-")) {
				// Unlike "+", this branch does not parse the text and relies on the watcher having
				// synced num.
				num = num - stepNum;
				if (num < minNum&&stepNum>1) {
					num = minNum;
					MainThreadToast.showToastText("该商品最少可购买" + minNum + "人次");
				}
				if(num<minNum){
					num = num + stepNum;
					MainThreadToast.showToastText("该商品最少可购买" + minNum + "人次");
				}
				
			}
			// Rounds up to the next multiple of stepNum when that stays below maxNum. Example:
			// stepNum 5, num 7, maxNum 20 gives 10. stepNum is always at least 1, so this never
			// divides by zero.
			if(num%stepNum > 0  && (num / stepNum + 1) * stepNum < maxNum){
				num = (num / stepNum + 1) * stepNum;
			}
			// 重新更新输入框
			editText.setText(String.valueOf(num));
		}
	}

	/** 输入框监听 **/
	class ShopCartNumTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String text = editable.toString();
			// An empty field resets num to minNum without notifying the listener.
			if(TextUtils.isEmpty(text)){
				num = minNum;
			}else{
				// Fallback value, used both when parsing fails and in the text rewritten below.
				if(minNum < maxNum){
					num = minNum;
				}else{
					num = maxNum;
				}
				int step = 1;
				try {
					step = Integer.parseInt(text);
				} catch (Exception e) {
					// Rewriting the text runs this watcher again on the fallback value while step
					// stays 1 in this run.
					editText.setText(String.valueOf(num));
				}
				// 添加步长值判断,根据步长值做调整
				if(step > maxNum){
					// Values above maxNum are clamped to maxNum and the text is rewritten.
					num = maxNum;
					MainThreadToast.showToastText("该商品最多可购买" + maxNum + "人次");
					// The nested watcher call sees exactly maxNum, which passes the range checks
					// unchanged.
					editText.setText(String.valueOf(maxNum));
				}else{
					if(step < 1){
						num = minNum;
					}else if(step < minNum){
						num = step;
					}else{
						// Rounds the typed value up to a multiple of stepNum, capped at maxNum.
						// Example: stepNum 5 and maxNum 20 turn 7 into 10 and 18 into 20. The
						// rounded value goes into num only; the text keeps what was typed.
						int msub = step / stepNum;
						int temp = step % stepNum;
						if(temp > 0 && (msub + 1) * stepNum < maxNum){
							step = (msub + 1) * stepNum;
						}else{
							if(temp > 0 && (msub + 1) * stepNum >= maxNum){
								step = maxNum;
							}
						}
						num = step;
					}
				}
				//重新设置选择位置
				editText.setSelection(editText.getText().toString().length());
				if(numChangeListener != null) {
					numChangeListener.onNumChange(ShopCartNumView.this, num);
				}
			}
		}
	}

}
