package com.video.vlogcolor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.video.vlogcolor.AppTest;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.video.vlogcolor.templates.adapter.InforBorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest extends AppTest {

	/** Taps a template on the home screen and opens the preview that the tap starts. */
	PreviewVideoActivity tap(String name) {
		ListDesignSlideshowActivity home = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
		waitUntil(() -> texts(home.recyclerView).contains(name));
		View cell = find(home.recyclerView, name);
		((View) cell.getParent()).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(name, intent.getStringExtra("text_name"));
		Class<? extends PreviewVideoActivity> screen = intent.getComponent().getClassName().endsWith("Ads")
				? PreviewVideoActivityAds.class : PreviewVideoActivity.class;
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void waitPlaying(PreviewVideoActivity preview) {
		waitUntil(() -> preview.videoView.isPlaying());
		assertEquals(AppUtil.getPath_source_effect_video_example(preview.link), shadowOf(preview.videoView).getVideoPath());
		assertTrue(new File(AppUtil.getPath_source_effect_video_example(preview.link)).length() > 0);
		assertEquals(View.INVISIBLE, preview.circleProgress.getVisibility());
	}

	@Test
	public void tappingATemplateDownloadsAndPlaysItsExampleAndListsRelatedOnes() {
		PreviewVideoActivity preview = tap("Summer Vlog");
		assertEquals(PreviewVideoActivity.class, preview.getClass());
		waitPlaying(preview);
		waitUntil(() -> preview.listRelated.size() > 3);
		List<String> links = new ArrayList<>();
		for (InforBorder row : preview.listRelated) links.add(row.source_link);
		assertTrue(links.containsAll(List.of("summer_vlog", "glitch_intro", "neon_title", "travel_logo")));
	}

	@Test
	public void aLockedTemplateOpensTheAdsPreviewWhoseVideoDownloadsWhole() {
		PreviewVideoActivity preview = tap("Travel Logo");
		assertEquals(PreviewVideoActivityAds.class, preview.getClass());
		waitPlaying(preview);
	}

	PreviewVideoActivity preview(String link, String style) {
		Intent intent = new Intent().putExtra("source_link", link).putExtra("style", style).putExtra("icon_link", "icon")
				.putExtra("youtube", AppConst.URL_SEVER_AD + "/files/example/" + link + ".zip");
		return Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
	}

	@Test
	public void useDownloadsTheDataCountsItAndOpensTheEditorOfItsStyle() {
		PreviewVideoActivity preview = preview("neon_title", "glitch_update");
		shadowOf(preview).clearNextStartedActivities();
		preview.useTemplate();
		waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
		Intent editor = shadowOf(preview).getNextStartedActivity();
		assertEquals("com.video.vlogcolor.templates.glitch_update.MainActivityGlitchUpdate", editor.getComponent().getClassName());
		assertEquals("neon_title", editor.getStringExtra("source_link"));
		assertEquals("icon", editor.getStringExtra("icon_link"));
		assertTrue(new File(AppUtil.getPath_source_effect("neon_title"), "icon.png").isFile());
		assertFalse(new File(AppUtil.getPath_source_effect(), "neon_title.ip").exists());
		waitUntil(() -> server.downloadCount("neon_title") == 1);

		// on disk now: "use" opens the editor at once
		preview.useTemplate();
		assertEquals("neon_title", shadowOf(preview).getNextStartedActivity().getStringExtra("source_link"));
		assertEquals(1, server.downloadCount("neon_title"));
		assertEquals("com.video.vlogcolor.templates.glitch.MainActivityGlitch", PreviewVideoActivity.editorFor("glitch"));
		assertEquals("com.video.vlogcolor.templates.glitch_update.MainActivityGlitchUpdate_NEW", PreviewVideoActivity.editorFor("glitch_update_new"));
		assertEquals("com.video.vlogcolor.templates.MainActivity", PreviewVideoActivity.editorFor("slideshow"));
	}

	@Test
	public void cancellingTheDataDownloadStopsItAndKeepsThePreview() throws Exception {
		// a server that sends part of the data, then waits
		CountDownLatch release = new CountDownLatch(1);
		HttpServer slow = slowServer(release);
		PreviewVideoActivity preview = preview("summer_vlog", "slideshow");
		AppConst.URL_SEVER_AD = "http://localhost:" + slow.getAddress().getPort();
		shadowOf(preview).clearNextStartedActivities();
		try {
			preview.useTemplate();
			waitUntil(() -> !texts(ShadowDialog.getLatestDialog().findViewById(com.video.vlogcolor.R.id.layoutRoot)).contains("0%"));
			preview.dialog.dismiss();
		} finally {
			release.countDown();
		}
		waitUntil(() -> preview.downloadThread.getStatus() == android.os.AsyncTask.Status.FINISHED);
		slow.stop(0);
		assertEquals("Download was cancel", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(preview).getNextStartedActivity());
		assertFalse(new File(AppUtil.getPath_source_effect("summer_vlog")).exists());
		assertFalse(preview.isFinishing());
	}

	@Test
	public void aFailedDataDownloadSaysSoAndKeepsThePreview() {
		PreviewVideoActivity preview = preview("summer_vlog", "slideshow");
		server.stop();
		shadowOf(preview).clearNextStartedActivities();
		preview.useTemplate();
		waitUntil(() -> !preview.dialog.isShowing());
		assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(preview).getNextStartedActivity());
		assertFalse(preview.isFinishing());
	}
}
