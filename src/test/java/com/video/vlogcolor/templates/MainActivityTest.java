/*
 * Exercises the slideshow template editor end to end. open() goes from a preview's "Use" through
 * the data download into MainActivity, hands its TextureView a surface so that ffmpeg builds
 * add_audio.mp4, and fires the shadow player's prepared event. Tests then step the preview with
 * frameAt() to check photo slots, text alpha and colour. They reach the gallery, crop, music and
 * help screens through subScreen() and back(), which pass the started intent and its result by
 * hand while the editor is paused and then resumed. The real ffmpeg and ffprobe programs make the
 * input photos and songs and read the sample rates of rebuilt previews; open() must run first
 * because it fills the shared fields.
 */
package com.video.vlogcolor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.video.vlogcolor.AppTest;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.templates.logopackage.ListLogoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
	ActivityController<MainActivity> controller;
	MainActivity main;
	TextureView textureView;
	SurfaceTexture surfaceTexture;
	/**
	 * player and shadowPlayer are set by the create listener from mediaPlayers(), so they hold the
	 * last MediaPlayer created. open() removes the listener once the editor's TextureView exists,
	 * so later players, such as the music list's, leave these fields pointing at the editor's
	 * player.
	 */
	MediaPlayer player;
	ShadowMediaPlayer shadowPlayer;

	@Before
	public void mediaPlayers() {
		// ShadowMediaPlayer plays any file for 3 s; the editor's own player is the last one made
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			this.player = player;
			this.shadowPlayer = shadow;
		});
	}

	/**
	 * "Use" on summer_vlog's preview downloads its data and starts the editor; the editor opens with that
	 * intent, its surface comes up, ffmpeg builds the preview and the player is prepared.
	 */
	MainActivity open() {
		// The youtube extra is the example zip's URL on the test server; style "slideshow" makes
		// the preview start the base MainActivity.
		Intent use = new Intent().putExtra("source_link", "summer_vlog").putExtra("style", "slideshow").putExtra("icon_link", "icon")
				.putExtra("youtube", AppConst.URL_SEVER_AD + "/files/example/summer_vlog.zip");
		PreviewVideoActivity preview = Robolectric.buildActivity(PreviewVideoActivity.class, use).setup().get();
		// Drops intents the preview started during setup, so the next one seen is the editor's.
		shadowOf(preview).clearNextStartedActivities();
		preview.useTemplate();
		// The download runs in the background, so the test polls with peek, which leaves the
		// intent queued for getNextStartedActivity.
		waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
		Intent intent = shadowOf(preview).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		main = controller.get();
		waitUntil(() -> find(main.videoLayout, TextureView.class) != null);
		ShadowMediaPlayer.setCreateListener(null);
		textureView = find(main.videoLayout, TextureView.class);
		surfaceTexture = new SurfaceTexture(0);
		// Calling the listener directly with a 360x640 surface is what makes the editor build its
		// preview; surfaceAgain() repeats this call to force a rebuild.
		textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, 360, 640);
		waitBuilt(temp("add_audio.mp4"));
		return main;
	}

	static String temp(String name) {
		return AppUtil.getPath_Out_Video_Temp() + "/" + name;
	}

	/** Waits for ffmpeg's preview file to be played, then plays the device's "prepared" event. */
	void waitBuilt(String video) {
		// Waits until both MANAGER_DATA.LINK_VIDEO and the player point at this file, or until the
		// editor finishes. The finishing case ends the wait early, so the next assert reports the
		// latest toast as its failure message instead of timing out.
		waitUntil(() -> main.isFinishing() || video.equals(MANAGER_DATA.LINK_VIDEO) && DataSource.toDataSource(video).equals(shadowPlayer.getDataSource()));
		assertFalse(ShadowToast.getTextOfLatestToast(), main.isFinishing());
		assertTrue(new File(video).length() > 0);
		// The shadow player does not prepare on its own, so the test fires the prepared listener
		// and then expects the editor to have started playback.
		shadowPlayer.invokePreparedListener();
		assertTrue(player.isPlaying());
	}

	/** Plays on to the given time of the preview and lets the TextureView report a new frame. */
	void frameAt(int ms) {
		// Idles the main looper for the gap between the player's position and the target. For
		// example, at 200 ms, frameAt(2000) idles 1800 ms, and the shadow player's position
		// advances with that clock, so each test calls it with rising times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - player.getCurrentPosition()));
		// Reporting a frame is what makes the editor place its photos and text for the new time.
		textureView.getSurfaceTextureListener().onSurfaceTextureUpdated(surfaceTexture);
	}

	/**
	 * Depth-first search that returns the first view of the type, including the starting view, or
	 * null when there is none.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	static View withText(View view, String text) {
		return PreviewVideoActivityTest.find(view, text);
	}

	static View described(View view, String description) {
		// A view with no description becomes the string "null" here, so it never matches a real
		// hex or file-name description.
		if (description.contentEquals(String.valueOf(view.getContentDescription()))) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = described(((ViewGroup) view).getChildAt(i), description);
				if (found != null) return found;
			}
		}
		return null;
	}

	static Bitmap shown(ImageView view) {
		// A null drawable gives null; any drawable other than a BitmapDrawable would throw
		// ClassCastException.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The colours agree within what JPEG and YUV rounding change. */
	static void assertColor(int expected, int actual) {
		String message = Integer.toHexString(expected) + " != " + Integer.toHexString(actual);
		// Each channel may differ by at most 39. For example, an expected red of 0xE5 (229) passes
		// for actual reds from 191 to 255.
		assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 40);
		assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) < 40);
		assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}

	static FrameLayout.LayoutParams place(View view) {
		return (FrameLayout.LayoutParams) view.getLayoutParams();
	}

	/** Runs the ffmpeg program (as the test's own tool) and waits for it. */
	public static void ffmpeg(String... args) throws Exception {
		// "-v error" silences everything but errors, and "-y" overwrites outputs so reruns replace
		// earlier files; a non-zero exit fails the test.
		List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
		cmd.addAll(Arrays.asList(args));
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
	}

	/** A photo of one colour made with ffmpeg in the device's DCIM folder. */
	static File photo(String name, String color, String size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
		file.getParentFile().mkdirs();
		// The lavfi color source makes one frame of the given colour and WxH size, and the file
		// extension decides the image format.
		ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=" + size, "-frames:v", "1", file.getPath());
		return file;
	}

	/** The first line that ffprobe prints for these arguments. */
	static String ffprobe(String... args) throws Exception {
		// csv=p=0 prints bare values without section names, so the first line is just the number,
		// for example 44100.
		List<String> cmd = new ArrayList<>(List.of("ffprobe", "-v", "error", "-of", "csv=p=0"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).start();
		String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		p.waitFor();
		return line;
	}

	/** The sample rate of a media file's audio, read with ffprobe. */
	static String sampleRate(String path) throws Exception {
		return ffprobe("-select_streams", "a:0", "-show_entries", "stream=sample_rate", path);
	}

	/** The length of a media file in seconds, read with ffprobe. */
	public static double duration(String path) throws Exception {
		// If ffprobe printed nothing, readLine returned null and parseDouble throws.
		return Double.parseDouble(ffprobe("-show_entries", "format=duration", path));
	}

	Intent request;

	/** The screen that the editor started for a result, opened with its intent while the editor pauses. */
	<T extends Activity> T subScreen(Class<T> type) {
		// The editor starts screens for a result, and the same intent also sits in the plain
		// started queue. The equality check both confirms this and removes that copy, so later
		// getNextStartedActivity calls only see newer intents.
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(request, shadowOf(main).getNextStartedActivity());
		assertEquals(type.getName(), request.getComponent().getClassName());
		// The editor is paused while the sub screen is shown, and back() resumes it afterwards.
		controller.pause();
		return Robolectric.buildActivity(type, request).setup().get();
	}

	/** Hands the finished screen's result to the editor, which then resumes. */
	void back(Activity screen) {
		assertTrue(screen.isFinishing());
		// The result is matched to the saved request, so subScreen must have run for this screen
		// first.
		shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		controller.resume();
	}

	GalleryActivity gallery() {
		main.numberSelectText.performClick();
		GalleryActivity gallery = subScreen(GalleryActivity.class);
		// The gallery is asked for at most 3 photos, one for each photo slot of summer_vlog.
		assertEquals(3, gallery.getIntent().getIntExtra("limit_number", 0));
		// Device photos are listed in the background, hence the wait.
		waitUntil(() -> !gallery.listPhoto.isEmpty());
		return gallery;
	}

	static void pick(GalleryActivity gallery, String... names) {
		// Gallery cells carry the photo's file name as their content description.
		for (String name : names) described(gallery.recyclerView, name).performClick();
	}

	static void done(GalleryActivity gallery) {
		withText(gallery.layoutRoot, "Done").performClick();
		waitUntil(gallery::isFinishing);
	}

	@Test
	public void openingATemplateBuildsItsPreviewWithFfmpegAndMovesItsPhotosAndTextOnItFrameByFrame() {
		open();
		// summer_vlog's data gives three photo slots and one text layer.
		assertEquals(3, main.listImageAnimation.size());
		assertEquals(1, main.listTextView.size());
		ImageView slot1 = main.listImageAnimation.get(0);

		// At 200 ms the first slot shows the template's own example bitmap and the text is still
		// fully transparent.
		frameAt(200);
		int startX = place(slot1).leftMargin;
		assertSame(MANAGER_DATA.list_bitmap_photo_link.get(0), shown(slot1));
		assertColor(0xFFE53935, shown(slot1).getPixel(70, 80)); // image_ex/d1.jpg, red
		assertEquals(0f, main.listTextView.get(0).getAlpha(), 0.01f);

		frameAt(2000);
		// By 2000 ms the slot has slid right and the text has faded in to full opacity.
		assertTrue(place(slot1).leftMargin > startX);
		assertEquals("INTRO MAKER", main.listTextView.get(0).getText().toString());
		assertEquals(1f, main.listTextView.get(0).getAlpha(), 0.01f);
		assertEquals(Color.WHITE, main.listTextView.get(0).getCurrentTextColor());
		assertNotNull(shown(main.top_animation)); // data/d60.png
	}

	@Test
	public void pickedPhotosReplaceTheExamplesInThePreviewAndLeavingWithoutAPickChangesNothing() throws Exception {
		// Four device photos with distinct colours and sizes; the aspect ratios differ so the
		// rescale check below means something.
		File red = photo("red.png", "red", "200x120");
		File green = photo("green.png", "lime", "120x200");
		File blue = photo("blue.png", "blue", "150x150");
		photo("yellow.png", "yellow", "100x100");
		open();
		List<String> examples = new ArrayList<>(MANAGER_DATA.list_photo_link);
		List<Bitmap> exampleBitmaps = new ArrayList<>(MANAGER_DATA.list_bitmap_photo_link);

		GalleryActivity gallery = gallery();
		// the device's photos, not the template's own images
		assertEquals(4, gallery.listPhoto.size());
		// Backing out returns no pick, so the links and bitmaps stay exactly as copied and nothing
		// else is started.
		gallery.onBackPressed();
		back(gallery);
		assertEquals(examples, MANAGER_DATA.list_photo_link);
		assertEquals(exampleBitmaps, MANAGER_DATA.list_bitmap_photo_link);
		assertNull(shadowOf(main).getNextStartedActivity());

		gallery = gallery();
		// Trace: yellow and blue get selected, a second tap on yellow clears it, and red and green
		// raise the count to 3. The final yellow is then refused with the limit toast, so the slot
		// order is blue, red, green.
		pick(gallery, "yellow.png", "blue.png");
		pick(gallery, "yellow.png"); // a second tap leaves it
		pick(gallery, "red.png", "green.png", "yellow.png");
		assertEquals("You can select up to 3 photos", ShadowToast.getTextOfLatestToast());
		done(gallery);
		back(gallery);

		assertEquals(List.of(blue.getPath(), red.getPath(), green.getPath()), MANAGER_DATA.list_photo_link);
		// layoutBoder_Ani holds one child per slot, and the count hint hides once photos are
		// chosen.
		assertEquals(3, main.layoutBoder_Ani.getChildCount());
		assertEquals(View.INVISIBLE, main.numberSelectText.getVisibility());
		frameAt(1500);
		int[] colors = {Color.BLUE, Color.RED, Color.GREEN};
		for (int i = 0; i < 3; i++) {
			Bitmap bitmap = shown(main.listImageAnimation.get(i));
			assertSame(MANAGER_DATA.list_bitmap_photo_link.get(i), bitmap);
			// Each picked photo is rescaled to its slot's size from infor.txt, read with the
			// 1-based slot number i + 1, whatever the source size.
			assertEquals(ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect("summer_vlog") + "/infor.txt"), bitmap.getWidth());
			assertEquals(ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect("summer_vlog") + "/infor.txt"), bitmap.getHeight());
			assertColor(colors[i], bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
		}
	}

	@Test
	public void theHelpScreenShowsAfterTheFirstPickOnly() throws Exception {
		photo("red.png", "red", "200x120");
		open();
		GalleryActivity gallery = gallery();
		pick(gallery, "red.png");
		done(gallery);
		back(gallery);
		// The first pick is followed by the help screen, and its "Got it" button finishes it.
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowIntroActivity.class.getName(), help.getComponent().getClassName());
		ShowIntroActivity intro = Robolectric.buildActivity(ShowIntroActivity.class, help).setup().get();
		withText(intro.findViewById(com.video.vlogcolor.R.id.layoutRoot), "Got it").performClick();
		assertTrue(intro.isFinishing());

		gallery = gallery();
		pick(gallery, "red.png");
		done(gallery);
		back(gallery);
		// A second pick starts nothing, so the help screen shows only after the first one.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aCroppedPhotoShowsInItsSlotAtTheSlotsAspectRatio() throws Exception {
		File wide = photo("wide.png", "orange", "300x100");
		open();
		List<String> examples = new ArrayList<>(MANAGER_DATA.list_photo_link);
		GalleryActivity gallery = gallery();
		pick(gallery, "wide.png");
		done(gallery);
		back(gallery);
		// one pick fills slot 1 and keeps the others
		assertEquals(List.of(wide.getPath(), examples.get(1), examples.get(2)), MANAGER_DATA.list_photo_link);
		// The help screen's intent from the first pick would otherwise still be queued and break
		// subScreen's equality check.
		shadowOf(main).clearNextStartedActivities();

		((ViewGroup) main.layoutBoder_Ani.getChildAt(0)).getChildAt(0).performClick();
		CropImageActivity crop = subScreen(CropImageActivity.class);
		Bitmap before = MANAGER_DATA.list_bitmap_photo_link.get(0);
		// The first Button in the crop screen's view tree confirms the crop.
		find(crop.getWindow().getDecorView(), Button.class).performClick();
		back(crop);
		// The cropped file loads in the background, so the test waits for a different bitmap
		// object in slot 1.
		waitUntil(() -> MANAGER_DATA.list_bitmap_photo_link.get(0) != before);

		String cropped = MANAGER_DATA.list_photo_link.get(0);
		assertFalse(cropped.equals(wide.getPath()));
		Bitmap file = BitmapFactory.decodeFile(cropped);
		// The crop keeps slot 1's 140:175 ratio (0.8). The 100 px tall source limits it to 80x100,
		// and the slot then shows it scaled to 140x175.
		assertEquals(140f / 175, (float) file.getWidth() / file.getHeight(), 0.01f);
		assertEquals(100, file.getHeight());
		assertNotNull(find(main.layoutBoder_Ani.getChildAt(0), MaterialCardView.class));
		frameAt(1500);
		Bitmap slot = shown(main.listImageAnimation.get(0));
		assertSame(MANAGER_DATA.list_bitmap_photo_link.get(0), slot);
		assertEquals(140, slot.getWidth());
		assertEquals(175, slot.getHeight());
	}

	/** The text dialog: HELLO SUMMER in red. */
	void newText() {
		main.layoutText.performClick();
		// The text dialog is the latest Dialog; the colour chooser is a separate AlertDialog whose
		// swatches are found by their hex description.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.findViewById(com.video.vlogcolor.R.id.layoutRoot);
		find(root, EditText.class).setText("HELLO SUMMER");
		withText(root, "Change Color").performClick();
		AlertDialog colors = ShadowAlertDialog.getLatestAlertDialog();
		described(colors.getWindow().getDecorView(), "#F44336").performClick();
		withText(root, "Done").performClick();
		assertFalse(dialog.isShowing());
	}

	/** At 2 s the text shows as the user set it; before 1 s it has not faded in. */
	void textShown() {
		frameAt(300);
		assertEquals(0f, main.listTextView.get(0).getAlpha(), 0.01f);
		frameAt(2000);
		assertEquals("HELLO SUMMER", main.listTextView.get(0).getText().toString());
		assertEquals(0xFFF44336, main.listTextView.get(0).getCurrentTextColor());
		assertEquals(1f, main.listTextView.get(0).getAlpha(), 0.01f);
	}

	@Test
	public void theNewTextAndItsColourShowInThePreview() {
		open();
		newText();
		assertEquals("HELLO SUMMER", main.name_Text.getText().toString());
		textShown();
	}

	/** The preview holds its photo slots, overlay and text once each, and the text as the user set it. */
	void layersOnce(int views) {
		// Compares against the child count taken before any rebuild, so a rebuild that added its
		// layers again would raise the count.
		assertEquals(views, main.videoLayout.getChildCount());
		assertEquals(3, main.listImageAnimation.size());
		assertEquals(1, main.listTextView.size());
		textShown();
	}

	@Test
	public void changingTheMusicThenRemovingItRebuildsThePreviewWithThatAudioAndKeepsItsLayers() throws Exception {
		File song = song();
		open();
		// The template's audio is 22050 Hz while song() makes a 44100 Hz track, so the sample rate
		// shows which audio the preview carries.
		assertEquals("22050", sampleRate(temp("add_audio.mp4")));
		newText();
		int views = main.videoLayout.getChildCount();

		// Picking twice checks that a repeated pick does not duplicate the layers.
		for (int pick = 0; pick < 2; pick++) {
			pickSong(song);
			layersOnce(views);
		}

		// Removing the music rebuilds add_audio.mp4 with the template's audio, restores the
		// "Replace music" label and shows no toast.
		main.icon_delete_music.performClick();
		waitBuilt(temp("add_audio.mp4"));
		assertEquals("22050", sampleRate(temp("add_audio.mp4")));
		assertEquals("Replace music", main.name_music.getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		layersOnce(views);
	}

	File song() throws Exception {
		File song = new File(Environment.getExternalStorageDirectory(), "Music/My Song.mp3");
		song.getParentFile().mkdirs();
		// A 4 s, 880 Hz stereo sine at 44100 Hz; the space in the file name is what the later test
		// checks survives rebuilds.
		ffmpeg("-f", "lavfi", "-i", "sine=frequency=880:duration=4", "-ar", "44100", "-ac", "2", song.getPath());
		return song;
	}

	/** The song picked in the music list, and the preview rebuilt with it. */
	void pickSong(File song) throws Exception {
		main.layoutMusic.performClick();
		ListMusicActivity music = subScreen(ListMusicActivity.class);
		waitUntil(() -> !music.listMusic.isEmpty());
		assertEquals(List.of(song.getPath()), music.listMusic);
		((View) withText(music.recyclerView, "My Song.mp3").getParent()).performClick();
		assertTrue(music.mediaPlayer.isPlaying());
		withText(music.recyclerView, "USE").performClick();
		// Clears the previous build's path so waitBuilt cannot match it; on a second pick that
		// path would already be new_audio.mp4.
		MANAGER_DATA.LINK_VIDEO = null;
		back(music);
		waitBuilt(temp("new_audio.mp4"));
		assertEquals("44100", sampleRate(temp("new_audio.mp4")));
		assertEquals("My Song.mp3", main.name_music.getText().toString());
		assertEquals(View.VISIBLE, main.icon_delete_music.getVisibility());
	}

	/** The surface comes up again, as when the app returns from the background, and the preview is rebuilt. */
	void surfaceAgain(String video) {
		// Same reason as in pickSong: a stale LINK_VIDEO could satisfy waitBuilt before the
		// rebuild.
		MANAGER_DATA.LINK_VIDEO = null;
		textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
		waitBuilt(temp(video));
	}

	@Test
	public void aPickedSongWithASpaceInItsNameStaysAcrossSurfaceRebuildsUntilItIsRemoved() throws Exception {
		File song = song();
		open();
		pickSong(song);
		// The first rebuild after a pick reuses new_audio.mp4. The next one writes add_audio.mp4
		// but with the song's 44100 Hz audio, which shows the pick is kept.
		surfaceAgain("new_audio.mp4");
		surfaceAgain("add_audio.mp4");
		assertEquals("44100", sampleRate(temp("add_audio.mp4")));
		assertEquals("My Song.mp3", main.name_music.getText().toString());

		MANAGER_DATA.LINK_VIDEO = null;
		// After removal the next surface rebuild goes back to the template's 22050 Hz audio, and
		// the delete icon becomes GONE rather than just invisible.
		main.icon_delete_music.performClick();
		waitBuilt(temp("add_audio.mp4"));
		surfaceAgain("add_audio.mp4");
		assertEquals("22050", sampleRate(temp("add_audio.mp4")));
		assertEquals(View.GONE, main.icon_delete_music.getVisibility());
	}

	@Test
	public void aLandscapeTemplateGetsAWideCard() throws Exception {
		open();
		// Appending a 640x360 size and a 1.7778 ratio makes the data landscape; a second editor
		// opened with the same intent reads it.
		Files.writeString(new File(AppUtil.getPath_source_effect("summer_vlog"), "infor.txt").toPath(),
				"\nsize_video_x=640\nsize_video_y=360\nratio_no_child=1.7778\n", StandardOpenOption.APPEND);
		MainActivity wide = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
		waitUntil(() -> find(wide.videoLayout, TextureView.class) != null);
		FrameLayout.LayoutParams card = place(wide.cardView);
		// The card is 96% of the screen width and its height is that width divided by 1.7778,
		// within 2 px. For example, a 1080 px screen gives a width of 1036 and a height of about
		// 583.
		assertEquals((int) (MainActivity.witdhScreen * 0.96f), card.width);
		assertEquals(card.width / 1.7778f, card.height, 2);
	}

	@Test
	public void aTouchOnEachRowUnderThePreviewOpensItsOwnScreenAndMakeStartsTheExport() {
		open();
		// each row is in full view: none covers another
		View[] rows = {main.layout_picture, main.layoutMusic, main.layoutText, main.layoutListIcon, main.layoutBottom};
		for (int i = 0; i < rows.length; i++) {
			for (int j = i + 1; j < rows.length; j++) {
				// Rect.intersects needs a strict overlap, so rows whose edges only touch still
				// pass.
				assertFalse(i + " covers " + j, Rect.intersects(new Rect(rows[i].getLeft(), rows[i].getTop(), rows[i].getRight(), rows[i].getBottom()),
						new Rect(rows[j].getLeft(), rows[j].getTop(), rows[j].getRight(), rows[j].getBottom())));
			}
		}
		// Drops earlier intents so each touch below is matched to the screen it opens.
		shadowOf(main).clearNextStartedActivities();
		touch(main.layoutMusic);
		assertEquals(ListMusicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		touch(main.layoutText);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(find(dialog.findViewById(com.video.vlogcolor.R.id.layoutRoot), EditText.class));
		dialog.dismiss();
		touch(main.layoutListIcon);
		assertEquals(ListLogoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The export button is the first ImageView in the bottom bar. It hands the current preview
		// path to SaveActivityMediaEncoder with "encode" set, and the editor finishes.
		touch(find(main.layoutBottom, ImageView.class));
		Intent export = shadowOf(main).getNextStartedActivity();
		assertEquals(SaveActivityMediaEncoder.class.getName(), export.getComponent().getClassName());
		assertEquals(temp("add_audio.mp4"), export.getStringExtra("KEY_LINK_VIDEO"));
		assertTrue(export.getBooleanExtra("encode", false));
		assertTrue(main.isFinishing());
	}
}
