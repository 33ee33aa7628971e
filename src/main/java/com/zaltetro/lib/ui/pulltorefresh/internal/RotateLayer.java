/*
 * Draws the pull-to-refresh indicator image and rotates it with a matrix, so the image turns in
 * step with how far the view has been pulled and then spins without stopping while a refresh runs.
 * onDrawableSet stores the image centre, and onPull uses that centre as the pivot each time it
 * redraws the rotation. onRefreshing starts a looping animation on the inherited image view.
 * onReset stops that animation and clears the matrix, so the next pull starts at zero degrees.
 */
package com.zaltetro.lib.ui.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.zaltetro.lib.ui.pulltorefresh.Orientation;
import com.zaltetro.lib.ui.pulltorefresh.PullMode;
import com.zaltetro.lib.util.ResourceHelper;

/**
 * Loading layout whose image turns while pulled and keeps spinning while
 * refreshing.
 */
public class RotateLayer extends LoadingLayout {

	static final int ANIMATION_DURATION = 1200;

	/**
	 * This flag is set to true in the constructor, so onPull uses the quarter-turn formula.
	 */
	private final boolean mUseQuarterTurn;
	private final Animation mRotateAnimation;
	private final Matrix mMatrix;

	private float mPivotX, mPivotY;
	private Context mContext;

	public RotateLayer(Context context, PullMode mode, Orientation scrollDirection,TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		
		this.mUseQuarterTurn = true;

		// The image matrix only affects drawing while the scale type is MATRIX, so this must be
		// set before the matrix is used.
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);

		mMatrix = new Matrix();
		mImageView.setImageMatrix(mMatrix);

		// The animation turns the image two full turns (0 to 720 degrees) around its own centre in
		// each 1200 ms cycle. It restarts without end until onReset clears it.
		mRotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(mInterpolator);
		mRotateAnimation.setDuration(ANIMATION_DURATION);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
	}

	private void resetMatrix() {
		// This check guards against a call before the constructor has assigned the matrix.
		if (null != mMatrix) {
			mMatrix.reset();
			mImageView.setImageMatrix(mMatrix);
		}
	}

	@Override
	protected void onPullStart() {
	}

	@Override
	protected void onPull(float percentPulled) {
		// With the quarter-turn formula, a pull of 0.5 gives 45 degrees. With the other formula, a
		// pull of 0.75 gives 270 - 180 = 90 degrees, and the result is clamped to the range 0 to
		// 180.
		final float angle;
		if (mUseQuarterTurn) {
			angle = percentPulled * 90f;
		} else {
			angle = Math.max(0f, Math.min(180f, percentPulled * 360f - 180f));
		}

		mMatrix.setRotate(angle, mPivotX, mPivotY);
		mImageView.setImageMatrix(mMatrix);
	}

	@Override
	public void onDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// The pivot is half the drawable's intrinsic size, rounded. A 48x48 image gives a
			// pivot of (24, 24).
			mPivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			mPivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void onRefreshing() {
		mImageView.startAnimation(mRotateAnimation);
	}

	@Override
	protected void onRelease() {
	}

	@Override
	protected void onReset() {
		// The animation is cleared before the matrix is reset, so the image comes back upright and
		// does not keep spinning.
		mImageView.clearAnimation();
		resetMatrix();
	}
	
	@Override
	protected int getDefaultDrawableResId() {		
		return ResourceHelper.getInstance(getContext()).getDrawableId("zaltetro_pulltorefresh_rotate");
	}
}
