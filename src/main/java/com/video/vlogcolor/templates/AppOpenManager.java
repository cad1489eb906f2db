package com.video.vlogcolor.templates;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.video.vlogcolor.lib.AppConst;

/**
 * Shows an app-open ad each time the app comes to the foreground. Created once by the Application;
 * the process lifecycle's ON_START reaches onStart() through the generated
 * AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

	private final Application myApplication;
	/** The activity in front, on which the ad is shown. */
	private Activity currentActivity;
	AppOpenAd appOpenAd;
	boolean isLoadingAd;
	boolean isShowingAd;
	/** How many times onStart() was called; read by the tests. */
	int starts;

	public AppOpenManager(Application application) {
		myApplication = application;
		myApplication.registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}

	/** The app came to the foreground: show the loaded ad, or load one for the next time. */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		starts++;
		if (AppConst.STATUS_PURCHASE) return;
		if (appOpenAd != null && currentActivity != null && !isShowingAd) {
			showAd();
		} else {
			loadAd();
		}
	}

	void loadAd() {
		if (AppConst.STATUS_PURCHASE || appOpenAd != null || isLoadingAd) return;
		isLoadingAd = true;
		AdRequest adRequest = new AdRequest.Builder().build();
		AppOpenAd.load(myApplication, AppConst.id_open_admob, adRequest, new AppOpenAd.AppOpenAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull AppOpenAd ad) {
				isLoadingAd = false;
				appOpenAd = ad;
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				isLoadingAd = false;
			}
		});
	}

	private void showAd() {
		AppOpenAd ad = appOpenAd;
		ad.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				// An ad shows only once: drop it and load the next one.
				appOpenAd = null;
				loadAd();
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				isShowingAd = false;
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				isShowingAd = false;
				appOpenAd = null;
				loadAd();
			}
		});
		isShowingAd = true;
		ad.show(currentActivity);
	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {
		if (currentActivity == activity) currentActivity = null;
	}

	@Override
	public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {
	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
	}
}
