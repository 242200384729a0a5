/*
 * Robolectric tests of the single split view: opening it, likes, comments, deleting, flagging, an
 * unknown id, sharing and saving the image. Before each test three users sign up and a two-slot
 * split is published, started by the first and completed by the second. Each test then starts the
 * activity as one user through startAs, and the activity is paused afterwards. send waits for
 * either outcome because the delegate turns an error into a PixObject. top() is the last view in
 * the fragments container, and row() polls that view's list while idling the main looper until its
 * first row after the headers exists.
 */
package com.talvolio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.data.PixCompositions;
import com.talvolio.android.data.PixNewComp;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.CompLikeHttpRequest;
import com.talvolio.android.http.request.CompsFeedHttpRequest;
import com.talvolio.android.http.request.SetCompDataHttpRequest;
import com.talvolio.android.http.request.SignupHttpRequest;

public class SingleViewTest extends PixTestBase {
	private PixObject response;
	/**
	 * The three users in order: the split's starter, its completer, and the viewer who has no part
	 * in it.
	 */
	private PixAuthUserInfo ann, bob, cid;
	/**
	 * The completed split as the server returns it.
	 */
	private PixComposition split;
	private ActivityController<MainControllerActivity> controller;
	private MainControllerActivity activity;

	private final BaseHttpRequest.RequestDelegate delegate = new BaseHttpRequest.RequestDelegate() {
		public void requestFinished(BaseHttpRequest request, PixObject obj) {
			response = obj;
		}

		public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
			// A failure becomes a PixObject with its code and text, so send always returns; a
			// caller's cast to a specific type then fails the test.
			response = new PixObject(error.getCode(), error.toString());
		}
	};

	private PixObject send(BaseHttpRequest request) {
		response = null;
		request.send();
		waitFor(() -> response != null);
		return response;
	}

	private PixAuthUserInfo signup(String name) {
		PixUserInfo user = new PixUserInfo();
		user.setFullName(name);
		// The email is the lowercased name, so each name gives its own account.
		user.setEmail(name.toLowerCase() + "@mail.example");
		user.setPassword("secret");
		return (PixAuthUserInfo) send(new SignupHttpRequest(delegate, user));
	}

	/**
	 * Only the app's stored session is set; it does not start or change the activity.
	 */
	private static void signIn(PixAuthUserInfo user) {
		PixAppState.UserInfo.setUserToken(user.getSessionToken());
		PixAppState.UserInfo.setUserName(user.getUsername());
		PixAppState.UserInfo.setUserFullName(user.getFullName());
	}

	/** One slot of a two-slot split, as PublishNewSplitFragment publishes it; joined null starts one. */
	private PixComposition publish(PixAuthUserInfo user, PixComposition joined) {
		// Signing in first makes the upload act as the given user.
		signIn(user);
		PixCompositionMetadata meta = new PixCompositionMetadata(PixCompositionFramesetType.Pix2VerticalFrameset, joined);
		// A random reserved id keeps each publish unique.
		meta.setReservedCompId(UUID.randomUUID().toString());
		// Slot 1 starts a new split; slot 2 completes the joined one.
		meta.setNewComponentIndex(joined == null ? 1 : 2);
		meta.setTitle("Sea");
		meta.setTags("blue,summer");
		SetCompDataHttpRequest request = new SetCompDataHttpRequest(delegate, meta);
		request.addBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		String compId = ((PixNewComp) send(request)).getCompId();
		// The split is fetched back by id, so the returned object carries the server's fields
		// rather than only the id.
		CompsFeedHttpRequest get = new CompsFeedHttpRequest(delegate, "https://api.example:443/comp");
		get.addParam("compId", compId);
		return ((PixCompositions) send(get)).getItems().get(0);
	}

	@Before
	public void makeSplit() {
		ann = signup("Ann");
		bob = signup("Bob");
		cid = signup("Cid");
		// The inner call runs first: the first user starts the split, then the second user
		// completes it.
		split = publish(bob, publish(ann, null));
	}

	private void startAs(PixAuthUserInfo user) {
		signIn(user);
		// setup runs the activity through its start lifecycle with the chosen user already signed
		// in.
		controller = Robolectric.buildActivity(MainControllerActivity.class).setup();
		activity = controller.get();
	}

	/** Leaves the app, so its progress message (kept across screens) closes with the window. */
	@After
	public void pause() {
		// Skipped when no activity was built.
		if (controller != null)
			controller.pause();
	}

	private View top() {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragments_container);
		// The last child is taken as the topmost screen's view.
		return container.getChildAt(container.getChildCount() - 1);
	}

	/** The first row of the list on top, once it has one. */
	private View row() {
		// A one-element array lets the lambda hand its result back out.
		View[] row = new View[1];
		waitFor(() -> {
			// Each try idles the main looper for 50 milliseconds so posted work and delayed tasks
			// run before the list is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			ListView list = (ListView) top().findViewById(R.id.feedsList);
			// Skipping the header views gives the first real row; getChildAt returns null until
			// that row is laid out.
			row[0] = list.getChildAt(list.getHeaderViewsCount());
			return row[0] != null;
		});
		return row[0];
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens the split from the first user's profile feed. */
	private View openSplit() {
		// The split appears in the first user's profile feed, and its picture opens the single
		// view.
		activity.gotoUserProfile(ann.getUsername());
		row().findViewById(R.id.compPic).performClick();
		waitFor(() -> top().findViewById(R.id.comp_liked) != null);
		return row();
	}

	private String likesBar(View row) {
		StringBuilder text = new StringBuilder();
		ViewGroup bar = (ViewGroup) row.findViewById(R.id.likes_bar);
		// Texts of the bar's children are joined with spaces; a hidden bar gives an empty string.
		for (int i = 0; bar.getVisibility() == View.VISIBLE && i < bar.getChildCount(); i++)
			text.append(((TextView) bar.getChildAt(i)).getText()).append(' ');
		return text.toString().trim();
	}

	private Dialog actionsDialog(View row) {
		// Clicking the row's actions button shows a dialog, taken as the latest one.
		row.findViewById(R.id.comp_actions).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void openingASplitFromTheFeedShowsIt() {
		startAs(cid);
		View row = openSplit();
		assertEquals("Sea", text(row, R.id.comp_title));
		// The last contributor is the user who completed the split.
		assertEquals("Bob", text(row, R.id.lastContributerName));
		assertEquals(View.VISIBLE, ((View) row.findViewById(R.id.participant1).getParent()).getVisibility());
		assertTrue(((ViewGroup) row.findViewById(R.id.comp_tags_placeholder)).getChildCount() > 0);
		// With no comments yet, the counter shows the plain comment label.
		assertEquals(activity.getString(R.string.comment), text(row, R.id.comp_comments));
	}

	@Test
	public void likeThenUnlikeChangesTheCountAndTheLikersListOpens() {
		signIn(ann);
		// The first user likes the split before the viewer starts, so the bar opens with one
		// liker.
		send(new CompLikeHttpRequest(delegate, split, true));
		startAs(cid);
		View row = openSplit();
		assertEquals("Ann likes this split", likesBar(row));

		row.findViewById(R.id.comp_liked).performClick();
		// The server's liker count is awaited before the bar text is checked.
		waitFor(() -> server.getLikers(split.getCompId()).size() == 2);
		assertEquals("You and 1 other person like this split", likesBar(row));

		ViewGroup bar = (ViewGroup) row.findViewById(R.id.likes_bar);
		// Child 2 of the bar opens the likers list; the viewer, who liked last, is its first row.
		bar.getChildAt(2).performClick();
		assertEquals("Cid", text(row(), R.id.userName));
		activity.onBackPressed();

		// The row view from before going back is clicked again, and this click unlikes.
		row.findViewById(R.id.comp_liked).performClick();
		waitFor(() -> server.getLikers(split.getCompId()).size() == 1);
		assertEquals("Ann likes this split", likesBar(row));
	}

	@Test
	public void anEmptyCommentIsNotSentAndACommentShowsInTheListAndRaisesTheCount() {
		startAs(cid);
		View row = openSplit();
		row.findViewById(R.id.comp_comments).performClick();
		// the list has come (its spinner is gone), so its answer cannot replace the new comment's
		waitFor(() -> top().findViewById(R.id.commentsSendBtn) != null
				&& top().findViewById(R.id.spinnerFrame).getVisibility() == View.GONE);
		EditText box = (EditText) top().findViewById(R.id.commentsNewComment);
		// A whitespace-only comment is sent first; the server list later holds only the second
		// one, so it was not sent.
		box.setText("   ");
		top().findViewById(R.id.commentsSendBtn).performClick();
		box.setText("Lovely colours");
		top().findViewById(R.id.commentsSendBtn).performClick();

		// row() now reads the comments list on top, where the new comment is the first row.
		assertEquals("Lovely colours", text(row(), R.id.comment));
		assertEquals("[Lovely colours]", server.getComments(split.getCompId()).toString());
		// The split row's counter now shows the number instead of the label.
		assertEquals("1", text(row, R.id.comp_comments));
	}

	@Test
	public void deletingYourOwnSplitRemovesItFromTheServerAndTheFeed() {
		startAs(ann);
		actionsDialog(openSplit()).findViewById(R.id.compDeleteBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pix_dialog_confirm_btn).performClick();

		// The wait requires both that the server holds no comment list for the split and that the
		// single view has left the screen.
		waitFor(() -> server.getComments(split.getCompId()) == null && top().findViewById(R.id.comp_liked) == null);
		ListView feed = (ListView) top().findViewById(R.id.feedsList);
		// Only the header views are left in the feed adapter, so no split row remains.
		waitFor(() -> feed.getAdapter().getCount() == feed.getHeaderViewsCount());
	}

	@Test
	public void anotherUsersSplitOffersFlagButNoDeleteAndFlaggingMarksIt() {
		startAs(cid);
		Dialog dialog = actionsDialog(openSplit());
		// The viewer did not take part in the split, so delete is hidden while flag is offered.
		assertEquals(View.GONE, dialog.findViewById(R.id.compDeleteBtn).getVisibility());
		dialog.findViewById(R.id.compFlagBtn).performClick();
		waitFor(() -> server.getFlaggedSplits().contains(split.getCompId()));
	}

	@Test
	public void anUnknownIdShowsNothingAndReportsError1011() {
		startAs(cid);
		activity.gotoSingleViewRequest("no-such-split");
		// The failure shows only as a log line from the activity, matched by the code at its end.
		waitFor(() -> ShadowLog.getLogsForTag("MainControllerActivity").stream()
				.anyMatch(log -> log.msg.endsWith("(code:1011)")));
		ListView list = (ListView) top().findViewById(R.id.feedsList);
		// The list on top stays empty.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void shareByEmailAndSaveImageFromTheActionsDialog() {
		startAs(cid);
		View row = openSplit();
		actionsDialog(row).findViewById(R.id.compShareBtn).performClick();
		// The chooser is read from the application's started activities and wraps a SEND intent.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The subject names the completer, and the text carries the split's id.
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Bob"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(split.getCompId()));

		// Waits for the image to load, so there is a picture to save.
		waitFor(() -> ((ImageView) row.findViewById(R.id.comp_img)).getDrawable() != null);
		actionsDialog(row).findViewById(R.id.compSaveBtn).performClick();
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// The first insert into the content resolver holds the saved image's display name.
		ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
		assertEquals(activity.getString(R.string.saved_img_title), saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
		// Nothing inserted may be deleted again.
		assertTrue(resolver.getDeletedUris().isEmpty());
	}
}
