package com.talvolio.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Two-level image cache: decoded bitmaps in memory (LruCache sized in KB) and the downloaded
 * image files in a directory under the app's cache dir. The cache is kept in a retained fragment
 * of the activity, so it survives a configuration change.
 */
public class ImageCache {
	private static final String TAG = "ImageCache";

	private static final String RETAIN_FRAGMENT_TAG = "ImageCache";

	private LruCache<String, Bitmap> mMemoryCache;
	private File mDiskCacheDir;

	public static class ImageCacheParams {
		public String memCacheTagPostfix = "";
		public int memCacheSize;
		public File diskCacheDir;
		public long diskCacheSize = PixDefs.HTTP_CACHE_SIZE;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/**
		 * The memory cache gets this share (0.05 = 5%) of the app's maximum heap, in KB.
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private final ImageCacheParams mParams;

	private ImageCache(ImageCacheParams params) {
		mParams = params;
		mMemoryCache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
			}
		};
		mDiskCacheDir = params.diskCacheDir;
		mDiskCacheDir.mkdirs();
	}

	/**
	 * Returns the cache kept for these params in the activity's retained fragment, creating both
	 * on first use.
	 */
	public static ImageCache findOrCreateCache(FragmentManager fm, ImageCacheParams params) {
		String tag = RETAIN_FRAGMENT_TAG + params.memCacheTagPostfix;
		RetainFragment retainFragment = (RetainFragment) fm.findFragmentByTag(tag);
		if (retainFragment == null) {
			retainFragment = new RetainFragment();
			fm.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
		}
		if (retainFragment.mImageCache == null) {
			retainFragment.mImageCache = new ImageCache(params);
		}
		return retainFragment.mImageCache;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	public void addBitmapToMemCache(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	/**
	 * The file that holds (or will hold) the downloaded image of this key.
	 */
	public File getDiskCacheFile(String key) {
		return new File(mDiskCacheDir, hashKey(key));
	}

	public void removeImage(String key) {
		mMemoryCache.remove(key);
		getDiskCacheFile(key).delete();
	}

	/**
	 * Trims the disk cache to its size, deleting the least recently written files first.
	 */
	public void flush() {
		File[] files = mDiskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		if (total <= mParams.diskCacheSize) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > mParams.diskCacheSize; i++) {
			long length = files[i].length();
			if (files[i].delete()) {
				total -= length;
			}
		}
		Utils.pixLog(TAG, "disk cache trimmed to " + total + " bytes: " + mDiskCacheDir);
	}

	private static String hashKey(String key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return Utils.bin2hex(md5.digest(key.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		}
	}

	/**
	 * Headless fragment that keeps the cache across activity re-creation.
	 */
	public static class RetainFragment extends Fragment {
		private ImageCache mImageCache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	}
}
