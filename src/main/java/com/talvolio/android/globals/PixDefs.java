/*
 * Holds app-wide constants as static fields of one class: sentinel ids and parse fallbacks,
 * shared-preference key names, image cache budgets and directory names, bitmap dimensions,
 * request-context keys, and analytics event, parameter and screen names. There are no methods;
 * other code reads the fields directly. Most fields are compile-time constants, but the three
 * cache percentages and defaultChooseTags are computed once, when the class is first loaded. The
 * latter reads app string resources, so load order matters. Several public static fields are not
 * final and can be reassigned by any caller.
 */
package com.talvolio.android.globals;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.util.Utils;

public class PixDefs {
	// define silly values for the server 
	public static final String defaultParentId = "-1";
	public static final String defaultRootId = "-1";
	public static final String defaultCompId = "-1";
	public static final int defaultActionId = -1;

	public static final String parsedStringFallback = "";
	/**
	 * -1 is also a valid integer, so a caller cannot tell this fallback from a genuinely parsed -1
	 * by value alone.
	 */
	public static final int parsedIntFallback = -1;

	/**
	 * Holds the same string as localyticsTestKey, so code reading localyticsKey gets the test
	 * value and not localyticsProductionKey.
	 */
	public static final String localyticsKey = "LOCALYTICS_TEST_KEY_PLACEHOLDER";
	public static final String localyticsProductionKey = "LOCALYTICS_PRODUCTION_KEY_PLACEHOLDER";
	public static final String localyticsTestKey = "LOCALYTICS_TEST_KEY_PLACEHOLDER";
	
	public static final int notificationTimerInterval = 30000;

	// keys for saving/fetching values to pix shared preferences
	public static String PIX_SHARED_PREF = "PIX_SHARED_PREF";
	/**
	 * These key names are not final: reassigning one at runtime redirects every later read or
	 * write of that preference, and values stored under the old key are no longer found through
	 * it.
	 */
	public static String NEWS_TIMESTAMP = "NEWS_TIMESTAMP";
	public static String ACTION_TIMESTAMP = "ACTION_TIMESTAMP";
	public static String COMPLETED_TIMESTAMP = "COMPLETED_TIMESTAMP";
	public static String NEW_NEWS_NUMBER = "NEW_NEWS_NUMBER";
	public static String SESSION_TOKEN = "SESSION_TOKEN";
	public static String LOGED_IN_USER_NAME = "LOGED_IN_USER_NAME";
	public static String LOGED_IN_USER_FULL_NAME = "LOGED_IN_USER_FULL_NAME";
	public static String FB_USER_NAME = "FB_USER_NAME";
	public static String FB_USER_ID = "FB_USER_ID";
	/**
	 * Each key string here must stay distinct from the others, since two equal strings would read
	 * and write one shared stored value.
	 */
	public static String QUICK_GUIDE_DISPLAYED = "QUICK_GUIDE_DISPLAYED";
	public static String PROFILE_TIP_DISPLAYED = "PROFILE_TIP_DISPLAYED";
	public static String MY_FEED_TIP_DISPLAYED = "MY_FEED_TIP_DISPLAYED";
	public static String PLAYGROUND_TIP_DISPLAYED = "PLAYGROUND_TIP_DISPLAYED";
	
	/**
	 * Utils.hasHoneycomb() runs while the class initializes, so the choice is fixed for the life
	 * of the process. The value is a fraction: for example, 0.07f of a 64 MB budget is about 4.48
	 * MB, and 0.05f of it is 3.2 MB.
	 */
	public static final float SPLIT_IMAGE_CACHE_MEM_PERCENT = Utils.hasHoneycomb() ? 0.07f : 0.05f; // 7% of app mem for split images (5% before Honeycomb)
	/**
	 * Summed with the other two percentages, the three budgets take 0.07 + 0.06 + 0.07 = 20% when
	 * hasHoneycomb() is true and 3 × 0.05 = 15% otherwise.
	 */
	public static final float SPLIT_IMAGE_THUMB_CACHE_MEM_PERCENT = Utils.hasHoneycomb() ? 0.06f : 0.05f; // 6% of app mem for thumb images (5% before Honeycomb)
	public static final float PROFILE_IMAGE_CACHE_MEM_PERCENT = Utils.hasHoneycomb() ? 0.07f : 0.05f; // 7% of app mem for profile images (5% before Honeycomb)

