/*
 * Robolectric UI tests of the profile, likers list and user search screens, run against the test
 * server and polling waitFor inherited from PixTestBase. Requests are sent one at a time through a
 * shared delegate that stores the outcome in the response and error fields. signup and publish use
 * those requests to build server data, and signup also switches the signed-in user in PixAppState.
 * splitOfBobAndCarlin builds the shared data and then starts the activity, so it must run before
 * top(), find or listedNames, which read the activity's fragment stack. Each test then clicks
 * through the screens and waits until the server or the views show the expected state.
 */
package com.talvolio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.data.PixNewComp;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.FragmentsStack;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.CompLikeHttpRequest;
import com.talvolio.android.http.request.SetCompDataHttpRequest;
import com.talvolio.android.http.request.SignupHttpRequest;
import com.talvolio.android.http.request.UserFollowHttpRequest;

public class ProfileTest extends PixTestBase {
	/**
	 * Result of the last successful request, or null while none has come or when it failed.
	 */
	private PixObject response;
	/**
	 * Error of the last failed request, or null; followingAnUnknownUserIs1002 reads its code.
	 */
	private PixError error;
	private MainControllerActivity activity;

	/**
	 * Shared by every request in this class, so only one request may be outstanding at a time, or
	 * outcomes overwrite each other.
	 */
	private final BaseHttpRequest.RequestDelegate delegate = new BaseHttpRequest.RequestDelegate() {
		public void requestFinished(BaseHttpRequest request, PixObject obj) { response = obj; }
		public void requestFinishedWithError(BaseHttpRequest request, PixError err) { error = err; }
	};

	/**
	 * Sends one request and blocks until it is answered; returns null on failure, with the cause
	 * left in error.
	 */
	private PixObject send(BaseHttpRequest request) {
		// Both fields are cleared first, so an outcome left over from an earlier request cannot
		// end the wait at once.
		response = null;
		error = null;
		request.send();
		waitFor(() -> response != null || error != null);
		return response;
	}

	/** Signs a user up at the server and makes them the app's signed-in user. */
	private void signup(String fullName, String email) {
		PixUserInfo user = new PixUserInfo();
		user.setFullName(fullName);
		user.setEmail(email);
		user.setPassword("secret");
		// The cast expects a successful signup; on failure send returns null and
		// auth.getUsername() throws.
		PixAuthUserInfo auth = (PixAuthUserInfo) send(new SignupHttpRequest(delegate, user));
		// Storing name, token and full name makes the app act as this user for the requests and
		// the activity that follow.
		PixAppState.UserInfo.setUserName(auth.getUsername());
		PixAppState.UserInfo.setUserToken(auth.getSessionToken());
		PixAppState.UserInfo.setUserFullName(fullName);
	}

	/** Publishes a photo into slot index of a new split (joined == null) or of the joined one. */
	private PixComposition publish(PixComposition joined, int index) {
		// A two-slot vertical frameset; passing the split to join, or null, decides whether a new
		// split starts or an open one is completed.
		PixCompositionMetadata meta = new PixCompositionMetadata(PixCompositionFramesetType.Pix2VerticalFrameset, joined);
		// Index plus nanoTime keeps the reserved id unique across calls, even for the same index.
		meta.setReservedCompId("split" + index + System.nanoTime());
		meta.setNewComponentIndex(index);
		SetCompDataHttpRequest request = new SetCompDataHttpRequest(delegate, meta);
		// An 8 by 8 blank bitmap stands as the uploaded photo.
		request.addBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Only the new id is copied from the server's answer; later like requests and navigation
		// need nothing else.
		PixComposition comp = new PixComposition();
		comp.setCompId(((PixNewComp) send(request)).getCompId());
		return comp;
	}

	private View top() {
		try {
			// The stack is private to the activity, so reflection reads it; peekStack gives the
			// topmost fragment.
			java.lang.reflect.Field f = MainControllerActivity.class.getDeclaredField("mFragmentsStack");
			f.setAccessible(true);
			return ((FragmentsStack) f.get(activity)).peekStack().getView();
		} catch (Exception e) {
			// Any reflection failure is rethrown unchecked so the test fails with its cause.
			throw new RuntimeException(e);
		}
	}

