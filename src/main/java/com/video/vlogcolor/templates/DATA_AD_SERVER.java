/*
 * Pairs an ad icon value with a package name; LoadListAd builds one per server row for
 * AppConst.LIST_AD_DATA.
 */
package com.video.vlogcolor.templates;

public class DATA_AD_SERVER {
	public String icon_ad="";
	public String packagekage="";
	public DATA_AD_SERVER(String icon_ad, String packagekage) {
		super();
		this.packagekage = packagekage;
		this.icon_ad = icon_ad;
	}
	
}
