/*
 * Keeps one process-wide set of three image fetchers, one each for full split images, split
 * thumbnails and profile thumbnails, each with its own disk cache directory, memory-cache share
 * and target size. The int constants double as indexes into the fetcher array, so callers pick a
 * fetcher by passing one of them. init must run before pause, resume or destroy, because those
 * loop over the array without a null check. Thumbnail requests get a size query appended to the
 * URL before it reaches the fetcher.
 */
package com.talvolio.android;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.bitmap.ImageCache;
import com.talvolio.android.util.bitmap.ImageFetcher;
import com.talvolio.android.util.bitmap.ImageWorker;

public class ImagesLoader
{
	public static final int IMG_SPLIT = 0;
	public static final int IMG_SPLIT_THUMB = 1;
	public static final int IMG_PROFILE_THUMB = 2;
	
	/**
	 * Must equal the number of IMG_ constants and stay one past the highest, since
	 * isValidLoaderTyep and the cache loops use it as the array bound.
	 */
	private static final int IMG_LOADER_NUM = 3;
	private ImageFetcher[] mImageFetchers = null;
	private static ImagesLoader instance = null;
	
	private ImagesLoader() 
	{
	}
	
	/**
	 * Creates the instance lazily on the first call, so every later call returns the same object.
	 */
	public static ImagesLoader getInstance()
	{
		if (instance == null)
		{
			instance = new ImagesLoader();
		}
		
		return instance;
	}
	
	/**
	 * Each fetcher registers its cache with the FragmentManager passed here.
	 */
	public void init(Context context, FragmentManager fm)
	{
		mImageFetchers = new ImageFetcher[IMG_LOADER_NUM];		
		mImageFetchers[IMG_SPLIT] = initSplitImgFetcher(context, fm);
		mImageFetchers[IMG_SPLIT_THUMB] = initSplitThumbImgFetcher(context, fm);
		mImageFetchers[IMG_PROFILE_THUMB] = initProfileImgFetcher(context, fm);
	}
	
	/**
	 * Early exit is set before the flush so pending work can stop while cached entries are written
	 * out.
	 */
	public void pause()
	{
		setExitTasksEarly(true);
		flushCache();
	}
	
	public void resume()
	{
		setExitTasksEarly(false);
	}
	
	public void destroy()
	{
		closeCache();
	}
	
	/**
	 * An index outside 0 to 2, or a call before init, returns silently with no callback.
	 */
	public void loadImage(String url, int type, ImageWorker.BitmapFetcherDelegate caller)
	{
		if (isValidLoaderTyep(type) == false || mImageFetchers[type] == null)
		{
			return;
		}
		
		// append if needed		
		switch (type)
		{
		case IMG_SPLIT_THUMB:
			// The suffix makes the thumbnail URL a separate cache key: "abc.jpg" becomes
			// "abc.jpg?size=t", so the thumbnail and the full split image are cached apart.
			url = url.concat("?size=t");
			break;
			
		default:
			break;
		}
		
		mImageFetchers[type].loadImage(url, caller);
	}
	
	/**
	 * Applies the same thumbnail suffix as loadImage, so the key matches the entry that loading
	 * created.
	 */
	public void removeImage(String url, int type)
	{
		if (isValidLoaderTyep(type) == false || mImageFetchers[type] == null)
		{
			return;
		}
		
		// append if needed		
		switch (type)
		{
		case IMG_SPLIT_THUMB:
			url = url.concat("?size=t");
			break;
			
		default:
			break;
		}
		
		mImageFetchers[type].removeImage(url);
	}
	
	public void loadImage(String url, int type, ImageView imgView)
	{
		if (isValidLoaderTyep(type) == false || mImageFetchers[type] == null)
		{
			return;
		}
		
		// append if needed		
		switch (type)
		{
		case IMG_SPLIT_THUMB:
			url = url.concat("?size=t");
			break;
			
		default:
			break;
		}
		
		mImageFetchers[type].loadImage(url, imgView);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	private boolean isValidLoaderTyep(int type)
	{
		return (type >= 0 && type < IMG_LOADER_NUM);
	}
	
	private ImageFetcher initSplitImgFetcher(Context context, FragmentManager fm)
	{
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, PixDefs.SPLIT_IMAGE_CACHE_DIR);
		cacheParams.memCacheTagPostfix = "_Split";
		cacheParams.setMemCacheSizePercent(context, PixDefs.SPLIT_IMAGE_CACHE_MEM_PERCENT);
		
		// The split fetcher gets a progress indicator and no fade-in, while the thumbnail fetcher
		// turns progress off.
		ImageFetcher mSplitImageFetcher = new ImageFetcher(context, 0);
		mSplitImageFetcher.setLoadingImage(R.drawable.empty);
		mSplitImageFetcher.addImageCache(fm, cacheParams);
		mSplitImageFetcher.setShowProgress(true);
		mSplitImageFetcher.setImageFadeIn(false);
		
		return mSplitImageFetcher;
	}
	
	private ImageFetcher initSplitThumbImgFetcher(Context context, FragmentManager fm)
	{
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, PixDefs.SPLIT_IMAGE_THUMB_CACHE_DIR);
		cacheParams.memCacheTagPostfix = "_Split_thumb";
		cacheParams.setMemCacheSizePercent(context, PixDefs.SPLIT_IMAGE_THUMB_CACHE_MEM_PERCENT);
		
		// Thumbnails are scaled to the fixed width and height from PixDefs.
		ImageFetcher mSplitThumbImageFetcher = new ImageFetcher(context, PixDefs.SPLIT_THUMB_SCALE_WIDTH, PixDefs.SPLIT_THUMB_SCALE_HIGHT);
		mSplitThumbImageFetcher.setLoadingImage(R.drawable.empty);
		mSplitThumbImageFetcher.addImageCache(fm, cacheParams);
		mSplitThumbImageFetcher.setShowProgress(false);
		
		return mSplitThumbImageFetcher;
	}
	
	private ImageFetcher initProfileImgFetcher(Context context, FragmentManager fm)
	{
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, PixDefs.PROFILE_IMAGE_CACHE_DIR);
		cacheParams.memCacheTagPostfix = "_Profile";
		cacheParams.setMemCacheSizePercent(context, PixDefs.PROFILE_IMAGE_CACHE_MEM_PERCENT);
		
		// Square edge is the pic size minus padding on both sides; each dimension is truncated to
		// int first, so 100.7 and 10.4 give 100 - 20 = 80.
		int profilePicWidth = 
			(int)context.getResources().getDimension(R.dimen.profile_pic_size) -
			((int)context.getResources().getDimension(R.dimen.profile_pic_padding) * 2);
		
		ImageFetcher mProfileImageFetcher = new ImageFetcher(context,
				profilePicWidth, profilePicWidth);
		mProfileImageFetcher.setLoadingImage(R.drawable.empty);
		mProfileImageFetcher.addImageCache(fm, cacheParams);
		mProfileImageFetcher.setImageFadeIn(false);
		
		return mProfileImageFetcher;
	}
	
	private void flushCache()
	{
		// No null check on the array or its entries, so calling this before init throws.
		for (int i = 0; i < IMG_LOADER_NUM; ++i)
		{
			mImageFetchers[i].flushCache();
		}
	}
	
	private void closeCache()
	{
		for (int i = 0; i < IMG_LOADER_NUM; ++i)
		{
			mImageFetchers[i].closeCache();
		}
	}
	
	private void setExitTasksEarly(boolean setTo)
	{
		for (int i = 0; i < IMG_LOADER_NUM; ++i)
		{
			mImageFetchers[i].setExitTasksEarly(setTo);
		}
	}
}
