// Stand-in for the Facebook Android SDK 3 class com.facebook.Session, written for this project.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * A Facebook session without a login screen: opening it signs in the user named in a properties
 * file (keys id, username, name, email). The file is stubs/facebook-user.properties, relative to
 * the working directory, unless the system property pix.fb.user names another one. A file with
 * no id means the user cancelled: the session ends CLOSED_LOGIN_FAILED with an exception.
 * A state change is set at once and reported to the callbacks on the main thread.
 */
public class Session {

	private static final String TAG = "Session";
	private static final String USER_FILE_PROPERTY = "pix.fb.user";
	private static final String DEFAULT_USER_FILE = "stubs/facebook-user.properties";
	private static final String[] USER_KEYS = { "id", "username", "name", "email" };

	private static Session sActiveSession;

	private SessionState mState = SessionState.CREATED;
	private final List<String> mPermissions = new ArrayList<String>();
	private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
	// the signed-in user, while the session is open
	private GraphObject mUser;

	public interface StatusCallback {
		public void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {

		private StatusCallback mCallback;
		private List<String> mPermissions = Collections.emptyList();

		public OpenRequest(Activity activity) {
		}

		public void setCallback(StatusCallback callback) {
			mCallback = callback;
		}

		// There is no login screen, so how it would be shown changes nothing.
		public void setLoginBehavior(SessionLoginBehavior loginBehavior) {
		}

		public void setPermissions(List<String> permissions) {
			mPermissions = permissions;
		}

		// There is no login activity, so no activity result arrives under this code.
		public void setRequestCode(int requestCode) {
		}
	}

	public static class NewPermissionsRequest {

		private final List<String> mPermissions;
		private StatusCallback mCallback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			mPermissions = permissions;
		}

		public void setCallback(StatusCallback callback) {
			mCallback = callback;
		}
	}

	public static Session getActiveSession() {
		return sActiveSession;
	}

	static void setActiveSession(Session session) {
		sActiveSession = session;
	}

	/**
	 * Makes a new session the active one and opens it for read. The user comes from the file,
	 * so allowLoginUI changes nothing.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		setActiveSession(session);
		OpenRequest request = new OpenRequest(activity);
		request.setCallback(callback);
		session.openForRead(request);
		return session;
	}

	public void openForRead(OpenRequest request) {
		open(request);
	}

	public void openForPublish(OpenRequest request) {
		open(request);
	}

	/**
	 * Only a session that was never opened can open; the requested permissions are granted.
	 */
	private void open(OpenRequest request) {
		if (mState != SessionState.CREATED) {
			throw new UnsupportedOperationException("Session: cannot open a session in state " + mState);
		}
		addCallback(request.mCallback);
		try {
			mUser = readUser();
		} catch (Exception e) {
			Log.d(TAG, "login failed: " + e);
			setState(SessionState.CLOSED_LOGIN_FAILED, e);
			return;
		}
		mPermissions.addAll(request.mPermissions);
		setState(SessionState.OPENED, null);
	}

	/**
	 * The signed-in user grants the new permissions; the token is updated.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: new permissions need an open session");
		}
		addCallback(request.mCallback);
		mPermissions.addAll(request.mPermissions);
		setState(SessionState.OPENED_TOKEN_UPDATED, null);
	}

	public void close() {
		if (isClosed()) {
			return;
		}
		mUser = null;
		mPermissions.clear();
		setState(SessionState.CLOSED, null);
	}

	public SessionState getState() {
		return mState;
	}

	public boolean isOpened() {
		return mState == SessionState.OPENED || mState == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return mState == SessionState.CLOSED || mState == SessionState.CLOSED_LOGIN_FAILED;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(mPermissions));
	}

	GraphObject getUser() {
		return mUser;
	}

	void addCallback(StatusCallback callback) {
		if (callback != null && !mCallbacks.contains(callback)) {
			mCallbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback) {
		mCallbacks.remove(callback);
	}

	private void setState(final SessionState state, final Exception exception) {
		mState = state;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : new ArrayList<StatusCallback>(mCallbacks)) {
					callback.call(Session.this, state, exception);
				}
			}
		});
	}

	/**
	 * Reads the signed-in user from the user file; empty values are left out.
	 */
	private static GraphObject readUser() throws Exception {
		String path = System.getProperty(USER_FILE_PROPERTY, DEFAULT_USER_FILE);
		Properties properties = new Properties();
		InputStream in = new FileInputStream(path);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		if (properties.getProperty("id", "").trim().length() == 0) {
			throw new Exception("Facebook login cancelled: no user set in " + path);
		}
		GraphObject user = GraphObject.Factory.create();
		for (String key : USER_KEYS) {
			String value = properties.getProperty(key, "").trim();
			if (value.length() > 0) {
				user.setProperty(key, value);
			}
		}
		return user;
	}
}
