/*
 * Previews an editable glitch-text video template and hands the result to an export screen.
 * onCreate builds the screen layout, then starts loadBitmapPhoto, which reads the template
 * folder's infor.txt, photos and keyframe files into the shared static MANAGER_DATA. Its
 * onPostExecute creates the MediaPlayer and TextureView. Once the surface exists,
 * prepear_data_effect stacks photo, static-image, text and per-frame overlay views in videoLayout,
 * and exeFFmpeg runs a trim command and then a merge command before loadMedia plays the output.
 * During playback, onSurfaceTextureUpdated maps the position to a keyframe index and moves every
 * overlay. Choosing or removing music reruns the FFmpeg chain, and flag_no selects which audio
 * path onSurfaceTextureAvailable uses.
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

/**
 * Most state lives in the static MANAGER_DATA, filled in the background and read on every frame.
 * Editor activities change it, and onActivityResult then updates the views from it.
 */
public class MainActivityGlitchUpdate extends Activity implements TextureView.SurfaceTextureListener {
    public static final int KEY_SELECT_PHOTO = 256;
    TextView inforMusic;
    /**
     * Screen size in pixels, set in onCreate and used to size nearly every view here. Because
     * these fields are static, they hold whatever the most recent instance's onCreate stored.
     */
    public static int witdhScreen;
    public static int heightScreen;
    ScrollView scrollView;
    FrameLayout layoutRoot, layoutTop, layoutContainTitle, layoutMenu, videoLayout, layoutMusic, layoutText, layoutBottom, layoutResize, layoutResize2, layout_picture, bg, layoutAd;
    FrameLayout.LayoutParams parText, parTextBottom, parTextMidel, paAnimation;
    FrameLayout LAYOUT_MUSIC, LAYOUT_LOGO_EDIT, LAYOUT_TEXT_1, LAYOUT_TEXT_2;
    FrameLayout layout_text2;
    ImageView icon_delete_music;
    /**
     * Loaded in loadBitmapPhoto only when infor.txt reports a static image.
     * onSurfaceTextureUpdated puts it back on static_image_view each frame.
     */
    Bitmap bitmap_static;
    /**
     * Stops repeated taps on the export button from starting the encoder activity twice. onResume
     * clears it again.
     */
    boolean flagClick;

    LinearLayout layoutCotain, layoutBoder_Ani;

    private MediaPlayer mediaPlayer;
    RequestOptions requestOptions = new RequestOptions();
    CardView cardView;


    private TextureView textureView;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;
    String name_effect, name_magic, link_new_audio, rootFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Path of the last FFmpeg output that finished; the export button sends it to
     * SaveActivityMediaEncoderGlitch.
     */
    String linkVideo;
    /**
     * Scratch references reassigned for each overlay inside onSurfaceTextureUpdated; they carry
     * nothing between frames.
     */
    ArrayList<FaceData> data, dataText;

    /**
     * One GlitchTextGroup per template text, built in prepear_data_effect. Index i lines up with
     * MANAGER_DATA.arrayObject_TextView and list_SIZE_TEXT.
     */
    ArrayList<GlitchTextGroup> listTextView = new ArrayList<>();
    /**
     * One ImageView per template photo. Index i lines up with MANAGER_DATA.arrayObject,
     * list_bitmap_photo_link and LIST_LOGO_DATA.
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();

    /**
     * Wraps the TextureView's SurfaceTexture. loadMedia returns at once while this is null, and
     * onActivityResult only rebuilds the preview video when it is set.
     */
    Surface surface;
    boolean CANCEL_CHOICE = false;
    /**
     * On-screen size of the preview box, recomputed on each frame from the template's aspect
     * ratio.
     */
    int witdhCameraInScreen, heightCameraInScreen;
    /**
     * Base pixel size of the overlay being placed, before its keyframe percentage is applied;
     * high_video is the preview height, used to place the menu rows under it.
     */
    int size_image_x, size_image_y, high_video, witdh_video;
    int photonew = 0;
    ImageView top_animation, static_image_view;
    TextView name_Text1, name_Text2, name_music;
    /**
     * index_current_select_crop records which overlay's thumbnail was tapped before the crop
     * screen opens.
     */
    int key_edit_logo = 1052929, index_current_select_crop;

    static final int KEY_EDIT_TEXT = 1052688;
    static final int KEY_DOWNLOAD = 288;
    static final int KEY_SElECT_MUSIC = 304;
    FrameLayout layoutListIcon;


    /**
     * Gates the per-frame overlay updates. It is false while the player is being reset or the
     * activity is paused, and true once playback starts or resumes.
     */
    boolean allow_running = false;


    Dialog dialog, exit_Dialog;

    /**
     * flag_no picks the audio branch in onSurfaceTextureAvailable: false uses the template's music
     * or a music file kept in MANAGER_DATA.LINK_MUSIC; true uses link_new_audio. onActivityResult
     * sets it after a music pick, and it is set back to false at the end of
     * onSurfaceTextureAvailable and when music is deleted.
     */
    boolean flag_no = false, load_video_ready = false, pressReady;

    AdView adView;


    private InterstitialAd mInterstitialAd;
    /**
     * Static, so it counts across instances. It goes up once each time the preview is set up. The
     * interstitial is requested when onCreate sees 3 or more, and shown once it reaches 4 or more
     * and an ad has loaded, after which it returns to 0.
     */
    static int count;

