/*
 * Shows a preview of a slideshow template and lets the user swap its photos, music and caption
 * before it is encoded. onCreate builds the screen, then loadBitmapPhoto reads the template's
 * infor.txt and key-frame files on a background thread into the static fields of MANAGER_DATA. Its
 * onPostExecute adds a TextureView; that view's surface callback creates the overlay views and
 * runs a two-step FFmpeg chain (trim the background video, then mux in audio) through exeFFmpeg.
 * loadMedia then plays the result on a loop, and onSurfaceTextureUpdated turns the playback time
 * into a key-frame index that moves the photo, caption and frame overlays. Results from the
 * gallery, cropper and music picker rewrite MANAGER_DATA, and a music change reruns the FFmpeg
 * chain.
 */
package com.video.vlogcolor.templates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.HorizontalScrollView;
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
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
import com.video.vlogcolor.templates.logopackage.ListLogoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The activity is its own SurfaceTextureListener, so the preview TextureView reports to it both
 * when a surface exists, which starts the FFmpeg chain, and when each decoded frame lands, which
 * moves the overlays. Most template state is read from and written to static fields of
 * MANAGER_DATA rather than to fields here, so it outlives this instance and is set back by
 * MANAGER_DATA.init before each load.
 */
public class MainActivity extends Activity implements TextureView.SurfaceTextureListener {
    RequestOptions requestOptions = new RequestOptions();
    FrameLayout videoLayout, layoutMusic, layout_picture, layoutText, layoutListIcon, bg, layoutBottom;
    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Scratch references to the key-frame list of the image (data) or caption (dataText) being
     * placed; both are reassigned inside each loop of onSurfaceTextureUpdated.
     */
    ArrayList<FaceData> data;
    ArrayList<FaceData> dataText;
    /**
     * Pixel height of the preview card, set in initVideoLayout; each menu row below the preview is
     * positioned by an offset from this value.
     */
    int high_video;
    int photonew = 0;
    /**
     * Scratch layout params, rebuilt for each overlay on every frame update rather than edited in
     * place.
     */
    FrameLayout.LayoutParams paAnimation;
    FrameLayout.LayoutParams parText;
    /**
     * Request code for a download result: in onActivityResult, RESULT_OK reloads the template when
     * its infor.txt is found, and RESULT_CANCELED closes this screen.
     */
    static final int KEY_DOWNLOAD = 288;
    /**
     * Row inside the picture row's horizontal scroll view that holds one thumbnail per chosen
     * photo; it is emptied and refilled after each gallery or crop result.
     */
    LinearLayout layoutBoder_Ani;
    FrameLayout layoutRoot, layoutContainTitle, layoutMenu, layoutAd;
    LinearLayout layoutCotain;
    ScrollView scrollView;

    /**
     * Tappable prompt that opens the gallery; it is made INVISIBLE once thumbnails replace it.
     */
    TextView numberSelectText;
    CardView cardView;
    /**
     * Label in the music row, showing either "Replace music" or the chosen track name cut to 21
     * characters.
     */
    TextView name_music;
    /**
     * Label in the caption row that mirrors MANAGER_DATA.TEXT_DATA and takes the picked caption
     * color.
     */
    TextView name_Text;
    /**
     * Delete button in the music row; shown only while a picked track is used, and pressing it
     * goes back to the effect's own audio.
     */
    ImageView icon_delete_music;

    /**
     * Counts previews opened since the last interstitial; it grows in
     * initLayoutVideoAndCofirmButton and goes back to 0 only when an ad is actually shown.
     */
    static int count = 0;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Actions waiting for runnable; a ConcurrentLinkedQueue lets any thread add work while the
     * handler's thread polls it.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first
     * initializes this class.
     */
    protected static final Handler handler = new Handler();

    /**
     * Runs every queued action, then polls the queue again every 250 ms
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends only on a null poll, so actions added while the queue is being drained
            // still run in the same pass.
            Callable<Object> action;
            do {
                action = actionQueue.poll();
                if (action != null) {
                    try {
                        // An exception from one action is swallowed so it stops neither the
                        // remaining actions nor the rescheduling below.
                        action.call();
                    } catch (Exception e) {

                    }
                }
            } while (action != null);
            // After it has been posted once, the runnable reposts itself, so the queue is drained
            // every 250 ms for as long as the handler's Looper runs.
            handler.postDelayed(this, 250);
        }
    };

    /**
     * Handles playback of a video
     */
    private MediaPlayer mediaPlayer;

    /**
     * Preview view created in initLayoutVideoAndCofirmButton; its surface callbacks drive the
     * whole playback path.
     */
    private TextureView textureView;

    /**
     * Surface wrapping the TextureView's texture; it stays null until onSurfaceTextureAvailable,
     * and both loadMedia and the music result skip their work while it is null.
     */
    Surface surface;
    /**
     * Pixel size of the preview area, recomputed on each frame update; key-frame coordinates given
     * in video pixels are scaled by it onto the screen.
     */
    int heightCameraInScreen;
    int witdhCameraInScreen;
    /**
     * Display size read in onCreate; these are static and public, so they hold whatever value the
     * last instance wrote.
     */
    public static int witdhScreen;
    public static int heightScreen;

    /**
     * On-screen size of the current photo slot before the key frame's size percentage is applied.
     */
    int size_image_x, size_image_y;
    FrameLayout layoutTop;
    /**
     * Optional still image of the template, loaded in the background and redrawn into
     * static_image_view on each frame update.
     */
    Bitmap bitmap_static;
    String name_magic;
    /**
     * Path of the track picked in ListMusicActivity; when that file is absent, the effect's own
     * audio path replaces it before muxing.
     */
    String link_new_audio;
    int witdh_video;

    /**
     * Slot of the thumbnail tapped last; the crop result writes its file path and bitmap back into
     * this index of list_photo_link and list_bitmap_photo_link.
     */
    int index_current_select_crop;
    /**
     * Template key from the "source_link" extra; every template file path here is built from
     * AppUtil.getPath_source_effect(name_effect).
     */
    String name_effect;
    ImageView static_image_view;
    /**
     * Width in pixels of a caption view showing "INTRO MAKER", measured once on the first caption
     * frame while it is still 0; captions are re-centred by how much wider or narrower than this
     * they are.
     */
    int W_SIZE_TEXT_DEFAUL = 0;
    AdView adView;
    boolean pressReady;

    /**
     * Hides the keyboard by setting the window's soft-input mode to always hidden instead of
     * asking InputMethodManager; a null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            );
        }
    }

    /**
     * Back first closes the caption dialog when it is open; only when no dialog is showing does it
     * leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            hideKeyboard(MainActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Last dialog built by showDialogTextINPUT, kept so that back can dismiss it.
     */
    Dialog dialog;

