package com.talvolio.android.util.ImageViewTouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

/**
 * An image placed by a matrix: the base matrix fits the whole image in the view, centred; the
 * user's matrix adds zoom and moves on top of it. The zoom stays between the min zoom and
 * MAX_ZOOM_FACTOR times it, and the image is kept over the view as far as its size allows.
 */
public abstract class ImageViewTouchBase extends ImageView {

	private static final float MAX_ZOOM_FACTOR = 4f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];

	protected float mMinZoom = 1f;
	private final Handler mHandler = new Handler();
	private final Easing mEasing = new Cubic();

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * The zoom the image starts at and cannot go below. Set it before the image.
	 */
	public void setMinZoom(float minZoom) {
		mMinZoom = minZoom;
	}

	protected float getMaxZoom() {
		return mMinZoom * MAX_ZOOM_FACTOR;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		placeImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			placeImage();
		}
	}

	/**
	 * Fits the image and sets it to the min zoom; waits for a size and an image.
	 */
	private void placeImage() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (drawable == null || viewWidth == 0 || viewHeight == 0) {
			return;
		}
		float imgWidth = drawable.getIntrinsicWidth();
		float imgHeight = drawable.getIntrinsicHeight();
		float scale = Math.min(viewWidth / imgWidth, viewHeight / imgHeight);
		mBaseMatrix.reset();
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((viewWidth - imgWidth * scale) / 2f, (viewHeight - imgHeight * scale) / 2f);
		mSuppMatrix.reset();
		zoomTo(mMinZoom, viewWidth / 2f, viewHeight / 2f);
	}

	/**
	 * The user's zoom, 1 being the fitted image.
	 */
	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Zooms about the point (centerX, centerY) of the view.
	 */
	protected void zoomTo(float scale, float centerX, float centerY) {
		float newScale = Math.max(mMinZoom, Math.min(scale, getMaxZoom()));
		float delta = newScale / getScale();
		mSuppMatrix.postScale(delta, delta, centerX, centerY);
		keepOverView();
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Zooms in durationMs, easing out.
	 */
	protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
		final float startScale = getScale();
		final float deltaScale = scale - startScale;
		final long startTime = System.currentTimeMillis();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				float elapsed = Math.min(durationMs, System.currentTimeMillis() - startTime);
				float current = (float) mEasing.easeOut(elapsed, startScale, deltaScale, durationMs);
				zoomTo(current, centerX, centerY);
				if (elapsed < durationMs) {
					mHandler.post(this);
				}
			}
		});
	}

	protected void postTranslate(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		keepOverView();
		setImageMatrix(getDisplayMatrix());
	}

	private Matrix getDisplayMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/**
	 * An image larger than the view on an axis may not leave a gap at either edge; a smaller one is
	 * centred on that axis.
	 */
	private void keepOverView() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getDisplayMatrix().mapRect(rect);
		mSuppMatrix.postTranslate(
				correction(rect.left, rect.right, getWidth()),
				correction(rect.top, rect.bottom, getHeight()));
	}

	private static float correction(float start, float end, int viewSize) {
		float size = end - start;
		if (size < viewSize) {
			return (viewSize - size) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}
}
