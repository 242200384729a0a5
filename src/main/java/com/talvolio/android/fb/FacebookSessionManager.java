/*
 * Wraps the Facebook SDK's process-wide active Session: opening it for read, upgrading it to
 * publish permissions, closing it, and running the Me and post Graph requests against it. It is
 * also the Session.StatusCallback for each open request it makes and for the UiLifecycleHelper, so
 * SDK state changes arrive in call, which forwards successful opens and token updates to the
 * FbSessionDelegate. onCreate has to run first, since it stores the delegate and creates the
 * helper that the other lifecycle methods forward to; calling them earlier throws
 * NullPointerException on the null helper.
 */
package com.talvolio.android.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.ui.PixBaseActivity;
import com.talvolio.android.util.Utils;

import java.util.Arrays;
import java.util.List;

public class FacebookSessionManager implements Session.StatusCallback {

	private static final String TAG = "FacebookSessionManager";
	/**
	 * Permissions that must all be granted for isOpenForPublish to return true.
	 */
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

	public interface FbSessionDelegate {
		public void onOpenSessionTokenUpdate();
		public void onOpenSessionFinished();
		public void onOpenSessionFailed(Error error);
	}
	
	/**
	 * Set only by onCreate; each notification checks it for null, so with no delegate the results
	 * are dropped.
	 */
	FbSessionDelegate sessionDelegate;
	private UiLifecycleHelper mFbUiHelper;

	public boolean isOpenForPublish() {
		
		Session session = Session.getActiveSession();
		return isOpenForPublish(session);
	}
	
