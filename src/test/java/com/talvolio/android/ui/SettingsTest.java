/*
 * Robolectric tests of the settings screen and of what each row starts: push notification
 * switches, the info web page, mail and store intents, and logout. Before each test a user signs
 * up at the test server, is stored as signed in, and the activity starts and waits for the
 * completed feed. top() is the fragment in the fragments container, waitForTop polls until a given
 * fragment type is there with a view, and view() finds ids in that view. openSettings and
 * openPushSettings go through the main menu, and the push switches are checked against the
 * server's stored notification settings for the user.
 */
package com.talvolio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.SignupHttpRequest;

/** The settings screen and what its rows start. */
public class SettingsTest extends PixTestBase {
	/**
	 * The nine rows the first test expects to be visible on the settings screen.
	 */
	private static final int[] ROWS = { R.id.findFriendsBtn, R.id.pushNotificationsBtn, R.id.editProfileBtn,
			R.id.shareToFacebook, R.id.tellFriendBtn, R.id.rateUsBtn, R.id.infoBtn, R.id.sendFeedbackBtn, R.id.logoutBtn };

	private MainControllerActivity activity;
	/**
	 * Username from signup, used as the key for the server's notification settings and sign-in
	 * state.
	 */
	private String ann;

	/** The app starts with a signed-in user and lands on the completed feed. */
	@Before
	public void startSignedIn() {
		// Signs up through the server and stores the session, so the activity starts signed in.
		PixAuthUserInfo auth = signup();
		ann = auth.getUsername();
		PixAppState.UserInfo.setUserName(ann);
		PixAppState.UserInfo.setUserToken(auth.getSessionToken());
		activity = Robolectric.buildActivity(MainControllerActivity.class).setup().get();
		// Every test starts from the completed feed, which is also where going back from settings
		// leads.
		waitFor(() -> top() instanceof MyCompletedFragment);
	}

	@Test
	public void settingsOpensFromOptionsMenuAndMainMenuWithAllItsRows() {
		// First route: the options menu item.
		shadowOf(activity).clickMenuItem(R.id.optionsSettingsBtn);
		waitForTop(SettingsFragment.class);
		// Every row must be visible, not just present in the layout.
		for (int row : ROWS)
			assertEquals(View.VISIBLE, view(row).getVisibility());

		activity.onBackPressed();
		waitFor(() -> top() instanceof MyCompletedFragment);
		// Second route: the main menu's settings button.
		activity.findViewById(R.id.mainMenuSettings).performClick();
		waitForTop(SettingsFragment.class);
	}

	@Test
	public void notificationKindSwitchedOffIsSavedAndShowsOffWhenReopened() {
		// Switches are enabled only after the server's settings have loaded, so isChecked reflects
		// the stored value.
		CompoundButton liked = openPushSettings();
		assertTrue(liked.isChecked());
		liked.performClick();
		// Integer values unbox for the comparison; 0 means off.
		waitFor(() -> server.getNotificationSettings(ann).get("liked") == 0);
		// The untouched kind stays 1, so only the switched kind changed.
		assertEquals(1, (int) server.getNotificationSettings(ann).get("commented"));

		activity.onBackPressed();
		waitForTop(SettingsFragment.class);
		// Reopening loads the settings from the server again, so the off state must come from what
		// was saved.
		liked = openPushSettings();
		assertFalse(liked.isChecked());
		assertTrue(((CompoundButton) view(R.id.pushSettingsCommented)).isChecked());
	}

	@Test
	public void switchesChangedOneAfterTheOtherAllStayAsTheUserLeftThem() throws Exception {
		openPushSettings();
		view(R.id.pushSettingsCommented).performClick();
		// The first change is fully saved before the second begins.
		waitFor(() -> server.getNotificationSettings(ann).get("commented") == 0);
		// the server answers one request at a time: holding it keeps the second change unanswered
		// while the answer to the first one comes
		synchronized (server) {
			view(R.id.pushSettingsFollowed).performClick();
			// The lock is held for about 300 milliseconds while the second change is in flight.
			long end = System.currentTimeMillis() + 300;
			waitFor(() -> System.currentTimeMillis() > end);
		}
		// the second change is saved, its answer not yet taken (the main looper does not run here)
		for (int i = 0; i < 1000 && server.getNotificationSettings(ann).get("followed") != 0; i++)
			Thread.sleep(10);
		view(R.id.pushSettingsLiked).performClick();
		waitFor(() -> server.getNotificationSettings(ann).get("liked") == 0);
		// The late answer to the second change must not undo the value the server saved for it.
		assertEquals(0, (int) server.getNotificationSettings(ann).get("followed"));

		activity.onBackPressed();
		waitForTop(SettingsFragment.class);
		// All three kinds must show off once the settings are reloaded from the server.
		assertFalse(openPushSettings().isChecked());
		assertFalse(((CompoundButton) view(R.id.pushSettingsCommented)).isChecked());
		assertFalse(((CompoundButton) view(R.id.pushSettingsFollowed)).isChecked());
	}