	/** A view of the top screen, or null while it is not made. */
	private View find(int id) {
		View screen = top();
		return (screen == null) ? null : screen.findViewById(id);
	}

	private String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The names on the rows of the top screen's list. */
	private List<String> listedNames() {
		ListView list = (ListView) find(R.id.feedsList);
		// A missing list or adapter yields an empty list, which keeps waitFor polling rather than
		// throwing.
		ListAdapter adapter = (list == null) ? null : list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.userName)).getText().toString());
		return names;
	}

	/**
	 * Bob starts a split, Carlin completes it; Carlin and Ann like the completed one; Ann stays
	 * signed in and the app starts. Returns the completed split.
	 */
	private PixComposition splitOfBobAndCarlin() {
		// Order matters: each signup switches the signed-in user, so the first user publishes slot
		// 1, the second completes slot 2 and likes it, and the third likes it and stays signed in.
		signup("Bob Stone", "bob@mail.example");
		PixComposition open = publish(null, 1);
		signup("Carlin Lée", "carlin@mail.example");
		PixComposition done = publish(open, 2);
		send(new CompLikeHttpRequest(delegate, done, true));
		signup("Ann Lée", "ann@mail.example");
		send(new CompLikeHttpRequest(delegate, done, true));
		// Built last, so the app starts with the third user signed in.
		activity = Robolectric.buildActivity(MainControllerActivity.class).setup().get();
		return done;
	}

	@Test
	public void participantOpensProfileWithSplitsFollowChangesCountAndFollowersList() {
		PixComposition split = splitOfBobAndCarlin();
		activity.gotoSingleViewRequest(split.getCompId());
		waitFor(() -> find(R.id.compParticipantsBar) != null);
		find(R.id.compParticipantsBar).performClick();
		find(0).performClick(); // the bubble of the first participant, Bob
		// Waits for the name to match too, since an earlier profile view could already hold the
		// id.
		waitFor(() -> find(R.id.profileUserName) != null && text(top(), R.id.profileUserName).equals("Bob Stone"));
		View profile = top();
		assertEquals("1", text(profile, R.id.profileSplitsCount));
		// The profile list holds one header and one row for the single split.
		assertEquals(2, ((ListView) profile.findViewById(R.id.feedsList)).getAdapter().getCount()); // header, a row
		assertEquals("0", text(profile, R.id.profileFollowersCount));

		// The server is checked first and the counter after it, so the assertion runs only once
		// the follow has been answered.
		profile.findViewById(R.id.profileFollowBtn).performClick();
		waitFor(() -> server.getFollowers("bob").contains("ann"));
		assertEquals("1", text(profile, R.id.profileFollowersCount));

		profile.findViewById(R.id.profileFollowersCounter).performClick();
		// Requiring the profile name to be gone makes sure the followers list, not the profile, is
		// on top.
		waitFor(() -> find(R.id.profileUserName) == null && listedNames().equals(Arrays.asList("Ann Lée")));
		// The profile variable still holds the earlier view, so the same button is clicked again
		// after going back, this time to unfollow.
		activity.finishFragment(false);

		profile.findViewById(R.id.profileFollowBtn).performClick();
		waitFor(() -> server.getFollowers("bob").isEmpty());
		assertEquals("0", text(profile, R.id.profileFollowersCount));
	}

	@Test
	public void likersListShowsWhoLikedTheSplit() {
		PixComposition split = splitOfBobAndCarlin();
		activity.gotoSingleViewRequest(split.getCompId());
		// More than two children are needed because child 2 holds the count of other likers.
		waitFor(() -> find(R.id.likes_bar) != null && ((ViewGroup) find(R.id.likes_bar)).getChildCount() > 2);
		// "You and 1 other person like this split"
		TextView others = (TextView) ((ViewGroup) find(R.id.likes_bar)).getChildAt(2);
		assertEquals("1 other person", others.getText().toString());
		others.performClick();
		waitFor(() -> listedNames().equals(Arrays.asList("Ann Lée", "Carlin Lée")));

		// after a refresh a liker without a full name comes first, on the row that showed Ann: no name
		ListView list = (ListView) find(R.id.feedsList);
		waitFor(() -> list.getChildCount() == 2);
		// A fourth user with an empty full name likes the split, which moves the signed-in user to
		// them.
		signup("", "dan@mail.example");
		send(new CompLikeHttpRequest(delegate, split, true));
		find(123).performClick(); // the toolbar's refresh button
		waitFor(() -> list.getChildCount() == 3);
		// The newest liker comes first, so row 0 must show an empty name rather than the name it
		// showed before.
		assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.userName)).getText().toString());
	}

	@Test
	public void searchFindsUsersByPartOfTheNameAndAnEmptySearchSendsNothing() {
		splitOfBobAndCarlin();
		activity.gotoSearchUsers();
		waitFor(() -> find(R.id.searchUsersBar) != null);
		ViewGroup bar = (ViewGroup) find(R.id.searchUsersBar);
		// Clicked with the box empty; the later check that exactly one search reached the server
		// proves this click sent nothing.
		bar.getChildAt(1).performClick(); // the search button, with no text
		((EditText) bar.getChildAt(0)).setText("n lée");
		bar.getChildAt(1).performClick();
		waitFor(() -> listedNames().equals(Arrays.asList("Carlin Lée", "Ann Lée")));
		assertEquals(Arrays.asList("n lée"), server.getSearches());
		// a slash stays in the one searched text
		((EditText) bar.getChildAt(0)).setText("a/b");
		bar.getChildAt(1).performClick();
		waitFor(() -> server.getSearches().size() == 2);
		// The second recorded search equals the text as typed, so the slash is neither split nor
		// altered.
		assertEquals("a/b", server.getSearches().get(1));
	}

	@Test
	public void ownProfileChangesCoverAndFullName() {
		splitOfBobAndCarlin();
		activity.gotoUserProfile("ann");
		waitFor(() -> find(R.id.profileUserName) != null && text(top(), R.id.profileUserName).equals("Ann Lée"));
		View profile = top();
		// On your own profile the follow button is hidden.
		assertEquals(View.GONE, profile.findViewById(R.id.profileFollowBtn).getVisibility());

		profile.findViewById(R.id.profileCover).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.changeCoverList)).getChildAt(2).performClick();
		waitFor(() -> Integer.valueOf(2).equals(server.getCoverPic("ann")));
		// Index 2 of the covers array gives the resource the cover view must show after the
		// change.
		int cover = activity.getResources().obtainTypedArray(R.array.profile_covers).getResourceId(2, 0);
		ImageView coverView = (ImageView) profile.findViewById(R.id.profileCover);
		waitFor(() -> shadowOf(coverView.getDrawable()).getCreatedFromResId() == cover);

		profile.findViewById(R.id.profileEditBtn).performClick();
		waitFor(() -> find(R.id.editProfileFullName) != null);
		((EditText) find(R.id.editProfileFullName)).setText("Ann Newname");
		find(R.id.editProfileSaveBtn).performClick();
		// The server's stored name is checked before the shown name, so the view check waits for a
		// saved change.
		waitFor(() -> "Ann Newname".equals(server.getFullName("ann")));
		waitFor(() -> text(profile, R.id.profileUserName).equals("Ann Newname"));
	}

	@Test
	public void followingAnUnknownUserIs1002() {
		// This username was never signed up.
		PixUser ghost = new PixUser();
		ghost.setUsername("ghost");
		signup("Ann Lée", "ann@mail.example");
		send(new UserFollowHttpRequest(delegate, ghost, 0));
		// send returned null here; the failure code is read from the error field.
		assertEquals(PixError.PIX_SERVER_ERROR_USER_DOESNOT_EXIST, error.getCode());
	}
}
