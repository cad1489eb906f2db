/*
 * Builds a help overlay in code on top of the activity_main layout's layoutRoot. The overlay is a
 * centred column of the HELP lines followed by a "Got it" button, and the button only finishes the
 * activity. Every size is a fraction of the real screen pixels, so the layout scales with the
 * display and not with density.
 */
package com.video.vlogcolor.templates;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.Util;

/**
 * The one-time help screen that MainActivity opens after the first photo pick: it sets the
 * "intro" preference (in the preferences named after the package) so that it is not shown again.
 */
public class ShowIntroActivity extends Activity {

	/**
	 * The rows appear in this order, one TextView per entry, so adding an entry adds a row with no
	 * other change.
	 */
	static final String[] HELP = {
			"Tap a photo under the preview to crop it",
			"Tap the text row to change the words and their colour",
			"Tap the music row to put your own music",
			"Press MAKE VIDEO to save your intro",
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// The flag is written at creation, before any tap, so leaving with Back also counts as
		// seen. apply() saves it in the background.
		prefs.edit().putBoolean("intro", true).apply();

		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics counts the system bars too, so the fractions below are of the full
		// display. On 1080 x 1920 the column is 918 px wide, each row has a 38 px top margin, and
		// the button is 432 x 115 px with 96 px above it.
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int witdhScreen = metrics.widthPixels;
		int heightScreen = metrics.heightPixels;

		FrameLayout layoutRoot = findViewById(R.id.layoutRoot);
		// Alpha E6 gives a mostly opaque dark backdrop behind the column.
		layoutRoot.setBackgroundColor(Color.parseColor("#E6181818"));

		LinearLayout layoutLinear = new LinearLayout(this);
		layoutLinear.setOrientation(LinearLayout.VERTICAL);
		layoutLinear.setGravity(Gravity.CENTER_HORIZONTAL);
		// CENTER gravity in FrameLayout params places the column in the middle of layoutRoot both
		// ways.
		layoutLinear.setLayoutParams(new FrameLayout.LayoutParams((int) (witdhScreen * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		layoutRoot.addView(layoutLinear);

		for (String help : HELP) {
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pa.topMargin = (int) (heightScreen * 0.02);
			tv.setLayoutParams(pa);
			Util.setTextAppearance(tv, this, android.R.style.TextAppearance_Medium);
			tv.setTextColor(Color.WHITE);
			tv.setText(help);
			layoutLinear.addView(tv);
		}

		TextView tvOk = new TextView(this);
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams((int) (witdhScreen * 0.4), (int) (heightScreen * 0.06));
		pa.topMargin = (int) (heightScreen * 0.05);
		tvOk.setLayoutParams(pa);
		tvOk.setGravity(Gravity.CENTER);
		tvOk.setBackgroundColor(Color.parseColor("#E91E63"));
		tvOk.setTextColor(Color.WHITE);
		tvOk.setText("Got it");
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing is the only action, since the preference was already set in onCreate.
				finish();
			}
		});
		layoutLinear.addView(tvOk);
	}
}