	/**
	 * These are plain relative names with no separator, and all three are distinct, so directories
	 * built from them under one parent do not collide.
	 */
	public static final String SPLIT_IMAGE_CACHE_DIR = "splits";
	public static final String PROFILE_IMAGE_CACHE_DIR = "profile_thumbs";
	public static final String SPLIT_IMAGE_THUMB_CACHE_DIR = "splits_thumbs";
	/**
	 * 8 * 1024 evaluates at compile time to 8192 bytes.
	 */
	public static final int IO_BUFFER_SIZE = 8*1024;
	
	public static final String HTTP_CACHE_DIR = "http";
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, well inside the int range of about 2.1 billion.
	 */
	public static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
	
	public static final String pixSplitLandingPageUrlPrefix = "http://landing.app.example/";
	/**
	 * This is a Graph API path relative to the API root, with no leading slash; me resolves to the
	 * user owning the access token.
	 */
	public static final String facebookRequestPathShareLike = "me/og.likes";
	/**
	 * This is an Open Graph action path in namespace:action form, where the part before the colon
	 * is the app namespace.
	 */
	public static final String facebookRequestPostNewComp = "me/talvolio:create";
	public static final String PIX_FEEDBACK_EMAIL = "support@app.example";
	/**
	 * This string is a prefix of this class's own package name, com.talvolio.android.globals.
	 */
	public static final String PACKAGE_PREFIX = "com.talvolio";
	
	public static final int PROFILE_BITMAP_SCALE_HIGHT = 300;
	public static final int PROFILE_BITMAP_SCALE_WIDTH = 300;
	/**
	 * The split sizes are linked: 616 = 2 × 308, so SPLIT_BITMAP_WIDTH and SPLIT_BITMAP_HIGHT are
	 * exactly twice the relative base in each direction.
	 */
	public static final int SPLIT_BITMAP_RELATIVE_BASE_WIDTH = 308;
	public static final int SPLIT_BITMAP_RELATIVE_BASE_HIGHT = 308;
	/**
	 * Width and height are equal in every pair here, but each pair is declared separately, so
	 * changing one side alone makes the target non-square.
	 */
	public static final int SPLIT_BITMAP_SCALE_WIDTH = 960;
	public static final int SPLIT_BITMAP_SCALE_HIGHT = 960;
	public static final int SPLIT_BITMAP_WIDTH = 616;
	public static final int SPLIT_BITMAP_HIGHT = 616;
	public static final int SPLIT_THUMB_SCALE_HIGHT = 300;
	public static final int SPLIT_THUMB_SCALE_WIDTH = 300;
		
	/**
	 * Not final: assigning it changes the default seen by any code that reads it afterwards, for
	 * the rest of the process.
	 */
	public static boolean settingsDefaultPostLikeToFb = false; // default Facebook post like setting
	public static String SETTINGS_POST_LIKES_TO_FB = "SETTINGS_POST_LIKES_TO_FB";

	public static final String PROFILE_DEFAULT_PHOTO = "default_avatar";
	
	/**
	 * Five drawable ids, so valid indexes are 0 to 4. An index derived from a larger number needs
	 * % likeHeartsRes.length; for example, 7 % 5 = 2 selects like_heart_green. The array reference
	 * is final, but its elements can still be overwritten.
	 */
	public static final int[] likeHeartsRes = { R.drawable.like_heart_red,
		R.drawable.like_heart_blue, R.drawable.like_heart_green,
		R.drawable.like_heart_pink, R.drawable.like_heart_yellow };
	
	// Request context keys
	public static final String REQ_CTX_FEED_FETCH_TYPE = "REQ_CTX_FEED_FETCH_TYPE";
	/**
	 * The stored string is REQ_CTX_COMP_COMMENTS, not the field's own name, so anything matching
	 * the raw string must use that value.
	 */
	public static final String REQ_CTX_COMP_ADD_COMMENT = "REQ_CTX_COMP_COMMENTS";
	public static final String REQ_CTX_COMP_LIKED = "REQ_CTX_COMP_LIKED";
	public static final String REQ_CTX_USER_FOLLOW_STATUS = "REQ_CTX_USER_FOLLOW_STATUS";

