/*
 * Drives MainControllerActivity against the in-process server through Facebook sign-in, linking
 * and unlinking in settings, and the posting of likes and new splits to Facebook. The Facebook
 * user the app sees is read from a properties file named by the pix.fb.user system property, which
 * setFbUser writes and clearFbUser removes after each test. Graph requests the app sends are read
 * from the list returned by Request.getPostedRequests. The helpers wait on the main looper for
 * each screen or server state before the next step, since requests and fragment changes complete
 * there.
 */
package com.talvolio.android.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.http.request.PixFbAuthHttpRequest;
import com.talvolio.android.http.request.SignupHttpRequest;
import com.talvolio.android.ui.FollowFriendsFragment;
import com.talvolio.android.ui.MainControllerActivity;
import com.talvolio.android.ui.MyCompletedFragment;
import com.talvolio.android.ui.PopularFragment;
import com.talvolio.android.ui.PublishNewSplitFragment;
import com.talvolio.android.ui.SettingsFragment;
import com.talvolio.android.ui.SettingsShareToFbFragment;
import com.talvolio.android.ui.SingleViewFragment;

public class FacebookTest extends PixTestBase {
	private ActivityController<MainControllerActivity> controller;
	/**
	 * Read as the app's posted graph requests; resetFacebook clears it so counts start at zero for
	 * each test.
	 */
	private final List<Request> posts = Request.getPostedRequests();

	@Before
	public void resetFacebook() {
		// A session left open by an earlier test would otherwise carry its sign-in into this one.
		if (Session.getActiveSession() != null)
			Session.getActiveSession().close();
		posts.clear();
		PixAppState.setQuickGuideDisplayed(true);
	}

	@After
	public void clearFbUser() {
		System.clearProperty("pix.fb.user");
	}

	private static void setFbUser(String id, String username, String name) throws Exception {
		File file = File.createTempFile("fb-user", ".properties");
		file.deleteOnExit();
		try (FileWriter out = new FileWriter(file)) {
			// One key per line: id, username, name, and an email built from the username.
			out.write("id=" + id + "\nusername=" + username + "\nname=" + name + "\nemail=" + username + "@mail.example\n");
		}
		System.setProperty("pix.fb.user", file.getPath());
	}

	private MainControllerActivity activity() {
		return controller.get();
	}

	private Fragment top() {
		return activity().getSupportFragmentManager().findFragmentById(R.id.fragments_container);
	}

	private View topView(int id) {
		// Polls until the top fragment has a view holding this id; the fragment may still be being
		// replaced or inflated when this is called.
		waitFor(() -> top().getView() != null && top().getView().findViewById(id) != null);
		return top().getView().findViewById(id);
	}

	/** From the start: the popular feed's Get Started, then "connect with Facebook". */
	private void connectWithFacebook() {
		controller = Robolectric.buildActivity(MainControllerActivity.class).setup();
		waitFor(() -> top() instanceof PopularFragment);
		topView(R.id.getStartedBtn).performClick();
		// Get Started opens a dialog; its Facebook button starts the sign-in, which ends on a
		// screen that depends on whether a Facebook user is set.
		ShadowDialog.getLatestDialog().findViewById(R.id.loginWithFacebook).performClick();
	}

	private void signInWithFacebook() throws Exception {
		setFbUser("1001", "ann.lee", "Ann Lee");
		connectWithFacebook();
		waitFor(() -> top() instanceof FollowFriendsFragment);
		topView(123).performClick();
		waitFor(() -> top() instanceof MyCompletedFragment);
	}

