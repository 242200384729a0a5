/*
 * Robolectric tests, on a 900dp-tall screen, of the news list, the menu's new-news count and push
 * notifications. Before each test, push state is reset and Ann and Bob sign up. Bob's likes,
 * comments, joins and follows are sent with the app's request classes through as(), which stores
 * Bob only while the request is built and then restores the previous user. Tests advance the main
 * looper by a notification interval to make the badge poll, open NewsFragment and check its
 * laid-out rows. Pushes are simulated with PushManager.deliver and by sending a notification's
 * content intent. One response field and delegate carry a single answer at a time, and any error
 * fails the test.
 */
package com.talvolio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.UUID;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.data.PixCompositions;
import com.talvolio.android.data.PixNewComp;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.AddCommentHttpRequest;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.CompLikeHttpRequest;
import com.talvolio.android.http.request.CompsFeedHttpRequest;
import com.talvolio.android.http.request.SetCompDataHttpRequest;
import com.talvolio.android.http.request.SignupHttpRequest;
import com.talvolio.android.http.request.UserFollowHttpRequest;
import com.urbanairship.push.PushManager;

/** News, the new-news count and push notifications. */
@Config(qualifiers = "h900dp")
public class NewsTest extends PixTestBase {
	/**
	 * Kept so openPush can pause the activity, hand it a new intent and resume it.
	 */
	private ActivityController<MainControllerActivity> controller;
	private MainControllerActivity activity;
	/**
	 * Accounts from signup; their username and session token are what as() stores.
	 */
	private PixAuthUserInfo ann, bob;

	/** Push keeps its state between tests; Ann and Bob have signed up. */
	@Before
	public void resetPushAndSignUp() {
		PushManager.disablePush();
		PushManager.shared().setAlias(null);
		// Goes through send, so the delegate's AssertionError fails setup if either account cannot
		// be made.
		ann = signup("Ann Lee", "ann@mail.example");
		bob = signup("Bob Roe", "bob@mail.example");
	}

	@Test
	public void othersActionsShowAsCountThenNewsListWhoseItemsOpenTheirScreens() throws Exception {
		start();
		signInThroughScreen();
		// An empty Bundle is enough here; only the alias is checked.
		assertTrue("push registered under the user name", deliver(ann.getUsername(), new Bundle()));

		String compId = split(null);
		PixComposition comp = comp(compId);
		as(bob, () -> new CompLikeHttpRequest(delegate, comp, true));
		as(bob, () -> new AddCommentHttpRequest(delegate, compId, "nice"));
		// Bob joins Ann's split, since split() publishes as Bob whenever it is given a split.
		split(comp);
		// The followee is built from JSON holding only the username.
		PixUser followee = PixUser.parseInstance(new JSONObject().put("username", ann.getUsername()));
		as(bob, () -> new UserFollowHttpRequest(delegate, followee, 0));

		TextView badge = (TextView) activity.findViewById(R.id.mainMenuNewsBadge);
		assertEquals(View.GONE, badge.getVisibility());
		// The badge stays hidden until the poll answers; then it counts Bob's four actions.
		assertEquals("4", countAfterNextPoll());

		activity.findViewById(R.id.mainMenuNews).performClick();
		ListView list = waitForList(NewsFragment.class, 4);
		// Newest first, the reverse of the order in which the actions were sent.
		String[] expected = { "started following you", "joined your split", "commented on your split", "liked your split" };
		for (int i = 0; i < 4; i++) {
			View row = list.getChildAt(i);
			assertEquals("Bob Roe", text(row, R.id.newsItemTitle));
			assertEquals(expected[i], text(row, R.id.newsItemBody));
			assertEquals("Just now", text(row, R.id.newsItemTime));
		}
		waitFor(() -> badge.getVisibility() == View.GONE);
		// Opening the list clears the stored count and hides the badge.
		assertEquals(0, PixAppState.getNewNewsNumber());

		// Row 3 is the like, the oldest item, and opens the liked split.
		list.getChildAt(3).findViewById(R.id.newsItem).performClick();
		assertEquals(compId, shownSplit());
		activity.onBackPressed();
		// Back returns to the news list, so the rows are waited for again; row 0 is the follow,
		// which opens Bob's profile.
		waitForList(NewsFragment.class, 4).getChildAt(0).findViewById(R.id.newsItem).performClick();
		assertProfileOf(bob.getUsername());
	}

