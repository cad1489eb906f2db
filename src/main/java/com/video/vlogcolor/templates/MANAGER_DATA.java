/*
 * Holds, in static fields, the state of the template being edited: intro and glitch text with
 * their colours, fonts, strokes and gradients, chosen photos and their bitmaps, logo data, video
 * size and duration, and media links. Any class can read or change these fields, and the two init
 * overloads restore the defaults before a new template is set up. init() also empties
 * LIST_LOGO_DATA, which init(boolean) leaves alone, and init(boolean) can keep the chosen photo
 * lists. Neither overload touches type, IS_3D or listSubHashMapBitmap.
 */
package com.video.vlogcolor.templates;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.video.vlogcolor.templates.glitch_update.Gradient;
import com.video.vlogcolor.templates.glitch_update.LOGO_DATA;

import java.util.ArrayList;
import java.util.HashMap;

public class MANAGER_DATA {
	public static String type;

	public static String PATTERN_TEXT_1,PATTERN_TEXT_2;

	/**
	 * Cleared by both init overloads; it holds untyped objects, so readers must cast.
	 */
	public static ArrayList<Object> arrayObject = new ArrayList<Object>();

	/**
	 * Cleared by both resets, unlike the matching bitmap map below, whose entries survive them.
	 */
	public static HashMap<Integer, ImageView> listSubHashMap = new HashMap<Integer, ImageView>();
	public static HashMap<Integer, Bitmap> listSubHashMapBitmap = new HashMap<Integer, Bitmap>();

	public static ArrayList<Bitmap> list_bitmap_photo_link = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> list_bitmap_photo_bg = new ArrayList<Bitmap>();

	public static ArrayList<String> list_photo_link = new ArrayList<String>();
	public static ArrayList<String> list_photo_bg = new ArrayList<String>();

	public static String name_effect = "";

	public static ArrayList<Object> arrayObject_TextView = new ArrayList<Object>();
	public static String TEXT_DATA = "";
	public static boolean IS_3D;
	public static int COLOR_TEXT = Color.WHITE;
	public static ArrayList<Integer> list_SIZE_TEXT = new ArrayList<Integer>();

	public static int space_character1 = 0, space_character2 = 0;

	public static int SIZE_TEXT = 0;

	public static final String DEFAULT_TEXT = "INTRO MAKER";
	public static final String DEFAULT_TEXT_GLITCH = "YOUR TEXT";
	public static final String DEFAULT_Tag_line = "YOUR TAGLINE";
	public static String TEXT_DATA_GLITCH_1 = "";
	public static String TEXT_DATA_GLITCH_2 = "";
	public static int COLOR_TEXT_GLITCH_1 = Color.WHITE;
	public static int COLOR_TEXT_GLITCH_2 = Color.WHITE;

	public static String fontGlitch_1;
	public static String fontGlitch_2;

	public static int number_text = 0;


	public static String LINK_VIDEO;
	public static String LINK_MUSIC;

	public static ArrayList<LOGO_DATA> LIST_LOGO_DATA = new ArrayList<>();
	public static Gradient gradient_text1,gradient_text2;
	public static float stroke_text1,stroke_text2;
	public static int color_stroke_text1,color_stroke_text2;
	public static boolean isGlitch_text1,isGlitch_text2;

	//------------------------------------------------------------

	public static int NUMBER_KEY_FRAME = 0;



	public static int video_size_X = 0;

	public static int video_size_Y = 0;

	public static int duration_video = 0;

	public static int number_image = 0;
	public static int number_body = 0;
	
	public static void init() {
		// Only this overload clears the logo list.
		LIST_LOGO_DATA.clear();
		PATTERN_TEXT_1 = null;
		PATTERN_TEXT_2 = null;

		gradient_text1 = null;
		gradient_text2 = null;

		stroke_text1 = 0;
		stroke_text2 = 0;
		color_stroke_text1 = 0;
		color_stroke_text2 = 0;

		// Both resets turn glitch on for the two text lines rather than off.
		isGlitch_text1 = true;
		isGlitch_text2 = true;
		
		fontGlitch_1 = "";
		fontGlitch_2 = "";

		space_character1 = 0;
		space_character2 = 0;
		number_text = 0;
		SIZE_TEXT = 0;
		COLOR_TEXT = Color.WHITE;
		COLOR_TEXT_GLITCH_1 = Color.WHITE;
		COLOR_TEXT_GLITCH_2 = Color.WHITE;
		list_SIZE_TEXT.clear();
		arrayObject_TextView.clear();
		
		
		// Text fields return to the placeholder constants rather than to empty strings.
		TEXT_DATA = DEFAULT_TEXT;
		TEXT_DATA_GLITCH_1 = DEFAULT_TEXT_GLITCH;
		TEXT_DATA_GLITCH_2 = DEFAULT_Tag_line;


		NUMBER_KEY_FRAME = 0;


		video_size_X = 0;
		video_size_Y = 0;

		duration_video = 0;


		number_image = 0;
		number_body = 0;

		arrayObject.clear();
		listSubHashMap.clear();
		list_bitmap_photo_link.clear();
		list_photo_link.clear();
		list_bitmap_photo_bg.clear();
		list_photo_bg.clear();
		name_effect = "";
		
		LINK_VIDEO = "";
		LINK_MUSIC = "";
	}
	
	
	
	/**
	 * Resets like init() but leaves LIST_LOGO_DATA as it is. With isKeepbackground true,
	 * list_photo_link and list_bitmap_photo_link also survive, while the background lists are
	 * cleared either way.
	 */
	public static void init(boolean isKeepbackground) {
		PATTERN_TEXT_1 = null;
		PATTERN_TEXT_2 = null;

		
		gradient_text1 = null;
		gradient_text2 = null;

		stroke_text1 = 0;
		stroke_text2 = 0;
		color_stroke_text1 = 0;
		color_stroke_text2 = 0;
		
		isGlitch_text1 = true;
		isGlitch_text2 = true;
		fontGlitch_1 = "";
		fontGlitch_2 = "";
		TEXT_DATA = DEFAULT_TEXT;
		number_text = 0;
		SIZE_TEXT = 0;
		COLOR_TEXT = Color.WHITE;
		list_SIZE_TEXT.clear();
		arrayObject_TextView.clear();
		
		TEXT_DATA_GLITCH_1 = DEFAULT_TEXT_GLITCH;
		TEXT_DATA_GLITCH_2 = DEFAULT_Tag_line;
		
		
		COLOR_TEXT_GLITCH_1 = Color.WHITE;
		COLOR_TEXT_GLITCH_2 = Color.WHITE;

		NUMBER_KEY_FRAME = 0;


		video_size_X = 0;
		video_size_Y = 0;

		duration_video = 0;


		number_image = 0;
		number_body = 0;

		listSubHashMap.clear();
		
		arrayObject.clear();
		
		list_photo_bg.clear();
		list_bitmap_photo_bg.clear();
		// keep the chosen photos when only the background is reset
		if (!isKeepbackground) {
			list_bitmap_photo_link.clear();
			list_photo_link.clear();
		}

		name_effect = "";
		
		LINK_VIDEO = "";
		LINK_MUSIC = "";
	}

}
