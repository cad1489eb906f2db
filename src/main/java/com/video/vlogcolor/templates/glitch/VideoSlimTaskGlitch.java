/*
 * Runs a video re-encode on a background thread with up to three attempts: first at the source
 * size, then within a 960/540 frame, then within a 640/360 frame. All three attempts write to the
 * same output path. Encoder progress is republished to the UI thread and handed to the listener,
 * whose onFinish gets the final result. The encoder exists only once doInBackground has started,
 * so killAll needs the task to be running.
 */
package com.video.vlogcolor.templates.glitch;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.video.vlogcolor.templates.SlimProgressListener;
import com.video.vlogcolor.templates.glitch.VideoSlimmerGlitch.ProgressListener;

/**
 * Params are inPath, outPath, source width, source height and the bitrate, passed to the encoder
 * in that order; the casts throw on other types.
 */
public class VideoSlimTaskGlitch extends AsyncTask<Object, Float, Boolean> {
    Activity activity;
    public void killTask(){


    }

    /**
     * Set to null in onPostExecute, so no callbacks reach it after the finish call.
     */
    private ProgressListener mListener;

    // The job will be done in a background thread, while the UI thread
    // is able to do other things.
    VideoSlimEncoderGlitch slimEncoder;

    // In the constructor, pass the listener from the caller.
    public VideoSlimTaskGlitch(Activity activity, ProgressListener listener) {
        mListener = listener;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before any background work, so onStart always precedes progress.
        super.onPreExecute();
        if(mListener!=null){
            mListener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Object... params) {

        slimEncoder = new VideoSlimEncoderGlitch();
        boolean success = slimEncoder.convertVideo(activity, (String) params[0], (String) params[1],
                (int) params[2], (int) params[3], (int) params[4], new SlimProgressListener() {
                    @Override
                    public void onProgress(float percent) {
                            // Called from the encoder's thread; publishProgress hands the value to
                            // onProgressUpdate on the UI thread.
                            publishProgress(percent);
                    }
                });
        if (!success) {
            // Retry at 960/540 keeping the source aspect ratio
            float aspectRatio = (float) ((int) params[2]) / (float) ((int) params[3]);


            int targetHeight = 960;
            int targetWidth = 540;
            // For 1920x1080 the ratio is about 1.78, giving 960 by (int)540.0 = 540; for 1080x1920
            // it is 0.5625, giving 540 by 960; a square source gives 540 by 540.
            if (aspectRatio > 1) {
                targetWidth = 960;
                targetHeight = (int) (960 / aspectRatio);
            }
            if (aspectRatio <= 1) {
                targetHeight = (int) (540 / aspectRatio);
            }
            success = slimEncoder.convertVideo(activity, (String) params[0], (String) params[1],
                    targetWidth, targetHeight, (int) params[4], new SlimProgressListener() {
                        @Override
                        public void onProgress(float percent) {
                                publishProgress(percent);
                        }
                    });
            if (!success) {
                Log.d("fail messgage", "");
                // Last retry at 640/360 keeping the source aspect ratio
                aspectRatio = (float) ((int) params[2]) / (float) ((int) params[3]);

            targetHeight = 360;
            targetWidth = 640;
            // Landscape 1920x1080 gives 640 by 360, portrait 1080x1920 gives 360 by 640, and a
            // square source gives 360 by 360.
            if (aspectRatio > 1) {
                targetHeight = (int) (640 / aspectRatio);
            }
            if (aspectRatio <= 1) {
                targetWidth = 360;
                targetHeight = (int) (360 / aspectRatio);
            }
                success=  slimEncoder.convertVideo(activity, (String) params[0], (String) params[1],
                        targetWidth, targetHeight, (int) params[4], new SlimProgressListener() {
                            @Override
                            public void onProgress(float percent) {
                                    publishProgress(percent);
                            }
                        });
            }
        }
        // Reports the last attempt's outcome, so success on any retry counts as success.
        return success;
    }


    @Override
    protected void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        if(mListener!=null){
            // Each attempt reports through this same listener, so progress may start again from a
            // retry's beginning.
            mListener.onProgress(values[0]);
        }
    }

    public void killAll(){
        // slimEncoder is assigned only inside doInBackground, so calling this earlier throws
        // NullPointerException.
        slimEncoder.killAll();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // AsyncTask skips this method when the task is cancelled, so onFinish is not called in
        // that case.
        super.onPostExecute(result);
        if(mListener!=null){
            if (result) {
                mListener.onFinish(true);

            } else{
                mListener.onFinish(false);
                }
        }
        mListener = null;
        // Dropping the activity lets it be garbage-collected once the task is finished.
        activity = null;
    }
}
