/*
 * Robolectric tests of what MainControllerActivity shows as it starts, driven against the server
 * object and the waitFor polling from PixTestBase. The helpers build a fully set-up activity, read
 * which fragment sits on top of the fragments container and how many screen views it holds, and
 * send synthetic touch events to the quick guide. App state kept in PixAppState outlives each
 * activity, so a later start() in the same test sees what an earlier one recorded. Two tests
 * depend on this: the second start skips the quick guide, and the logged-in user lands on the
 * completed feed.
 */
package com.talvolio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.http.request.SignupHttpRequest;

public class StartTest extends PixTestBase {

	/**
	 * setup() takes the activity through create, start, resume and visible, so its fragments are
	 * attached before a test inspects them. Each call builds a new activity, while state in
	 * PixAppState carries over between calls.
	 */
	private static MainControllerActivity start() {
		return Robolectric.buildActivity(MainControllerActivity.class).setup().get();
	}

	/**
	 * The fragment found in the container is the one most recently added or replaced there, which
	 * the tests treat as the visible screen.
	 */
	private static Fragment top(MainControllerActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container);
	}

	/**
	 * Counts views, not fragments. Stacked screens each add one, so the first start gives 3
	 * (guide, feed, menu) and 2 once the guide has left.
	 */
	private static int screens(MainControllerActivity activity) {
		return ((ViewGroup) activity.findViewById(R.id.fragments_container)).getChildCount();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The popular feed has its answer once its list is filled or its empty-feed picture shows. */
	private static boolean feedLoaded(Fragment feed) {
		// getView() is null until the fragment has created its view, so the first check keeps the
		// lookup off a null view while waitFor polls.
		return feed.getView() != null && feed.getView().findViewById(200) != null;
	}

	/**
	 * Builds an event at the given x with y fixed at 200 and no meta state, then recycles it after
	 * dispatch so it goes back to the MotionEvent pool.
	 */
	private static void touch(View view, int action, float x, long downTime, long time) {
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 200, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, 150, now, now);
		touch(view, MotionEvent.ACTION_UP, 150, now, now + 50);
		// a single tap is confirmed only after the double-tap timeout
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
	}

	/**
	 * Down, a midway move and up, 20 ms apart; for 50 to 300 the move lands at 175. The 350 ms
	 * idle then lets the gesture's posted work run, as in tap.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, fromX, now, now);
		touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, now, now + 20);
		touch(view, MotionEvent.ACTION_UP, toX, now, now + 40);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
	}

	private static Dialog waitForDialog() {
		// Checking isShowing keeps an already dismissed latest dialog from satisfying the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void firstStartShowsQuickGuideOverPopularFeedAndMainMenu() {
		MainControllerActivity activity = start();

		assertTrue(top(activity) instanceof QuickGuideFragment);
		assertEquals(3, screens(activity));
		View guide = top(activity).getView();
		assertEquals("Quick Guide", text(guide, R.id.quickGuideStepText));
		assertEquals(View.GONE, guide.findViewById(R.id.getStartedBtn).getVisibility());
		// The flag is already set during this first start; a later start reads it and skips the
		// guide.
		assertTrue(PixAppState.didQuickGuideDisplayed());

		Fragment popular = activity.popularFragment;
		assertTrue(popular.isAdded() && activity.mainMenuFragment.isAdded());
		waitFor(() -> feedLoaded(popular));
		// With the server's default versions, no update dialog is created.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void steppingThroughQuickGuideAndGetStartedLeavesIt() {
		MainControllerActivity activity = start();
		View guide = top(activity).getView();
		String first = text(guide, R.id.quickGuideStepText);

		// A tap moves forward one step, a swipe to the right goes back one, and a swipe to the
		// left goes forward one.
		tap(guide);
		String second = text(guide, R.id.quickGuideStepText);
		assertFalse(second.equals(first));
		swipe(guide, 50, 300);
		assertEquals(first, text(guide, R.id.quickGuideStepText));
		swipe(guide, 300, 50);
		assertEquals(second, text(guide, R.id.quickGuideStepText));
		guide.findViewById(R.id.nextBtn).performClick();
		guide.findViewById(R.id.nextBtn).performClick();
		// Counting from the first step, the moves so far go 1, 2, 1, 2, 3 and 4, and this tap
		// reaches 5, which the test expects to be the last step.
		tap(guide);

		// last step: get started shows, the next button closes, and going back is blocked
		View getStarted = guide.findViewById(R.id.getStartedBtn);
		assertEquals(View.VISIBLE, getStarted.getVisibility());
		assertEquals(activity.getString(R.string.close), text(guide, R.id.nextBtn));
		String last = text(guide, R.id.quickGuideStepText);
		swipe(guide, 50, 300);
		assertEquals(last, text(guide, R.id.quickGuideStepText));

		// The click posts the fragment change, so the looper must idle before the top fragment is
		// checked.
		getStarted.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(top(activity) instanceof PopularFragment);
		assertEquals(2, screens(activity));
		Dialog popup = waitForDialog();

		// its choices act once the guide is gone: email, then create an account
		assertTrue(popup.findViewById(R.id.loginWithEmail).performClick());
		Dialog connect = waitForDialog();
		assertTrue(connect instanceof ConnectWithEmailDialog);
		assertTrue(connect.findViewById(R.id.connectEmailSignupBtn).performClick());
		ShadowLooper.idleMainLooper();
		assertTrue(top(activity) instanceof SignupFragment);
	}

	@Test
	public void secondStartSkipsQuickGuide() {
		// This first activity only records that the guide was shown; the second activity is the
		// one under test.
		start();
		MainControllerActivity second = start();

		assertTrue(top(second) instanceof PopularFragment);
		assertEquals(2, screens(second));
		waitFor(() -> feedLoaded(second.popularFragment));
	}

	@Test
	public void optionalUpdateShowsDialogAndDecliningChangesNothing() {
		// The app version lies between the mandatory version 1.0 and the current version 9.0, so
		// the update is offered but not required.
		server.setVersions("9.0", "1.0");
		MainControllerActivity activity = start();

		Dialog dialog = waitForDialog();
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.pix_dialog_message).contains("9.0"));
		dialog.findViewById(R.id.pix_dialog_decline_btn).performClick();
		ShadowLooper.idleMainLooper();

		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// A null result means declining started no other activity, such as the store.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(top(activity) instanceof QuickGuideFragment);
	}

	@Test
	public void mandatoryUpdateConfirmedEndsActivity() {
		// The mandatory version is above the app's version, so the dialog has no decline button.
		server.setVersions("9.0", "9.0");
		MainControllerActivity activity = start();

		Dialog dialog = waitForDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.pix_dialog_decline_btn).getVisibility());
		dialog.findViewById(R.id.pix_dialog_confirm_btn).performClick();

		// These checks follow the click with no looper idle, so the confirm handler finishes the
		// activity and starts the store intent directly.
		assertTrue(activity.isFinishing());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.talvolio.android", store.getDataString());
	}

	@Test
	public void backOnFirstFeedWithoutLoginLeavesApp() {
		MainControllerActivity activity = start();

		// back first leaves the quick guide
		activity.onBackPressed();
		// The first back press pops the guide; the second, on the bare feed, finishes the
		// activity.
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());
		assertTrue(top(activity) instanceof PopularFragment);

		// logged out, the menu button asks for a login instead of showing the menu
		activity.popularFragment.getView().findViewById(R.id.toolbarImage).performClick();
		assertEquals(activity.getString(R.string.you_need_to_login_in_order_to_get_started),
				ShadowToast.getTextOfLatestToast());
		assertTrue(top(activity) instanceof PopularFragment);

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loggedInUserLandsOnCompletedFeedAndMenuEntriesOpenTheirScreens() {
		PixUserInfo user = new PixUserInfo();
		user.setFullName("Ann Lee");
		user.setEmail("ann@mail.example");
		user.setPassword("secret");
		// A one-element array lets the anonymous callback set a flag the test can read. The error
		// callback does nothing, so a failed signup shows only as this wait never being met.
		boolean[] signedUp = { false };
		new SignupHttpRequest(new BaseHttpRequest.RequestDelegate() {
			public void requestFinished(BaseHttpRequest request, PixObject obj) {
				signedUp[0] = true;
			}

			public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
			}
		}, user).send();
		waitFor(() -> signedUp[0]);
		MainControllerActivity first = start();
		// Signing in through the first activity stores the session in PixAppState, so the next
		// start() comes up logged in.
		first.signinAtPixServer(user);
		waitFor(() -> PixAppState.UserInfo.isUserLogedin());

		MainControllerActivity activity = start();
		assertTrue(top(activity) instanceof MyCompletedFragment);
		assertEquals(2, screens(activity));
		// the completed feed answers only to a valid session
		waitFor(() -> feedLoaded(activity.myCompletedFragment));
		assertTrue(PixAppState.UserInfo.isUserLogedin());

		// the menu button shows the main menu, each entry opens its screen
		activity.myCompletedFragment.getView().findViewById(R.id.toolbarImage).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(top(activity) instanceof MainMenuFragment);
		View menu = top(activity).getView();
		// The two arrays are paired by index: entries[i] is expected to open screens[i], and back
		// must return to the menu before the next entry.
		int[] entries = { R.id.mainMenuPopular, R.id.mainMenuFeatured, R.id.mainMenuMyFeed, R.id.mainMenuNews,
				R.id.mainMenuSearch, R.id.mainMenuProfile, R.id.mainMenuSettings };
		Class<?>[] screens = { PopularFragment.class, ChallengesFragment.class, MyCompletedFragment.class,
				NewsFragment.class, SearchUsersFragment.class, ProfileFragment.class, SettingsFragment.class };
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(screens[i], top(activity).getClass());
			activity.onBackPressed();
			ShadowLooper.idleMainLooper();
			assertTrue(top(activity) instanceof MainMenuFragment);
		}
		// Unlike the other entries, the new split entry opens a dialog rather than a screen.
		menu.findViewById(R.id.mainMenuNewSplit).performClick();
		assertTrue(waitForDialog() instanceof ChooseFrameDialog);
	}
}