	@Test
	public void openedPushOpensItsSplitOrProfile() throws Exception {
		String compId = split(null);
		// Ann is stored before launch, so no sign-in screen is needed.
		startSignedIn();

		// each opened push carries its own extras only
		openPush("com.talvolio.push.username", bob.getUsername());
		assertProfileOf(bob.getUsername());

		// A compId extra opens that split; a username extra opens that profile, including the
		// signed-in user's own.
		openPush("com.talvolio.push.compId", compId);
		assertEquals(compId, shownSplit());

		openPush("com.talvolio.push.username", ann.getUsername());
		assertProfileOf(ann.getUsername());
	}

	@Test
	public void onlyNewsSinceTheLastVisitIsCountedAndShownAsNew() throws Exception {
		String compId = split(null);
		as(bob, () -> new CompLikeHttpRequest(delegate, comp(compId), true));
		startSignedIn();
		activity.findViewById(R.id.mainMenuNews).performClick();
		// On the first visit, the like is highlighted as new.
		assertTrue(shownAsNew(waitForList(NewsFragment.class, 1).getChildAt(0)));
		activity.onBackPressed();

		Thread.sleep(1100); // the news timestamp counts whole seconds
		as(bob, () -> new AddCommentHttpRequest(delegate, compId, "nice"));
		// Only the comment arrived since the last visit, so the count is 1.
		assertEquals("1", countAfterNextPoll());

		activity.findViewById(R.id.mainMenuNews).performClick();
		ListView list = waitForList(NewsFragment.class, 2);
		// The comment is highlighted and the older like is not.
		assertTrue(shownAsNew(list.getChildAt(0)));
		assertFalse(shownAsNew(list.getChildAt(1)));

		// after a refresh, news of a user without a full name comes on the row that showed Bob's
		as(signup("", "dan@mail.example"), () -> new AddCommentHttpRequest(delegate, compId, "hi"));
		top().getView().findViewById(123).performClick(); // the toolbar's refresh button
		list = waitForList(NewsFragment.class, 3);
		// Both texts are empty, so the reused row kept none of Bob's name or action text.
		assertEquals("", text(list.getChildAt(0), R.id.newsItemTitle));
		assertEquals("", text(list.getChildAt(0), R.id.newsItemBody));
	}

	@Test
	public void logoutClearsTheAliasAndDisablesPush() {
		start();
		signInThroughScreen();
		activity.logoutRequest();
		// Waits until the server no longer counts Ann as signed in before checking push.
		waitFor(() -> !server.isSignedIn(ann.getUsername()));
		// Ann's alias no longer receives.
		assertFalse(deliver(ann.getUsername(), new Bundle()));
		assertFalse("push disabled", deliver("", new Bundle()));
		PushManager.enablePush();
		// Once push is enabled again, the empty alias receives, which shows the alias was cleared
		// rather than merely disabled.
		assertTrue("alias cleared", deliver("", new Bundle()));
	}


	private void start() {
		controller = Robolectric.buildActivity(MainControllerActivity.class).setup();
		activity = controller.get();
		// setup() can return before a fragment is in the container, so it waits for one.
		waitFor(() -> top() != null);
	}

	private void startSignedIn() {
		// Ann's name and token are written straight into the stored user.
		PixAppState.UserInfo.setUserName(ann.getUsername());
		PixAppState.UserInfo.setUserToken(ann.getSessionToken());
		start();
	}

	private void signInThroughScreen() {
		activity.signinRequest();
		// Also waits for the view, because the fields are looked up on it.
		waitFor(() -> top() instanceof SigninFragment && top().getView() != null);
		View screen = top().getView();
		((TextView) screen.findViewById(R.id.signinEmail)).setText("ann@mail.example");
		((TextView) screen.findViewById(R.id.signinPassword)).setText("secret");
		screen.findViewById(R.id.signinBtn).performClick();
		// Waits for the landing screen and for the stored login.
		waitFor(() -> top() instanceof MyCompletedFragment && PixAppState.UserInfo.isUserLogedin());
	}

