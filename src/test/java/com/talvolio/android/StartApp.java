package com.talvolio.android;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talvolio.android.ui.MainControllerActivity;

/**
 * The README's start command (mvn test -Pstart), not part of the test run: starts the replacement
 * server, runs MainControllerActivity against it, lets the first screen load and saves it as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends PixTestBase {

	@Test
	public void start() throws Exception {
		MainControllerActivity activity = Robolectric.buildActivity(MainControllerActivity.class).setup().get();
		long end = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > end);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
