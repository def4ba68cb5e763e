/*
 * Tests what firstpage does when launched and what its tiles and icons open. Each test launches a
 * fresh firstpage. paths() sets up the atfiles marker directory and the notification manager
 * before each test. tap clicks a view and returns the intent it started. Several tests build the
 * next activity from that intent, so nonotif, the editors and other run as a real tap would start
 * them.
 */
package com.bravivex.agahitarhim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What starts on the launcher screen, firstpage, and tarhim4's loadBitmapFromView. */
@RunWith(RobolectricTestRunner.class)
public class FirstpageTest {

	private File atfiles;
	private NotificationManager notifications;

	@Before
	public void paths() {
		// firstpage creates this directory, and nonotif and the help dialog keep the nn.at and
		// nh.at markers in it.
		atfiles = new File(Environment.getExternalStorageDirectory(), "bravivex/atfiles");
		notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static firstpage launch() {
		return Robolectric.buildActivity(firstpage.class).setup().get();
	}

	private static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes and returns the oldest started intent not yet read, or
		// null if there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherShowsTilesAndIcons() {
		firstpage activity = launch();
		for (int id : new int[] { R.id.imgtarhim1, R.id.imgtarhim2, R.id.imgtarhim3, R.id.imgtarhim4,
				R.id.imgshare, R.id.imgother, R.id.imgexit }) {
			ImageView icon = (ImageView) activity.findViewById(id);
			assertTrue(icon.isShown());
			assertNotNull(icon.getDrawable());
		}
		assertTrue(atfiles.isDirectory());
	}

	@Test
	public void notificationUntilNonotifHasRun() {
		launch();
		// While nn.at is missing, launching posts notification id 1.
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals("نظرات شما دلگرمی ما", notification.tickerText.toString());
		assertEquals("نظر جدید", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("نظرات شما دلگرمی ما", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The pending intent targets nonotif. Building nonotif from that saved intent runs its
		// onCreate just as tapping the notification would.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(nonotif.class.getName(), opens.getComponent().getClassName());

		nonotif comment = Robolectric.buildActivity(nonotif.class, opens).setup().get();
		assertTrue(new File(atfiles, "nn.at").exists());
		Intent store = shadowOf(comment).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(firstpage.STORE_ADDRESS, store.getDataString());

		// Clearing the first launch's notification means the count that follows reflects only the
		// relaunch, which finds nn.at and posts nothing.
		notifications.cancelAll();
		launch();
		assertEquals(0, shadowOf(notifications).size());
	}

	private Dialog help(Activity activity, int tile) {
		// Clicks a tile, and its help dialog must then be showing.
		activity.findViewById(tile).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		return help;
	}

	@Test
	public void tickedHelpShowsOnceThenTilesOpenEditors() {
		firstpage activity = launch();
		Dialog help = help(activity, R.id.imgtarhim1);
		// Ticking the checkbox and pressing OK closes the help, starts tarhim1, and writes nh.at.
		help.findViewById(R.id.chkigotit).performClick();
		help.findViewById(R.id.btnok).performClick();
		assertFalse(help.isShowing());
		assertEquals(tarhim1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new File(atfiles, "nh.at").exists());

		// After the reset, a null latest dialog proves that the tarhim4 tile skipped the help once
		// nh.at existed.
		ShadowDialog.reset();
		assertEquals(tarhim4.class.getName(), tap(activity, R.id.imgtarhim4).getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void untickedHelpShowsAgain() {
		firstpage activity = launch();
		// Leaving through the dialog's imghelp without ticking still starts the editor. It writes
		// no nh.at, so the next tap shows the help again.
		help(activity, R.id.imgtarhim4).findViewById(R.id.imghelp).performClick();
		assertEquals(tarhim4.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(new File(atfiles, "nh.at").exists());
		help(activity, R.id.imgtarhim4);
	}

	@Test
	public void tilesTwoAndThreeOpenTheirOwnEditors() {
		firstpage activity = launch();
		help(activity, R.id.imgtarhim2).findViewById(R.id.imghelp).performClick();
		Intent second = shadowOf(activity).getNextStartedActivity();
		help(activity, R.id.imgtarhim3).findViewById(R.id.imghelp).performClick();
		Intent third = shadowOf(activity).getNextStartedActivity();
		// The intents taken from the help dialogs are built into real editors, so their layouts
		// can be checked.
		Activity editor2 = Robolectric.buildActivity(tarhim2.class, second).setup().get();
		Activity editor3 = Robolectric.buildActivity(tarhim3.class, third).setup().get();
		assertEquals(tarhim2.class.getName(), second.getComponent().getClassName());
		assertEquals(tarhim3.class.getName(), third.getComponent().getClassName());
		// getCreatedFromResId gives the drawable resource each layout set as the notice's
		// background.
		assertEquals(R.drawable.agahibg2, shadowOf(editor2.findViewById(R.id.linmain).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.agahibg3, shadowOf(editor3.findViewById(R.id.linmain).getBackground()).getCreatedFromResId());

		// Posted work must run before saving. One save from tarhim2 leaves exactly one file in
		// AgahiTarhim.
		ShadowLooper.idleMainLooper();
		editor2.findViewById(R.id.imgsave).performClick();
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "AgahiTarhim").list().length);
	}

	@Test
	public void shareOffersTheStoreAddressAsText() {
		Intent chooser = tap(launch(), R.id.imgshare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("آگهی ترحیم", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text must end with the store address, so the link is its last part.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(firstpage.STORE_ADDRESS));
	}

	@Test
	public void otherShowsEightImagesAndExitFinishes() {
		firstpage activity = launch();
		Intent other = tap(activity, R.id.imgother);
		// Builds the other screen from the intent started by imgother. Each of its eight image
		// views must hold a drawable.
		Activity screen = Robolectric.buildActivity(other.class, other).setup().get();
		for (int id : new int[] { R.id.img0, R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7 }) {
			assertNotNull(((ImageView) screen.findViewById(id)).getDrawable());
		}
		tap(activity, R.id.imgexit);
		// imgexit must finish firstpage. The intent tap returns is not needed here.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadBitmapFromViewDrawsAtLayoutSize() {
		View view = new View(RuntimeEnvironment.getApplication());
		// The view is never measured or laid out, yet the bitmap is 40 by 30 and its last pixel
		// (39, 29) is red. So loadBitmapFromView takes its size from the layout params and draws
		// the background across all of it.
		view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
		view.setBackgroundColor(Color.RED);
		Bitmap bitmap = tarhim4.loadBitmapFromView(view);
		assertEquals(40, bitmap.getWidth());
		assertEquals(30, bitmap.getHeight());
		assertEquals(Color.RED, bitmap.getPixel(39, 29));
	}
}
