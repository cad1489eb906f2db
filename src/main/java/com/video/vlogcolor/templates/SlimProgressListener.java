package com.video.vlogcolor.templates;

/** Progress of one video encode, 0 to 100. */
public interface SlimProgressListener {
    void onProgress(float percent);
}