    /**
     * A queue of deferred actions, drained by runnable on the main looper.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    protected static final Handler handler = new Handler();
    /**
     * On each run, executes queued actions until the queue is empty, then reposts itself 250 ms
     * later, so once posted it keeps polling.
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // poll() takes and removes the head of the queue, so an action added during the drain
            // runs in the same pass. An exception from one action is swallowed so the rest still
            // run.
            for (Callable<Object> action; (action = actionQueue.poll()) != null; ) {
                try {
                    action.call();
                } catch (Exception e) {
                    /* ignore */
                }
            }
            handler.postDelayed(this, 250);
        }
    };

    /**
     * Stops playback and overlay updates, and records in the static pause flag that onResume must
     * restart the preview.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        allow_running = false;
        // Set before super.onPause so onResume can tell a return from the background apart from
        // the first resume.
        pause = true;
        Log.d("Pause", pause + "");
        super.onPause();
    }

    /**
     * Static, so a new instance whose predecessor was paused also takes the restart branch on its
     * first resume. mediaPlayer may still be null then, which the null check allows.
     */
    static boolean pause;

    /**
     * After a pause, hides the texts, re-sizes the top overlay, restarts the video from 0 and
     * re-enables frame updates. On the first resume it only clears the flags.
     */
    @Override
    protected void onResume() {
        try {
            Log.d("Pause", pause + "");
            if (pause) {
                resetLayoutAgain();
                if (mediaPlayer != null) {
                    // The restart goes back to position 0, so the keyframe index starts again at
                    // frame 0 and matches the video.
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;
            }
            pause = false;
            // Clearing flagClick lets the export button work again after coming back from another
            // screen.
            flagClick = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Hides every text group (alpha 0) until the next frame update shows it again. Then it sizes
     * top_animation to the preview box: 60% of screen width for portrait templates, full width
     * otherwise.
     */
    public void resetLayoutAgain() {

        if (listTextView.size() > 0) {
            for (int i = 0; i < listTextView.size(); i++) {
                listTextView.get(i).setAlpha(0);

            }

        }
        if (top_animation != null) {
            // Example: for a 1920x1080 template on a 1080 px wide screen, the ratio is 1.777,
            // giving 1080x607. For 1080x1920 the ratio is 0.5625, giving 648x1152.
            float ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
            FrameLayout.LayoutParams pa;
            if (ratio < 1) {
                pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio));
                pa.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(pa);
            } else {
                pa = new FrameLayout.LayoutParams(witdhScreen * 1, (int) (witdhScreen * 1 / ratio));
                pa.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(pa);
            }

        }

    }

    /**
     * Called for each new video frame drawn into the TextureView. It does its work only while the
     * player is playing and allow_running is set.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xxUPDATE", "load");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (allow_running == false) {
                return;
            }

            // key frames run at 30 per second
            int frame_index = (int) ((long) mediaPlayer.getCurrentPosition() * 30 / 1000);
            // A position outside the keyframe table, for example after the last key frame, leaves
            // every overlay where the previous frame put it.
            if (frame_index < 0 || frame_index >= MANAGER_DATA.NUMBER_KEY_FRAME || allow_running == false) {
                return;
            }
            // The same box rule as resetLayoutAgain. A 1920x1080 template on a 1080 px screen
            // gives a 1080x607 box; a portrait one gives 60% width and a height set by the ratio.
            float ratio_video = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
            if (ratio_video >= 1) {
                witdhCameraInScreen = witdhScreen * 1;
                heightCameraInScreen = (int) (witdhScreen * 1 / ratio_video);
            } else {
                witdhCameraInScreen = (int) (witdhScreen * 0.6);
                heightCameraInScreen = (int) (witdhScreen * 0.6 / ratio_video);
            }
            // Each photo overlay is handled inside its own try, so a missing keyframe list, a
            // short list or a missing bitmap only skips that overlay for this frame.
            for (int i = 0; i < listImageAnimation.size(); i++) {
                try {
                    data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);
                    float posX, posY;

                    // Keyframe positions are in template-video pixels. Dividing gives a fraction
                    // of the frame that is later multiplied by the box size. Example: pos_x 960 on
                    // a 1920 wide video gives 0.5, that is 540 px in a 1080 px box.
                    posX = data.get(frame_index).pos_x / MANAGER_DATA.video_size_X;
                    posY = data.get(frame_index).pos_y / MANAGER_DATA.video_size_Y;
                    float rotate = data.get(frame_index).rotate;
                    float scale_logo = 1;
                    // Per-logo scale from LIST_LOGO_DATA; it stays 1 when that list has no entry
                    // for this overlay.
                    try {
                        scale_logo = MANAGER_DATA.LIST_LOGO_DATA.get(i).SCALE_LOGO;
                    } catch (Exception e) { /* handle exception */ }
                    float size = data.get(frame_index).size * scale_logo;
                    float alpha = data.get(frame_index).alpha;
                    // infor.txt numbers images from 1, so overlay i reads entry i+1. These two
                    // values are read from the file again on every frame.
                    int ratioX = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int ratioY = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    float ratio_photo = (float) ratioX / ratioY;
                    // Every branch scales the template image width ratioX from video pixels to box
                    // pixels, then derives the other side from ratio_photo. Example: 1080 px box,
                    // 1920 px video, 400x800 image: ratio_photo 0.5, width 400*1080/1920 = 225,
                    // height 450.
                    if (witdhCameraInScreen < heightCameraInScreen) {
                        if (ratio_photo <= 1) {
                            size_image_x = (int) ((float) ratioX * witdhCameraInScreen / (float) MANAGER_DATA.video_size_X);
                            size_image_y = (int) ((float) size_image_x / ratio_photo);

                        } else {
                            // In a tall box, a wide image is given the scaled ratioX as its height
                            // and its width grows by ratio_photo.
                            size_image_y = (int) ((float) ratioX * witdhCameraInScreen / (float) MANAGER_DATA.video_size_X);
                            size_image_x = (int) ((float) size_image_y * ratio_photo);
                        }

                    } else {
                        if (ratio_photo >= 1) {
                            size_image_x = (int) ((float) ratioX * witdhCameraInScreen / (float) MANAGER_DATA.video_size_X);
                            size_image_y = (int) ((float) size_image_x / ratio_photo);

                        } else {
                            size_image_x = (int) ((float) ratioX * witdhCameraInScreen / (float) MANAGER_DATA.video_size_X);
                            size_image_y = (int) ((float) size_image_x / ratio_photo);
                        }
                    }

                    // Both orientations place the overlay the same way. Size is a percentage of
                    // the base size, and the margins centre the view on the keyframe point.
                    // Example: base width 225 and size 80 give 180 px; posX 0.5 in a 1080 px box
                    // gives leftMargin 540 - 90 = 450.
                    if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                        paAnimation = new FrameLayout.LayoutParams((int) ((float) size_image_x * size / 100), (int) ((float) size_image_y * size / 100));
                        paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                        paAnimation.leftMargin = (int) (posX * (float) witdhCameraInScreen - (int) (size_image_x * size / 100) / 2);
                        paAnimation.topMargin = (int) (posY * (float) heightCameraInScreen - (int) (size_image_y * size / 100) / 2);
                        listImageAnimation.get(i).setRotation(rotate);
                        listImageAnimation.get(i).setLayoutParams(paAnimation);
                        listImageAnimation.get(i).setImageBitmap(null);
                        // The bitmap is set again each frame, so a photo replaced in
                        // list_bitmap_photo_link shows on the next frame.
                        listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
                        // Keyframe alpha is a percentage, so 80 becomes 0.8. A value of -1 leaves
                        // the view's alpha as it was.
                        if (alpha != -1) {
                            listImageAnimation.get(i).setAlpha(alpha / 100);
                        }

                    } else {

                        paAnimation = new FrameLayout.LayoutParams((int) ((float) size_image_x * size / 100), (int) ((float) size_image_y * size / 100));
                        paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                        paAnimation.leftMargin = (int) (posX * (float) witdhCameraInScreen - (int) (size_image_x * size / 100) / 2);
                        paAnimation.topMargin = (int) (posY * (float) heightCameraInScreen - (int) (size_image_y * size / 100) / 2);
                        listImageAnimation.get(i).setRotation(rotate);
                        listImageAnimation.get(i).setLayoutParams(paAnimation);
                        listImageAnimation.get(i).setImageBitmap(null);
                        listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
                        if (alpha != -1) {
                            listImageAnimation.get(i).setAlpha(alpha / 100);
                        }


                    }

                } catch (Exception e) {
                    /**/
                }
            }

            //text....
            for (int i = 0; i < MANAGER_DATA.number_text; i++) {

                try {
                    dataText = (ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(i);

                    float textSize = 0;
                    try {
                        // Template text size in video pixels, scaled to the box width. Example:
                        // 120 on a 1920 wide video gives 67.5 px in a 1080 px box. It stays 0 when
                        // list_SIZE_TEXT has no entry.
                        textSize = (float) MANAGER_DATA.list_SIZE_TEXT.get(i) * witdhCameraInScreen / MANAGER_DATA.video_size_X;

                    } catch (Exception e) {
                        /**/
                    }

                    listTextView.get(i).setSizeTextView(textSize);

                    float posX, posY;
                    posX = dataText.get(frame_index).pos_x / MANAGER_DATA.video_size_X;
                    posY = dataText.get(frame_index).pos_y / MANAGER_DATA.video_size_Y;
                    float rotate = dataText.get(frame_index).rotate;
                    float size = dataText.get(frame_index).size;
                    if (i == 0) {
                        // Letter spacing is stored in thousandths and passed in em, so 50 becomes
                        // 0.05. The first text uses the text-1 settings and all later texts use
                        // the text-2 settings.
                        listTextView.get(i).setLetterSpacing(MANAGER_DATA.space_character1 / 1000f);
                        float sizeStroke;
                        // Stroke width is scaled from video pixels to the box width, the same way
                        // as the text size.
                        sizeStroke = (float) witdhCameraInScreen * MANAGER_DATA.stroke_text1 / (float) MANAGER_DATA.video_size_X;
                        listTextView.get(i).setStrokeWidth(sizeStroke);
                        listTextView.get(i).setStrokeColor(MANAGER_DATA.color_stroke_text1);

                    } else {
                        listTextView.get(i).setLetterSpacing(MANAGER_DATA.space_character2 / 1000f);
                        float sizeStroke;
                        sizeStroke = (float) witdhCameraInScreen * MANAGER_DATA.stroke_text2 / (float) MANAGER_DATA.video_size_X;
                        listTextView.get(i).setStrokeWidth(sizeStroke);
                        listTextView.get(i).setStrokeColor(MANAGER_DATA.color_stroke_text2);
                    }
                    // A placeholder is measured first so W_SIZE_TEXT_DEFAUL and H_SIZE_TEXT_DEFAUL
                    // hold the natural size of the default wording. Texts past the second keep the
                    // generic placeholder.
                    listTextView.get(i).setText("INTRO MAKER");
                    if (i == 0) {
                        listTextView.get(i).setText("YOUR TEXT");

                    }
                    if (i == 1) {
                        listTextView.get(i).setText("YOUR TAGLINE");

                    }
                    // measure(0, 0) measures with unspecified bounds, giving the text's natural
                    // size at the size just set.
                    listTextView.get(i).topText.measure(0, 0);
                    W_SIZE_TEXT_DEFAUL = listTextView.get(i).topText.getMeasuredWidth();
                    H_SIZE_TEXT_DEFAUL = listTextView.get(i).topText.getMeasuredHeight();

                    if (i == 0) {
                        // The placeholder is then replaced with the user's text and colour, so the
                        // layers below are centred on the real text.
                        listTextView.get(i).setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
                        listTextView.get(i).setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_1);
                    }
                    if (i == 1) {
                        listTextView.get(i).setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
                        listTextView.get(i).setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);
                    }

                    listTextView.get(i).topText.measure(0, 0);
                    int v = listTextView.get(i).topText.getMeasuredWidth();
                    // glitchOffset starts as the text height and drives the layer offsets. On
                    // every fifth frame (0, 5, 10, ...) it is zeroed so the three layers line up
                    // for one frame.
                    int glitchOffset = listTextView.get(i).topText.getMeasuredHeight();

                    if (frame_index % 5 == 0) {
                        glitchOffset = 0;
                    }

                    // All three layers are centred with the top layer's measured size, so they
                    // stay aligned apart from the glitch offsets.
                    int w = listTextView.get(i).topText.getMeasuredWidth();
                    int h = listTextView.get(i).topText.getMeasuredHeight();
                    parText = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    parText.gravity = Gravity.TOP | Gravity.LEFT;
                    parText.leftMargin = (int) (posX * (float) witdhCameraInScreen) - w / 2;
                    parText.topMargin = (int) (posY * (float) heightCameraInScreen) - h / 2;
                    listTextView.get(i).topText.setLayoutParams(parText);

                    //MID
                    parTextMidel = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    parTextMidel.gravity = Gravity.TOP | Gravity.LEFT;
                    // The middle layer moves right and down and the bottom layer left and up, by
                    // integer fractions of the height. Example: height 90 gives middle +3, +2 and
                    // bottom -3, -2.
                    parTextMidel.leftMargin = (int) (posX * (float) witdhCameraInScreen) - w / 2 + glitchOffset / 30;
                    parTextMidel.topMargin = (int) (posY * (float) heightCameraInScreen) - h / 2 + glitchOffset / 32;
                    listTextView.get(i).middelText.setLayoutParams(parTextMidel);

                    //BOTT

                    parTextBottom = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    parTextBottom.gravity = Gravity.TOP | Gravity.LEFT;
                    parTextBottom.leftMargin = (int) (posX * (float) witdhCameraInScreen) - w / 2 - glitchOffset / 28;
                    parTextBottom.topMargin = (int) (posY * (float) heightCameraInScreen) - h / 2 - glitchOffset / 40;
                    listTextView.get(i).bottomText.setLayoutParams(parTextBottom);

                    float alpha = dataText.get(frame_index).alpha;

                    // With glitch on, the whole group takes the keyframe alpha and its stroke
                    // colour is set to 0, which is transparent. With glitch off, only the top
                    // layer shows and the other two are hidden.
                    if (i == 0) {
                        if (MANAGER_DATA.isGlitch_text1) {
                            listTextView.get(i).setAlpha(alpha / 100);
                            listTextView.get(i).setStrokeColor(0);
                        } else {
                            listTextView.get(i).topText.setAlpha(alpha / 100);
                            listTextView.get(i).middelText.setAlpha(0);
                            listTextView.get(i).bottomText.setAlpha(0);
                        }
                    } else {
                        if (MANAGER_DATA.isGlitch_text2) {
                            listTextView.get(i).setAlpha(alpha / 100);
                            listTextView.get(i).setStrokeColor(0);
                        } else {
                            listTextView.get(i).topText.setAlpha(alpha / 100);
                            listTextView.get(i).middelText.setAlpha(0);
                            listTextView.get(i).bottomText.setAlpha(0);
                        }
                    }


                    // Rotation is applied to the whole group, and size is a percentage turned into
                    // a scale factor, so 120 gives 1.2.
                    listTextView.get(i).setRotation(rotate);
                    listTextView.get(i).setScale(size / 100);


                } catch (Exception e) {
                    /**/
                }
            }


            try {
                // The static image is put back every frame; it exists only when infor.txt asked
                // for one.
                if (static_image_view != null && bitmap_static != null) {
                    static_image_view.setImageBitmap(bitmap_static);
                }
                // The per-frame overlay image is data/d<frame>.png, with .jpg as the fallback.
                // When neither exists, top_animation keeps the previous frame's image. Each frame
                // is decoded from disk.
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame_index + ".png")) {

                    Bitmap preview_bitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    preview_bitmap = BitmapFactory.decodeFile((AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame_index + ".png"), options);
                    if (top_animation != null) {
                        top_animation.setImageBitmap(null);
                        top_animation.destroyDrawingCache();
                        top_animation.setImageBitmap(preview_bitmap);
                    }

                } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame_index + ".jpg")) {
                    Bitmap preview_bitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    preview_bitmap = BitmapFactory.decodeFile((AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame_index + ".jpg"), options);
                    if (top_animation != null) {
                        top_animation.setImageBitmap(null);
                        top_animation.destroyDrawingCache();
                        top_animation.setImageBitmap(preview_bitmap);
                    }
                }
            } catch (Exception e) {
                /**/
            }

        }

    }

    /**
     * Runs the template loading off the main thread. It fills MANAGER_DATA with metadata, photo
     * bitmaps and keyframes, then builds the video layer on the main thread. Callers run
     * MANAGER_DATA.init() before executing it.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {


        /**
         * Shadows the activity's field of the same name; it is set from the constructor argument.
         */
        String name_effect;
        String trimVIdeo;

        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;
        }

        /**
         * Runs on the main thread after loading. Everything from here on, including the player,
         * the surface and the overlays, depends on what doInBackground stored.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            initLayoutVideoAndCofirmButton();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();


        }

        @Override
        protected Void doInBackground(Void... voids) {
            // centerCrop makes each photo fill its slot's aspect ratio exactly; the slot size is
            // passed to submit below.
            RequestOptions myOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
            String rootFilePath = Environment.getExternalStorageDirectory().getPath();
            int number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // Every value here is read from infor.txt. Text 1 and text 2 get separate spacing,
            // stroke and glitch settings.
            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_image;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.space_character1 = ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            MANAGER_DATA.space_character2 = ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);

            MANAGER_DATA.stroke_text1 = ReadInfor.read_SIZE_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            MANAGER_DATA.color_stroke_text1 = ReadInfor.read_COLOR_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            MANAGER_DATA.stroke_text2 = ReadInfor.read_SIZE_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);
            MANAGER_DATA.color_stroke_text2 = ReadInfor.read_COLOR_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);

            // A flag of 1 turns glitch off for that text; any other value turns it on.
            if (ReadInfor.readIsRemoveGlitch(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1) == 1) {
                MANAGER_DATA.isGlitch_text1 = false;
            } else {
                MANAGER_DATA.isGlitch_text1 = true;
            }

            if (ReadInfor.readIsRemoveGlitch(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2) == 1) {
                MANAGER_DATA.isGlitch_text2 = false;
            } else {
                MANAGER_DATA.isGlitch_text2 = true;
            }
            // A pattern path is stored only when its file exists. Otherwise MANAGER_DATA keeps
            // whatever it already held.
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/pattern1.jpg")) {
                MANAGER_DATA.PATTERN_TEXT_1 = AppUtil.getPath_source_effect(name_effect) + "/pattern1.jpg";
            }

            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/pattern2.jpg")) {
                MANAGER_DATA.PATTERN_TEXT_2 = AppUtil.getPath_source_effect(name_effect) + "/pattern2.jpg";
            }
            MANAGER_DATA.TEXT_DATA_GLITCH_1 = ReadInfor.readSimpleText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);

            // A missing or empty text in infor.txt falls back to the default wording shown in the
            // menu rows.
            if (MANAGER_DATA.TEXT_DATA_GLITCH_1 == null || MANAGER_DATA.TEXT_DATA_GLITCH_1.equals("")) {
                MANAGER_DATA.TEXT_DATA_GLITCH_1 = "YOUR TEXT";
            }

            MANAGER_DATA.TEXT_DATA_GLITCH_2 = ReadInfor.readSimpleText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 2);

            if (MANAGER_DATA.TEXT_DATA_GLITCH_2 == null || MANAGER_DATA.TEXT_DATA_GLITCH_2.equals("")) {
                MANAGER_DATA.TEXT_DATA_GLITCH_2 = "YOUR TAGLINE";
            }

            // Only these two lists are cleared here. The photo, bitmap and keyframe lists are only
            // appended to.
            MANAGER_DATA.list_SIZE_TEXT.clear();
            MANAGER_DATA.LIST_LOGO_DATA.clear();

            // key cycles 1..6 to choose a sample image for slots without a template icon. Example:
            // image 7 uses sample 1 and image 8 uses sample 2.
            int key = 0;
            for (int i = 1; i <= number_image; i++) {
                key++;
                if (key > 6) key = 1;

                // Each image is loaded inside its own try, so a failure skips just that image.
                try {
                    String source_icon;
                    source_icon = AppUtil.getPath_source_effect(name_effect) + "/icon" + i + ".png";

                    String link_photo_pull = source_icon;

                    // Without icon<i>.png, the sample image folder is copied from assets if its
                    // jpg is missing. Then the png sample is used, or the jpg if the png is
                    // absent.
                    if (Util.checkExitFile(source_icon) == false) {
                        if (Util.checkExitFile(AppUtil.getPath_source_image_ex() + "/d" + key + ".jpg") == false) {
                            Util.doCopyAssets(MainActivityGlitchUpdate.this, MainActivityGlitchUpdate.this.getAssets(), "image_ex", AppUtil.getPath_source_image_ex());
                        }
                        link_photo_pull = AppUtil.getPath_source_image_ex() + "/d" + key + ".png";
                        if (Util.checkExitFile(link_photo_pull) == false) {
                            link_photo_pull = AppUtil.getPath_source_image_ex() + "/d" + key + ".jpg";
                        }

                    }

                    Bitmap readyBitmap = null;

                    int ratio_image_x = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int ratio_image_y = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    // submit(...).get() blocks this background thread until Glide returns a bitmap
                    // of exactly the slot's ratio size from infor.txt.
                    readyBitmap = Glide.with(MainActivityGlitchUpdate.this)
                            .asBitmap()
                            .load(link_photo_pull)
                            .apply(myOptions).submit(ratio_image_x, ratio_image_y).get();


                    // A bitmap is stored only when the load succeeded. A failure leaves
                    // list_photo_link shorter than number_image, and the export button refuses to
                    // run in that case.
                    if (readyBitmap != null) {
                        MANAGER_DATA.list_photo_link.add(link_photo_pull);
                        MANAGER_DATA.list_bitmap_photo_link.add(readyBitmap);
                    }
                    // The circle flag is read from infor.txt as one value, so every logo gets the
                    // same setting.
                    boolean iscircle = ReadInfor.isCircleLogo(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    MANAGER_DATA.LIST_LOGO_DATA.add(new LOGO_DATA(iscircle, false, 1, null));


                } catch (Exception e) {
                    e.getMessage();

                }
            }

            // Keyframe files are data1.txt to dataN.txt. The first missing file stops parsing, so
            // later overlays have no keyframe list and are skipped on each frame.
            for (int i = 1; i <= number_image; i++) {
                String textData = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + i + ".txt"); //load text from file
                if (textData == null) {
                    break;
                }
                String[] lines = textData.split("\n");
                ArrayList<FaceData> toaDoList = new ArrayList<>();
                // Line j holds key frame j, matching the frame index computed in
                // onSurfaceTextureUpdated.
                for (int j = 0; j < lines.length; j++) {
                    String item = lines[j];
                    // Line format: the first token is ignored, then x y size rotate, with optional
                    // alpha and blur radius. Lines without alpha use the four-value FaceData
                    // constructor.
                    String[] toado = item.split(" ");

                    float x = Float.parseFloat(toado[1]);
                    float y = Float.parseFloat(toado[2]);
                    float size = Float.parseFloat(toado[3]);
                    float rotate = Float.parseFloat(toado[4]);
                    // Example: "0 960 540 100 0 80" has six tokens, so it gives alpha 80 and
                    // radius 0. Five tokens give no alpha.
                    if (toado.length > 5) {
                        if (toado.length > 6) {
                            float alpha = Float.parseFloat(toado[5]);
                            float radius = Float.parseFloat(toado[6]);
                            toaDoList.add(new FaceData(x, y, size, rotate, alpha, radius));
                        } else {
                            float alpha = Float.parseFloat(toado[5]);
                            toaDoList.add(new FaceData(x, y, size, rotate, alpha, 0));
                        }

                    } else {
                        toaDoList.add(new FaceData(x, y, size, rotate));
                    }
                    Log.d("xxxxx" + j, x + " " + y + " " + size);

                }

                MANAGER_DATA.arrayObject.add(toaDoList);

            }

            // text_1
            try {
                // Text keyframes come from text/text<i>.txt. A missing file returns from
                // doInBackground at once, which also skips the static image load below;
                // onPostExecute still runs.
                for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
                    String textData = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/text/text" + i + ".txt"); //load text from file
                    if (textData == null) {
                        return null;
                    }
                    String[] lines = textData.split("\n");
                    ArrayList<FaceData> toaDoList = new ArrayList<>();
                    for (int j = 0; j < lines.length; j++) {
                        String item = lines[j];
                        String[] toado = item.split(" ");

                        float x = Float.parseFloat(toado[1]);
                        float y = Float.parseFloat(toado[2]);
                        float size = Float.parseFloat(toado[3]);
                        float rotate = Float.parseFloat(toado[4]);
                        if (toado.length > 5) {
                            if (toado.length > 6) {
                                float alpha = Float.parseFloat(toado[5]);
                                float radius = Float.parseFloat(toado[6]);
                                toaDoList.add(new FaceData(x, y, size, rotate, alpha, radius));
                            } else {
                                float alpha = Float.parseFloat(toado[5]);
                                toaDoList.add(new FaceData(x, y, size, rotate, alpha, 0));
                            }

                        } else {
                            toaDoList.add(new FaceData(x, y, size, rotate));
                        }
                        Log.d("xxxxx" + j, x + " " + y + " " + size);

                    }

                    MANAGER_DATA.arrayObject_TextView.add(toaDoList);
                    // Reads text 1's size for every text. prepear_data_effect later clears this
                    // list and refills it with each text's own size.
                    MANAGER_DATA.list_SIZE_TEXT.add(ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1));

                }
            } catch (Exception e) {
                /* */
            }


            try {
                // Loaded through Glide's blocking get with no target size, so the bitmap comes at
                // its source size.
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    bitmap_static = Glide.with(MainActivityGlitchUpdate.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_effect_static_image(name_effect)).submit()
                            .get();
                }

            } catch (Exception e) {
                e.getMessage();
            }


            return null;
        }

    }

    /**
     * Changes the window's soft-input mode to always hidden instead of asking the input method
     * manager to close the keyboard. A null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null)
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * While the text dialog is showing, back closes only the dialog; otherwise it leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            hideKeyboard(MainActivityGlitchUpdate.this);

        } else {
            super.onBackPressed();
        }
    }


    /**
     * Order matters: the layout is built before loadBitmapPhoto starts, because its onPostExecute
     * adds the TextureView to videoLayout, which initVideoLayout creates. Without infor.txt the
     * activity finishes straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(Color.parseColor("#48416c"));
                window.setNavigationBarColor(Color.parseColor("#48416c"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);

        // On API 26 the requested orientation is left as the manifest sets it; on all other levels
        // it is set to unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }


        // source_link names the template folder that every AppUtil.getPath_source_effect call
        // resolves.
        name_effect = getIntent().getStringExtra("source_link");
        final String linkICON = getIntent().getStringExtra("icon_link");
        Display display = getWindowManager().getDefaultDisplay();
        // Pixel size of the default display; every proportion in this class is taken from these
        // two values.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#48416c"));


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        initLayoutScrollMain();
        loadAdViewButtomLayout();
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            MANAGER_DATA.init();
            new loadBitmapPhoto(name_effect).execute();
            // Adds an empty frame of 10% screen height to layoutAd, which sits under the menu rows
            // in the scrolling column.
            FrameLayout LAYOUT_CON = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1f));

            layoutAd.addView(LAYOUT_CON);


        } else {
            finish();

        }

        // Requests the interstitial early so it may already be loaded when
        // initLayoutVideoAndCofirmButton checks count.
        if (count >= 3) {
            loadAdmobFULL();
        }
    }


    /**
     * Builds a scroll view sized to leave room for the bottom banner, then the title bar and the
     * main layout. initVideoLayout then adds a second ScrollView and reassigns scrollView,
     * layoutCotain and layoutMenu, so after this call those fields point at the second set.
     */
    public void initLayoutScrollMain() {
        AdSize adSize = getAdSize();

        // Height is the screen minus 0.5% spacing minus the adaptive banner height, so the scroll
        // area ends where the banner strip starts.
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.005) - adSize.getHeightInPixels(this));
        pa.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(pa);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        pa = new FrameLayout.LayoutParams(witdhScreen, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(pa);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);


        pa = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);
        layoutMenu.setLayoutParams(pa);
        layoutContainTitle.setLayoutParams(pa);

        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);
        initTitle();
        initVideoLayout();
    }

    /**
     * Adds a bottom strip as tall as the adaptive banner plus 0.5% of screen height, with the
     * banner 0.5% down from its top. An ad is requested only when AppConst.STATUS_PURCHASE is
     * false.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        FrameLayout layoutBanner = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005));
        layoutRoot.addView(layoutBanner);
        adView = new AdView(this);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.TOP;
        pa.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(pa);
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        layoutBanner.addView(adView);
        layoutBanner.setBackgroundColor(Color.parseColor("#48416c"));
        if (AppConst.STATUS_PURCHASE == false) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
        }
        // A placeholder label is added over the strip, but with alpha 0 it is not visible.
        TextView textView = new TextView(this);
        pa = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        pa.topMargin = (int) (heightScreen * 0.02);

        textView.setLayoutParams(pa);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#ffffff"));
        layoutBanner.addView(textView);
        textView.setText("Space for Ad. Loading Ad..");
        textView.setAlpha(0);


    }

    /**
     * Stores the interstitial when it loads and null when loading fails. It is shown later from
     * initLayoutVideoAndCofirmButton only if it is set by then.
     */
    public void loadAdmobFULL() {


        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConst.id_full_admob, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

    }

    /**
     * Adaptive banners take their width in dp, so the pixel width is divided by density. Example:
     * 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);



        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The player is created before the TextureView, so it already exists when the surface callback
     * starts the FFmpeg chain that ends in loadMedia. Setting the listener makes
     * onSurfaceTextureAvailable fire once the view is attached.
     */
    public void initLayoutVideoAndCofirmButton() {

        createMediaPlayer();
        textureView = new TextureView(this);
        float ratio_video = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;

        // Added to videoLayout before prepear_data_effect adds the overlays, so every overlay
        // draws above the video.
        videoLayout.addView(textureView);
        textureView.setSurfaceTextureListener(this);

        FrameLayout.LayoutParams pa;
        if (ratio_video < 1) {
            pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            pa.gravity = Gravity.CENTER;
            textureView.setLayoutParams(pa);
            videoLayout.setLayoutParams(pa);
        } else {
            pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pa.gravity = Gravity.CENTER;
            textureView.setLayoutParams(pa);
            videoLayout.setLayoutParams(pa);


        }
        // Example: on the fourth preview the counter reaches 4, and the interstitial shows if it
        // has loaded; after showing, the counter goes back to 0. If no ad is ready it keeps
        // counting.
        count++;
        if (count >= 4) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(MainActivityGlitchUpdate.this);
                count = 0;
            }
        }


    }

    /**
     * Shows a promotion dialog built on layout_rate, with a banner image, Cancel and CREATE. Any
     * earlier dialog is dismissed first, so only one exists at a time.
     */
    public void showADS_LOGO_MAKER() {
        try {
            if (exit_Dialog != null) {
                if (exit_Dialog.isShowing()) {
                    exit_Dialog.dismiss();
                }
                exit_Dialog = null;
            }
            exit_Dialog = new Dialog(this);
            exit_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exit_Dialog.setContentView(R.layout.layout_rate);
            exit_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exit_Dialog.show();
            exit_Dialog.setCancelable(true);

            FrameLayout layoutRoot = exit_Dialog.findViewById(R.id.layoutRoot);


            FrameLayout bg_exit = Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutRoot.addView(bg_exit);
            // Example: on 1080x1920 the card is 1015 px wide and 571 + 153 = 724 px tall: a 16:9
            // image area plus 8% of screen height for the buttons.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int) (witdhScreen * 0.94), (int) (witdhScreen * 0.94 * 9 / 16) + (int) (heightScreen * 0.08f));
            layoutParams.gravity = Gravity.CENTER;
            layoutRoot.setLayoutParams(layoutParams);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#ffffff"));
            bg_exit.setBackground(drawable);
            bg_exit.setAlpha(1f);


            ImageView logo = Util.createImageViewCenterTop(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            logo.setPadding((int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01));
            layoutRoot.addView(logo);


            Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/banner.jpg")).into(logo);


            // The two buttons sit 17% of screen width either side of the bottom centre, each 29%
            // wide.
            FrameLayout btn_cancel = Util.createFrameBottomCenter(this, -(int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.10));
            layoutRoot.addView(btn_cancel);
            GradientDrawable drawable_cancel = new GradientDrawable();
            drawable_cancel.setCornerRadius((int) (witdhScreen * 0.01));

            drawable_cancel.setColor(Color.parseColor("#afafc0"));
            btn_cancel.setBackground(drawable_cancel);

            TextView cancel = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.00), (int) (heightScreen * 0.00), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cancel.setText("Cancel");
            Util.setTextAppearance(cancel, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);

            cancel.setGravity(Gravity.CENTER);
            cancel.setTypeface(cancel.getTypeface(), Typeface.BOLD);
            cancel.setLetterSpacing(0.09f);
            cancel.setTextColor(Color.parseColor("#ffffff"));
            btn_cancel.addView(cancel);


            FrameLayout btn_create = Util.createFrameBottomCenter(this, (int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.1));
            layoutRoot.addView(btn_create);
            GradientDrawable drawable_exit = new GradientDrawable();

            drawable_exit.setColor(Color.parseColor("#8338ec"));
            drawable_exit.setCornerRadius((int) (witdhScreen * 0.01));

            btn_create.setBackground(drawable_exit);

            TextView createText = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.00), (int) (heightScreen * 0.00), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            createText.setText("CREATE");
            Util.setTextAppearance(createText, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);

            createText.setGravity(Gravity.CENTER);
            createText.setTypeface(cancel.getTypeface(), Typeface.BOLD);
            createText.setLetterSpacing(0.09f);
            createText.setTextColor(Color.parseColor("#ffffff"));
            btn_create.addView(createText);


            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (exit_Dialog != null) {
                            exit_Dialog.dismiss();
                        }

                    } catch (Exception e) {
                        /* */
                    }
                }
            });
            btn_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (exit_Dialog != null) {
                            exit_Dialog.dismiss();
                        }
                        // Opens the other app's launch intent when it is installed, and otherwise
                        // opens its store page through ACTION_VIEW. Any failure is swallowed, and
                        // the dialog has already closed.
                        String packageName = "com.video.logomaker";
                        Intent launchIntent = null;
                        try {
                            launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                        } catch (Exception e) {
                        }

                        if (launchIntent == null) {
                            String url = "https://play.google.com/store/apps/details?id=" + packageName;
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                        } else {
                            startActivity(launchIntent);
                        }

                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {

        }


    }

    /**
     * Builds the preview card and the menu rows (logo, text 1, text 2, music, export) in
     * layoutMenu. Each row is placed at an absolute top offset below high_video. The aspect ratio
     * comes from infor.txt, and a value of 0 falls back to 0.5625.
     */
    public void initVideoLayout() {
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(MainActivityGlitchUpdate.witdhScreen, (int) (MainActivityGlitchUpdate.heightScreen - MainActivityGlitchUpdate.heightScreen * 0.05));
        pa.topMargin = (int) (MainActivityGlitchUpdate.heightScreen * 0.05);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(pa);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        pa = new FrameLayout.LayoutParams(MainActivityGlitchUpdate.witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(pa);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);


        pa = new FrameLayout.LayoutParams(MainActivityGlitchUpdate.witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);
        layoutMenu.setLayoutParams(pa);
        layoutAd.setLayoutParams(pa);

        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        RequestOptions myOptions = new RequestOptions()
                .dontAnimate().priority(Priority.HIGH);


        cardView = new CardView(this);
        float ratio = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (ratio == 0) {
            ratio = 0.5625f;
        }

        // Portrait templates get a card 60% of screen width wide. Example: 1080 px and ratio
        // 0.5625 give 648x1152, and the music row then sits at 1152 + 249 = 1401 px on a 1920 px
        // screen.
        if (ratio < 1) {
            pa = new FrameLayout.LayoutParams((int) (MainActivityGlitchUpdate.witdhScreen * 0.6f), (int) (MainActivityGlitchUpdate.witdhScreen * 0.6f / ratio));
            pa.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            pa.topMargin = (int) (MainActivityGlitchUpdate.heightScreen * 0.0);
            cardView.setLayoutParams(pa);
            // The corner radius uses ListDesignSlideshowActivity's static width, not this class's.
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
            cardView.setElevation(0);

            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            high_video = (int) (witdhScreen * 0.6f / ratio);

            // The red backgrounds set on rows in these branches are replaced by the shared colour
            // in the try block further down.
            LAYOUT_LOGO_EDIT = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.03), (int) (witdhScreen * 0.495), (int) (heightScreen * 0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT);
            LAYOUT_MUSIC = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.13), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_MUSIC);
            LAYOUT_TEXT_1 = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.23), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_1);
            LAYOUT_TEXT_2 = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_2);
            LAYOUT_TEXT_2.setBackgroundColor(Color.RED);
            layoutBottom = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.43), witdhScreen, (int) (heightScreen * 0.10));
            layoutMenu.addView(layoutBottom);
        } else {
            // Landscape templates fill the screen width and use a different row order: logo, text
            // 1, text 2, music, then export at 45% below the video.
            pa = new FrameLayout.LayoutParams((int) (MainActivityGlitchUpdate.witdhScreen * 1), (int) (MainActivityGlitchUpdate.witdhScreen * 1 / ratio));
            pa.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            pa.topMargin = (int) (MainActivityGlitchUpdate.heightScreen * 0.0);
            cardView.setLayoutParams(pa);
            cardView.setElevation(0);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.018));
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 1), (int) (witdhScreen * 1 / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 1), (int) (witdhScreen * 1 / ratio));
            high_video = (int) (witdhScreen * 1 / ratio);
            LAYOUT_LOGO_EDIT = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.03), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_LOGO_EDIT);
            LAYOUT_LOGO_EDIT.setBackgroundColor(Color.RED);
            LAYOUT_TEXT_1 = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.13), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_1);
            LAYOUT_TEXT_2 = Util.createFrameTopRight(this, 0, high_video + (int) (heightScreen * 0.23), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_2);
            LAYOUT_MUSIC = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_MUSIC);
            layoutBottom = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.45), witdhScreen, (int) (heightScreen * 0.15));
            layoutMenu.addView(layoutBottom);
        }

        // Nesting is card, then bg, then videoLayout. videoLayout later receives the TextureView
        // and all the overlays.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);


        cardView.setBackgroundColor(Color.parseColor("#383258"));


        // Row icon size is witdhScreen*0.97*150/720*0.35. Example: 1080 px gives 218.25 * 0.35 =
        // 76 px.
        ImageView button_LOGO = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35));
        LAYOUT_LOGO_EDIT.addView(button_LOGO);

        // Glide loads are skipped once the activity is finishing.
        if (!isFinishing())
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_logo.png")).apply(myOptions).into(button_LOGO);


        TextView textView1 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35) + (int) (witdhScreen * 0.10), (int) (ListDesignSlideshowActivity.heightScreen * 0.00), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(textView1, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);


        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView1.setText("EDIT LOGO");
        textView1.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_LOGO_EDIT.addView(textView1);

        // Opens LogoEditActivity with request code 123456.
        LAYOUT_LOGO_EDIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivityGlitchUpdate.this, LogoEditActivity.class);
                startActivityForResult(intent, 123456);
            }
        });


        ImageView button_TEXT_1 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35));
        LAYOUT_TEXT_1.addView(button_TEXT_1);
        if (!isFinishing())
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(myOptions).into(button_TEXT_1);
        // Re-read here because this runs on the main thread from onCreate, before loadBitmapPhoto
        // has filled MANAGER_DATA in the background.
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        // With no texts the first row is hidden at this point, but later in this method it is made
        // visible again, disabled and dimmed.
        if (MANAGER_DATA.number_text > 0) {

            MANAGER_DATA.TEXT_DATA_GLITCH_1 = ReadInfor.readSimpleText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);

            if (MANAGER_DATA.TEXT_DATA_GLITCH_1 == null || MANAGER_DATA.TEXT_DATA_GLITCH_1.equals("")) {
                MANAGER_DATA.TEXT_DATA_GLITCH_1 = "YOUR TEXT";
            }


        } else {
            LAYOUT_TEXT_1.setVisibility(View.INVISIBLE);
        }


        name_Text1 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35) + (int) (witdhScreen * 0.10), (int) (ListDesignSlideshowActivity.heightScreen * 0.00), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text1, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);


        name_Text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_Text1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
        name_Text1.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_1.addView(name_Text1);


        // Passes the zero-based text index to TextEditActivity. The result arrives under
        // KEY_EDIT_TEXT, where the glitch views are restyled.
        LAYOUT_TEXT_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivityGlitchUpdate.this, TextEditActivity.class);
                intent.putExtra("number_text", 0);
                startActivityForResult(intent, KEY_EDIT_TEXT);
            }
        });

        ImageView button_TEXT_2 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35));
        LAYOUT_TEXT_2.addView(button_TEXT_2);
        if (!isFinishing())
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(myOptions).into(button_TEXT_2);


        name_Text2 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35) + (int) (witdhScreen * 0.10), (int) (ListDesignSlideshowActivity.heightScreen * 0.00), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text2, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);

        name_Text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Text 2 falls back to the default tagline when the template has fewer than two texts or
        // its text is empty.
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

                Intent intent = new Intent(MainActivityGlitchUpdate.this, TextEditActivity.class);
                intent.putExtra("number_text", 1);
                startActivityForResult(intent, KEY_EDIT_TEXT);
            }
        });


        ImageView button_MUSIC = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35));
        LAYOUT_MUSIC.addView(button_MUSIC);
        if (!isFinishing())
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_music.png")).apply(myOptions).into(button_MUSIC);


        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35) + (int) (witdhScreen * 0.10), (int) (ListDesignSlideshowActivity.heightScreen * 0.00), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);

        name_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_music.setText("CHANGE MUSIC");
        name_music.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_MUSIC.addView(name_music);
        // Empties the trimmed-music temp folder before opening the music list. The pick comes back
        // under KEY_SElECT_MUSIC.
        LAYOUT_MUSIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent = new Intent(MainActivityGlitchUpdate.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);
            }
        });

        ImageView next_button_MUSIC = Util.createImageViewRight(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720 * 0.25), (int) (witdhScreen * 0.97 * 150 / 720 * 0.25));
        LAYOUT_MUSIC.addView(next_button_MUSIC);
        if (!isFinishing())
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(myOptions).into(next_button_MUSIC);

        // Hidden until a custom track is chosen; it reappears from onActivityResult or the flag_no
        // branch of onSurfaceTextureAvailable.
        icon_delete_music = Util.createImageViewRight(this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35), (int) (witdhScreen * 0.97 * 150 / 720 * 0.35));
        LAYOUT_MUSIC.addView(icon_delete_music);

        if (!isFinishing())
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(myOptions).into(icon_delete_music);

        icon_delete_music.setVisibility(View.GONE);
        // Puts the template's own music back and rebuilds the preview video with the same two-step
        // FFmpeg chain, trim then merge, into add_audio.mp4.
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icon_delete_music.setVisibility(View.GONE);
                name_music.setText("Replace music");
                if (inforMusic != null) {
                    inforMusic.setVisibility(View.VISIBLE);
                }

                // The template's background video is used when it exists, otherwise the shared
                // sample video.
                String link_video_source_ex = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);


                if (Util.checkExitFile(link_video_source_ex) == false) {
                    link_video_source_ex = AppUtil.getPath_source_video_ex();
                }

                // Clears the temp output folder before the commands write trim_audio.mp4 and
                // add_audio.mp4 into it.
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String outVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String new_mp4_final = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String linkRawMusic = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = linkRawMusic;
                flag_no = false;
                // duration_video is in ms, so 8000 becomes "-t 8.0". The background video is cut
                // to the template length with stream copy, and the command string is split on
                // spaces into arguments.
                String cmdTrimVIdeo = "-ss 0:0:0 -i " + link_video_source_ex + " -t " + MANAGER_DATA.duration_video / 1000f + " -c copy " + outVideo;
                // Merges the trimmed video with the audio by stream copy. -shortest ends the
                // output at the shorter of the two streams.
                String[] commandMege = new String[]{"-i", outVideo, "-i", linkRawMusic, "-codec",
                        "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, new_mp4_final};
                String[] cmdTrim = cmdTrimVIdeo.split(" ");
                ArrayList<String[]> commandList = new ArrayList<>();
                commandList.add(cmdTrim);
                commandList.add(commandMege);
                if (isFinishing() == false) {
                    DialogLoading.getNewIntast(MainActivityGlitchUpdate.this, "Creating..", false).show();
                }
                // Starts at command 0; exeFFmpeg chains the next command and finally plays
                // new_mp4_final.
                exeFFmpeg(commandList, 0, new_mp4_final);
            }
        });


        // Export button image sized to 97% of screen width with a 720:150 aspect.
        ImageView red_export = Util.createImageViewCenter(this, 0, 0, (int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 * 150 / 720));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making4.png")).apply(myOptions).into(red_export);
        layoutBottom.addView(red_export);

        TextView textExport = new TextView(this);
        pa = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.CENTER;
        textExport.setLayoutParams(pa);
        textExport.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textExport.setTypeface(textExport.getTypeface(), Typeface.BOLD);
        textExport.setTextColor(Color.parseColor("#383258"));
        textExport.setText("Export Video");


        layoutBottom.addView(textExport);
        red_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export requires a loaded bitmap path for every template photo, that is
                // list_photo_link.size() equal to number_image.
                if (MANAGER_DATA.list_photo_link.size() != MANAGER_DATA.number_image) {

                    Toast.makeText(MainActivityGlitchUpdate.this, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first tap goes through; this activity then finishes so the encoder
                // screen takes over.
                if (flagClick) {
                    return;
                }
                flagClick = true;
                Intent intent = new Intent(MainActivityGlitchUpdate.this, SaveActivityMediaEncoderGlitch.class);
                intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                intent.putExtra("encode", true);
                startActivity(intent);
                finish();

            }
        });

        inforMusic = new TextView(this);
        pa = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        inforMusic.setLayoutParams(pa);
        inforMusic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        inforMusic.setTextColor(Color.parseColor("#fad6c7"));
        inforMusic.setText("Music may be subject to copyright!");
        if (ReadInfor.readWarningLicense(AppUtil.getPath_source_effect(name_effect) + "/infor.txt") == 1) {
            layoutBottom.addView(inforMusic);
        }

        // Gives all four rows the shared background colour, replacing the red set in the branches
        // above.
        try {
            LAYOUT_LOGO_EDIT.setBackgroundColor(Color.parseColor("#383258"));

            LAYOUT_TEXT_1.setBackgroundColor(Color.parseColor("#383258"));
            LAYOUT_TEXT_2.setBackgroundColor(Color.parseColor("#383258"));
            LAYOUT_MUSIC.setBackgroundColor(Color.parseColor("#383258"));

        } catch (Exception e) {
            /* handle exception */
        }
        // Counts are read again, then rows are enabled or dimmed by them. For more than two texts,
        // both text rows keep their default enabled state.
        MANAGER_DATA.number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

        LAYOUT_TEXT_1.setVisibility(View.VISIBLE);
        LAYOUT_TEXT_2.setVisibility(View.VISIBLE);
        LAYOUT_LOGO_EDIT.setVisibility(View.VISIBLE);

        // With no texts both text rows are disabled and drawn at 30% opacity; with one text only
        // the second row is.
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


        // A template with no images gets a disabled, dimmed logo row.
        if (MANAGER_DATA.number_image == 0) {

            LAYOUT_LOGO_EDIT.setEnabled(false);

            LAYOUT_LOGO_EDIT.setAlpha(0.3f);
        }
        if (MANAGER_DATA.number_image == 1) {

            LAYOUT_LOGO_EDIT.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Opens a full-screen dimmed dialog to edit text 1. Done stores the text in MANAGER_DATA and
     * on the menu label, and the colour picker stores a new colour. onSurfaceTextureUpdated reads
     * both from MANAGER_DATA on the next frame, so the preview follows.
     */
    public void showDialogTextINPUT1() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        FrameLayout layoutRoot = dialog.findViewById(R.id.layoutRoot);
        FrameLayout bg = Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bg.setBackgroundColor(Color.BLACK);
        bg.setAlpha(0.5f);
        layoutRoot.addView(bg);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(witdhScreen, heightScreen);

        pa.gravity = Gravity.CENTER;
        layoutRoot.setLayoutParams(pa);

        // Input sits 30% down the screen and is 80% of screen width wide; Done sits on the same
        // line at the right.
        EditText input = new EditText(this);
        input.setTextColor(Color.WHITE);
        pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8f), FrameLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.TOP | Gravity.LEFT;
        pa.topMargin = (int) (heightScreen * 0.3);
        pa.leftMargin = (int) (witdhScreen * 0.02);
        input.setLayoutParams(pa);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        layoutRoot.addView(input);

