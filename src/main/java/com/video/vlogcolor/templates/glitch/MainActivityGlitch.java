/*
 * Builds the editing screen for one glitch template: a video preview with photo and text overlays,
 * rows for editing the logo, two texts and the music, and a button that hands the result to the
 * encoder screen. onCreate lays out the views and starts loadBitmapPhoto, which reads the
 * template's infor.txt, the photos and the per-frame keyframe files into the shared MANAGER_DATA.
 * When that task finishes, a TextureView is added, and once its surface is available exeFFmpeg
 * runs two FFmpeg commands in turn: one trims the background video and one muxes in the music. The
 * resulting file is looped by a MediaPlayer. On every texture update, onSurfaceTextureUpdated maps
 * the playback time to a keyframe index and moves, scales, rotates and fades the overlay views to
 * match. Results from the music picker, the text editor and the download screen feed back through
 * onActivityResult, and a new music track rebuilds the preview video.
 */
package com.video.vlogcolor.templates.glitch;

import android.app.Activity;
import android.app.Dialog;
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
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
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
import com.video.vlogcolor.templates.glitch_update.LOGO_DATA;
import com.video.vlogcolor.templates.glitch_update.LogoEditActivity;
import com.video.vlogcolor.templates.glitch_update.StrokeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivityGlitch extends Activity implements TextureView.SurfaceTextureListener {
    public static final int KEY_SELECT_PHOTO = 256;
    int photonew = 0;
    RequestOptions requestOptions = new RequestOptions();
    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Measured width and height of the top text layer while it holds the placeholder string. Each
     * frame update overwrites them for every text in turn, so after a pass they hold the values
     * for the last text processed.
     */
    int W_SIZE_TEXT_DEFAUL = 0;
    int H_SIZE_TEXT_DEFAUL = 0;

    /**
     * Static queue of deferred actions, shared by every instance of this activity. Any thread can
     * add to it because the queue is concurrent, and the runnable below drains it on the handler's
     * thread.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<Callable<Object>>();
    protected static final Handler handler = new Handler();

    /**
     * Runs and removes every queued callable until poll returns null, then schedules itself again
     * in 250 ms, so once it is posted it keeps polling for as long as the handler's looper runs.
     * An exception from a callable is swallowed, so one failing action does not stop the rest of
     * the queue.
     */
    protected static final Runnable runnable = new Runnable() {
        public void run() {
            while (true) {
                Callable<Object> callback = actionQueue.poll();
                if (callback == null) break;

                try {
                    callback.call();
                } catch (Exception ignore) {
                }
            }
            handler.postDelayed(this, 250);
        }
    };
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    ImageView top_animation;

    FrameLayout videoLayout;
    /**
     * Guards the create button against a second tap while the encoder screen is launching.
     * onResume clears it again.
     */
    boolean flagClick;
    ScrollView scrollView;
    LinearLayout layoutCotain;
    FrameLayout layoutRoot, layoutMenu, layoutAd, layoutContainTitle;
    FrameLayout layoutTop,
            layoutBottom;

    int size_image_x = 0;
    int size_image_y = 0;

    /**
     * Pixel size of the preview box on screen. onSurfaceTextureUpdated recomputes it from the
     * video aspect before it positions any overlay.
     */
    int witdhCameraInScreen, heightCameraInScreen;
    FrameLayout.LayoutParams paAnimation;
    FrameLayout.LayoutParams parText;
    FrameLayout.LayoutParams parTextMidel;
    FrameLayout.LayoutParams parTextBottom;

    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    Surface surface;
    /**
     * Screen size is read once in onCreate and kept in static fields, so every size in this class
     * is a fraction of these two values.
     */
    public static int witdhScreen;
    public static int heightScreen;

    AdView adView;
    CardView cardView;
    FrameLayout LAYOUT_LOGO_EDIT, LAYOUT_TEXT_1, LAYOUT_TEXT_2, LAYOUT_MUSIC;
    FrameLayout bg;
    /**
     * high_video is the preview height in pixels. Each menu row's top offset is this height plus a
     * fraction of the screen height, so the rows always start below the preview.
     */
    int high_video, witdh_video;

    /**
     * Gates the per-frame overlay update. It is cleared while media loads and on pause, and set
     * again when playback starts or resumes.
     */
    boolean allow_running = false;
    boolean load_video_ready = false;
    /**
     * Index i in listImageAnimation lines up with MANAGER_DATA.arrayObject.get(i) and
     * list_bitmap_photo_link.get(i), and index i in listTextView lines up with
     * arrayObject_TextView.get(i). The frame update relies on this alignment.
     */
    ArrayList<GlitchTextGroup> listTextView = new ArrayList<>();
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();
    ImageView static_image_view;
    ArrayList<FaceData> data;
    /**
     * Decoded on the background task if the template declares a static image. The frame update
     * then assigns it to static_image_view on each pass.
     */
    Bitmap bitmap_static;
    /**
     * Set when the music picker returns RESULT_CANCELED. No other code in this class reads it.
     */
    boolean CANCEL_CHOICE = false;
    ArrayList<FaceData> dataText;
    /**
     * name_effect is the template identifier taken from the "source_link" extra and used to build
     * every template path. link_new_audio holds the audio path returned by the music picker.
     */
    String name_effect, link_new_audio;
    String name_magic;
    boolean pressReady;

    ImageView icon_delete_music;
    /**
     * Static, so the value survives across instances. onPause sets it and onResume uses it to tell
     * a return from the background apart from a first start.
     */
    static boolean pause = false;
    /**
     * Static counter of previews built. It decides when the full-screen ad is loaded and shown,
     * and it resets to 0 after a show.
     */
    static int count = 0;
    private InterstitialAd mInterstitialAd;
    Dialog dialog;
    /**
     * When true, the next onSurfaceTextureAvailable builds the preview with link_new_audio rather
     * than the stored music. That method clears it again at the end.
     */
    boolean flag_no = false;
    LinearLayout layoutBoder_Ani;
    TextView inforMusic;
    TextView name_music;
    /**
     * Records which photo slot opened the cropper, so the crop result can be tied back to that
     * slot.
     */
    int index_current_select_crop = 0;

    /**
     * Stops playback and the overlay updates while the activity is hidden, and marks the static
     * pause flag so onResume knows to restart.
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

    @Override
    protected void onResume() {
        // Returning from pause hides the texts, rewinds the video to 0 and turns the overlay
        // updates back on. On a first start pause is false, so only the two flags are reset. Any
        // exception here is swallowed, so super.onResume still runs.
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
            // Re-arms the create button after returning from another screen.
            flagClick = false;
        } catch (Exception e) {
            e.getMessage();
        }

        super.onResume();
    }

    /**
     * Makes every text group invisible until the next frame update positions it, and resizes the
     * top animation overlay to fill the preview box.
     */
    public void resetLayoutAgain() {
        if (listTextView.size() > 0) {
            for (int i = 0; i < listTextView.size(); i++) {
                listTextView.get(i).setAlpha(0.0f);
            }
        }

        if (top_animation != null) {
            // Example: a 1080x1920 video gives a ratio of 0.5625, so on a 1080 px wide screen the
            // overlay is 648 x 1152. A 1920x1080 video gives 1.78, so the overlay is 1036 x 583.
            float ratio = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
            if (ratio < 1.0f) {
                FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio));
                paAnimation.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(paAnimation);
            } else {
                FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));

                paAnimation.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(paAnimation);
            }
        }
    }

    /**
     * Colours the bars, reads the template id and screen size, builds the layout and the ad strip,
     * then loads the template data in the background. If the template has no infor.txt the
     * activity closes at once.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#181818"));
                window.setNavigationBarColor(Color.parseColor("#242424"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        // Leaves the orientation unspecified on every API level except 26, where the call is
        // skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        name_effect = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("icon_link");
        Display display = getWindowManager().getDefaultDisplay();
        // getWidth and getHeight give the default display size in pixels. All layout in this class
        // scales from these two values.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();



        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // initLayoutScrollMain must run before the infor.txt check below, because it creates
        // layoutAd (inside initVideoLayout), which that check adds a child to.
        initLayoutScrollMain();
        loadAdViewButtomLayout();
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            MANAGER_DATA.init();
            // Starts the background load. Its onPostExecute creates the TextureView, and that in
            // turn starts the FFmpeg preview build, so nothing in the preview exists until this
            // task finishes.
            new loadBitmapPhoto(name_effect).execute();
            FrameLayout layoutAdBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1f));
            layoutAd.addView(layoutAdBottom);
        } else {
            finish();
        }
        // The full-screen ad is preloaded only once count reaches 3; it is shown in
        // initLayoutVideoAndCofirmButton.
        if (count >= 3) {
            loadAdmobFULL();
        }
    }

    /**
     * Creates a scroll view sized to the screen minus the banner height and a 0.5% gap, adds the
     * title and menu containers, then builds the title bar and the video layout.
     */
    public void initLayoutScrollMain() {
        AdSize adSize = getAdSize();

        // Example: 2340 px screen height and a 150 px banner give 2340 - 11 - 150 = 2179 px of
        // scrollable height.
        FrameLayout.LayoutParams pas = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.005) - adSize.getHeightInPixels(this));
        pas.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(pas);

        layoutRoot.addView(scrollView);
        layoutCotain = new LinearLayout(this);
        pas = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(pas);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams fr_2 = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams fr_3 = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        fr_3.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);
        layoutMenu.setLayoutParams(fr_2);
        layoutContainTitle.setLayoutParams(fr_2);

        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);
        // initVideoLayout then creates its own scroll view and replaces scrollView, layoutCotain
        // and layoutMenu. The containers made above stay in layoutRoot but are no longer
        // referenced by the fields.
        initTitle();
        initVideoLayout();
    }

    /**
     * Builds the bottom strip that holds the adaptive banner. Its height is the banner height plus
     * a 0.5% screen-height margin, and the banner sits that margin below the strip's top.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        FrameLayout layoutAdBottom = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005));
        layoutRoot.addView(layoutAdBottom);
        adView = new AdView(this);
        FrameLayout.LayoutParams pas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pas.gravity = Gravity.TOP;
        pas.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(pas);
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        layoutAdBottom.addView(adView);
        layoutAdBottom.setBackgroundColor(Color.parseColor("#242424"));
        // A banner request is only made when the purchase flag is off. Otherwise the strip stays
        // empty apart from the label.
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
        }
        // The label is added after the banner, so in the FrameLayout it is drawn above it at half
        // opacity.
        TextView name = new TextView(this);
        FrameLayout.LayoutParams fr1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fr1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        fr1.topMargin = (int) (heightScreen * 0.02);
        name.setLayoutParams(fr1);


        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setTypeface(name.getTypeface(), Typeface.NORMAL);
        name.setTextColor(Color.parseColor("#ffffff"));
        layoutAdBottom.addView(name);
        name.setText("Space for Ad. Loading Ad..");
        name.setAlpha(0.5f);
    }

    /**
     * Loads an interstitial and keeps it in mInterstitialAd, or clears the field on failure.
     * initLayoutVideoAndCofirmButton only shows it when the field is non-null.
     */
    public void loadAdmobFULL() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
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

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // The adaptive banner API takes its width in dp. For example, 1080 px at density 2.75
        // gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs on the main thread after the background load. It creates the player and the TextureView
     * whose surface callbacks drive the rest of the preview, then applies the ad counter.
     */
    public void initLayoutVideoAndCofirmButton() {
        createMediaPlayer();
        textureView = new TextureView(this);
        float ratio = ((float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y);
        videoLayout.addView(textureView);
        // Setting the listener here means onSurfaceTextureAvailable fires once the view is
        // attached and laid out, and that call starts the FFmpeg build.
        textureView.setSurfaceTextureListener(this);
        // Both branches make the texture and videoLayout fill their parent. The preview's real
        // size comes from bg, which initVideoLayout sized to the template aspect.
        if (ratio < 1.0f) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            param.gravity = Gravity.CENTER;
            textureView.setLayoutParams(param);
            videoLayout.setLayoutParams(param);

        } else {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            param.gravity = Gravity.CENTER;
            textureView.setLayoutParams(param);
            videoLayout.setLayoutParams(param);
        }
        // On the fourth preview in a row, and only if an interstitial has loaded, the ad is shown
        // and the counter restarts from 0.
        count++;
        if (count >= 4 && mInterstitialAd != null) {
            mInterstitialAd.show(this);
            count = 0;
        }
    }

    /**
     * Holds the promotion dialog, so a second call to showADS_LOGO_MAKER can dismiss the first
     * before building a new one.
     */
    Dialog exit_Dialog;

    /**
     * Shows a dialog with a banner image and Cancel and CREATE buttons. CREATE opens another app
     * by package name if it is installed, or opens its store listing otherwise. Any exception
     * during setup is swallowed.
     */
    public void showADS_LOGO_MAKER() {
        try {
            // Any earlier dialog is dismissed and dropped first, so at most one is held in the
            // field.
            if (exit_Dialog != null) {
                if (exit_Dialog.isShowing()) {
                    exit_Dialog.dismiss();
                }
                exit_Dialog = null;
            }

            exit_Dialog = new Dialog(this);
            exit_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exit_Dialog.setContentView(R.layout.layout_rate);
            exit_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            exit_Dialog.show();
            exit_Dialog.setCancelable(true);
            FrameLayout layoutRoot = exit_Dialog.findViewById(R.id.layoutRoot);
            FrameLayout layoutAll = Util.createFrameCenter(this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutRoot.addView(layoutAll);

            // Dialog box width is 94% of the screen, and its height is a 16:9 area of that width
            // plus 8% of the screen height. On 1080x2340 that is 1015 x (571 + 187) px.
            FrameLayout.LayoutParams pas = new FrameLayout.LayoutParams((int) (witdhScreen * 0.94), (int) (witdhScreen * 0.94 * 9 / 16) + (int) (heightScreen * 0.08f));
            pas.gravity = Gravity.CENTER;
            layoutRoot.setLayoutParams(pas);
            GradientDrawable border = new GradientDrawable();

            border.setColor(Color.parseColor("#ffffff")); //white background
            layoutAll.setBackground(border);
            layoutAll.setAlpha(1);
            ImageView logo = Util.createImageViewCenterTop(this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            logo.setPadding((int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01));
            layoutRoot.addView(logo);


            RequestOptions requestOptions = new RequestOptions();
            requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
            Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/banner.jpg")).apply(requestOptions).into(logo);


            // The Cancel and CREATE frames are each 29% of the screen width and placed 17% to the
            // left and right of the bottom centre, 2.5% of the width above the edge.
            FrameLayout layoutCancle = Util.createFrameBottomCenter(this, -(int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.10));
            layoutRoot.addView(layoutCancle);

            GradientDrawable border3 = new GradientDrawable();
            border3.setCornerRadius((int) (witdhScreen * 0.01));
            border3.setColor(Color.parseColor("#afafc0"));
            layoutCancle.setBackground(border3);
            TextView cancle = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.00), (int) (heightScreen * 0.00), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            cancle.setText("Cancel");
            Util.setTextAppearance(cancle, this, android.R.style.TextAppearance_Small);
            cancle.setGravity(Gravity.CENTER);
            cancle.setTypeface(cancle.getTypeface(), Typeface.BOLD);
            cancle.setLetterSpacing(0.09f);
            cancle.setTextColor(Color.parseColor("#ffffff"));
            layoutCancle.addView(cancle);


            FrameLayout layoutOK = Util.createFrameBottomCenter(this, (int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.10));
            layoutRoot.addView(layoutOK);

            GradientDrawable border4 = new GradientDrawable();

            border4.setColor(Color.parseColor("#8338ec"));
            border4.setCornerRadius((int) (witdhScreen * 0.01));
            layoutOK.setBackground(border4);

            TextView ok = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.00), (int) (heightScreen * 0.00), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ok.setText("CREATE");
            Util.setTextAppearance(ok, this, android.R.style.TextAppearance_Small);
            ok.setGravity(Gravity.CENTER);
            ok.setTypeface(cancle.getTypeface(), Typeface.BOLD);
            ok.setLetterSpacing(0.09f);
            ok.setTextColor(Color.parseColor("#ffffff"));
            layoutOK.addView(ok);


            layoutCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (exit_Dialog != null) {
                            exit_Dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });

            layoutOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (exit_Dialog != null) {
                            exit_Dialog.dismiss();
                        }
                        Intent intent = null;
                        try {
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed, and that null selects the store-page branch below.
                            intent = getPackageManager().getLaunchIntentForPackage("com.video.logomaker");
                        } catch (Exception e) {
                        }
                        if (intent == null) {
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.video.logomaker")));
                        } else {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception E) {
        }
    }

    /**
     * Builds the preview card sized to the template aspect, the menu rows below it (logo, two
     * texts, music, create button) and their click handlers. It then reads the image and text
     * counts to enable or dim the rows.
     */
    public void initVideoLayout() {
        FrameLayout.LayoutParams pas = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.05));
        pas.topMargin = (int) (heightScreen * 0.05);
        // This replaces the scrollView, layoutCotain and layoutMenu fields set by
        // initLayoutScrollMain, and creates layoutAd, which onCreate fills later.
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(pas);

        layoutRoot.addView(scrollView);
        layoutCotain = new LinearLayout(this);
        pas = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(pas);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams fr_2 = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams fr_3 = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        fr_3.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);
        layoutMenu.setLayoutParams(fr_2);
        layoutAd.setLayoutParams(fr_2);

        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);


        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);
        cardView = new CardView(this);



        float ratio = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

        // A ratio of 0 from infor.txt falls back to portrait 9:16, so the sizes below never divide
        // by zero.
        if (ratio == 0.0f) {
            ratio = 9.0f / 16.0f;
        }

        if (ratio < 1.0f) {
            // Portrait templates use 60% of the screen width. Example: on a 1080 px screen with
            // 9:16, the card is 648 x 1152 and high_video is 1152.
            FrameLayout.LayoutParams parAll = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            parAll.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            cardView.setLayoutParams(parAll);
            parAll.topMargin = (int) (heightScreen * 0.0);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
            cardView.setElevation(0);
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            high_video = (int) (witdhScreen * 0.6f / ratio);
            // Rows are stacked at high_video plus 3%, 13%, 23%, 33% and 43% of the screen height.
            // With high_video 1152 on a 2340 px screen, the logo row starts at 1152 + 70 = 1222
            // px.
            LAYOUT_LOGO_EDIT = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.03), (int) (witdhScreen * 0.495), (int) (heightScreen * 0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT);

            LAYOUT_MUSIC = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.13), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_MUSIC);


            LAYOUT_TEXT_1 = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.23), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_1);
            LAYOUT_TEXT_2 = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_2);
            // This red background is overwritten further down, where all four option rows are set
            // to #212121.
            LAYOUT_TEXT_2.setBackgroundColor(Color.RED);



            layoutBottom = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.43), witdhScreen, (int) (heightScreen * 0.1));
            layoutMenu.addView(layoutBottom);
        } else {
            // Landscape or square templates use 96% of the screen width. Example: 1080 px at 16:9
            // gives a 1036 x 583 card. The rows here are ordered logo, text 1, text 2, music.
            FrameLayout.LayoutParams parAll = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            parAll.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            cardView.setLayoutParams(parAll);
            parAll.topMargin = (int) (heightScreen * 0.0);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.018));
            cardView.setElevation(0);
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            high_video = (int) (witdhScreen * 0.96 / ratio);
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
        // Hierarchy: layoutMenu > cardView > bg > videoLayout. The TextureView and all overlay
        // views are later added into videoLayout, so the card's rounded corners clip them.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));
        // Row icons are 35% of the create button's height (0.97 x width x 150/720). On a 1080 px
        // screen that is about 76 px square.
        ImageView logo = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0f), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_LOGO_EDIT.addView(logo);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_logo.png")).apply(requestOptions).into(logo);
        }

        TextView name_logo = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_logo, this, android.R.style.TextAppearance_Small);
        name_logo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_logo.setText("EDIT LOGO");
        name_logo.setTextColor(Color.parseColor("#ffffff"));

        LAYOUT_LOGO_EDIT.addView(name_logo);
        // Opens the logo editor with request code 123456.
        LAYOUT_LOGO_EDIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGlitch.this, LogoEditActivity.class);
                startActivityForResult(intent, 123456);
            }
        });
        // TEXT_1
        ImageView name_text1 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0f), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_TEXT_1.addView(name_text1);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(requestOptions).into(name_text1);
        }


        // A template with at least one text shows the first text row with the "YOUR TEXT"
        // placeholder. With none, the row is hidden.
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (MANAGER_DATA.number_text > 0) {
            MANAGER_DATA.TEXT_DATA_GLITCH_1 = "YOUR TEXT";
        } else {
            LAYOUT_TEXT_1.setVisibility(View.INVISIBLE);
        }

        name_Text1 =  Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text1, this, android.R.style.TextAppearance_Small);
        name_Text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_Text1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
        name_Text1.setTextColor(Color.parseColor("#ffffff"));

        LAYOUT_TEXT_1.addView(name_Text1);
        // Extra number_text 0 tells TextEditActivity to edit the first text. The KEY_EDIT_TEXT
        // result then refreshes styling in onActivityResult.
        LAYOUT_TEXT_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGlitch.this, TextEditActivity.class);
                intent.putExtra("number_text", 0);
                startActivityForResult(intent, KEY_EDIT_TEXT);


            }
        });
        //TEXT_2
        ImageView name_text2 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0f), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_TEXT_2.addView(name_text2);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(requestOptions).into(name_text2);
        }

        name_Text2 =  Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text2, this, android.R.style.TextAppearance_Small);
        name_Text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Whatever the text count, the second placeholder ends up as "YOUR TAGLINE", because the
        // assignment after the check runs unconditionally.
        if (MANAGER_DATA.number_text > 1) {
            MANAGER_DATA.TEXT_DATA_GLITCH_2 = "YOUR TAGLINE";
        }
        MANAGER_DATA.TEXT_DATA_GLITCH_2 = "YOUR TAGLINE";
        name_Text2.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
        name_Text2.setTextColor(Color.parseColor("#ffffff"));

        LAYOUT_TEXT_2.addView(name_Text2);
        LAYOUT_TEXT_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGlitch.this, TextEditActivity.class);
                intent.putExtra("number_text", 1);
                startActivityForResult(intent, KEY_EDIT_TEXT);
            }
        });
        //MUSIC
        ImageView name_music_img = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0f), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_MUSIC.addView(name_music_img);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_music.png")).apply(requestOptions).into(name_music_img);
        }


        name_music =  Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, this, android.R.style.TextAppearance_Small);
        name_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_music.setText("CHANGE MUSIC");
        name_music.setTextColor(Color.parseColor("#ffffff"));

        LAYOUT_MUSIC.addView(name_music);
        // Empties the folder for trimmed music before opening the music list. The choice comes
        // back as KEY_SElECT_MUSIC.
        LAYOUT_MUSIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent = new Intent(MainActivityGlitch.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);
            }
        });

        ImageView next = Util.createImageViewRight(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0f), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25));
        LAYOUT_MUSIC.addView(next);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(requestOptions).into(next);
        }



        // Delete icon for a custom track. It stays hidden until a new track is applied, either in
        // onActivityResult or in the flag_no branch of onSurfaceTextureAvailable.
        icon_delete_music = Util.createImageViewRight(this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0f), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_MUSIC.addView(icon_delete_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(requestOptions).into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icon_delete_music.setVisibility(View.GONE);
                name_music.setText("Replace music");
                if (inforMusic != null) {
                    inforMusic.setVisibility(View.VISIBLE);
                }


                // The template's background video is used if it exists. Otherwise a shared example
                // video is used.
                String link_video = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);

                if (!Util.checkExitFile(link_video)) {
                    link_video = AppUtil.getPath_source_video_ex();
                }
                // The temp output folder is emptied first, so the FFmpeg outputs below are written
                // to fresh paths.
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String trimmedVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String outputVideo = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String path_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = path_audio;
                flag_no = false;
                // Example: duration_video 15000 ms gives "-t 15.0", trimming the background to 15
                // s with stream copy. The string is split on spaces, so a path that contains a
                // space would break into several arguments.
                String com_convert1 = "-ss 0:0:0 -i " + link_video + " -t " + (float) (MANAGER_DATA.duration_video) / 1000 + " -c copy " + trimmedVideo;
                // Second step: takes the video from the trimmed file and the audio from path_audio
                // with codec copy. -shortest ends the output at the shorter input, and -s passes
                // the template resolution. This is built as an array, so its paths are not split.
                String[] command2 = {"-i", trimmedVideo, "-i", path_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, outputVideo};
                String[] command1 = com_convert1.split(" ");

                ArrayList<String[]> commandList = new ArrayList<>();
                commandList.add(command1);
                commandList.add(command2);
                if (!isFinishing()) {
                    DialogLoading.getNewIntast(MainActivityGlitch.this, "Creating..", false).show();
                }
                // Runs the two commands in order. On success the result is loaded into the player.
                exeFFmpeg(commandList, 0, outputVideo);
            }
        });


        //BUTTON_ADD_ANIMATION
        ImageView button_add_plus = Util.createImageViewCenter(this, 0, -(int) (heightScreen * 0.01), (int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 * 150.0 / 720.0));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(requestOptions).into(button_add_plus);
        layoutBottom.addView(button_add_plus);

        // Moves to the encoder screen with the current preview file and finishes this activity, so
        // back navigation does not return here.
        button_add_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a template needing 3 photos with only 2 loaded shows the toast and
                // stops. The background task only adds a path when its bitmap decoded.
                if (MANAGER_DATA.list_photo_link.size() != MANAGER_DATA.number_image) {
                    Toast.makeText(MainActivityGlitch.this, "Please select photos", Toast.LENGTH_SHORT).show();
                     return;
                }
                // flagClick stays true until onResume, so a double tap starts the encoder screen
                // only once.
                if (flagClick) {
                    return;
                }
                flagClick = true;
                Intent intent = new Intent(MainActivityGlitch.this, SaveActivityMediaEncoderGlitch.class);
                intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                intent.putExtra("encode", true);

                startActivity(intent);
                finish();

            }
        });

        inforMusic = new TextView(this);
        FrameLayout.LayoutParams fr1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fr1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        inforMusic.setLayoutParams(fr1);
        inforMusic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        inforMusic.setTextColor(Color.parseColor("#808080"));

        inforMusic.setText("Music may be subject to copyright!");

        if (ReadInfor.readWarningLicense(AppUtil.getPath_source_effect(name_effect) + "/infor.txt") == 1) {
            layoutBottom.addView(inforMusic);
        }

        // Overwrites the red debug backgrounds set above, giving all four option rows the same
        // dark colour.
        try {
            LAYOUT_LOGO_EDIT.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_1.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_2.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_MUSIC.setBackgroundColor(Color.parseColor("#212121"));
        } catch (Exception ignored) {
        }


        // The counts are read again here, after the rows are built, and they decide which rows are
        // enabled below.
        MANAGER_DATA.number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");



        // 0 texts: both text rows are disabled and dimmed to 30%. 1 text: only the second row is
        // dimmed. 2 texts: both are enabled. Other counts leave the rows as built.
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


        // With no image slots the logo row is disabled and dimmed. With exactly one it is forced
        // visible.
        if (MANAGER_DATA.number_image == 0) {
            LAYOUT_LOGO_EDIT.setEnabled(false);
            LAYOUT_LOGO_EDIT.setAlpha(0.3f);
        }

        if (MANAGER_DATA.number_image == 1) {
            LAYOUT_LOGO_EDIT.setVisibility(View.VISIBLE);
        }

    }

    TextView name_Text1, name_Text2;

    /**
     * Full-screen dialog for typing the first text and picking its colour. Done writes the text to
     * MANAGER_DATA and the menu label. The colour picker updates MANAGER_DATA, the label and the
     * input at once.
     */
    public void showDialogTextINPUT1() {
        dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();
        FrameLayout layoutRoot = dialog.findViewById(R.id.layoutRoot);
        FrameLayout backgroud = Util.createFrameCenter(this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        backgroud.setBackgroundColor(Color.BLACK);
        backgroud.setAlpha(0.5f);
        layoutRoot.addView(backgroud);

        // The dialog root is sized to the whole screen, so the half-transparent black layer covers
        // everything behind the input.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        params.gravity = Gravity.CENTER;

        layoutRoot.setLayoutParams(params);

        final EditText input = new EditText(this);
        input.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams editTextParams = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8f), FrameLayout.LayoutParams.WRAP_CONTENT);
        editTextParams.gravity = Gravity.TOP | Gravity.LEFT;
        editTextParams.topMargin = (int) (heightScreen * 0.3);
        editTextParams.leftMargin = (int) (witdhScreen * 0.02);
        input.setLayoutParams(editTextParams);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layoutRoot.addView(input);


        Button done = new Button(this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.1), (int) (witdhScreen * 0.1));
        params2.gravity = Gravity.TOP | Gravity.RIGHT;
        params2.topMargin = (int) (heightScreen * 0.3);
        params2.rightMargin = (int) (witdhScreen * 0.02);
        done.setLayoutParams(params2);
        layoutRoot.addView(done);
        done.setBackgroundColor(Color.RED);
        done.setText("Done");
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        done.setTextColor(Color.WHITE);

        //change color text
        Button color = new Button(this);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.25), (int) (witdhScreen * 0.1));
        params3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params3.topMargin = (int) (heightScreen * 0.4);
        color.setLayoutParams(params3);
        layoutRoot.addView(color);
        color.setBackgroundColor(Color.parseColor("#484848"));
        color.setText("Change Color");
        color.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        color.setTextColor(Color.WHITE);


        input.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
        input.setBackgroundColor(Color.parseColor("#242424"));



        // Hides the keyboard however the dialog closes, using the input's window token.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });
        // Focuses the input and forces the keyboard open, so typing can start without a tap.
        input.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only Done commits the text. Dismissing by back keeps the previous
                    // MANAGER_DATA value.
                    MANAGER_DATA.TEXT_DATA_GLITCH_1 = input.getText().toString();
                    name_Text1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
                    hideKeyboard(MainActivityGlitch.this);
                    dialog.dismiss();

                } catch (Exception ignored) {
                }
            }
        });


        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The colour takes effect immediately, with no confirm step, and also colours the
                // input so the user sees the choice.
                new ColorPickerDialog.Builder(MainActivityGlitch.this)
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
     * Same dialog as showDialogTextINPUT1, but it reads and writes the second text's value and
     * colour and updates name_Text2.
     */
    public void showDialogTextINPUT2() {
        dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();
        FrameLayout layoutRoot = dialog.findViewById(R.id.layoutRoot);
        FrameLayout backgroud = Util.createFrameCenter(this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        backgroud.setBackgroundColor(Color.BLACK);
        backgroud.setAlpha(0.5f);
        layoutRoot.addView(backgroud);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        params.gravity = Gravity.CENTER;

        layoutRoot.setLayoutParams(params);


        final EditText input2 = new EditText(this);
        input2.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams editTextParams = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8f), FrameLayout.LayoutParams.WRAP_CONTENT);
        editTextParams.gravity = Gravity.TOP | Gravity.LEFT;
        editTextParams.topMargin = (int) (heightScreen * 0.3);
        editTextParams.leftMargin = (int) (witdhScreen * 0.02);
        input2.setLayoutParams(editTextParams);
        input2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layoutRoot.addView(input2);


        Button done = new Button(this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.1), (int) (witdhScreen * 0.1));
        params2.gravity = Gravity.TOP | Gravity.RIGHT;
        params2.topMargin = (int) (heightScreen * 0.3);
        params2.rightMargin = (int) (witdhScreen * 0.02);
        done.setLayoutParams(params2);
        layoutRoot.addView(done);
        done.setBackgroundColor(Color.RED);
        done.setText("Done");
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        done.setTextColor(Color.WHITE);

        //change color text
        Button color = new Button(this);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.25), (int) (witdhScreen * 0.1));
        params3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params3.topMargin = (int) (heightScreen * 0.4);
        color.setLayoutParams(params3);
        layoutRoot.addView(color);
        color.setBackgroundColor(Color.parseColor("#484848"));
        color.setText("Change Color");
        color.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        color.setTextColor(Color.WHITE);

        input2.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
        input2.setBackgroundColor(Color.parseColor("#242424"));


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(input2.getWindowToken(), 0);
            }
        });
        input2.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MANAGER_DATA.TEXT_DATA_GLITCH_2 = input2.getText().toString();
                    name_Text2.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
                    hideKeyboard(MainActivityGlitch.this);
                    dialog.dismiss();

                } catch (Exception ignored) {
                }
            }
        });


        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ColorPickerDialog.Builder(MainActivityGlitch.this)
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
                                input2.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);


                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Sets the window's soft-input mode to always hidden. Null activities are ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }



    /**
     * Back first closes an open text dialog and the keyboard. Only with no dialog showing does it
     * leave the activity.
     */
    @Override
    public void onBackPressed() {
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
            hideKeyboard(MainActivityGlitch.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds a photo thumbnail to a row: 5% of screen height inside a 6% frame, centre-cropped and
     * disk-cached. A tap opens the cropper for that slot, and isSelect adds a red outline.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layout, final String link, final int index, boolean isSelect) {
        RequestOptions requestOptions1 = new RequestOptions();
        requestOptions1.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions1.centerCrop();

        FrameLayout background = Util.createLayerFrameContainofLine(this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        ImageView thumbnail = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        Glide.with(this).load(link).apply(requestOptions1).into(thumbnail);
        background.addView(thumbnail);
        layout.addView(background);
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_current_select_crop = index;
                // infor.txt numbers photo slots from 1, so slot index 0 reads ratio entry 1. The
                // cropper is locked to that aspect, for example 600:400 for a 3:2 slot.
                int ratio_x = ReadInfor.readRatioImageX(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                int ratio_Y = ReadInfor.readRatioImageY(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                CropImage.activity(Uri.fromFile(new File(link)))
                        .setAspectRatio(ratio_x, ratio_Y)
                        .start(MainActivityGlitch.this);
            }
        });

        if (isSelect) {
            MaterialCardView materialCardView = new MaterialCardView(this);
            // The outline box is 65% of the create button height. Its stroke is 0.4% of the screen
            // height.
            FrameLayout.LayoutParams parf = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65));
            parf.gravity = Gravity.CENTER;
            materialCardView.setLayoutParams(parf);
            materialCardView.setCardBackgroundColor(Color.TRANSPARENT);
            materialCardView.setStrokeColor(Color.RED);
            materialCardView.setStrokeWidth((int) (heightScreen * 0.004));
            background.addView(materialCardView);
        }
    }

    /**
     * Builds the top bar, 5% of screen height, with a back icon that closes the activity.
     */
    public void initTitle() {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutRoot.addView(layoutTop);
        ImageView back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.028), (int) (heightScreen * 0.028));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back.png")).apply(requestOptions).into(back);
        layoutTop.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView name = new TextView(this);
        FrameLayout.LayoutParams fr1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fr1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        fr1.topMargin = (int) (heightScreen * 0.01);
        name.setLayoutParams(fr1);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTypeface(name.getTypeface(), Typeface.NORMAL);
        name.setTextColor(Color.parseColor("#ffffff"));
        name.setText("Music by");

    }

    public void prepear_data_effect() {
        // Runs once, when the preview's surface comes up: a music change keeps these views, and
        // with them the user's text styling.
        listTextView.clear();
        // Creates one ImageView per photo slot with a 0x0 size. Each frame update later gives them
        // real size and position. A slot whose bitmap failed to load gets no image.
        for (int i = 0; i < MANAGER_DATA.number_image; i++) {
            ImageView view = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            if (i < MANAGER_DATA.list_bitmap_photo_link.size()) {
                view.setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
            }

            videoLayout.addView(view);
            listImageAnimation.add(view);
        }
        // Any earlier top overlay is removed first, so repeated calls leave only one in
        // videoLayout.
        if (top_animation != null) {
            videoLayout.removeView(top_animation);
           top_animation = null;
        }
        top_animation = new ImageView(this);
        float ratio = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        if (ratio < 1.0f) {

            FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio));
            paAnimation.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paAnimation);

        } else {
            FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            paAnimation.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paAnimation);
        }

        // The static image view matches the preview box. Its bitmap is assigned on each frame
        // update from bitmap_static.
        if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            static_image_view = new ImageView(this);

            if (ratio < 1.0f) {
                FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio));
                paAnimation.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(paAnimation);
            } else {
                FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
                paAnimation.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(paAnimation);
            }

            videoLayout.addView(static_image_view);
        }

        // list_SIZE_TEXT is rebuilt here with one size per text index, 1-based in infor.txt. The
        // frame update reads it 0-based.
        MANAGER_DATA.list_SIZE_TEXT.clear();
        for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
            // The template colour from infor.txt overwrites any colour chosen earlier, for text 1
            // and 2 only.
            int  size_text = ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
            MANAGER_DATA.list_SIZE_TEXT.add(size_text);
            if(i==1){
                MANAGER_DATA.COLOR_TEXT_GLITCH_1 = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
            }
            if(i==2){
                MANAGER_DATA.COLOR_TEXT_GLITCH_2 = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
            }

            // Each text is three stacked StrokeTextViews. The top one carries the text colour, and
            // the middle and bottom ones are the orange and cyan glitch layers that the frame
            // update offsets.
            StrokeTextView topText = new StrokeTextView(this);
            StrokeTextView middelText = new StrokeTextView(this);
            StrokeTextView bottomText = new StrokeTextView(this);
            FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            pa2.gravity = Gravity.CENTER;
            topText.setLayoutParams(pa2);
            middelText.setLayoutParams(pa2);
            topText.setLayoutParams(pa2);

            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_text);

            // If the template ships text/font.ttf, it is applied to all three layers and recorded
            // as both texts' font path. Otherwise the layers only get bold.
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf")) {

                Typeface typeface = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf"));
                topText.setTypeface(typeface);
                middelText.setTypeface(typeface);
                bottomText.setTypeface(typeface);
                MANAGER_DATA.fontGlitch_1 = AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf";
                MANAGER_DATA.fontGlitch_2 = AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf";
            } else {
                topText.setTypeface(topText.getTypeface(), Typeface.BOLD);
                middelText.setTypeface(topText.getTypeface(), Typeface.BOLD);
                bottomText.setTypeface(topText.getTypeface(), Typeface.BOLD);
            }
            if(i==1){
                topText.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_1);
            }
            if(i==2){
                topText.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);
            }
            middelText.setTextColor(Color.parseColor("#ff5c23"));
            bottomText.setTextColor(Color.parseColor("#14d8d1"));
            // Bottom, middle, top: the last view added draws above the others in the FrameLayout,
            // so the main text stays on top of the glitch layers.
            videoLayout.addView(bottomText);
            videoLayout.addView(middelText);
            videoLayout.addView(topText);


            // All layers start invisible. They appear once a frame update sets alpha from the
            // keyframe data.
            topText.setAlpha(0.0f);
            middelText.setAlpha(0.0f);
            bottomText.setAlpha(0.0f);


            listTextView.add(new GlitchTextGroup(this, topText, middelText, bottomText));
        }
        // The animation overlay is added last, so it draws above the photos and texts.
        videoLayout.addView(top_animation);

    }

    /**
     * Deletes a file or a directory tree depth-first and returns false at the first child that
     * fails. If an exception occurs, for example list() returning null, it tries to delete dir
     * itself and reports false.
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
        return dir.delete();
    }

    /**
     * Without a surface nothing loads, because the player needs one to render. allow_running stays
     * false until playback starts.
     */
    private void loadMedia(String uri) {

        if (surface == null) {
            return;
        }

        try {
            allow_running = false;
            // reset returns the player to its idle state so a new data source can be set after an
            // earlier file. prepare is the synchronous form.
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(uri);

            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running = true;
                    Log.d("xxx", "com");
                }
            });

            // The preview file loops. Playback and allow_running are switched on from the prepared
            // listener.
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mp.start();
                    allow_running = true;
                }
            });

        } catch (Exception playerException) {
            playerException.getMessage();
        }
    }

    /**
     * Detaches the surface before release and nulls the field, so later null checks skip the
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
     * Frees the player and the surface and cancels running FFmpeg work. Everything sits in one
     * try, so an exception skips the remaining steps but super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            surface.release();
            surface = null;
            textureView = null;
            FFmpeg.cancel();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Runs once the texture is ready. It wraps the texture in a Surface for the player, hides the
     * texts and rebuilds the overlays, then starts the two-step FFmpeg build for the preview.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        resetLayoutAgain();
        // Normal path: use the stored music if the file exists, or else the template's default
        // audio. The else branch uses link_new_audio from a music pick made before the surface
        // existed.
        if (!flag_no) {
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();

            String link_video = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
            if (!Util.checkExitFile(link_video)) {
                link_video = AppUtil.getPath_source_video_ex();
            }
            String outputVideo = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String trimmedVideo = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");
            String pathAudio = null;
            pathAudio = MANAGER_DATA.LINK_MUSIC;

            if (Util.checkExitFile(pathAudio)) {
                String musicLabel = new File(pathAudio).getName();
                // Example: a 25-character file name keeps its first 19 characters plus "..", so
                // the label is at most 21 characters.
                if (musicLabel.length() > 20) {
                    musicLabel = musicLabel.substring(0, 19) + "..";
                }
                name_music.setText(musicLabel);
            } else {
                pathAudio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = pathAudio;
            }

            // This path uses "-to" with a seek of 0, which ends the copy at the same point as "-t"
            // would. For example, 12000 ms gives "-to 12.0".
            String com_convert1 = "-ss 0 -i " + link_video + " -to " + (float) (MANAGER_DATA.duration_video) / 1000 + " -c copy " + trimmedVideo;
            String[] command1 = com_convert1.split(" ");

            String[] command2 = {"-i", trimmedVideo, "-i", pathAudio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, outputVideo};

            ArrayList<String[]> commandList = new ArrayList<>();
            commandList.add(command1);
            commandList.add(command2);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(this, "Creating..", false).show();
            }
            exeFFmpeg(commandList, 0, outputVideo);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);
            String outputVideo = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            // This branch prefers the template's video.mp4 and falls back to the shared example
            // video.
            String path_video = AppUtil.getPath_source_video_ex();
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/video.mp4")) {
                path_video = AppUtil.getPath_source_effect(name_effect) + "/video.mp4";
            }
            String trimmedVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            flag_no = true;
            MANAGER_DATA.LINK_MUSIC = link_new_audio;

            if (Util.checkExitFile(link_new_audio)) {
                String musicLabel = new File(link_new_audio).getName();
                if (musicLabel.length() > 20) {
                    musicLabel = musicLabel.substring(0, 19) + "..";
                }
                name_music.setText(musicLabel);
            } else {
                // A missing picked file falls back to the template audio, and both MANAGER_DATA
                // and link_new_audio are set to it, so the mux step below has an input path.
                MANAGER_DATA.LINK_MUSIC = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
            }


            String com_convert1 = "-ss 0:0:0 -i " + path_video + " -t " + (float) (MANAGER_DATA.duration_video) / 1000 + " -c copy " + trimmedVideo;
            String[] command2 = {"-i", trimmedVideo, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, outputVideo};
            String[] command1 = com_convert1.split(" ");
            ArrayList<String[]> commandList = new ArrayList<>();
            commandList.add(command1);
            commandList.add(command2);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(this, "Creating..", false).show();
            }
            exeFFmpeg(commandList, 0, outputVideo);
        }
        // Cleared in both branches, so later surface callbacks take the default path unless a
        // music pick sets the flag again.
        flag_no = false;
    }

    /**
     * Path of the last finished preview file. The create button passes it on as KEY_LINK_VIDEO.
     */
    String linkVideo;

    /**
     * Runs the commands one after another through asynchronous FFmpeg calls. Each success callback
     * starts the next command, the last one loads the output, and any failure closes the screen.
     */
    public void exeFFmpeg(final ArrayList<String[]> listcommad, final int index, final String finalOutPut) {
        final int index_final = index + 1;
        // Example with two commands: index 0 runs list[0]. On success, 1 < 2, so the call repeats
        // with index 1, which runs list[1]. Then 2 >= 2 stores finalOutPut and plays it.
        FFmpeg.executeAsync(listcommad.get(index_final - 1), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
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
                    // A failing command ends the whole chain. No later command runs, and the
                    // activity finishes after the toast.
                    DialogLoading.dimissedDialog();

                    Toast.makeText(MainActivityGlitch.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself after this callback.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return true;
    }

    /**
     * Called for each new video frame on the texture. It syncs every overlay to the keyframe for
     * the current playback time.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {


        Log.d("xxUPDATE", "load");
        // Overlays only move while the player is playing and allow_running is set, so pause and
        // loading leave them where they are.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && allow_running) {
            // frame index at 30 fps
            int frame = (int) (((long) mediaPlayer.getCurrentPosition() * 30) / 1000);
            // Example: position 2500 ms gives frame 75. Frames at or past NUMBER_KEY_FRAME get no
            // update, so the overlays hold their last pose.
            if (frame >= 0 && frame < MANAGER_DATA.NUMBER_KEY_FRAME) {

                if (allow_running) {
                    // Same box as the layout code. For example, 1080 px wide with 16:9 gives 1036
                    // x 583, and 9:16 gives 648 x 1152.
                    float ratio = ((float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y);

                    if (ratio >= 1.0f) {
                        witdhCameraInScreen = (int) (witdhScreen * 0.96);
                        heightCameraInScreen = (int) (witdhScreen * 0.96 / ratio);

                    } else {

                        witdhCameraInScreen = (int) (witdhScreen * 0.6);
                        heightCameraInScreen = (int) (witdhScreen * 0.6 / ratio);

                    }
                    ///IMAGE TOP
                    for (int i = 0; i < listImageAnimation.size(); i++) {
                        try {
                            // Keyframe lists come from data{n}.txt. A missing list or frame
                            // throws, and the catch below skips only this slot for this frame.
                            data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);
                            FaceData faceData = data.get(frame);
                            // Keyframe positions are in video pixels. Dividing by the video size
                            // gives 0..1 fractions that are then scaled to the preview box.
                            float x1 = faceData.pos_x / (float) MANAGER_DATA.video_size_X;
                            float y1 = faceData.pos_y / (float) MANAGER_DATA.video_size_Y;
                            float angle = faceData.rotate;
                            float per = 1.0f;
                            // SCALE_LOGO from the slot's logo data multiplies the keyframe size.
                            // If the slot has no logo data the factor stays 1.
                            try {
                                per = MANAGER_DATA.LIST_LOGO_DATA.get(i).SCALE_LOGO;
                            } catch (Exception e) {
                            }
                            float per_x = faceData.size * per;
                            float alpha = faceData.alpha;


                            // infor.txt is read again for each slot on every frame to get the slot
                            // aspect. Slots are 1-based in the file.
                            int ratio_x = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                            int ratio_Y = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                            float ratio_image = (float) (ratio_x) / (float) (ratio_Y);

                            // The base slot size is ratio_x scaled by preview width over video
                            // width. Example: 600 x 1036 / 1920 = 323 px wide, and a 3:2 slot
                            // gives 215 px high in a landscape preview.
                            if (witdhCameraInScreen < heightCameraInScreen) {

                                if (ratio_image <= 1.0f) {
                                    size_image_x = (int) (((float) (witdhCameraInScreen) * (float) (ratio_x)) / (float) (MANAGER_DATA.video_size_X));
                                    size_image_y = (int) (size_image_x / ratio_image);

                                } else {
                                    size_image_y = (int) (((float) (witdhCameraInScreen) * (float) (ratio_x)) / (float) (MANAGER_DATA.video_size_X));
                                    size_image_x = (int) (size_image_y * ratio_image);

                                }
                            } else {
                                if (ratio_image >= 1.0f) {
                                    size_image_x = (int) (((float) (witdhCameraInScreen) * (float) (ratio_x)) / (float) (MANAGER_DATA.video_size_X));
                                    size_image_y = (int) (size_image_x / ratio_image);

                                } else {
                                    size_image_x = (int) (((float) (witdhCameraInScreen) * (float) (ratio_x)) / (float) (MANAGER_DATA.video_size_X));
                                    size_image_y = (int) (size_image_x / ratio_image);

                                }
                            }

                            if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                                // Keyframe size is a percentage. Example: 50 turns 323 x 215 into
                                // 161 x 107 px, and the margins subtract half of that so the photo
                                // is centred on the keyframe point.
                                paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * per_x / 100), (int) (size_image_y * per_x / 100));
                                paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                                paAnimation.leftMargin = (int) (witdhCameraInScreen * x1 - (int) (size_image_x * per_x / 100) / 2);
                                paAnimation.topMargin = (int) (heightCameraInScreen * y1 - (int) (size_image_y * per_x / 100) / 2);

                                listImageAnimation.get(i).setRotation(angle);
                                listImageAnimation.get(i).setLayoutParams(paAnimation);

                                // Clearing the bitmap before setting it again forces the view to
                                // redraw with the same bitmap.
                                listImageAnimation.get(i).setImageBitmap(null);
                                listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));

                                // Keyframe alpha is a 0..100 percentage, and -1 leaves the current
                                // alpha unchanged. For example, 40 sets the view to 0.4.
                                if (alpha != -1) {
                                    listImageAnimation.get(i).setAlpha(alpha / 100);
                                }
                            } else {
                                paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * per_x / 100), (int) (size_image_y * per_x / 100));
                                paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                                paAnimation.leftMargin = (int) (witdhCameraInScreen * x1 - (int) (size_image_x * per_x / 100) / 2);
                                paAnimation.topMargin = (int) (heightCameraInScreen * y1 - (int) (size_image_y * per_x / 100) / 2);

                                listImageAnimation.get(i).setRotation(angle);
                                listImageAnimation.get(i).setLayoutParams(paAnimation);

                                listImageAnimation.get(i).setImageBitmap(null);
                                listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
                                if (alpha != -1) {
                                    listImageAnimation.get(i).setAlpha(alpha / 100);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    ///TEXT

                    for (int i = 0; i < MANAGER_DATA.number_text; i++) {

                        try {
                            // Keyframes for text i come from text/text{i+1}.txt, in the same
                            // format as the photo data.
                            dataText = (ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(i);
                            float size_text_default = 0;
                            try {
                                // The template text size is in video pixels and is scaled to the
                                // preview. Example: 120 px in a 1920 px wide video on a 1036 px
                                // preview gives 64.75 px. If no size is stored it stays 0.
                                size_text_default = (float) (MANAGER_DATA.list_SIZE_TEXT.get(i)) * witdhCameraInScreen / (float) MANAGER_DATA.video_size_X;
                            }catch (Exception e){
                            }


                            listTextView.get(i).setSizeTextView(size_text_default);




                            FaceData faceData = dataText.get(frame);
                            float x1 = faceData.pos_x / (float) MANAGER_DATA.video_size_X;
                            float y1 = faceData.pos_y / (float) MANAGER_DATA.video_size_Y;
                            float angle = faceData.rotate;
                            float per_x = faceData.size;

                            if(i==0){
                                // Stroke width scales the same way as the text size. Letter
                                // spacing is stored in thousandths, so 50 becomes 0.05 em.
                                float text_strock_witdh_dialog = witdhCameraInScreen*MANAGER_DATA.stroke_text1/ MANAGER_DATA.video_size_X;
                                listTextView.get(i).setLetterSpacing(MANAGER_DATA.space_character1/1000.0f);
                                listTextView.get(i).setStrokeWidth(text_strock_witdh_dialog);
                                listTextView.get(i).setStrokeColor(MANAGER_DATA.color_stroke_text1);


                            }

                            if(i==1){
                                float text_strock_witdh_dialog = witdhCameraInScreen*MANAGER_DATA.stroke_text2/ MANAGER_DATA.video_size_X;
                                listTextView.get(i).setLetterSpacing(MANAGER_DATA.space_character2/1000.0f);
                                listTextView.get(i).setStrokeWidth(text_strock_witdh_dialog);
                                listTextView.get(i).setStrokeColor(MANAGER_DATA.color_stroke_text2);

                            }
                            // The placeholder text is set and measured first, so
                            // W_SIZE_TEXT_DEFAUL and H_SIZE_TEXT_DEFAUL hold the size of the
                            // default wording.
                            listTextView.get(i).setText("INTRO MAKER");
                            if(i==0){
                                listTextView.get(i).setText("YOUR TEXT");
                            }
                            if(i==1){
                                listTextView.get(i).setText("YOUR TAGLINE");
                            }



                            listTextView.get(i).topText.measure(0, 0);

                            W_SIZE_TEXT_DEFAUL = listTextView.get(i).topText.getMeasuredWidth();
                            H_SIZE_TEXT_DEFAUL = listTextView.get(i).topText.getMeasuredHeight();


                            if(i==0){
                                // The user's text and colour are set again each frame, after the
                                // placeholder measurement, so the visible text is always the
                                // current MANAGER_DATA value.
                                listTextView.get(i).setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
                                listTextView.get(i).setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_1);

                            }
                            if(i==1){
                                listTextView.get(i).setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
                                listTextView.get(i).setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);
                            }



                            // measure(0, 0) uses unspecified specs, so this gives the natural size
                            // of the real text. Its height drives the glitch offsets and its width
                            // drives the horizontal centring.
                            listTextView.get(i).topText.measure(0, 0);
                            int W_SIZE_TEXT = listTextView.get(i).topText.getMeasuredWidth();
                            int H_SIZE_TEXT = listTextView.get(i).topText.getMeasuredHeight();


                            // every fifth frame the glitch layers line up with the main text
                            int space_h = 0;
                            if (frame % 5 == 0) {
                                space_h = 0;
                            } else {
                                space_h = H_SIZE_TEXT ;
                            }

                            // Raising the top by 80% of the text height puts the keyframe point
                            // near the text's lower part rather than its top edge.
                            int space_bottom = (int) (H_SIZE_TEXT * 0.8);


                            int size_text = W_SIZE_TEXT;

                            parText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            parText.gravity = Gravity.TOP | Gravity.LEFT;
                            // Half the measured width is subtracted so the text is centred
                            // horizontally on the keyframe x.
                            parText.leftMargin = (int) (witdhCameraInScreen * x1) - size_text / 2;
                            parText.topMargin = (int) (heightCameraInScreen * y1) - space_bottom;
                            listTextView.get(i).topText.setLayoutParams(parText);

                            parTextMidel = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            parTextMidel.gravity = Gravity.TOP | Gravity.LEFT;
                            // Example: H_SIZE_TEXT 80 on a non-aligned frame moves the middle
                            // layer 4 px right and 4 px down, and the bottom layer 4 px left and 3
                            // px up (integer division of 80 by 17 and 21).
                            parTextMidel.leftMargin = (int) (witdhCameraInScreen * x1) - size_text / 2 + space_h/20;
                            parTextMidel.topMargin = (int) (heightCameraInScreen * y1) - space_bottom + space_h/20;
                            listTextView.get(i).middelText.setLayoutParams(parTextMidel);

                            parTextBottom = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            parTextBottom.gravity = Gravity.TOP | Gravity.LEFT;
                            parTextBottom.leftMargin = (int) (witdhCameraInScreen * x1) - size_text / 2 - space_h/17;
                            parTextBottom.topMargin = (int) (heightCameraInScreen * y1) - space_bottom - space_h/21;
                            listTextView.get(i).bottomText.setLayoutParams(parTextBottom);

                            float alpha = faceData.alpha;


                            // With glitch on, the keyframe alpha goes to the whole group. With
                            // glitch off, only the top text is shown and the two colour layers
                            // stay at 0.
                            if(i==0){
                                if(MANAGER_DATA.isGlitch_text1){
                                    listTextView.get(i).setAlpha(alpha / 100);
                                }else{
                                    listTextView.get(i).topText.setAlpha(alpha / 100);
                                    listTextView.get(i).middelText.setAlpha(0);
                                    listTextView.get(i).bottomText.setAlpha(0);
                                }
                            }else{
                                if(MANAGER_DATA.isGlitch_text2){
                                    listTextView.get(i).setAlpha(alpha / 100);
                                }else{
                                    listTextView.get(i).topText.setAlpha(alpha / 100);
                                    listTextView.get(i).middelText.setAlpha(0);
                                    listTextView.get(i).bottomText.setAlpha(0);
                                }
                            }




                            listTextView.get(i).setRotation(angle);



                            // Keyframe size is a percentage, so 100 keeps the measured size and 50
                            // halves it.
                            listTextView.get(i).setScale(per_x / 100);


                        } catch (Exception ignored) {
                        }
                    }

                    /// EFECT TOP
                    try {
                        // The static image is reassigned on every frame in which the overlays
                        // update.
                        if (static_image_view != null && bitmap_static != null) {
                            static_image_view.setImageBitmap(bitmap_static);
                        }

                        // Animation frames are files named data/d{frame}. PNG is checked before
                        // JPG, and a frame with neither leaves the previous bitmap showing. Each
                        // frame decodes a new bitmap from disk.
                        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".png")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap frameBitmap = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".png", options);
                            if (top_animation != null) {
                                top_animation.setImageBitmap(null);
                                top_animation.destroyDrawingCache();
                                top_animation.setImageBitmap(frameBitmap);
                            }
                        } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".jpg")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap frameBitmap = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".jpg", options);
                            if (top_animation != null) {
                                top_animation.setImageBitmap(null);
                                top_animation.destroyDrawingCache();
                                top_animation.setImageBitmap(frameBitmap);
                            }
                        }

                    } catch (Exception ignored) {
                    }
                }

            }
        }
    }

    /**
     * Background load of everything the preview needs: infor.txt settings into MANAGER_DATA, one
     * bitmap per photo slot, per-frame keyframes for photos and texts, and the optional static
     * image. onPostExecute then builds the video view.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {
        String name_effect;

        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;
        }

        String trimVIdeo;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground, so the TextureView is only created
            // once MANAGER_DATA is filled.
            initLayoutVideoAndCofirmButton();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Reads from disk and makes blocking Glide calls, so it must stay off the main thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();


            Environment.getExternalStorageDirectory().getPath();
            int number_images = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // These MANAGER_DATA values are written here, off the main thread, and read on the
            // main thread later by the layout and frame-update code.
            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_images;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");


            MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.space_character1 = ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt",1);
            MANAGER_DATA.space_character2 = ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt",2);
            MANAGER_DATA.stroke_text1 = ReadInfor.read_SIZE_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt",1);
            MANAGER_DATA.color_stroke_text1 = ReadInfor.read_COLOR_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt",1);

            MANAGER_DATA.stroke_text2 = ReadInfor.read_SIZE_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt",2);
            MANAGER_DATA.color_stroke_text2 = ReadInfor.read_COLOR_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt",2);

            // A remove-glitch value of 1 turns a text's glitch layers off. Any other value leaves
            // them on.
            if(ReadInfor.readIsRemoveGlitch(AppUtil.getPath_source_effect(name_effect) + "/infor.txt",1)==1){
                MANAGER_DATA.isGlitch_text1=false;
            }else{
                MANAGER_DATA.isGlitch_text1=true;
            }
            if(ReadInfor.readIsRemoveGlitch(AppUtil.getPath_source_effect(name_effect) + "/infor.txt",2)==1){
                MANAGER_DATA.isGlitch_text2=false;
            }else{
                MANAGER_DATA.isGlitch_text2=true;
            }



            MANAGER_DATA.list_SIZE_TEXT.clear();

            MANAGER_DATA.LIST_LOGO_DATA.clear();

            // j cycles 1..6 so slots without their own icon reuse the six example images. For
            // example, slot 7 falls back to example 1.
            int j = 0;
            for (int i = 1; i <= number_images; i++) {

                j++;
                if (j > 6) {
                    j = 1;
                }


                try {
                    // The template's icon{i}.png is used first. Without it, the example images are
                    // copied from assets if d{j}.jpg is absent, and d{j}.png is preferred over
                    // d{j}.jpg.
                    String linkImage = AppUtil.getPath_source_effect(name_effect) + "/icon" + i + ".png";
                    if (!Util.checkExitFile(linkImage)) {

                        if(!Util.checkExitFile(AppUtil.getPath_source_image_ex() + "/d" + j + ".jpg")){
                            Util.doCopyAssets(MainActivityGlitch.this,MainActivityGlitch.this.getAssets(),"image_ex",AppUtil.getPath_source_image_ex());
                        }
                        linkImage = AppUtil.getPath_source_image_ex() + "/d" + j + ".png";
                        if (!Util.checkExitFile(linkImage)) {
                            linkImage = AppUtil.getPath_source_image_ex() + "/d" + j + ".jpg";
                        }
                    }
                    int ratio_x = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int ratio_y = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                    // submit(...).get() blocks until Glide has decoded the image, centre-cropped
                    // to the slot's ratio size in pixels.
                    Bitmap photoBitmap = Glide.with(MainActivityGlitch.this)
                            .asBitmap()
                            .load(linkImage)
                            .apply(requestOptions)
                            .submit(ratio_x, ratio_y)
                            .get();
                    // A path is only recorded when its bitmap loaded, so list_photo_link.size()
                    // below number_image blocks the create button. An exception skips the slot's
                    // logo data as well.
                    if (photoBitmap != null) {
                        MANAGER_DATA.list_photo_link.add(linkImage);
                        MANAGER_DATA.list_bitmap_photo_link.add(photoBitmap);
                    }

                    boolean is_round = ReadInfor.isCircleLogo(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    LOGO_DATA dataLog = new LOGO_DATA(is_round,false ,1,null);
                    MANAGER_DATA.LIST_LOGO_DATA.add(dataLog);

                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Keyframe files data1.txt, data2.txt and so on are read in order. The first missing
            // file stops the loop, so later slots get no keyframes.
            for (int i = 1; i <= number_images; i++) {
                String content = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + i + ".txt");
                if (content == null) {
                    break;
                } else {
                    String[] listLine = content.split("\n");
                    ArrayList<FaceData> dataFrameModelArrayList = new ArrayList<>();
                    for (int lineIndex = 0; lineIndex < listLine.length; lineIndex++) {
                        // Each line is split on single spaces. Column 0 is skipped, and columns 1
                        // to 4 are x, y, size and rotation. A malformed line throws out of
                        // doInBackground.
                        String[] posis = listLine[lineIndex].split(" ");
                        float pos_x = Float.parseFloat(posis[1]);
                        float pos_y = Float.parseFloat(posis[2]);
                        float size = Float.parseFloat(posis[3]);
                        float rotate = Float.parseFloat(posis[4]);

                        // Alpha and radius are optional columns; radius defaults to 0 when only alpha is
                        // present.
                        if (posis.length > 5) {
                            if (posis.length > 6) {
                                float alpha = Float.parseFloat(posis[5]);
                                float radius = Float.parseFloat(posis[6]);
                                FaceData faceData = new FaceData(pos_x, pos_y, size, rotate,alpha,radius);
                                dataFrameModelArrayList.add(faceData);
                            }else{
                                float alpha = Float.parseFloat(posis[5]);
                                FaceData faceData = new FaceData(pos_x, pos_y, size, rotate,alpha,0);
                                dataFrameModelArrayList.add(faceData);
                            }
                        } else {
                            FaceData faceData = new FaceData(pos_x, pos_y, size, rotate);
                            dataFrameModelArrayList.add(faceData);
                        }
                        Log.d("xxxxx" + lineIndex, pos_x + " " + pos_y + " " + size);
                    }
                    // arrayObject gains one list per slot, in slot order, which matches
                    // listImageAnimation's index.
                    MANAGER_DATA.arrayObject.add(dataFrameModelArrayList);
                }
            }

            try {
                for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
                    String content = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/text/text" + i + ".txt");
                    // A missing text file returns from the whole task at once, so the static image
                    // below is not loaded in that case.
                    if (content == null) {
                        return null;
                    } else {
                        String[] listLine = content.split("\n");
                        ArrayList<FaceData> dataFrameModelArrayList = new ArrayList<>();
                        for (int lineIndex = 0; lineIndex < listLine.length; lineIndex++) {
                            String[] posis = listLine[lineIndex].split(" ");
                            float pos_x = Float.parseFloat(posis[1]);
                            float pos_y = Float.parseFloat(posis[2]);
                            float size = Float.parseFloat(posis[3]);
                            float rotate = Float.parseFloat(posis[4]);

                            if (posis.length > 5) {
                                if (posis.length > 6) {
                                    float alpha = Float.parseFloat(posis[5]);
                                    float radius = Float.parseFloat(posis[6]);
                                    FaceData faceData = new FaceData(pos_x, pos_y, size, rotate,alpha,radius);
                                    dataFrameModelArrayList.add(faceData);
                                }else{
                                    float alpha = Float.parseFloat(posis[5]);
                                    FaceData faceData = new FaceData(pos_x, pos_y, size, rotate,alpha,0);
                                    dataFrameModelArrayList.add(faceData);
                                }
                            } else {
                                FaceData faceData = new FaceData(pos_x, pos_y, size, rotate);
                                dataFrameModelArrayList.add(faceData);
                            }
                            Log.d("xxxxx" + lineIndex, pos_x + " " + pos_y + " " + size);
                        }
                        MANAGER_DATA.arrayObject_TextView.add(dataFrameModelArrayList);
                        // The size read here is always for text 1. prepear_data_effect clears and
                        // rebuilds this list with per-text sizes later.
                        MANAGER_DATA.list_SIZE_TEXT.add(ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt",1));
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                // The static image decodes at its original size. A failure only leaves
                // bitmap_static null.
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    bitmap_static = Glide.with(MainActivityGlitch.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_effect_static_image(name_effect))
                            .submit().get();
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return null;
        }
    }

    /**
     * Handles three results: a music pick rebuilds the preview video with the new audio, a text
     * edit re-applies styling to the text groups, and a download either reloads the template or
     * closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == KEY_SElECT_MUSIC) {
            if (resultCode == Activity.RESULT_OK) {
                if (inforMusic != null) {
                    inforMusic.setVisibility(View.INVISIBLE);
                }

                // The picker returns the audio path and a display name as extras. A null data
                // intent or name on RESULT_OK would throw here.
                link_new_audio = data.getStringExtra("new_music");
                String musicName = data.getStringExtra("name_music");
                if (musicName.length() > 20) {
                    musicName = musicName.substring(0, 19) + "..";
                }
                name_music.setText(musicName);
                // Set before the surface check. If the surface is not ready,
                // onSurfaceTextureAvailable later sees flag_no and builds the preview with this
                // audio.
                flag_no = true;
                // With a live surface the preview is rebuilt now. Playback stops, texts are hidden
                // and the temp folder is cleared before the two FFmpeg steps, and the overlay
                // views are kept as they are.
                if (surface != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);
                    resetLayoutAgain();
                    String outputVideo = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    String path_video = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                    if (!Util.checkExitFile(path_video)) {

                        path_video = AppUtil.getPath_source_video_ex();
                    }
                    String trimmedVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no = true;
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    if (Util.checkExitFile(link_new_audio)) {
                        String musicLabel = musicName;
                        if (musicLabel.length() > 20) {
                            musicLabel = musicLabel.substring(0, 19) + "..";
                        }
                        name_music.setText(musicLabel);
                    } else {
                        MANAGER_DATA.LINK_MUSIC = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                    }


                    // Same trim-then-mux pair as elsewhere, with the picked track as audio. For
                    // example, a 10000 ms template trims to "-t 10.0".
                    String com_convert1 = "-ss 0:0:0 -i " + path_video + " -t " + (float) (MANAGER_DATA.duration_video) / 1000 + " -c copy " + trimmedVideo;
                    String[] command2 = {"-i", trimmedVideo, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, outputVideo};
                    String[] command1 = com_convert1.split(" ");
                    ArrayList<String[]> commandList = new ArrayList<>();
                    commandList.add(command1);
                    commandList.add(command2);
                    if (!isFinishing()) {
                        DialogLoading.getNewIntast(this, "Creating..", false).show();
                    }
                    exeFFmpeg(commandList, 0, outputVideo);
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }

        if (requestCode ==  KEY_EDIT_TEXT) {

            if (resultCode == Activity.RESULT_OK) {


                // Index 0 styles text 1 and every other index styles text 2. The old gradient is
                // always removed first, so an empty gradient in MANAGER_DATA clears the previous
                // one.
                for( int i = 0 ; i<listTextView.size() ; i++){
                    if(i==0){
                        listTextView.get(i).setRemoveGradient();
                        if(MANAGER_DATA.gradient_text1!=null){
                            listTextView.get(i).setGradient(MANAGER_DATA.gradient_text1);
                        }
                        if(MANAGER_DATA.PATTERN_TEXT_1!=null){
                            listTextView.get(i).setPattent(MANAGER_DATA.PATTERN_TEXT_1);
                        }
                        listTextView.get(i).setFONT(MANAGER_DATA.fontGlitch_1);
                        String text_new = MANAGER_DATA.TEXT_DATA_GLITCH_1;
                        // Menu labels are cut to 20 characters plus "...". For example, a
                        // 30-character text shows 23 characters.
                        if(text_new.length()>20){
                            text_new = text_new.substring(0,20)+"...";
                        }
                        name_Text1.setText(text_new);
                    }else{
                        listTextView.get(i).setRemoveGradient();
                        if(MANAGER_DATA.gradient_text2!=null){
                            listTextView.get(i).setGradient(MANAGER_DATA.gradient_text2);
                        }
                        if(MANAGER_DATA.PATTERN_TEXT_2!=null){
                            listTextView.get(i).setPattent(MANAGER_DATA.PATTERN_TEXT_2);
                        }
                        listTextView.get(i).setFONT(MANAGER_DATA.fontGlitch_2);
                        String text_new = MANAGER_DATA.TEXT_DATA_GLITCH_2;
                        if(text_new.length()>20){
                            text_new = text_new.substring(0,20)+"...";
                        }
                        name_Text2.setText(text_new);
                    }
                }

            }

        }
        if (requestCode ==  KEY_DOWNLOAD) {

            // A successful download reloads the template only if its infor.txt now exists. A
            // cancelled download closes the screen.
            if (resultCode == Activity.RESULT_OK) {
                if(Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")){
                    MANAGER_DATA.init();
                    new loadBitmapPhoto(name_effect).execute();
                }

            }
            if (resultCode ==  Activity.RESULT_CANCELED) {
                this.finish();
            }

        }
    }
    /**
     * Request codes used by onActivityResult to tell the download, music and text-edit results
     * apart.
     */
    static final int KEY_DOWNLOAD = 288;
    static final int KEY_SElECT_MUSIC = 304;
    final int KEY_EDIT_TEXT = 1052688;
}
