package com.talvolio.android.util.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvolio.android.R;
import com.talvolio.android.util.Utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images off the main thread into an ImageView or for a delegate. A bitmap in the memory
 * cache is used at once; otherwise a pool thread produces it (processBitmap) and the result is
 * posted on the main thread. An ImageView only takes the result of the last image asked for it.
 */
public abstract class ImageWorker {
	private static final String TAG = "ImageWorker";

	private static final int FADE_IN_TIME = 200;
	private static final int POOL_SIZE = 3;

	// daemon threads, so pending loads never keep the process alive
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			final Thread thread = new Thread(runnable, "PixImageWorker");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public interface BitmapFetcherDelegate {
		public void onBitmapFetchFinished(Bitmap bitmap);
		public void onBitmapFetchFailed();
	}

	protected Resources mResources;
	protected ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private boolean mFadeInBitmap = true;
	private boolean mShowProgress = false;
	private volatile boolean mExitTasksEarly = false;

	protected ImageWorker(Context context) {
		mResources = context.getResources();
	}

	/**
	 * Produces the bitmap of this url; runs on a pool thread. Null when it fails.
	 */
	protected abstract Bitmap processBitmap(String url);

	public void loadImage(String url, ImageView imageView) {
		if (url == null || imageView == null) {
			return;
		}
		Bitmap bitmap = mImageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setTag(R.id.pix_image_worker_task, null);
			imageView.setImageBitmap(bitmap);
			showProgress(imageView, false);
			return;
		}

		Object current = imageView.getTag(R.id.pix_image_worker_task);
		if (current instanceof BitmapTask && url.equals(((BitmapTask) current).mUrl)) {
			// already loading this image
			return;
		}

		BitmapTask task = new BitmapTask(url, imageView, null);
		// The tag now names this task, so an earlier task for this view will not set its result.
		imageView.setTag(R.id.pix_image_worker_task, task);
		imageView.setImageBitmap(mLoadingBitmap);
		showProgress(imageView, true);
		sExecutor.execute(task);
	}

	public void loadImage(String url, BitmapFetcherDelegate delegate) {
		if (url == null || delegate == null) {
			return;
		}
		Bitmap bitmap = mImageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			delegate.onBitmapFetchFinished(bitmap);
			return;
		}
		sExecutor.execute(new BitmapTask(url, null, delegate));
	}

	public void removeImage(String url) {
		if (url != null) {
			mImageCache.removeImage(url);
		}
	}

	public void addImageCache(FragmentManager fm, ImageCache.ImageCacheParams cacheParams) {
		mImageCache = ImageCache.findOrCreateCache(fm, cacheParams);
	}

	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
	}

	/**
	 * With progress on, a ProgressBar beside the ImageView (in the same parent) is shown while its
	 * image loads.
	 */
	public void setShowProgress(boolean showProgress) {
		mShowProgress = showProgress;
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * While set, running and queued loads stop without producing a bitmap (the activity is
	 * paused).
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void flushCache() {
		mImageCache.flush();
	}

	public void closeCache() {
		mImageCache.flush();
	}

	private void showProgress(ImageView imageView, boolean show) {
		if (mShowProgress && imageView.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) imageView.getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				if (child instanceof ProgressBar) {
					child.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
				}
			}
		}
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			Drawable from = (mLoadingBitmap != null) ? new BitmapDrawable(mResources, mLoadingBitmap)
					: new ColorDrawable(Color.TRANSPARENT);
			TransitionDrawable transition = new TransitionDrawable(new Drawable[] { from,
					new BitmapDrawable(mResources, bitmap) });
			imageView.setImageDrawable(transition);
			transition.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private class BitmapTask implements Runnable {
		private final String mUrl;
		private final WeakReference<ImageView> mImageViewReference;
		private final BitmapFetcherDelegate mDelegate;

		BitmapTask(String url, ImageView imageView, BitmapFetcherDelegate delegate) {
			mUrl = url;
			mImageViewReference = (imageView != null) ? new WeakReference<ImageView>(imageView) : null;
			mDelegate = delegate;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			if (!mExitTasksEarly && (mDelegate != null || getAttachedImageView() != null)) {
				bitmap = mImageCache.getBitmapFromMemCache(mUrl);
				if (bitmap == null) {
					bitmap = processBitmap(mUrl);
					if (bitmap != null) {
						mImageCache.addBitmapToMemCache(mUrl, bitmap);
					}
				}
			}
			final Bitmap result = bitmap;
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					onTaskFinished(result);
				}
			});
		}

		private void onTaskFinished(Bitmap bitmap) {
			if (mDelegate != null) {
				if (bitmap != null) {
					mDelegate.onBitmapFetchFinished(bitmap);
				} else {
					mDelegate.onBitmapFetchFailed();
				}
				return;
			}
			ImageView imageView = getAttachedImageView();
			if (imageView != null) {
				imageView.setTag(R.id.pix_image_worker_task, null);
				showProgress(imageView, false);
				if (bitmap != null) {
					setImageBitmap(imageView, bitmap);
				} else {
					Utils.pixLog(TAG, "no image for " + mUrl);
				}
			}
		}

		/**
		 * The view, while it still waits for this task.
		 */
		private ImageView getAttachedImageView() {
			ImageView imageView = mImageViewReference.get();
			if (imageView != null && imageView.getTag(R.id.pix_image_worker_task) == this) {
				return imageView;
			}
			return null;
		}
	}
}
