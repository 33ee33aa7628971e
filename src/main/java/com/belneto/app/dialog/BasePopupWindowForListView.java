/*
 * Base popup that takes its content view and data in the constructor and then runs three subclass
 * hooks in a fixed order: extra params first, then view lookup, then listeners. The hooks run
 * during the base constructor, so subclass fields with initializers are not yet set when they run.
 * Only the base fields assigned above them are available.
 */
package com.belneto.app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 显示一组数据的弹出窗口基类：子类在initViews里找控件、initEvents里设监听
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

	protected View mContentView;
	protected Context mContext;
	protected ArrayList<T> mDatas;

	public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable, ArrayList<T> datas, Object... params) {
		super(contentView, width, height, focusable);
		mContentView = contentView;
		mContext = contentView.getContext();
		mDatas = datas;
		// The transparent background is what lets the outside-touch setting below dismiss the
		// window.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);// 点窗口外关闭
		beforeInitWeNeedSomeParams(params);
		initViews();
		initEvents();
	}

	/** 在初始化控件之前接收构造时传入的额外参数 */
	protected abstract void beforeInitWeNeedSomeParams(Object... params);

	public abstract void initViews();

	public abstract void initEvents();

	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}
}
