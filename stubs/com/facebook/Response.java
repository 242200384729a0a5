// Stand-in for the Facebook Android SDK 3 class com.facebook.Response, written for this project.
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * The answer to a Request: the object it returned, or the error that stopped it.
 */
public class Response {

	private final GraphObject mGraphObject;
	private final Exception mError;

	Response(GraphObject graphObject, Exception error) {
		mGraphObject = graphObject;
		mError = error;
	}

	public GraphObject getGraphObject() {
		return mGraphObject;
	}

	public Exception getError() {
		return mError;
	}
}
