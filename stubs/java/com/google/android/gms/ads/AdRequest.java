// Stand-in for AdMob's AdRequest, written for this project: an empty ad request (no ad service is used).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
