/*
 * Holds app-wide values in two forms: a lazily built singleton that records the display width once
 * and hands it out as the frame size and the square split size, and static helpers that log events
 * and read or write the stored user, settings and counters in shared preferences. Event logging
 * only writes log lines through Utils. A user counts as logged in when both a stored user name and
 * a session token are present, and onLogout clears those together with the FB credentials and the
 * news count in one edit.
 */
package com.talvolio.android.globals;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.talvolio.android.PixApp;
import com.talvolio.android.util.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

/**
 * App-wide state: screen sizes, the stored user (shared preferences under the keys in PixDefs)
 * and event logging.
 */
public class PixAppState {

	private static final String TAG = "PixAppState";

	private static PixAppState sState;

	/**
	 * Width in pixels, read once when the singleton is built; being final, it does not follow
	 * later display changes.
	 */
	private final int mFrameWidth;

	private PixAppState() {
		mFrameWidth = PixApp.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Synchronized, so concurrent first calls still build a single instance; the constructor reads
	 * display metrics through PixApp.getContext().
	 */
	public static synchronized PixAppState getState() {
		if (null == sState)
			sState = new PixAppState();
		return sState;
	}

	/**
	 * The display width in pixels.
	 */
	public int getFrameWidth() {
		return mFrameWidth;
	}

	/**
	 * Splits are square and span the display width.
	 */
	public int getSplitWidth() {
		return mFrameWidth;
	}

	/**
	 * Same as the width because splits are square; on a 1080-pixel-wide display both are 1080.
	 */
	public int getSplitHeight() {
		return mFrameWidth;
	}

	// -----------------------------------------------------------------------------
	// Event logging
	// -----------------------------------------------------------------------------

	public static void initAppEventsLogging() {
		Utils.pixLog(TAG, "event logging started");
	}

	public static void resumeEventLogging() {
		Utils.pixLog(TAG, "event logging resumed");
	}

	public static void pauseEventLogging() {
		Utils.pixLog(TAG, "event logging paused");
	}

	public static void logAppEvent(String screen, String event, HashMap<String, String> params) {
		// The params map is appended through its toString only when present, e.g. "event [Feed]
		// like {id=7}".
		Utils.pixLog(TAG, "event [" + screen + "] " + event + ((null != params) ? " " + params : ""));
	}

	// -----------------------------------------------------------------------------
	// Stored state
	// -----------------------------------------------------------------------------

	private static SharedPreferences getPreferences() {
		// Looked up on each call in private mode; getNewNewsNumber, setNewNewsNumber, onLogout and
		// clearFbCredentials go through it.
		return PixApp.getContext().getSharedPreferences(PixDefs.PIX_SHARED_PREF, Context.MODE_PRIVATE);
	}

	public static boolean didQuickGuideDisplayed() {
		return Utils.getSharedPreferencesBoolean(PixDefs.QUICK_GUIDE_DISPLAYED, false);
	}

	public static void setQuickGuideDisplayed(boolean displayed) {
		Utils.setSharedPreferencesBoolean(PixDefs.QUICK_GUIDE_DISPLAYED, displayed);
	}

	public static int getNewNewsNumber() {
		// Defaults to 0 when no count is stored, including right after onLogout removes it.
		return getPreferences().getInt(PixDefs.NEW_NEWS_NUMBER, 0);
	}

	public static void setNewNewsNumber(int newNewsNumber) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// following get already sees the new count.
		getPreferences().edit().putInt(PixDefs.NEW_NEWS_NUMBER, newNewsNumber).apply();
	}

	/**
	 * The version name of the installed app, e.g. "1.0".
	 */
	public static String getAppVersionNumber() {
		// Stays empty when the package lookup fails, so callers get an empty string rather than an
		// exception.
		String version = "";
		try {
			final Context context = PixApp.getContext();
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Utils.pixLog(TAG, "no package info: " + e);
		}
		return version;
	}