//done
        Button done_text = new Button(this);
        pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.1), (int) (witdhScreen * 0.1));
        pa.gravity = Gravity.TOP | Gravity.RIGHT;
        pa.topMargin = (int) (heightScreen * 0.3);
        pa.rightMargin = (int) (witdhScreen * 0.02);
        done_text.setLayoutParams(pa);
        layoutRoot.addView(done_text);
        done_text.setBackgroundColor(Color.RED);
        done_text.setText("Done");
        done_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        done_text.setTextColor(Color.WHITE);
        // The field is filled from MANAGER_DATA twice, once here and once after the colour button
        // is built; both set the same value.
        String value = MANAGER_DATA.TEXT_DATA_GLITCH_1;

        input.setText(value);
        Button color_text = new Button(this);
        pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.25), (int) (witdhScreen * 0.1));
        pa.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        pa.topMargin = (int) (heightScreen * 0.4);

        color_text.setLayoutParams(pa);
        layoutRoot.addView(color_text);
        color_text.setBackgroundColor(Color.parseColor("#484848"));
        color_text.setText("Change Color");
        color_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        color_text.setTextColor(Color.WHITE);
        input.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
        input.setBackgroundColor(Color.parseColor("#242424"));
        // The keyboard forced open below is hidden here whenever the dialog closes, whether by
        // Done, back or an outside tap.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                InputMethodManager imm = (InputMethodManager) MainActivityGlitchUpdate.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

            }
        });
        // Focus goes to the field and the soft keyboard is forced open so typing can start at
        // once.
        input.requestFocus();
        InputMethodManager imgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Any exception while saving is swallowed, in which case the dialog may stay open.
        done_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MANAGER_DATA.TEXT_DATA_GLITCH_1 = input.getText().toString();
                    name_Text1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
                    hideKeyboard(MainActivityGlitchUpdate.this);
                    dialog.dismiss();
                } catch (Exception e) {
                    /**/
                }
            }
        });

        // Each picked colour is stored at once, and it also colours the label and the input so the
        // choice is visible while editing.
        color_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog
                        .Builder(MainActivityGlitchUpdate.this)
                        .setDismissListener(new DismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        })
                        .setColorListener(new ColorListener() {
                            @Override
                            public void onColorSelected(int color, String colorHex) {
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
     * Same dialog as showDialogTextINPUT1, but it reads and writes TEXT_DATA_GLITCH_2,
     * COLOR_TEXT_GLITCH_2 and name_Text2.
     */
    public void showDialogTextINPUT2() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        FrameLayout layoutRoot = dialog.findViewById(R.id.layoutRoot);
        FrameLayout bg = Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bg.setBackgroundColor(Color.BLACK);
        bg.setAlpha(0.5f);
        layoutRoot.addView(bg);

        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(witdhScreen, heightScreen);

        pa.gravity = Gravity.CENTER;
        layoutRoot.setLayoutParams(pa);

        EditText input = new EditText(this);
        input.setTextColor(Color.WHITE);
        pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8f), FrameLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.TOP | Gravity.LEFT;
        pa.topMargin = (int) (heightScreen * 0.3);
        pa.leftMargin = (int) (witdhScreen * 0.02);
        input.setLayoutParams(pa);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        layoutRoot.addView(input);

//done
        Button done_text = new Button(this);
        pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.1), (int) (witdhScreen * 0.1));
        pa.gravity = Gravity.TOP | Gravity.RIGHT;
        pa.topMargin = (int) (heightScreen * 0.3);
        pa.rightMargin = (int) (witdhScreen * 0.02);
        done_text.setLayoutParams(pa);
        layoutRoot.addView(done_text);
        done_text.setBackgroundColor(Color.RED);
        done_text.setText("Done");
        done_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        done_text.setTextColor(Color.WHITE);
        // Prefilled with the current second text; Done overwrites it with whatever the field
        // holds, empty included.
        String value = MANAGER_DATA.TEXT_DATA_GLITCH_2;

        input.setText(value);
        Button color_text = new Button(this);
        pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.25), (int) (witdhScreen * 0.1));
        pa.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        pa.topMargin = (int) (heightScreen * 0.4);

        color_text.setLayoutParams(pa);
        layoutRoot.addView(color_text);
        color_text.setBackgroundColor(Color.parseColor("#484848"));
        color_text.setText("Change Color");
        color_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        color_text.setTextColor(Color.WHITE);
        input.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
        input.setBackgroundColor(Color.parseColor("#242424"));
        // Hides the forced keyboard on any dismissal, the same as for text 1.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                InputMethodManager imm = (InputMethodManager) MainActivityGlitchUpdate.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

            }
        });
        input.requestFocus();
        InputMethodManager imgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Stores the second text and updates its menu label before closing.
        done_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MANAGER_DATA.TEXT_DATA_GLITCH_2 = input.getText().toString();
                    name_Text2.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
                    hideKeyboard(MainActivityGlitchUpdate.this);
                    dialog.dismiss();
                } catch (Exception e) {
                    /**/
                }
            }
        });

        // A picked colour goes to the second text's colour in MANAGER_DATA, its label and the
        // input.
        color_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ColorPickerDialog
                        .Builder(MainActivityGlitchUpdate.this)
                        .setDismissListener(new DismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        })
                        .setColorListener(new ColorListener() {
                            @Override
                            public void onColorSelected(int color, String colorHex) {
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
     * Adds a thumbnail for one overlay photo. A tap opens the cropper at that overlay's aspect
     * from infor.txt, and isSelect adds a red outlined card.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layoutRoot, final String link, int stickerKey, boolean isSelect) {
        final int key = stickerKey;
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
        // The thumbnail cell is 6% of screen height and the image inside it 5%.
        FrameLayout containLine = Util.createLayerFrameContainofLine(this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));

        ImageView avt = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        Glide.with(this).load(link).apply(options).into(avt);
        containLine.addView(avt);
        layoutRoot.addView(containLine);
        avt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stickerKey is zero-based, so the crop ratio is read for image key+1, the same
                // numbering onSurfaceTextureUpdated uses.
                index_current_select_crop = key;
                int ratioX = ReadInfor.readRatioImageX(key + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                int ratioY = ReadInfor.readRatioImageY(key + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                CropImage.activity(Uri.fromFile(new File(link)))
                        .setAspectRatio(ratioX, ratioY)
                        .start(MainActivityGlitchUpdate.this);
            }
        });

        if (isSelect) {
            MaterialCardView materialCardView = new MaterialCardView(this);
            // Border size is 0.65 of the row unit. Example: 1080 px gives 218.25 * 0.65 = 141 px.
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * 150 / 720 * 0.65), (int) (witdhScreen * 0.97 * 150 / 720 * 0.65));
            pa.gravity = Gravity.CENTER;
            materialCardView.setLayoutParams(pa);
            materialCardView.setCardBackgroundColor(Color.TRANSPARENT);
            materialCardView.setStrokeColor(Color.RED);
            materialCardView.setStrokeWidth((int) (heightScreen * 0.004));
            containLine.addView(materialCardView);
        }
    }


    /**
     * Builds a top bar 5% of screen height tall, with a back image that finishes the activity when
     * tapped.
     */
    public void initTitle() {

        RequestOptions myOptions = new RequestOptions()
                .dontAnimate().priority(Priority.HIGH);

        // layoutTop covers the 5% band that initVideoLayout's scroll view leaves above itself
        // through its top margin.
        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutRoot.addView(layoutTop);
        ImageView back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.036), (int) (heightScreen * 0.036));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_white.png")).apply(myOptions).into(back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityGlitchUpdate.this.finish();
            }
        });

        TextView musicByText = new TextView(this);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        pa.topMargin = (int) (heightScreen * 0.01);
        musicByText.setLayoutParams(pa);
        musicByText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        musicByText.setTypeface(musicByText.getTypeface(), Typeface.NORMAL);
        musicByText.setTextColor(Color.parseColor("#ffffff"));
        musicByText.setText("Music by");


    }


    /**
     * Natural size of the placeholder text, rewritten on every frame in onSurfaceTextureUpdated.
     */
    int W_SIZE_TEXT_DEFAUL = 0, H_SIZE_TEXT_DEFAUL = 0;

    /**
     * Builds the overlay stack in videoLayout. Views are added in z-order: photo views, then the
     * static image, then three stroked copies per text, and top_animation last so the per-frame
     * image covers everything. Every view starts hidden or zero-sized until the first frame update
     * places it.
     */
    public void prepear_data_effect() {

        // Runs once, when the preview's surface comes up: a music change keeps these views, and
        // with them the user's text styling.
        listTextView.clear();
        // listImageAnimation is appended to here without clearing, while listTextView is cleared
        // first.
        for (int i = 0; i < MANAGER_DATA.number_image; i++) {
            ImageView imageView = new ImageView(this);
            // Photo views start at 0x0; onSurfaceTextureUpdated gives them their real size and
            // position.
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(0, 0);
            pa.gravity = Gravity.CENTER;
            imageView.setLayoutParams(pa);

            if (i < MANAGER_DATA.list_bitmap_photo_link.size()) {

                imageView.setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
            }

            videoLayout.addView(imageView);
            listImageAnimation.add(imageView);
        }

        // Removes any earlier per-frame image view so only one stays in videoLayout.
        if (top_animation != null) {
            videoLayout.removeView(top_animation);
            top_animation = null;

        }
        top_animation = new ImageView(this);

        // Same box rule as resetLayoutAgain, so the per-frame image and the static image cover the
        // whole preview.
        float ratio_video = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
        FrameLayout.LayoutParams pa;
        if (ratio_video < 1) {

            pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio_video));
            pa.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa);
        } else {
            pa = new FrameLayout.LayoutParams(witdhScreen * 1, (int) (witdhScreen * 1 / ratio_video));
            pa.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa);
        }

        // có ảnh static
        if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            // Created only for templates with a static image. Its bitmap is set on each frame from
            // bitmap_static.
            static_image_view = new ImageView(this);
            if (ratio_video < 1) {

                pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio_video));
                pa.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(pa);
            } else {
                pa = new FrameLayout.LayoutParams(witdhScreen * 1, (int) (witdhScreen * 1 / ratio_video));
                pa.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(pa);
            }
            videoLayout.addView(static_image_view);
        }


        // Rebuilt with each text's own size, replacing what loadBitmapPhoto stored. Text colours
        // are also reset to the template's values here.
        MANAGER_DATA.list_SIZE_TEXT.clear();
        for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
            int size_text_i = ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
            MANAGER_DATA.list_SIZE_TEXT.add(size_text_i);

            if (i == 1) {
                MANAGER_DATA.COLOR_TEXT_GLITCH_1 = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
            }
            if (i == 2) {
                MANAGER_DATA.COLOR_TEXT_GLITCH_2 = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
            }

            // Three copies of each text make up one GlitchTextGroup: topTextView carries the
            // user's colour and the other two fixed colours, later offset by the glitch on each
            // frame.
            StrokeTextView topTextView = new StrokeTextView(this);
            StrokeTextView topOrange = new StrokeTextView(this);
            StrokeTextView topShaDow = new StrokeTextView(this);
            pa = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            pa.gravity = Gravity.CENTER;

            topTextView.setLayoutParams(pa);

            topOrange.setLayoutParams(pa);
            topTextView.setLayoutParams(pa);

            // Only one layer gets its size here; the group's size is set on each frame through
            // setSizeTextView.
            topShaDow.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_text_i);

            // A template font, when present, is shared by both texts and stored in MANAGER_DATA so
            // onActivityResult can apply it through setFONT.
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf")) {
                Typeface myTypeface = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf"));
                topTextView.setTypeface(myTypeface);
                topOrange.setTypeface(myTypeface);
                topShaDow.setTypeface(myTypeface);
                MANAGER_DATA.fontGlitch_1 = AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf";
                MANAGER_DATA.fontGlitch_2 = AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf";
            } else {
                // Without a template font, all three layers use bold versions of topTextView's
                // typeface.
                topTextView.setTypeface(topTextView.getTypeface(), Typeface.BOLD);
                topOrange.setTypeface(topTextView.getTypeface(), Typeface.BOLD);
                topShaDow.setTypeface(topTextView.getTypeface(), Typeface.BOLD);
            }

            if (i == 1) {
                topTextView.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_1);

            }
            if (i == 2) {
                topTextView.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);

            }
            topOrange.setTextColor(Color.parseColor("#ff5c23"));
            topShaDow.setTextColor(Color.parseColor("#14d8d1"));

            // Add order sets draw order: topShaDow at the back, topTextView in front.
            videoLayout.addView(topShaDow);
            videoLayout.addView(topOrange);
            videoLayout.addView(topTextView);
            // All layers start invisible; the frame update gives them the keyframe alpha.
            topTextView.setAlpha(0);
            topOrange.setAlpha(0);
            topShaDow.setAlpha(0);
            GlitchTextGroup glitchTextGroup = new GlitchTextGroup(this, topTextView, topOrange, topShaDow);
            listTextView.add(glitchTextGroup);

            // Pattern images go to group 0 for text 1 and group 1 for text 2.
            if (i == 1 && MANAGER_DATA.PATTERN_TEXT_1 != null) {
                listTextView.get(0).setPattent(MANAGER_DATA.PATTERN_TEXT_1);
            }
            if (i == 2 && MANAGER_DATA.PATTERN_TEXT_2 != null) {
                listTextView.get(1).setPattent(MANAGER_DATA.PATTERN_TEXT_2);
            }

        }

        // Added after every other overlay so it draws on top.
        videoLayout.addView(top_animation);

    }


    /**
     * Deletes a file or folder tree depth-first and stops at the first child that fails to delete.
     * An exception, such as a null listing, triggers one attempt on the folder itself and returns
     * false. A path that does not exist returns false.
     */
    public static boolean deleteDir(File dir) {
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
        } catch (Exception e) {
            dir.delete();
            return false;
        }

        // Returns whether the folder or file itself was deleted after its children.
        return dir.delete();
    }


    /**
     * Plays an FFmpeg output on the TextureView surface. Frame updates stop while the player is
     * reset and prepared, and start again from the listeners. Any failure is swallowed and leaves
     * the preview without video.
     */
    private void loadMedia(final String link) {
        if (surface == null) return;

        try {
            // Stopping updates first keeps onSurfaceTextureUpdated from reading the player while
            // it is reset.
            allow_running = false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(link);
            // prepare() is synchronous here, so the data source is ready before looping and the
            // listeners are set.
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    allow_running = true;
                    Log.d("xxx", "com");
                }
            });
            // Looping keeps the preview running; each loop restarts the position, and so the
            // keyframe index, at 0.
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    allow_running = true;


                }
            });


        } catch (final Exception e) {
            e.getMessage();

        }
    }

    /**
     * Detaches the surface before releasing, and nulls the field so the null checks elsewhere skip
     * the player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Releases the player and the surface and cancels any FFmpeg command still running.
     * UnsatisfiedLinkError is caught on its own because it is an Error, not an Exception.
     */
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            surface.release();
            surface = null;
            textureView = null;
            FFmpeg.cancel();
        } catch (UnsatisfiedLinkError e) {
            /* */
        } catch (Exception e) {
            /* */
        }

        super.onDestroy();
    }

    /**
     * Only creates the player; its source and surface are set in loadMedia.
     */
    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();


    }


    /**
     * Runs when the preview surface is ready. It builds the overlay views, then makes the preview
     * video with FFmpeg under a loading dialog. The flag_no branch uses link_new_audio; the other
     * uses MANAGER_DATA.LINK_MUSIC when that file exists and the template audio otherwise.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        resetLayoutAgain();

        // Default branch: the template's background video, or the sample video when that is
        // missing.
        if (flag_no == false) {
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();


            String link_video_source_ex = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);


            if (Util.checkExitFile(link_video_source_ex) == false) {
                link_video_source_ex = AppUtil.getPath_source_video_ex();
            }


            String new_mp4_final = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");


            String outVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");


            // Keeps a music file chosen earlier if it still exists and shows its name on the music
            // row; otherwise it falls back to the template audio.
            String linkMusic = MANAGER_DATA.LINK_MUSIC;
            if (Util.checkExitFile(linkMusic) == false) {
                linkMusic = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = linkMusic;
            } else {
                String nameMusic = new File(linkMusic).getName();
                // Names longer than 20 characters keep 19 and gain "..". Example:
                // "a_very_long_song_name.mp3" (25) becomes "a_very_long_song_na..".
                if (nameMusic.length() > 20) {
                    nameMusic = nameMusic.substring(0, 19) + "..";
                }
                name_music.setText(nameMusic);

            }

            // Same trim as elsewhere but written with -to from 0; starting at 0, -to 8.0 and -t
            // 8.0 cut the same span.
            String cmdTrim = "-ss 0 -i " + link_video_source_ex + " -to " + MANAGER_DATA.duration_video / 1000f + " -c copy " + outVideo;

            String[] cmdTrimArgs = cmdTrim.split(" ");
            String[] commandMege = {"-i", outVideo, "-i", linkMusic, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, new_mp4_final};
            ArrayList<String[]> commandList = new ArrayList<>();
            commandList.add(cmdTrimArgs);
            commandList.add(commandMege);


            if (isFinishing() == false) {
                DialogLoading.getNewIntast(MainActivityGlitchUpdate.this, "Creating..", false).show();
            }
            exeFFmpeg(commandList, 0, new_mp4_final);
        } else {
            // Branch for a music pick that arrived while no surface existed. The old playback is
            // stopped and the delete icon shown, since custom music is now in use.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            icon_delete_music.setVisibility(View.VISIBLE);

            String new_mp4_final = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));

            prepear_data_effect();


            // This branch uses the template's video.mp4 when present and the sample video
            // otherwise.
            String link_video_source_ex = AppUtil.getPath_source_video_ex();

            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/video.mp4")) {
                link_video_source_ex = AppUtil.getPath_source_effect(name_effect) + "/video.mp4";

            }
            String outVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            flag_no = true;

            // The chosen track is recorded in MANAGER_DATA.LINK_MUSIC. If its file is missing, the
            // template audio is used instead.
            MANAGER_DATA.LINK_MUSIC = link_new_audio;
            if (Util.checkExitFile(link_new_audio) == false) {
                link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_new_audio;
            } else {
                String nameMusic = new File(link_new_audio).getName();
                if (nameMusic.length() > 20) {
                    nameMusic = nameMusic.substring(0, 19) + "..";
                }
                name_music.setText(nameMusic);

            }


            String cmdTrim = "-ss 0:0:0 -i " + link_video_source_ex + " -t " + MANAGER_DATA.duration_video / 1000f + " -c copy " + outVideo;
            String[] commandMege = new String[]{"-i", outVideo, "-i", link_new_audio, "-codec",
                    "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, new_mp4_final};
            String[] cmdTrimArgs = cmdTrim.split(" ");
            ArrayList<String[]> commandList = new ArrayList<>();
            commandList.add(cmdTrimArgs);
            commandList.add(commandMege);


            if (isFinishing() == false) {
                DialogLoading.getNewIntast(MainActivityGlitchUpdate.this, "Creating..", false).show();
            }
            exeFFmpeg(commandList, 0, new_mp4_final);
        }

        // Reset after either branch, so a later surface recreation takes the default branch, which
        // keeps the chosen track through MANAGER_DATA.LINK_MUSIC.
        flag_no = false;
    }

    /**
     * Runs the commands one after another: each success callback starts the next, and the last one
     * ends in playback. Example with two commands: index 0 runs the first, then index 1 runs the
     * second, and 2 >= 2 leads to loadMedia.
     */
    public void exeFFmpeg(ArrayList<String[]> listcommad, int index, String finalOutPut) {
        // index_final is one past the command being run, both to pick the command and to test
        // whether it was the last one.
        final int index_final = index + 1;
        FFmpeg.executeAsync(listcommad.get(index_final - 1), new ExecuteCallback() {
            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    // After the last command, the loading dialog closes and the output becomes the
                    // video that export sends on.
                    if (index_final >= listcommad.size()) {

                        DialogLoading.dimissedDialog();
                        linkVideo = finalOutPut;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(finalOutPut);


                    } else {

                        exeFFmpeg(listcommad, index_final, finalOutPut);
                    }

                } else {
                    // Any failing command ends the chain; the user sees a toast and the activity
                    // finishes.
                    Log.i("mobile-ffmpeg", String.format("Async command execution failed with returnCode=%d.", returnCode));
                    DialogLoading.dimissedDialog();

                    Toast.makeText(MainActivityGlitchUpdate.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();

                }
            }
        });

    }

    /**
     * Handles three results. A music pick rebuilds the preview video with the new audio. A text
     * edit restyles the glitch views. A download result reloads the template, or finishes on
     * cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == KEY_SElECT_MUSIC) {
            if (resultCode == Activity.RESULT_OK) {
                if (inforMusic != null) {
                    inforMusic.setVisibility(View.INVISIBLE);
                }
                // The picker returns the track path in "new_music" and its display name in
                // "name_music".
                link_new_audio = data.getStringExtra("new_music");
                String nameMusic = data.getStringExtra("name_music");
                // The same truncation as in onSurfaceTextureAvailable: 19 characters plus "..".
                if (nameMusic.length() > 20) {
                    nameMusic = nameMusic.substring(0, 19) + "..";
                }
                name_music.setText(nameMusic);
                // If no surface exists yet, this flag makes onSurfaceTextureAvailable build the
                // new-audio video when the surface appears.
                flag_no = true;


                // With a surface already present, the preview video is rebuilt at once with the
                // same trim-and-merge chain into new_audio.mp4.
                if (surface != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }

                    icon_delete_music.setVisibility(View.VISIBLE);

                    // Texts are hidden until playback restarts and the next frame update places
                    // them again.
                    resetLayoutAgain();
                    String new_mp4_final = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));


                    String link_video_source_ex = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);


                    if (Util.checkExitFile(link_video_source_ex) == false) {
                        link_video_source_ex = AppUtil.getPath_source_video_ex();
                    }

                    String outVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no = true;

                    // If the returned file is missing, the template audio is used instead.
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    if (Util.checkExitFile(link_new_audio) == false) {
                        link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    } else {
                        if (nameMusic.length() > 20) {
                            nameMusic = nameMusic.substring(0, 19) + "..";
                        }
                        name_music.setText(nameMusic);

                    }


                    // Trim the background video to duration_video seconds, then merge it with the
                    // chosen track, with -shortest ending the output at the shorter stream.
                    String cmdTrim = "-ss 0:0:0 -i " + link_video_source_ex + " -t " + MANAGER_DATA.duration_video / 1000f + " -c copy " + outVideo;
                    String[] commandMege = new String[]{"-i", outVideo, "-i", link_new_audio, "-codec",
                            "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, new_mp4_final};
                    String[] cmdTrimArgs = cmdTrim.split(" ");
                    ArrayList<String[]> listCommand = new ArrayList<>();
                    listCommand.add(cmdTrimArgs);
                    listCommand.add(commandMege);


                    if (isFinishing() == false) {
                        DialogLoading.getNewIntast(MainActivityGlitchUpdate.this, "Creating..", false).show();
                    }
                    exeFFmpeg(listCommand, 0, new_mp4_final);
                }
            }
            // A cancelled pick only records CANCEL_CHOICE; the current preview keeps playing.
            if (resultCode == Activity.RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }


        if (requestCode == KEY_EDIT_TEXT) {
            // Reapplies the edited style to each group: any existing gradient is removed, then the
            // gradient, pattern and font from MANAGER_DATA are applied.
            if (resultCode == Activity.RESULT_OK) {
                // change new fonts

                for (int i = 0; i < listTextView.size(); i++) {
                    // Group 0 takes the text-1 settings; every later group takes the text-2
                    // settings.
                    if (i == 0) {
                        listTextView.get(i).setRemoveGradient();
                        if (MANAGER_DATA.gradient_text1 != null) {
                            listTextView.get(i).setGradient(MANAGER_DATA.gradient_text1);

                        }
                        if (MANAGER_DATA.PATTERN_TEXT_1 != null) {
                            listTextView.get(i).setPattent(MANAGER_DATA.PATTERN_TEXT_1);
                        }
                        listTextView.get(i).setFONT(MANAGER_DATA.fontGlitch_1);

                        String nameText1 = MANAGER_DATA.TEXT_DATA_GLITCH_1;
                        // Labels keep 20 characters and add "...". Example: a 25-character text
                        // shows its first 20 followed by "...".
                        if (nameText1.length() > 20) {
                            nameText1 = nameText1.substring(0, 20) + "...";
                        }
                        name_Text1.setText(nameText1);


                    } else {
                        listTextView.get(i).setRemoveGradient();
                        if (MANAGER_DATA.gradient_text2 != null) {
                            listTextView.get(i).setGradient(MANAGER_DATA.gradient_text2);

                        }
                        if (MANAGER_DATA.PATTERN_TEXT_2 != null) {
                            listTextView.get(i).setPattent(MANAGER_DATA.PATTERN_TEXT_2);
                        }
                        listTextView.get(i).setFONT(MANAGER_DATA.fontGlitch_2);

                        String nameText2 = MANAGER_DATA.TEXT_DATA_GLITCH_2;
                        if (nameText2.length() > 20) {
                            nameText2 = nameText2.substring(0, 20) + "...";
                        }
                        name_Text2.setText(nameText2);


                    }
                }

            }
        }

        // A successful download reloads the template the same way onCreate does. A cancelled one
        // closes this screen.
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

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture; the Surface wrapping it
        // is released in onDestroy.
        return true;
    }


    /**
     * Preview geometry comes from the screen and template sizes, not the surface size, so nothing
     * changes here.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

}
