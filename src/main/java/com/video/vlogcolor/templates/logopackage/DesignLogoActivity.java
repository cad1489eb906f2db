/*
 * Builds a full-screen preview in code on the shared activity_main layout, sizing each view from
 * the screen width stored by ListLogoActivity. It keeps no state of its own and only reports
 * through its result whether the user accepted the logo.
 */
package com.video.vlogcolor.templates.logopackage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.Util;

/** Shows the logo file at the extra link_logo; "Use this logo" returns RESULT_OK, back cancels. */
public class DesignLogoActivity extends Activity {

	FrameLayout layoutRoot;
	ImageView imageLogo;
	TextView btUse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(Color.parseColor("#181818"));
		setContentView(R.layout.activity_main);
		// Read from ListLogoActivity's static field rather than the display, so it holds whatever
		// that screen stored; at 1080 px the logo box is 864 px square and the button 648×151 px.
		int witdhScreen = ListLogoActivity.witdhScreen;

		layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#181818"));

		TextView tvTitle = Util.createTextViewTopCener(this, 0, (int) (witdhScreen * 0.05), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Util.setTextAppearance(tvTitle, this, android.R.style.TextAppearance_Medium);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setLetterSpacing(.25f);
		tvTitle.setText("Logo");
		layoutRoot.addView(tvTitle);

		// Centred in the root with FIT_CENTER, so the logo keeps its aspect ratio inside the
		// square.
		imageLogo = Util.createImageViewCenter(this, 0, 0, (int) (witdhScreen * 0.8), (int) (witdhScreen * 0.8));
		imageLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		layoutRoot.addView(imageLogo);
		// The Glide load is skipped when the activity is already finishing.
		if (!isFinishing()) {
			Glide.with(this).load(getIntent().getStringExtra("link_logo")).into(imageLogo);
		}

		btUse = new TextView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.14),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = (int) (witdhScreen * 0.1);
		btUse.setLayoutParams(params);
		btUse.setGravity(Gravity.CENTER);
		Util.setTextAppearance(btUse, this, android.R.style.TextAppearance_Medium);
		btUse.setTextColor(Color.WHITE);
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#FFC107"));
		// Integer division: a width of 1080 gives a 45 px corner radius.
		shape.setCornerRadius(witdhScreen / 24);
		btUse.setBackground(shape);
		btUse.setText("Use this logo");
		layoutRoot.addView(btUse);
		btUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