	private Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container);
	}

	/** Waits for the screen of that type on top with its list laid out with rows rows. */
	private ListView waitForList(Class<?> type, int rows) {
		// An array, so the lambda can hand the list out.
		ListView[] list = new ListView[1];
		waitFor(() -> {
			// Idles the main looper 20 ms per try, so posted work and layout run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			list[0] = type.isInstance(top()) && top().getView() != null ? (ListView) top().getView().findViewById(R.id.feedsList) : null;
			// Requires both the adapter count and the laid-out rows, so getChildAt(i) works for
			// every i below rows.
			return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == rows
					&& list[0].getChildCount() >= rows;
		});
		return list[0];
	}

	/** The menu's news count once the next poll has answered. */
	private String countAfterNextPoll() {
		TextView badge = (TextView) activity.findViewById(R.id.mainMenuNewsBadge);
		// One notification interval fires the poll; the badge becomes visible once the answer
		// arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PixDefs.notificationTimerInterval));
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		return badge.getText().toString();
	}

	private String shownSplit() {
		// The single-view screen shows its split as the only item of its list.
		return ((PixComposition) waitForList(SingleViewFragment.class, 1).getAdapter().getItem(0)).getCompId();
	}

	private void assertProfileOf(String username) {
		waitFor(() -> top() instanceof ProfileFragment);
		// The profile screen takes the user from its arguments.
		assertEquals(username, top().getArguments().getString(ProfileFragment.PRAG_ARG_USERNAME));
	}

	private static boolean shownAsNew(View row) {
		// A row counts as new when its background is a ColorDrawable of the new_news_item color;
		// any other kind of background fails the cast.
		return ((ColorDrawable) row.getBackground()).getColor() == row.getResources().getColor(R.color.new_news_item);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}


	private static boolean deliver(String alias, Bundle extras) {
		return PushManager.deliver(PixApp.getContext(), alias, "news", extras);
	}

	/** A push for the signed-in user, opened from the notification bar. */
	private void openPush(String key, String value) throws Exception {
		Bundle extras = new Bundle();
		// The type marks the push as news; each call adds one key beside it, so earlier extras
		// don't carry over.
		extras.putString("com.talvolio.push.type", "news");
		extras.putString(key, value);
		assertTrue(deliver(ann.getUsername(), extras));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sends the content intent, as tapping the notification would.
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		// The shadow application records the activity start that the intent asks for.
		waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(MainControllerActivity.class.getName(), started.getComponent().getClassName());
		// as Android does for a singleTask activity on top: pause, new intent, resume
		controller.pause().newIntent(started).resume();
	}


	/**
	 * The last success answer; cleared by send before each request.
	 */
	private PixObject response;
	private final BaseHttpRequest.RequestDelegate delegate = new BaseHttpRequest.RequestDelegate() {
		public void requestFinished(BaseHttpRequest request, PixObject obj) {
			response = obj;
		}

		public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
			// Any failed request fails the test at once.
			throw new AssertionError("request failed: " + error.getCode());
		}
	};

	private PixObject send(BaseHttpRequest request) {
		response = null;
		request.send();
		waitFor(() -> response != null);
		return response;
	}

	/** Sends a request made while the given user is the stored one. */
	private PixObject as(PixAuthUserInfo who, Supplier<BaseHttpRequest> make) {
		// Saves the stored user, stores who while make builds the request, then restores the saved
		// user before sending. The request therefore takes who's identity when it is built, and
		// the app's stored user is unchanged afterwards. For example, as(bob, like) while Ann is
		// signed in builds the like with Bob's token and leaves Ann stored.
		String name = PixAppState.UserInfo.getUserName(), token = PixAppState.UserInfo.getUserToken();
		PixAppState.UserInfo.setUserName(who.getUsername());
		PixAppState.UserInfo.setUserToken(who.getSessionToken());
		BaseHttpRequest request = make.get();
		PixAppState.UserInfo.setUserName(name);
		PixAppState.UserInfo.setUserToken(token);
		return send(request);
	}

	private PixAuthUserInfo signup(String fullName, String email) {
		PixUserInfo info = new PixUserInfo();
		info.setFullName(fullName);
		info.setEmail(email);
		info.setPassword("secret");
		return (PixAuthUserInfo) send(new SignupHttpRequest(delegate, info));
	}

	/** Ann starts a two-slot split, or Bob joins the given one; as PublishNewSplitFragment sends it. */
	private String split(PixComposition joined) {
		// A null joined split means Ann starts a new split in slot 1; otherwise Bob fills slot 2
		// of joined.
		PixCompositionMetadata meta = new PixCompositionMetadata(PixCompositionFramesetType.Pix2VerticalFrameset, joined);
		meta.setReservedCompId(UUID.randomUUID().toString());
		meta.setNewComponentIndex(joined == null ? 1 : 2);
		meta.setNewComponentImage(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		return ((PixNewComp) as(joined == null ? ann : bob, () -> {
			SetCompDataHttpRequest request = new SetCompDataHttpRequest(delegate, meta);
			// The same 40×40 image is set on the metadata and attached as the request's bitmap.
			request.addBitmap(meta.getNewComponentImage());
			return request;
		})).getCompId();
	}

	private PixComposition comp(String compId) {
		// Fetched as Ann through the comp feed request filtered by compId; the first item is the
		// split.
		return ((PixCompositions) as(ann, () -> {
			BaseHttpRequest request = new CompsFeedHttpRequest(delegate, "https://api.example:443/comp");
			request.addParam("compId", compId);
			return request;
		})).getItems().get(0);
	}
}
