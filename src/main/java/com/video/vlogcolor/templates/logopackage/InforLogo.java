package com.video.vlogcolor.templates.logopackage;

/**
 * One cell of the logo list: a row of the logo table (its file name and lock_ads, "1" when an ad
 * unlocks it), or a marker ("ad", "color") held in link.
 */
public class InforLogo {
	public String link;
	public String lock_ads;

	public InforLogo(String link, String lock_ads) {
		this.link = link;
		this.lock_ads = lock_ads;
	}
}
