/*
 * Checks that the app's app-open ad manager receives lifecycle events through its generated
 * adapter. It also checks that the manager counts one start each time an activity comes to the
 * foreground, and that a fresh ad replaces the first one once that ad has been shown.
 */
package com.video.vlogcolor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycling;
import androidx.lifecycle.SingleGeneratedAdapterObserver;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.video.vlogcolor.AppTest;
import com.video.vlogcolor.VlogApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest extends AppTest {

	@Test
	public void startingTheAppAndComingBackCallsOnStartThroughTheAdapter() {
		AppOpenManager manager = ((VlogApplication) RuntimeEnvironment.getApplication()).appOpenManager;
		// Lifecycling hands the manager's events to its generated adapter, not to reflection.
		assertEquals(AppOpenManager_LifecycleAdapter.class.getSimpleName(), Lifecycling.getAdapterName(AppOpenManager.class.getSimpleName()));
		// Lifecycling wraps a single generated adapter in a SingleGeneratedAdapterObserver, so
		// this assert confirms the adapter found under the name checked above is the one actually
		// used.
		assertTrue(Lifecycling.lifecycleEventObserver(manager) instanceof SingleGeneratedAdapterObserver);

		ActivityController<ListDesignSlideshowActivity> controller = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup();
		assertEquals(1, manager.starts);
		waitUntil(() -> manager.appOpenAd != null);
		AppOpenAd first = manager.appOpenAd;

		// Stopping and then restarting the same activity brings the app back to the foreground,
		// which the test expects the manager to count as a second start.
		controller.pause().stop();
		controller.restart().resume();
		assertEquals(2, manager.starts);
		// the first ad was shown and dropped, and the next one loaded
		waitUntil(() -> manager.appOpenAd != null && !manager.isShowingAd);
		// assertNotSame is used rather than an equality check, because the point is that a new ad
		// object took the place of the shown one.
		assertNotSame(first, manager.appOpenAd);
	}
}
