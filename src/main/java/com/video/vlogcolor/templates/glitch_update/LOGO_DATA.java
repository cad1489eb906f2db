package com.video.vlogcolor.templates.glitch_update;

import android.graphics.Bitmap;

/** One logo slot of a template: round or not, its scale, and its bitmap. */
public class LOGO_DATA {
	public boolean IS_CIRCLE;
	public boolean IS_CHANGED;
	public float SCALE_LOGO;
	public Bitmap BITMAP_LOGO;

	public LOGO_DATA(boolean isCircle, boolean isChanged, float scale, Bitmap bitmap) {
		IS_CIRCLE = isCircle;
		IS_CHANGED = isChanged;
		SCALE_LOGO = scale;
		BITMAP_LOGO = bitmap;
	}
}
