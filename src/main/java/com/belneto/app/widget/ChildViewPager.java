/*
 * A ViewPager that intercepts every touch from its children and decides, gesture by gesture,
 * whether its parent may intercept. On a press the parent is blocked. During a move, a horizontal
 * drift over 50 px keeps the parent blocked, while a vertical drift over 40 px with smaller
 * horizontal drift releases it. A press and release at exactly the same point fires the
 * single-touch listener instead of the pager's own handling.
 */
package com.belneto.app.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *  处理与父控件滑动冲突的ViewPager
 */
public class ChildViewPager extends ViewPager {

	PointF				 downPoint		= new PointF();
	PointF				 currentPoint	= new PointF();
	OnSingleTouchListener touchListener;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed = true;
		currentPoint.x = ev.getX();
		currentPoint.y = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();

			getParent().requestDisallowInterceptTouchEvent(true); // 按下时让父控件不拦截触控事件。
		}

		if (ev.getAction() == MotionEvent.ACTION_MOVE) { // 当触屏为滑动时

			// The horizontal check runs first, so a move 60 px across and 60 px down stays with
			// the pager.
			if (((currentPoint.x - downPoint.x) > 50) || ((currentPoint.x - downPoint.x) < -50)) {

				getParent().requestDisallowInterceptTouchEvent(true);
			} else if (((currentPoint.y - downPoint.y) > 40) || ((currentPoint.y - downPoint.y) < -40)) {
				getParent().requestDisallowInterceptTouchEvent(false); // 让父控件可以拦截触控事件。
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		// The points must be exactly equal; any movement at all goes to super.onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_UP && (downPoint.x == currentPoint.x)
				&& (downPoint.y == currentPoint.y)) {
			// 按下与抬起位置相同视为单击
			dispatchSingleTouch();
		} else {
			consumed = super.onTouchEvent(ev);
		}

		// For a tap, consumed stays true, so the tap is reported as handled.
		return consumed;
	}

	public void dispatchSingleTouch() {

		if (touchListener != null) {
			touchListener.onSingleTouch();
		}
	}

	public void setOnSingleTouchListener(OnSingleTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public interface OnSingleTouchListener {

		public void onSingleTouch();
	}

}
