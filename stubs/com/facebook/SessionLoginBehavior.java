// Stand-in for the Facebook Android SDK 3 class com.facebook.SessionLoginBehavior, written for this project.
package com.facebook;

/**
 * How the login is asked for. The stand-in has no login screen, so the value changes nothing.
 */
public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
