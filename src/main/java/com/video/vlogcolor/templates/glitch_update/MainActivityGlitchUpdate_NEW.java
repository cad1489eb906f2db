/*
 * Shows a live preview of a glitch template whose logos, texts and music the user can replace
 * before saving. onCreate builds the menu and ad banner, then the loadBitmapPhoto task reads the
 * template folder into the shared static MANAGER_DATA; when it ends, a TextureView is added, and
 * its surface callback builds the overlay views and chains two FFmpeg commands that cut the
 * background video and add music. A looping MediaPlayer plays the output, and each
 * onSurfaceTextureUpdated call maps the play position to a key-frame index and moves the overlays
 * to match. Editors return through MANAGER_DATA and onActivityResult.
 */
package com.video.vlogcolor.templates.glitch_update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.dhaval2404.colorpicker.ColorPickerDialog;
import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.listener.DismissListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.card.MaterialCardView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.staticclass.DialogLoading;
import com.video.vlogcolor.templates.FaceData;
import com.video.vlogcolor.templates.ListDesignSlideshowActivity;
import com.video.vlogcolor.templates.ListMusicActivity;
import com.video.vlogcolor.templates.MANAGER_DATA;
import com.video.vlogcolor.templates.ReadInfor;
import com.video.vlogcolor.templates.SaveActivityMediaEncoderGlitch;
import com.video.vlogcolor.templates.glitch.GlitchTextGroup;
import com.video.vlogcolor.templates.glitch.TextEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivityGlitchUpdate_NEW extends Activity implements TextureView.SurfaceTextureListener  {
    /**
     * Gates per-frame overlay updates. The OnPreparedListener and OnCompletionListener in
     * loadMedia set it true, and so does onResume after a pause. onPause and the start of
     * loadMedia set it false, so no overlay moves while a new video is being loaded.
     */
    boolean allow_running = false;
    /**
     * Music path from the last picker result. The music-change branches of
     * onSurfaceTextureAvailable and onActivityResult copy it into MANAGER_DATA.LINK_MUSIC and fall
     * back to the template audio when the file does not exist.
     */
    String link_new_audio;

    /**
     * Screen size in pixels, written in onCreate from the default display. These fields are
     * static, so every instance shares them. Nearly every size and margin in this class is a
     * fraction of these two values.
     */
    public static int witdhScreen = 0;
    public static int heightScreen = 0;
    RequestOptions requestOptions = new RequestOptions();

    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * One GlitchTextGroup per template text, built by prepear_data_effect. Index 0 is text 1 and
     * index 1 is text 2, matching MANAGER_DATA.arrayObject_TextView and list_SIZE_TEXT by index.
     */
    ArrayList<GlitchTextGroup> listTextView = new ArrayList<>();
    /**
     * One ImageView per template photo slot, in the same order as MANAGER_DATA.arrayObject and
     * list_bitmap_photo_link, so index i of all three describes the same slot.
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();
    /**
     * bg sits inside cardView and videoLayout inside bg. videoLayout holds the TextureView and,
     * stacked above it, the overlays added by prepear_data_effect.
     */
    FrameLayout bg;
    FrameLayout videoLayout;
    /**
     * Template id from the intent extra source_link. Every template file path here is built from
     * AppUtil.getPath_source_effect(name_effect).
     */
    String name_effect;
    /**
     * Wraps the TextureView's SurfaceTexture once it becomes available. loadMedia does nothing
     * while this is null, and onActivityResult only rebuilds the preview at once when it is set.
     */
    Surface surface;
    private TextureView textureView;


    ScrollView scrollView;
    LinearLayout layoutCotain;

    FrameLayout layoutRoot;
    FrameLayout layoutTop;
    FrameLayout layoutBottom;
    FrameLayout layoutMenu;
    FrameLayout layoutContainTitle;
    FrameLayout layoutText;
    FrameLayout layoutListIcon;
    FrameLayout layoutMusic;
    FrameLayout layoutResize;
    FrameLayout layoutResize2;
    LinearLayout layoutBoder_Ani;
    /**
     * top_animation shows the per-frame image d<index> from the template's data folder above the
     * other overlays. static_image_view shows the single static image beneath the texts.
     */
    ImageView top_animation;
    ImageView static_image_view;

    /**
     * Static template image decoded by loadBitmapPhoto on the worker thread, then set on
     * static_image_view at each frame update.
     */
    Bitmap bitmap_static;

    /**
     * Guards the save button against a second tap before finish takes effect; onResume clears it.
     */
    boolean flagClick;
    /**
     * Set when the music picker returns RESULT_CANCELED.
     */
    boolean CANCEL_CHOICE = false;
    boolean load_video_ready = false;
    /**
     * Pixel size of the preview box. It is recomputed at each frame update from the video aspect
     * ratio, using the same 0.6 or 0.96 width rule as resetLayoutAgain.
     */
    int heightCameraInScreen;
    int witdhCameraInScreen;
    AdView adView;
    private MediaPlayer mediaPlayer;
    /**
     * Base overlay size for the slot being drawn, before the key-frame size percentage is applied.
     */
    int size_image_x;
    int size_image_y;
    int photonew = 0;
    /**
     * Natural size of the placeholder label of the text being drawn, measured at each frame
     * update.
     */
    int W_SIZE_TEXT_DEFAUL = 0;
    int H_SIZE_TEXT_DEFAUL = 0;
    /**
     * Path of the last finished FFmpeg output. The preview plays it, and the save button hands it
     * to the encoder screen.
     */
    String linkVideo;
    CardView cardView;
    TextView name_Text1;
    TextView name_Text2;
    TextView inforMusic;
    TextView name_music;
    ImageView icon_delete_music;
    /**
     * Menu rows placed below the preview by initVideoLayout: two logo rows, music, and two text
     * rows.
     */
    FrameLayout LAYOUT_LOGO_EDIT1;
    FrameLayout LAYOUT_LOGO_EDIT2;
    FrameLayout LAYOUT_MUSIC;
    FrameLayout LAYOUT_TEXT_1;
    FrameLayout LAYOUT_TEXT_2;


    int key_edit_logo = 1052929;
    /**
     * Request codes passed to startActivityForResult for the logo and text editors.
     */
    final int KEY_EDIT_LOGO = 123456;
    final int KEY_EDIT_TEXT = 0x0101010;

    /**
     * Static, so it carries across instances. onPause sets it, and onResume only rebuilds and
     * restarts playback when it is set.
     */
    static boolean pause;
    /**
     * Counts preview builds across instances for the interstitial. onCreate starts a load once it
     * reaches 3, and initLayoutVideoAndCofirmButton increments it and shows the ad from 4 on. It
     * resets to 0 only when an ad was actually shown. If the async load has not finished, the
     * count keeps growing, and the next opening loads and tries again.
     */
    static int count;

    /**
     * Selects the music-change path in onSurfaceTextureAvailable. The music picker result sets it,
     * the delete-music click clears it, and onSurfaceTextureAvailable resets it to false when it
     * finishes.
     */
    boolean flag_no = false;


    String name_magic;
    /**
     * Key-frame lists of the photo slot and the text currently being drawn. Each loop pass in
     * onSurfaceTextureUpdated overwrites them.
     */
    ArrayList<FaceData> data;
    ArrayList<FaceData> dataText;

    FrameLayout layout_picture;
    FrameLayout layout_text2;


    boolean pressReady;


    /**
     * Request codes for the download and music picker screens, matched in onActivityResult.
     */
    static final int KEY_DOWNLOAD = 288;
    static final int KEY_SElECT_MUSIC = 304;

    /**
     * Static queue of actions drained by runnable on handler's thread. Because the queue is
     * concurrent, producers can add to it from any thread.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * initializes this class.
     */
    protected static final Handler handler = new Handler();
    /**
     * Once posted, it calls each queued action until poll returns null, ignoring any exception an
     * action throws. It then reposts itself 250 ms later, so it keeps polling until its callbacks
     * are removed from handler.
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> action;
            do {
                action = actionQueue.poll();
                if (action != null) {
                    try {
                        action.call();
                    } catch (Exception ignored) {
                    }
                }
            } while (action != null);
            handler.postDelayed(this, 250);
        }
    };

    /**
     * Preview height in pixels, set by initVideoLayout. Each menu row's top margin is this value
     * plus a fraction of the screen height.
     */
    int high_video = 0;
    FrameLayout layoutAd;
    /**
     * Layout params for the top, middle and bottom layers of a glitch text, rebuilt for each text
     * at each frame update.
     */
    FrameLayout.LayoutParams parText;
    FrameLayout.LayoutParams parTextMidel;
    FrameLayout.LayoutParams parTextBottom;

    protected void onPause() {
        // Pausing the player stops new frames. allow_running false makes any late frame update
        // return early.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        allow_running = false;
        // Lets onResume tell a real pause from a first start.
        pause = true;
        Log.d("Pause", "" + pause);
        super.onPause();
    }

    protected void onResume() {
        try {
            Log.d("Pause", "" + pause);
            // Runs only after onPause. Texts are hidden until the next frame update shows them
            // again, and playback restarts from the beginning so key frames and video start
            // together.
            if (pause) {
                resetLayoutAgain();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;
            }
            pause = false;
            // Re-enables the save button when returning to this screen.
            flagClick = false;
        } catch (Exception ex) {
            // Errors while restoring are ignored, and super.onResume still runs.
            ex.getMessage();
        }

        super.onResume();
    }

    /**
     * Hides all text groups and resizes top_animation to the preview box. A video ratio below 1
     * uses 60% of the screen width, otherwise 96%, with height equal to width divided by ratio.
     * Example on a 1080 px wide screen: a 1080x1920 video gives ratio 0.5625 and a 648x1152 box,
     * and a 1920x1080 video gives 1036x583.
     */
    public void resetLayoutAgain() {
        for (int i = 0; i < listTextView.size(); i++) {
            listTextView.get(i).setAlpha(0.0f);
        }

        if (top_animation != null) {
            float ratio = 1.0f;
            ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
            if (ratio < 1) {
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio));
                pa.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(pa);
            } else {
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
                pa.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(pa);
            }
        }

    }

    /**
     * Called for each new video frame drawn into the TextureView. It runs on the UI thread, so all
     * view changes happen here directly.
     */
    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        Log.d("xxUPDATE", "load");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // key frame index at 30 frames per second
            int current_time_video = (int) ((long) 30 * mediaPlayer.getCurrentPosition() / 1000);
            // A position of 1500 ms gives 30 * 1500 / 1000 = 45, so key frame 45 is used. The
            // multiplication is done in long.
            int current_index_frame = current_time_video;

            // Frames past the last key frame, or any frame while allow_running is false, leave the
            // overlays where they are.
            if (current_index_frame < 0 || current_index_frame >= MANAGER_DATA.NUMBER_KEY_FRAME || !allow_running) {
                return;
            }
            float ratio = 1.0f;
            ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
            // Same box as resetLayoutAgain: 96% of screen width for landscape or square video, 60%
            // for portrait, with height from the ratio.
            if (ratio >= 1) {
                witdhCameraInScreen = (int) (witdhScreen * 0.96);
                heightCameraInScreen = (int) (witdhScreen * 0.96 / ratio);
            } else {
                witdhCameraInScreen = (int) (witdhScreen * 0.6);
                heightCameraInScreen = (int) (witdhScreen * 0.6 / ratio);
            }

            // Draws each photo slot: it reads the slot's key frame, converts it to box pixels and
            // updates the ImageView. An exception in one slot, such as a list shorter than the
            // key-frame index, skips only that slot for this frame.
            for (int i = 0; i < listImageAnimation.size(); i++) {
                try {
                    this.data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);
                    FaceData faceData = data.get(current_index_frame);
                    // Key-frame positions are in video pixels. Dividing by the video size gives a
                    // 0 to 1 fraction of the box. Example: x 540 on a 1080 wide video is 0.5.
                    float pos_X_ImageAnima = faceData.pos_x / MANAGER_DATA.video_size_X;
                    float pos_Y_ImageAnima = faceData.pos_y / MANAGER_DATA.video_size_Y;
                    float angle_ImageAnima = faceData.rotate;
                    float size_ImageAnima = 1.0f;
                    try {
                        // SCALE_LOGO is the user's extra scale for this slot. Without an entry,
                        // the scale stays 1.
                        size_ImageAnima = MANAGER_DATA.LIST_LOGO_DATA.get(i).SCALE_LOGO;
                    } catch (Exception e) {

                    }
                    // Key-frame size is a percentage, and the product is divided by 100 when the
                    // view is sized.
                    size_ImageAnima = faceData.size * size_ImageAnima;
                    // An alpha of -1 leaves the view's current alpha untouched. Other values are
                    // percentages.
                    float alpha_signal = faceData.alpha;
                    // infor.txt numbers slots from 1, hence i + 1.
                    int width_image = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int height_image = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    float ratio_image = ((float) width_image) / height_image;
                    // The base size scales the slot image's width from video pixels to box pixels,
                    // and the other side comes from the image ratio. Example: a 648 px box, video
                    // width 1080 and a 500x500 image give 648 * 500 / 1080 = 300 by 300.
                    if (witdhCameraInScreen < heightCameraInScreen) {
                        if (ratio_image <= 1) {// chieu rong image <chieu cao image
                            size_image_x = (int) (witdhCameraInScreen * (float) width_image / MANAGER_DATA.video_size_X);
                            size_image_y = (int) (size_image_x / ratio_image);
                        } else {
                            size_image_y = (int) (witdhCameraInScreen * (float) width_image / MANAGER_DATA.video_size_X);
                            size_image_x = (int) (size_image_y * ratio_image);
                        }
                    } else {
                        if (ratio_image >= 1) {// chieu rong image > chieu cao image
                            size_image_x = (int) (witdhCameraInScreen * (float) width_image / MANAGER_DATA.video_size_X);
                            size_image_y = (int) (size_image_x / ratio_image);
                        } else {
                            size_image_x = (int) (witdhCameraInScreen * (float) width_image / MANAGER_DATA.video_size_X);
                            size_image_y = (int) (size_image_x / ratio_image);
                        }
                    }
                    if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                        // Applies the size percentage and centers the view on the key-frame point.
                        // Continuing the example with size 80 and x 0.5: the view is 240x240, and
                        // the left margin is 648 * 0.5 - 120 = 204.
                        paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size_ImageAnima / 100), (int) (size_image_y * size_ImageAnima / 100));
                        paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                        paAnimation.leftMargin = (int) (witdhCameraInScreen * pos_X_ImageAnima - (int) (size_image_x * size_ImageAnima / 100) / 2);
                        paAnimation.topMargin = (int) (heightCameraInScreen * pos_Y_ImageAnima - (int) (size_image_y * size_ImageAnima / 100) / 2);
                        listImageAnimation.get(i).setRotation(angle_ImageAnima);
                        listImageAnimation.get(i).setLayoutParams(paAnimation);
                        // The slot's bitmap is set again at each frame, so a photo replaced in
                        // list_bitmap_photo_link shows on the next frame.
                        listImageAnimation.get(i).setImageBitmap(null);
                        listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
                        if (alpha_signal != -1.0f) {
                            listImageAnimation.get(i).setAlpha(alpha_signal / 100.0f);
                        }
                    } else {
                        paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size_ImageAnima / 100), (int) (size_image_y * size_ImageAnima / 100));
                        paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                        paAnimation.leftMargin = (int) (witdhCameraInScreen * pos_X_ImageAnima - (int) (size_image_x * size_ImageAnima / 100) / 2);
                        paAnimation.topMargin = (int) (heightCameraInScreen * pos_Y_ImageAnima - (int) (size_image_y * size_ImageAnima / 100) / 2);
                        listImageAnimation.get(i).setRotation(angle_ImageAnima);
                        listImageAnimation.get(i).setLayoutParams(paAnimation);
                        listImageAnimation.get(i).setImageBitmap(null);
                        listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));

                        if (alpha_signal != -1.0f) {
                            listImageAnimation.get(i).setAlpha(alpha_signal / 100.0f);
                        }
                    }
                } catch (Exception exception) {
                }
            }

            // Draws each text for the current frame. Errors are swallowed per text, so a text
            // without key frames or without a GlitchTextGroup stays as it was.
            for (int i = 0; i < MANAGER_DATA.number_text; i++) {
                try {
                    dataText = (ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(i);
                    float size_text_glitchTXT = 0;
                    try {
                        // Text size from infor.txt is in video pixels and is scaled to the box
                        // like positions. Example: 80 px on a 1080 wide video in a 648 px box
                        // gives 48 px. A missing entry leaves 0.
                        size_text_glitchTXT = ((float) MANAGER_DATA.list_SIZE_TEXT.get(i) * witdhCameraInScreen) / MANAGER_DATA.video_size_X;
                    } catch (Exception e) {

                    }
                    listTextView.get(i).setSizeTextView(size_text_glitchTXT);

                    FaceData faceData_txt = dataText.get(current_index_frame);
                    float pos_X_textAnima = faceData_txt.pos_x / MANAGER_DATA.video_size_X;
                    float pos_Y_textAnima = faceData_txt.pos_y / MANAGER_DATA.video_size_Y;
                    float angle_textAnima = faceData_txt.rotate;
                    float size_textAnima = faceData_txt.size;
                    if (i == 0) {
                        // Letter spacing is stored in thousandths of an em, so 50 becomes 0.05.
                        listTextView.get(i).setLetterSpacing((float) MANAGER_DATA.space_character1 / 1000);
                        // Stroke width scales from video pixels to box pixels the same way as the
                        // text size.
                        float stroke_size = witdhCameraInScreen * MANAGER_DATA.stroke_text1 / MANAGER_DATA.video_size_X;
                        listTextView.get(i).setStrokeWidth(stroke_size);
                        listTextView.get(i).setStrokeColor(MANAGER_DATA.color_stroke_text1);
                    } else {
                        listTextView.get(i).setLetterSpacing((float) MANAGER_DATA.space_character2 / 1000);
                        float stroke_size = witdhCameraInScreen * MANAGER_DATA.stroke_text2 / MANAGER_DATA.video_size_X;
                        listTextView.get(i).setStrokeWidth(stroke_size);
                        listTextView.get(i).setStrokeColor(MANAGER_DATA.color_stroke_text2);
                    }

                    // Placeholder labels are set and measured first, so W_SIZE_TEXT_DEFAUL and
                    // H_SIZE_TEXT_DEFAUL hold the default size. Texts after the second keep the
                    // generic placeholder.
                    listTextView.get(i).setText("INTRO MAKER");
                    if (i == 0) {
                        listTextView.get(i).setText("YOUR TEXT");
                    }
                    if (i == 1) {
                        listTextView.get(i).setText("YOUR TAGLINE");
                    }

                    // measure(0, 0) passes UNSPECIFIED for both dimensions, so the result is the
                    // text's natural size.
                    listTextView.get(i).topText.measure(0, 0);
                    W_SIZE_TEXT_DEFAUL = listTextView.get(i).topText.getMeasuredWidth();
                    H_SIZE_TEXT_DEFAUL = listTextView.get(i).topText.getMeasuredHeight();

                    if (i == 0) {
                        // The user's text and color replace the placeholder before the real size
                        // is measured.
                        listTextView.get(i).setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
                        listTextView.get(i).setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_1);
                    }
                    if (i == 1) {
                        listTextView.get(i).setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
                        listTextView.get(i).setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);
                    }

                    listTextView.get(i).topText.measure(0, 0);
                    int W_SIZE_TEXT = listTextView.get(i).topText.getMeasuredWidth();
                    int H_SIZE_TEXT = listTextView.get(i).topText.getMeasuredHeight();
                    // every fifth frame the glitch layers line up with the main text
                    if (current_index_frame % 5 == 0) {
                        H_SIZE_TEXT = 0;
                    }

                    // The top layer's measured size centers all three layers, so the middle and
                    // bottom layers keep their offsets relative to it.
                    int W_SIZE_TEXT1 = listTextView.get(i).topText.getMeasuredWidth();
                    int H_SIZE_TEXT1 = listTextView.get(i).topText.getMeasuredHeight();

                    parText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parText.gravity = Gravity.TOP | Gravity.LEFT;
                    // Centers the top layer on the key-frame point using its measured size.
                    parText.leftMargin = (int) (witdhCameraInScreen * pos_X_textAnima) - W_SIZE_TEXT1 / 2;
                    parText.topMargin = (int) (heightCameraInScreen * pos_Y_textAnima) - H_SIZE_TEXT1 / 2;
                    listTextView.get(i).topText.setLayoutParams(parText);

                    parTextMidel = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parTextMidel.gravity = Gravity.TOP | Gravity.LEFT;
                    // The middle layer is pushed right by a thirtieth and down by a thirty-second
                    // of the text height. The bottom layer goes left by a twenty-eighth and up by
                    // a fortieth. Example for a 60 px high text: middle +2, +1 and bottom -2, -1.
                    // All offsets are 0 when H_SIZE_TEXT was zeroed.
                    parTextMidel.leftMargin = (int) (witdhCameraInScreen * pos_X_textAnima) - W_SIZE_TEXT1 / 2 + H_SIZE_TEXT / 30;
                    parTextMidel.topMargin = (int) (heightCameraInScreen * pos_Y_textAnima) - H_SIZE_TEXT1 / 2 + H_SIZE_TEXT / 32;

                    listTextView.get(i).middelText.setLayoutParams(parTextMidel);

                    parTextBottom = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parTextBottom.gravity = Gravity.TOP | Gravity.LEFT;
                    parTextBottom.leftMargin = (int) (witdhCameraInScreen * pos_X_textAnima) - W_SIZE_TEXT1 / 2 - H_SIZE_TEXT / 28;
                    parTextBottom.topMargin = (int) (heightCameraInScreen * pos_Y_textAnima) - H_SIZE_TEXT1 / 2 - H_SIZE_TEXT / 40;

                    listTextView.get(i).bottomText.setLayoutParams(parTextBottom);

                    float alpha_textAnima = faceData_txt.alpha;

                    // With glitch on, the whole group fades with the key-frame alpha, and its
                    // stroke color becomes 0, which is fully transparent. With glitch off, only
                    // the top layer is shown and the two colored layers stay hidden.
                    if (i == 0) {
                        if (MANAGER_DATA.isGlitch_text1) {
                            listTextView.get(i).setAlpha(alpha_textAnima / 100.0f);
                            listTextView.get(i).setStrokeColor(0);
                        } else {
                            listTextView.get(i).topText.setAlpha(alpha_textAnima / 100.0f);
                            listTextView.get(i).middelText.setAlpha(0.0f);
                            listTextView.get(i).bottomText.setAlpha(0.0f);
                        }
                    } else {
                        if (MANAGER_DATA.isGlitch_text2) {
                            listTextView.get(i).setAlpha(alpha_textAnima / 100.0f);
                            listTextView.get(i).setStrokeColor(0);
                        } else {
                            listTextView.get(i).topText.setAlpha(alpha_textAnima / 100.0f);
                            listTextView.get(i).middelText.setAlpha(0.0f);
                            listTextView.get(i).bottomText.setAlpha(0.0f);
                        }
                    }
                    // Rotation and scale apply to the whole group. Scale is the key-frame
                    // percentage divided by 100.
                    listTextView.get(i).setRotation(angle_textAnima);
                    listTextView.get(i).setScale(size_textAnima / 100);


                } catch (Exception exception) {
                }
            }
            try {
                // The static image is reapplied at each frame, beneath the texts and the frame
                // image.
                if (static_image_view != null && bitmap_static != null) {
                    static_image_view.setImageBitmap(bitmap_static);
                }
                // Frame images are named by key-frame index, d<index>, and .png is tried before
                // .jpg. A frame with neither file keeps the previous image. Each frame is decoded
                // from disk anew.
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current_index_frame + ".png")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap frameBitmap = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current_index_frame + ".png", options);
                    if (top_animation != null) {
                        top_animation.setImageBitmap(null);
                        top_animation.destroyDrawingCache();
                        top_animation.setImageBitmap(frameBitmap);
                    }
                } else {
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current_index_frame + ".jpg")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap frameBitmap = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current_index_frame + ".jpg", options);
                        if (top_animation != null) {
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(frameBitmap);
                        }
                    }
                }

            } catch (Exception e) {

            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bar colors are set only where the API exists. Any failure is logged, and the screen
        // still loads.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(Color.parseColor("#181818"));
                window.setNavigationBarColor(Color.parseColor("#242424"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        // The orientation request is skipped on Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        name_effect = getIntent().getStringExtra("source_link");
        String path_icon = getIntent().getStringExtra("icon_link");

        // getWidth and getHeight give the display size available to the app, which sizes
        // everything below.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));


        // The completion callback is empty, and the banner and interstitial requests below do not
        // wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull final InitializationStatus initializationStatus) {
            }
        });

        // The menu is built before the template data is loaded, and it reads the counts and labels
        // it needs straight from infor.txt.
        initLayoutScrollMain();
        loadAdViewButtomLayout();

        // Without infor.txt the template is unusable and the screen closes. Otherwise MANAGER_DATA
        // is reset before loadBitmapPhoto refills it on a worker thread, and the preview appears
        // when that task finishes.
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            MANAGER_DATA.init();
            new loadBitmapPhoto(name_effect).execute();
            FrameLayout layoutAdBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1f));

            // layoutAd here is the field set by initVideoLayout, the row under the menu, not the
            // local banner frame of loadAdViewButtomLayout.
            layoutAd.addView(layoutAdBottom);
        } else {
            finish();
        }
        // Preloads the interstitial so initLayoutVideoAndCofirmButton can show it after the
        // preview is built.
        if (count>=3) loadAdmobFULL();
    }

    /**
     * Builds a scroll area above the banner with a vertical list holding the title row and a menu
     * container, then calls initTitle and initVideoLayout. initVideoLayout adds its own scroll
     * view and reassigns scrollView, layoutCotain and layoutMenu, so after this call those fields
     * point to the second set.
     */
    public void initLayoutScrollMain(){
        AdSize adSize = getAdSize();
        // The scroll height leaves room for the banner frame: screen height minus 0.5% minus the
        // banner height. Example: a 2000 px screen with a 150 px banner gives 2000 - 10 - 150 =
        // 1840.
        FrameLayout.LayoutParams layoutScroll = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.005) - adSize.getHeightInPixels(this));
        layoutScroll.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutScroll);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        layoutCotain.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams layoutParamsLayoutText = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLayoutText.gravity = Gravity.TOP;

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutMenu = new FrameLayout(this);
        layoutContainTitle=new FrameLayout(this);

        layoutMenu.setLayoutParams(layoutParams2);
        layoutContainTitle.setLayoutParams(layoutParams2);

        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);

        initTitle();
        initVideoLayout();
    }



    /**
     * Anchors a frame at the bottom of layoutRoot that holds the adaptive banner and a dim
     * placeholder label.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();

        // The frame is 0.5% of the screen taller than the banner, and the banner is pushed down by
        // that same 0.5%.
        FrameLayout layoutAd = Util.createFrameBottom(this, 0, (int)(heightScreen*0.0), witdhScreen, adSize.getHeightInPixels(this)+(int) (heightScreen * 0.005));
        layoutRoot.addView(layoutAd);
        adView = new AdView(this);
        FrameLayout.LayoutParams paAd = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paAd.gravity = Gravity.TOP;
        paAd.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(paAd);
        // The banner uses the adaptive size from getAdSize, the same height that
        // initLayoutScrollMain reserves.
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        layoutAd.addView(adView);
        layoutAd.setBackgroundColor(Color.parseColor("#242424"));

        // No banner request is made for users with a purchase, though the frame and label still
        // show.
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // add text space for ad
        TextView textViewAdTitle = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) (heightScreen * 0.02);
        textViewAdTitle.setLayoutParams(layoutParams);
        textViewAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textViewAdTitle.setTypeface(textViewAdTitle.getTypeface(), Typeface.NORMAL);
        textViewAdTitle.setTextColor(Color.parseColor("#ffffff"));
        // Added after the AdView, so the label draws above it.
        layoutAd.addView(textViewAdTitle);
        textViewAdTitle.setText("Space for Ad. Loading Ad..");
        textViewAdTitle.setAlpha(0.5f);
    }
    private InterstitialAd mInterstitialAd;
    /**
     * Starts an async interstitial load. The callback stores the ad or clears it, and nothing here
     * waits for the result.
     */
    public void loadAdmobFULL(){
        //loading full admob
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }
    /**
     * The adaptive banner needs the width in dp, which is pixels divided by density. Example: 1080
     * px at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs on the UI thread after loadBitmapPhoto finishes. The player is created before the
     * TextureView is attached, so it exists when onSurfaceTextureAvailable reaches loadMedia.
     */
    public void initLayoutVideoAndCofirmButton() {
        createMediaPlayer();
        textureView = new TextureView(this);
        float ratio = 1.0f;

        ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;

       videoLayout.addView(textureView);
        // The listener drives the rest of the preview: onSurfaceTextureAvailable builds the
        // overlays and the video, and onSurfaceTextureUpdated animates them.
        textureView.setSurfaceTextureListener(this);
        if (ratio < 1) {
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.gravity = Gravity.CENTER;
            textureView.setLayoutParams(layoutParams1);
            videoLayout.setLayoutParams(layoutParams1);

        } else {
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.gravity = Gravity.CENTER;
            textureView.setLayoutParams(layoutParams1);
            videoLayout.setLayoutParams(layoutParams1);

        }
        // Shows the preloaded interstitial from the fourth build on. count resets only after the
        // ad is shown.
        count++;
        if (count >= 4) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                count = 0;
            }
        }

    }

    Dialog exit_Dialog;
    /**
     * Shows a promotional dialog, first dismissing any earlier one so only one exists.
     */
    public void showADS_LOGO_MAKER() {
        try {
            if (exit_Dialog != null) {
                if (exit_Dialog.isShowing())
                    exit_Dialog.dismiss();
                exit_Dialog = null;
            }

            exit_Dialog = new Dialog(this);
            exit_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exit_Dialog.setContentView(R.layout.layout_rate);
            exit_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exit_Dialog.show();
            exit_Dialog.setCancelable(true);
            FrameLayout layoutRoot = exit_Dialog.findViewById(R.id.layoutRoot);
            FrameLayout layoutMain = Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutRoot.addView(layoutMain);

            // Dialog width is 94% of the screen, and its height is a 16:9 image of that width plus
            // 8% of the screen height. Example at 1080x2000: 1015 wide and 571 + 160 = 731 high.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * 0.94), (int) (witdhScreen * 0.94 * 9.0 / 16.0) + (int) (heightScreen * 0.08f));
            params.gravity = Gravity.CENTER;
            layoutRoot.setLayoutParams(params);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#ffffff"));
            layoutMain.setBackground(gradientDrawable);
            layoutMain.setAlpha(1.0f);

            ImageView icon_rate = Util.createImageViewCenterTop(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            icon_rate.setPadding((int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01));
            layoutRoot.addView(icon_rate);
            // The dialog image comes from the app's bundled assets.
            Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/banner.jpg")).into(icon_rate);

            // Cancel and the create button sit 17% of the screen width left and right of the
            // bottom center, 2.5% above the edge.
            FrameLayout layoutCancel = Util.createFrameBottomCenter(this, -(int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.1));
            layoutRoot.addView(layoutCancel);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setCornerRadius((int) (witdhScreen * 0.01));
            gradientDrawable2.setColor(Color.parseColor("#afafc0"));
            layoutCancel.setBackground(gradientDrawable2);

            TextView textViewCancel = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.0f), (int) (heightScreen * 0.0f), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewCancel.setText("Cancel");
            Util.setTextAppearance(textViewCancel, this, android.R.style.TextAppearance_Small);
            textViewCancel.setGravity(Gravity.CENTER);
            textViewCancel.setTypeface(textViewCancel.getTypeface(), Typeface.BOLD);
            textViewCancel.setLetterSpacing(0.09f);
            textViewCancel.setTextColor(Color.parseColor("#ffffff"));
            layoutCancel.addView(textViewCancel);

            FrameLayout layoutOK = Util.createFrameBottomCenter(this, (int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.1));
            layoutRoot.addView(layoutOK);
            GradientDrawable gradientDrawable3 = new GradientDrawable();

            gradientDrawable3.setColor(Color.parseColor("#8338ec"));
            gradientDrawable3.setCornerRadius((int) (witdhScreen * 0.01));
            layoutOK.setBackground(gradientDrawable3);

            TextView textViewOK = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.0f), (int) (heightScreen * 0.0f), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewOK.setText("CREATE");
            Util.setTextAppearance(textViewOK, this, android.R.style.TextAppearance_Small);
            textViewOK.setGravity(Gravity.CENTER);
            textViewOK.setTypeface(textViewCancel.getTypeface(), Typeface.BOLD);
            textViewOK.setLetterSpacing(0.09f);
            textViewOK.setTextColor(Color.parseColor("#ffffff"));
            layoutOK.addView(textViewOK);

            layoutCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (exit_Dialog != null)
                            exit_Dialog.dismiss();

                    } catch (Exception e) {

                    }

                }
            });
            layoutOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (exit_Dialog != null)
                            exit_Dialog.dismiss();
                        // Opens the other app when it is installed, otherwise its store listing.
                        // Failures in either case are ignored.
                        Intent launchIntent = null;
                        try {
                            launchIntent = getPackageManager().getLaunchIntentForPackage("com.video.logomaker");
                        } catch (Exception ex) {
                        }
                        if (launchIntent == null)
                            startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.video.logomaker")));
                        else
                            startActivity(launchIntent);
                    } catch (Exception e) {

                    }

                }
            });

        } catch (Exception ex) {
        }
    }


    /**
     * Builds the second scroll list: the rounded preview card, the logo, text and music rows below
     * it, and the save row. Row positions are absolute top margins measured from the preview
     * height, so they must change together with the preview size.
     */
    public void initVideoLayout() {

        // This scroll view starts below the 5% title bar and fills the rest of the screen.
        FrameLayout.LayoutParams layoutScroll = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.05));
        layoutScroll.topMargin = (int) (heightScreen * 0.05);

        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutScroll);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        layoutCotain.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams layoutParamsLayoutText = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLayoutText.gravity = Gravity.TOP;


        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutMenu = new FrameLayout(this);
        layoutAd=new FrameLayout(this);

        layoutMenu.setLayoutParams(layoutParams2);
        layoutAd.setLayoutParams(layoutParams2);

        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);


        // Options shared by the row icons: no animation and high priority.
        RequestOptions options2 = new RequestOptions();
        options2.dontAnimate();
        options2.priority(Priority.HIGH);


        cardView = new CardView(this);
        float ratio_image = 9 / 16.0f;
        // name_effect is set from the intent before initLayoutScrollMain runs, so this reads the
        // template being opened. A result of 0 falls back to 9:16.
        ratio_image = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (ratio_image == 0) ratio_image = 9 / 16.0f;
        // Portrait templates get a 60% wide preview, with rows at 3%, 13%, 23%, 33% and 43% of
        // screen height below it.
        if (ratio_image < 1) {
            FrameLayout.LayoutParams layoutParamsVideo = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio_image));
            layoutParamsVideo.gravity = Gravity.TOP | Gravity.CENTER;
            layoutParamsVideo.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(layoutParamsVideo);

            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
            cardView.setElevation(0);

            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio_image));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio_image));
            // high_video equals the card height, and the rows below are placed from it.
            high_video = (int) (witdhScreen * 0.6f / ratio_image);
            // Both logo rows share one line, each 49.5% of the screen width, anchored left and
            // right.
            LAYOUT_LOGO_EDIT1 = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.03), (int) (witdhScreen * 0.495), (int) (heightScreen * 0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT1);
            LAYOUT_LOGO_EDIT2 = Util.createFrameTopRight(this, 0, high_video + (int) (heightScreen * 0.03), (int) (witdhScreen * 0.495), (int) (heightScreen * 0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT2);
            LAYOUT_MUSIC = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.13), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_MUSIC);
            LAYOUT_TEXT_1 = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.23), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_1);
            LAYOUT_TEXT_2 = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_2);
            // The try block near the end of this method replaces the colors set on rows in either
            // branch.
            LAYOUT_TEXT_2.setBackgroundColor(Color.RED);
            layoutBottom = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.43), witdhScreen, (int) (heightScreen * 0.1));
            layoutMenu.addView(layoutBottom);
        } else {
            // Landscape or square templates get a 96% wide preview. Here both text rows come
            // before music, at 13%, 23% and 33%, with the save row at 45%.
            FrameLayout.LayoutParams layoutParamsVideo = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio_image));
            layoutParamsVideo.gravity = Gravity.TOP | Gravity.CENTER;
            layoutParamsVideo.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(layoutParamsVideo);

            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.018));
            cardView.setElevation(0);

            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio_image));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio_image));
            high_video = (int) (witdhScreen * 0.96 / ratio_image);
            LAYOUT_LOGO_EDIT1 = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.03), (int) (witdhScreen * 0.495), (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_LOGO_EDIT1);
            LAYOUT_LOGO_EDIT1.setBackgroundColor(Color.RED);
            LAYOUT_LOGO_EDIT2 = Util.createFrameTopRight(this, 0, high_video + (int) (heightScreen * 0.03), (int) (witdhScreen * 0.495), (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_LOGO_EDIT2);
            LAYOUT_LOGO_EDIT2.setBackgroundColor(Color.RED);
            LAYOUT_TEXT_1 = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.13), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_1);
            LAYOUT_TEXT_2 = Util.createFrameTopRight(this, 0, high_video + (int) (heightScreen * 0.23), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_2);
            LAYOUT_MUSIC = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_MUSIC);
            layoutBottom = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.45), witdhScreen, (int) (heightScreen * 0.15));
            layoutMenu.addView(layoutBottom);
        }
        // The card is added after the rows but has no top margin, so it sits above them at the top
        // of layoutMenu.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));
        // Row icons are sized from a 150 by 720 reference scaled to 97% of the screen width, then
        // taken at 35%. Example at 1080 px: 1047.6 * 150 / 720 * 0.35 is about 76 px.
        ImageView icon1 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35));
        LAYOUT_LOGO_EDIT1.addView(icon1);
        // Glide is only started while the activity is not finishing.
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_logo.png")).apply(options2).into(icon1);
        }

        ImageView icon2 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35));
        LAYOUT_LOGO_EDIT2.addView(icon2);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_logo.png")).apply(options2).into(icon2);
        }

        TextView textLOGO1 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(textLOGO1, this, android.R.style.TextAppearance_Small);
        textLOGO1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textLOGO1.setText("EDIT LOGO1");
        textLOGO1.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_LOGO_EDIT1.addView(textLOGO1);


        // Both logo rows open the same editor. index_logo picks slot 0 or 1, and the result comes
        // back with KEY_EDIT_LOGO.
        LAYOUT_LOGO_EDIT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityGlitchUpdate_NEW.this, LogoEditActivity_Two_Logo.class);
                intent.putExtra("index_logo", 0);
                startActivityForResult(intent, KEY_EDIT_LOGO);

            }
        });

        TextView textLOGO2 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(textLOGO2, this, android.R.style.TextAppearance_Small);
        textLOGO2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textLOGO2.setText("EDIT LOGO2");
        textLOGO2.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_LOGO_EDIT2.addView(textLOGO2);


        LAYOUT_LOGO_EDIT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityGlitchUpdate_NEW.this, LogoEditActivity_Two_Logo.class);
                intent.putExtra("index_logo", 1);
                startActivityForResult(intent, KEY_EDIT_LOGO);
            }
        });


        ImageView icon_text = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35));
        LAYOUT_TEXT_1.addView(icon_text);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(options2).into(icon_text);
        }

        // Text count and labels are read from infor.txt directly, because the loader has not run
        // yet when this method is called. loadBitmapPhoto later reads them again.
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

        if (MANAGER_DATA.number_text > 0) {
            MANAGER_DATA.TEXT_DATA_GLITCH_1 = ReadInfor.readSimpleText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            // A missing or empty label falls back to a placeholder.
            if (MANAGER_DATA.TEXT_DATA_GLITCH_1 == null || MANAGER_DATA.TEXT_DATA_GLITCH_1.equals("")) {
                MANAGER_DATA.TEXT_DATA_GLITCH_1 = "YOUR TEXT";
            }
        } else {
            LAYOUT_TEXT_1.setVisibility(View.INVISIBLE);
        }

        name_Text1 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text1, this, android.R.style.TextAppearance_Small);
        name_Text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_Text1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
        name_Text1.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_1.addView(name_Text1);


        // Text rows open TextEditActivity with a 0-based number_text. On RESULT_OK,
        // onActivityResult reapplies styles and labels.
        LAYOUT_TEXT_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityGlitchUpdate_NEW.this, TextEditActivity.class);
                intent.putExtra("number_text", 0);
                startActivityForResult(intent, KEY_EDIT_TEXT);

            }
        });


        ImageView icon_text2 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35));
        LAYOUT_TEXT_2.addView(icon_text2);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(options2).into(icon_text2);
        }


        name_Text2 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text2, this, android.R.style.TextAppearance_Small);
        name_Text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Text 2's label is always filled, even for templates with fewer than two texts.
        if (MANAGER_DATA.number_text > 1) {
            MANAGER_DATA.TEXT_DATA_GLITCH_2 = ReadInfor.readSimpleText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);
            if (MANAGER_DATA.TEXT_DATA_GLITCH_2 == null || MANAGER_DATA.TEXT_DATA_GLITCH_2.equals("")) {
                MANAGER_DATA.TEXT_DATA_GLITCH_2 = "YOUR TAGLINE";
            }
        } else {
            MANAGER_DATA.TEXT_DATA_GLITCH_2 = "YOUR TAGLINE";
        }
        name_Text2.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
        name_Text2.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_2.addView(name_Text2);

        LAYOUT_TEXT_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityGlitchUpdate_NEW.this, TextEditActivity.class);
                intent.putExtra("number_text", 1);
                startActivityForResult(intent, KEY_EDIT_TEXT);
            }
        });


        ImageView icon_music = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35));
        LAYOUT_MUSIC.addView(icon_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_music.png")).apply(options2).into(icon_music);
        }


        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, this, android.R.style.TextAppearance_Small);
        name_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_music.setText("CHANGE MUSIC");
        name_music.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_MUSIC.addView(name_music);


        // Clears the trimmed-music temp folder before opening the picker, whose result arrives
        // under KEY_SElECT_MUSIC.
        LAYOUT_MUSIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent = new Intent(MainActivityGlitchUpdate_NEW.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);

            }
        });

        ImageView icon_select = Util.createImageViewRight(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.25), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.25));
        LAYOUT_MUSIC.addView(icon_select);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(options2).into(icon_select);
        }

        icon_delete_music = Util.createImageViewRight(this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.35));
        LAYOUT_MUSIC.addView(icon_delete_music);

        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(options2).into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);

        // Restores the template's own audio. The label and warning change back, then exeFFmpeg
        // rebuilds the preview with the same two FFmpeg steps as the first build.
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icon_delete_music.setVisibility(View.GONE);
                name_music.setText("Replace music");
                if (inforMusic != null)
                    inforMusic.setVisibility(View.VISIBLE);
                // Uses the template's background video when present, otherwise the shared sample
                // video.
                String path_video_background = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                String video_test_link = null;
                if (!Util.checkExitFile(path_video_background)) {
                    video_test_link = AppUtil.getPath_source_video_ex();
                }else {
                    video_test_link = path_video_background;
                }

                // Empties the temp folder before FFmpeg writes into it.
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String path_video_out_not_sound = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String path_video_out_new_sound = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");

                String link_audio_current = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_audio_current;
                flag_no = false;

                // Copies the first duration_video milliseconds of the background without
                // re-encoding. Example: 5000 ms gives -t 5.0. The string is split on single
                // spaces, so each path must be free of spaces.
                String command1 = "-ss 0:0:0 -i " + video_test_link + " -t " + ((float) MANAGER_DATA.duration_video/1000)  + " -c copy " + path_video_out_not_sound;

                // Muxes the trimmed video with the audio by stream copy. -shortest ends the output
                // with the shorter input.
                String[] array_command2 = {"-i", path_video_out_not_sound, "-i", link_audio_current, "-codec", "copy", "-shortest",
                        "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_video_out_new_sound};

                String[] array_command1 = command1.split(" ");
                ArrayList<String[]> list_command = new ArrayList<>();
                list_command.add(array_command1);
                list_command.add(array_command2);
                if (!isFinishing()) {
                    DialogLoading.getNewIntast(MainActivityGlitchUpdate_NEW.this, "Creating..", false).show();
                }
                exeFFmpeg(list_command, 0, path_video_out_new_sound);
            }

        });
        ImageView icon_making = Util.createImageViewCenter(this, 0, (int) (-heightScreen * 0.01), (int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 * 150 / 720.0));

        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(options2).into(icon_making);
        layoutBottom.addView(icon_making);
        icon_making.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving needs a photo for every slot. A loader failure leaves list_photo_link
                // shorter than number_image.
                if (MANAGER_DATA.list_photo_link.size() != MANAGER_DATA.number_image) {
                    Toast.makeText(MainActivityGlitchUpdate_NEW.this, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the first tap starts the encoder, and this screen then closes.
                if (flagClick == true) return;
                flagClick = true;
                Intent intent = new Intent(MainActivityGlitchUpdate_NEW.this, SaveActivityMediaEncoderGlitch.class);
                intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                intent.putExtra("encode", true);
                startActivity(intent);
                finish();
            }
        });

        inforMusic = new TextView(this);
        FrameLayout.LayoutParams layoutParamaCont2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamaCont2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        inforMusic.setLayoutParams(layoutParamaCont2);
        inforMusic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        inforMusic.setTextColor(Color.parseColor("#808080"));
        inforMusic.setText("Music may be subject to copyright!");
        int readWarning = ReadInfor.readWarningLicense(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (readWarning == 1)
            layoutBottom.addView(inforMusic);


        try {
            LAYOUT_LOGO_EDIT1.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_LOGO_EDIT2.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_1.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_2.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_MUSIC.setBackgroundColor(Color.parseColor("#212121"));
        } catch (Exception ex) {
        }

        // Counts are reread, and the rows are enabled or dimmed to match: 0 texts dims both text
        // rows, 1 dims the second, and 2 enables both, and image counts do the same for the logo
        // rows. Other counts leave the rows as set just above.
        MANAGER_DATA.number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");


        // These visibility resets undo the INVISIBLE set earlier for templates without text.
        // Enabling and alpha below decide what the user can tap.
        LAYOUT_TEXT_1.setVisibility(View.VISIBLE);
        LAYOUT_TEXT_2.setVisibility(View.VISIBLE);
        LAYOUT_LOGO_EDIT1.setVisibility(View.VISIBLE);
        LAYOUT_LOGO_EDIT2.setVisibility(View.VISIBLE);
        if (MANAGER_DATA.number_text == 0) {

            LAYOUT_TEXT_1.setEnabled(false);
            LAYOUT_TEXT_2.setEnabled(false);
            LAYOUT_TEXT_1.setAlpha(0.3f);
            LAYOUT_TEXT_2.setAlpha(0.3f);
        }
        if (MANAGER_DATA.number_text == 1) {
            LAYOUT_TEXT_1.setEnabled(true);
            LAYOUT_TEXT_2.setEnabled(false);
            LAYOUT_TEXT_2.setAlpha(0.3f);
        }
        if (MANAGER_DATA.number_text == 2) {
            LAYOUT_TEXT_1.setEnabled(true);
            LAYOUT_TEXT_2.setEnabled(true);
        }
        if (MANAGER_DATA.number_image == 0) {
            LAYOUT_LOGO_EDIT1.setEnabled(false);
            LAYOUT_LOGO_EDIT1.setAlpha(0.3f);
            LAYOUT_LOGO_EDIT2.setEnabled(false);
            LAYOUT_LOGO_EDIT2.setAlpha(0.3f);
        }
        if (MANAGER_DATA.number_image == 1) {
            LAYOUT_LOGO_EDIT1.setAlpha(1.0f);
            LAYOUT_LOGO_EDIT1.setEnabled(true);
            LAYOUT_LOGO_EDIT2.setAlpha(0.3f);
            LAYOUT_LOGO_EDIT2.setEnabled(false);
        }
        if (MANAGER_DATA.number_image == 2) {
            LAYOUT_LOGO_EDIT1.setAlpha(1.0f);
            LAYOUT_LOGO_EDIT1.setEnabled(true);
            LAYOUT_LOGO_EDIT2.setAlpha(1.0f);
            LAYOUT_LOGO_EDIT2.setEnabled(true);
        }


    }

    Dialog dialog;

    /**
     * Full-screen dialog to type text 1 and pick its color. Done copies the input to
     * MANAGER_DATA.TEXT_DATA_GLITCH_1 and the row label. The color picker stores the color at
     * once, even if the dialog is then dismissed.
     */
    public void showDialogTextINPUT1() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        FrameLayout layoutRoot = dialog.findViewById(R.id.layoutRoot);
        FrameLayout layoutMain = Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMain.setBackgroundColor(Color.BLACK);
        // A black layer at half alpha dims the screen behind the input.
        layoutMain.setAlpha(0.5f);
        layoutRoot.addView(layoutMain);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        layoutParams.gravity = Gravity.CENTER;
        layoutRoot.setLayoutParams(layoutParams);

        EditText input = new EditText(this);

        input.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.gravity = Gravity.LEFT | Gravity.TOP;
        param1.topMargin = (int) (heightScreen * 0.3);
        param1.leftMargin = (int) (witdhScreen * 0.02);
        input.setLayoutParams(param1);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layoutRoot.addView(input);

        Button btn = new Button(this);
        FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.1), (int) (witdhScreen * 0.1));
        param2.gravity = Gravity.RIGHT | Gravity.TOP;
        param2.topMargin = (int) (heightScreen * 0.3);
        param2.rightMargin = (int) (witdhScreen * 0.02);
        btn.setLayoutParams(param2);
        layoutRoot.addView(btn);
        btn.setBackgroundColor(Color.RED);
        btn.setText("Done");
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        btn.setTextColor(Color.WHITE);

        input.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);

        Button btn_color = new Button(this);
        FrameLayout.LayoutParams param_color = new FrameLayout.LayoutParams((int) (witdhScreen * 0.25), (int) (witdhScreen * 0.1));
        param_color.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        param_color.topMargin = (int) (heightScreen * 0.4);
        btn_color.setLayoutParams(param_color);
        layoutRoot.addView(btn_color);
        btn_color.setBackgroundColor(Color.parseColor("#484848"));
        btn_color.setText("Change Color");
        btn_color.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        btn_color.setTextColor(Color.WHITE);
        input.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);

        input.setBackgroundColor(Color.parseColor("#242424"));
        // Hiding the keyboard on dismiss covers back presses and outside taps, which skip the Done
        // handler.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });
        input.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open for the focused input.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Done copies the text. Closing the dialog another way keeps the old text.
                    MANAGER_DATA.TEXT_DATA_GLITCH_1 = input.getText().toString();
                    name_Text1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
                    MainActivityGlitchUpdate_NEW.hideKeyboard(MainActivityGlitchUpdate_NEW.this);
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog.Builder(MainActivityGlitchUpdate_NEW.this)
                        .setDismissListener(new DismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        })

                        .setColorListener(new ColorListener() {
                            @Override
                            public void onColorSelected(int color, @NonNull String colorHex) {
                                // The color is saved as soon as it is picked.
                                MANAGER_DATA.COLOR_TEXT_GLITCH_1 = color;
                                name_Text1.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_1);
                                input.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_1);
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Same dialog as showDialogTextINPUT1, for text 2, writing MANAGER_DATA.TEXT_DATA_GLITCH_2 and
     * COLOR_TEXT_GLITCH_2.
     */
    public void showDialogTextINPUT2() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        FrameLayout layoutRoot = dialog.findViewById(R.id.layoutRoot);
        FrameLayout layoutMain = Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMain.setBackgroundColor(Color.BLACK);
        layoutMain.setAlpha(0.5f);
        layoutRoot.addView(layoutMain);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        layoutParams.gravity = Gravity.CENTER;
        layoutRoot.setLayoutParams(layoutParams);


        EditText input = new EditText(this);

        input.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.gravity = Gravity.LEFT | Gravity.TOP;
        param1.topMargin = (int) (heightScreen * 0.3);
        param1.leftMargin = (int) (witdhScreen * 0.02);
        input.setLayoutParams(param1);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layoutRoot.addView(input);

        Button btn = new Button(this);
        FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.1), (int) (witdhScreen * 0.1));
        param2.gravity = Gravity.RIGHT | Gravity.TOP;
        param2.topMargin = (int) (heightScreen * 0.3);
        param2.rightMargin = (int) (witdhScreen * 0.02);
        btn.setLayoutParams(param2);
        layoutRoot.addView(btn);
        btn.setBackgroundColor(Color.RED);
        btn.setText("Done");
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        btn.setTextColor(Color.WHITE);
        input.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
        Button btn_color = new Button(this);
        FrameLayout.LayoutParams param_color = new FrameLayout.LayoutParams((int) (witdhScreen * 0.25), (int) (witdhScreen * 0.1));
        param_color.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        param_color.topMargin = (int) (heightScreen * 0.4);
        btn_color.setLayoutParams(param_color);
        layoutRoot.addView(btn_color);
        btn_color.setBackgroundColor(Color.parseColor("#484848"));
        btn_color.setText("Change Color");
        btn_color.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        btn_color.setTextColor(Color.WHITE);
        input.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);

        input.setBackgroundColor(Color.parseColor("#242424"));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });
        input.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MANAGER_DATA.TEXT_DATA_GLITCH_2 = input.getText().toString();

                    name_Text2.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
                    MainActivityGlitchUpdate_NEW.hideKeyboard(MainActivityGlitchUpdate_NEW.this);
                    dialog.dismiss();

                } catch (Exception e) {

                }

            }
        });
        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog.Builder(MainActivityGlitchUpdate_NEW.this)
                        .setDismissListener(new DismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        })

                        .setColorListener(new ColorListener() {
                            @Override
                            public void onColorSelected(int color, @NonNull String colorHex) {
                                MANAGER_DATA.COLOR_TEXT_GLITCH_2 = color;
                                name_Text2.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);
                                input.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Sets the window's soft input mode to always hidden instead of hiding through
     * InputMethodManager, so the keyboard stays closed when the window next takes focus.
     */
    public static void hideKeyboard(Activity activity) {
        // Hide the soft keyboard
        if (activity != null)
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open text dialog; only when none is open does it leave the screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            hideKeyboard(this);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Adds a thumbnail cell for a photo path to layout. Tapping the thumbnail records index in
     * index_current_select_crop and opens the cropper locked to the aspect of slot index + 1 from
     * infor.txt. visible adds a red frame around the cell.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layout, String link, int index, boolean visible) {
        RequestOptions requestOption = new RequestOptions();
        requestOption.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOption.centerCrop();
        // The cell is 6% of screen height and the image 5%, leaving a margin for the frame.
        FrameLayout frameLayout = Util.createLayerFrameContainofLine(this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        ImageView view = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));


        // The cell thumbnail is cached on disk and center-cropped.
        Glide.with(this).load(link).apply(requestOption).into(view);
        frameLayout.addView(view);
        layout.addView(frameLayout);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_current_select_crop = index;
                int width_image = ReadInfor.readRatioImageX(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                int height_image = ReadInfor.readRatioImageY(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                CropImage.activity(Uri.fromFile(new File(link)))
                        .setAspectRatio(width_image, height_image)
                        .start(MainActivityGlitchUpdate_NEW.this);

            }
        });
        if (visible) {
            MaterialCardView cardView = new MaterialCardView(this);
            FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * 150 / 720.0 * 0.65), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.65));
            frame.gravity = Gravity.CENTER;
            cardView.setLayoutParams(frame);
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setStrokeColor(Color.RED);
            cardView.setStrokeWidth((int)(heightScreen*0.004));
            frameLayout.addView(cardView);

        }

    }

    /**
     * 0-based slot for which the cropper was last opened.
     */
    int index_current_select_crop;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Adds the top bar, 5% of the screen height, with a back arrow that closes the screen.
     */
    public void initTitle() {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutRoot.addView(layoutTop);


        ImageView back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.032), (int) (heightScreen * 0.032));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_white.png")).apply(options).into(back);
        layoutTop.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView musicByText = new TextView(this);
        FrameLayout.LayoutParams layoutParamaCont = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamaCont.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParamaCont.topMargin = (int) (heightScreen * 0.01);
        musicByText.setLayoutParams(layoutParamaCont);
        musicByText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        musicByText.setTypeface(musicByText.getTypeface(), Typeface.NORMAL);
        musicByText.setTextColor(Color.parseColor("#ffffff"));
        musicByText.setText("Music by");


    }



    /**
     * Loads the template on a worker thread: metadata into MANAGER_DATA, photo bitmaps, and the
     * key-frame lists for photos and texts. onPostExecute then builds the preview on the UI
     * thread. Bitmaps are fetched with blocking Glide calls, which is why this must not run on the
     * UI thread.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {

        /**
         * Copy of the template id, so the task reads the template it was created for.
         */
        String name_effect;
        String trimVIdeo;

        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs even if loading stopped early, so the preview is built from whatever was read.
            initLayoutVideoAndCofirmButton();


        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Options for the blocking photo loads below: disk caching and center crop.
            RequestOptions requestOption = new RequestOptions();
            requestOption.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOption.centerCrop();
            String rootFilePath = Environment.getExternalStorageDirectory().getPath();
            int number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // Static fields written here are read later on the UI thread by the menu, the frame
            // updates and the save screen.
            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_image;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // The key-frame count bounds the frame index used by onSurfaceTextureUpdated.
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // Video size is the coordinate space of all key-frame positions and sizes.
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            MANAGER_DATA.space_character1 = ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            MANAGER_DATA.space_character2 = ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);


            MANAGER_DATA.stroke_text1 = ReadInfor.read_SIZE_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            MANAGER_DATA.color_stroke_text1 = ReadInfor.read_COLOR_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            MANAGER_DATA.stroke_text2 = ReadInfor.read_SIZE_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);
            MANAGER_DATA.color_stroke_text2 = ReadInfor.read_COLOR_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);

            // A value of 1 turns the glitch off for that text, showing only its top layer.
            int check_is_glitchTXT1 = ReadInfor.readIsRemoveGlitch(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            if (check_is_glitchTXT1 == 1) {
                MANAGER_DATA.isGlitch_text1 = false;
            } else {
                MANAGER_DATA.isGlitch_text1 = true;
            }

            int check_is_glitchTXT2 = ReadInfor.readIsRemoveGlitch(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);
            if (check_is_glitchTXT2 == 1) {
                MANAGER_DATA.isGlitch_text2 = false;
            } else {
                MANAGER_DATA.isGlitch_text2 = true;
            }
            // Optional pattern images for each text, applied when the text views are created.
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/pattern1.jpg")) {
                MANAGER_DATA.PATTERN_TEXT_1 = AppUtil.getPath_source_effect(name_effect) + "/pattern1.jpg";

            }
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/pattern2.jpg")) {
                MANAGER_DATA.PATTERN_TEXT_2 = AppUtil.getPath_source_effect(name_effect) + "/pattern2.jpg";
            }


            MANAGER_DATA.TEXT_DATA_GLITCH_1 = ReadInfor.readSimpleText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            if (MANAGER_DATA.TEXT_DATA_GLITCH_1 == null || MANAGER_DATA.TEXT_DATA_GLITCH_1.equals("")) {
                MANAGER_DATA.TEXT_DATA_GLITCH_1 = "YOUR TEXT";
            }

            MANAGER_DATA.TEXT_DATA_GLITCH_2 = ReadInfor.readSimpleText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);
            if (MANAGER_DATA.TEXT_DATA_GLITCH_2 == null || MANAGER_DATA.TEXT_DATA_GLITCH_2.equals("")) {
                MANAGER_DATA.TEXT_DATA_GLITCH_2 = "YOUR TAGLINE";
            }

            // prepear_data_effect later clears and refills this list, replacing these sizes.
            MANAGER_DATA.list_SIZE_TEXT.clear();


            MANAGER_DATA.LIST_LOGO_DATA.clear();
            // k cycles 1 to 6 and picks a sample image for slots without their own icon<i>.png.
            // Example: slot 8 gives k = 2 and the sample d2.
            int k = 0;
            for (int i = 1; i <= number_image; i++) {
                k++;
                if (k > 6) k = 1;

                try {
                    String path_icon_replace = AppUtil.getPath_source_effect(name_effect) + "/icon" + i + ".png";
                    if (!Util.checkExitFile(path_icon_replace)) {

                        // The samples are copied from the image_ex assets if d<k>.jpg is missing,
                        // and .png is preferred over .jpg.
                        if (!Util.checkExitFile(AppUtil.getPath_source_image_ex() + "/d" + k + ".jpg"))
                            Util.doCopyAssets(MainActivityGlitchUpdate_NEW.this, MainActivityGlitchUpdate_NEW.this.getAssets(), "image_ex", AppUtil.getPath_source_image_ex());
                        path_icon_replace = AppUtil.getPath_source_image_ex() + "/d" + k + ".png";
                        if (!Util.checkExitFile(path_icon_replace))
                            path_icon_replace = AppUtil.getPath_source_image_ex() + "/d" + k + ".jpg";
                    }
                    int width_image = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int height_image = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    // Blocks until Glide has decoded the image to the slot's size from infor.txt,
                    // center-cropped.
                    Bitmap bitmap = Glide.with(MainActivityGlitchUpdate_NEW.this)
                            .asBitmap()
                            .load(path_icon_replace)
                            .apply(requestOption)
                            .submit(width_image, height_image).get();

                    // Path and bitmap are added together, so their indexes stay aligned. A load
                    // that throws skips the slot entirely, and the lists then end shorter than
                    // number_image.
                    if (bitmap != null) {
                        MANAGER_DATA.list_photo_link.add(path_icon_replace);
                        MANAGER_DATA.list_bitmap_photo_link.add(bitmap);
                    }
                    boolean icon_is_logo_circle = ReadInfor.isCircleLogo(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", "" + k);

                    // Each loaded slot starts with scale 1.0 and the circle flag read for k.
                    MANAGER_DATA.LIST_LOGO_DATA.add(new LOGO_DATA(icon_is_logo_circle, false, 1.0f, null));
                } catch (Exception ex) {
                    ex.getMessage();
                }

            }


            // Each line of data<i>.txt is one key frame: field 0 is not read, then x, y, size and
            // rotate, with optional alpha and blur radius. Every line needs at least five
            // space-separated fields. Reading stops at the first missing file, leaving later slots
            // with no frames.
            for (int i = 1; i <= number_image; i++) {
                String content = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + i + ".txt");
                if (content == null) break;

                String[] array_data = content.split("\n");
                ArrayList<FaceData> array = new ArrayList<>();
                for (int j = 0; j < array_data.length; j++) {
                    String[] data_details = array_data[j].split(" ");
                    float x = Float.parseFloat(data_details[1]);
                    float y = Float.parseFloat(data_details[2]);
                    float size = Float.parseFloat(data_details[3]);
                    float rotate = Float.parseFloat(data_details[4]);

                    // A line of 6 fields adds alpha, 7 or more add alpha and blur radius, and 5
                    // use the four-value constructor. Example: 0 540 960 80 0 100 is x 540, y 960,
                    // size 80, rotation 0, alpha 100, radius 0.
                    if (data_details.length > 5) {
                        if (data_details.length > 6) {
                            float alpha = Float.parseFloat(data_details[5]);
                            float radius = Float.parseFloat(data_details[6]);
                            array.add(new FaceData(x, y, size, rotate, alpha, radius));
                        } else {
                            float alpha = Float.parseFloat(data_details[5]);
                            array.add(new FaceData(x, y, size, rotate, alpha, 0));
                        }

                    } else {
                        array.add(new FaceData(x, y, size, rotate));
                    }

                    Log.d("xxxxx" + j, x + " " + y + " " + size);


                }
                // One list per slot, in slot order, so arrayObject.get(i) matches
                // listImageAnimation.get(i).
                MANAGER_DATA.arrayObject.add(array);


            }
            try {
                // Text key frames come from text/text<i>.txt with the same line format. A missing
                // file returns from the task at once, skipping the static image. A bad line ends
                // the loop, keeping the texts already read.
                for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
                    String content = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/text/text" + i + ".txt");
                    if (content == null) return null;

                    String[] array_data = content.split("\n");
                    ArrayList<FaceData> array = new ArrayList<>();
                    for (int j = 0; j < array_data.length; j++) {
                        String[] data_details = array_data[j].split(" ");
                        float x = Float.parseFloat(data_details[1]);
                        float y = Float.parseFloat(data_details[2]);
                        float size = Float.parseFloat(data_details[3]);
                        float rotate = Float.parseFloat(data_details[4]);

                        if (data_details.length > 5) {
                            if (data_details.length > 6) {
                                float alpha = Float.parseFloat(data_details[5]);
                                float radius = Float.parseFloat(data_details[6]);
                                array.add(new FaceData(x, y, size, rotate, alpha, radius));
                            } else {
                                float alpha = Float.parseFloat(data_details[5]);
                                array.add(new FaceData(x, y, size, rotate, alpha, 0));
                            }

                        } else {
                            array.add(new FaceData(x, y, size, rotate));
                        }

                        Log.d("xxxxx" + j, x + " " + y + " " + size);


                    }
                    // One list per text, in text order, matched by index to listTextView.
                    MANAGER_DATA.arrayObject_TextView.add(array);
                    MANAGER_DATA.list_SIZE_TEXT.add(ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1));

                }

            } catch (Exception e) {

            }

            try {
                // The static image is loaded at full size only when infor.txt declares one.
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    bitmap_static = Glide.with(MainActivityGlitchUpdate_NEW.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_effect_static_image(name_effect))
                            .submit().get();


                }
            } catch (Exception ex) {
                ex.getMessage();
            }


            return null;
        }
    }

    /**
     * Creates the overlay views inside videoLayout: an empty ImageView per photo slot, the
     * optional static image, three stacked StrokeTextViews per text grouped as a GlitchTextGroup,
     * and top_animation last. Views start hidden or zero-sized and get their real size and place
     * from the first frame update.
     */
    public void prepear_data_effect() {
        // Runs once, when the preview's surface comes up: a music change keeps these views, and
        // with them the user's text styling.
        listTextView.clear();
        for (int j = 0; j < MANAGER_DATA.number_image; j++) {
            ImageView imageView = new ImageView(this);
            // Zero size until onSurfaceTextureUpdated sets real layout params.
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(0, 0);
            layoutParams1.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams1);
            // Only slots that loaded a bitmap get one; the rest stay empty.
            if (j < MANAGER_DATA.list_bitmap_photo_link.size())
                imageView.setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(j));
            videoLayout.addView(imageView);
            listImageAnimation.add(imageView);
        }

        // Replaces any previous frame view, so only one top_animation is in the layout.
        if (top_animation != null) {
            videoLayout.removeView(top_animation);
            top_animation = null;
        }
        top_animation = new ImageView(this);

        float ratio = 1.0f;

        ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
        if (ratio < 1) {
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio));
            pa.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa);
        } else {
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            pa.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa);
        }


        // Added before the texts, so the static image is drawn under them and under the frame
        // image.
        boolean static_exit = ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (static_exit) {
            static_image_view = new ImageView(this);
            if (ratio < 1) {
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio));
                pa.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(pa);
            } else {
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
                pa.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(pa);
            }
            videoLayout.addView(static_image_view);
        }

        MANAGER_DATA.list_SIZE_TEXT.clear();
        for (int k=1;k<=MANAGER_DATA.number_text;k++) {
            // Reads each text's pixel size and color from infor.txt, replacing what
            // loadBitmapPhoto stored.
            int size_text = ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", k);
            MANAGER_DATA.list_SIZE_TEXT.add(size_text);
            if (k==1)MANAGER_DATA.COLOR_TEXT_GLITCH_1 = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", k);
            if (k==2)MANAGER_DATA.COLOR_TEXT_GLITCH_2 = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", k);
            StrokeTextView topText = new StrokeTextView(this);
            StrokeTextView middelText = new StrokeTextView(this);
            StrokeTextView bottomText = new StrokeTextView(this);
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.CENTER;
            topText.setLayoutParams(layoutParams1);
            middelText.setLayoutParams(layoutParams1);
            topText.setLayoutParams(layoutParams1);
            // Only bottomText gets a pixel size here. All three are sized each frame through
            // setSizeTextView.
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_text);
            // A template font at text/font.ttf is used for all three layers and recorded as the
            // font of both texts. Without it, the default typeface is made bold.
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/text/font.ttf")) {
                Typeface typeface = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(name_effect)+"/text/font.ttf"));
                topText.setTypeface(typeface);
                middelText.setTypeface(typeface);
                bottomText.setTypeface(typeface);
                MANAGER_DATA.fontGlitch_1=AppUtil.getPath_source_effect(name_effect)+"/text/font.ttf";
                MANAGER_DATA.fontGlitch_2=AppUtil.getPath_source_effect(name_effect)+"/text/font.ttf";

            }else {
                topText.setTypeface(topText.getTypeface(), Typeface.BOLD);
                middelText.setTypeface(topText.getTypeface(), Typeface.BOLD);
                bottomText.setTypeface(topText.getTypeface(), Typeface.BOLD);
            }

            // Only the top layer takes the user's color. The middle and bottom layers use fixed
            // colors that form the glitch fringe.
            if (k==1)topText.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_1);
            if (k==2)topText.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);

            middelText.setTextColor(Color.parseColor("#ff5c23"));
            bottomText.setTextColor(Color.parseColor("#14d8d1"));

            // The add order sets the stacking: bottomText at the bottom and topText on top.
            videoLayout.addView(bottomText);
            videoLayout.addView(middelText);
            videoLayout.addView(topText);

            // All layers start hidden, so nothing shows before the first key frame is applied.
            topText.setAlpha(0.0f);
            middelText.setAlpha(0.0f);
            bottomText.setAlpha(0.0f);
            listTextView.add(new GlitchTextGroup(this, topText, middelText, bottomText));
            // listTextView.get(0) and get(1) are the groups just added for k 1 and 2.
            if (k==1&&MANAGER_DATA.PATTERN_TEXT_1!=null){
                listTextView.get(0).setPattent(MANAGER_DATA.PATTERN_TEXT_1);
            }
            if (k==2&&MANAGER_DATA.PATTERN_TEXT_2!=null){
                listTextView.get(1).setPattent(MANAGER_DATA.PATTERN_TEXT_2);
            }
        }


        // Added last, so the frame image is drawn over every other overlay.
        videoLayout.addView(top_animation);
    }
    /**
     * Deletes a file or a folder tree depth-first and returns whether the final delete succeeded.
     * It stops at the first child that fails. On an exception, such as list returning null, it
     * tries to delete dir itself and returns false. A path that does not exist returns false.
     */
    static public boolean deleteDir(File dir) {
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            dir.delete();
            return false;
        }
        return dir.delete();
    }

    /**
     * Builds the preview video once a surface exists. It trims the background video, muxes in the
     * music, and plays the result through exeFFmpeg and loadMedia.
     */
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // Brings top_animation to the current box size before the overlays are rebuilt.
        resetLayoutAgain();
        // First build: a fresh temp folder and overlays, then the template's background video with
        // the current music. The other branch is the music-change rebuild.
        if (!flag_no) {
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            String video_link_source_temp = null;
            String path_video_background = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
            if (!Util.checkExitFile(path_video_background)) {
                video_link_source_temp = AppUtil.getPath_source_video_ex();
            } else {
                video_link_source_temp = path_video_background;
            }
            // The trimmed video goes to trim_audio.mp4 and the final preview with music to
            // add_audio.mp4, both in the temp folder.
            String path_final_audio = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String path_trim_audio = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            String link_new_audio = MANAGER_DATA.LINK_MUSIC;
            // Falls back to the template audio when no usable music file was chosen. Otherwise the
            // music row shows the file name.
            if (!Util.checkExitFile(link_new_audio)) {
                link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_new_audio;

            } else {

                String name_music_testview = new File(link_new_audio).getName();
                // Names over 20 characters are cut to 19 plus two dots. Example: a 25-character
                // name shows as 21 characters.
                if (name_music_testview.length() > 20)
                    name_music_testview = name_music_testview.substring(0, 19) + "..";
                name_music.setText(name_music_testview);
            }
            // -to with -ss 0 ends at duration_video seconds, the same span as -t in the other
            // branch. Example: 6000 ms gives 6.0.
            String command_trim_audio = "-ss 0 -i " + video_link_source_temp + " -to " + (float)MANAGER_DATA.duration_video/1000 +" -c copy " + path_trim_audio ;
            String[] array_trim = command_trim_audio.split(" ");
            String[] array_add_audio = {"-i", path_trim_audio, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_final_audio};
            ArrayList<String[]> list_command = new ArrayList<>();
            list_command.add(array_trim);
            list_command.add(array_add_audio);
            // exeFFmpeg closes the loading dialog when the chain ends, whether it succeeds or
            // fails.
            if (!isFinishing())
                DialogLoading.getNewIntast(this, "Creating..", false).show();
            exeFFmpeg(list_command, 0, path_final_audio);

        } else {
            // Music-change build: stops the current playback, shows the delete-music icon, and
            // uses the template's video.mp4 or the sample video.
            if (mediaPlayer != null)
                mediaPlayer.stop();
            icon_delete_music.setVisibility(View.VISIBLE);
            // The music-change build writes its final video to new_audio.mp4.
            String path_final_audio = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");

            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            String path_video_background = AppUtil.getPath_source_video_ex();
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/video.mp4")) {
                path_video_background = AppUtil.getPath_source_effect(name_effect) + "/video.mp4";
            }

            String path_trim_audio = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            flag_no = true;
            // The new music path comes from the field set by the music picker result.
            MANAGER_DATA.LINK_MUSIC = link_new_audio;
            if (!Util.checkExitFile(link_new_audio)) {
                link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_new_audio;
            }else {
                String name_music_testview = new File(link_new_audio).getName();
                if (name_music_testview.length() > 20)
                    name_music_testview = name_music_testview.substring(0, 19) + "..";
                name_music.setText(name_music_testview);
            }

            String command_trim_audio = "-ss 0:0:0 -i " + path_video_background + " -t " + (float)MANAGER_DATA.duration_video/1000+" -c copy " + path_trim_audio;
            String[] array_add_audio = {"-i", path_trim_audio, "-i", link_new_audio, "-codec", "copy", "-shortest",
                    "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_final_audio};

            String[] array_trim = command_trim_audio.split(" ");
            ArrayList<String[]> list_command = new ArrayList<>();
            list_command.add(array_trim);
            list_command.add(array_add_audio);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(this, "Creating..", false).show();
            }
            exeFFmpeg(list_command, 0, path_final_audio);
        }
        // Cleared on both paths, so the next surface starts as a first build unless a new music
        // result sets it again.
        flag_no = false;
    }

    /**
     * Runs listcommad one command at a time. It executes entry indexRun asynchronously and, on
     * success, calls itself for the next index. After the last command it closes the dialog,
     * records the output path in linkVideo and MANAGER_DATA.LINK_VIDEO, and plays it. Any failure
     * shows a message and closes the screen. Example with two commands: index 0 runs, index_final
     * 1 < 2 so index 1 runs, then 2 >= 2 ends the chain.
     */
    public void exeFFmpeg(final ArrayList<String[]> listcommad, int indexRun, final String finalOutPut) {
        final int index_final = indexRun + 1;
        FFmpeg.executeAsync(listcommad.get(index_final - 1), new ExecuteCallback() {
            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {

                    if (index_final >= listcommad.size()) {
                        DialogLoading.dimissedDialog();
                        linkVideo = finalOutPut;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(finalOutPut);
                    } else {
                        exeFFmpeg(listcommad, index_final, finalOutPut);
                    }
                } else {
                    Log.i("mobile-ffmpeg", String.format("Async command execution failed with returnCode=%d.", returnCode));
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivityGlitchUpdate_NEW.this, "Fail create video", Toast.LENGTH_LONG).show();
                    MainActivityGlitchUpdate_NEW.this.finish();
                }
            }

        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // Returning true leaves the release of the SurfaceTexture to the TextureView.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Music picked: store the path and mark a music change. With a surface, the preview is
        // rebuilt at once with the same two FFmpeg steps. Without one, onSurfaceTextureAvailable
        // takes the music-change branch when the surface appears.
        if (requestCode == KEY_SElECT_MUSIC) {
            // The result must carry a name_music extra.
            if (resultCode == Activity.RESULT_OK) {
                if (inforMusic != null)
                    inforMusic.setVisibility(View.INVISIBLE);
                link_new_audio = data.getStringExtra("new_music");
                String name_music_testview = data.getStringExtra("name_music");
                if (name_music_testview.length() > 20)
                    name_music_testview = name_music_testview.substring(0, 19) + "..";
                name_music.setText(name_music_testview);

                flag_no = true;
                if (surface != null) {
                    if (mediaPlayer != null)
                        mediaPlayer.stop();

                    icon_delete_music.setVisibility(View.VISIBLE);
                    resetLayoutAgain();
                    String path_final_audio = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");

                    // prepear_data_effect is not called here, so the overlays are kept and only
                    // the video is rebuilt.
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    String path_video_background = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                    if (!Util.checkExitFile(path_video_background))
                        path_video_background = AppUtil.getPath_source_video_ex();

                    String path_trim_audio = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no = true;
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    if (!Util.checkExitFile(link_new_audio)) {
                        link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    }else {
                        String url_testview = name_music_testview;
                        if (url_testview.length() > 20)
                            url_testview = url_testview.substring(0, 19) + "..";
                        name_music.setText(url_testview);
                    }

                    String command_trim_audio = "-ss 0:0:0 -i " + path_video_background + " -t " + (float)MANAGER_DATA.duration_video/1000 +" -c copy " + path_trim_audio;
                    String[] array_add_audio = {"-i", path_trim_audio, "-i", link_new_audio, "-codec", "copy", "-shortest",
                            "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_final_audio};

                    String[] array_trim = command_trim_audio.split(" ");
                    ArrayList<String[]> list_command = new ArrayList<>();
                    list_command.add(array_trim);
                    list_command.add(array_add_audio);
                    if (!isFinishing()) {
                        DialogLoading.getNewIntast(this, "Creating..", false).show();
                    }

                    exeFFmpeg(list_command, 0, path_final_audio);
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }
        // After the text editor, each group's gradient is cleared, then the stored gradient,
        // pattern and font for that text are reapplied and the row label is refreshed. Labels over
        // 20 characters are cut to 20 plus three dots.
        if (requestCode == KEY_EDIT_TEXT) {
            if (resultCode == Activity.RESULT_OK) {
                for (int i=0;i<listTextView.size();i++) {
                    if (i == 0) {
                        listTextView.get(i).setRemoveGradient();
                        if (MANAGER_DATA.gradient_text1!=null)
                            listTextView.get(i).setGradient(MANAGER_DATA.gradient_text1);
                        if (MANAGER_DATA.PATTERN_TEXT_1!=null)
                            listTextView.get(i).setPattent(MANAGER_DATA.PATTERN_TEXT_1);
                        listTextView.get(i).setFONT(MANAGER_DATA.fontGlitch_1);
                        String label = MANAGER_DATA.TEXT_DATA_GLITCH_1;
                        if (label.length()>20) label=label.substring(0,20)+"...";
                        name_Text1.setText(label);
                    }else {
                        listTextView.get(i).setRemoveGradient();
                        if (MANAGER_DATA.gradient_text2!=null)
                            listTextView.get(i).setGradient(MANAGER_DATA.gradient_text2);
                        if (MANAGER_DATA.PATTERN_TEXT_2!=null)
                            listTextView.get(i).setPattent(MANAGER_DATA.PATTERN_TEXT_2);
                        listTextView.get(i).setFONT(MANAGER_DATA.fontGlitch_2);
                        String label = MANAGER_DATA.TEXT_DATA_GLITCH_2;
                        if (label.length()>20) label=label.substring(0,20)+"...";
                        name_Text2.setText(label);
                    }
                }
            }


        }

        // A successful download reloads the template, and a cancel closes the screen.
        if (requestCode == KEY_DOWNLOAD) {
            if (resultCode == Activity.RESULT_OK) {
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    MANAGER_DATA.init();
                    new loadBitmapPhoto(name_effect).execute();
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Releases the player, then the surface, and cancels any running FFmpeg command; errors are
     * ignored.
     */
    @Override
    protected void onDestroy() {

        try {
            releaseMediaPlayer();
            surface.release();
            surface = null;
            textureView = null;
            FFmpeg.cancel();
        } catch (Exception ex) {

        }

        super.onDestroy();
    }

    private void createMediaPlayer() {
        // A fresh player per preview build. loadMedia resets and reuses it for later builds.
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Detaches the surface before release and clears the field, so later null checks skip the
     * player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Layout params object reused for each photo overlay during a frame update.
     */
    FrameLayout.LayoutParams paAnimation;
    /**
     * Plays path on the preview surface. The player is reset and prepared synchronously, and
     * starting playback and allowing frame updates are left to the OnPreparedListener.
     */
    private void loadMedia(String path) {
        if (surface == null) {
            return;
        }
        try {
            // Frame updates stop while the player is reset, so no overlay follows a stale video
            // position.
            allow_running = false;

            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);

            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running = true;
                    Log.d("xxx", "com");
                }
            });
            // Looping keeps the preview running, and the key-frame index starts again from 0 at
            // each pass.
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    allow_running = true;
                }
            });

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

}
