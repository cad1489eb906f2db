// Stand-in for AdMob's InitializationStatus, written for this project: passed to the completion listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
