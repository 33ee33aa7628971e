/*
 * EditText that keeps its left compound drawable and a clear drawable, and empties itself when a
 * tap ends over the right drawable. Construction, focus changes and text changes each post message
 * 0 to ClearEditTextHandler, which is given this view; showClearIcon follows focus.
 */
package com.belneto.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.rensafen.belneto.R;

/**
 * 带清除按钮的输入框：获得焦点且有文字时右边显示清除图标，点它清空文字。
 */
public class ClearEditTextView extends EditText implements TextWatcher {

	boolean showClearIcon;// 获得焦点时才显示清除图标
	Drawable leftDrawable, clearDrawable;
	private final Handler handler = new ClearEditTextHandler(this);

	public ClearEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable[] drawables = getCompoundDrawables();
		leftDrawable = drawables[0];
		// A right drawable set in XML wins; otherwise the clear resource is used.
		clearDrawable = drawables[2] != null ? drawables[2] : getResources().getDrawable(R.drawable.clear);
		addTextChangedListener(this);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClearIcon = focused;
		handler.sendEmptyMessage(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点在清除图标上
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			// The hit test works only while a right drawable is set, and counts any x inside
			// getTotalPaddingRight, which spans the drawable plus its padding.
			clear();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void clear() {
		setText("");
	}

	/** 界面销毁时调用，丢弃未处理的消息 */
	public void release() {
		// Passing null removes every pending message and callback of this handler.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void afterTextChanged(Editable s) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
