package com.talvolio.android.http;

import android.graphics.Bitmap;

import com.talvolio.android.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one HTTP request and returns the response body. Request URLs are written for
 * "https://api.example:443/<name>"; that prefix is replaced by the server address read from the
 * system property "pix.server" (default: the replacement server on 127.0.0.1:8787).
 */
public class RestClient {

	private static final String TAG = "RestClient";

	public static final String SERVER_PROPERTY = "pix.server";
	private static final String DEFAULT_SERVER = "http://127.0.0.1:8787";
	private static final String API_PREFIX = "https://api.example:443";

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final int JPEG_QUALITY = 90;

	public enum RequestMethod {
		GET, POST
	}

	private final String mUrl;
	private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
	private Bitmap mBitmap;

	public RestClient(String url) {
		mUrl = url;
	}

	/**
	 * A null value is not sent.
	 */
	public void addParam(String name, String value) {
		if (null != name && null != value)
			mParams.put(name, value);
	}

	/**
	 * With a bitmap, a POST is sent as multipart/form-data and the bitmap goes as the JPEG field
	 * "image".
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	private static String getServerAddress() {
		String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		// "http://host:port/" and "http://host:port" both work
		if (server.endsWith("/"))
			server = server.substring(0, server.length() - 1);
		return server;
	}

	/**
	 * Maps a URL written for "https://api.example:443/..." to the configured server; any other URL
	 * comes back unchanged.
	 */
	public static String toServerUrl(String url) {
		if (url.startsWith(API_PREFIX))
			return getServerAddress() + url.substring(API_PREFIX.length());
		return url;
	}

	/**
	 * Blocking; call it off the main thread. Returns the response body as text.
	 */
	public String execute(RequestMethod method) throws IOException {
		String url = toServerUrl(mUrl);
		final String query = encodeParams();
		if (method == RequestMethod.GET && query.length() > 0)
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;

		Utils.pixLog(TAG, method + " " + url);
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);
			connection.setRequestMethod(method.name());

			if (method == RequestMethod.POST) {
				connection.setDoOutput(true);
				final byte[] body;
				if (null != mBitmap) {
					final String boundary = "----PixBoundary" + UUID.randomUUID().toString().replace("-", "");
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					body = multipartBody(boundary);
				} else {
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					body = query.getBytes("UTF-8");
				}
				connection.setFixedLengthStreamingMode(body.length);
				final OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}

			final int status = connection.getResponseCode();
			Utils.pixLog(TAG, "HTTP " + status + " from " + url);
			// error statuses carry their body in the error stream
			final InputStream in = (status >= 400) ? connection.getErrorStream() : connection.getInputStream();
			return (null != in) ? readAll(in) : "";
		} finally {
			connection.disconnect();
		}
	}

	private String encodeParams() throws IOException {
		final StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : mParams.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private byte[] multipartBody(String boundary) throws IOException {
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> param : mParams.entrySet()) {
			body.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			body.write(param.getValue().getBytes("UTF-8"));
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		mBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, body);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return body.toByteArray();
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8 * 1024];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
