/*
 * Robolectric tests of the signed-in user's own feeds: the completed and playground tabs, counts
 * of new splits, publishing, and switching users. Splits are seeded with FeedsTest's signIn and
 * publish helpers, which store their user in the same PixAppState the app reads. So start() logs
 * out first, and signInThroughTheApp drives the real sign-in screen until MyCompletedFragment is
 * on top. top(), shownIds() and stackDepth() read the container's top fragment, a fragment's
 * feedsList items, and how many screen views the container holds.
 */
package com.talvolio.android.ui;

import static com.talvolio.android.ui.FeedsTest.publish;
import static com.talvolio.android.ui.FeedsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixDefs;

public class MyFeedTest extends PixTestBase {
	/**
	 * Kept so a test can recreate the activity, as a screen turn does.
	 */
	private ActivityController<MainControllerActivity> controller;
	private MainControllerActivity activity;

	/** Starts the app logged out (the splits were put on the server under the helper's sign-ins). */
	private void start() {
		// Drops the user left stored by the seeding helpers, so the app opens anonymous.
		PixAppState.onLogout();
		PixAppState.setQuickGuideDisplayed(true);
		controller = Robolectric.buildActivity(MainControllerActivity.class).setup();
		activity = controller.get();
	}

	/** Signs in on the sign-in screen; the app lands on the completed feed. */
	private void signInThroughTheApp(String name) {
		activity.signinRequest();
		waitFor(() -> top() instanceof SigninFragment);
		((EditText) top().getView().findViewById(R.id.signinEmail)).setText(name + "@mail.example");
		((EditText) top().getView().findViewById(R.id.signinPassword)).setText("secret");
		top().getView().findViewById(R.id.signinBtn).performClick();
		waitFor(() -> top() instanceof MyCompletedFragment);
	}

	private PixBaseFragment top() {
		return (PixBaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container);
	}

	private void clickTab(int tabId) {
		top().getView().findViewById(tabId).performClick();
	}

	/**
	 * Takes the fragment as an argument, so a screen that is no longer on top can still be read.
	 */
	private static List<String> shownIds(PixBaseFragment feed) {
		ListView list = (ListView) feed.getView().findViewById(R.id.feedsList);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			ids.add(((PixComposition) list.getItemAtPosition(i)).getCompId());
		return ids;
	}

	/** Screens on the stack: each one's view is in the container. */
	private int stackDepth() {
		// A tab switch keeps this number the same only if it replaces the screen instead of
		// pushing another one.
		return ((ViewGroup) activity.findViewById(R.id.fragments_container)).getChildCount();
	}

	@Test
	public void afterSigningInTheCompletedFeedShowsTheUsersSplits() {
		signIn("ann");
		String open = publish(null, "sea");
		signIn("bob");
		String mine = publish(open, "sea");
		signIn("cid");
		String others = publish(null, "sea");
		signIn("dan");
		// Cid and Dan complete a split that Ann takes no part in.
		publish(others, "sea");
		start();
		signInThroughTheApp("ann");
		waitFor(() -> shownIds(top()).size() == 1);
		// Ann's completed feed shows only the finished split made from her open one.
		assertEquals(Arrays.asList(mine), shownIds(top()));
	}

	@Test
	public void theBarSwitchesToPlaygroundAndBackWithoutDeepeningTheStack() {
		signIn("ann");
		String open = publish(null, "sea");
		start();
		signInThroughTheApp("ann");
		int depth = stackDepth();

		clickTab(R.id.myFeedPlaygroundTab);
		waitFor(() -> top() instanceof MyPlaygroundFragment && shownIds(top()).size() == 1 && stackDepth() == depth);
		// The playground lists Ann's open split.
		assertEquals(Arrays.asList(open), shownIds(top()));

		clickTab(R.id.myFeedCompletedTab);
		waitFor(() -> top() instanceof MyCompletedFragment && stackDepth() == depth);
		// started again on its kept view, the tab still shows its title once
		ViewGroup toolbar = (ViewGroup) top().getView().findViewById(R.id.toolbar);
		// Counts the toolbar TextViews showing the title; a kept view that gets its title added
		// again would give 2.
		int titles = 0;
		for (int i = 0; i < toolbar.getChildCount(); i++)
			if (toolbar.getChildAt(i) instanceof TextView && activity.getString(R.string.feeds_my_feed_title)
					.equals(((TextView) toolbar.getChildAt(i)).getText().toString()))
				titles++;
		assertEquals(1, titles);
	}

