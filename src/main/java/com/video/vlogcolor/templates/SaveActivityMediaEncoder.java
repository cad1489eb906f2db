/*
 * Re-encodes the editor's preview video into a new mp4 in the app's save folder while showing
 * progress, then plays the result. onCreate checks the input, then either shows it at once (no
 * "encode" extra) or starts VideoSlimmerGlitch.convertVideo. The listener moves the progress
 * circle and ends by showing the new file or a failure message. running is set before the encode
 * starts and cleared in onFinish; onDestroy reads it to stop an encode still under way.
 */
package com.video.vlogcolor.templates;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.CircleProgressBar;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.templates.glitch.VideoSlimmerGlitch;

import java.io.File;

/**
 * Saves the video made in the slideshow editor: started with KEY_LINK_VIDEO (the preview video)
 * and "encode", it shows the progress, then the saved video playing and its path.
 */
public class SaveActivityMediaEncoder extends Activity {
    int witdhScreen;
    FrameLayout layoutRoot;
    CircleProgressBar circleProgress;
    TextView tvStatus;
    /**
     * Output path, named from the current time in milliseconds.
     */
    String pathOut;
    /**
     * True only between the call to convertVideo and its onFinish.
     */
    boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        witdhScreen = getResources().getDisplayMetrics().widthPixels;
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));

        tvStatus = Util.createTextViewTopCener(this, 0, (int) (witdhScreen * 0.05), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvStatus.setTextColor(Color.WHITE);
        layoutRoot.addView(tvStatus);

        String linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");
        // A missing extra or missing file leaves the screen with only the message.
        if (linkVideo == null || !Util.checkExitFile(linkVideo)) {
            showMessage("No video to save yet");
            return;
        }
        // Without the encode flag, the input video is shown as it is, with no copy made.
        if (!getIntent().getBooleanExtra("encode", false)) {
            showVideo(linkVideo);
            return;
        }
        circleProgress = new CircleProgressBar(this);
        circleProgress.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen / 3, witdhScreen / 3, Gravity.CENTER));
        circleProgress.setText("0");
        layoutRoot.addView(circleProgress);
        tvStatus.setText("Saving..");

        // Creates the save folder if it is missing.
        new File(AppUtil.getPath_Out_Video_Save()).mkdirs();
        pathOut = AppUtil.getPath_Out_Video_Save() + "/video_" + System.currentTimeMillis() + ".mp4";
        // Size comes from the editor's shared MANAGER_DATA; bitrate is w*h*4, e.g. 720x1280 gives
        // 3,686,400.
        int w = MANAGER_DATA.video_size_X, h = MANAGER_DATA.video_size_Y;
        running = true;
        VideoSlimmerGlitch.convertVideo(this, linkVideo, pathOut, w, h, w * h * 4, new VideoSlimmerGlitch.ProgressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean result) {
                running = false;
                layoutRoot.removeView(circleProgress);
                if (result) {
                    showVideo(pathOut);
                } else {
                    // Deletes the half-written output of a failed encode.
                    new File(pathOut).delete();
                    showMessage("Fail save video");
                }
            }

            @Override
            public void onProgress(float percent) {
                // The float percent is truncated, so 99.9 shows as 99.
                circleProgress.setProgress((int) percent);
                circleProgress.setText("" + (int) percent);
            }
        });
    }

    void showMessage(String message) {
        tvStatus.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** The saved video, playing in a loop, with its path under it. */
    void showVideo(String path) {
        tvStatus.setText("Saved: " + path);
        VideoView videoView = new VideoView(this);
        // A 9:16 frame 60% of the width wide, e.g. 648x1152 on a 1080px display.
        videoView.setLayoutParams(new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 * 16 / 9), Gravity.CENTER));
        layoutRoot.addView(videoView);
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen stops the encode; its failure then removes the half-made file.
        if (running) {
            // Any exception from stopAll is ignored so that destruction still completes.
            try {
                VideoSlimmerGlitch.stopAll();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
}
