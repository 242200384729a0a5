/*
 * Robolectric tests of the public feed screens (popular, tag theme, featured challenges, related,
 * the empty and failure states) against the test server. The static helpers use the app's own
 * request classes to sign users in and publish two-slot splits. They share one answer slot, so
 * requests are sent one at a time and each call blocks until its delegate fills the slot. Each
 * test seeds the server first, often with completedSplits, which logs out so the app starts
 * anonymous. Then start() launches MainControllerActivity, and top(), list(), shownIds() and row()
 * read the screen on top, polling with waitFor because feeds load asynchronously.
 */
package com.talvolio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixChallenge;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.data.PixNewComp;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.SetCompDataHttpRequest;
import com.talvolio.android.http.request.SignInHttpRequest;
import com.talvolio.android.http.request.SignupHttpRequest;

public class FeedsTest extends PixTestBase {
	/** The id of a screen's toolbar button (PixBaseFragment.addToolbarBtn): refresh on the feeds. */
	private static final int REFRESH_BTN = 123;

	/**
	 * Set by start(); the view helpers below dereference it, so they can only be used after
	 * start().
	 */
	private MainControllerActivity activity;

	// ------------------------------------------------ splits put on the server with the app's requests

	private static final Object[] answer = new Object[1];
	/**
	 * Shared by every helper request: a success and an error both land in answer[0], so send can
	 * wait for it to be non-null and callers tell the two apart with instanceof PixError.
	 */
	private static final BaseHttpRequest.RequestDelegate DELEGATE = new BaseHttpRequest.RequestDelegate() {
		public void requestFinished(BaseHttpRequest request, PixObject response) {
			answer[0] = response;
		}

		public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
			answer[0] = error;
		}
	};

	/**
	 * Clears the slot before sending, so a result left over from the previous request can't end
	 * the wait at once; returns a PixObject or a PixError.
	 */
	private static Object send(BaseHttpRequest request) {
		answer[0] = null;
		request.send();
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/** Signs the user in (up, the first time); the helper's requests go under that user from now on. */
	static void signIn(String name) {
		PixUserInfo user = new PixUserInfo();
		user.setFullName(name);
		user.setEmail(name + "@mail.example");
		user.setPassword("secret");
		Object answer = send(new SignInHttpRequest(DELEGATE, user));
		// An error from sign-in makes it sign up instead, so the first call for a name creates the
		// account and later calls reuse it; if signup also answers an error, the cast throws.
		PixAuthUserInfo auth = (PixAuthUserInfo) (answer instanceof PixError ? send(new SignupHttpRequest(DELEGATE, user)) : answer);
		PixAppState.UserInfo.setUserToken(auth.getSessionToken());
		PixAppState.UserInfo.setUserName(auth.getUsername());
	}

	/** Publishes a slot of a two-slot split as the publish screen does: a new split, or one made from parentId; its id. */
	static String publish(String parentId, String tags) {
		return publish(parentId, tags, null);
	}

	static String publish(String parentId, String tags, String invitees) {
		PixComposition parent = null;
		if (parentId != null) {
			parent = new PixComposition();
			parent.setCompId(parentId);
		}
		// The parent carries only its id, which is all this request needs to name the split being
		// continued.
		PixCompositionMetadata metadata = new PixCompositionMetadata(PixCompositionFramesetType.Pix2VerticalFrameset, parent);
		// A fresh random reserved id per call, so two publishes with the same arguments still make
		// distinct splits.
		metadata.setReservedCompId(UUID.randomUUID().toString());
		// Slot 1 starts a new split; slot 2 fills the parent's second slot and so completes it,
		// e.g. publish(null, …) then publish(thatId, …).
		metadata.setNewComponentIndex(parent == null ? 1 : 2);
		metadata.setTags(tags);
		metadata.setInviteesList(invitees);
		SetCompDataHttpRequest request = new SetCompDataHttpRequest(DELEGATE, metadata);
		// The slot's image: an empty 20×20 ARGB bitmap.
		request.addBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		// A success answer is a PixNewComp carrying the new split's id; an error answer fails this
		// cast.
		return ((PixNewComp) send(request)).getCompId();
	}

	/** n completed splits, each opened by ann and finished by bob, tagged; their ids, newest first. Logs out. */
	private static List<String> completedSplits(int n, String tags) {
		// Ann opens n splits, then Bob finishes each one.
		List<String> open = new ArrayList<String>();
		signIn("ann");
		for (int i = 0; i < n; i++)
			open.add(publish(null, tags));
		List<String> ids = new ArrayList<String>();
		signIn("bob");
		for (String id : open)
			ids.add(0, publish(id, tags));
		// The app then starts with no stored user.
		PixAppState.onLogout();
		return ids;
	}

	// ------------------------------------------------ the app

	private void start() {
		// Set before the activity is built, so the app starts with the quick guide already counted
		// as shown.
		PixAppState.setQuickGuideDisplayed(true);
		// setup() drives create, start and resume, so the first screen is attached on return,
		// though its list may still be loading.
		activity = Robolectric.buildActivity(MainControllerActivity.class).setup().get();
	}

	private PixBaseFragment top() {
		// Looked up afresh on each call, since navigating replaces the fragment in the container.
		return (PixBaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container);
	}

	private ListView list() {
		return (ListView) top().getView().findViewById(R.id.feedsList);
	}

	private List<String> shownIds() {
		List<String> ids = new ArrayList<String>();
		// getCount counts adapter items, not laid-out rows, so items scrolled off screen are
		// included.
		for (int i = 0; i < list().getCount(); i++)
			ids.add(((PixComposition) list().getItemAtPosition(i)).getCompId());
		return ids;
	}

	private View row(int position) {
		// Child views exist only for laid-out rows, and getChildAt counts from the first visible
		// row, so it waits until position is in range.
		waitFor(() -> list().getChildCount() > position);
		return list().getChildAt(position);
	}

	@Test
	public void popularFeedShowsTheSplitsWithImagesAndTags() {
		List<String> ids = completedSplits(2, "sea");
		start();
		waitFor(() -> list().getCount() == 2);
		assertEquals(ids, shownIds());

		// the split's image as the server draws it, 616 px wide
		ImageView image = (ImageView) row(0).findViewById(R.id.comp_img);
		// The drawable can be set before the loaded bitmap arrives, so it waits for a bitmap of
		// the expected width.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 616);
		ViewGroup tags = (ViewGroup) row(0).findViewById(R.id.comp_tags_placeholder);
		// Each tag is shown with a leading '#'.
		assertEquals("#sea", ((TextView) tags.getChildAt(0)).getText().toString());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		List<String> ids = completedSplits(12, "sea");
		start();
		// The first page holds 10 of the 12 splits; selecting its last row triggers the next page,
		// which adds the remaining 2.
		waitFor(() -> list().getCount() == 10);
		list().setSelection(9);
		waitFor(() -> list().getCount() == 12);
		assertEquals(ids, shownIds());

		// the last page asks for no further one
		list().setSelection(11);
		// This checks that nothing happens, so it waits a fixed 500 ms instead of for a condition.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(ids, shownIds());
	}

	@Test
	public void refreshReloadsTheFirstPage() {
		completedSplits(11, "sea");
		start();
		waitFor(() -> list().getCount() == 10);
		list().setSelection(9);
		// The 11 splits are spread over two pages, so the list holds 11 items before the refresh.
		waitFor(() -> list().getCount() == 11);

		String newest = completedSplits(1, "sky").get(0);
		top().getView().findViewById(REFRESH_BTN).performClick();
		// A refresh drops the second page and reloads only the first 10, now headed by the newer
		// 'sky' split.
		waitFor(() -> list().getCount() == 10);
		assertEquals(newest, shownIds().get(0));
	}

	@Test
	public void anEmptyServerShowsTheEmptyFeedImageUntilSplitsCome() {
		start();
		// The empty-feed view is added by id once the empty answer has arrived.
		waitFor(() -> top().getView().findViewById(PixDefs.emptyFeedViewId) != null);
		assertEquals(0, list().getCount());
		// refreshed while still empty: the answer has come once the button stops spinning
		View refresh = top().getView().findViewById(REFRESH_BTN);
		refresh.performClick();
		waitFor(() -> refresh.getAnimation() == null);

		// New splits reach the list only through the refresh below.
		List<String> ids = completedSplits(1, "sea");
		top().getView().findViewById(REFRESH_BTN).performClick();
		waitFor(() -> list().getCount() == 1);
		assertEquals(ids, shownIds());
		// The empty-feed view is removed once items arrive.
		assertEquals(null, top().getView().findViewById(PixDefs.emptyFeedViewId));
	}

	@Test
	public void aTagOpensTheFeedOfThatTagOnly() {
		completedSplits(1, "city");
		String sea = completedSplits(1, "sea").get(0);
		start();
		waitFor(() -> list().getCount() == 2);
		assertEquals(sea, shownIds().get(0));

		((ViewGroup) row(0).findViewById(R.id.comp_tags_placeholder)).getChildAt(0).performClick();
		// the sea split and the open split it was made from
		waitFor(() -> top() instanceof ThemeFragment && list().getCount() == 2);
		assertTrue(shownIds().contains(sea));
		// Every shown item carries exactly the tag list ["sea"], so the 'city' split is left out.
		for (int i = 0; i < 2; i++)
			assertEquals(Arrays.asList("sea"), ((PixComposition) list().getItemAtPosition(i)).getTags());
	}

	@Test
	public void featuredListsTheChallengesAndOpensOne() {
		// Per tag: sea 2 splits (one open, one finished), city 4, and each of t0…t9 2 splits,
		// giving 12 challenges with city first.
		completedSplits(1, "sea");
		completedSplits(2, "city");
		// The comma-separated string is expected to give ten separate tags.
		completedSplits(1, "t0,t1,t2,t3,t4,t5,t6,t7,t8,t9");
		start();
		activity.findViewById(R.id.mainMenuFeatured).performClick();
		// a challenge per tag, the one with most splits first, ten a page
		waitFor(() -> top() instanceof ChallengesFragment && list().getCount() == 10);
		assertEquals("city", ((PixChallenge) list().getItemAtPosition(0)).getTag());
		// Selecting the last row of the first page loads the other 2 challenges.
		list().setSelection(9);
		waitFor(() -> list().getCount() == 12);
		Set<String> tags = new HashSet<String>();
		for (int i = 0; i < 12; i++)
			tags.add(((PixChallenge) list().getItemAtPosition(i)).getTag());
		assertEquals(12, tags.size());
		// Scrolls back so that child 0 is again the 'city' challenge, since row() indexes laid-out
		// children.
		list().setSelection(0);
		waitFor(() -> list().getFirstVisiblePosition() == 0);

		row(0).findViewById(R.id.challengeImage).performClick();
		// The city theme lists all 4 city splits: 2 open and 2 finished.
		waitFor(() -> top() instanceof ThemeFragment && list().getCount() == 4);
	}

	@Test
	public void relatedListsTheOtherSplitsOfTheSameRoot() {
		completedSplits(1, "city");
		signIn("ann");
		String root = publish(null, "sea");
		signIn("bob");
		String first = publish(root, "sea");
		signIn("cid");
		String second = publish(root, "sea");
		PixAppState.onLogout();
		start();
		// Three splits show: the finished city split, first and second; the two open splits are
		// not listed.
		waitFor(() -> list().getCount() == 3);
		assertEquals(Arrays.asList(second, first), shownIds().subList(0, 2));

		row(0).findViewById(R.id.comp_related).performClick();
		waitFor(() -> top() instanceof RelatedFragment && list().getCount() == 2);
		// Related to 'second': the other split made from the same root, then the root itself.
		assertEquals(Arrays.asList(first, root), shownIds());
	}

	@Test
	public void aServerFailureShowsTheConnectionFailureDialog() {
		start();
		waitFor(() -> top().getView().findViewById(PixDefs.emptyFeedViewId) != null);
		// With the server stopped, the refresh below fails.
		server.stop();
		top().getView().findViewById(REFRESH_BTN).performClick();
		// The dialog appears asynchronously, so it waits for the latest shown dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pix_dialog_title);
		assertEquals(activity.getString(R.string.a_connection_failure_occured), title.getText().toString());
		// After the failure, the list is hidden but keeps its place in the layout.
		assertEquals(View.INVISIBLE, list().getVisibility());
	}
}