	// Request Context new split:
	public static final String REQ_CTX_NEW_COMP_TYPE = "REQ_CTX_NEW_COMP_TYPE";
	public static final String REQ_CTX_NEW_COMP_PARENT_ID = "REQ_CTX_NEW_COMP_PARENT_ID";
	public static final String REQ_CTX_PROFILE_SEGMENT = "REQ_CTX_PROFILE_SEGMENT";
	/**
	 * The ints 1 and 2 are distinct markers for the temporary and final kinds; only their being
	 * different from each other matters for telling them apart.
	 */
	public static final int REQ_CTX_NEW_TEMP_COMP = 1;
	public static final int REQ_CTX_NEW_FINAL_COMP = 2;
	public static final String REQ_CTX_NEW_COMP_SHARE_BY_EMAIL = "REQ_CTX_NEW_COMP_SHARE_BY_EMAIL";
	public static final String REQ_CTX_NEW_COMP_SHARE_TO_FB = "REQ_CTX_NEW_COMP_SHARE_TO_FB";
	
	// helpers
	public static final int splitMaxFramesNum = 4;
	public static final int emptyFeedViewId = 200;
	/**
	 * defaultChooseTags has eight entries, so anything bounded by this cap of five shows at most
	 * five of them.
	 */
	public static final int MAX_TAGS_TO_DISPLAY = 5;
	/**
	 * Filled once during class initialization, so the labels come from the resources' locale at
	 * that moment, and later locale changes are not reflected. If PixApp.getContext() returns null
	 * then, initialization fails with ExceptionInInitializerError, and later uses of PixDefs throw
	 * NoClassDefFoundError. The field is not final and its elements are writable.
	 */
	public static String[] defaultChooseTags = {
		PixApp.getContext().getString(R.string.people),
		PixApp.getContext().getString(R.string.place),
		PixApp.getContext().getString(R.string.thing),
		PixApp.getContext().getString(R.string.me),
		PixApp.getContext().getString(R.string.nature),
		PixApp.getContext().getString(R.string.art),
		PixApp.getContext().getString(R.string.food),
		PixApp.getContext().getString(R.string.animals)
	};
	// Analytics constants:
	public static final String APP_EVENT_SHOW_RATING_SCREEN = "Show rate us screen by Main Window";
	/**
	 * For these analytics constants, the string value is the event text that any consumer sees,
	 * not the field name. Renaming a field keeps the recorded name, while editing a string changes
	 * it.
	 */
	public static final String APP_EVENT_SUCCESSFUL_LOGIN = "Successful Login";
	public static final String APP_EVENT_ACCOUNT_CREATED = "Account Created";
	public static final String APP_EVENT_SUCCESSFUL_FACEBOOK_CONNECT = "Successful Facebook Connect";
	public static final String APP_EVENT_SEARCH_DONE = "Search done";
	public static final String APP_EVENT_PHOTO_ADDED = "Photo Added";
	public static final String APP_EVENT_FILTER_APPLIED = "Filter applied";
	public static final String APP_EVENT_FRAME_SELECTED = "Frame Selected";
	public static final String APP_EVENT_BORDER_APPLIED = "Border applied";
	public final static String APP_EVENT_CHANGED_COVER_PHOTO = "Changed cover photo";
	public static final String APP_EVENT_FACEBOOK_LINKED = "Facebook linked";
	public static final String APP_EVENT_TWITTER_LINKED = "Twitter linked";
	public static final String APP_EVENT_USER_AGREED_TO_UPDATE = "User agreed to update";
	public static final String APP_EVENT_USER_DECLINED_TO_UPDATE = "User declined to update";
	public static final String APP_EVENT_SPLIT_COMPLETED = "Split Completed";
	public static final String APP_EVENT_SPLIT_CREATION_CANCELED = "Split Creation Canceled";
	public static final String APP_EVENT_COMMENT_ADDED = "Comment added";
	public static final String APP_EVENT_COMMENT_DELETED = "Comment deleted";
	public static final String APP_EVENT_SPLIT_IMPRESSION = "Split Impression";
	public static final String APP_EVENT_NEWS_ITEM_SPLIT_PRESSED = "News Item Split pressed";
	public static final String APP_EVENT_NEWS_ITEM_PROFILE_PRESSED = "News Item Profile pressed";
	public static final String APP_EVENT_LIKERS_LIST_PRESSED = "Likers list pressed";
	public static final String APP_EVENT_PARTICIPANT_BUBBLE_PRESSED = "Participant bubble pressed";
	public static final String APP_EVENT_PARTICIPANT_AVATAR_PRESSED = "Participant avatar pressed";
	public static final String APP_EVENT_PROFILE_PRESSED = "Profile pressed";
	public static final String APP_EVENT_NEW_SPLIT_PRESSED = "New Split pressed";
	public static final String APP_EVENT_SEARCH_PRESSED = "Search pressed";
	public static final String APP_EVENT_MY_FEED_PRESSED = "My Feed pressed";
	public static final String APP_EVENT_NEWS_PRESSED = "News pressed";
	public static final String APP_EVENT_CANCEL_PRESSED = "Cancel pressed";
	public static final String APP_EVENT_DONE_PRESSED = "Done pressed";
	public static final String APP_EVENT_SEND_PRESSED = "Send pressed";
	public static final String APP_EVENT_RESPLIT_PRESSED = "Resplit pressed";
	public static final String APP_EVENT_LIKE_PRESSED = "Like pressed";
	public static final String APP_EVENT_DISLIKE_PRESSED = "Dislike pressed";
	public static final String APP_EVENT_LIKE_DOUBLE_TAP_PRESSED = "Like double tap pressed";
	public static final String APP_EVENT_COMPLETED_BUTTON_PRESSED = "Completed button pressed";
	public static final String APP_EVENT_COMMENTS_PRESSED = "Comments pressed";
	public static final String APP_EVENT_PLAYGROUND_BUTTON_PRESSED = "Playground button pressed";
	public static final String APP_EVENT_INFO_PRESSED = "Info pressed";
	public static final String APP_EVENT_JOINED_OPEN_SPLIT_PRESSED = "Joined an open Split pressed";
	public static final String APP_EVENT_FOLLOW_BUTTON_PRESSED = "Follow button pressed";
	/**
	 * The field name says FOLLOWING, but the event text is Unfollow button pressed, so search
	 * reports by the text.
	 */
	public static final String APP_EVENT_FOLLOWING_BUTTON_PRESSED = "Unfollow button pressed";
	public static final String APP_EVENT_SAVE_PRESSED = "Save pressed";
	public static final String APP_EVENT_FLAG_SPLIT_PRESSED = "Flag Split pressed";
	public static final String APP_EVENT_DELETE_SPLIT_PRESSED = "Delete Split pressed";
	public static final String APP_EVENT_EDIT_PROFILE_PRESSED = "Edit Profile pressed";
	public static final String APP_EVENT_FOLLOWERS_COUNTER_PRESSED = "Followers counter pressed";
	public static final String APP_EVENT_FOLLOWING_COUNTER_PRESSED = "Following counter pressed";
	public static final String APP_EVENT_COMPLETED_TAB_PRESSED = "Completed tab pressed";
	public static final String APP_EVENT_NONCOMPLETED_TAB_PRESSED = "Non Completed tab pressed";
	public static final String APP_EVENT_LIKED_TAB_PRESSED = "Liked tab pressed";
	public static final String APP_EVENT_SHARE_TO_FACEBOOK_PRESSED = "Share to Facebook pressed";
	public static final String APP_EVENT_SHARE_TO_TWITTER_PRESSED = "Share to Twitter pressed";
	public static final String APP_EVENT_SHARE_BY_EMAIL_PRESSED = "Share by Email pressed";
	public static final String APP_EVENT_SAVE_TO_LIBRARY_PRESSED = "Save to Library pressed";
	public static final String APP_EVENT_RELATED_PRESSED = "Related pressed";
	public static final String APP_EVENT_VIEW_LISTING_PRESSED = "View Listing pressed";
	public static final String APP_EVENT_FEATURED_PRESSED = "Featured pressed"; 
	public static final String APP_EVENT_POPULAR_PRESSED = "Popular pressed"; 
	public static final String APP_EVENT_CONNECT_WITH_FACEBOOK_PRESSED = "Connect with Facebook pressed";
	public static final String APP_EVENT_CONNECT_WITH_EMAIL_PRESSED = "Connect with your Email pressed";
	public static final String APP_EVENT_LOGIN_PRESSED = "Login pressed";
	public static final String APP_EVENT_SIGN_IN_PRESSED = "Sign In pressed";
	public static final String APP_EVENT_SIGN_UP_PRESSED = "Sign Up pressed";
	public static final String APP_EVENT_FORGOT_PASSWORD_PRESSED = "Forgot Password pressed";
	/**
	 * The field name ends in PRESSES while the text reads pressed; code must use the field name
	 * exactly as spelled.
	 */
	public static final String APP_EVENT_GET_STARTED_PRESSES = "Get Started pressed";
	public static final String APP_EVENT_SETTINGS_PRESSED = "Settings pressed";
	public static final String APP_EVENT_LOGOUT_PRESSED = "Logout pressed";
	/**
	 * The field name mentions FB but the text is just Invite Friends pressed, which differs from
	 * APP_EVENT_FB_FRIENDS_INVITED's Invite button pressed.
	 */
	public static final String APP_EVENT_INVITE_FB_FRIENDS_PRESSED = "Invite Friends pressed";
	public static final String APP_EVENT_FIND_FACEBOOK_FRIENDS_PRESSED = "Find Facebook Friends button pressed";
	public static final String APP_EVENT_SEARCH_USERS_PRESSED = "Search Users pressed";
	public static final String APP_EVENT_TELL_A_FRIEND_PRESSED = "Tell a Friend pressed";
	public static final String APP_EVENT_SEND_FEEDBACK_PRESSED = "Send Feedback pressed";
	public static final String APP_EVENT_RATE_ON_APPSTORE_PRESSED = "Rate Now button pressed";
	public static final String APP_EVENT_DONT_RATE_ON_APPSTORE_PRESSED = "No button pressed";
	public static final String APP_EVENT_REMIND_TO_RATE_PRESSED = "Remind Later button pressed";
	public static final String APP_EVENT_POST_LIKES_TO_FB_PRESSED = "Post Likes to Facebook pressed";
	public static final String APP_EVENT_TWITTER_PRESSED = "Twitter pressed";
	public static final String APP_EVENT_FACEBOOK_PRESSED = "Facebook pressed" ;
	public static final String APP_EVENT_PRIVACY_POLICY_PRESSED = "Privacy Policy pressed";
	public static final String APP_EVENT_TERMS_OF_SERVICE_PRESSED = "Terms of Service pressed";
	public static final String APP_EVENT_LIBRARIES_PRESSED = "Libraries pressed";
	public static final String APP_EVENT_ABOUT_TALVOLIO_PRESSED = "About Talvolio pressed";
	public static final String APP_EVENT_PUSH_NOTIFICATIONS_PRESSED = "Push Notifications pressed";
	public static final String APP_EVENT_UNLINK_FACEBOOK_PRESSED = "Unlink Facebook";
	public static final String APP_EVENT_UNLINK_TWITTER_PRESSED = "Unlink Twitter";
	public static final String APP_EVENT_FB_FRIENDS_INVITED = "Invite button pressed";
	public static final String APP_EVENT_FB_FRIENDS_FOLLOWED = "Follow Users button pressed";
	public static final String APP_EVENT_SKIP_FACEBOOK_FRIENDS_PRESSED = "Skip button pressed";
	
