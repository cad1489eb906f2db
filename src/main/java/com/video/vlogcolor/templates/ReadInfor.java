package com.video.vlogcolor.templates;

import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Reads a template's infor.txt: one key=value a line, in UTF-8 (java.util.Properties, so a line
 * starting with # is a comment). Text slots and photo slots are numbered from 1. Sizes and
 * positions are in the template video's pixels, colours are #RRGGBB or #AARRGGBB. A missing file,
 * key or unreadable value gives the default named at each method.
 */
public class ReadInfor {

	/** The trimmed value of key, or def when the file or the key is missing or the value empty. */
	static String read(String path, String key, String def) {
		Properties infor = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
			infor.load(in);
		} catch (Exception e) {
			return def;
		}
		String value = infor.getProperty(key, "").trim();
		return value.isEmpty() ? def : value;
	}

	static float readFloat(String path, String key, float def) {
		try {
			return Float.parseFloat(read(path, key, "" + def));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static int readInt(String path, String key, int def) {
		return Math.round(readFloat(path, key, def));
	}

	static int readColor(String path, String key, int def) {
		try {
			return Color.parseColor(read(path, key, ""));
		} catch (Exception e) {
			return def;
		}
	}

	/** number_images: photo (logo) slots, 0 when absent. */
	public static int read_number_images(String path) { return readInt(path, "number_images", 0); }

	/** duration: the template's length in milliseconds, 0 when absent. */
	public static int read_Duration(String path) { return readInt(path, "duration", 0); }

	/** number_key_frame: lines in each key frame file, played at 30 a second; duration * 30 / 1000 when absent. */
	public static int read_number_key_frame(String path) { return readInt(path, "number_key_frame", read_Duration(path) * 30 / 1000); }

	/** size_video_x: the video's width in pixels, 0 when absent. */
	public static int read_SizeVideoX(String path) { return readInt(path, "size_video_x", 0); }

	/** size_video_y: the video's height in pixels, 0 when absent. */
	public static int read_SizeVideoY(String path) { return readInt(path, "size_video_y", 0); }

	/** number_text: text slots, 0 when absent. */
	public static int readNumberText(String path) { return readInt(path, "number_text", 0); }

	/** size_text_n: text n's size in video pixels, 0 when absent. */
	public static int readSizeText(String path, int n) { return readInt(path, "size_text_" + n, 0); }

	/** color_text_n: text n's colour, white when absent. */
	public static int readColorText(String path, int n) { return readColor(path, "color_text_" + n, Color.WHITE); }

	/** space_character_text_n: text n's letter spacing in thousandths of an em, 0 when absent. */
	public static int readSpaceCharacterText(String path, int n) { return readInt(path, "space_character_text_" + n, 0); }

	/** size_stroke_text_n: text n's outline width in video pixels, 0 (none) when absent. */
	public static float read_SIZE_StrokeText(String path, int n) { return readFloat(path, "size_stroke_text_" + n, 0); }

	/** color_stroke_text_n: text n's outline colour, transparent when absent. */
	public static int read_COLOR_StrokeText(String path, int n) { return readColor(path, "color_stroke_text_" + n, Color.TRANSPARENT); }

	/** remove_glitch_n: 1 shows text n without the two coloured glitch copies, 0 (glitch on) when absent. */
	public static int readIsRemoveGlitch(String path, int n) { return readInt(path, "remove_glitch_" + n, 0); }

	/** text_n: text n's starting words, "" when absent (the editors then show their placeholder). */
	public static String readSimpleText(String path, int n) { return read(path, "text_" + n, ""); }

	/** ratio_image_x_i: photo slot i's width in video pixels; the video's width when absent. */
	public static int readRatioImageX(int i, String path) { return readInt(path, "ratio_image_x_" + i, read_SizeVideoX(path)); }

	/** ratio_image_y_i: photo slot i's height in video pixels; the video's height when absent. */
	public static int readRatioImageY(int i, String path) { return readInt(path, "ratio_image_y_" + i, read_SizeVideoY(path)); }

	/** circle_logo: 1 when the logo slots are round, false when absent. */
	public static boolean isCircleLogo(String path) { return readInt(path, "circle_logo", 0) == 1; }

	/** circle_logo_n: 1 when logo slot n is round; circle_logo when absent. */
	public static boolean isCircleLogo(String path, String n) { return readInt(path, "circle_logo_" + n, readInt(path, "circle_logo", 0)) == 1; }

	/** static_image: 1 when the template has static.png above its photos; whether static.png is there when absent. */
	public static boolean is_have_static_image(String path) { return readInt(path, "static_image", new File(new File(path).getParentFile(), "static.png").exists() ? 1 : 0) == 1; }

	/** ratio_no_child: the preview's width / height, 0 when absent (the editors then use 9:16). */
	public static float readRatioNoChild(String path) { return readFloat(path, "ratio_no_child", 0); }

	/** warning_license: 1 shows "Music may be subject to copyright!", 0 when absent. */
	public static int readWarningLicense(String path) { return readInt(path, "warning_license", 0); }
}
