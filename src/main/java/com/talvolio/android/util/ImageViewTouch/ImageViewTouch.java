package com.talvolio.android.util.ImageViewTouch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image the user moves with one finger, pinch-scales with two, and zooms in or back out with
 * a double tap.
 */
public class ImageViewTouch extends ImageViewTouchBase {

	private static final float DOUBLE_TAP_ZOOM = 2f;
	private static final float DOUBLE_TAP_DURATION_MS = 200f;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ImageViewTouch(Context context) {
		super(context);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				postTranslate(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// below the double-tap zoom: zoom in to it; otherwise back to the min zoom
				float target = getScale() < mMinZoom * DOUBLE_TAP_ZOOM ? mMinZoom * DOUBLE_TAP_ZOOM : mMinZoom;
				zoomTo(target, e.getX(), e.getY(), DOUBLE_TAP_DURATION_MS);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// a pinch does not also move the image
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