	/** Publishes a photo in a two-slot frame, new or joining a split; returns the split's single view. */
	private PixComposition publish(PixComposition joined, boolean shareToFb) {
		PixCompositionMetadata metadata = new PixCompositionMetadata(PixCompositionFramesetType.Pix2VerticalFrameset, joined);
		// Slot 0 starts a new split; slot 1 fills the second slot of the joined one.
		metadata.setNewComponentIndex(joined == null ? 0 : 1);
		metadata.setNewComponentImage(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		Bundle args = new Bundle();
		// The metadata reaches the publish screen only through these Bundle arguments.
		metadata.serialize(args);
		activity().gotoPublishNewSplit(args);
		waitFor(() -> top() instanceof PublishNewSplitFragment);
		if (shareToFb) {
			topView(R.id.publishShareFb).performClick();
			waitFor(() -> activity().isFbOpenForPublish());
		}
		topView(R.id.publishBtn).performClick();
		// The header rows come first, so the first item past them is taken as the published
		// composition.
		waitFor(() -> top() instanceof SingleViewFragment && list().getCount() > list().getHeaderViewsCount());
		return (PixComposition) list().getItemAtPosition(list().getHeaderViewsCount());
	}

	private ListView list() {
		return (ListView) topView(R.id.feedsList);
	}

	private void toggleLike(String compId, int likers) {
		waitFor(() -> list().getChildCount() > list().getHeaderViewsCount());
		list().getChildAt(list().getHeaderViewsCount()).findViewById(R.id.comp_liked).performClick();
		// The server's liker count is the only sign that the tap has finished: 1 after a like, 0
		// after an unlike.
		waitFor(() -> server.getLikers(compId).size() == likers);
	}

	private void openFbSharingSettings() {
		activity().gotoSettings();
		waitFor(() -> top() instanceof SettingsFragment);
		topView(R.id.shareToFacebook).performClick();
		waitFor(() -> top() instanceof SettingsShareToFbFragment);
	}

	private int postLikesCheck() {
		// The resource id the check image was created from, so check_on and check_off can be told
		// apart.
		return shadowOf(((ImageView) topView(R.id.fbSharingPostLikesCheck)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void connectWithFacebookSignsInShowsFacebookFriendsThenCompletedFeed() throws Exception {
		PixUserInfo friend = new PixUserInfo();
		friend.setFbUserId("2002");
		friend.setFbUserName("bob.ray");
		friend.setFullName("Bob Ray");
		new PixFbAuthHttpRequest(null, friend).send();
		// Bob signs up through the Facebook auth request first, so Ann's friend list has someone
		// to show.
		waitFor(() -> server.getFbId("bob.ray") != null);

		setFbUser("1001", "ann.lee", "Ann Lee");
		connectWithFacebook();
		waitFor(() -> top() instanceof FollowFriendsFragment && list().getChildCount() > 0);
		// The server links the signed-in app user to Facebook id 1001.
		assertEquals("1001", server.getFbId(PixAppState.UserInfo.getUserName()));
		assertEquals("Bob Ray", ((TextView) list().getChildAt(0).findViewById(R.id.userName)).getText().toString());
		topView(123).performClick();
		waitFor(() -> top() instanceof MyCompletedFragment);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real width
	public void settingsLinkFacebookThenFindFriendsListsOnlyFacebookFriends() throws Exception {
		PixUserInfo friend = new PixUserInfo();
		friend.setFbUserId("2002");
		friend.setFbUserName("bob.ray");
		friend.setFullName("Bob Ray");
		new PixFbAuthHttpRequest(null, friend).send();
		PixUserInfo ann = new PixUserInfo();
		ann.setFullName("Ann Lee");
		ann.setEmail("ann@mail.example");
		ann.setPassword("secret");
		new SignupHttpRequest(null, ann).send();
		PixUserInfo cid = new PixUserInfo();
		cid.setFullName("Cid Moss");
		cid.setEmail("cid@mail.example");
		cid.setPassword("secret");
		new SignupHttpRequest(null, cid).send();
		// Bob joins through Facebook, Ann and Cid by email; Cid must not appear in the friends
		// list later.
		waitFor(() -> server.getFbId("bob.ray") != null && server.getFullName("ann") != null && server.getFullName("cid") != null);

		controller = Robolectric.buildActivity(MainControllerActivity.class).setup();
		activity().signinAtPixServer(ann);
		waitFor(() -> top() instanceof MyCompletedFragment);
		activity().gotoSettings();
		waitFor(() -> top() instanceof SettingsFragment);
		View row = topView(R.id.shareToFacebook);
		assertFalse(activity().isFbLinked());

		// A username far wider than the settings row tests how the row lays out a long name.
		setFbUser("1001", "ann.lee.whose.facebook.user.name.is.wider.than.the.row.of.the.settings", "Ann Lee");
		row.findViewById(1).performClick();
		waitFor(() -> activity().isFbLinked());
		assertEquals(R.drawable.check_on, shadowOf(row.findViewById(1).getBackground()).getCreatedFromResId());
		// a long user name ends before the arrow
		View name = ((ViewGroup) row).getChildAt(2), arrow = ((ViewGroup) row).getChildAt(3);
		// Linking changes the row's text, so its bounds are read only once layout has run again.
		waitFor(() -> !row.isLayoutRequested() && name.getWidth() > 0);
		assertTrue(name.getRight() <= arrow.getLeft());

		topView(R.id.findFriendsBtn).performClick();
		waitFor(() -> top() instanceof FollowFriendsFragment && list().getChildCount() > 0);
		// Only Bob, the one other user with a Facebook id, is listed; Cid is left out.
		assertEquals(1, list().getCount());
		assertEquals("Bob Ray", ((TextView) list().getChildAt(0).findViewById(R.id.userName)).getText().toString());
	}

	@Test
	public void noFacebookUserFailsBackToPopularFeed() {
		connectWithFacebook();
		// With no Facebook user set, the sign-in ends with a closed session and nobody logged in.
		waitFor(() -> Session.getActiveSession().isClosed());
		waitFor(() -> top() instanceof PopularFragment);
		assertFalse(PixAppState.UserInfo.isUserLogedin());
	}

	@Test
	public void likePostsToFacebookOnlyWithPublishPermissionAndTheSettingOn() throws Exception {
		signInWithFacebook();
		// The first publish starts a split and the second joins it; the joined split's id is the
		// one liked.
		String compId = publish(publish(null, false), false).getCompId();

		// the setting alone, without publish permission, posts nothing
		PixAppState.UserInfo.setPostLikesToFb(true);
		toggleLike(compId, 1);
		assertTrue(posts.isEmpty());

		// Settings > Facebook: off, then on, which asks for the publish permission
		openFbSharingSettings();
		// The settings screen shows the setting that was turned on above.
		assertEquals(R.drawable.check_on, postLikesCheck());
		topView(R.id.fbSharingPostLikesBtn).performClick();
		assertEquals(R.drawable.check_off, postLikesCheck());
		// Turning it back on asks for publish permission, so the check turns on only after that
		// request completes.
		topView(R.id.fbSharingPostLikesBtn).performClick();
		waitFor(() -> postLikesCheck() == R.drawable.check_on);
		assertTrue(activity().isFbOpenForPublish());
		activity().finishFragment(false);
		// Two finishes leave the Facebook settings and then the settings, returning to the split's
		// view.
		activity().finishFragment(false);
		// Unlike then like, so the like happens with both the setting and the permission in place.
		toggleLike(compId, 0);
		toggleLike(compId, 1);
		waitFor(() -> posts.size() == 1);
		assertEquals("me/og.likes", posts.get(0).getGraphPath());
		// The object property ends with the composition id.
		assertTrue(posts.get(0).getGraphObject().getProperty("object").toString().endsWith(compId));

		// the permission alone, with the setting off, posts nothing
		openFbSharingSettings();
		// One tap turns the setting off while the permission stays.
		topView(R.id.fbSharingPostLikesBtn).performClick();
		activity().finishFragment(false);
		activity().finishFragment(false);
		toggleLike(compId, 0);
		toggleLike(compId, 1);
		// Still only the one post from before.
		assertEquals(1, posts.size());
	}

	@Test
	public void publishingWithShareToFacebookPostsTheNewSplit() throws Exception {
		signInWithFacebook();
		String compId = publish(null, true).getCompId();
		waitFor(() -> posts.size() == 1);
		// Publishing with sharing on posts one create action whose split property ends with the
		// new split's id.
		assertEquals("me/talvolio:create", posts.get(0).getGraphPath());
		assertTrue(posts.get(0).getGraphObject().getProperty("split").toString().endsWith(compId));
	}

	@Test
	public void unlinkClosesTheSessionAndSettingsShowItUnlinked() throws Exception {
		signInWithFacebook();
		activity().gotoSettings();
		waitFor(() -> top() instanceof SettingsFragment);
		View row = topView(R.id.shareToFacebook);
		assertTrue(activity().isFbLinked());
		row.findViewById(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pix_dialog_confirm_btn).performClick();
		// Checked without waiting: confirming the dialog unlinks at once.
		assertTrue(Session.getActiveSession().isClosed());
		assertFalse(activity().isFbLinked());
		assertNull(PixAppState.UserInfo.getFbUserName());
		assertEquals(R.drawable.check_off, shadowOf(row.findViewById(1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void pendingPublishPermissionSurvivesRecreation() throws Exception {
		signInWithFacebook();
		openFbSharingSettings();
		topView(R.id.fbSharingPostLikesBtn).performClick();
		// The activity is recreated right after the tap starts the permission request; the request
		// must still end with the check on and publishing open in the new activity.
		controller.recreate();
		waitFor(() -> top() instanceof SettingsShareToFbFragment && postLikesCheck() == R.drawable.check_on);
		assertTrue(activity().isFbOpenForPublish());
	}
}
