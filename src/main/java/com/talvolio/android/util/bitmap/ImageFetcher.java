/*
 * Produces bitmaps for ImageWorker's pool threads from URLs. processBitmap looks up the URL's file
 * in the shared disk cache, downloads the file only when it is missing, and decodes it at the
 * requested width and height. A download goes through a temporary file that is then renamed into
 * place, so a cached file is either whole or absent.
 */
package com.talvolio.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.http.RestClient;
import com.talvolio.android.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image resizer whose images come over HTTP: the file is downloaded once into the disk cache and
 * decoded from there.
 */
public class ImageFetcher extends ImageResizer {
	private static final String TAG = "ImageFetcher";

	/**
	 * Milliseconds; a stalled connect or read throws an IOException, which makes the download
	 * count as failed.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	protected Bitmap processBitmap(String url) {
		File file = mImageCache.getDiskCacheFile(url);
		// A file already on disk is reused without any network request; a failed download returns
		// null, which ImageWorker reports as no image.
		if (!file.exists() && !downloadUrlToFile(url, file)) {
			return null;
		}
		Bitmap bitmap = Utils.getBitmapFromFile(file.getPath(), mImageWidth, mImageHeight);
		if (bitmap == null) {
			// not an image: do not keep it
			file.delete();
		}
		return bitmap;
	}

	/**
	 * Writes to a temporary file first, so the cache never holds a partly downloaded image.
	 */
	private boolean downloadUrlToFile(String url, File file) {
		HttpURLConnection connection = null;
		// The thread id in the name keeps two pool threads fetching the same URL from writing into
		// one temporary file; for cache file abc the name becomes abc.<id>.tmp.
		File tmpFile = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		try {
			connection = (HttpURLConnection) new URL(RestClient.toServerUrl(url)).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Utils.pixLog(TAG, "download of " + url + " answered " + connection.getResponseCode());
				return false;
			}
			InputStream in = new BufferedInputStream(connection.getInputStream(), PixDefs.IO_BUFFER_SIZE);
			OutputStream out = new BufferedOutputStream(new FileOutputStream(tmpFile), PixDefs.IO_BUFFER_SIZE);
			try {
				byte[] buffer = new byte[PixDefs.IO_BUFFER_SIZE];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
			// False if the rename fails, which then counts as a failed download.
			return tmpFile.renameTo(file);
		} catch (IOException e) {
			Utils.pixLog(TAG, "download of " + url + " failed: " + e);
			tmpFile.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
