/*
 * Tests email sign-up, sign-in, forgot password and logout, each starting logged out on the
 * popular feed. Each test opens the get-started popup and then the email dialog, fills and submits
 * the chosen screen, and waits for the expected screen or alert. The top screen is the last child
 * view of the fragment container and is compared by identity with a fragment's view. Accounts
 * needed beforehand are created by a direct sign-up request, and effects on the server side are
 * checked through the test server.
 */
package com.talvolio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.SignupHttpRequest;

/**
 * Sign up, sign in, forgot password and logout with email, from the get-started bar of a logged-out start.
 */
public class EmailAuthTest extends PixTestBase {
	private ActivityController<MainControllerActivity> controller;
	private MainControllerActivity activity;

	@Before
	public void startLoggedOut() {
		// a logged-out user who has seen the quick guide: the popular feed with the get-started bar
		PixAppState.setQuickGuideDisplayed(true);
		controller = Robolectric.buildActivity(MainControllerActivity.class).setup();
		activity = controller.get();
		waitFor(() -> top() == activity.popularFragment.getView());
	}

	/** The screen on top of the stack. */
	private View top() {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragments_container);
		// The most recently added child is the last one, so a screen stacked later counts as the
		// top.
		return container.getChildAt(container.getChildCount() - 1);
	}

	private static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
		// idle runs only tasks already due, without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for an alert to show and gives its title. */
	private static String alertTitle() {
		// The wait ends only when the latest dialog is showing and has a title view, so a dialog
		// without a title view doesn't end it.
		waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.pix_dialog_title) != null);
		return ((TextView) dialog().findViewById(R.id.pix_dialog_title)).getText().toString();
	}

	private static void type(View screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Get started bar, then its popup's "with email", then sign up or sign in in the email dialog. */
	private View openEmailScreen(int choice) {
		click(top(), R.id.getStartedBtn);
		// The popup opened by the get-started button is now the latest dialog, and its decor view
		// holds the email button.
		click(dialog().getWindow().getDecorView(), R.id.loginWithEmail);
		Dialog connect = dialog();
		assertTrue(connect instanceof ConnectWithEmailDialog);
		click(connect.getWindow().getDecorView(), choice);
		// Choosing a button in the email dialog must dismiss it, so the screen it opened is now
		// the top.
		assertFalse(connect.isShowing());
		return top();
	}

	/** How many of this process's file descriptors are open on the file (Linux). */
	private static long openDescriptors(File file) throws IOException {
		// The real path resolves symbolic links, so it can equal the targets the descriptor links
		// point to.
		Path target = file.toPath().toRealPath();
		try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
			return descriptors.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(target);
				} catch (IOException closed) {
					return false;
				}
			}).count();
		}
	}

	private void seedUser(String email, String password) {
		PixUserInfo user = new PixUserInfo();
		user.setFullName("Ann Lee");
		user.setEmail(email);
		user.setPassword(password);
		// A one-element array, because the anonymous delegate can only capture effectively final
		// variables but may change an array element.
		final boolean[] done = new boolean[1];
		new SignupHttpRequest(new BaseHttpRequest.RequestDelegate() {
			public void requestFinished(BaseHttpRequest request, PixObject obj) { done[0] = true; }
			public void requestFinishedWithError(BaseHttpRequest request, PixError err) { done[0] = true; }
		}, user).send();
		waitFor(() -> done[0]);
	}

	private void signin(String email, String password) {
		View screen = openEmailScreen(R.id.connectEmailSigninBtn);
		type(screen, R.id.signinEmail, email);
		type(screen, R.id.signinPassword, password);
		click(screen, R.id.signinBtn);
	}

	@Test
	public void signupWithPhotoPassesFollowFriendsAndLandsOnCompletedFeed() throws Exception {
		View screen = openEmailScreen(R.id.connectEmailSignupBtn);
		type(screen, R.id.signupFullName, "Ann Lee");
		type(screen, R.id.signupEmail, "ann@mail.example");
		type(screen, R.id.signupPassword, "secret");

		// a camera picture comes back as a thumbnail only, with no link
		click(screen, R.id.signupPhoto);
		click(dialog().getWindow().getDecorView(), R.id.photoSourceTakeBtn);
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// Pause and resume around the result, as when returning from the camera activity.
		controller.pause();
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 15, Bitmap.Config.ARGB_8888)));
		controller.resume();
		assertEquals(20, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.signupPhoto)).getDrawable()).getBitmap().getWidth());

		// then the photo comes from the gallery
		click(screen, R.id.signupPhoto);
		click(dialog().getWindow().getDecorView(), R.id.photoSourceChooseBtn);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		// A 40 by 30 red PNG in a temporary file, returned as the gallery's content URI.
		File picture = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		controller.pause();
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		controller.resume();
		assertEquals(40, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.signupPhoto)).getDrawable()).getBitmap().getWidth());
		// After loading the photo, the app must hold no descriptor open on the file; the count
		// reads /proc, so this runs on Linux only.
		assertEquals(0, openDescriptors(picture));

		click(screen, R.id.signupBtn);
		// Sign-up leads to the follow-friends screen, which must be passed before the completed
		// feed appears.
		waitFor(() -> top().findViewById(R.id.followFriendsFollowAllBtn) != null);
		click(top(), 123); // the toolbar's next button
		waitFor(() -> top() == activity.myCompletedFragment.getView());

		assertTrue(PixAppState.UserInfo.isUserLogedin());
		assertEquals("ann", PixAppState.UserInfo.getUserName());
		assertTrue(server.isSignedIn("ann"));
		// the picture made here reached the server
		assertEquals(40, ImageIO.read(new ByteArrayInputStream(server.getUserPhoto("ann"))).getWidth());
	}

	@Test
	public void signupWithTakenEmailIsRefusedWithItsDialog() {
		seedUser("ann@mail.example", "secret");
		View screen = openEmailScreen(R.id.connectEmailSignupBtn);
		type(screen, R.id.signupFullName, "Another Ann");
		type(screen, R.id.signupEmail, "ann@mail.example");
		type(screen, R.id.signupPassword, "other");
		click(screen, R.id.signupBtn);
		// The refusal shows an alert with the taken-email title, and the same sign-up view stays
		// on top, logged out.
		assertEquals(activity.getString(R.string.signup_email_taken), alertTitle());
		assertSame(screen, top());
		assertFalse(PixAppState.UserInfo.isUserLogedin());
	}

	@Test
	public void signinWrongThenRightPasswordThenLogoutAndSigninAgain() {
		seedUser("ann@mail.example", "secret");
		signin("ann@mail.example", "wrong");
		assertEquals(activity.getString(R.string.invalid_email_password_), alertTitle());
		assertFalse(PixAppState.UserInfo.isUserLogedin());

		// After the alert is confirmed, the sign-in screen is still on top with its fields, so
		// only the password is retyped.
		click(dialog().getWindow().getDecorView(), R.id.pix_dialog_confirm_btn);
		type(top(), R.id.signinPassword, "secret");
		click(top(), R.id.signinBtn);
		waitFor(() -> top() == activity.myCompletedFragment.getView());
		assertTrue(server.isSignedIn("ann"));

		// logout from the settings, confirmed in its dialog
		activity.gotoSettings();
		waitFor(() -> top() == activity.settingsFragment.getView());
		click(top(), R.id.logoutBtn);
		click(dialog().getWindow().getDecorView(), R.id.pix_dialog_confirm_btn);
		// Logout must end the session on the server, and then the app goes back to the popular
		// feed.
		waitFor(() -> !server.isSignedIn("ann"));
		waitFor(() -> top() == activity.popularFragment.getView());
		assertFalse(PixAppState.UserInfo.isUserLogedin());

		// Signing in again goes through the get-started popup from the popular feed, as at the
		// start.
		signin("ann@mail.example", "secret");
		waitFor(() -> top() == activity.myCompletedFragment.getView());
		assertTrue(PixAppState.UserInfo.isUserLogedin());
	}

	@Test
	public void forgotPasswordMailsAKnownAddressAndReportsAnUnknownOne() {
		seedUser("ann@mail.example", "secret");
		View signin = openEmailScreen(R.id.connectEmailSigninBtn);
		click(signin, R.id.signinForgotPasswordBtn);
		View screen = top();

		type(screen, R.id.forgotPasswordEmail, "nobody@mail.example");
		click(screen, R.id.forgotPasswordSendBtn);
		// An unknown address gets its own alert; the mail list checked below holds only the known
		// address, so no mail went to the unknown one.
		assertEquals(activity.getString(R.string.forgot_password_unknown_email), alertTitle());
		click(dialog().getWindow().getDecorView(), R.id.pix_dialog_confirm_btn);

		type(screen, R.id.forgotPasswordEmail, "ann@mail.example");
		click(screen, R.id.forgotPasswordSendBtn);
		assertEquals(activity.getString(R.string.forgot_password_sent_title), alertTitle());
		assertEquals(Arrays.asList("ann@mail.example"), server.getResetMails());
		click(dialog().getWindow().getDecorView(), R.id.pix_dialog_confirm_btn);
		// After the sent alert is confirmed, the same sign-in view is back on top.
		waitFor(() -> top() == signin);
	}

	@Test
	public void termsLinkOfTheGetStartedPopupOpensTheWebView() {
		click(top(), R.id.getStartedBtn);
		click(dialog().getWindow().getDecorView(), R.id.termsBtn);
		waitFor(() -> top().findViewById(R.id.webViewContent) != null);
		WebView web = (WebView) top().findViewById(R.id.webViewContent);
		// The terms button opens the web view screen and loads one fixed terms address.
		assertEquals("http://collage.example/m_terms", shadowOf(web).getLastLoadedUrl());
	}
}
