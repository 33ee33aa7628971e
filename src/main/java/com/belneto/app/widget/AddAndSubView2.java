/*
 * Builds a horizontal row of an add button, a numeric EditText and a subtract button, and keeps a
 * count with minimum, maximum and step settings. initViews runs once from the constructor and
 * creates the three children in left-to-right order. The setters only store values and ignore
 * anything below 1. No click or text listener is attached here, so setNum changes neither the
 * EditText nor the buttons.
 */
package com.belneto.app.widget;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.util.AppUtils2;

public class AddAndSubView2 extends LinearLayout {
	private Context context;
	/**
	 * Current count; starts at 1 and is changed only through setNum.
	 */
	private int num = 1;
	private int minNum = 1;
	/**
	 * -1 until setMaxNum is given a positive value.
	 */
	private int maxNum = -1;
	private int step = 1;
	private Button addButton;
	private Button subButton;
	private EditText editText;

	public AddAndSubView2(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		
		setOrientation(LinearLayout.HORIZONTAL);
		// One LayoutParams object is shared by both buttons, so a change to it affects add and
		// subtract alike.
		LayoutParams btParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btParams.height = AppUtils2.dpToPx(30);
		// Weight is a dp-to-pixel result, and the edit box gets the same value, so all three
		// children carry equal weight.
		btParams.weight = AppUtils2.dpToPx(50);
		btParams.gravity = Gravity.CENTER;
		
		LayoutParams editLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		editLp.height = AppUtils2.dpToPx(30);
		editLp.weight = AppUtils2.dpToPx(50);
		editLp.leftMargin = AppUtils2.dpToPx(5);
		editLp.rightMargin = AppUtils2.dpToPx(5);
		
		addButton = new Button(context);
		addButton.setText(MyApplication.string(R.string.add));
		// The "+" and "-" tags let one click handler tell the buttons apart by tag instead of by
		// reference.
		addButton.setTag("+");
		addButton.setTextSize(25);
		addButton.setBackgroundResource(R.drawable.selector_button_white_gray_edge);
		addView(addButton, btParams);
		
		editText = new EditText(context);
		editText.setLongClickable(false);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setBackgroundResource(R.drawable.selector_edittext_cart);
		addView(editText, editLp);
		
		subButton = new Button(context);
		subButton.setText(MyApplication.string(R.string.sub));
		subButton.setTag("-");
		subButton.setTextSize(25);
		subButton.setBackgroundResource(R.drawable.selector_button_white_gray_edge);
		addView(subButton, btParams);
	}

	/**
	 * 设置当前数量,num<1时不生效
	 * @param num
	 */
	public void setNum(int num) {
		// Zero and negative values are ignored, so num keeps its previous value, which is 1 by
		// default.
		if (num > 0) {
			this.num = num;
		}
	}

	/**
	 * 设置最小次数
	 * @param minNum
	 */
	public void setMinNum(int minNum){
		if(minNum > 0){
			this.minNum = minNum;
		}
	}
	
	/**
	 * 设置最大次数
	 * @param maxNum
	 */
	public void setMaxNum(int maxNum){
		if(maxNum > 0){
			this.maxNum = maxNum;
		}
	}
	
	/**
	 * 每次自动增加的数量
	 * @param step
	 */
	public void setStep(int step){
		if(step > 0){
			this.step = step;
		}
	}

	public int getNum() {
		return num;
	}
}
