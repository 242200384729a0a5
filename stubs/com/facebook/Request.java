// Stand-in for the Facebook Android SDK 3 class com.facebook.Request, written for this project.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Graph API requests, answered on the main thread. "me" answers the session's signed-in user.
 * A POST needs an open session with publish_actions; it is kept in memory, where
 * getPostedRequests() reads it.
 */
public class Request {

	private static final String PUBLISH_PERMISSION = "publish_actions";
	private static final List<Request> sPostedRequests = new ArrayList<Request>();

	private final String mGraphPath;
	private final GraphObject mGraphObject;

	public interface Callback {
		public void onCompleted(Response response);
	}

	private Request(String graphPath, GraphObject graphObject) {
		mGraphPath = graphPath;
		mGraphObject = graphObject;
	}

	public String getGraphPath() {
		return mGraphPath;
	}

	public GraphObject getGraphObject() {
		return mGraphObject;
	}

	/**
	 * The POST requests made so far, oldest first.
	 */
	public static List<Request> getPostedRequests() {
		return sPostedRequests;
	}

	public static void executeMeRequestAsync(final Session session, final Callback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Response response;
				if (session.isOpened()) {
					response = new Response(session.getUser(), null);
				} else {
					response = new Response(null, new Exception("Facebook session is not open"));
				}
				callback.onCompleted(response);
			}
		});
	}

	public static void executePostRequestAsync(final Session session, final String graphPath,
			final GraphObject graphObject, final Callback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Response response;
				if (session.isOpened() && session.getPermissions().contains(PUBLISH_PERMISSION)) {
					sPostedRequests.add(new Request(graphPath, graphObject));
					response = new Response(null, null);
				} else {
					response = new Response(null, new Exception("Facebook session is not open for publish"));
				}
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}
}
