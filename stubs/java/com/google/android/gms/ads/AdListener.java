// Stand-in for AdMob's AdListener, written for this project: the app overrides nothing, so it is empty.
package com.google.android.gms.ads;

public abstract class AdListener {
}
