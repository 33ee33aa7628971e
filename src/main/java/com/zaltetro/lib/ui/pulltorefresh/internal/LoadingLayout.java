package com.zaltetro.lib.ui.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltetro.lib.ui.pulltorefresh.Orientation;
import com.zaltetro.lib.ui.pulltorefresh.PullMode;
import com.zaltetro.lib.util.ResourceHelper;

/**
 * Header or footer indicator that slides in and out. Its visibility follows the show and hide
 * animations.
 */
@SuppressLint("ViewConstructor")
public class LoadingLayout extends FrameLayout implements AnimationListener {

	static final int animationDuration = 150;

	private Animation showAnimation;
	private Animation hideAnimation;

	private final Animation flipUpAnimation, flipDownAnimation;

	/**
	 * Image of a subclass that draws the pull (see RotateLayer), with its interpolator.
	 */
	protected ImageView mImageView;
	protected Interpolator mInterpolator;

	public LoadingLayout(Context context, PullMode pullMode) {
		super(context);

		int showAnimationResId, hideAnimationResId;
		// PULL_FROM_END uses the bottom slide animations and background. Every other mode,
		// including PULL_FROM_START, uses the top ones.
		switch (pullMode) {
		case PULL_FROM_END:
			showAnimationResId = ResourceHelper.getInstance(context).getAnimId("zaltetro_pulltorefresh_slide_in_from_bottom");
			hideAnimationResId = ResourceHelper.getInstance(context).getAnimId("zaltetro_pulltorefresh_slide_out_to_bottom");
			setBackgroundResource(ResourceHelper.getInstance(context).getDrawableId("zaltetro_pulltorefresh_indicator_bg_bottom"));
			break;
		case PULL_FROM_START:
		default:
			showAnimationResId = ResourceHelper.getInstance(context).getAnimId("zaltetro_pulltorefresh_slide_in_from_top");
			hideAnimationResId = ResourceHelper.getInstance(context).getAnimId("zaltetro_pulltorefresh_slide_out_to_top");
			setBackgroundResource(ResourceHelper.getInstance(context).getDrawableId("zaltetro_pulltorefresh_indicator_bg_top"));
			break;
		}

		showAnimation = AnimationUtils.loadAnimation(context, showAnimationResId);
		showAnimation.setAnimationListener(this);

		hideAnimation = AnimationUtils.loadAnimation(context, hideAnimationResId);
		hideAnimation.setAnimationListener(this);

		final Interpolator interpolator = new LinearInterpolator();
		// Turns the view 180 degrees about its centre over 150 ms. fillAfter keeps the final angle
		// after the animation ends.
		flipDownAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(animationDuration);
		flipDownAnimation.setFillAfter(true);

		// This is the same turn in reverse, from -180 back to 0.
		flipUpAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(animationDuration);
		flipUpAnimation.setFillAfter(true);
	}

	/**
	 * Layout with an image on the side that faces the content: bottom (or right) for
	 * PULL_FROM_START, top (or left) for PULL_FROM_END. The image is getDefaultDrawableResId().
	 */
	protected LoadingLayout(Context context, PullMode pullMode, Orientation scrollDirection, TypedArray attrs) {
		this(context, pullMode);
		mInterpolator = new LinearInterpolator();
		mImageView = new ImageView(context);

		int gravity;
		switch (scrollDirection) {
		case HORIZONTAL:
			gravity = Gravity.CENTER_VERTICAL | (pullMode == PullMode.PULL_FROM_END ? Gravity.LEFT : Gravity.RIGHT);
			break;
		case VERTICAL:
		default:
			gravity = Gravity.CENTER_HORIZONTAL | (pullMode == PullMode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM);
			break;
		}
		addView(mImageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));

		Drawable imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
		mImageView.setImageDrawable(imageDrawable);
		onDrawableSet(imageDrawable);
	}

	/**
	 * Indicates that this layout is currently being displayed: either the show
	 * animation is running, or no animation is running and the layout is visible.
	 */
	public final boolean isDisplayed() {
		// While an animation is running, only the show animation counts. A layout that is mid-hide
		// reports false even though it is still visible.
		Animation anim = getAnimation();
		if (anim != null) {
			return showAnimation == anim;
		} else {
			return getVisibility() == VISIBLE;
		}
	}

	public void hide() {
		this.startAnimation(hideAnimation);
	}

	public void show() {
		this.startAnimation(showAnimation);
	}

	/**
	 * Pull state change. Notification the Layout that the state has changes to
	 * Pull to Refresh
	 */
	public void pullToRefresh() {
	}

	/**
	 * Call when pull-to-refresh has been set this layout has been pulled more
	 * than the height of it.
	 */
	public void releaseToRefresh() {
	}

	/**
	 * Hooks for a subclass that draws the pull; this indicator itself draws nothing there.
	 */
	protected void onPullStart() {
	}

	protected void onPull(float percentPulled) {
	}

	public void onDrawableSet(Drawable imageDrawable) {
	}

	protected void onRefreshing() {
	}

	protected void onRelease() {
	}

	protected void onReset() {
	}

	/**
	 * The image of the four-argument constructor; only a subclass built that way has one.
	 */
	protected int getDefaultDrawableResId() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onAnimationStart(Animation anim) {
		// The view is made visible when either animation starts, so the slide can be seen even if
		// the view was GONE.
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
		// ignore
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		if (anim == hideAnimation) {
			setVisibility(View.GONE);
		} else if (anim == showAnimation) {
			setVisibility(View.VISIBLE);
		}
		// Clearing the finished animation lets isDisplayed fall back to the visibility check.
		clearAnimation();
	}
}
