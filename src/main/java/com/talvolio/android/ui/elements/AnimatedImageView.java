/*
 * An ImageView that animates only between being attached and detached. On attach it starts the
 * background when that is an AnimationDrawable; otherwise it runs an endless, evenly paced
 * rotation about the view's centre. On detach it stops whichever of the two it started, checking
 * the background again.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Image view that animates while it is attached: a frame-animation background is started,
 * any other background is spun around its centre.
 */
public class AnimatedImageView extends ImageView {

	/**
	 * Milliseconds per full turn; with the linear interpolator the view turns at a steady 360
	 * degrees per second.
	 */
	private static final int ROTATION_DURATION = 1000;

	public AnimatedImageView(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) getBackground()).start();
		} else {
			RotateAnimation rotation = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotation.setDuration(ROTATION_DURATION);
			rotation.setInterpolator(new LinearInterpolator());
			rotation.setRepeatCount(Animation.INFINITE);
			startAnimation(rotation);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) getBackground()).stop();
		} else {
			clearAnimation();
		}
		super.onDetachedFromWindow();
	}
}
