/*
 * Static entry point that starts one encoding task and remembers only the latest one, so stopAll
 * stops that task and needs convertVideo to have run first.
 */
package com.video.vlogcolor.templates.glitch;

import android.app.Activity;

public class VideoSlimmerGlitch {
    static VideoSlimTaskGlitch task;

    public static VideoSlimTaskGlitch convertVideo(Activity activity,String inPath, String outPath, int srcWidth, int srcHeight,
                              int bitrate, ProgressListener listener) {
        task=new VideoSlimTaskGlitch(activity,listener);

        // Argument order must match the casts in VideoSlimTaskGlitch.doInBackground.
        task.execute(inPath, outPath, srcWidth, srcHeight, bitrate);
        return task;
    }

    public static void stopAll(){
        task.killAll();
    }
    public interface ProgressListener {
        void onStart();
        void onFinish(boolean result);
        void onProgress(float percent);
    }

}
