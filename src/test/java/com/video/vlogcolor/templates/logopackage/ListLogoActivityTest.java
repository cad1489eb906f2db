/*
 * Robolectric tests of ListLogoActivity, the logo grid. It loads its rows from the server,
 * downloads a tapped logo into the logo folder behind a progress dialog, and opens
 * DesignLogoActivity on the saved file. Tests read the static dataAdapter and mInterstitialAd and
 * the activity's downloadThread and dialog fields. A locked row goes through an unlock dialog and
 * an interstitial ad before its download, and a logo already on disk opens with no download.
 * Failure tests stop the shared server or point AppConst.URL_SEVER_AD at a slow server held back
 * by a latch, then check that no file is left and no design screen opens.
 */
package com.video.vlogcolor.templates.logopackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;
import com.video.vlogcolor.AppTest;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ListLogoActivityTest extends AppTest {

	/**
	 * The server's rows in grid order; a logo's index here is the adapter position tap uses. Only
	 * logo_purple.png, index 3, has lock_ads "1".
	 */
	static final List<String> LOGOS = List.of("logo_blue.png", "logo_green.png", "logo_orange.png", "logo_purple.png");

	/** The logo list as MainActivity's "Logo Templates" row opens it, once the server's rows are shown. */
	ListLogoActivity start() {
		ListLogoActivity list = Robolectric.buildActivity(ListLogoActivity.class).setup().get();
		// Waits for both the rows and the interstitial, so a locked logo can be unlocked at once.
		waitUntil(() -> links().equals(LOGOS) && ListLogoActivity.mInterstitialAd != null);
		return list;
	}

	static List<String> links() {
		List<String> links = new ArrayList<>();
		// dataAdapter is static, so it holds whatever the latest list load put there.
		for (InforLogo logo : ListLogoActivity.dataAdapter) links.add(logo.link);
		return links;
	}

	/** Taps the grid's cell of the logo. */
	static void tap(ListLogoActivity list, String link) {
		// Assumes the grid shows the rows in LOGOS order.
		cell(list.recyclerView, list.recyclerView, LOGOS.indexOf(link)).performClick();
	}

	/**
	 * Depth-first from the given view; returns the first view at the adapter position, or null
	 * when that cell is not laid out.
	 */
	static View cell(View view, androidx.recyclerview.widget.RecyclerView recyclerView, int position) {
		if (recyclerView.getChildAdapterPosition(view) == position) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = cell(((ViewGroup) view).getChildAt(i), recyclerView, position);
				if (found != null) return found;
			}
		}
		return null;
	}

	static File onDisk(String link) {
		return new File(AppUtil.getPath_LOGO_DATA_SDCARD(), link);
	}

	static byte[] served(String link) throws Exception {
		// The expected bytes come from the folder named by the vlogcolor.serverData system
		// property, under logo/.
		return Files.readAllBytes(new File(System.getProperty("vlogcolor.serverData"), "logo/" + link).toPath());
	}

	static Intent waitDesignOpened(ListLogoActivity list) {
		// Polls, then takes the started intent, so a later peek sees only activities started after
		// this one.
		waitUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(DesignLogoActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void withTheServerStoppedNoInternetShowsAndATapLoadsTheListFromTheServer() throws Exception {
		// Stopped before the activity is built, so its first row load fails.
		server.stop();
		ListLogoActivity list = Robolectric.buildActivity(ListLogoActivity.class).setup().get();
		waitUntil(() -> list.layoutLostConnect.getVisibility() == View.VISIBLE);
		assertEquals("No internet! Press to load again", texts(list.layoutLostConnect).get(0));
		assertTrue(ListLogoActivity.dataAdapter.isEmpty());

		// With the server back, a tap on the no-internet layout retries the load.
		startServer();
		list.layoutLostConnect.performClick();
		waitUntil(() -> links().equals(LOGOS));
		assertEquals(View.INVISIBLE, list.layoutLostConnect.getVisibility());
		assertEquals("1", ListLogoActivity.dataAdapter.get(3).lock_ads);
		assertEquals("0", ListLogoActivity.dataAdapter.get(0).lock_ads);
		// Exactly one cell shows Locked, the only row with lock_ads "1".
		assertEquals(List.of("Locked"), texts(list.recyclerView));
	}

	@Test
	public void anUnlockedLogoDownloadsWithProgressThenDesignOpensItAndItsOkReturnsTheLink() throws Exception {
		ListLogoActivity list = start();
		tap(list, "logo_blue.png");
		Dialog progress = ShadowDialog.getLatestDialog();
		Intent design = waitDesignOpened(list);
		FrameLayout frame = progress.findViewById(R.id.layoutRoot);
		// Child 1 of the progress frame is the bar; it reaches 100 and the dialog is dismissed
		// before the design screen opens.
		assertEquals(100, ((ProgressBar) frame.getChildAt(1)).getProgress());
		assertTrue(texts(frame).contains("100%"));
		assertFalse(progress.isShowing());
		String path = onDisk("logo_blue.png").getPath();
		assertEquals(path, design.getStringExtra("link_logo"));
		// The saved file must be byte-for-byte what the server holds.
		assertArrayEquals(served("logo_blue.png"), Files.readAllBytes(onDisk("logo_blue.png").toPath()));

		DesignLogoActivity designActivity = Robolectric.buildActivity(DesignLogoActivity.class, design).setup().get();
		assertNotNull(designActivity.imageLogo.getDrawable());
		designActivity.btUse.performClick();
		assertTrue(designActivity.isFinishing());
		// Passes DesignLogoActivity's result back to the list, which then finishes with the logo's
		// path as "link".
		shadowOf(list).receiveResult(design, shadowOf(designActivity).getResultCode(), shadowOf(designActivity).getResultIntent());
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(path, shadowOf(list).getResultIntent().getStringExtra("link"));
	}

	@Test
	public void aLockedLogoAsksToUnlockNoThanksClosesItAndFreeUnlockShowsTheAdThenDownloads() throws Exception {
		ListLogoActivity list = start();
		tap(list, "logo_purple.png");
		Dialog unlock = ShadowDialog.getLatestDialog();
		assertTrue(unlock.isShowing());
		FrameLayout frame = unlock.findViewById(R.id.layoutRoot);
		// Child 1 of the unlock frame is free unlock and child 2 is no thanks.
		ImageView freeUnlock = (ImageView) frame.getChildAt(1), noThanks = (ImageView) frame.getChildAt(2);
		assertNotNull(freeUnlock.getDrawable());
		assertNotNull(noThanks.getDrawable());
		noThanks.performClick();
		assertFalse(unlock.isShowing());
		// No thanks only closes the dialog and starts nothing.
		assertNull(shadowOf(list).getNextStartedActivityForResult());

		tap(list, "logo_purple.png");
		frame = ShadowDialog.getLatestDialog().findViewById(R.id.layoutRoot);
		// Kept so the next checks can show that the unlock replaced it with a new ad.
		Object ad = ListLogoActivity.mInterstitialAd;
		frame.getChildAt(1).performClick();
		Intent design = waitDesignOpened(list);
		// the stand-in reported the ad shown, so a fresh one was loaded for the next unlock
		assertNotSame(ad, ListLogoActivity.mInterstitialAd);
		assertNotNull(ListLogoActivity.mInterstitialAd);
		assertEquals(onDisk("logo_purple.png").getPath(), design.getStringExtra("link_logo"));
		assertArrayEquals(served("logo_purple.png"), Files.readAllBytes(onDisk("logo_purple.png").toPath()));
		// Unlocking through the ad does not mark a purchase.
		assertFalse(AppConst.STATUS_PURCHASE);

		// an ad that fails to show still unlocks: the download starts and a fresh ad is loaded
		assertTrue(onDisk("logo_purple.png").delete());
		Object failing = ListLogoActivity.mInterstitialAd;
		ListLogoActivity.mInterstitialAd.show(list);
		// Drains the main looper so the callbacks of this show have run before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
		tap(list, "logo_purple.png");
		((FrameLayout) ShadowDialog.getLatestDialog().findViewById(R.id.layoutRoot)).getChildAt(1).performClick();
		assertEquals(onDisk("logo_purple.png").getPath(), waitDesignOpened(list).getStringExtra("link_logo"));
		assertNotSame(failing, ListLogoActivity.mInterstitialAd);
		assertNotNull(ListLogoActivity.mInterstitialAd);
	}

	@Test
	public void cancellingADownloadLeavesNoFile() throws Exception {
		// a server that sends part of the logo, then waits
		CountDownLatch release = new CountDownLatch(1);
		HttpServer slow = slowServer(release);
		ListLogoActivity list = start();
		// Set after start(), so the rows came from the shared server and only the logo download
		// goes to the slow one.
		AppConst.URL_SEVER_AD = "http://localhost:" + slow.getAddress().getPort();
		try {
			tap(list, "logo_green.png");
			Dialog progress = ShadowDialog.getLatestDialog();
			// Waits until the progress text leaves 0%, so part of the logo has arrived when the
			// dialog is dismissed.
			waitUntil(() -> !texts(progress.findViewById(R.id.layoutRoot)).contains("0%"));
			progress.dismiss();
			// the dismiss listener runs before the rest of the logo can arrive
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Released in finally so the slow server's handler is not left blocked when an
			// assertion fails.
			release.countDown();
		}
		// The folder is checked only after the task has finished, so the listing sees its final
		// state.
		waitUntil(() -> list.downloadThread.getStatus() == AsyncTask.Status.FINISHED);
		slow.stop(0);
		assertEquals("Download was cancel", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivityForResult());
		// No partial file is left in the logo folder.
		assertEquals(0, new File(AppUtil.getPath_LOGO_DATA_SDCARD()).list().length);
	}

	@Test
	public void closingTheListDuringADownloadClosesItsDialogAndCancelsIt() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		HttpServer slow = slowServer(release);
		// The controller is kept so the test can drive pause, stop and destroy itself.
		ActivityController<ListLogoActivity> controller = Robolectric.buildActivity(ListLogoActivity.class).setup();
		ListLogoActivity list = controller.get();
		waitUntil(() -> links().equals(LOGOS));
		AppConst.URL_SEVER_AD = "http://localhost:" + slow.getAddress().getPort();
		Dialog progress;
		try {
			tap(list, "logo_green.png");
			progress = ShadowDialog.getLatestDialog();
			waitUntil(() -> !texts(progress.findViewById(R.id.layoutRoot)).contains("0%"));
			// The activity is destroyed while the download is still waiting on the slow server.
			controller.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			release.countDown();
		}
		assertFalse(progress.isShowing());
		waitUntil(() -> list.downloadThread.getStatus() == AsyncTask.Status.FINISHED);
		slow.stop(0);
		// isCancelled shows that the task was cancelled, not just that it ran to the end.
		assertTrue(list.downloadThread.isCancelled());
		assertNull(shadowOf(list).getNextStartedActivityForResult());
	}

	@Test
	public void aLogoOnDiskOpensAtOnceWithoutAnotherDownload() {
		ListLogoActivity list = start();
		tap(list, "logo_orange.png");
		waitDesignOpened(list);
		// The dialog of the first download, compared below to show that no new dialog appears.
		Dialog download = ShadowDialog.getLatestDialog();

		tap(list, "logo_orange.png");
		// Read without waiting: with the file on disk, the design screen starts during the tap
		// itself.
		Intent design = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(onDisk("logo_orange.png").getPath(), design.getStringExtra("link_logo"));
		assertSame(download, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aFailedDownloadSaysSoAndLeavesNoFile() {
		ListLogoActivity list = start();
		// Stopped after the rows have loaded, so only the download fails.
		server.stop();
		tap(list, "logo_blue.png");
		// The failure also clears the activity's dialog field.
		waitUntil(() -> list.downloadThread.getStatus() == AsyncTask.Status.FINISHED && list.dialog == null);
		assertTrue(ShadowToast.showedToast("Can't connect, Check your connect internet"));
		assertNull(shadowOf(list).getNextStartedActivityForResult());
		assertEquals(0, new File(AppUtil.getPath_LOGO_DATA_SDCARD()).list().length);
		// A failed download leaves the list open.
		assertFalse(list.isFinishing());
	}
}
