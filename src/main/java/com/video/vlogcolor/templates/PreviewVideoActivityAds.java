package com.video.vlogcolor.templates;

/** The preview of a locked template, whose example is one video file fetched whole. */
public class PreviewVideoActivityAds extends PreviewVideoActivity {

	@Override
	void loadExample() {
		new DownloadFileVideoExampleAds(this, circleProgress, exampleUrl, link).execute();
	}
}
