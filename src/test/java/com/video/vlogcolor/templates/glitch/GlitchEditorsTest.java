/*
 * Runs the same scenarios against each glitch editor, each paired with a template link and the
 * style the preview passes on. open() calls the preview's useTemplate and checks which editor it
 * starts; start() builds that editor and hands it a SurfaceTexture; played() waits for the preview
 * video build and fires the player's prepared listener. frame(k) moves the shadow player to key
 * frame k and reports a surface update, so the editor lays out its logos and texts for that
 * moment. The editor writes its state into MANAGER_DATA's static fields, which the tests read and,
 * before each rebuild, partly reset, so the order open, then frame, then asserts matters.
 */
package com.video.vlogcolor.templates.glitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.video.vlogcolor.AppTest;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.templates.ListMusicActivity;
import com.video.vlogcolor.templates.MANAGER_DATA;
import com.video.vlogcolor.templates.MainActivityTest;
import com.video.vlogcolor.templates.PreviewVideoActivity;
import com.video.vlogcolor.templates.glitch_update.LogoEditActivity;
import com.video.vlogcolor.templates.glitch_update.LogoEditActivity_Two_Logo;
import com.video.vlogcolor.templates.glitch_update.MainActivityGlitchUpdate;
import com.video.vlogcolor.templates.glitch_update.MainActivityGlitchUpdate_NEW;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/** The three glitch editors, each opened by "use" in the preview of a template of its style. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GlitchEditorsTest extends AppTest {
	/**
	 * The runner makes one instance per row and names each run by its template link, the row's
	 * first element.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> editors() {
		// Each row is link, style, expected editor class, in the constructor's parameter order;
		// only travel_logo has two logo slots in the tests below.
		return List.of(new Object[]{"glitch_intro", "glitch", MainActivityGlitch.class},
				new Object[]{"neon_title", "glitch_update", MainActivityGlitchUpdate.class},
				new Object[]{"travel_logo", "glitch_update_new", MainActivityGlitchUpdate_NEW.class});
	}

	/**
	 * Sent as the preview's extras; type is the editor the preview must start for this row.
	 */
	final String link, style;
	final Class<? extends Activity> type;
	/**
	 * Set by start(); texture is kept so frame() can report updates on the same surface the editor
	 * was given.
	 */
	Activity editor;
	SurfaceTexture texture;

	/**
	 * Receives one row of editors() in order.
	 */
	public GlitchEditorsTest(String link, String style, Class<? extends Activity> type) {
		this.link = link;
		this.style = style;
		this.type = type;
	}

	@Before
	public void playersKnowTheirVideos() {
		// Every shadow player gets 3000 ms media info with no preparation delay for any data
		// source, so the editor's setDataSource on a freshly built file is accepted.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	/** A field of the editor (they are package-private in two packages). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object object, String name) {
		// getDeclaredField only sees fields of the exact class, so the lookup climbs the
		// superclass chain until a class declares the name.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				// A missing field falls through to the superclass; any other reflective failure
				// ends the test.
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		// Reached when no class up to Object declares the field.
		throw new AssertionError("no field " + name);
	}

	/**
	 * "use" in the template's preview downloads its data and starts the editor; the TextureView
	 * gets its surface, and the preview video is built and starts playing.
	 */
	void open() {
		// The youtube extra is the template's zip under the ad server's example folder, built from
		// the same link.
		Intent intent = new Intent().putExtra("source_link", link).putExtra("style", style).putExtra("icon_link", "icon")
				.putExtra("youtube", AppConst.URL_SEVER_AD + "/files/example/" + link + ".zip");
		PreviewVideoActivity preview = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
		// Clears what setup may have started, so the wait below sees only the activity useTemplate
		// starts.
		shadowOf(preview).clearNextStartedActivities();
		try {
			// useTemplate is reached by reflection with setAccessible, since this test sits
			// outside the templates package.
			Method use = PreviewVideoActivity.class.getDeclaredMethod("useTemplate");
			use.setAccessible(true);
			use.invoke(preview);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// The download runs in the background; the test polls until the preview has started the
		// next activity.
		waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
		Intent use = shadowOf(preview).getNextStartedActivity();
		// Checks that the style extra routed to this row's editor class.
		assertEquals(type.getName(), use.getComponent().getClassName());
		start(use);
	}

	/** The editor opened with "use"'s intent: its surface comes up, and the preview is built and played. */
	void start(Intent use) {
		editor = Robolectric.buildActivity(type, use).setup().get();
		// The editor may set textureView after setup returns; reading it earlier would give null.
		waitUntil(() -> field(editor, "textureView") != null);
		texture = new SurfaceTexture(0);
		((TextureView.SurfaceTextureListener) editor).onSurfaceTextureAvailable(texture, 360, 640);
		// The first build of the preview ends in a file named add_audio.mp4.
		played("add_audio.mp4");
	}

	/** Waits for the preview video's build, then the player reports it prepared (as a device posts it). */
	void played(String name) {
		// Stops waiting also when the editor gives up and finishes, so a failed build fails the
		// assert below instead of hanging.
		waitUntil(() -> (MANAGER_DATA.LINK_VIDEO != null && MANAGER_DATA.LINK_VIDEO.endsWith(name)) || editor.isFinishing());
		assertFalse(editor.isFinishing());
		File video = new File(MANAGER_DATA.LINK_VIDEO);
		assertTrue(video.length() > 0);
		// The editor must play exactly the file whose path MANAGER_DATA.LINK_VIDEO holds.
		assertEquals(video.getPath(), field(editor, "linkVideo"));
		MediaPlayer player = field(editor, "mediaPlayer");
		assertEquals(DataSource.toDataSource(video.getPath()), shadowOf(player).getDataSource());
		// The shadow player does not call the prepared listener itself; invoking it lets the
		// editor start playback.
		shadowOf(player).invokePreparedListener();
		assertTrue(player.isPlaying());
	}

	/** The frame the TextureView shows at key frame k. */
	void frame(int k) {
		// Milliseconds at 30 fps with integer division, plus 1 to land inside the frame: k=44
		// gives 44000/30 = 1466, so 1467 ms, just after 44/30 s ≈ 1466.7 ms.
		shadowOf((MediaPlayer) field(editor, "mediaPlayer")).setCurrentPosition(k * 1000 / 30 + 1);
		((TextureView.SurfaceTextureListener) editor).onSurfaceTextureUpdated(texture);
	}

	ImageView logo(int i) {
		return ((ArrayList<ImageView>) field(editor, "listImageAnimation")).get(i);
	}

	GlitchTextGroup text(int i) {
		return ((ArrayList<GlitchTextGroup>) field(editor, "listTextView")).get(i);
	}

	static FrameLayout.LayoutParams params(View view) {
		return (FrameLayout.LayoutParams) view.getLayoutParams();
	}

	/**
	 * The pixel at the middle of the view's bitmap, compared below with the middle of the decoded
	 * source photo.
	 */
	static int centre(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string; null if none
	 * matches.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void openingATemplateBuildsAndPlaysThePreviewWithTheGlitchTextsAndTheLogoMoving() {
		open();
		int logos = MANAGER_DATA.number_image;
		// travel_logo has two logo slots, the other templates one.
		assertEquals(link.equals("travel_logo") ? 2 : 1, logos);
		// the overlay of the key frame is drawn on top
		frame(0);
		// At key frame 0 the overlay view on top already has a drawable.
		assertTrue(((ImageView) field(editor, "top_animation")).getDrawable() != null);
		frame(14);
		List<Integer> before = new ArrayList<>();
		// Packs margin and width into one int, e.g. topMargin 120 and width 300 give 1200300, so a
		// change in either is seen while the width stays under 10000.
		for (int i = 0; i < logos; i++) before.add(params(logo(i)).topMargin * 10000 + params(logo(i)).width);
		float[] alpha14 = {text(0).topText.getAlpha(), text(1).topText.getAlpha()};
		frame(44);
		for (int i = 0; i < logos; i++) {
			// moved or grew between the two key frames, and shows the slot's photo
			assertNotEquals((int) before.get(i), params(logo(i)).topMargin * 10000 + params(logo(i)).width);
			assertTrue(params(logo(i)).width > 0);
			// Each logo shows the very bitmap object loaded for its slot.
			assertSame(MANAGER_DATA.list_bitmap_photo_link.get(i), ((BitmapDrawable) logo(i).getDrawable()).getBitmap());
		}
		// Text 1 fades between key frames 14 and 44.
		assertNotEquals(alpha14[0], text(0).topText.getAlpha(), 0.01f);
		boolean[] glitch = {MANAGER_DATA.isGlitch_text1, MANAGER_DATA.isGlitch_text2};
		for (int i = 0; i < 2; i++) {
			GlitchTextGroup t = text(i);
			assertEquals(i == 0 ? MANAGER_DATA.TEXT_DATA_GLITCH_1 : MANAGER_DATA.TEXT_DATA_GLITCH_2, t.topText.getText().toString());
			// By key frame 44 each main text is fully visible within 0.1.
			assertEquals(1f, t.topText.getAlpha(), 0.1f);
			// frame 44 is not a multiple of 5: the coloured copies are shifted off the main text
			if (glitch[i]) {
				assertTrue(t.middelText.getAlpha() > 0);
				// A glitching text's coloured copy is offset sideways from the main text; a text
				// without glitch keeps its copy hidden.
				assertNotEquals(params(t.topText).leftMargin, params(t.middelText).leftMargin);
			} else {
				assertEquals(0f, t.middelText.getAlpha(), 0f);
			}
		}
		// At least one text glitches in each template except travel_logo.
		assertTrue(glitch[0] || glitch[1] || link.equals("travel_logo"));
		// The default first text of each example template.
		assertEquals(link.equals("glitch_intro") ? "YOUR TEXT" : link.equals("neon_title") ? "NEON TITLE" : "TRAVEL", MANAGER_DATA.TEXT_DATA_GLITCH_1);
	}

	/** Edits logo i in the logo screen the editor starts: a photo from the device, scale 150%. */
	void editLogo(int i, String photo) {
		// The two-logo template has its own logo screen and one row per slot, LAYOUT_LOGO_EDIT1
		// and LAYOUT_LOGO_EDIT2.
		Class<? extends LogoEditActivity> screen = link.equals("travel_logo") ? LogoEditActivity_Two_Logo.class : LogoEditActivity.class;
		View row = field(editor, link.equals("travel_logo") ? "LAYOUT_LOGO_EDIT" + (i + 1) : "LAYOUT_LOGO_EDIT");
		row.performClick();
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Only the two-logo screen is told which slot it edits.
		if (screen == LogoEditActivity_Two_Logo.class) assertEquals(i, intent.getIntExtra("index_logo", -1));
		LogoEditActivity logoEdit = Robolectric.buildActivity(screen, intent).setup().get();
		find(logoEdit.findViewById(R.id.layoutRoot), "CHOOSE PHOTO").performClick();
		Intent pick = shadowOf(logoEdit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Answers the photo picker with a file Uri, as a gallery would.
		shadowOf(logoEdit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
		// Loading is asynchronous: waits until the scale label reads 100% and the logo shows a
		// bitmap other than the slot's current one.
		waitUntil(() -> texts(logoEdit.findViewById(R.id.layoutRoot)).contains("SCALE 100%") && ((ImageView) field(logoEdit, "logo")).getDrawable() != null
				&& ((BitmapDrawable) ((ImageView) field(logoEdit, "logo")).getDrawable()).getBitmap() != MANAGER_DATA.list_bitmap_photo_link.get(i));
		((SeekBar) field(logoEdit, "seekBarScale")).setProgress(100);
		assertTrue(texts(logoEdit.findViewById(R.id.layoutRoot)).contains("SCALE 150%"));
		find(logoEdit.findViewById(R.id.layoutRoot), "OK").performClick();
		assertTrue(logoEdit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(logoEdit).getResultCode());
		// The editor's result handler gets RESULT_OK with no data, as the logo screen's OK leaves
		// it.
		shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
	}

	@Test
	public void editingTheLogoShowsTheNewPhotoAndItsScaleInThePreview() {
		open();
		frame(44);
		int logos = MANAGER_DATA.number_image;
		int[] width = new int[logos];
		// Widths at key frame 44 before the edit, the baseline for the 150% check.
		for (int i = 0; i < logos; i++) width[i] = params(logo(i)).width;
		// d5 is blue, d6 purple; the examples put in at first are d1 (red) and d2 (orange)
		String[] photos = {AppUtil.getPath_source_image_ex() + "/d5.jpg", AppUtil.getPath_source_image_ex() + "/d6.jpg"};
		for (int i = 0; i < logos; i++) editLogo(i, photos[i]);
		frame(44);
		for (int i = 0; i < logos; i++) {
			assertEquals(photos[i], MANAGER_DATA.list_photo_link.get(i));
			assertEquals(1.5f, MANAGER_DATA.LIST_LOGO_DATA.get(i).SCALE_LOGO, 0.001f);
			// Width grows by 1.5 within 3%, e.g. 200 becomes 300 ± 6.
			assertEquals(width[i] * 1.5f, params(logo(i)).width, width[i] * 0.03f);
			Bitmap photo = BitmapFactory.decodeFile(photos[i]);
			// The middle pixel equals the new photo's, so the slot shows that photo.
			assertEquals(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2), centre(logo(i)));
			// For a round slot the bitmap's corner pixel is fully transparent.
			if (MANAGER_DATA.LIST_LOGO_DATA.get(i).IS_CIRCLE) {
				// a round slot's logo is cut to a circle
				assertEquals(0, Color.alpha(((BitmapDrawable) logo(i).getDrawable()).getBitmap().getPixel(0, 0)));
			}
		}
	}

	@Test
	public void aTouchOnEachRowUnderThePreviewOpensThatRowsScreen() {
		open();
		// travel_logo opens one logo screen per row with its index; the other templates open a
		// single screen with request code 123456 and no index.
		boolean two = link.equals("travel_logo");
		for (int i = 0; i < (two ? 2 : 1); i++) {
			// touch, unlike performClick, goes through the touch events rather than calling the
			// click listener directly.
			touch(field(editor, two ? "LAYOUT_LOGO_EDIT" + (i + 1) : "LAYOUT_LOGO_EDIT"));
			ShadowActivity.IntentForResult logo = shadowOf(editor).getNextStartedActivityForResult();
			assertEquals((two ? LogoEditActivity_Two_Logo.class : LogoEditActivity.class).getName(), logo.intent.getComponent().getClassName());
			assertEquals(two ? i : -1, logo.intent.getIntExtra("index_logo", -1));
			if (!two) assertEquals(123456, logo.requestCode);
		}
		touch(field(editor, "LAYOUT_MUSIC"));
		assertEquals(ListMusicActivity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
		for (int i = 0; i < 2; i++) {
			touch(field(editor, i == 0 ? "LAYOUT_TEXT_1" : "LAYOUT_TEXT_2"));
			Intent text = shadowOf(editor).getNextStartedActivityForResult().intent;
			assertEquals(TextEditActivity.class.getName(), text.getComponent().getClassName());
			// Each text row opens the text editor with its own index, 0 or 1.
			assertEquals(i, text.getIntExtra("number_text", -1));
		}
	}

	/** Taps text row i: the text editor opens for text i. */
	Intent editText(int i) {
		((View) field(editor, i == 0 ? "LAYOUT_TEXT_1" : "LAYOUT_TEXT_2")).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(TextEditActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(i, intent.getIntExtra("number_text", -1));
		return intent;
	}

	/** OK in the text editor, and its result back in the glitch editor. */
	void ok(Intent intent, TextEditActivity textEdit) {
		// The text editor's OK is pressed by its own test helper; its result code and intent are
		// then handed to the glitch editor.
		TextEditActivityTest.ok(textEdit);
		shadowOf(editor).receiveResult(intent, shadowOf(textEdit).getResultCode(), shadowOf(textEdit).getResultIntent());
	}

	/** Text 2 gets the third gradient of the text editor's list, OK'd. */
	void gradientOnText2() {
		Intent intent = editText(1);
		TextEditActivity textEdit = Robolectric.buildActivity(TextEditActivity.class, intent).setup().get();
		TextEditActivityTest.tab(textEdit, "GRADIENT");
		// The third card of the gradient list.
		TextEditActivityTest.all(textEdit.recyclerViewGradient, CardView.class).get(2).performClick();
		ok(intent, textEdit);
		waitUntil(() -> true);
	}

	@Test
	public void editingText1And2ShowsTheNewTextAndGradientInThePreview() {
		open();
		Intent intent = editText(0);
		TextEditActivity textEdit = Robolectric.buildActivity(TextEditActivity.class, intent).setup().get();
		// Opens the dialog for typing the text; its first EditText takes the new words.
		textEdit.LAYOUT_CHANGE_TEXT.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextEditActivityTest.all(dialog.findViewById(R.id.layoutRoot), EditText.class).get(0).setText("HELLO");
		((Button) find(dialog.findViewById(R.id.layoutRoot), "Done")).performClick();
		ok(intent, textEdit);

		gradientOnText2();

		frame(44);
		assertEquals("HELLO", text(0).topText.getText().toString());
		// The row under the preview shows the new text too.
		assertEquals("HELLO", ((TextView) field(editor, "name_Text1")).getText().toString());
		// the gradient picked for text 2 stays on it (no pattern is set)
		assertNull(MANAGER_DATA.PATTERN_TEXT_2);
		assertTrue(text(1).topText.getPaint().getShader() instanceof LinearGradient);
		assertNull(text(1).middelText.getPaint().getShader());
	}

	/** Text 1 in gold and a font of the editor's list, OK'd in the text editor; text 2 with a gradient. */
	void styleTexts() {
		Intent intent = editText(0);
		TextEditActivity textEdit = Robolectric.buildActivity(TextEditActivity.class, intent).setup().get();
		TextEditActivityTest.tab(textEdit, "COLOR");
		// The eighth colour card; later asserts expect it to be #ffd700.
		TextEditActivityTest.all(textEdit.COLOR_TEXT_LAYOUT, CardView.class).get(7).performClick();
		TextEditActivityTest.tab(textEdit, "FONT");
		((View) find(textEdit.recyclerViewFont, "DejaVuSerif-Bold").getParent()).performClick();
		ok(intent, textEdit);
		gradientOnText2();
	}

	@Test
	public void changingTheMusicThenRemovingItRebuildsThePreviewAndKeepsItsLayersAndTextStyles() throws Exception {
		open();
		// Styles the texts first so the rebuilds below can be checked to keep them.
		styleTexts();
		frame(44);
		ViewGroup preview = field(editor, "videoLayout");
		// Counts before the music changes: a rebuild must not add layers or logos.
		int views = preview.getChildCount(), logos = ((List<?>) field(editor, "listImageAnimation")).size();
		android.graphics.Typeface font = text(0).topText.getTypeface();
		File tone = new File(AppUtil.getPath_Music_trim_temp(), "tone.mp3");
		View remove = field(editor, "icon_delete_music");
		// Chooses music twice, then removes it; each step rebuilds the preview.
		for (String step : new String[]{"choose", "choose", "remove"}) {
			// Cleared so played() waits for this step's build instead of matching the previous
			// path.
			MANAGER_DATA.LINK_VIDEO = null;
			if (step.equals("choose")) {
				((View) field(editor, "LAYOUT_MUSIC")).performClick();
				Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
				assertEquals(ListMusicActivity.class.getName(), intent.getComponent().getClassName());
				// the music list's trimmed file (its folder is emptied when the list opens)
				tone.getParentFile().mkdirs();
				// Makes a 3-second 880 Hz mono tone at 22050 Hz to stand for the trimmed music.
				MainActivityTest.ffmpeg("-f", "lavfi", "-i", "sine=frequency=880:duration=3", "-ar", "22050", "-ac", "1", tone.getPath());
				shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("new_music", tone.getPath()).putExtra("name_music", "tone.mp3"));
				// A preview with chosen music is built as new_audio.mp4.
				played("new_audio.mp4");
				assertEquals(tone.getPath(), MANAGER_DATA.LINK_MUSIC);
				assertEquals("tone.mp3", ((TextView) field(editor, "name_music")).getText().toString());
				assertEquals(View.VISIBLE, remove.getVisibility());
			} else {
				remove.performClick();
				// Removing music builds add_audio.mp4 again and resets the row's label.
				played("add_audio.mp4");
				assertEquals("Replace music", ((TextView) field(editor, "name_music")).getText().toString());
				assertEquals(View.GONE, remove.getVisibility());
			}
			// each layer once, and the texts as the user styled them
			frame(44);
			assertEquals(views, preview.getChildCount());
			assertEquals(logos, ((List<?>) field(editor, "listImageAnimation")).size());
			assertEquals(Color.parseColor("#ffd700"), MANAGER_DATA.COLOR_TEXT_GLITCH_1);
			assertEquals(Color.parseColor("#ffd700"), text(0).topText.getCurrentTextColor());
			assertTrue(MANAGER_DATA.fontGlitch_1.endsWith("/DejaVuSerif-Bold.ttf"));
			// The same Typeface object, so the text is not reset to a new font.
			assertSame(font, text(0).topText.getTypeface());
			assertTrue(text(1).topText.getPaint().getShader() instanceof LinearGradient);
		}
		// the surface comes up again, as when the app returns from the background: the removed music stays removed
		MANAGER_DATA.LINK_VIDEO = null;
		((TextureView.SurfaceTextureListener) editor).onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
		// A new surface rebuilds with the template's own audio, not the removed choice.
		played("add_audio.mp4");
		assertEquals(AppUtil.getPath_source_audio(link), MANAGER_DATA.LINK_MUSIC);
		assertEquals(View.GONE, remove.getVisibility());
	}

	@Test
	public void aLandscapeTemplateWhoseVideoRunsLongerGetsAWideCardAndAPreviewTrimmedToTheTemplate() throws Exception {
		open();
		// Appends a 640x360 size and a 1.7778 ratio to the template's info file.
		Files.writeString(new File(AppUtil.getPath_source_effect(link), "infor.txt").toPath(),
				"\nsize_video_x=640\nsize_video_y=360\nratio_no_child=1.7778\n", StandardOpenOption.APPEND);
		// Replaces the background with a 6-second test pattern, twice the template's 3 seconds.
		MainActivityTest.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=6:size=640x360:rate=30", AppUtil.getPath_source_effect_Video_BACKGROUND(link));
		// Restarts the editor with the same intent so it reads the changed files.
		start(editor.getIntent());
		FrameLayout.LayoutParams card = params(field(editor, "cardView"));
		// At xxhdpi 360dp is 1080 px, so the card must be wider than 972 px.
		assertTrue(card.width > 0.9f * editor.getResources().getDisplayMetrics().widthPixels);
		// Height follows the ratio, e.g. 1080 / 1.7778 ≈ 607.5 within 2.
		assertEquals(card.width / 1.7778f, card.height, 2);
		// the template lasts 3 s
		assertEquals(3, MainActivityTest.duration(AppUtil.getPath_Out_Video_Temp(link.equals("glitch_intro") ? "tri,_audio.mp4" : "trim_audio.mp4")), 0.5);
	}

	/**
	 * The first clickable ImageView in the bottom bar is the export button.
	 */
	View exportButton() {
		ViewGroup bottom = field(editor, "layoutBottom");
		for (int i = 0; i < bottom.getChildCount(); i++) {
			if (bottom.getChildAt(i) instanceof ImageView && bottom.getChildAt(i).hasOnClickListeners()) return bottom.getChildAt(i);
		}
		throw new AssertionError("no export button");
	}

	@Test
	public void exportStartsTheEncoderWithThePreviewVideoUnlessAPhotoSlotIsEmpty() {
		open();
		shadowOf(editor).clearNextStartedActivities();
		// the last slot's photo failed to load
		String last = MANAGER_DATA.list_photo_link.remove(MANAGER_DATA.list_photo_link.size() - 1);
		exportButton().performClick();
		assertEquals("Please select photos", ShadowToast.getTextOfLatestToast());
		// With a slot empty, nothing is started and the editor stays open.
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(editor.isFinishing());

		MANAGER_DATA.list_photo_link.add(last);
		exportButton().performClick();
		Intent export = shadowOf(editor).getNextStartedActivity();
		assertEquals("com.video.vlogcolor.templates.SaveActivityMediaEncoderGlitch", export.getComponent().getClassName());
		// The encoder receives the preview video's path and the encode flag, and the editor then
		// finishes.
		assertEquals(MANAGER_DATA.LINK_VIDEO, export.getStringExtra("KEY_LINK_VIDEO"));
		assertTrue(export.getBooleanExtra("encode", false));
		assertTrue(editor.isFinishing());
	}
}