	/**
	 * Forgets the signed-in user, the Facebook credentials and the user's new-news count.
	 */
	public static void onLogout() {
		// All removals share one editor and one apply, so they are committed together; the
		// quick-guide flag and the post-likes setting are not removed and survive a logout.
		getPreferences().edit()
				.remove(PixDefs.LOGED_IN_USER_NAME)
				.remove(PixDefs.LOGED_IN_USER_FULL_NAME)
				.remove(PixDefs.SESSION_TOKEN)
				.remove(PixDefs.FB_USER_NAME)
				.remove(PixDefs.FB_USER_ID)
				.remove(PixDefs.NEW_NEWS_NUMBER)
				.apply();
	}

	/**
	 * Static accessors for the stored user; the string getters return null when a key was never
	 * set or has been removed.
	 */
	public static class UserInfo {

		/**
		 * Logged in means a user name and a session token are stored.
		 */
		public static boolean isUserLogedin() {
			return Utils.isValidString(getUserName()) && Utils.isValidString(getUserToken());
		}

		public static String getUserName() {
			return Utils.getSharedPreferencesString(PixDefs.LOGED_IN_USER_NAME, null);
		}

		public static void setUserName(String userName) {
			Utils.setSharedPreferencesString(PixDefs.LOGED_IN_USER_NAME, userName);
		}

		public static String getUserFullName() {
			return Utils.getSharedPreferencesString(PixDefs.LOGED_IN_USER_FULL_NAME, null);
		}

		public static void setUserFullName(String fullName) {
			Utils.setSharedPreferencesString(PixDefs.LOGED_IN_USER_FULL_NAME, fullName);
		}

		public static String getUserToken() {
			return Utils.getSharedPreferencesString(PixDefs.SESSION_TOKEN, null);
		}

		public static void setUserToken(String token) {
			Utils.setSharedPreferencesString(PixDefs.SESSION_TOKEN, token);
		}

		public static boolean getPostLikesToFb() {
			// Falls back to PixDefs.settingsDefaultPostLikeToFb until the user stores a choice.
			return Utils.getSharedPreferencesBoolean(PixDefs.SETTINGS_POST_LIKES_TO_FB,
					PixDefs.settingsDefaultPostLikeToFb);
		}

		public static void setPostLikesToFb(boolean postLikes) {
			Utils.setSharedPreferencesBoolean(PixDefs.SETTINGS_POST_LIKES_TO_FB, postLikes);
		}

		public static String getFbUserName() {
			return Utils.getSharedPreferencesString(PixDefs.FB_USER_NAME, null);
		}

		public static void setFbUserName(String fbUserName) {
			Utils.setSharedPreferencesString(PixDefs.FB_USER_NAME, fbUserName);
		}

		public static void setFbUserId(String fbUserId) {
			Utils.setSharedPreferencesString(PixDefs.FB_USER_ID, fbUserId);
		}

		public static void clearFbCredentials() {
			// Removes only the two FB keys; the user name and session token remain, so
			// isUserLogedin is unaffected.
			getPreferences().edit()
					.remove(PixDefs.FB_USER_NAME)
					.remove(PixDefs.FB_USER_ID)
					.apply();
		}

		/**
		 * The client token sent beside an email (or a Facebook user name): the hex SHA-1 of the
		 * lower-cased value. Null for a null value.
		 */
		public static String craetePixToken(String value) {
			String token = null;
			if (null != value) {
				try {
					final MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
					token = Utils.bin2hex(sha1.digest(value.toLowerCase(Locale.US).getBytes("UTF-8")));
				} catch (NoSuchAlgorithmException e) {
					Utils.pixLog(TAG, "no SHA-1: " + e);
				} catch (UnsupportedEncodingException e) {
					Utils.pixLog(TAG, "no UTF-8: " + e);
				}
			}
			// Also null when SHA-1 or UTF-8 is unavailable, after the failure is logged.
			return token;
		}
	}
}