	@Test
	public void switchTheServerDidNotSaveGoesBackAndTheFailureIsShown() {
		CompoundButton liked = openPushSettings();
		// With the server stopped, the switch change cannot be saved.
		server.stop();
		liked.performClick();
		// The wait needs both the dialog and the switch turned back to checked, its state before
		// the click.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && liked.isChecked());
		assertEquals("A connection failure occurred",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pix_dialog_title)).getText().toString());
	}

	@Test
	public void infoOpensTheTermsPageInTheWebView() {
		openSettings(R.id.infoBtn);
		waitForTop(InfoFragment.class);
		view(R.id.infoTermsBtn).performClick();
		waitForTop(WebViewFragment.class);
		// The web view on top must have loaded the terms page address.
		assertEquals("http://collage.example/m_terms", shadowOf((WebView) view(R.id.webViewContent)).getLastLoadedUrl());
	}

	@Test
	public void tellAFriendAndFeedbackStartMailsWithTheirSubjectAndAddress() {
		openSettings(R.id.tellFriendBtn);
		// The tell-a-friend mail has no recipient, a fixed subject and the download link in its
		// text.
		Intent mail = startedMail();
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Join me on Talvolio", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("www.collage.example/download"));

		// Settings is still on top, so the feedback row is clicked directly; its mail goes to the
		// support address.
		view(R.id.sendFeedbackBtn).performClick();
		mail = startedMail();
		assertEquals("mailto:support@collage.example", mail.getDataString());
		assertEquals("Talvolio feedback (v. 1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void rateStartsTheStorePage() {
		openSettings(R.id.rateUsBtn);
		// Unlike the mail rows, this intent is read from the activity's started activities and is
		// not wrapped in a chooser.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.talvolio.android", store.getDataString());
	}

	@Test
	public void logoutAsksFirstAndOnlyConfirmingSignsOutToThePopularFeed() {
		openSettings(R.id.logoutBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Declining must close the dialog and change nothing, locally or at the server.
		dialog.findViewById(R.id.pix_dialog_decline_btn).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(PixAppState.UserInfo.isUserLogedin());
		assertTrue(top() instanceof SettingsFragment);
		assertTrue(server.isSignedIn(ann));

		view(R.id.logoutBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pix_dialog_confirm_btn).performClick();
		// Confirming ends the session at the server, then clears the local sign-in and lands on
		// the popular feed.
		waitFor(() -> !server.isSignedIn(ann));
		assertFalse(PixAppState.UserInfo.isUserLogedin());
		waitForTop(PopularFragment.class);
	}

	@Test
	public void logoutFromSettingsOverThePopularFeedShowsThatFeedAgain() {
		activity.findViewById(R.id.mainMenuPopular).performClick();
		waitForTop(PopularFragment.class);
		openSettings(R.id.logoutBtn);
		ShadowDialog.getLatestDialog().findViewById(R.id.pix_dialog_confirm_btn).performClick();
		// the popular feed was in the stack already: it comes back on top, shown
		waitForTop(PopularFragment.class);
		assertTrue(top().getView().isShown());
	}

	// ---------------------------------------------------------------- helpers

	private Fragment top() {
		// Whatever fragment currently occupies the fragments container.
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container);
	}

	private void waitForTop(Class<?> type) {
		// A view is also required, since a fragment can be on top before its view is created.
		waitFor(() -> type.isInstance(top()) && top().getView() != null);
	}

	private View view(int id) {
		return top().getView().findViewById(id);
	}

	/** Opens settings from the main menu and taps one of its rows. */
	private void openSettings(int row) {
		activity.findViewById(R.id.mainMenuSettings).performClick();
		waitForTop(SettingsFragment.class);
		view(row).performClick();
	}

	/** Opens the push settings and waits for the server's answer; returns the "liked" switch. */
	private CompoundButton openPushSettings() {
		// From the settings screen the row is clicked directly; from anywhere else settings is
		// opened through the main menu first.
		if (!(top() instanceof SettingsFragment))
			openSettings(R.id.pushNotificationsBtn);
		else
			view(R.id.pushNotificationsBtn).performClick();
		waitForTop(SettingsPushNotificationsFragment.class);
		CompoundButton liked = (CompoundButton) view(R.id.pushSettingsLiked);
		// The liked switch is enabled only once the server's answer has arrived.
		waitFor(liked::isEnabled);
		return liked;
	}

	/** The mail intent inside the chooser that was started. */
	private Intent startedMail() {
		// The application's next started activity must be a chooser wrapping a SENDTO mail intent;
		// each call takes the next one in order.
		Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		return mail;
	}

	/**
	 * Filled only by signup's delegate.
	 */
	private PixObject response;

	private PixAuthUserInfo signup() {
		PixUserInfo info = new PixUserInfo();
		info.setFullName("Ann Lee");
		info.setEmail("ann@mail.example");
		info.setPassword("secret");
		new SignupHttpRequest(new BaseHttpRequest.RequestDelegate() {
			public void requestFinished(BaseHttpRequest request, PixObject obj) {
				response = obj;
			}

			public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
				// A failed signup fails the test with the server's error code.
				throw new AssertionError("signup failed: " + error.getCode());
			}
		}, info).send();
		waitFor(() -> response != null);
		return (PixAuthUserInfo) response;
	}
}
