/*
 * Launches firstpage the way a phone would start it and saves what its window shows as an image.
 * The decor view is drawn into an ARGB bitmap of the window's size, written as PNG, and its path
 * is printed.
 */
package com.bravivex.agahitarhim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric plays the phone's part. It launches firstpage, takes it to resumed and
 * visible, and writes what its window shows to target/firstpage.png. Not a test; run it by name
 * (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		firstpage activity = Robolectric.buildActivity(firstpage.class).setup().get();
		// Draining the main looper runs posted work, so the drawing shows the finished screen.
		ShadowLooper.idleMainLooper();
		View window = activity.getWindow().getDecorView();
		// createBitmap rejects a width or height of zero, so the window must already be laid out.
		Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shown));
		// The path is relative to the working directory, so target must exist. The stream closes
		// even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/firstpage.png")) {
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("firstpage is shown; its window is in target/firstpage.png");
	}
}