    /**
     * Pausing the player and clearing allow_running stop the overlay updates; the static pause
     * flag tells onResume to restart the preview.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        allow_running = false;
        pause = true;
        Log.d("Pause", pause + "");
        super.onPause();
    }

    static boolean pause;

    /**
     * After a pause, the top overlay is sized again and playback restarts from 0 ms so video and
     * overlays begin together, then allow_running is set back. flagClick is also cleared here, so
     * the make button works again after the user returns from another screen.
     */
    @Override
    protected void onResume() {
        try {
            Log.d("Pause", pause + "");
            if (pause) {
                resetLayoutAgain();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;
            }
            pause = false;
            flagClick = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Sizes top_animation to the preview card, which is 60% of the screen width for portrait video
     * and 96% for landscape, with the height from the video ratio. Example: 720x1280 video (ratio
     * 0.5625) on a 1080-px screen gives 648x1152; a 1920x1080 video gives 1036x583. It does
     * nothing until prepear_data_effect has created top_animation.
     */
    public void resetLayoutAgain() {
        if (top_animation != null) {
            float ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
            if (ratio < 1) {
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) ((witdhScreen * 0.6) / ratio));
                pa.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(pa);
            } else {
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ratio));
                pa.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(pa);
            }
        }
    }

    /**
     * Builds the screen, then starts the background load whose completion adds the preview view;
     * the load runs only when the template's infor.txt is found, and otherwise the activity closes
     * at once.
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

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Intent intent = getIntent();
        name_effect = intent.getStringExtra("source_link");
        intent.getStringExtra("icon_link");

        Display display = getWindowManager().getDefaultDisplay();

        // The screen size goes into the static fields before any layout code below reads it.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));

        // Starts the Mobile Ads SDK; the completion callback is left empty, so nothing waits on
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Builds the title bar and the preview card with its menu rows; the rows' text and sizes
        // use values from MANAGER_DATA that the background load fills in later.
        initLayoutScrollMain();

        loadAdViewButtomLayout();

        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            // MANAGER_DATA.init is called before the background task starts adding to its photo,
            // bitmap and key-frame lists.
            MANAGER_DATA.init();
            new loadBitmapPhoto(name_effect).execute();

            // Adds a frame one tenth of the screen high to layoutAd, which initVideoLayout placed
            // below the menu in the scrolling column.
            FrameLayout layoutAdBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1f));

            layoutAd.addView(layoutAdBottom);
        } else {
            finish();
        }

        // count is static, so it carries across instances; the interstitial is only loaded once
        // three previews have been opened.
        if (count >= 3) {
            loadAdmobFULL();
        }
    }

    /**
     * Creates a full-width scroll view that ends above the banner, holding a vertical column with
     * a title frame and a menu frame, then calls initTitle and initVideoLayout.
     */
    public void initLayoutScrollMain() {
        AdSize adSize = getAdSize();

        // Height is the screen minus 0.5% minus the banner height; for example 2000 px with a 150
        // px banner gives 2000 - 10 - 150 = 1840.
        FrameLayout.LayoutParams paS = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.005) - adSize.getHeightInPixels(this));
        paS.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(paS);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(pa2);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams pa1 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        pa3.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);

        layoutMenu.setLayoutParams(pa1);
        layoutContainTitle.setLayoutParams(pa1);

        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);

        initTitle();
        initVideoLayout();
    }

    /**
     * Pins a frame to the bottom of the root that is as tall as the adaptive banner plus 0.5% of
     * the screen, puts the AdView in it, and requests an ad only when no purchase has been made.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();

        FrameLayout layoutAdBottom = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.00), witdhScreen, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005));
        layoutRoot.addView(layoutAdBottom);

        adView = new AdView(this);

        FrameLayout.LayoutParams parAd = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        parAd.gravity = Gravity.TOP;
        // This top margin uses up the extra 0.5% of frame height added above, so the banner sits
        // just inside the frame.
        parAd.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(parAd);

        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        layoutAdBottom.addView(adView);
        layoutAdBottom.setBackgroundColor(Color.parseColor("#242424"));

        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // The placeholder text is added after the AdView, so within this frame it is drawn above
        // it.
        TextView tv = new TextView(this);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.TOP | Gravity.CENTER;
        pa.topMargin = (int) (heightScreen * 0.02);
        tv.setLayoutParams(pa);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
        tv.setTextColor(Color.parseColor("#ffffff"));
        layoutAdBottom.addView(tv);
        tv.setText("Space for Ad. Loading Ad..");
        tv.setAlpha(0.5f);
    }

    /**
     * Loads an interstitial asynchronously; mInterstitialAd stays null until the load callback
     * runs, and a failed load sets it back to null, so initLayoutVideoAndCofirmButton shows
     * nothing.
     */
    public void loadAdmobFULL() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, AppConst.id_full_admob, adRequest,
                new InterstitialAdLoadCallback() {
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
     * Converts the display width to dp for the adaptive banner; for example 1080 px at density
     * 2.625 gives (int) 411.4 = 411 dp.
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
     * Runs on the UI thread from loadBitmapPhoto.onPostExecute, after MANAGER_DATA holds the
     * template data. The player is created before the TextureView is added, because the surface
     * callback from this view leads to loadMedia, which uses mediaPlayer without a null check.
     */
    public void initLayoutVideoAndCofirmButton() {
        // initVideoLayout wrote this prompt before the background load set number_image, so it is
        // written again here with the loaded count.
        numberSelectText.setText("Please select " + MANAGER_DATA.number_image + " photos");

        createMediaPlayer();

        textureView = new TextureView(this);
        float ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
        videoLayout.addView(textureView);
        textureView.setSurfaceTextureListener(this);

        if (ratio < 1) {
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pa.gravity = Gravity.CENTER;
            textureView.setLayoutParams(pa);
            videoLayout.setLayoutParams(pa);
        } else {
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pa.gravity = Gravity.CENTER;
            textureView.setLayoutParams(pa);
            videoLayout.setLayoutParams(pa);
        }

        // Example: count is 3 when the fourth preview's onCreate runs, so the interstitial starts
        // loading; here count becomes 4, but the ad is shown only if the load has already
        // finished. Otherwise count keeps growing and a later preview shows the ad and sets count
        // back to 0.
        count++;
        if (count >= 4) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                count = 0;
            }
        }
    }

    /**
     * Builds the preview card and the menu rows below it; every row is placed by an explicit top
     * offset from high_video, and the order of the rows depends on whether the template is
     * portrait or landscape.
     */
    public void initVideoLayout() {
        FrameLayout.LayoutParams paS = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.05));
        paS.topMargin = (int) (heightScreen * 0.05);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(paS);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(pa2);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams pa1 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        pa3.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);

        layoutMenu.setLayoutParams(pa1);
        layoutAd.setLayoutParams(pa1);

        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);

        cardView = new CardView(this);

        FrameLayout.LayoutParams pa = null;

        // The template aspect ratio comes from infor.txt; a result of 0 is treated as 9:16
        // portrait.
        float ratio = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (ratio == 0) {
            ratio = 9f / 16;
        }

        // Portrait card is 60% of the screen width: on a 1080-px screen at ratio 0.5625 that is
        // 648 px wide and 648 / 0.5625 = 1152 px high.
        if (ratio < 1) {
            pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6f), (int) ((witdhScreen * 0.6f) / ratio));
            pa.gravity = Gravity.TOP | Gravity.CENTER;
            pa.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(pa);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
            cardView.setElevation(0);

            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.6f), (int) ((witdhScreen * 0.6f) / ratio));

            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.6f), (int) ((witdhScreen * 0.6f) / ratio));

            // high_video is the card height; with the 1152-px example on a 2000-px screen, the
            // picture row starts at 1152 + 60 = 1212 px.
            high_video = (int) ((witdhScreen * 0.6f) / ratio);

            // Portrait rows run picture, music, text, logo, then the make button, at 3%, 13%, 23%,
            // 33% and 43% of the screen height below the card.
            layout_picture = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.03), witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);

            layoutMusic = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.13), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);


            layoutText = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.23), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutText);

            layoutListIcon = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutListIcon);

            layoutListIcon.setBackgroundColor(Color.RED);

            layoutBottom = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.43), witdhScreen, (int) (heightScreen * 0.1));
        } else {
            // Landscape card is 96% of the screen width with a 5% top margin; for example 1080 px
            // at ratio 16:9 gives 1036x583.
            pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ratio));
            pa.gravity = Gravity.TOP | Gravity.CENTER;
            pa.topMargin = (int) (heightScreen * 0.05);
            cardView.setLayoutParams(pa);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.018));
            cardView.setElevation(0);

            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ratio));

            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ratio));

            high_video = (int) ((witdhScreen * 0.96) / ratio);

            // Landscape rows run picture, logo, text, music, then the make button, at 10%, 17%,
            // 25%, 33% and 42% of the screen height below the card.
            layout_picture = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.10), witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);

            layoutListIcon = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.17), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutListIcon);

            layoutText = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.25), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutText);

            layoutMusic = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);

            layoutBottom = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.42), witdhScreen, (int) (heightScreen * 0.1));

        }
        // Nesting is cardView > bg > videoLayout; prepear_data_effect later adds the TextureView's
        // overlays to videoLayout, so they share the card's bounds.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));
        layoutMenu.addView(layoutBottom);

        //Add picture icon to the picture layout
        ImageView icon_picture = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.35), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.35));
        layout_picture.addView(icon_picture);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/picture_icon.png")).apply(requestOptions).into(icon_picture);
        }

        //Add music icon to the music layout
        ImageView icon_music = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.25), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.25));
        layoutMusic.addView(icon_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_icon.png")).apply(requestOptions).into(icon_music);
        }
        // The label's left margin is the 0.35-size icon width plus 5% of the screen; at 1080 px
        // that is 76 + 54 = 130 px.
        TextView name_icon = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.00), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        Util.setTextAppearance(name_icon, MainActivity.this, android.R.style.TextAppearance_Small);
        name_music = name_icon;

        name_icon.setText("Replace music");

        name_icon.setTextColor(Color.parseColor("#ffffff"));
        layoutMusic.addView(name_icon);

        //Add text icon to the text layout
        icon_music = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.25), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.25));
        layoutText.addView(icon_music);

        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_text.png")).apply(requestOptions).into(icon_music);
        }

        // number_text is read here as well as in the background load, because this code runs
        // before that load and needs it to decide whether the caption row is shown.
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        // A template with captions starts with "INTRO MAKER" as its text; with none, the text is
        // empty and the row is made INVISIBLE, which also stops it from receiving taps.
        if (MANAGER_DATA.number_text > 0) {
            MANAGER_DATA.TEXT_DATA = "INTRO MAKER";
        } else {
            MANAGER_DATA.TEXT_DATA = "";
            layoutText.setVisibility(View.INVISIBLE);
        }

        name_icon = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.00), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_icon, MainActivity.this, android.R.style.TextAppearance_Small);
        name_Text = name_icon;

        name_icon.setText(MANAGER_DATA.TEXT_DATA);

        name_icon.setTextColor(Color.parseColor("#ffffff"));
        layoutText.addView(name_icon);

        //Add logo icon to the logo layout
        icon_music = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.25), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.25));
        layoutListIcon.addView(icon_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_list_logo.png")).apply(requestOptions).into(icon_music);
        }

        name_icon = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.00), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_icon, MainActivity.this, android.R.style.TextAppearance_Small);
        name_icon.setText("Logo Templates");
        name_icon.setTextColor(Color.parseColor("#ffffff"));
        layoutListIcon.addView(name_icon);

        layoutListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ListLogoActivity.class);
                startActivity(intent);
            }
        });

        layoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTextINPUT();
            }
        });

        // The music row clears the temporary trim folder before opening the picker; the pick comes
        // back through onActivityResult with KEY_SElECT_MUSIC.
        layoutMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent = new Intent(MainActivity.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);
            }
        });

        icon_music = Util.createImageViewRight(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.25), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.25));
        layoutMusic.addView(icon_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(requestOptions).into(icon_music);
        }

        icon_delete_music = Util.createImageViewRight(this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.4), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.4));
        layoutMusic.addView(icon_delete_music);

        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(requestOptions).into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);

        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //rebuild the preview video with the effect's own audio
                icon_delete_music.setVisibility(View.GONE);
                name_music.setText("Replace music");

                //fall back to the example video when the effect has no background video
                String path_video_all = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                if (!Util.checkExitFile(path_video_all)) {
                    path_video_all = AppUtil.getPath_source_video_ex();
                }

                // The output folder is emptied first so that the trim and mux steps write fresh
                // files in place of the previous preview's.
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String rotage_new = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");


                String rotage_add_audio = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");

                String path_music_trim = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = path_music_trim;
                // flag_no is cleared so that a later surface callback takes the default-music
                // branch rather than the picked-track branch.
                flag_no = false;

                // Step one copies the background video from 0 s for the template duration given in
                // seconds; for example duration_video 15000 ms gives "-t 15.0". Step two copies
                // both streams into add_audio.mp4, and -shortest ends it with the shorter of video
                // and music.
                String rotage2 = "-ss 0:0:0 -i " + path_video_all + " -t " + MANAGER_DATA.duration_video / 1000f + " -c copy " + rotage_new;
                String[] cmd2 = {"-i", rotage_new, "-i", path_music_trim, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, rotage_add_audio};

                String[] cmd1 = rotage2.split(" ");

                ArrayList<String[]> listCMD_FFMPEG = new ArrayList<>();
                listCMD_FFMPEG.add(cmd1);

                listCMD_FFMPEG.add(cmd2);

                if(!isFinishing()){
                    DialogLoading.getNewIntast(MainActivity.this, "Creating..", false).show();
                }

                // Starts the chain at command 0; exeFFmpeg runs the next command only after the
                // previous one succeeds, then plays add_audio.mp4.
                exeFFmpeg(listCMD_FFMPEG, 0, rotage_add_audio);
            }
        });

        // Thumbnail strip filling the right 85% of the picture row, so the picture icon on the
        // left stays visible.
        HorizontalScrollView scrollPhotos = new HorizontalScrollView(this);
        pa2 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.85), (int) (heightScreen * 0.06));
        pa2.gravity = Gravity.RIGHT;
        scrollPhotos.setHorizontalScrollBarEnabled(false);
        scrollPhotos.setLayoutParams(pa2);

        layout_picture.addView(scrollPhotos);

        layoutBoder_Ani = new LinearLayout(this);
        pa1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pa1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layoutBoder_Ani.setLayoutParams(pa1);
        scrollPhotos.addView(layoutBoder_Ani);

        TextView name_icon1 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.00), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_icon1, MainActivity.this, android.R.style.TextAppearance_Small);
        numberSelectText = name_icon1;
        name_icon1.setText("Please select " + MANAGER_DATA.number_image + " photos");
        name_icon1.setTextColor(Color.parseColor("#ffffff"));
        layout_picture.addView(numberSelectText);

        // Both the prompt and the picture icon open GalleryActivity capped at number_image photos;
        // the selection comes back with KEY_SELECT_PHOTO.
        numberSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });

        icon_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });


        // Make button at 97% of the screen width; the 150/720 factor sets its height, for example
        // 1047.6 x 150 / 720 = 218 px.
        ImageView icon_making = Util.createImageViewCenter(this, 0, -(int) (heightScreen * 0.01), (int) (witdhScreen * 0.97), (int) ((witdhScreen * 0.97) * 150.0 / 720));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(requestOptions).into(icon_making);
        layoutBottom.addView(icon_making);

        icon_making.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one photo path is required in list_photo_link before encoding can
                // start.
                if (MANAGER_DATA.list_photo_link.size() == 0){
                    Toast.makeText(MainActivity.this, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                // flagClick blocks a second tap from launching the encoder twice; onResume clears
                // it.
                if (flagClick) return;
                flagClick = true;

                // Hands the last FFmpeg output (linkVideo) to SaveActivityMediaEncoder, then
                // closes this screen.
                Intent intent = new Intent(MainActivity.this, SaveActivityMediaEncoder.class);
                intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                intent.putExtra("encode", true);
                startActivity(intent);
                finish();
            }
        });
    }

    boolean flagClick = false;

    /**
     * Shows a full-screen dialog with a caption field, a Done button and a color button, and
     * forces the keyboard open; Done writes MANAGER_DATA.TEXT_DATA, which the caption overlays
     * pick up on the next frame update.
     */
    public void showDialogTextINPUT() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The container is the layoutRoot view of the dialog's layout; a half-transparent black
        // frame is added first, so the field and buttons draw over it.
        FrameLayout bg = dialog.findViewById(R.id.layoutRoot);
        FrameLayout bg_ = Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bg_.setBackgroundColor(Color.BLACK);
        bg_.setAlpha(0.5f);
        bg.addView(bg_);
        FrameLayout.LayoutParams pa11 = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        pa11.gravity = Gravity.CENTER;
        bg.setLayoutParams(pa11);

        EditText et = new EditText(this);
        et.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams pa1 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8f), FrameLayout.LayoutParams.WRAP_CONTENT);
        pa1.gravity = Gravity.TOP | Gravity.LEFT;
        pa1.topMargin = (int) (heightScreen * 0.3);
        pa1.leftMargin = (int) (witdhScreen * 0.02);
        et.setLayoutParams(pa1);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bg.addView(et);

        Button bt = new Button(this);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.1), (int) (witdhScreen * 0.1));
        pa.gravity = Gravity.TOP | Gravity.RIGHT;
        pa.topMargin = (int) (heightScreen * 0.3);
        pa.rightMargin = (int) (witdhScreen * 0.02);
        bt.setLayoutParams(pa);
        bg.addView(bt);
        bt.setBackgroundColor(Color.RED);
        bt.setText("Done");
        bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bt.setTextColor(Color.WHITE);

        et.setText(MANAGER_DATA.TEXT_DATA);

        Button btColor = new Button(this);
        pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.25), (int) (witdhScreen * 0.1));
        pa.gravity = Gravity.TOP | Gravity.CENTER;
        pa.topMargin = (int) (heightScreen * 0.4);
        btColor.setLayoutParams(pa);
        bg.addView(btColor);
        btColor.setBackgroundColor(Color.parseColor("#484848"));
        btColor.setText("Change Color");
        btColor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        btColor.setTextColor(Color.WHITE);

        et.setText(MANAGER_DATA.TEXT_DATA);
        et.setBackgroundColor(Color.parseColor("#242424"));
        // The keyboard is hidden through the field's window token on any dismissal, including back
        // and taps outside the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
            }
        });

        // The field takes focus and the keyboard is shown with SHOW_FORCED, which is why every
        // dismissal path has to hide it again.
        et.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the label updates here; the overlay text views read TEXT_DATA on their
                    // next frame update.
                    MANAGER_DATA.TEXT_DATA = et.getText().toString();
                    name_Text.setText(MANAGER_DATA.TEXT_DATA);
                    hideKeyboard(MainActivity.this);
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });

        btColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked color goes into MANAGER_DATA.COLOR_TEXT, is applied at once to the
                // label and the field, and reaches the overlays on the next frame.
                new ColorPickerDialog
                        .Builder(MainActivity.this)
                        .setDismissListener(new DismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        })
                        .setColorListener(new ColorListener() {
                            @Override
                            public void onColorSelected(int color, String colorHex) {
                                MANAGER_DATA.COLOR_TEXT = color;

                                name_Text.setTextColor(MANAGER_DATA.COLOR_TEXT);
                                et.setTextColor(MANAGER_DATA.COLOR_TEXT);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Builds a title bar 5% of the screen high whose back icon closes the activity;
     * initVideoLayout's scroll view starts with a 5% top margin, below this bar.
     */
    public void initTitle() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);

        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutRoot.addView(layoutTop);

        ImageView icon_back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.028), (int) (heightScreen * 0.028));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back.png")).apply(requestOptions).into(icon_back);
        layoutTop.addView(icon_back);

        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvMusicBy = new TextView(this);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.TOP | Gravity.CENTER;
        pa.topMargin = (int) (heightScreen * 0.01);
        tvMusicBy.setLayoutParams(pa);
        tvMusicBy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvMusicBy.setTypeface(tvMusicBy.getTypeface(), Typeface.NORMAL);
        tvMusicBy.setTextColor(Color.parseColor("#ffffff"));
        tvMusicBy.setText("Music by");

        TextView tvName = new TextView(this);
        FrameLayout.LayoutParams pa1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pa1.gravity = Gravity.BOTTOM | Gravity.CENTER;
        pa1.bottomMargin = (int) (heightScreen * 0.01);
        tvName.setLayoutParams(pa1);
        Util.setTextAppearance(tvName, MainActivity.this, android.R.style.TextAppearance_Small);
        tvName.setTypeface(tvName.getTypeface(), Typeface.BOLD);
        tvName.setTextColor(Color.parseColor("#ffffff"));

        // Name shown as the title text, taken from the "music" extra, with "Magic Slideshow" when
        // the extra is missing or empty.
        name_magic = getIntent().getStringExtra("music");
        if (name_magic != null && !name_magic.equals("")) {
            tvName.setText(name_magic);
        } else {
            tvName.setText("Magic Slideshow");
        }
    }

    /**
     * Gate for overlay updates: cleared while the player is reset or paused, and set again once
     * playback runs, so frames from a half-loaded player are ignored.
     */
    boolean allow_running = false;

    boolean load_video_ready = false;

    /**
     * Overlay views in slot order: index i of listImageAnimation matches MANAGER_DATA.arrayObject
     * and list_bitmap_photo_link at i, and index k of listTextView matches arrayObject_TextView
     * and list_SIZE_TEXT at k.
     */
    ArrayList<TextView> listTextView = new ArrayList<>();
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();
    /**
     * Full-card image that shows the template's per-frame picture over the photos.
     */
    ImageView top_animation;


    /**
     * Runs for each new preview frame while the video plays with allow_running set: it maps the
     * playback time to a key-frame index and, in order, places the photos, then the captions, then
     * the frame picture for that index. Each overlay sits in its own try block, so missing data
     * for one slot skips only that slot.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xxUPDATE", "load");
        if (mediaPlayer != null && mediaPlayer.isPlaying() && allow_running) {
            //key frames are laid out at 30 per second of playback
            long frame = (mediaPlayer.getCurrentPosition() * 30L) / 1000L;

            // Example: 2500 ms of playback gives 2500 x 30 / 1000 = frame 75, which must be below
            // NUMBER_KEY_FRAME to be drawn.
            int index_frame = (int) frame;
            if (index_frame >= 0 && index_frame < MANAGER_DATA.NUMBER_KEY_FRAME && allow_running) {

                for (int i = 0; i < listImageAnimation.size(); i++) {
                    try {
                        data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);
                        // Key-frame positions are in video pixels and are divided by the video
                        // size to give fractions; for example pos_x 360 in a 720-wide video gives
                        // x = 0.5.
                        float x = data.get(index_frame).pos_x / MANAGER_DATA.video_size_X;
                        float y = data.get(index_frame).pos_y / MANAGER_DATA.video_size_Y;
                        float rotate = data.get(index_frame).rotate;
                        float size = data.get(index_frame).size;
                        float alpha = data.get(index_frame).alpha;

                        //get size_background_x, size_background_y
                        int size_background_x = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int size_background_y = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        // Slot aspect ratio from infor.txt; for example 360x720 gives 0.5.
                        float ratio_image = (float) size_background_x / size_background_y;

                        float ratio_video_size = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;

                        // Same preview size as initVideoLayout: 96% of the screen width for
                        // landscape video and 60% for portrait, with the height from the video
                        // ratio.
                        if (ratio_video_size >= 1) {
                            witdhCameraInScreen = (int) (witdhScreen * 0.96);
                            heightCameraInScreen = (int) ((witdhScreen * 0.96) / ratio_video_size);
                        } else {
                            witdhCameraInScreen = (int) (witdhScreen * 0.6);
                            heightCameraInScreen = (int) ((witdhScreen * 0.6) / ratio_video_size);
                        }

                        if (witdhCameraInScreen < heightCameraInScreen) {
                            if (ratio_image <= 1) {
                                // Scales the slot width from video pixels to preview pixels and
                                // takes the height from the slot ratio: 360 x 648 / 720 = 324
                                // wide, 324 / 0.5 = 648 high.
                                size_image_x = (int) ((size_background_x * witdhCameraInScreen) / (float) MANAGER_DATA.video_size_X);
                                size_image_y = (int) (size_image_x / ratio_image);
                            } else {
                                size_image_y = (int) ((size_background_x * witdhCameraInScreen) / (float) MANAGER_DATA.video_size_X);
                                size_image_x = (int) (size_image_y * ratio_image);
                            }
                        } else {
                            if (ratio_image >= 1) {
                                size_image_x = (int) ((size_background_x * witdhCameraInScreen) / (float) MANAGER_DATA.video_size_X);
                                size_image_y = (int) (size_image_x / ratio_image);
                            } else {
                                size_image_x = (int) ((size_background_x * witdhCameraInScreen) / (float) MANAGER_DATA.video_size_X);
                                size_image_y = (int) (size_image_x / ratio_image);
                            }
                        }

                        if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                            // The key frame's size is a percentage: at 50 the 324x648 slot becomes
                            // 162x324.
                            paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100f), (int) (size_image_y * size / 100f));
                            paAnimation.gravity = Gravity.LEFT | Gravity.TOP;

                            //video_width / witdhCameraInScreen = x/x_animation
                            paAnimation.leftMargin = (int) ((witdhCameraInScreen * x) - ((int) (size_image_x * size / 100f) / 2));
                            // Margins put the view's centre on the key-frame point: with x = 0.5,
                            // a 648-px preview and a 162-px view, left = 324 - 81 = 243; top is
                            // worked the same way from heightCameraInScreen and y.
                            paAnimation.topMargin = (int) ((heightCameraInScreen * y) - ((int) (size_image_y * size / 100f) / 2));

                            listImageAnimation.get(i).setRotation(rotate);
                            listImageAnimation.get(i).setLayoutParams(paAnimation);


                            // The bitmap is set again on every frame, so a bitmap swapped in by
                            // the crop result shows up without rebuilding the view.
                            listImageAnimation.get(i).setImageBitmap(null);
                            listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));

                            // An alpha of -1 leaves the view's current alpha; other values are
                            // percentages, so 100 gives 1.0.
                            if (alpha != -1) {
                                listImageAnimation.get(i).setAlpha((alpha) / 100f);
                            }

                        } else {
                            paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100f), (int) (size_image_y * size / 100f));
                            paAnimation.gravity = Gravity.LEFT | Gravity.TOP;

                            //video_width / witdhCameraInScreen = x/x_animation
                            paAnimation.leftMargin = (int) ((witdhCameraInScreen * x) - ((int) (size_image_x * size / 100f) / 2));
                            paAnimation.topMargin = (int) ((heightCameraInScreen * y) - ((int) (size_image_y * size / 100f) / 2));

                            listImageAnimation.get(i).setRotation(rotate);
                            listImageAnimation.get(i).setLayoutParams(paAnimation);


                            listImageAnimation.get(i).setImageBitmap(null);
                            listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
                            if (alpha != -1) {
                                listImageAnimation.get(i).setAlpha((alpha) / 100f);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // Captions are placed after the photos, with their size scaled from video pixels
                // to the preview.
                for (int k = 0; k < MANAGER_DATA.number_text; k++) {
                    try {
                        dataText = (ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(k);
                        // Example: a stored size of 72 px in a 720-wide video shown 648 px wide
                        // gives 72 x 648 / 720 = 64.8 px.
                        float size_text = MANAGER_DATA.list_SIZE_TEXT.get(k) * witdhCameraInScreen / (float) MANAGER_DATA.video_size_X;
                        listTextView.get(k).setTextSize(TypedValue.COMPLEX_UNIT_PX, size_text);
                        float x = dataText.get(index_frame).pos_x / MANAGER_DATA.video_size_X;
                        float y = dataText.get(index_frame).pos_y / MANAGER_DATA.video_size_Y;

                        float alpha = dataText.get(index_frame).alpha;

                        // space_character1 is stored in thousandths; setLetterSpacing takes ems,
                        // so 50 gives 0.05 em.
                        listTextView.get(k).setLetterSpacing(MANAGER_DATA.space_character1 / 1000f);

                        // The width of the default text is measured only once, while
                        // W_SIZE_TEXT_DEFAUL is still 0, and then reused for every caption and
                        // frame.
                        if (W_SIZE_TEXT_DEFAUL == 0) {
                            listTextView.get(k).setText("INTRO MAKER");
                            listTextView.get(k).measure(0, 0);
                            W_SIZE_TEXT_DEFAUL = listTextView.get(k).getMeasuredWidth();
                        }

                        listTextView.get(k).setText(MANAGER_DATA.TEXT_DATA);
                        listTextView.get(k).setTextColor(MANAGER_DATA.COLOR_TEXT);

                        listTextView.get(k).measure(0, 0);
                        // Extra width over the default text; the left margin moves by half of it
                        // so a longer caption grows evenly on both sides. Example: default 300 px,
                        // new text 500 px shifts it 100 px left.
                        int width = listTextView.get(k).getMeasuredWidth() - W_SIZE_TEXT_DEFAUL;


                        parText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        parText.gravity = Gravity.LEFT | Gravity.TOP;

                        //video_width / witdhCameraInScreen = x/x_animation
                        parText.leftMargin = (int) (witdhCameraInScreen * x) - width / 2;
                        // The caption is lifted by one text size above the key-frame y, so that
                        // point sits near its baseline rather than its top.
                        parText.topMargin = (int) (heightCameraInScreen * y) - (int) size_text;

                        listTextView.get(k).setLayoutParams(parText);

                        // Caption alpha is always applied as a percentage, unlike the photos' -1
                        // rule, and the views start at 0 from prepear_data_effect.
                        listTextView.get(k).setAlpha((alpha) / 100f);
                    } catch (Exception e) {

                    }
                }
                try {
                    if (static_image_view != null && bitmap_static != null) {
                        static_image_view.setImageBitmap(bitmap_static);
                    }
                    // The frame picture is decoded from data/d<index>.png, or .jpg when no png
                    // exists; when neither exists, the picture from the previous frame stays.
                    String name_draw = AppUtil.getPath_source_effect(name_effect) + "/data/d" + index_frame + ".png";

                    if (Util.checkExitFile(name_draw)) {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(name_draw, option);

                        if (top_animation != null) {
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bitmap);
                        }
                    } else {
                        name_draw = AppUtil.getPath_source_effect(name_effect) + "/data/d" + index_frame + ".jpg";
                        if (Util.checkExitFile(name_draw)) {
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            Bitmap bitmap = BitmapFactory.decodeFile(name_draw, option);

                            if (top_animation != null) {
                                top_animation.setImageBitmap(null);
                                top_animation.destroyDrawingCache();
                                top_animation.setImageBitmap(bitmap);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Request code for music selection
     */
    static final int KEY_SElECT_MUSIC = 304;


    /**
     * Background loader: doInBackground fills MANAGER_DATA from the template folder, and
     * onPostExecute then builds the preview on the UI thread. Nothing from here is used by the UI
     * before onPostExecute runs.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {
        String name_effect;
        String trimVIdeo;

        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;
        }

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
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();

            Environment.getExternalStorageDirectory().getPath();

            // Reads the template's image count, duration in ms, key-frame count, video size,
            // caption count, and caption 1's size and spacing from infor.txt.
            int number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_image;

            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // Only caption 1's size is read here; prepear_data_effect reads each caption's size
            // into list_SIZE_TEXT.
            MANAGER_DATA.SIZE_TEXT = ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);
            MANAGER_DATA.space_character1 = ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", 1);

            // Fallback images rotate through six examples: slots 1–6 use d1–d6, and slot 7 goes
            // back to d1.
            int number_image_ex = 0;
            for (int i = 1; i <= number_image; i++) {
                number_image_ex++;
                if (number_image_ex > 6) {
                    number_image_ex = 1;
                }
                try {
                    Bitmap bitmap = null;
                    // The template's own iconN.png fills slot N; without it, an example image is
                    // used, with the assets copied out first when d<n>.jpg is not on disk.
                    String link_image = AppUtil.getPath_source_effect(name_effect) + "/icon" + i + ".png";
                    if (!Util.checkExitFile(link_image)) {
                        if (!Util.checkExitFile(AppUtil.getPath_source_image_ex() + "/d" + number_image_ex + ".jpg")) {
                            Util.doCopyAssets(MainActivity.this, MainActivity.this.getAssets(), "image_ex", AppUtil.getPath_source_image_ex());
                        }

                        // A png example is preferred, with jpg as the fallback.
                        link_image = AppUtil.getPath_source_image_ex() + "/d" + number_image_ex + ".png";
                        if (!Util.checkExitFile(link_image)) {
                            link_image = AppUtil.getPath_source_image_ex() + "/d" + number_image_ex + ".jpg";
                        }
                    }
                    //get size_background_x, size_background_y
                    int size_background_x = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int size_background_y = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                    // Blocking Glide get, sized to the slot's width and height from infor.txt and
                    // centre-cropped; Glide allows this only off the main thread, which
                    // doInBackground provides.
                    bitmap = Glide.with(MainActivity.this)
                            .asBitmap()
                            .load(link_image)
                            .apply(requestOptions)
                            .submit(size_background_x, size_background_y).get();

                    // Path and bitmap are appended together, so both lists keep the same indices;
                    // a slot whose load throws is skipped in both, and later slots then move down
                    // one index.
                    if (bitmap != null) {
                        MANAGER_DATA.list_photo_link.add(link_image);
                        MANAGER_DATA.list_bitmap_photo_link.add(bitmap);
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
            }

            //parse the key frames of each image
            for (int i = 1; i <= number_image; i++) {
                // Each slot N has a data<N>.txt with one key frame per line; a missing file ends
                // the task early, which leaves the following slots without key frames.
                String filePath = AppUtil.getPath_source_effect(name_effect) + "/data" + i + ".txt";
                String fileText = Util.readFileText(filePath);

                if (fileText == null) {
                    return null;
                }
                String[] line = fileText.split("\n");
                ArrayList<FaceData> array = new ArrayList<>();
                for (int j = 0; j < line.length; j++) {
                    String dataline = line[j];
                    // Tokens are: index, x, y, rotation, size, and optionally alpha and a width
                    // value; token 0 is not read. Example: "0 360 640 0 100 100" has 6 tokens, so
                    // it gets alpha 100 and width 0.
                    String[] arrFace = dataline.split(" ");
                    float posx = Float.parseFloat(arrFace[1]);
                    float posy = Float.parseFloat(arrFace[2]);
                    float rotate = Float.parseFloat(arrFace[3]);
                    float size = Float.parseFloat(arrFace[4]);
                    if (arrFace.length > 5) {
                        if (arrFace.length > 6) {
                            float alpha = Float.parseFloat(arrFace[5]);
                            float size_w = Float.parseFloat(arrFace[6]);
                            array.add(new FaceData(posx, posy, rotate, size, alpha, size_w));
                        } else {
                            float alpha = Float.parseFloat(arrFace[5]);
                            array.add(new FaceData(posx, posy, rotate, size, alpha, 0));
                        }
                    } else {
                        array.add(new FaceData(posx, posy, rotate, size));
                    }
                    Log.d("xxxxx" + j, posx + " " + posy + " " + rotate);
                }
                // List N is stored at index N-1, which is the i that onSurfaceTextureUpdated uses
                // for the matching view.
                MANAGER_DATA.arrayObject.add(array);
            }

            // Captions use the same line format from text/text<N>.txt; a parse error here ends
            // caption loading quietly but keeps the photo data.
            try {

                //parse the key frames of each text
                for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
                    String filePath = AppUtil.getPath_source_effect(name_effect) + "/text/text" + i + ".txt";
                    String fileText = Util.readFileText(filePath);

                    if (fileText == null) {
                        return null;
                    }
                    String[] line = fileText.split("\n");
                    ArrayList<FaceData> array = new ArrayList<>();
                    for (int j = 0; j < line.length; j++) {
                        String dataline = line[j];
                        String[] arrFace = dataline.split(" ");
                        float posx = Float.parseFloat(arrFace[1]);
                        float posy = Float.parseFloat(arrFace[2]);
                        float rotate = Float.parseFloat(arrFace[3]);
                        float size = Float.parseFloat(arrFace[4]);
                        if (arrFace.length > 5) {
                            if (arrFace.length > 6) {
                                float alpha = Float.parseFloat(arrFace[5]);
                                float size_w = Float.parseFloat(arrFace[6]);
                                array.add(new FaceData(posx, posy, rotate, size, alpha, size_w));
                            } else {
                                float alpha = Float.parseFloat(arrFace[5]);
                                array.add(new FaceData(posx, posy, rotate, size, alpha, 0));
                            }
                        } else {
                            array.add(new FaceData(posx, posy, rotate, size));
                        }
                        Log.d("xxxxx" + j, posx + " " + posy + " " + rotate);
                    }
                    MANAGER_DATA.arrayObject_TextView.add(array);
                }
            } catch (Exception e) {

            }


            // The still image is loaded only when infor.txt says there is one; a load failure
            // leaves bitmap_static null, and frame updates then skip it.
            try {
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    MainActivity.this.bitmap_static = Glide.with(MainActivity.this).asBitmap().load(AppUtil.getPath_source_effect_static_image(name_effect)).submit().get();
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return null;

        }
    }

    public void prepear_data_effect() {
        // Runs once, when the preview's surface comes up: a music change keeps these views, and
        // with them the user's text styling.
        listTextView.clear();
        // Photo views start at 0x0 and stay unseen until the first frame update gives them a size
        // and position; slots without a loaded bitmap get an empty view.
        for (int i = 0; i < MANAGER_DATA.number_image; i++) {
            ImageView iv = new ImageView(this);

            FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams(0, 0);
            paAnimation.gravity = Gravity.CENTER;
            iv.setLayoutParams(paAnimation);
            if (i < MANAGER_DATA.list_bitmap_photo_link.size()) {
                iv.setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
            }
            videoLayout.addView(iv);
            listImageAnimation.add(iv);
        }

        this.top_animation = new ImageView(this);

        // top_animation and static_image_view fill the card; being added after the photo views,
        // they draw over them.
        float ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
        if (ratio < 1) {
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) ((witdhScreen * 0.6) / ratio));
            pa.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa);
        } else {
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ratio));
            pa.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa);
        }

        boolean have_static_image = ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

        if (have_static_image) {
            static_image_view = new ImageView(this);
            if (ratio < 1) {
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) ((witdhScreen * 0.6) / ratio));
                pa.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(pa);
            } else {
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ratio));
                pa.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(pa);
            }
            videoLayout.addView(static_image_view);
        }
        // Order of addition sets the drawing order: photos, then the still image, then the frame
        // picture, then the captions added below on top of all.
        videoLayout.addView(top_animation);

        // list_SIZE_TEXT is refilled with one size per caption in order, since
        // onSurfaceTextureUpdated reads it by caption index.
        MANAGER_DATA.list_SIZE_TEXT.clear();
        for (int k = 1; k <= MANAGER_DATA.number_text; k++) {
            MANAGER_DATA.SIZE_TEXT = ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", k);
            MANAGER_DATA.list_SIZE_TEXT.add(MANAGER_DATA.SIZE_TEXT);

            TextView textView = new TextView(this);
            FrameLayout.LayoutParams parText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            parText.gravity = Gravity.CENTER;
            textView.setLayoutParams(parText);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MANAGER_DATA.SIZE_TEXT);

            // A text/font.ttf in the template folder sets the caption font; otherwise the default
            // typeface is made bold.
            if ((Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf"))) {
                File file = new File(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf");
                Typeface face = Typeface.createFromFile(file);
                textView.setTypeface(face);
            } else {
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }

            textView.setTextColor(MANAGER_DATA.COLOR_TEXT);

            videoLayout.addView(textView);
            // Captions start fully transparent, so nothing shows until a key frame gives them an
            // alpha.
            textView.setAlpha(0);
            listTextView.add(textView);
        }
    }

    /**
     * Recursively deletes a file or directory
     */
    public static boolean deleteDir(File dir) {
        // Deletes children depth-first and stops at the first child that cannot be deleted,
        // returning false with the rest left in place; if listing or recursing throws, it still
        // tries to delete dir itself but returns false. A plain file skips the loop and is deleted
        // directly.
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

        return dir.delete();
    }

    /**
     * Points the player at a finished FFmpeg output and plays it on a loop into the preview
     * surface.
     */
    private void loadMedia(String fileVideoPlay) {
        //return if there is currently no Surface
        if (surface == null) {
            return;
        }

        try {
            // Overlay updates are stopped during the reset so that frames from the old video don't
            // move the overlays; the prepared and completion listeners set the flag again.
            allow_running = false;
            // Specify the resource to play
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(fileVideoPlay);
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running = true;
                    Log.d("xxx", "com");
                }
            });
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mp.start();
                    allow_running = true;
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Release resources occupied by MediaPlayer
     */
    private void releaseMediaPlayer() {
        // The Surface is detached before release, and the field is nulled so that the null checks
        // in onPause, onResume and the music code skip a released player.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The player is released before the Surface it draws into, and any FFmpeg command still
     * running is cancelled; errors are swallowed so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            surface.release();
            surface = null;
            textureView = null;
            FFmpeg.cancel();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Initialize the player
     */
    private void createMediaPlayer() {
        //Initialize MediaPlayer (create instance)
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Path of the last finished FFmpeg output; set only when a whole chain succeeds, and passed to
     * the encoder by the make button.
     */
    String linkVideo;

    /**
     * Runs when the preview surface is ready. It creates the overlay views and builds a fresh
     * preview video, choosing the branch by flag_no: false uses the saved or default music, true
     * uses the track in link_new_audio. Either way flag_no ends false.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        //Create surface as Surface class instance
        this.surface = new Surface(surface);

        // On the first call top_animation is still null, so this has no effect until
        // prepear_data_effect has run.
        resetLayoutAgain();

        if (!flag_no) {
            // The temp folder is emptied before the overlays are built and the new outputs are
            // written.
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();

            String path_video_all = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);

            if (!Util.checkExitFile(path_video_all)) {
                path_video_all = AppUtil.getPath_source_video_ex();
            }

            String rotage_add_audio = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");

            // Intermediate trim output; the mux command reads it back as its video input.
            String rotage_new = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");

            String path_music_trim = MANAGER_DATA.LINK_MUSIC;

            // A saved LINK_MUSIC that is not on disk is replaced by the effect's own audio; one
            // that exists keeps its file name on the music label.
            if (!Util.checkExitFile(path_music_trim)) {
                path_music_trim = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = path_music_trim;
            } else {
                // Names longer than 20 characters are cut to 19 plus "..", so a 25-character name
                // shows as 21 characters and a 20-character name is left whole.
                String name = new File(path_music_trim).getName();
                if (name.length() > 20) {
                    name = name.substring(0, 19) + "..";
                }

                name_music.setText(name);
            }

            // Here the duration is passed in seconds to -to, as the other paths pass seconds to -t.
            String rotage2 = "-ss 0 -i " + path_video_all + " -to " + MANAGER_DATA.duration_video / 1000f + " -c copy " + rotage_new;

            // cmd2 is an argument list, as on the other paths, so a music path with a space stays
            // whole.
            String[] cmd1 = rotage2.split(" ");
            String[] cmd2 = {"-i", rotage_new, "-i", path_music_trim, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, rotage_add_audio};

            ArrayList<String[]> listCMD_FFMPEG = new ArrayList<>();
            listCMD_FFMPEG.add(cmd1);
            listCMD_FFMPEG.add(cmd2);

            if(!isFinishing()){
                DialogLoading.getNewIntast(MainActivity.this, "Creating..", false).show();
            }
            exeFFmpeg(listCMD_FFMPEG, 0, rotage_add_audio);
        } else {
            // Playback is stopped before the temp folder holding the current preview is deleted
            // and rewritten.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);
            String finaOut = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();

            String name_video_ex = AppUtil.getPath_source_video_ex();

            // This branch trims the template's own video.mp4 when present, otherwise the shared
            // example video.
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/video.mp4")){
                name_video_ex = AppUtil.getPath_source_effect(name_effect) + "/video.mp4";
            }

            String rotage_new = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");

            flag_no = true;

            // LINK_MUSIC records the picked track so that later rebuilds and the encoder use it.
            MANAGER_DATA.LINK_MUSIC = link_new_audio;

            if (!Util.checkExitFile(link_new_audio)) {
                link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_new_audio;
            } else {
                String name = new File(link_new_audio).getName();
                if (name.length() > 20) {
                    name = name.substring(0, 19) + "..";
                }
                name_music.setText(name);
            }

            String rotage2 = "-ss 0:0:0 -i " + name_video_ex + " -t " + MANAGER_DATA.duration_video / 1000f + " -c copy " + rotage_new;
            String[] cmd2 = {"-i", rotage_new, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, finaOut};

            String[] cmd1 = rotage2.split(" ");

            ArrayList<String[]> listCMD_FFMPEG = new ArrayList<>();
            listCMD_FFMPEG.add(cmd1);
            listCMD_FFMPEG.add(cmd2);

            if(!isFinishing()){
                DialogLoading.getNewIntast(MainActivity.this, "Creating..", false).show();
            }
            exeFFmpeg(listCMD_FFMPEG, 0, finaOut);
        }
        flag_no = false;
    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself once this returns.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }


    /**
     * Runs the commands one after another, then plays the final output
     */
    public void exeFFmpeg(ArrayList<String[]> listcommad, int index, String finaOut) {

        // Example: with two commands, index 0 gives index_final 1 < 2, so command 1 runs next;
        // there index_final 2 >= 2, so the output is played.
        int index_final = index + 1;

        // Each command runs asynchronously, and the next one starts only from this callback, so
        // the commands never overlap.
        FFmpeg.executeAsync(listcommad.get(index), new ExecuteCallback() {
            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    if (index_final >= listcommad.size()) {
                        DialogLoading.dimissedDialog();
                        // The output path is published to linkVideo and MANAGER_DATA.LINK_VIDEO
                        // only after the last command succeeds.
                        linkVideo = finaOut;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(finaOut);
                    } else {
                        exeFFmpeg(listcommad, index_final, finaOut);
                    }
                } else {
                    // Any failed command ends the chain, dismisses the loading dialog, shows a
                    // toast and closes the activity.
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivity.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    boolean flag_no = false;

    /**
     * Handles four request codes: music pick, crop, gallery pick and download. Each block checks
     * its own code, and the blocks run one after another.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Get MUSIC when created
        if (requestCode == KEY_SElECT_MUSIC){
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the track path and a display name; the name is cut to 19
                // characters plus ".." when longer than 20.
                link_new_audio = data.getStringExtra("new_music");
                String name_music = data.getStringExtra("name_music");

                if (name_music.length() > 20) {
                    name_music = name_music.substring(0, 19) + "..";
                }
                this.name_music.setText(name_music);

                // flag_no is set before the surface check; when there is no surface yet,
                // onSurfaceTextureAvailable sees it later and builds the preview with this track.
                flag_no = true;

                // With a live surface the preview is rebuilt at once: stop playback, clear the
                // temp folder, trim the background video and mux in the new track.
                if (surface != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }

                    icon_delete_music.setVisibility(View.VISIBLE);

                    resetLayoutAgain();

                    String finaOut = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));

                    String path_video_all = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);

                    if (!Util.checkExitFile(path_video_all)) {
                        path_video_all = AppUtil.getPath_source_video_ex();
                    }

                    String rotage_new = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no = true;

                    MANAGER_DATA.LINK_MUSIC = link_new_audio;

                    if (!Util.checkExitFile(link_new_audio)) {
                        link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    } else {
                        String name = name_music;
                        if (name.length() > 20) {
                            name = name.substring(0, 19) + "..";
                        }
                        this.name_music.setText(name);
                    }

                    String rotage2 = "-ss 0:0:0 -i " + path_video_all + " -t " + MANAGER_DATA.duration_video / 1000f + " -c copy " + rotage_new;
                    String[] cmd2 = {"-i", rotage_new, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, finaOut};

                    String[] cmd1 = rotage2.split(" ");

                    ArrayList<String[]> listCMD_FFMPEG = new ArrayList<>();
                    listCMD_FFMPEG.add(cmd1);
                    listCMD_FFMPEG.add(cmd2);

                    if(!isFinishing()){
                        DialogLoading.getNewIntast(MainActivity.this, "Creating..", false).show();
                    }

                    exeFFmpeg(listCMD_FFMPEG, 0, finaOut);
                }
            }

            // Set when the music picker returns RESULT_CANCELED.
            if (resultCode == Activity.RESULT_CANCELED){
                CANCEL_CHOICE = true;
            }
        }

        // On a successful crop, the slot's path is replaced, the thumbnails are rebuilt with a red
        // frame on the cropped slot, and the cropped file is decoded at the slot's size.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            layoutBoder_Ani.removeAllViews();
                            numberSelectText.setVisibility(View.INVISIBLE);
                            // set, not add: the slot index has to exist already in
                            // list_photo_link.
                            MANAGER_DATA.list_photo_link.set(index_current_select_crop, resultUri.getPath());
                            for (int i = 0; i < MANAGER_DATA.list_photo_link.size(); i++) {
                                if (i != index_current_select_crop) {
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.list_photo_link.get(i), i, false);
                                } else {
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.list_photo_link.get(i), i, true);
                                }
                            }

                            int size_image_x = ReadInfor.readRatioImageX(index_current_select_crop + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                            int size_image_y = ReadInfor.readRatioImageY(index_current_select_crop + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

                            // Asynchronous load at the slot's pixel size from infor.txt; on
                            // success the listener swaps the new bitmap into
                            // list_bitmap_photo_link, and the next frame update draws it.
                            Glide.with(MainActivity.this)
                                    .asBitmap()
                                    .load(resultUri.getPath())
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            MANAGER_DATA.list_bitmap_photo_link.set(index_current_select_crop, resource);
                                            return false;
                                        }
                                    })
                                    .submit(size_image_x, size_image_y);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }

        // select all photo
        if (requestCode == KEY_SELECT_PHOTO) {
            // On RESULT_OK the thumbnails are rebuilt from MANAGER_DATA.list_photo_link, so the
            // gallery's selection has to be there when it returns.
            if (Activity.RESULT_OK == resultCode) {
                layoutBoder_Ani.removeAllViews();
                numberSelectText.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MANAGER_DATA.list_photo_link.size(); i++) {
                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.list_photo_link.get(i), i, false);
                    int size_image_x = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                    int size_image_y = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                }

                // show the intro unless it has been seen
                SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // ShowIntroActivity is opened after each gallery pick for as long as the "intro"
                // preference is false; nothing in this file sets it.
                boolean introSeen = prefs.getBoolean("intro", false);
                if (!introSeen) {
                    Intent intent = new Intent(MainActivity.this, ShowIntroActivity.class);
                    startActivity(intent);
                }
            }
        }

        // A completed download reloads the template through the same path as onCreate; a cancelled
        // one closes the screen.
        if (requestCode == KEY_DOWNLOAD) {
            if (Activity.RESULT_OK == resultCode) {

                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    MANAGER_DATA.init();
                    new loadBitmapPhoto(name_effect).execute();
                }
            }

            if (Activity.RESULT_CANCELED == resultCode) {
                finish();
            }
        }
    }

    boolean CANCEL_CHOICE = false;

    /**
     * Adds one thumbnail for a photo path to the strip; tapping it records the slot and opens the
     * cropper locked to the slot's aspect ratio from infor.txt. With flag set, a red-stroked card
     * is laid over it to mark the slot that was just cropped.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layoutBorder, final String link, final int index, boolean flag) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();


        // Thumbnails scale with the screen height: at 2000 px the frame is 120 px square and the
        // image 100 px.
        FrameLayout layerContainImage = Util.createLayerFrameContainofLine(this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));

        ImageView imageView = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        Glide.with(this).load(link).apply(requestOptions).into(imageView);
        layerContainImage.addView(imageView);
        layoutBorder.addView(layerContainImage);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_current_select_crop = index;
                int size_image_x = ReadInfor.readRatioImageX(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                int size_image_y = ReadInfor.readRatioImageY(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                CropImage.activity(Uri.fromFile(new File(link)))
                        .setAspectRatio(size_image_x, size_image_y)
                        .start(MainActivity.this);
            }
        });

        if (flag) {
            MaterialCardView materialCardView = new MaterialCardView(this);
            // The marker card is 218.25 x 0.65 = 141 px square on a 1080-px screen, centred in the
            // frame, with a stroke of 0.4% of the screen height (8 px at 2000).
            FrameLayout.LayoutParams parMaterialCardView = new FrameLayout.LayoutParams((int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.65), (int) ((witdhScreen * 0.97) * 150.0 / 720.0 * 0.65));
            parMaterialCardView.gravity = Gravity.CENTER;

            materialCardView.setLayoutParams(parMaterialCardView);
            materialCardView.setCardBackgroundColor(Color.TRANSPARENT);
            materialCardView.setStrokeColor(Color.RED);
            materialCardView.setStrokeWidth((int) (heightScreen * 0.004));

            layerContainImage.addView(materialCardView);
        }
    }

    /**
     * Request code for photo selection
     */
    public static final int KEY_SELECT_PHOTO = 256;

    /**
     * Interstitial set by loadAdmobFULL's callback; null until a load succeeds or after one fails.
     */
    private InterstitialAd mInterstitialAd;
}
