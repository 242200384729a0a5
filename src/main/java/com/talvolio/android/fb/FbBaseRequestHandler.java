package com.talvolio.android.fb;

import com.facebook.Request;
import com.facebook.Response;
import com.talvolio.android.util.Utils;

/**
 * Receives the answer to one Facebook request and reports to its delegate whether it finished or
 * failed. The handler type names its kind (the controller keeps one pending handler per type);
 * the process type names the Facebook flow that sent the request.
 */
public class FbBaseRequestHandler implements Request.Callback {

	private static final String TAG = "FbBaseRequestHandler";

	public interface FbRequestHandlerDelegate {
		public void onRequestHandlerFinished(FbBaseRequestHandler handler);
		public void onRequestHandlerFailed(FbBaseRequestHandler handler, Error error);
	}

	public enum FbRequestHandlerType {
		FB_BASE_REQUEST_HANDLER,
		FB_AUTHENTICATE_REQUEST_HANDLER,
		FB_POST_REQUEST_HANDLER
	}

	private final FbRequestHandlerDelegate mDelegate;
	private final FbRequestHandlerType mType;
	private FbProcessType mProcessType;

	public FbBaseRequestHandler(FbRequestHandlerDelegate delegate) {
		this(delegate, FbRequestHandlerType.FB_BASE_REQUEST_HANDLER);
	}

	protected FbBaseRequestHandler(FbRequestHandlerDelegate delegate, FbRequestHandlerType type) {
		mDelegate = delegate;
		mType = type;
	}

	public FbRequestHandlerType getType() {
		return mType;
	}

	public FbProcessType getProcessType() {
		return mProcessType;
	}

	public void setProcessType(FbProcessType processType) {
		mProcessType = processType;
	}

	@Override
	public void onCompleted(Response response) {
		if (response.getError() != null) {
			requestFailed(new Error(response.getError().getMessage()));
		} else {
			requestFinished(response);
		}
	}

	/**
	 * Called with an answer that has no error. Subclasses read the answer, then call this.
	 */
	protected void requestFinished(Response response) {
		Utils.pixLog(TAG, mType + " request finished");
		mDelegate.onRequestHandlerFinished(this);
	}

	public void requestFailed(Error error) {
		Utils.pixLog(TAG, mType + " request failed: " + error.getMessage());
		mDelegate.onRequestHandlerFailed(this, error);
	}
}
