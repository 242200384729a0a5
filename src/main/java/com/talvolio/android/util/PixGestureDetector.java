package com.talvolio.android.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that turns horizontal flings into swipes and reports single and double taps.
 * Subclasses override the callbacks they need.
 */
public class PixGestureDetector extends GestureDetector.SimpleOnGestureListener {

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSingleTap(MotionEvent e) {
	}

	public void onDoubleTapEvnt(MotionEvent e) {
	}

	// Claiming the down event is what lets the detector see the rest of the gesture.
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
			if (dx > 0) {
				onSwipeRight();
			} else {
				onSwipeLeft();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		onSingleTap(e);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		onDoubleTapEvnt(e);
		return true;
	}
}