	/**
	 * True only for a non-null session whose granted permissions contain every entry in
	 * PUBLISH_PERMISSIONS.
	 */
	private boolean isOpenForPublish(Session session) {
		
		boolean ret = true;
		if (session != null) {
			List<String> permissions = session.getPermissions();
			for (String s : PUBLISH_PERMISSIONS) {
				if (!permissions.contains(s)) {
					ret = false;
					break;
				}
			}
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Has three outcomes: an open session lacking publish rights gets a new-permissions request
	 * whose result arrives through call; an open session that already has them reports
	 * onOpenSessionFinished at once, synchronously; a session that is not open is opened for
	 * publish. With no active session at all the delegate gets onOpenSessionFailed, so openSession
	 * has to have created one first.
	 */
	public void openSessionWithPublishPermissions(Activity activity) {
		
		Session session = Session.getActiveSession();
		if (session != null) {
			if (session.isOpened()) {
				// If the session is open, and we don't have the Publish Permissions we'll request them
				if (!isOpenForPublish(session)) {
					Utils.pixLog(TAG, "requesting publish permissions on an open session");
					
					Session.NewPermissionsRequest newPermissionsRequest =
							new Session.NewPermissionsRequest(activity, PUBLISH_PERMISSIONS);
					newPermissionsRequest.setCallback(this);
					
					try {
						// Only exceptions thrown synchronously by the SDK become
						// onOpenSessionFailed; the later outcome comes through call.
						session.requestNewPublishPermissions(newPermissionsRequest);	
					} catch (Exception e) {
						Utils.pixLog(TAG, "got exception calling requestNewPublishPermissions: " + e);
						if (sessionDelegate != null) {
							sessionDelegate.onOpenSessionFailed(
									new Error("got exception calling requestNewPublishPermissions: " + e));
						}
					}
				}  
				else {
					if (sessionDelegate != null) {
						sessionDelegate.onOpenSessionFinished();
					}
				}
			} else {
				// Otherwise open session by asking for publish permissions
				
				Session.OpenRequest openForPublishRequest = new Session.OpenRequest(activity);
				openForPublishRequest.setCallback(this);
				// Tries single sign-on first and falls back to the login dialog.
				openForPublishRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				openForPublishRequest.setPermissions(PUBLISH_PERMISSIONS);
				openForPublishRequest.setRequestCode(0xface);
				
				try {
					session.openForPublish(openForPublishRequest);
				} catch (Exception e) {
					Utils.pixLog(TAG, "got exception calling openForPublish: " + e);
					if (sessionDelegate != null) {
						sessionDelegate.onOpenSessionFailed(
								new Error("got exception calling openForPublish: " + e));
					}
				}
			}
		} else {
			Utils.pixLog(TAG, "can't ask for publish permission without having basic persmissions before");
			if (sessionDelegate != null) {
				sessionDelegate.onOpenSessionFailed(
						new Error("can't ask for publish permission without having basic persmissions before"));
			}
		}
	}
	
	// callback is the context the session is opened in, so when session is opened
	// this object will be notified.
	public void openSession(Activity activity) {

		Session session = Session.getActiveSession();
        if (session != null) {
        	Utils.pixLog(TAG, "active session state:" + session.getState().toString());
        	// An already open session returns early without notifying the delegate, so a caller
        	// waiting on onOpenSessionFinished gets no callback in this case.
        	if (session.isOpened()) {
        		return;
        	}
            // A session that exists but is not open is closed so openActiveSession can install a
            // fresh one.
            session.close();
        }
        // The true flag lets the SDK show login UI, and this object is registered as the status
        // callback.
        Session newSession = Session.openActiveSession(activity, true, this);
        if (newSession == null || newSession.isClosed()) {
        	Utils.pixLog(TAG, "open new session returned invalid session");
        	if (sessionDelegate != null) {
        		// The delegate receives a null Error here, unlike the other failure paths that
        		// pass a message.
        		sessionDelegate.onOpenSessionFailed(null);
        	}
        	return;
        }
        
        Utils.pixLog(TAG, "current session state:" + newSession.getState().toString());
        // A session that is returned but was never asked to open is opened explicitly for read;
        // one that is still opening (the login UI is showing) must not be opened again.
        if (newSession.getState() == SessionState.CREATED) {
        	Session.OpenRequest openRequest = new Session.OpenRequest(activity);
        	openRequest.setCallback(this);
        	newSession.openForRead(openRequest);
        }
	}
	
	public void logout() {

		Session session = Session.getActiveSession();
        if (session != null) {
        	session.close();
        }
	}

	@Override
	public void call(Session session, SessionState state,
			Exception exception) {

		// Exceptions, and states other than the two handled below, including closed or failed
		// logins, are only logged and reach no delegate method.
		Utils.pixLog(TAG, "Called on state:" + state.toString() +
				(exception != null ? " with exception:" + exception : ""));
		switch (state) {
		case OPENED:
			if (sessionDelegate != null) {
				sessionDelegate.onOpenSessionFinished();
			}
			break;
			
		case OPENED_TOKEN_UPDATED:
			if (sessionDelegate != null) {
				sessionDelegate.onOpenSessionTokenUpdate();
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Replaces any earlier delegate and helper; has to run in the activity's onCreate before any
	 * of the forwarding methods below.
	 */
	public void onCreate(PixBaseActivity activity, Bundle savedInstanceState, FbSessionDelegate delegate) {
		
		Utils.pixLog(TAG, "==> FB onCreate called. activity:" + activity.toString());
		
        sessionDelegate = delegate;			
		mFbUiHelper = new UiLifecycleHelper(activity, this);
		mFbUiHelper.onCreate(savedInstanceState);
	}
	
	public void onResume() {
		
		mFbUiHelper.onResume();
	}
	
	public void onPause() {
		
		mFbUiHelper.onPause();
	}
	
	/**
	 * Forwarding results here lets the helper complete logins started by openSession and
	 * openSessionWithPublishPermissions.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        mFbUiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onDestroy() {
		
		mFbUiHelper.onDestroy();
	}
	
	public void onSaveInstanceState(Bundle outState) {
		
		mFbUiHelper.onSaveInstanceState(outState);
	}
	
	/**
	 * Runs the Graph Me request asynchronously with the handler as its callback only on an open
	 * session; otherwise the handler gets requestFailed at once, and a null handler just logs and
	 * sends nothing.
	 */
	public void fetchUserInfo(FbAuthenticationRequestHandler requestDelegate) {
		
		if (requestDelegate != null) {
			Session session = Session.getActiveSession();
			if (session != null) {
				if (session.isOpened()) {
					
					Request.executeMeRequestAsync(session, requestDelegate);
				}
				else {
					requestDelegate.requestFailed(new Error("Pix: FB session is not open"));
				}
			}
			else {
				requestDelegate.requestFailed(new Error("Pix: no active session"));
			}
		}
		else {
			Utils.pixLog(TAG, "Fetch user info with no request handler. abort request");
		}
	}
	
	/**
	 * Same session guards as fetchUserInfo, except a null handler does not stop the post; failures
	 * then go unreported.
	 */
	public void postRequest(FbPostRequestHandler requestDelegate, String graphPath, GraphObject obj) {
    	
		Session session = Session.getActiveSession();
		if (session != null) {
			if (session.isOpened()) {

				Request.executePostRequestAsync(session, graphPath, obj, requestDelegate);
			}
			else {
				if (requestDelegate != null) {
					requestDelegate.requestFailed(new Error("Pix: FB session is not open"));
				}
			}
		}
		else {
			if (requestDelegate != null) {
				requestDelegate.requestFailed(new Error("Pix: no active session"));
			}
		}
    }
	
	public boolean hasOpenSession() {
		
		Session session = Session.getActiveSession();
		return session != null ? session.isOpened() : false;
	}
	
	/**
	 * Linked needs both an open session and a Facebook user name in PixAppState that
	 * Utils.isValidString accepts.
	 */
	public boolean isLinked() {
		
		return hasOpenSession() && Utils.isValidString(PixAppState.UserInfo.getFbUserName());
	}
}
