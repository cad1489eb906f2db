package com.video.vlogcolor;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.video.vlogcolor.templates.AppOpenManager;

/** The app's process: hooks up the process lifecycle and the app-open ad when the app starts. */
public class VlogApplication extends Application {

	/** Created once, here; shows the app-open ad each time the app comes to the foreground. */
	public AppOpenManager appOpenManager;

	@Override
	public void onCreate() {
		super.onCreate();
		ProcessLifecycleOwner.init(this);
		appOpenManager = new AppOpenManager(this);
	}
}