	/**
	 * Unlike the rest of this group, APP_PARAM_CAMERA_SOURCE_GALLERY and
	 * APP_PARAM_CAMERA_SOURCE_CAMERA hold short texts, Gallery and Camera, rather than parameter
	 * names.
	 */
	public static final String APP_PARAM_BUBBLE_OPENED = "Bubble opened";
	public static final String APP_PARAM_FRAME_NAME = "Frame Name";
	public static final String APP_PARAM_FILTER_NAME = "Filter Name";
	public static final String APP_PARAM_TAG_NAME = "Tag Name";
	public static final String APP_PARAM_COVER_PHOTO_ID = "Cover Photo id";
	/**
	 * The text is spelled Cammera Source, so any matching elsewhere needs this exact string.
	 */
	public static final String APP_PARAM_CAMERA_SOURCE = "Cammera Source";
	public static final String APP_PARAM_SHARED_BY_MAIL = "Shared by Mail";
	public static final String APP_PARAM_CAMERA_SOURCE_GALLERY = "Gallery"; 
	public static final String APP_PARAM_CAMERA_SOURCE_CAMERA = "Camera";
	public static final String APP_PARAM_SHARED_PRESSED_ANDROID_ONLY = "Share pressed (Android Only)";
	public static final String APP_PARAM_WITH_PHOTO = "With Photo";
	public static final String APP_PARAM_SHARED_WITH_TWITTER = "Shared with Twitter";
	public static final String APP_PARAM_SHARED_WITH_FACEBOOK = "Shared with Facebook";
	public static final String APP_PARAM_USED_GEO_LOCATION = "Used Geo-Location";
	public static final String APP_PARAM_POST_LIKES_TO_FACEBOOK = "Post Likes to Facebook";
	public static final String APP_PARAM_RATE_SHOW_RICH_VIEW = "Show rich view";
	public static final String APP_PARAM_RATE_USE_COUNT ="Uses count";
	public static final String APP_PARAM_RATE_EVENTS_COUNT = "Significant events count";
	/**
	 * The prefix is APP_PARMA_, so a search for APP_PARAM_ misses this field.
	 */
	public static final String APP_PARMA_USERS_COUNT = "Users count";
	
