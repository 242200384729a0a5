// Stand-in for the Facebook Android SDK 3 class com.facebook.SessionState, written for this project.
package com.facebook;

/**
 * The states a Session goes through: created, opened (then token updated when permissions are
 * added), and closed, either by the app or because the login failed.
 */
public enum SessionState {
	CREATED,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED,
	CLOSED
}
