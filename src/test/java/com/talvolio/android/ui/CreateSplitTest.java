/*
 * Drives the split-creation flow end to end under Robolectric: accounts are created by direct
 * sign-up requests, then users sign in through the activity, pick or capture a picture into a
 * frame, publish it, and the test checks what the test server stored. Every helper acts on the
 * fragment on top of the fragment container, and runs the main looper after each click so posted
 * work and responses land before the next step. The class is its own request delegate, used only
 * to learn when a seed request has been answered. Camera and audio shadows supply a prepared JPEG
 * and record the sound effects played.
 */
package com.talvolio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import com.talvolio.android.PixTestBase;
import com.talvolio.android.R;
import com.talvolio.android.capture.CreateSplitPreviewFrame;
import com.talvolio.android.data.*;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.*;
import com.talvolio.android.util.ImageViewTouch.ImageViewTouch;

/**
 * Native graphics lets Bitmap compress, decode and getPixel work on real pixel data, which picture
 * and assertColor depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateSplitTest extends PixTestBase implements BaseHttpRequest.RequestDelegate {
	/**
	 * The three colors are far apart, so assertColor's tolerance can tell them apart after
	 * compression: RED against BLUE differs by 170 + 0 + 170 = 340, far above 60.
	 */
	private static final int RED = Color.rgb(200, 30, 30);
	private static final int BLUE = Color.rgb(30, 30, 200);
	private static final int GREEN = Color.rgb(30, 200, 30);

	private ActivityController<MainControllerActivity> controller;
	private MainControllerActivity activity;
	private boolean answered;

	/** Robolectric's camera with a JPEG made for the test as the picture. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Static because Robolectric creates the shadow instance itself; a test sets it before the
		 * camera is used.
		 */
		static byte[] jpeg;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
			// Passing null for the JPEG callback leaves the delivery of the picture to the post
			// below.
			super.takePicture(shutter, raw, null);
			// as a real camera does, the picture comes later, on the main thread
			new Handler(Looper.getMainLooper()).post(() -> jpg.onPictureTaken(jpeg, null));
		}
	}

	/** Robolectric's audio, keeping the sound effects played. */
	@Implements(AudioManager.class)
	public static class EffectsAudio extends ShadowAudioManager {
		/**
		 * Filled in the order the effects are played; the camera test expects it to hold only the
		 * key click.
		 */
		static final List<Integer> effects = new ArrayList<Integer>();

		@Implementation
		protected void playSoundEffect(int effect) {
			effects.add(effect);
		}
	}

	@Test
	public void galleryPhotoIsPublishedWithInviteeWhoJoinsAndCompletesIt() throws Exception {
		start("ann@mail.example", "bob@mail.example");
		signIn("bob@mail.example");
		PixUser ann = new PixUser();
		ann.setUsername("ann");
		// Sent while the second user is signed in, so the first user has exactly one follower to
		// invite later.
		send(new UserFollowHttpRequest(this, ann, 0));
		signIn("ann@mail.example");

		chooseTwoSlotFrame();
		pick(RED);
		// The picked picture is shown in an ImageViewTouch somewhere inside the create screen,
		// found by a depth-first search of its views.
		ImageViewTouch photo = find(top().getView(), ImageViewTouch.class);
		float minScale = photo.getScale();
		// One finger drags down 30 px. A second finger then goes down, and the two spread from 200
		// px apart (40 to 240) to 300 px (10 to 310), a pinch outward that must leave the scale
		// above its starting minimum.
		touch(photo, MotionEvent.ACTION_DOWN, 40, 40);
		touch(photo, MotionEvent.ACTION_MOVE, 40, 70);
		// The pointer index 1 is shifted into the action bits, so the event names the second
		// pointer as the one going down.
		touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 70, 240, 70);
		touch(photo, MotionEvent.ACTION_MOVE, 30, 70, 280, 70);
		touch(photo, MotionEvent.ACTION_MOVE, 10, 70, 310, 70);
		touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 70, 310, 70);
		touch(photo, MotionEvent.ACTION_UP, 10, 70);
		assertTrue(photo.getScale() > minScale);
		// Approving, turning the border on and approving again reaches the publish screen; the
		// border shows on the server as hasBorder 1.
		click(R.id.approveSplit);
		click(R.id.addBorder);
		click(R.id.approveSplit);

		ViewGroup tags = (ViewGroup) view(R.id.publishTags);
		// The first two tag views are selected, and the server is later expected to store them as
		// People and Place, in that order.
		tags.getChildAt(0).performClick();
		tags.getChildAt(1).performClick();
		click(R.id.publishInvitees);
		ListView followers = (ListView) view(R.id.feedsList);
		// The follower list fills asynchronously; one row is expected because only the second user
		// follows the first.
		waitFor(() -> followers.getChildCount() == 1);
		followers.getChildAt(0).performClick();
		click(123); // the toolbar's done button
		assertEquals("1 followers invited", ((TextView) view(R.id.publishInvitees)).getText().toString());
		// The share address given here must produce a recorded mail to that address whose body
		// carries the split id.
		String id = publish("Red day", "carl@mail.example");
		assertEquals("Red day", ((TextView) view(R.id.comp_title)).getText().toString());

		Map<String, Object> split = server.getSplit(id);
		// Only one of the two slots is filled, so the split is stored as not completed.
		assertEquals(0, split.get("isCompleted"));
		assertEquals(Arrays.asList("People", "Place"), split.get("tags"));
		assertEquals(1, split.get("hasBorder"));
		assertColor(RED, server.getSlotImage(id, 1));
		assertTrue(server.getNews("bob").contains("invited ann " + id));
		assertEquals("carl@mail.example", server.getSharedMails().get(0).to);
		assertTrue(server.getSharedMails().get(0).body.contains(id));

		// bob joins it from his playground and fills the other slot
		signIn("bob@mail.example");
		click(R.id.myFeedPlaygroundTab);
		ListView playground = (ListView) view(R.id.feedsList);
		waitFor(() -> playground.getChildCount() > 0);
		// Clicking the row's image starts the join flow; the wait ends once a preview frame
		// appears in the top screen.
		playground.getChildAt(0).findViewById(R.id.comp_img).performClick();
		waitFor(() -> find(top().getView(), CreateSplitPreviewFrame.class) != null);
		pick(BLUE);
		// Unlike the first publisher, this flow skips the border step, so two approvals reach the
		// publish screen.
		click(R.id.approveSplit);
		click(R.id.approveSplit);
		String joined = publish("", "");
		// The joined split keeps the first publisher's tags and slot 1 image, puts the new picture
		// in slot 2, and counts as completed.
		split = server.getSplit(joined);
		assertEquals(1, split.get("isCompleted"));
		assertEquals(Arrays.asList("People", "Place"), split.get("tags"));
		assertColor(RED, server.getSlotImage(joined, 1));
		assertColor(BLUE, server.getSlotImage(joined, 2));
		// Each participant signs in in turn, lands on the completed feed, and must see the joined
		// split as its only item.
		for (String email : new String[] { "ann@mail.example", "bob@mail.example" }) {
			signIn(email);
			MyCompletedFragment completed = (MyCompletedFragment) top();
			waitFor(() -> completed.mAdapter.getCount() == 1);
			assertEquals(joined, ((PixComposition) completed.mAdapter.getItem(0)).getCompId());
		}
	}

	@Test
	@Config(shadows = { JpegCamera.class, EffectsAudio.class })
	public void cameraPictureGoesThroughTheSameFlow() throws Exception {
		// A 640 by 480 green JPEG becomes the picture the shadow camera hands back.
		JpegCamera.jpeg = picture(GREEN, 640, 480, Bitmap.CompressFormat.JPEG);
		start("ann@mail.example");
		signIn("ann@mail.example");

		chooseTwoSlotFrame();
		// A capture goes straight to the processing screen and plays the key-click effect once.
		click(R.id.captureBtn);
		assertTrue(top() instanceof ProcessNewSplitFragment);
		assertEquals(Arrays.asList(AudioManager.FX_KEY_CLICK), EffectsAudio.effects);
		click(R.id.approveSplit);
		String id = publish("Green", "");
		assertEquals("Green", server.getSplit(id).get("title"));
		assertColor(GREEN, server.getSlotImage(id, 1));

		// joining a split whose image does not load: no frame, and a capture leaves the camera ready
		PixComposition gone = new PixComposition();
		gone.setCompId("gone");
		gone.setCompType(PixCompositionFramesetType.getInt(PixCompositionFramesetType.Pix2VerticalFrameset));
		// The port comes from the running test server, so the request reaches it, but no image is
		// served at this path.
		gone.setImage("http://127.0.0.1:" + server.getPort() + "/gone.jpg");
		gone.setTags(Arrays.asList("St. Ives", "sea"));
		Bundle args = new Bundle();
		// The frame type goes in its own argument beside the serialized composition, and
		// gotoNewSplit opens the create screen from both.
		args.putInt("FRAG_ARG_COMP_TYPE", gone.getCompType());
		gone.serialize(args);
		activity.gotoNewSplit(args);
		settle();
		click(R.id.captureBtn);
		assertTrue(top() instanceof CreateSplitFragment);
		assertTrue(view(R.id.captureBtn).isEnabled());
		// its tags came through the arguments whole
		assertEquals(Arrays.asList("St. Ives", "sea"), ((CreateSplitFragment) top()).joinedComp.getTags());
	}

	@Test
	public void cancelledPickInvalidShareEmailAndFailedPublish() throws Exception {
		start("ann@mail.example");
		signIn("ann@mail.example");
		chooseTwoSlotFrame();

		// a cancelled pick: the frame stays
		pick(null);
		assertTrue(top() instanceof CreateSplitFragment);

		// an invalid share address is not mailed
		pick(RED);
		click(R.id.approveSplit);
		click(R.id.approveSplit);
		publish("", "carl@");
		assertTrue(server.getSharedMails().isEmpty());

		// Robolectric's camera hands an empty picture: the server refuses it and publishing stays
		chooseTwoSlotFrame();
		click(R.id.captureBtn);
		click(R.id.approveSplit);
		// The publish helper isn't used because it waits for a single view that a refused publish
		// never opens.
		click(R.id.publishBtn);
		String failed = activity.getString(R.string.failed);
		// Compared with the app's own string resource, so the check follows whatever text the
		// resources give for a failure.
		waitFor(() -> failed.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pix_progress_message)).getText().toString()));
		assertTrue(top() instanceof PublishNewSplitFragment);
	}

	// ---------------------------------------------------------------- helpers

	private void start(String... emails) {
		// Each address gets an account with the password used by userInfo, before the activity
		// exists.
		for (String email : emails)
			send(new SignupHttpRequest(this, userInfo(email)));
		// setup takes the activity through create, start and resume, so its first screen is ready
		// after settle.
		controller = Robolectric.buildActivity(MainControllerActivity.class).setup();
		activity = controller.get();
		settle();
	}

	/** Signs in through the app (logging out whoever is signed in) and waits for the completed feed. */
	private void signIn(String email) {
		if (PixAppState.UserInfo.isUserLogedin())
			activity.logoutRequest();
		activity.signinAtPixServer(userInfo(email));
		// The wait needs both the completed feed on top and a user name equal to the text before
		// '@' in the address, so a feed left from the previous user doesn't end it.
		waitFor(() -> top() instanceof MyCompletedFragment && email.startsWith(PixAppState.UserInfo.getUserName() + "@"));
		settle();
	}

	private void chooseTwoSlotFrame() {
		click(R.id.toolbarImage);
		click(R.id.mainMenuNewSplit);
		// The frame chooser is a dialog, so its button is found through the latest dialog rather
		// than the top fragment.
		ShadowDialog.getLatestDialog().findViewById(R.id.compFrame1).performClick();
		settle();
		assertTrue(top() instanceof CreateSplitFragment);
	}

	/** Picks a picture file of the given color from the gallery; null cancels the pick. */
	private void pick(Integer color) throws Exception {
		Intent result = null;
		if (color != null) {
			// Written to the app's cache directory, so the file URI in the result can be read back
			// by the app.
			File file = new File(activity.getCacheDir(), "picked.png");
			Files.write(file.toPath(), picture(color, 400, 300, Bitmap.CompressFormat.PNG));
			result = new Intent().setData(Uri.fromFile(file));
		}
		click(R.id.pickPhotoBtn);
		// Robolectric launches no gallery; the started intent is taken and answered by hand, with
		// pause and resume around it as when returning from another activity.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		controller.pause();
		// A null color cancels, and no data intent is sent.
		shadowOf(activity).receiveResult(picker, (color != null) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
		controller.resume();
		settle();
	}

	private static byte[] picture(int color, int width, int height, Bitmap.CompressFormat format) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG compression at quality 90 shifts colors slightly, which assertColor tolerates; PNG
		// ignores the quality.
		picture.compress(format, 90, out);
		return out.toByteArray();
	}

	/** Publishes from the publish screen; returns the id of the split its single view shows. */
	private String publish(String title, String email) {
		((EditText) view(R.id.publishTitle)).setText(title);
		((EditText) view(R.id.publishShareEmail)).setText(email);
		click(R.id.publishBtn);
		// The publish is done once the single view shows one item, the new split.
		waitFor(() -> top() instanceof SingleViewFragment && ((SingleViewFragment) top()).mAdapter.getCount() == 1);
		settle();
		return ((PixComposition) ((SingleViewFragment) top()).mAdapter.getItem(0)).getCompId();
	}

	/** The screen on top of the activity's fragment stack. */
	private Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container);
	}

	private View view(int id) {
		return top().getView().findViewById(id);
	}

	private void click(int id) {
		// performClick returns true only when a click listener ran, so a view with no listener
		// fails the test here.
		assertTrue(view(id).performClick());
		settle();
	}

	private static void settle() {
		// Advances the main looper's clock by 500 ms and runs the messages due in that time,
		// including delayed ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(View root, Class<T> type) {
		// Pre-order search with the root included: the first match wins, and null means the tree
		// holds none.
		if (type.isInstance(root))
			return (T) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A touch event with one pointer per x, y pair. */
	private static void touch(View v, int action, float... xy) {
		// Integer division drops a trailing odd value; four values give two pointers, with ids 0
		// and 1.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; both precisions are 1 and all other
		// fields are 0.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** The middle of the image has about the given color. */
	private static void assertColor(int expected, byte[] jpeg) {
		// Samples the center pixel and adds up its channel differences. For example, a pixel of
		// (210, 25, 35) against RED gives 10 + 5 + 5 = 20, under 60, so it passes; the failure
		// message is the pixel in hex.
		Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected))
				+ Math.abs(Color.green(pixel) - Color.green(expected)) + Math.abs(Color.blue(pixel) - Color.blue(expected)) < 60);
	}

	private static PixUserInfo userInfo(String email) {
		PixUserInfo user = new PixUserInfo();
		// The full name is the text before '@', the same part that signIn compares with the
		// signed-in user name.
		user.setFullName(email.substring(0, email.indexOf('@')));
		user.setEmail(email);
		user.setPassword("secret");
		return user;
	}

	private void send(BaseHttpRequest request) {
		// Reset before each send; an error answer, such as for an account that already exists,
		// also ends the wait.
		answered = false;
		request.send();
		waitFor(() -> answered);
	}

	/**
	 * Neither callback checks the outcome; they only mark the request answered.
	 */
	public void requestFinished(BaseHttpRequest request, PixObject obj) {
		answered = true;
	}

	public void requestFinishedWithError(BaseHttpRequest request, PixError err) {
		answered = true;
	}
}
