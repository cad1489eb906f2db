package com.video.vlogcolor.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.video.vlogcolor.AppTest;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.templates.glitch.GlitchTextGroup;
import com.video.vlogcolor.templates.glitch.MainActivityGlitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** Saving the video from the editors: the save screens and the encoder they run. */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityMediaEncoderTest extends AppTest {
	Activity editor;
	SurfaceTexture texture;

	@Before
	public void playersKnowTheirVideos() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Util.deleteDir(new File(AppUtil.getPath_Out_Video_Save()));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** "use" in the template's preview downloads its data and starts its editor, which loads the template. */
	<T extends Activity> T openEditor(String link, String style, Class<T> type) {
		Intent intent = new Intent().putExtra("source_link", link).putExtra("style", style).putExtra("icon_link", "icon");
		PreviewVideoActivity preview = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
		shadowOf(preview).clearNextStartedActivities();
		preview.useTemplate();
		waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
		T activity = Robolectric.buildActivity(type, shadowOf(preview).getNextStartedActivity()).setup().get();
		editor = activity;
		waitUntil(() -> field(activity, "textureView") != null);
		return activity;
	}

	/** The TextureView gets its surface: the editor builds the preview video and plays it. */
	void buildPreview() {
		texture = new SurfaceTexture(0);
		((TextureView.SurfaceTextureListener) editor).onSurfaceTextureAvailable(texture, 360, 640);
		waitUntil(() -> MANAGER_DATA.LINK_VIDEO != null && MANAGER_DATA.LINK_VIDEO.endsWith("add_audio.mp4") || editor.isFinishing());
		MediaPlayer player = field(editor, "mediaPlayer");
		shadowOf(player).invokePreparedListener();
	}

	/** The preview at key frame k, as the TextureView's update shows it. */
	void previewFrame(int k) {
		shadowOf((MediaPlayer) field(editor, "mediaPlayer")).setCurrentPosition(k * 1000 / 30 + 1);
		((TextureView.SurfaceTextureListener) editor).onSurfaceTextureUpdated(texture);
	}

	/** Taps the editor's make button and opens the save screen it starts. */
	SaveActivityMediaEncoder export(Class<? extends SaveActivityMediaEncoder> screen) {
		ViewGroup bottom = field(editor, "layoutBottom");
		View make = null;
		for (int i = 0; i < bottom.getChildCount(); i++) {
			if (bottom.getChildAt(i) instanceof ImageView && bottom.getChildAt(i).hasOnClickListeners()) make = bottom.getChildAt(i);
		}
		make.performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("encode", false));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String[] saved() {
		String[] files = new File(AppUtil.getPath_Out_Video_Save()).list();
		return files == null ? new String[0] : files;
	}

	/** Frame n of a video, decoded by ffmpeg. */
	static Bitmap frameOf(String video, int n) {
		File png = new File(AppUtil.getPath_Out_Video_Temp("frame.png"));
		png.delete();
		assertEquals(0, FFmpeg.execute(new String[]{"-i", video, "-vf", "select=eq(n\\," + n + ")", "-vsync", "0", "-frames:v", "1", png.getPath()}));
		return BitmapFactory.decodeFile(png.getPath());
	}

	/** The length of a video in seconds, as ffprobe reads it. */
	static double seconds(String video) throws Exception {
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video).start();
		String out = new String(p.getInputStream().readAllBytes()).trim();
		p.waitFor();
		return Double.parseDouble(out);
	}

	/** Pixels in the preview-placed rectangle of a view (scaled to the video) that pass the test. */
	int count(Bitmap frame, View view, java.util.function.IntPredicate test) {
		float scale = MANAGER_DATA.video_size_X / (float) (int) field(editor, "witdhCameraInScreen");
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
		view.measure(0, 0);
		int w = p.width > 0 ? p.width : view.getMeasuredWidth(), h = p.height > 0 ? p.height : view.getMeasuredHeight();
		int n = 0;
		for (int x = (int) (p.leftMargin * scale); x < (p.leftMargin + w) * scale; x++) {
			for (int y = (int) (p.topMargin * scale); y < (p.topMargin + h) * scale; y++) {
				if (x >= 0 && y >= 0 && x < frame.getWidth() && y < frame.getHeight() && test.test(frame.getPixel(x, y))) n++;
			}
		}
		return n;
	}

	/** White text, or the slideshow's text fading in (alpha 70% at key frame 44). */
	static boolean white(int c) {
		return Color.red(c) > 160 && Color.green(c) > 160 && Color.blue(c) > 160;
	}

	static boolean red(int c) {
		return Color.red(c) > 150 && Color.green(c) < 90 && Color.blue(c) < 90;
	}

	/**
	 * Exports and checks the saved video: the template's length, and at key frame 44 the photo of
	 * slot 1 and the first text where the editor's preview shows them.
	 */
	Bitmap exportAndCheck(Class<? extends SaveActivityMediaEncoder> screen, View photo, View text) throws Exception {
		SaveActivityMediaEncoder save = export(screen);
		assertTrue(texts(save.layoutRoot).contains("Saving.."));
		waitUntil(() -> !save.running);
		assertEquals(1, saved().length);
		String out = AppUtil.getPath_Out_Video_Save() + "/" + saved()[0];
		assertTrue(texts(save.layoutRoot).contains("Saved: " + out));
		assertEquals(out, shadowOf((VideoView) save.layoutRoot.getChildAt(save.layoutRoot.getChildCount() - 1)).getVideoPath());
		assertEquals(MANAGER_DATA.duration_video / 1000.0, seconds(out), 0.1);
		Bitmap frame = frameOf(out, 44);
		assertEquals(MANAGER_DATA.video_size_X, frame.getWidth());
		// the photo (the red example d1) fills the middle of its place
		assertTrue(count(frame, photo, c -> red(c)) > 0.5 * count(frame, photo, c -> true));
		// the text's letters: white pixels that the template's own video has not
		assertTrue(count(frame, text, c -> white(c)) > 100);
		assertEquals(0, count(frameOf(MANAGER_DATA.LINK_VIDEO, 14), text, c -> white(c)));
		return frame;
	}

	@Test
	public void exportFromThePhotoSlideshowSavesTheVideoWithThePhotoAndText() throws Exception {
		openEditor("summer_vlog", "slideshow", MainActivity.class);
		buildPreview();
		previewFrame(44);
		ArrayList<View> photos = field(editor, "listImageAnimation");
		ArrayList<View> texts = field(editor, "listTextView");
		exportAndCheck(SaveActivityMediaEncoder.class, photos.get(0), texts.get(0));
	}

	@Test
	public void exportFromAGlitchEditorSavesTheVideoWithItsGlitchTextAndLogo() throws Exception {
		openEditor("glitch_intro", "glitch", MainActivityGlitch.class);
		buildPreview();
		previewFrame(44);
		ArrayList<View> logos = field(editor, "listImageAnimation");
		GlitchTextGroup text = ((ArrayList<GlitchTextGroup>) field(editor, "listTextView")).get(0);
		Bitmap frame = exportAndCheck(SaveActivityMediaEncoderGlitch.class, logos.get(0), text.topText);
		// key frame 44 is not a multiple of 5: the orange glitch copy shows beside the letters
		assertTrue(count(frame, text.middelText, c -> Color.red(c) > 200 && Color.green(c) > 60 && Color.green(c) < 140 && Color.blue(c) < 90) > 20);
	}

	@Test
	public void exportWithNoPreviewVideoOrAFailingEncodeSaysSoAndLeavesNoFile() throws Exception {
		// the make button before the preview video is built
		openEditor("glitch_intro", "glitch", MainActivityGlitch.class);
		waitUntil(() -> MANAGER_DATA.list_photo_link.size() == MANAGER_DATA.number_image);
		SaveActivityMediaEncoder save = export(SaveActivityMediaEncoderGlitch.class);
		assertNull(save.getIntent().getStringExtra("KEY_LINK_VIDEO"));
		assertEquals("No video to save yet", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(save.layoutRoot).contains("No video to save yet"));
		assertEquals(0, saved().length);

		// a preview video that can't be decoded (cut short)
		openEditor("glitch_intro", "glitch", MainActivityGlitch.class);
		buildPreview();
		new RandomAccessFile(MANAGER_DATA.LINK_VIDEO, "rw").setLength(2000);
		SaveActivityMediaEncoder failing = export(SaveActivityMediaEncoderGlitch.class);
		waitUntil(() -> !failing.running);
		assertEquals("Fail save video", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(failing.layoutRoot).contains("Fail save video"));
		assertEquals(0, saved().length);
		assertFalse(new File(AppUtil.getPath_Out_Video_Temp(), "slim_frames").exists());
	}
}
