// Stand-in for Glide's entry point (com.bumptech.glide.Glide), written for this project:
// Glide.with(context) starts a request that decodes images from files, assets or http(s).
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    /** Accepts any Context, including an Activity. */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