	/**
	 * Screen names are separate strings from the event names: Settings here differs from the event
	 * Settings pressed, so a screen and its button can be told apart.
	 */
	public static final String APP_SCREEN_MY_FEED = "My Feed";
	public static final String APP_SCREEN_FEATURED = "Featured";
	public static final String APP_SCREEN_ANY_FEED = "Any Feed";
	public static final String APP_SCREEN_NEWS = "News";
	public static final String APP_SCREEN_PROFILE = "Profile";
	public static final String APP_SCREEN_SPLIT_CUSTOMIZATION = "Split Customization";
	public static final String APP_SCREEN_QUICK_START = "Quick Start";
	public static final String APP_SCREEN_SPLIT_CREATION = "Split Creation";
	public static final String APP_SCREEN_SPLIT_STARTED = "Split Started";
	public static final String APP_SCREEN_SPLIT_ACTIONS = "Split Actions";
	public static final String APP_SCREEN_SPLIT_OPTIONS = "Split Options";
	public static final String APP_SCREEN_SPLIT_COMMENTS = "Split Comments";
	public static final String APP_SCREEN_LOGIN = "Login";
	public static final String APP_SCREEN_SIGN_UP = "Sign Up";
	public static final String APP_SCREEN_FORGOT_PASSWORD = "Forgot Password";
	public static final String APP_SCREEN_SETTINGS = "Settings";
	public static final String APP_SCREEN_EDIT_PROFILE = "Edit Profile";
	public static final String APP_SCREEN_CONNECT_MENU = "Connect Menu";
	public static final String APP_SCREEN_MAIN_MENU = "Main Menu";
	public static final String APP_SCREEN_FIND_FRIENDS = "Find Friends";
	/**
	 * The text has no Facebook in it and shares its first two words with APP_SCREEN_FIND_FRIENDS;
	 * the two differ only by the trailing Teaser.
	 */
	public static final String APP_SCREEN_FACEBOOK_TEASER = "Find Friends Teaser";
	public static final String APP_SCREEN_USERS_LIST = "Users List";
	public static final String APP_SCREEN_SEARCH_USERS = "Search Users";
	public static final String APP_SCREEN_SEARCH_BY_TAG = "Search by Tag";
	/**
	 * Sub-screens use a hyphenated form, as in Settings-Info, Settings-Facebook and
	 * Settings-Twitter.
	 */
	public static final String APP_SCREEN_SETTINGS_INFO = "Settings-Info";

	public static final String APP_SCREEN_INVITE_FB_FRIENDS = "Invite FB Friends";
	public static final String APP_SCREEN_RATE_US_POPUP = "Rate Us Popup";
	public static final String APP_SCREEN_SETTINGS_FACEBOOK = "Settings-Facebook";
	public static final String APP_SCREEN_SETTINGS_TWITTER = "Settings-Twitter";
	public static final String APP_SCREEN_NEW_VERSION_ALERT = "New Version Alert";
}
