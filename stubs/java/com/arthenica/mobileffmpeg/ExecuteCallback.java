// Stand-in written for this project; replaces mobile-ffmpeg's ExecuteCallback
// (com.arthenica:mobile-ffmpeg), which is not available to the Maven build.
package com.arthenica.mobileffmpeg;

/** Receives the outcome of {@link FFmpeg#executeAsync}, on the main thread. */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
