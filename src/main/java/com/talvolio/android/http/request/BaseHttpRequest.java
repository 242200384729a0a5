package com.talvolio.android.http.request;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.RestClient;
import com.talvolio.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Base of all server requests. send() runs the request on a background thread and calls the
 * delegate on the main thread.
 *
 * Every answer is a JSON envelope: {"code":0,"message":"...","data":{...}}. Code 0 means OK and
 * "data" is handed to parseResponse() as responseJsonObject; any other code is a PixError code.
 */
public abstract class BaseHttpRequest {

	private static final String TAG = "BaseHttpRequest";

	public static final int RESPONSE_CODE_OK = 0;

	public interface RequestDelegate {
		void requestFinished(BaseHttpRequest request, PixObject response);
		void requestFinishedWithError(BaseHttpRequest request, PixError error);
	}

	// daemon threads, so a pending request never keeps the process alive
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			final Thread thread = new Thread(runnable, "PixHttpRequest");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final RequestDelegate mDelegate;
	private final RestClient mRestClient;
	private RestClient.RequestMethod mRequestMethod = RestClient.RequestMethod.GET;

	protected Bundle mReqContext = new Bundle();
	protected JSONObject responseJsonObject;
	protected int code;
	protected String message;
	protected PixObject pixObject;

	public BaseHttpRequest(String url, RequestDelegate delegate) {
		mRestClient = new RestClient(url);
		mDelegate = delegate;
	}

	/**
	 * Builds pixObject from responseJsonObject (the envelope's "data"), using code and message.
	 * Leaving pixObject null reports PixErrorCodeInvalidResponseData.
	 */
	protected abstract void parseResponse();

	public void addParam(String name, String value) {
		mRestClient.addParam(name, value);
	}

	public void addBitmap(Bitmap bitmap) {
		mRestClient.setBitmap(bitmap);
	}

	public void setRequest(RestClient.RequestMethod method) {
		mRequestMethod = method;
	}

	/**
	 * Adds the signed-in user's name ("username") and session token ("sessionToken"). Nothing is
	 * added for values that are not stored.
	 */
	public void addUserIdentity() {
		addParam("username", PixAppState.UserInfo.getUserName());
		addParam("sessionToken", PixAppState.UserInfo.getUserToken());
	}

	public Bundle getRequestContext() {
		return mReqContext;
	}

	public void send() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final PixError error = perform();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyDelegate(error);
					}
				});
			}
		});
	}

	/**
	 * Runs on the background thread. Returns null on success.
	 */
	private PixError perform() {
		final String body;
		try {
			body = mRestClient.execute(mRequestMethod);
		} catch (IOException e) {
			Utils.pixLog(TAG, "network failure: " + e);
			return new PixError(PixError.PixErrorCodeNetworkFailure);
		}

		final JSONObject envelope;
		try {
			envelope = new JSONObject(body);
		} catch (JSONException e) {
			Utils.pixLog(TAG, "response is not JSON: " + body);
			return new PixError(PixError.PixErrorCodeInvalidResponseData);
		}

		try {
			code = envelope.getInt("code");
		} catch (JSONException e) {
			Utils.pixLog(TAG, "response has no code: " + body);
			return new PixError(PixError.PixErrorCodeInvalidResponseCode);
		}
		message = envelope.optString("message", "");
		if (code != RESPONSE_CODE_OK) {
			Utils.pixLog(TAG, "server error " + code + ": " + message);
			return new PixError(code);
		}

		responseJsonObject = envelope.optJSONObject("data");
		parseResponse();
		if (null == pixObject) {
			Utils.pixLog(TAG, "response data not parsed: " + body);
			return new PixError(PixError.PixErrorCodeInvalidResponseData);
		}
		return null;
	}

	private void notifyDelegate(PixError error) {
		if (null == mDelegate)
			return;
		if (null == error)
			mDelegate.requestFinished(this, pixObject);
		else
			mDelegate.requestFinishedWithError(this, error);
	}
}
