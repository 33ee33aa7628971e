/*
 * Draws a quarter-circle arc that advances 10 degrees on every frame, with frames 50 ms apart
 * while the view is visible. One full turn takes 36 frames, or 1.8 seconds.
 */
package com.rensafen.belneto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 转动的圆弧，表示正在加载
 */
public class LoadingAngleView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mAngle = 0;

	public LoadingAngleView(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(0xFFE4393C);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is inset by 3, the stroke width, so the stroke stays inside the shorter side
		// of the view.
		float r = Math.min(getWidth(), getHeight()) / 2f - 3;
		mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		canvas.drawArc(mOval, mAngle, 90, false, mPaint);
		mAngle = (mAngle + 10) % 360;
		// Each draw schedules the next one only while the view is visible, so hiding the view ends
		// the loop.
		if (getVisibility() == VISIBLE) postInvalidateDelayed(50);
	}
}
