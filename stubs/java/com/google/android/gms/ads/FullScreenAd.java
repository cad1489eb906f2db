// Stand-in written for this project: what AdMob's full-screen ads (InterstitialAd, AppOpenAd) share
// here. show(Activity) displays nothing; it posts to the main looper the events shown, impression,
// dismissed to the FullScreenContentCallback set by then (the app may set it right after show). An ad
// shows only once; showing it again reports onAdFailedToShowFullScreenContent.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
