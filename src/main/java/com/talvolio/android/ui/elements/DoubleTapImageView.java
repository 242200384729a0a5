package com.talvolio.android.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talvolio.android.util.viewholders.PixViewHolder;

/**
 * An image that tells its listener apart a single tap (a click) and a double tap.
 */
public class DoubleTapImageView extends ImageView {

	private DoubleTapImageViewListener mListener;
	private GestureDetector mGestureDetector;

	public DoubleTapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// keeps the rest of the gesture coming to this view
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// only reported once the double-tap time has passed with no second tap
				performClick();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mListener != null) {
					mListener.onDoubleTap(mListener.mViewHolder);
				}
				return true;
			}
		});
	}

	public void setOnDoubleTapListener(DoubleTapImageViewListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (mListener != null) {
			mListener.onClick(mListener.mViewHolder);
			handled = true;
		}
		return handled;
	}

	/**
	 * Gets the row's holder with each tap, so it reads the data the row shows at that moment.
	 */
	public static abstract class DoubleTapImageViewListener {

		private PixViewHolder mViewHolder;

		public DoubleTapImageViewListener(PixViewHolder viewHolder) {
			mViewHolder = viewHolder;
		}

		public abstract void onDoubleTap(PixViewHolder viewHolder);

		public abstract void onClick(PixViewHolder viewHolder);
	}
}
