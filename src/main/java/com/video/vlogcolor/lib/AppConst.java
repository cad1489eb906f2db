package com.video.vlogcolor.lib;

import com.video.vlogcolor.templates.DATA_AD_SERVER;

import java.util.ArrayList;

public class AppConst {
	/** The style (type_art) chosen on the home screen; empty lists every template. */
	public static String CURRENT_STYLE = "";
	/** Other apps to advertise, filled by LoadListAd from the server's ad table. */
	public static ArrayList<DATA_AD_SERVER> LIST_AD_DATA = new ArrayList<DATA_AD_SERVER>();
	public static boolean STATUS_PURCHASE = false;
	/** The server's base address: a setting, this machine unless -Dvlogcolor.server says otherwise. */
	public static String URL_SEVER_AD = System.getProperty("vlogcolor.server", "http://localhost:8080");

	public static final String id_baner_admob1_gallery = "ca-app-pub-banner-gallery";
	public static final String id_full_admob = "ca-app-pub-interstitial";
	public static final String id_NATIVE_list_logo_admob1 = "ca-app-pub-native-list-logo";
	public static final String id_open_admob = "ca-app-pub-app-open";
}
