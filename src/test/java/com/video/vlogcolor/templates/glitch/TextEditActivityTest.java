/*
 * Robolectric tests of TextEditActivity, which edits one text of a glitch template. Before each
 * test, load unpacks a template zip from the server into the effect folder and fills the static
 * MANAGER_DATA from its infor.txt. Each test then opens the editor with a number_text extra and
 * drives its panels through views found by text, class or position. It checks the top, middle and
 * bottom preview layers and, after OK, the values written back to MANAGER_DATA. MANAGER_DATA is
 * the state the tests share: load fills it, the editor reads it when it opens, and OK writes to
 * it, so a second editor opened in the same test starts from what the first one saved.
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
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;
import com.google.android.material.slider.Slider;
import com.video.vlogcolor.AppTest;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.templates.MANAGER_DATA;
import com.video.vlogcolor.templates.ReadInfor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class TextEditActivityTest extends AppTest {
	/**
	 * The template loaded before every test; it names the zip on the server and the template's
	 * folder under the effect path.
	 */
	static final String LINK = "glitch_intro";

	/**
	 * Every test starts from glitch_intro; a test that needs another template calls load again
	 * with its name.
	 */
	@Before
	public void loadGlitchIntro() throws Exception {
		load(LINK);
	}

	/**
	 * A template's data on disk (the server's data zip, unzipped where the download puts it), and
	 * MANAGER_DATA as MainActivityGlitch leaves it once the template is loaded (onCreate's init,
	 * loadBitmapPhoto, then prepear_data_effect's sizes, colours and font).
	 */
	void load(String link) throws Exception {
		// Entries are written under the effect root, so the zip's own paths decide where the
		// template folder lands; infor.txt is then expected under getPath_source_effect(link).
		File effect = new File(AppUtil.getPath_source_effect());
		// Try-with-resources closes the HTTP stream even if writing an entry throws.
		try (ZipInputStream zip = new ZipInputStream(new URL(server.url() + "/files/data/" + link + ".zip").openStream())) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				File file = new File(effect, entry.getName());
				// Directory entries are skipped and folders are made from each file's parent
				// instead, which also covers zips that list no directory entries.
				if (entry.isDirectory()) continue;
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					// ZipInputStream reports end of stream at the end of the current entry, so
					// transferTo copies exactly one file.
					zip.transferTo(out);
				}
			}
		}
		String infor = AppUtil.getPath_source_effect(link) + "/infor.txt";
		// Fails here if the zip held no infor.txt for this template, before any ReadInfor call
		// reads the file.
		assertTrue(new File(infor).isFile());
		MANAGER_DATA.init();
		MANAGER_DATA.name_effect = link;
		MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(infor);
		MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(infor);
		MANAGER_DATA.number_text = ReadInfor.readNumberText(infor);
		MANAGER_DATA.space_character1 = ReadInfor.readSpaceCharacterText(infor, 1);
		MANAGER_DATA.space_character2 = ReadInfor.readSpaceCharacterText(infor, 2);
		MANAGER_DATA.stroke_text1 = ReadInfor.read_SIZE_StrokeText(infor, 1);
		MANAGER_DATA.stroke_text2 = ReadInfor.read_SIZE_StrokeText(infor, 2);
		MANAGER_DATA.color_stroke_text1 = ReadInfor.read_COLOR_StrokeText(infor, 1);
		MANAGER_DATA.color_stroke_text2 = ReadInfor.read_COLOR_StrokeText(infor, 2);
		// A value of 1 marks a text without glitch; any other value, such as 0, turns the glitch
		// on.
		MANAGER_DATA.isGlitch_text1 = ReadInfor.readIsRemoveGlitch(infor, 1) != 1;
		MANAGER_DATA.isGlitch_text2 = ReadInfor.readIsRemoveGlitch(infor, 2) != 1;
		// Sizes are read for texts 1 to number_text in order, so list_SIZE_TEXT.get(0) is text 1
		// and get(1) is text 2.
		for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
			MANAGER_DATA.list_SIZE_TEXT.add(ReadInfor.readSizeText(infor, i));
		}
		MANAGER_DATA.COLOR_TEXT_GLITCH_1 = ReadInfor.readColorText(infor, 1);
		MANAGER_DATA.COLOR_TEXT_GLITCH_2 = ReadInfor.readColorText(infor, 2);
		// Both texts start on the template's own font file; the editor's Default font item goes
		// back to this path.
		MANAGER_DATA.fontGlitch_1 = AppUtil.getPath_source_effect(link) + "/text/font.ttf";
		MANAGER_DATA.fontGlitch_2 = MANAGER_DATA.fontGlitch_1;
	}

	/** The text editor as a glitch editor's text row opens it. */
	static TextEditActivity open(int numberText) {
		// 0 edits the first text and 1 the second; the tests show 1 opening on YOUR TAGLINE.
		Intent intent = new Intent().putExtra("number_text", numberText);
		TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, intent).setup().get();
		waitUntil(() -> true);
		return editor;
	}

	/** The OK / ✕ bar under the preview: OK is its first child, ✕ its second. */
	static View okButton(TextEditActivity editor) {
		// Child 1 of layoutMenu is the button bar; the tests rely on this fixed child order.
		return ((ViewGroup) editor.layoutMenu.getChildAt(1)).getChildAt(0);
	}

	static View closeButton(TextEditActivity editor) {
		return ((ViewGroup) editor.layoutMenu.getChildAt(1)).getChildAt(1);
	}

	/**
	 * Asserts that OK both finishes the editor and sets RESULT_OK, so a caller fails here if OK
	 * did not close the screen.
	 */
	static void ok(TextEditActivity editor) {
		okButton(editor).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
	}

	/**
	 * Depth-first and pre-order; returns the first TextView whose whole text equals text, or null.
	 * Matching is exact, so a label is not found by part of its text.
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

	/** Taps a tab of the bottom bar. */
	static void tab(TextEditActivity editor, String name) {
		((View) find(editor.LAYOUT_BOTTOM, name).getParent()).performClick();
	}

	/**
	 * Pre-order, with the view itself included when it matches, so get(0) is the first view of
	 * that type in layout order, and an index such as get(7) counts swatches in that order.
	 */
	static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	/** Taps the swatch of this colour in the colour picker that is showing. */
	static void pick(String hex) {
		// Only the latest dialog is searched, so the colour picker must be the last dialog shown.
		Dialog picker = ShadowDialog.getLatestDialog();
		for (View swatch : all(picker.getWindow().getDecorView(), View.class)) {
			// Matches the swatch's content description exactly, case included, such as "#F44336".
			if (hex.equals(swatch.getContentDescription())) {
				swatch.performClick();
				return;
			}
		}
		// Thrown when the showing picker has no swatch with that description.
		throw new AssertionError("no swatch " + hex);
	}

	/** The pixels of a view drawn at its own size. */
	static Bitmap draw(View view) {
		// UNSPECIFIED in both directions lets the view take its natural size, so the bitmap is
		// exactly as big as the text needs; a view that measures 0 wide would make createBitmap
		// throw.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Counts exact ARGB matches only, so blended edge pixels are left out; the tests therefore use
	 * counts as lower bounds such as > 20.
	 */
	static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == color) n++;
			}
		}
		return n;
	}

	/** The EFFECT panel's buttons: 0 Default, 1 Glitch. */
	static View effectButton(TextEditActivity editor, int index) {
		// If LAYOUT_EFFECT_TEXT is itself a LinearLayout, all returns it first, so get(0) is the
		// panel and its children are the buttons.
		return all(editor.LAYOUT_EFFECT_TEXT, android.widget.LinearLayout.class).get(0).getChildAt(index);
	}

	/** The text size in preview pixels for a size in video pixels, as the editor converts it. */
	static float previewSize(float videoSize) {
		// The screen width times 1.2 is truncated to an int before dividing. Example: with
		// witdhScreen 1080 and video_size_X 1920, size 40 gives 40 * 1296 / 1920 = 27.0.
		return videoSize * (int) (TextEditActivity.witdhScreen * 1.2f) / MANAGER_DATA.video_size_X;
	}

	@Test
	public void editingTheTextShowsItOnTheThreeLayersAndOkReturnsIt() {
		TextEditActivity editor = open(0);
		assertEquals("YOUR TEXT", editor.textViewTop1.getText().toString());

		// Opens the text dialog, which is then the latest dialog.
		editor.LAYOUT_CHANGE_TEXT.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The input is found by class inside the dialog's layoutRoot and starts with the current
		// text.
		EditText input = all(dialog.findViewById(R.id.layoutRoot), EditText.class).get(0);
		assertEquals("YOUR TEXT", input.getText().toString());
		input.setText("HELLO WORLD");
		((Button) find(dialog.findViewById(R.id.layoutRoot), "Done")).performClick();

		assertFalse(dialog.isShowing());
		// The edit reaches all three stacked layers, not only the top one.
		for (TextView layer : List.of(editor.textViewTop1, editor.textViewMiddel1, editor.textViewBottom1)) {
			assertEquals("HELLO WORLD", layer.getText().toString());
		}
		ok(editor);
		assertEquals("HELLO WORLD", MANAGER_DATA.TEXT_DATA_GLITCH_1);
		// The second text keeps its default, so OK leaves the text not being edited as it was.
		assertEquals("YOUR TAGLINE", MANAGER_DATA.TEXT_DATA_GLITCH_2);
	}

	@Test
	public void sizeFontColourStrokeAndSpacingShowInThePreviewAndAreSavedOnOk() {
		TextEditActivity editor = open(0);
		// glitch_intro's first text is 40 video pixels; before any stroke is set, no pixel is the
		// red used later.
		assertEquals(previewSize(40), editor.textViewTop1.getTextSize(), 0.01f);
		assertEquals(0, count(draw(editor.textViewTop1), 0xFFF44336));

		// size: 150% of the template's 40
		BiDirectionalSeekBar size = all(editor.LAYOUT_SIZE_TEXT, BiDirectionalSeekBar.class).get(0);
		// Progress 100 means the template's size, so 150 scales it to 1.5 times, which is saved as
		// 40 * 1.5 = 60.
		assertEquals(100, size.getProgress());
		size.setProgress(150);
		assertEquals(previewSize(40) * 1.5f, editor.textViewTop1.getTextSize(), 0.01f);
		assertEquals(previewSize(40) * 1.5f, editor.textViewBottom1.getTextSize(), 0.01f);

		// font: the fonts folder was filled from the assets
		tab(editor, "FONT");
		assertEquals(View.VISIBLE, editor.LAYOUT_FONT.getVisibility());
		// Opening the FONT tab has copied these fonts from the assets into the fonts folder.
		assertTrue(new File(AppUtil.getPath_Font(), "DejaVuSerif-Bold.ttf").isFile());
		assertTrue(new File(AppUtil.getPath_Font(), "DejaVuSansMono-Bold.ttf").isFile());
		Typeface before = editor.textViewTop1.getTypeface();
		((View) find(editor.recyclerViewFont, "DejaVuSerif-Bold").getParent()).performClick();
		// The chosen font gives a new typeface, and assertSame then shows all three layers share
		// that one object.
		assertNotEquals(before, editor.textViewTop1.getTypeface());
		assertSame(editor.textViewTop1.getTypeface(), editor.textViewMiddel1.getTypeface());
		assertSame(editor.textViewTop1.getTypeface(), editor.textViewBottom1.getTypeface());

		// colour: a swatch of the COLOR panel
		tab(editor, "COLOR");
		// Index 7 of the COLOR panel's cards is the swatch for #ffd700.
		CardView gold = all(editor.COLOR_TEXT_LAYOUT, CardView.class).get(7);
		gold.performClick();
		assertEquals(Color.parseColor("#ffd700"), editor.textViewTop1.getCurrentTextColor());

		// stroke: colour from the picker, width from the slider
		tab(editor, "STROKE");
		// The first ImageView of the stroke panel opens the colour picker that pick searches.
		all(editor.LAYOUT_STROKE, android.widget.ImageView.class).get(0).performClick();
		pick("#F44336");
		// The slider sets the stroke in preview pixels; the red pixel count proves the outline is
		// drawn.
		all(editor.LAYOUT_STROKE, Slider.class).get(0).setValue(6);
		assertTrue(count(draw(editor.textViewTop1), 0xFFF44336) > 20);

		// spacing
		tab(editor, "SPACING");
		Slider spacing = all(editor.LAYOUT_SPACE, Slider.class).get(0);
		// The slider starts at 50; 300 shows as letter spacing 0.3, that is value / 1000, on every
		// layer.
		assertEquals(50, spacing.getValue(), 0);
		spacing.setValue(300);
		assertEquals(0.3f, editor.textViewTop1.getLetterSpacing(), 0.0001f);
		assertEquals(0.3f, editor.textViewMiddel1.getLetterSpacing(), 0.0001f);

		ok(editor);
		assertEquals(60, (int) MANAGER_DATA.list_SIZE_TEXT.get(0));
		// The second text's size stays at the template's 22.
		assertEquals(22, (int) MANAGER_DATA.list_SIZE_TEXT.get(1));
		assertEquals(AppUtil.getPath_Font() + "/DejaVuSerif-Bold.ttf", MANAGER_DATA.fontGlitch_1);
		assertEquals(Color.parseColor("#ffd700"), MANAGER_DATA.COLOR_TEXT_GLITCH_1);
		assertEquals(0xFFF44336, MANAGER_DATA.color_stroke_text1);
		// The saved stroke is converted back to video pixels without int truncation. Example: 1920
		// * 6 / 1296 ≈ 8.89 for the widths above.
		assertEquals(MANAGER_DATA.video_size_X * 6 / (TextEditActivity.witdhScreen * 1.2f), MANAGER_DATA.stroke_text1, 0.001f);
		assertEquals(300, MANAGER_DATA.space_character1);
		// The EFFECT panel was not touched, so the glitch stays on.
		assertTrue(MANAGER_DATA.isGlitch_text1);
	}

	@Test
	public void aGradientOrAPatternFillsTheTopTextAndChoosingOneClearsTheOther() {
		TextEditActivity editor = open(0);
		tab(editor, "PATTERN");
		// The pattern folder holds three patterns, and the cards follow listPattern's order.
		assertEquals(3, editor.listPattern.size());
		String pattern = AppUtil.getPath_PATTERN() + "/pattern_stripes_red.jpg";
		assertTrue(editor.listPattern.contains(pattern));
		all(editor.recyclerViewPattern, CardView.class).get(editor.listPattern.indexOf(pattern)).performClick();
		// Polled, unlike the gradient check below, until the top layer has a bitmap shader.
		waitUntil(() -> editor.textViewTop1.getPaint().getShader() instanceof BitmapShader);
		assertEquals(pattern, editor.current_Pattern);
		// Only the top layer is filled; the middle layer keeps a plain paint.
		assertNull(editor.textViewMiddel1.getPaint().getShader());

		tab(editor, "GRADIENT");
		all(editor.recyclerViewGradient, CardView.class).get(2).performClick();
		assertTrue(editor.textViewTop1.getPaint().getShader() instanceof LinearGradient);
		// Choosing a gradient clears the current pattern, so the two fills never both survive.
		assertNull(editor.current_Pattern);
		ok(editor);
		// assertSame: MANAGER_DATA keeps the very gradient object from listGradient, not a copy.
		assertSame(editor.listGradient.get(2), MANAGER_DATA.gradient_text1);
		assertNull(MANAGER_DATA.PATTERN_TEXT_1);

		// opened again: the saved gradient is on the text; a pattern replaces it
		TextEditActivity again = open(0);
		// A new editor reads the saved gradient from MANAGER_DATA and shows it at once.
		assertTrue(again.textViewTop1.getPaint().getShader() instanceof LinearGradient);
		all(again.recyclerViewPattern, CardView.class).get(again.listPattern.indexOf(pattern)).performClick();
		waitUntil(() -> again.textViewTop1.getPaint().getShader() instanceof BitmapShader);
		// Choosing a pattern now clears the current gradient, the reverse of the case above.
		assertNull(again.current_gradient);
		ok(again);
		assertEquals(pattern, MANAGER_DATA.PATTERN_TEXT_1);
		assertNull(MANAGER_DATA.gradient_text1);
	}

	@Test
	public void effectDefaultOrGlitchHidesOrShowsTheGlitchLayersAndIsSaved() {
		TextEditActivity first = open(0);
		assertEquals(View.VISIBLE, first.textViewMiddel1.getVisibility());
		tab(first, "EFFECT");
		effectButton(first, 0).performClick();
		// Default hides both glitch layers with INVISIBLE, which keeps their space in the layout.
		assertEquals(View.INVISIBLE, first.textViewMiddel1.getVisibility());
		assertEquals(View.INVISIBLE, first.textViewBottom1.getVisibility());
		ok(first);
		assertFalse(MANAGER_DATA.isGlitch_text1);

		// the tagline has no glitch in the template
		TextEditActivity second = open(1);
		assertEquals("YOUR TAGLINE", second.textViewTop1.getText().toString());
		// The tagline starts without glitch, so its middle layer is already hidden.
		assertEquals(View.INVISIBLE, second.textViewMiddel1.getVisibility());
		tab(second, "EFFECT");
		effectButton(second, 1).performClick();
		assertEquals(View.VISIBLE, second.textViewMiddel1.getVisibility());
		assertEquals(View.VISIBLE, second.textViewBottom1.getVisibility());
		// Turning the glitch on leaves the fill colour white.
		assertEquals(Color.WHITE, second.textViewTop1.getCurrentTextColor());
		ok(second);
		assertTrue(MANAGER_DATA.isGlitch_text2);
		assertEquals(Color.WHITE, MANAGER_DATA.COLOR_TEXT_GLITCH_2);
		// Editing the second text leaves the first text's saved false untouched.
		assertFalse(MANAGER_DATA.isGlitch_text1);
	}

	@Test
	public void closeOrBackLeavesWithoutOk() {
		TextEditActivity editor = open(0);
		tab(editor, "COLOR");
		all(editor.COLOR_TEXT_LAYOUT, CardView.class).get(7).performClick();
		// Close finishes without RESULT_OK, and the gold picked before it is not written to
		// MANAGER_DATA.
		closeButton(editor).performClick();
		assertTrue(editor.isFinishing());
		assertNotEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(Color.WHITE, MANAGER_DATA.COLOR_TEXT_GLITCH_1);

		// back first closes the text dialog, then the screen
		TextEditActivity other = open(1);
		other.LAYOUT_CHANGE_TEXT.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first back press only dismisses the open text dialog; the screen stays open until
		// the second press.
		other.onBackPressed();
		assertFalse(dialog.isShowing());
		assertFalse(other.isFinishing());
		other.onBackPressed();
		assertTrue(other.isFinishing());
		assertNotEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
	}

	@Test
	public void okWithoutChangesKeepsTheTemplatesOutlineColourAndFont() throws Exception {
		// neon_title's first text: #FF4FD8, a white 2 px outline, no glitch
		load("neon_title");
		TextEditActivity editor = open(0);
		assertEquals(View.INVISIBLE, editor.textViewMiddel1.getVisibility());
		// A reference image taken before the effect buttons are toggled.
		Bitmap outlined = draw(editor.textViewTop1);
		assertTrue(count(outlined, Color.WHITE) > 20);
		// Glitch then Default puts the text back as it was
		effectButton(editor, 1).performClick();
		effectButton(editor, 0).performClick();
		// sameAs compares pixels, so Glitch then Default must restore the outline, fill and layers
		// exactly.
		assertTrue(outlined.sameAs(draw(editor.textViewTop1)));
		ok(editor);
		// Unlike the stroke set through the slider above, an untouched stroke is saved as the
		// template's 2, not converted through the screen width.
		assertEquals(2f, MANAGER_DATA.stroke_text1, 0.001f);
		assertEquals(Color.WHITE, MANAGER_DATA.color_stroke_text1);
		assertEquals(Color.parseColor("#FF4FD8"), MANAGER_DATA.COLOR_TEXT_GLITCH_1);
		assertEquals(AppUtil.getPath_source_effect("neon_title") + "/text/font.ttf", MANAGER_DATA.fontGlitch_1);
		assertEquals(44, (int) MANAGER_DATA.list_SIZE_TEXT.get(0));
		assertFalse(MANAGER_DATA.isGlitch_text1);
	}

	@Test
	public void aFillColourRemovesTheGradientAndDefaultFontGoesBackToTheTemplates() {
		// No tab is tapped; the panels' views take clicks even while another tab shows.
		TextEditActivity editor = open(0);
		Typeface template = editor.textViewTop1.getTypeface();
		((View) find(editor.recyclerViewFont, "DejaVuSansMono-Bold").getParent()).performClick();
		((View) find(editor.recyclerViewFont, "Default").getParent()).performClick();
		// Default builds a new typeface from the template's font file rather than reusing the
		// original object, so the next check compares text widths instead.
		assertNotEquals(template, editor.textViewTop1.getTypeface());
		assertEquals(editor.textViewTop1.getPaint().measureText("YOUR TEXT"), measure(template, editor.textViewTop1), 0.01f);

		all(editor.recyclerViewGradient, CardView.class).get(0).performClick();
		// Index 26 is #ff0033; a plain fill colour removes the gradient shader picked just before
		// it.
		all(editor.COLOR_TEXT_LAYOUT, CardView.class).get(26).performClick();
		assertNull(editor.textViewTop1.getPaint().getShader());
		assertEquals(Color.parseColor("#ff0033"), editor.textViewTop1.getCurrentTextColor());
		ok(editor);
		assertNull(MANAGER_DATA.gradient_text1);
		assertEquals(Color.parseColor("#ff0033"), MANAGER_DATA.COLOR_TEXT_GLITCH_1);
		// Default font saves the template's font path, not a path in the fonts folder.
		assertEquals(AppUtil.getPath_source_effect(LINK) + "/text/font.ttf", MANAGER_DATA.fontGlitch_1);
	}

	/** The width of "YOUR TEXT" in a typeface at the text view's size. */
	static float measure(Typeface face, TextView view) {
		// The paint is copied so that the typeface change does not touch the text view's own
		// paint; the size and other settings carry over.
		android.graphics.Paint paint = new android.graphics.Paint(view.getPaint());
		paint.setTypeface(face);
		return paint.measureText("YOUR TEXT");
	}
}
