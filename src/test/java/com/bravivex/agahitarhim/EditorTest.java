/*
 * Runs every test once per editor class from editors(). The runner passes each class to the
 * constructor, and launch() builds, creates and resumes a fresh activity before each test. Helpers
 * find views, play a three-event gesture on a block, open the photo source dialog, and return the
 * single PNG written to AgahiTarhim. The tests then check the results through dialogs, started
 * intents, toasts and Robolectric shadows.
 */
package com.bravivex.agahitarhim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Help, text editing, photo, save and share in the editors tarhim1 and tarhim4, each as it is launched. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EditorTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> editors() {
		// Each inner array is one constructor argument. The name pattern {0} labels each run with
		// its editor class.
		return Arrays.asList(new Object[][] { { tarhim1.class }, { tarhim4.class } });
	}

	private final Class<? extends Activity> editor;
	private Activity activity;

	public EditorTest(Class<? extends Activity> editor) {
		this.editor = editor;
	}

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(editor).setup().get();
		// Draining the main looper runs work posted during start-up before any test touches the
		// views.
		ShadowLooper.idleMainLooper();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	@Test
	public void helpShowsWithoutCheckboxAndOkClosesIt() {
		view(R.id.imghelp).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		// The got-it checkbox stays invisible here. In firstpage's help, ticking it writes the
		// nh.at marker.
		assertEquals(View.INVISIBLE, help.findViewById(R.id.chkigotit).getVisibility());
		help.findViewById(R.id.btnok).performClick();
		assertFalse(help.isShowing());
	}

	private void touch(View block, float dx, float dy) {
		// Down, a halfway move and up, 20 ms apart, starting at (200, 10). With dx and dy of 0
		// this is a tap. A 160 px move in 40 ms is about 4000 px/s, so it passes both of
		// OnSwipeTouchListener's thresholds of 100.
		long down = SystemClock.uptimeMillis();
		block.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 10, 0));
		block.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 10 + dy / 2, 0));
		block.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 200 + dx, 10 + dy, 0));
	}

	@Test
	public void tapEditsTextOnOkOnly() {
		TextView name = (TextView) view(R.id.txtesm);
		// A touch with no movement is a single tap, which opens the text dialog filled with the
		// block's current text.
		touch(view(R.id.linesm), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = (TextView) dialog.findViewById(R.id.txttext);
		assertEquals(name.getText().toString(), text.getText().toString());
		text.setText("edited");
		dialog.findViewById(R.id.btncancel).performClick();
		// Cancel must drop the edit; the block's text changes only through OK.
		assertNotEquals("edited", name.getText().toString());

		touch(view(R.id.linesm), 0, 0);
		dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.txttext)).setText("edited");
		dialog.findViewById(R.id.btnok).performClick();
		assertEquals("edited", name.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void verticalSwipesResizeTextByOnePixel() {
		TextView title = (TextView) view(R.id.txttitle1);
		float size = title.getTextSize();
		// One upward swipe grows the text by one pixel. The two downward swipes that follow take
		// it from size + 1 to size - 1.
		touch(view(R.id.lintitle1), 0, -160);
		assertEquals(size + 1, title.getTextSize(), 0.01);
		touch(view(R.id.lintitle1), 0, 160);
		touch(view(R.id.lintitle1), 0, 160);
		assertEquals(size - 1, title.getTextSize(), 0.01);
		// Horizontal swipes leave the size alone. The 40 px upward move is under the 100 px
		// distance threshold, so the size stays at size - 1.
		touch(view(R.id.lintitle1), 160, 0);
		touch(view(R.id.lintitle1), -160, 0);
		touch(view(R.id.lintitle1), 0, -40);
		assertEquals(size - 1, title.getTextSize(), 0.01);
	}

	private IntentForResult pick(int button) {
		// The frame's click opens the source dialog. The chosen button starts an activity for a
		// result, which the shadow records without running it.
		view(R.id.linimage).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void photoFromGalleryOrCameraBecomesBackground() {
		View frame = view(R.id.linimage);
		Drawable before = frame.getBackground();
		IntentForResult camera = pick(R.id.btncamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera uses request code 0 and the gallery 1. receiveResult hands back each result
		// with the code of the intent it is given.
		assertEquals(0, camera.requestCode);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// A cancelled result must leave the very same Drawable object in place.
		assertSame(before, frame.getBackground());

		Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		// The camera's picture arrives as a Bitmap in the "data" extra and becomes the background
		// with no scaling.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) frame.getBackground()).getBitmap());

		IntentForResult gallery = pick(R.id.btngallery);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(1, gallery.requestCode);
		// A photo four times the screen's 320 px width is decoded at a quarter of its size.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The supplier builds a new stream on each call, so every open of the uri reads the PNG
		// from its first byte.
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked,
				() -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Bitmap background = ((BitmapDrawable) frame.getBackground()).getBitmap();
		// Scaling by the same factor of four turns the height of 960 into 240.
		assertEquals(320, background.getWidth());
		assertEquals(240, background.getHeight());
	}

	private File savedPng() {
		// listFiles gives null if the folder was never made. Exactly one file is expected, so this
		// helper suits tests that save once.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "AgahiTarhim").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		return saved[0];
	}

	@Test
	public void saveWritesNoticeAsPngWithoutBars() {
		view(R.id.imgsave).performClick();
		Bitmap png = BitmapFactory.decodeFile(savedPng().getPath());
		View notice = view(R.id.linmain);
		// The PNG has the size of linmain, so only the notice is captured, not the whole window.
		assertEquals(notice.getWidth(), png.getWidth());
		assertEquals(notice.getHeight(), png.getHeight());
		// Hidden for the capture, the menu and ad bars leave the notice's background in their place.
		int background = png.getPixel(0, notice.getHeight() - 1);
		assertEquals(background, png.getPixel(0, view(R.id.linmenu).getHeight() / 2));
		assertEquals(background, png.getPixel(0, view(R.id.linad).getTop() + 1));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("/AgahiTarhim/"));
		// After saving, both bars are shown again.
		assertEquals(View.VISIBLE, view(R.id.linmenu).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.linad).getVisibility());
	}

	@Test
	public void shareSendsTheSavedPng() {
		// Sharing also writes exactly one PNG. The chooser then wraps an ACTION_SEND whose stream
		// is that file's uri.
		view(R.id.imgshare).performClick();
		File png = savedPng();
		assertTrue(BitmapFactory.decodeFile(png.getPath()) != null);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
