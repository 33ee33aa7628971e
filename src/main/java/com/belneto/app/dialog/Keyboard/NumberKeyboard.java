/*
 * Edit text that replaces the system keyboard with a digit keyboard shown in a popup at the bottom
 * of its root view. Each touch release hides the system input method and shows the popup, which is
 * created on the first show and then reused. Key events from the popup edit the text at the
 * cursor. Losing focus, detaching or the done key dismiss it. Each dismissal, including a touch
 * outside the popup, reaches onDismiss, which notifies the OnKeyboardHide listener if one is set.
 */
package com.belneto.app.dialog.Keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rensafen.belneto.R;

/**
 * 数字输入框：点击时不弹系统输入法，而在屏幕底部弹出自带的数字键盘（R.xml.symbols）。
 */
public class NumberKeyboard extends EditText implements KeyboardView.OnKeyboardActionListener, PopupWindow.OnDismissListener {

	/** 数字键盘收起时回调 */
	public interface OnKeyboardHide {
		void onHide();
	}

	private PopupWindow keyboardWindow;// 第一次点击时创建
	private OnKeyboardHide onKeyboardHide;

	public NumberKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void showKeyboard() {
		if (keyboardWindow == null) {
			NumKeyboardView keyboardView = new NumKeyboardView(getContext(), null);
			keyboardView.setKeyboard(new Keyboard(getContext(), R.xml.symbols));
			keyboardView.setPreviewEnabled(false);
			keyboardView.setOnKeyboardActionListener(this);
			keyboardWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			keyboardWindow.setBackgroundDrawable(new ColorDrawable(0));
			keyboardWindow.setOutsideTouchable(true);
			keyboardWindow.setOnDismissListener(this);
		}
		// Checking isShowing keeps a repeat tap from showing the open popup a second time.
		if (!keyboardWindow.isShowing()) keyboardWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
	}

	private void dismissKeyboard() {
		if (keyboardWindow != null) keyboardWindow.dismiss();
	}

	public void setOnKeyboardHide(OnKeyboardHide onKeyboardHide) {
		this.onKeyboardHide = onKeyboardHide;
	}

	/** 收起系统输入法 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The super call runs first, so the touch still moves the cursor and takes focus before
		// the custom keyboard appears.
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			hideKeyboard();
			showKeyboard();
		}
		return handled;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused) dismissKeyboard();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dismissing before detach keeps the popup from outliving the window it was shown over.
		dismissKeyboard();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDismiss() {
		if (onKeyboardHide != null) onKeyboardHide.onHide();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Editable text = getText();
		// Insertion and deletion use only the selection start, so a selected range is not
		// replaced; only the position at the cursor is affected.
		int start = getSelectionStart();
		if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
			dismissKeyboard();
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			// At start 0 nothing is deleted. Example: text 123 with the cursor at 2 becomes 13.
			if (start > 0) text.delete(start - 1, start);
		} else if (primaryCode >= '0' && primaryCode <= '9') {
			// Key codes are character codes, so '5' arrives as 53 and is turned back into the
			// character 5; any other code is ignored.
			text.insert(start, String.valueOf((char) primaryCode));
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
