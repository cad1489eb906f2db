// Stand-in for AdMob's LoadAdError, written for this project (the stand-in ads never fail to load).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