	@Test
	public void newRecordsOfAnotherUserShowAfterTheNextPollAndOpenWithARefresh() throws Exception {
		signIn("ann");
		String open = publish(null, "sea");
		// Creates Bob's account now; start() then logs the helper out.
		signIn("bob");
		start();
		signInThroughTheApp("ann");
		// both tabs seen once: their timestamps are stored
		clickTab(R.id.myFeedPlaygroundTab);
		waitFor(() -> top() instanceof MyPlaygroundFragment && shownIds(top()).size() == 1);
		clickTab(R.id.myFeedCompletedTab);
		// its empty list is fetched again; once the answer has come (spinner gone), its timestamp is stored
		waitFor(() -> top() instanceof MyCompletedFragment
				&& top().getView().findViewById(R.id.spinnerFrame).getVisibility() == View.GONE);
		// the screen turns: the restored screen fetches its list again, and the counts go to it
		controller.recreate();
		activity = controller.get();
		waitFor(() -> top() instanceof MyCompletedFragment
				&& top().getView().findViewById(R.id.spinnerFrame).getVisibility() == View.GONE);
		// the server counts whole seconds after the stored timestamps
		Thread.sleep(1100);
		// Bob completes Ann's open split (one new completed split) and opens a split inviting Ann
		// (one new playground item).
		signIn("bob");
		String completed = publish(open, "sea");
		String invited = publish(null, "sky", "ann");
		// The helper's sign-in overwrote the stored user, so Ann is stored again before the next
		// poll.
		signIn("ann");

		TextView bar = (TextView) ((ViewGroup) top().getView().findViewById(R.id.myFeedNewSplitsBarFrame)).getChildAt(0);
		TextView menuBadge = (TextView) activity.mainMenuFragment.getView().findViewById(R.id.mainMenuNewsBadge);
		// news: bob joined ann's split and invited her; the counts come with a poll
		waitFor(() -> {
			// Each try advances the main looper by one notification interval, so the timer runs
			// its poll.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PixDefs.notificationTimerInterval));
			// The menu badge totals both kinds: 1 completed + 1 invited = 2.
			return bar.getVisibility() == View.VISIBLE && "2".equals(menuBadge.getText().toString());
		});
		// The bar's text begins with the count of new completed splits.
		assertTrue(bar.getText().toString().startsWith("1 "));
		TextView playgroundBadge = (TextView) top().getView().findViewById(R.id.myFeedPlaygroundBadge);
		assertEquals("1", playgroundBadge.getText().toString());

		bar.performClick();
		// Clicking the bar reloads the completed list, which now holds Bob's completion.
		waitFor(() -> shownIds(top()).equals(Arrays.asList(completed)));
		// the playground had its list: the count makes the switch reload it
		clickTab(R.id.myFeedPlaygroundTab);
		waitFor(() -> top() instanceof MyPlaygroundFragment && shownIds(top()).equals(Arrays.asList(invited)));
	}

	@Test
	public void publishingASplitMadeFromAnOpenOneRemovesThatOneFromThePlayground() {
		signIn("ann");
		signIn("bob");
		// Bob opens two splits, each inviting Ann, so both land in her playground.
		String first = publish(null, "sea", "ann");
		String second = publish(null, "sea", "ann");
		start();
		signInThroughTheApp("ann");
		clickTab(R.id.myFeedPlaygroundTab);
		waitFor(() -> top() instanceof MyPlaygroundFragment && shownIds(top()).size() == 2);
		PixBaseFragment playground = top();
		ListView list = (ListView) playground.getView().findViewById(R.id.feedsList);
		// Looked up by id, because the test does not fix the order of the two rows.
		PixComposition joined = (PixComposition) list.getItemAtPosition(shownIds(playground).indexOf(first));

		// the publish screen, as the split screens open it with the new slot's photo
		PixCompositionMetadata metadata = new PixCompositionMetadata(PixCompositionFramesetType.Pix2VerticalFrameset, joined);
		// Slot 2 of the joined split, with an image for the new slot, serialized into the
		// arguments the publish screen reads.
		metadata.setNewComponentIndex(2);
		metadata.setNewComponentImage(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		Bundle args = new Bundle();
		metadata.serialize(args);
		activity.gotoPublishNewSplit(args);
		waitFor(() -> top() instanceof PublishNewSplitFragment);
		top().getView().findViewById(R.id.publishBtn).performClick();
		waitFor(() -> top() instanceof SingleViewFragment);
		// Read from the kept playground fragment, which was updated although it is no longer on
		// top.
		assertEquals(Arrays.asList(second), shownIds(playground));
	}

	@Test
	public void loggingOutAndInAsAnotherUserShowsThatUsersFeeds() {
		// Eve's account is created first; she completes one of Ann's splits and one of Bob's
		// below.
		signIn("eve");
		signIn("ann");
		String annOpen = publish(null, "sea");
		String annToFinish = publish(null, "sea");
		signIn("bob");
		String bobOpen = publish(null, "city");
		String bobToFinish = publish(null, "city");
		signIn("eve");
		String annCompleted = publish(annToFinish, "sea");
		String bobCompleted = publish(bobToFinish, "city");
		start();
		signInThroughTheApp("ann");
		waitFor(() -> shownIds(top()).equals(Arrays.asList(annCompleted)));
		clickTab(R.id.myFeedPlaygroundTab);
		waitFor(() -> top() instanceof MyPlaygroundFragment && shownIds(top()).equals(Arrays.asList(annOpen)));

		activity.logoutRequest();
		// Logging out returns to the popular feed.
		waitFor(() -> top() instanceof PopularFragment);
		signInThroughTheApp("bob");
		waitFor(() -> shownIds(top()).size() == 1);
		// Bob's completed feed holds only his own split, with nothing carried over from Ann's
		// session.
		assertEquals(Arrays.asList(bobCompleted), shownIds(top()));
		clickTab(R.id.myFeedPlaygroundTab);
		waitFor(() -> top() instanceof MyPlaygroundFragment && shownIds(top()).size() == 1);
		assertEquals(Arrays.asList(bobOpen), shownIds(top()));
	}
}
