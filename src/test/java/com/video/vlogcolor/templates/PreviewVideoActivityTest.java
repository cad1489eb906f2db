/*
 * Tests the template preview screen against the test server. A tap on the home list opens
 * PreviewVideoActivity or its Ads variant, which downloads and plays the example video and lists
 * related templates. useTemplate() downloads the template data, which the server counts, and
 * starts the editor chosen by style. The tests also cover a cancel part way through, a stopped
 * server, a zip without folder entries, and example and data zips cut in half. Several tests point
 * AppConst.URL_SEVER_AD at their own local HttpServer to control the bytes returned, and stop that
 * server once the screen is done with it.
 */
package com.video.vlogcolor.templates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest extends AppTest {

	/** Taps a template on the home screen and opens the preview that the tap starts. */
	PreviewVideoActivity tap(String name) {
		ListDesignSlideshowActivity home = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
		// Templates load in the background, so the test waits for the name before searching for
		// its cell.
		waitUntil(() -> texts(home.recyclerView).contains(name));
		View cell = find(home.recyclerView, name);
		((View) cell.getParent()).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(name, intent.getStringExtra("text_name"));
		// A component name ending in "Ads" is built as PreviewVideoActivityAds, so locked
		// templates open with their own class.
		Class<? extends PreviewVideoActivity> screen = intent.getComponent().getClassName().endsWith("Ads")
				? PreviewVideoActivityAds.class : PreviewVideoActivity.class;
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static View find(View view, String text) {
		// Matches a TextView whose text equals the string exactly; MainActivityTest reuses this
		// through withText.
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
		// The video view must play the downloaded example file inside the template folder, and the
		// progress ring must be hidden by then.
		assertEquals(AppUtil.getPath_source_effect_video_example(preview.link), shadowOf(preview.videoView).getVideoPath());
		assertTrue(new File(AppUtil.getPath_source_effect_video_example(preview.link)).length() > 0);
		assertEquals(View.INVISIBLE, preview.circleProgress.getVisibility());
	}

	@Test
	public void tappingATemplateDownloadsAndPlaysItsExampleAndListsRelatedOnes() {
		PreviewVideoActivity preview = tap("Summer Vlog");
		assertEquals(PreviewVideoActivity.class, preview.getClass());
		waitPlaying(preview);
		// Related templates arrive after the video, so the test waits for more than 3 rows before
		// checking the four known links.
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
		// After the download the icon is in the template folder, and no neon_title.ip file remains
		// in the effect root.
		assertTrue(new File(AppUtil.getPath_source_effect("neon_title"), "icon.png").isFile());
		assertFalse(new File(AppUtil.getPath_source_effect(), "neon_title.ip").exists());
		waitUntil(() -> server.downloadCount("neon_title") == 1);

		// on disk now: "use" opens the editor at once
		preview.useTemplate();
		// The data is now on disk, so the editor starts without waiting and the server's count
		// stays at 1.
		assertEquals("neon_title", shadowOf(preview).getNextStartedActivity().getStringExtra("source_link"));
		assertEquals(1, server.downloadCount("neon_title"));
		// Maps style to editor class: glitch gives glitch.MainActivityGlitch, glitch_update_new
		// gives the glitch_update package's class with _NEW, and slideshow gives the base
		// MainActivity.
		assertEquals("com.video.vlogcolor.templates.glitch.MainActivityGlitch", PreviewVideoActivity.editorFor("glitch"));
		assertEquals("com.video.vlogcolor.templates.glitch_update.MainActivityGlitchUpdate_NEW", PreviewVideoActivity.editorFor("glitch_update_new"));
		assertEquals("com.video.vlogcolor.templates.MainActivity", PreviewVideoActivity.editorFor("slideshow"));
	}

	@Test
	public void cancellingTheDataDownloadStopsItAndKeepsThePreview() throws Exception {
		// a server that sends part of the data, then waits
		CountDownLatch release = new CountDownLatch(1);
		// slowServer holds back the rest of the body until release counts down.
		HttpServer slow = slowServer(release);
		PreviewVideoActivity preview = preview("summer_vlog", "slideshow");
		// Set after setup, so only the data download goes to the slow server while the example
		// video came from the normal one.
		AppConst.URL_SEVER_AD = "http://localhost:" + slow.getAddress().getPort();
		shadowOf(preview).clearNextStartedActivities();
		try {
			preview.useTemplate();
			// Waiting until the dialog no longer shows 0% ensures some data arrived before the
			// cancel.
			waitUntil(() -> !texts(ShadowDialog.getLatestDialog().findViewById(com.video.vlogcolor.R.id.layoutRoot)).contains("0%"));
			preview.dialog.dismiss();
			// the dismiss listener runs before the rest of the data can arrive
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// The finally block releases the server even if an assert fails, so its handler does
			// not stay blocked.
			release.countDown();
		}
		// Once the task ends, the test expects the cancel toast, no editor, no partial template
		// folder, and the preview still open.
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
		// Stopping the server after setup lets the preview open but makes the data download fail.
		server.stop();
		shadowOf(preview).clearNextStartedActivities();
		preview.useTemplate();
		waitUntil(() -> !preview.dialog.isShowing());
		assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(preview).getNextStartedActivity());
		assertFalse(preview.isFinishing());
	}

	/** A server that answers every request with these bytes. */
	static HttpServer serving(byte[] body) throws IOException {
		// Port 0 takes a free port, which is read back through getAddress(); a backlog of 0 leaves
		// the system default.
		HttpServer one = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		one.createContext("/", exchange -> {
			// Sends the exact length, so a truncated array still arrives as a complete,
			// well-formed response and only the unzip can fail.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		one.start();
		return one;
	}

	@Test
	public void aDataZipWithoutFolderEntriesUnpacksAndCutShortZipsFailTheDownloads() throws Exception {
		byte[] infor = Files.readAllBytes(new File(System.getProperty("vlogcolor.serverData"), "templates/summer_vlog/infor.txt").toPath());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The zip has only the file entry and no "summer_vlog/" directory entry, so unpacking has
		// to create the parent folder itself.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("summer_vlog/infor.txt"));
			zip.write(infor);
		}
		HttpServer noFolders = serving(bytes.toByteArray());
		PreviewVideoActivity preview = preview("summer_vlog", "slideshow");
		AppConst.URL_SEVER_AD = "http://localhost:" + noFolders.getAddress().getPort();
		shadowOf(preview).clearNextStartedActivities();
		preview.useTemplate();
		waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
		noFolders.stop(0);
		assertArrayEquals(infor, Files.readAllBytes(new File(AppUtil.getPath_source_effect("summer_vlog"), "infor.txt").toPath()));

		// the example and the data of a template, each cut in half
		byte[] example, data;
		try (InputStream in = new URL(server.url() + "/files/example/neon_title.zip").openStream()) {
			example = in.readAllBytes();
		}
		try (InputStream in = new URL(server.url() + "/files/data/neon_title.zip").openStream()) {
			data = in.readAllBytes();
		}
		// Half the example zip is a body of correct length that is not a whole zip.
		HttpServer cutExample = serving(Arrays.copyOf(example, example.length / 2));
		Intent intent = new Intent().putExtra("source_link", "neon_title").putExtra("style", "glitch_update")
				.putExtra("youtube", "http://localhost:" + cutExample.getAddress().getPort() + "/neon_title.zip");
		PreviewVideoActivity cut = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
		// The progress ring hides when the example download ends, even when it fails.
		waitUntil(() -> cut.circleProgress.getVisibility() == View.INVISIBLE);
		cutExample.stop(0);
		assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
		assertFalse(cut.videoView.isPlaying());
		// A failed example leaves no example file behind and the video does not play.
		assertFalse(new File(AppUtil.getPath_source_effect_video_example("neon_title")).exists());

		HttpServer cutData = serving(Arrays.copyOf(data, data.length / 2));
		AppConst.URL_SEVER_AD = "http://localhost:" + cutData.getAddress().getPort();
		shadowOf(cut).clearNextStartedActivities();
		cut.useTemplate();
		waitUntil(() -> !cut.dialog.isShowing());
		cutData.stop(0);
		assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cut).getNextStartedActivity());
		// A cut data zip starts no editor and leaves no template folder.
		assertFalse(new File(AppUtil.getPath_source_effect("neon_title")).exists());
	}
}
