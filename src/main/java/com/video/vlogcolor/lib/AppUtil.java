/*
 * Builds the app's folder paths under one root on external storage, and the server URLs under the
 * base address in AppConst.URL_SEVER_AD. Every method is a pure string builder except two:
 * getPath_Out_Video_Temp(String) also creates the temp folder, and createAllFolderIfNotExit
 * creates the folders that template data, example images, fonts, patterns and logos go into.
 */
package com.video.vlogcolor.lib;

import android.os.Environment;

import java.io.File;

/** Folders on external storage and the server's URLs. */
public class AppUtil {

	static String getRoot() {
		// The root is the VlogColor folder at the top of the primary external storage, so every
		// path below is absolute.
		return Environment.getExternalStorageDirectory().getPath() + "/VlogColor";
	}

	public static String getPath_source_effect() {
		return getRoot() + "/effect";
	}

	/** A template's folder, as its data zip unpacks it. */
	public static String getPath_source_effect(String name) {
		return getPath_source_effect() + "/" + name;
	}

	public static String getPath_source_effect_video_example(String name) {
		return getPath_source_effect() + "/" + name + "_example.mp4";
	}

	public static String getPath_source_effect_Video_BACKGROUND(String name) {
		return getPath_source_effect(name) + "/video.mp4";
	}

	public static String getPath_source_effect_static_image(String name) {
		return getPath_source_effect(name) + "/static.png";
	}

	public static String getPath_source_audio(String name) {
		return getPath_source_effect(name) + "/audio.mp3";
	}

	public static String getPath_source_video_ex() {
		return getRoot() + "/video_ex.mp4";
	}

	public static String getPath_source_image_ex() {
		return getRoot() + "/image_ex";
	}

	public static String getPath_Out_Video_Temp() {
		return getRoot() + "/temp";
	}

	/** A file in the temp folder, which is made here because callers delete it just before. */
	public static String getPath_Out_Video_Temp(String file) {
		// mkdirs also creates a missing root, and does nothing when the folder is already there.
		new File(getPath_Out_Video_Temp()).mkdirs();
		return getPath_Out_Video_Temp() + "/" + file;
	}

	/** The folder of the saved (exported) videos. */
	public static String getPath_Out_Video_Save() {
		return getRoot() + "/saved";
	}

	public static String getPath_Music_trim_temp() {
		return getRoot() + "/music_trim";
	}

	public static String getPath_Font() {
		return getRoot() + "/font";
	}

	public static String getPath_PATTERN() {
		return getRoot() + "/pattern";
	}

	public static String getPath_LOGO_DATA_SDCARD() {
		return getRoot() + "/logo";
	}

	static String getURL_SERVER() {
		// Each PHP endpoint sits under this sub-path of the base address.
		return AppConst.URL_SEVER_AD + "/public_html/intro_vlog_color";
	}

	public static String getURL_SEVER_THEME_LIB_ANI_PHP() {
		return getURL_SERVER() + "/get_all_template.php";
	}

	public static String get_filter_art_type() {
		return getURL_SERVER() + "/get_filter_art_type.php";
	}

	public static String getURL_SEVER_Excue_Data_Logo_Table() {
		return getURL_SERVER() + "/get_all_logo.php";
	}

	public static String getURL_LOGO_DATA(String name) {
		// Logo files are fetched straight from the base address, outside the PHP sub-path used by
		// the other endpoints.
		return AppConst.URL_SEVER_AD + "/files/logo/" + name;
	}

	public static void createAllFolderIfNotExit() {
		// Only these five folders are made here; temp, saved and music_trim are not in this list.
		String[] folders = {getPath_source_effect(), getPath_source_image_ex(), getPath_Font(), getPath_PATTERN(),
				getPath_LOGO_DATA_SDCARD()};
		for (String folder : folders) {
			new File(folder).mkdirs();
		}
	}
}
