package com.talvolio.android.util.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Image worker that decodes its images sampled down to a requested size. A size of 0 decodes them
 * at full size.
 */
public abstract class ImageResizer extends ImageWorker {

	protected int mImageWidth;
	protected int mImageHeight;

	public ImageResizer(Context context, int imageWidth, int imageHeight) {
		super(context);
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	public ImageResizer(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	/**
	 * The largest power of two that keeps both sides of the decoded image (outWidth, outHeight of
	 * the options) at least the requested ones. Example: 2000x1500 for 480x480 gives 2 (1000x750),
	 * since 4 would make 500x375. A non-positive request gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
