package com.talvolio.android.fb;

/**
 * Handles the answer to a post on the user's Facebook timeline (a like, a new split).
 */
public class FbPostRequestHandler extends FbBaseRequestHandler {

	public FbPostRequestHandler(FbRequestHandlerDelegate delegate) {
		super(delegate, FbRequestHandlerType.FB_POST_REQUEST_HANDLER);
	}
}
