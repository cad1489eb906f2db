/*
 * Drives the template list screen against the test server. A start lists the server's templates
 * with the ad cells first, a style tab narrows the list, and with the server down a "No internet"
 * layer shows until a tap retries. Each test polls the recycler view's texts until the expected
 * titles appear, because loading happens in the background.
 */
package com.video.vlogcolor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.video.vlogcolor.AppTest;
import com.video.vlogcolor.lib.AppConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListDesignSlideshowActivityTest extends AppTest {

	ListDesignSlideshowActivity start() {
		ListDesignSlideshowActivity activity = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
		// The static screen width must already be set once setup has returned.
		assertTrue(ListDesignSlideshowActivity.witdhScreen > 0);
		return activity;
	}

	static List<String> shown(ListDesignSlideshowActivity activity) {
		return texts(activity.recyclerView);
	}

	@Test
	public void startListsTheServersTemplatesWithTheAdCells() {
		ListDesignSlideshowActivity activity = start();
		waitUntil(() -> shown(activity).contains("Travel Logo"));
		assertTrue(shown(activity).containsAll(List.of("Summer Vlog", "Glitch Intro", "Neon Title", "Travel Logo")));
		// Index 0 holds the ad cell, whose source_link is "my_ad", ahead of the server's
		// templates; AppConst.LIST_AD_DATA holds two ad entries.
		assertEquals("my_ad", activity.listData.get(0).source_link);
		assertEquals(2, AppConst.LIST_AD_DATA.size());
		// A successful load leaves the no-internet layer INVISIBLE.
		assertEquals(View.INVISIBLE, activity.layoutLost.getVisibility());
	}

	@Test
	public void choosingAStyleListsOnlyItsTemplates() {
		ListDesignSlideshowActivity activity = start();
		waitUntil(() -> shown(activity).contains("Travel Logo"));
		// In this data tab index 3 is the Gaming style. The tab sets AppConst.CURRENT_STYLE and
		// reloads, so Neon Title and Glitch Intro stay while Summer Vlog and Travel Logo drop out.
		activity.styleTabs.get(3).performClick();
		waitUntil(() -> shown(activity).contains("Neon Title"));
		assertEquals("Gaming", AppConst.CURRENT_STYLE);
		assertTrue(shown(activity).contains("Glitch Intro"));
		assertTrue(!shown(activity).contains("Summer Vlog") && !shown(activity).contains("Travel Logo"));
	}

	@Test
	public void withTheServerDownNoInternetShowsAndATapLoadsAgain() throws Exception {
		// Stopping the server before the start makes the first load fail, so the list stays empty.
		server.stop();
		ListDesignSlideshowActivity activity = start();
		waitUntil(() -> activity.layoutLost.getVisibility() == View.VISIBLE);
		assertTrue(texts(activity.layoutLost).get(0).startsWith("No internet"));
		assertTrue(shown(activity).isEmpty());

		// With the server back up, a tap on the lost layer retries the load, and the layer hides
		// again after it succeeds.
		startServer();
		activity.layoutLost.performClick();
		waitUntil(() -> shown(activity).contains("Summer Vlog"));
		assertEquals(View.INVISIBLE, activity.layoutLost.getVisibility());
	}
}
