/*
 * Lets the user restyle one text layer of a glitch video template and writes the result back into
 * the static fields of MANAGER_DATA. onCreate records the screen size, then initLayoutScrollMain
 * builds every view in code: a preview frame holding three stacked StrokeTextView copies of the
 * text, a scrolling tab strip, and eight tool panels that overlap in one area, so each tab shows
 * one panel and hides the rest. Panel listeners restyle the preview at once and keep the choices
 * in instance fields, using -1, -1_000_000_000, an empty string or null to mean untouched; the OK
 * button copies them into MANAGER_DATA and finishes with RESULT_OK. The integer extra
 * "number_text" picks the layer: 0 edits text 1, any other value edits text 2. The build order
 * matters, because initTextView adds its views to the frame made by initVideoLayout, and the
 * panels and their listeners use views made earlier.
 */
package com.video.vlogcolor.templates.glitch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.github.dhaval2404.colorpicker.ColorPickerDialog;
import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.listener.DismissListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.slider.Slider;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.templates.ListDesignSlideshowActivity;
import com.video.vlogcolor.templates.MANAGER_DATA;
import com.video.vlogcolor.templates.ReadInfor;
import com.video.vlogcolor.templates.glitch_update.Gradient;
import com.video.vlogcolor.templates.glitch_update.StrokeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All working state lives in instance fields that the anonymous listeners read when they fire, so
 * a value set by one panel is what the OK button and the other panels see. textViewTop1 carries
 * the user's color, outline and shader. The two other text views are colored copies that
 * initGlitch and the effect tiles show or hide with the glitch look.
 */
public class TextEditActivity extends Activity {


    /**
     * TYPE_EFFECT starts at -1, which matches neither constant. Until one of the effect tiles is
     * tapped, the OK handler therefore leaves the isGlitch flags exactly as the glitch switch
     * wrote them.
     */
    final int TYPE_GLITCH = 1, TYPE_NO_EFFECT = 0;
    int TYPE_EFFECT = -1 ;

    /**
     * adSize is needed before the banner view exists, because the menu height, the tab bar offset
     * and the middle area height all subtract the banner height. initLayoutScrollMain computes it
     * first and loadAdViewButtomLayout computes it again.
     */
    AdSize adSize;
    AdView adView;


////////// INIT MAIN LAYOUT
    FrameLayout layoutRoot, layoutMenu;
    FrameLayout layoutBottom;
    FrameLayout layoutAd;
    FrameLayout layoutTop;

    /**
     * Screen width and height in pixels, assigned in onCreate before any view is built; nearly
     * every size, margin and offset in this class is a fraction of them. Being static, they hold
     * the values of the instance that set them last.
     */
    public static int witdhScreen, heightScreen;
    /**
     * Assigned witdhScreen by the font, pattern and gradient panel builders.
     */
    public static  int height_item_grid;
    /**
     * Outline colors picked for text 1 and text 2. The value -1_000_000_000 marks "no color
     * picked", and the OK handler copies a field into MANAGER_DATA only when it differs from that
     * marker.
     */
    int current_color_stroke_text1 = -1_000_000_000, current_color_stroke_text2 = -1_000_000_000;
    /**
     * The stroke width in video units, as OK saves it. -1 means "stroke width untouched".
     * initTextView overwrites it with the stored width, so after start-up it rarely stays -1.
     * Both text indices read and write this one field.
     */
    float current_size_stroke_text1 = -1;

    /**
     * Letter spacing as the spacing slider reports it, in thousandths of an em. It stays -1 until
     * the slider moves, and the OK handler stores it, cast to int, only when it is not -1.
     * Example: a slider value of 150 draws with setLetterSpacing(0.15) and saves 150.
     */
    public float CURRENT_SPACING = -1;
    /**
     * CURRENT_COLOR_TEXT and currentTextSize start from the stored values in initTextView, so the
     * OK handler writes both back without any marker check. currentTextSize is in the template's
     * units, not pixels.
     */
    int CURRENT_COLOR_TEXT,currentTextSize;
    /**
     * Layer being edited, read from the "number_text" extra in initLayoutScrollMain before any
     * builder runs. Every per-layer branch tests only == 0, so 0 means text 1 and every other
     * value means text 2.
     */
    int INDEX_TEXT = 0;


    /**
     * Each tool panel is a MATCH_PARENT frame inside LAYOUT_MIDDLE, so they overlap, and after any
     * tab tap exactly one of them is VISIBLE. LAYOUT_BOTTOM is the tab bar and LAYOUT_CHANGE_TEXT
     * the tap-to-edit row.
     */
    FrameLayout LAYOUT_CHANGE_TEXT, LAYOUT_SIZE_TEXT, LAYOUT_FONT,LAYOUT_EFFECT_TEXT,
            LAYOUT_BOTTOM, LAYOUT_MIDDLE, COLOR_TEXT_LAYOUT, layoutSize,LAYOUT_SPACE,LAYOUT_STROKE,LAYOUT_GRADIENT,LAYOUT_PATTERN;
    /**
     * Row created in initVideoLayout below the preview and filled by initGlitch with a caption and
     * the glitch switch.
     */
    FrameLayout layoutChangeGlitch;
    /**
     * The three preview views share text, size, font and letter spacing. Only textViewTop1 takes
     * the user's color, outline, gradient or pattern; the middle and bottom copies get fixed
     * colors and small pixel offsets in initTextView.
     */
    StrokeTextView textViewTop1, textViewMiddel1, textViewBottom1;
    /**
     * The text input dialog opened most recently, kept so onBackPressed can close it before
     * leaving the screen.
     */
    Dialog dialog;

    ///////// INIT VIDEO LAYOUT
    CardView cardView;
    /**
     * videoLayout receives the three text views; it sits inside bg, which sits inside cardView.
     */
    FrameLayout videoLayout;
    FrameLayout bg;
    /**
     * Preview height in pixels, 0.5625 of 96% of the screen width; the rows under the preview are
     * placed by adding fractions of the screen height to it.
     */
    int high_video;


    RecyclerView recyclerViewFont;
    /**
     * Font grid adapter over arrayDatFont, which loadFontText fills with a Default entry followed
     * by the file names found in the font folder.
     */
    RecyleViewFontAdapter2 mAdapterFont;
    List<InforIcon> arrayDatFont = new ArrayList<>();

    RecyclerView recyclerViewPattern;
    RecyleViewPatternAdapter adapterPattern;
    /**
     * Absolute paths of the pattern images, filled by INIT_PATTERN from the pattern folder.
     */
    ArrayList<String > listPattern = new ArrayList<>();

    RecyclerView recyclerViewGradient;
    RecyleViewGradientAdapter adapterGradient;
    /**
     * Two-color presets shown by the gradient grid, filled by INIT_GRADIENT.
     */
    ArrayList<Gradient > listGradient  = new ArrayList<>();
    /**
     * A gradient and a pattern replace each other in the working state: changeGradient clears the
     * pattern, a finished pattern load clears the gradient, and a solid color clears both. The OK
     * handler saves each one, or null, for the layer.
     */
    Gradient current_gradient;
    String current_Pattern;
    /**
     * Order matters here: window flags first, then the content view, then the screen size, because
     * initLayoutScrollMain and loadAdViewButtomLayout size everything from witdhScreen and
     * heightScreen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // requestWindowFeature has to run before setContentView, which is why this block comes
            // first. It runs on API 21 and later, where the bar colors can be set, and any
            // exception is printed and ignored so the screen is still built.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#242424"));
                window.setNavigationBarColor(Color.parseColor("#242424"));

                requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
                // Full-screen mode hides the status bar, which is why the menu height is based on
                // the whole display height.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        // Orientation is left unspecified on every SDK level except 26, where the call is skipped.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        }

        // Display.getWidth and getHeight give the pixel size of the default display; both values
        // must be set before initLayoutScrollMain runs, since every later layout fraction reads
        // them.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();


        layoutRoot = findViewById(R.id.layoutRoot);
        // layoutRoot comes from activity_main. The menu frame is added to it first and the ad
        // frame later, so the ad frame comes later in drawing order.
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        initLayoutScrollMain();
        loadAdViewButtomLayout();


    }

    /**
     * Builds the menu frame and everything inside it. The frame height leaves room for the banner:
     * on a 2000 px high screen with a 100 px banner it is 2000 - 10 - 100 = 1890 px, pinned to the
     * top.
     */
    public void initLayoutScrollMain() {

        adSize = getAdSize();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.005) - adSize.getHeightInPixels(this));
        params.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutMenu.setLayoutParams(params);
        layoutRoot.addView(layoutMenu);

        // INDEX_TEXT has to be read here, before initTextView and the panel builders, because they
        // pick the layer's stored values at build time.
        INDEX_TEXT = getIntent().getIntExtra("number_text", 0);
        // initTitle and INIT_BOTTOM need only layoutMenu and layoutRoot. INIT_BOTTOM's tab
        // listeners refer to panels that are created further down, which works because those
        // listeners run on a tap after this method returns. initVideoLayout must come before
        // initTextView, which adds the text views to videoLayout, and before the panel builders,
        // which attach to LAYOUT_MIDDLE.
        initTitle();
        INIT_BOTTOM();
        initVideoLayout();
        initTextView();

        // The panel builders read the layer's stored values now and reach the text views through
        // their listeners, so they run after initTextView.
        INIT_CHANGE_TEXT_LAYOUT();
        INIT_TEXT_COLOR(LAYOUT_MIDDLE);
        INIT_FONT_LAYOUT(LAYOUT_MIDDLE);
        INIT_TEXT_SIZE(LAYOUT_MIDDLE);
        INIT_SPACE(LAYOUT_MIDDLE);
        INIT_STROKE(LAYOUT_MIDDLE);
        INIT_EFFECT_TEXT(LAYOUT_MIDDLE);
        INIT_GRADIENT(LAYOUT_MIDDLE);
        INIT_PATTERN(LAYOUT_MIDDLE);
        layoutMenu.setBackgroundColor(Color.parseColor("#242424"));
        // initGlitch comes after initTextView because it may hide textViewMiddel1 and
        // textViewBottom1, and after initVideoLayout because it fills layoutChangeGlitch.
        initGlitch();
        // The scale panel is the first one shown, matching the SCALE tab highlighted in
        // INIT_BOTTOM. The color panel is built VISIBLE, unlike the others, so it is hidden here.
        LAYOUT_SIZE_TEXT.setVisibility(View.VISIBLE);
        COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);


    }

    /**
     * Effect panel: a centered horizontal scroller, 80% of the screen wide and 12% of its height
     * tall, holding the Default and Glitch tiles.
     */
    public void INIT_EFFECT_TEXT(FrameLayout layoutMAIN) {
        LAYOUT_EFFECT_TEXT = Util.createFrameCenter(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMAIN.addView(LAYOUT_EFFECT_TEXT);
        LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(TextEditActivity.this);
        // The scroller height equals a tile's height, so the row of tiles fills it exactly.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen * .8), (int)(heightScreen * 0.12));
        params.gravity = Gravity.CENTER;
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(params);
        LAYOUT_EFFECT_TEXT.addView(horizontalScrollView);

        LinearLayout linear = new LinearLayout(TextEditActivity.this);
        FrameLayout.LayoutParams paramlinear = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramlinear.gravity = Gravity.CENTER;
        linear.setLayoutParams(paramlinear);
        horizontalScrollView.addView(linear);

        addButtonTypeArt("Default", linear);
        addButtonTypeArt("Glitch", linear);

    }

    /**
     * Adds one tile, 12% of the screen height on each side with 10 px side margins, to layoutMain.
     * name_type picks both the asset image and what a tap does: Default and Glitch change the
     * effect on tap, while RADIUS only gets an image.
     */
    public void addButtonTypeArt(String name_type, LinearLayout layoutMain) {
        FrameLayout frameLayout = new FrameLayout(TextEditActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (heightScreen * 0.12), (int) (heightScreen * 0.12));
        params.gravity = Gravity.CENTER;
        params.setMargins(10, 0, 10, 10);
        frameLayout.setLayoutParams(params);
        layoutMain.addView(frameLayout);
        frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));

        CardView cardView1 = new CardView(TextEditActivity.this);
        cardView1.setBackgroundColor(Color.parseColor("#2f2f2f"));
        FrameLayout.LayoutParams paramsCard = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.12));
        paramsCard.gravity = Gravity.CENTER;
        cardView1.setLayoutParams(paramsCard);
        frameLayout.addView(cardView1);
        cardView1.setElevation(0);

        ImageView imageView = new ImageView(TextEditActivity.this);
        FrameLayout.LayoutParams paramImage = new FrameLayout.LayoutParams((int) (heightScreen * 0.12), (int) (witdhScreen * 0.12));
        paramImage.gravity = Gravity.CENTER;
        imageView.setLayoutParams(paramImage);
        frameLayout.addView(imageView);
        // Glide refuses to start a load for a destroyed activity, so each load is skipped once the
        // activity is finishing; any other exception from a load is swallowed, and a missing image
        // only leaves the tile empty.
        try {
            if (name_type.equals("Default")) {
                if (!isFinishing())
                    Glide.with(TextEditActivity.this).load(Uri.parse("file:///android_asset/design/none.png"))
                            .into(imageView);
            }
            if (name_type.equals("Glitch")) {
                if (!isFinishing())
                    Glide.with(TextEditActivity.this).load(Uri.parse("file:///android_asset/design/glitch.png"))
                            .into(imageView);
            }



            if (name_type.equals("RADIUS")) {
                if (!isFinishing())
                    Glide.with(TextEditActivity.this).load(Uri.parse("file:///android_asset/design/shape_radius.png"))
                            .into(imageView);
            }

        } catch (Exception e) {

        }

        // The tap changes only the preview and TYPE_EFFECT; MANAGER_DATA stays untouched until OK.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Glitch: both layer branches do the same work. The choice goes into TYPE_EFFECT
                // for the OK handler, and the preview shows the look at once: white text, no
                // outline and both colored copies visible.
                if (name_type.equals("Glitch")){
                    if (INDEX_TEXT == 0) {
                        TYPE_EFFECT = TYPE_GLITCH;
                        textViewTop1.setTextColor(Color.WHITE);
                        textViewTop1.setStrokeWidth(0);
                        textViewMiddel1.setVisibility(View.VISIBLE);
                        textViewBottom1.setVisibility(View.VISIBLE);
                    } else {
                        TYPE_EFFECT = TYPE_GLITCH;
                        textViewTop1.setStrokeWidth(0);
                        textViewTop1.setTextColor(Color.WHITE);
                        textViewMiddel1.setVisibility(View.VISIBLE);
                        textViewBottom1.setVisibility(View.VISIBLE);
                    }
                }

                // Default restores the outline from current_size_stroke_text1, converted from
                // template units to pixels as witdhScreen * 1.2 * size / video_size_X. With a 1080
                // px screen, size 10 and video_size_X 1920 that is 1296 * 10 / 1920 = 6.75 px.
                // Text 1 also gets CURRENT_COLOR_TEXT back, text 2 keeps its current color, and
                // the glitch copies are hidden.
                if (name_type.equals("Default")) {
                    if (INDEX_TEXT == 0) {
                        textViewTop1.setStrokeWidth(witdhScreen * 1.2f * current_size_stroke_text1 / MANAGER_DATA.video_size_X);
                        TYPE_EFFECT = TYPE_NO_EFFECT;
                        textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                        textViewMiddel1.setVisibility(View.INVISIBLE);
                        textViewBottom1.setVisibility(View.INVISIBLE);
                    } else {
                        TYPE_EFFECT = TYPE_NO_EFFECT;
                        textViewTop1.setStrokeWidth(witdhScreen * 1.2f * current_size_stroke_text1 / MANAGER_DATA.video_size_X);
                        textViewMiddel1.setVisibility(View.INVISIBLE);
                        textViewBottom1.setVisibility(View.INVISIBLE);

                    }
                }
            }
        });
    }

    /**
     * Stroke panel: a more-colors icon that opens a color picker, a row of swatches beside it, an
     * Outline Size caption and a slider for the outline width. Colors and width go to textViewTop1
     * at once and to the current stroke fields for the OK handler.
     */
    public void INIT_STROKE(FrameLayout layoutMAIN) {
        LAYOUT_STROKE = Util.createFrameCenter(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMAIN.addView(LAYOUT_STROKE);
        LAYOUT_STROKE.setVisibility(View.INVISIBLE);

        ImageView imgMore = Util.createImageViewLeftTOP(
                TextEditActivity.this, (int) (witdhScreen * 0), (int) (heightScreen * 0.205),
                ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.07)
        );
        if (!isFinishing())
            Glide.with(TextEditActivity.this).load(Uri.parse("file:///android_asset/icon/icon_color_more.png"))
                    .into(imgMore);
        LAYOUT_STROKE.addView(imgMore);

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's dismiss listener does nothing. A chosen color is drawn as the
                // outline and kept in the stroke color field of the layer being edited.
                new ColorPickerDialog.Builder(TextEditActivity.this).setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                }).setColorListener(new ColorListener() {
                    @Override
                    public void onColorSelected(int color, String colorHex) {
                        textViewTop1.setStrokeColor(color);

                        if (INDEX_TEXT == 0) {
                            current_color_stroke_text1 = color;
                        } else {
                            current_color_stroke_text2 = color;
                        }
                    }
                }).show();
            }
        });


        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(TextEditActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * .78), (int) (heightScreen * 0.06));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The swatch row starts 20% of the screen width from the left, leaving room for the
        // more-colors icon, and sits at the same height as that icon.
        params.leftMargin = (int) (witdhScreen * 0.2);
        params.topMargin = (int) (heightScreen * 0.21);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(params);
        LAYOUT_STROKE.addView(horizontalScrollView);

        LinearLayout linear = new LinearLayout(TextEditActivity.this);
        FrameLayout.LayoutParams paramlinear = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramlinear.gravity = Gravity.LEFT | Gravity.CENTER;
        linear.setLayoutParams(paramlinear);
        horizontalScrollView.addView(linear);
        // The same 34 swatches as the text color panel, drawn smaller here: 10% of the screen wide
        // and 6% of its height tall.
        final String color[] = {
                "#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
                "#ffee90", "#ffd700", "#daa520", "#b8860b",
                "#ccff66", "#adff2f", "#01fa9a", "#01ff7f", "#01ff00", "#32cd32", "#3cb371",
                "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666",
                "#ffcccc", "#ff9999", "#ff3333", "#ff0033", "#cc0033", "#f3cebd", "#ebc243",
                "#404041", "#72c2bd", "#f96f7e", "#aeed9e"
        };

        for (int i = 0; i < color.length; i++) {
            CardView cardView = Util.addButtonColorText(TextEditActivity.this, 0, 0, (int) (witdhScreen * 0.1), (int) (heightScreen * 0.06), Color.parseColor(color[i]));
            linear.addView(cardView);
            // An anonymous listener can capture only an effectively final local, so the loop index
            // is copied for each swatch.
            int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textViewTop1.setStrokeColor(Color.parseColor(color[finalI]));

                    if (INDEX_TEXT == 0) {
                        current_color_stroke_text1 = Color.parseColor(color[finalI]);
                    } else {
                        current_color_stroke_text2 = Color.parseColor(color[finalI]);
                    }
                }
            });
        }

        // Caption above the outline slider.
        TextView textViewOutlineSize = Util.createTextViewTopCener(TextEditActivity.this, (int) (witdhScreen * 0.0), (int) (heightScreen * 0.055), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewOutlineSize.setTextColor(Color.WHITE);
        textViewOutlineSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textViewOutlineSize.setText("Outline Size");
        textViewOutlineSize.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_STROKE.addView(textViewOutlineSize);

        // The slider works in screen pixels of outline width, from 0 to 60, 85% of the screen
        // wide.
        Slider slider = new Slider(TextEditActivity.this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.TOP | Gravity.CENTER;
        params2.topMargin = (int) (heightScreen * 0.08);
        slider.setLayoutParams(params2);

        LAYOUT_STROKE.addView(slider);

        // The stored width is in template units and is turned into pixels with the witdhScreen *
        // 1.2 / video_size_X factor used throughout. A stored 10 on a 1080 px screen with
        // video_size_X 1920 starts the slider at 6.75.
        if (INDEX_TEXT == 0) {
            slider.setValue((float) (witdhScreen * 1.2) * MANAGER_DATA.stroke_text1 / MANAGER_DATA.video_size_X);
        } else {
            slider.setValue((float) (witdhScreen * 1.2) * MANAGER_DATA.stroke_text2 / MANAGER_DATA.video_size_X);
        }
        slider.setValueFrom(0);
        slider.setValueTo(60);

        // Each move sets the preview outline in pixels and converts back to template units: cur =
        // video_size_X * value / (witdhScreen * 1.2). Continuing the example, 6.75 px gives 1920 *
        // 6.75 / 1296 = 10.
        slider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                textViewTop1.setStrokeWidth(value);
                float cur = (MANAGER_DATA.video_size_X*value) / (float) (witdhScreen * 1.2);
                if (INDEX_TEXT == 0) {
                    current_size_stroke_text1 = cur;
                } else {
                    current_size_stroke_text1 = cur;
                }
            }
        });

    }
    /**
     * Spacing panel: one centered slider, 90% of the screen wide, whose value divided by 1000 is
     * the letter spacing in ems on all three text views.
     */
    public void INIT_SPACE(FrameLayout layoutMAIN) {
        LAYOUT_SPACE = Util.createFrameCenter(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMAIN.addView(LAYOUT_SPACE);
        LAYOUT_SPACE.setVisibility(View.INVISIBLE);


        Slider slider = new Slider(TextEditActivity.this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        slider.setLayoutParams(params2);
        LAYOUT_SPACE.addView(slider);
        // The upper bound is the stored value plus 800 for text 1 and plus 500 for text 2, so the
        // starting value lies inside the range whenever it is not negative; a stored 200 for text
        // 1 allows 0 to 1000.
        if (INDEX_TEXT == 0) {
            slider.setValue(MANAGER_DATA.space_character1);
            slider.setValueFrom(0);
            slider.setValueTo(MANAGER_DATA.space_character1 + 800);
        } else {
            slider.setValue(MANAGER_DATA.space_character2);
            slider.setValueFrom(0);
            slider.setValueTo(MANAGER_DATA.space_character2 + 500);
        }
        slider.addOnChangeListener(new Slider.OnChangeListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                // All three views take the same spacing, so the glitch copies keep lining up with
                // the main text.
                textViewTop1.setLetterSpacing(value / 1000);
                textViewMiddel1.setLetterSpacing(value / 1000);
                textViewBottom1.setLetterSpacing(value / 1000);
                CURRENT_SPACING = value;
            }
        });

    }
    /**
     * Scale panel: a bidirectional seek bar whose progress is a percentage of the template's own
     * size for this layer. The per-layer sizes in MANAGER_DATA.list_SIZE_TEXT are loaded here if
     * they are still missing.
     */
    public void INIT_TEXT_SIZE(FrameLayout layoutMAIN) {
        LAYOUT_SIZE_TEXT = Util.createFrameCenter(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMAIN.addView(LAYOUT_SIZE_TEXT);
        LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);


        // text size seekbar
        BiDirectionalSeekBar biDirectionalSeekBar = new BiDirectionalSeekBar(TextEditActivity.this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        biDirectionalSeekBar.setLayoutParams(params1);
        // Progress runs from 20 to 300 percent of the template size.
        biDirectionalSeekBar.setMinValue(20);
        biDirectionalSeekBar.setMaxValue(300);
        biDirectionalSeekBar.setPercentageSign(true);
        biDirectionalSeekBar.setIndicatorColor(Color.parseColor("#dd0844"));
        biDirectionalSeekBar.setLabelColor(Color.WHITE);
        biDirectionalSeekBar.setSeekBarTitle("Size Text");
        biDirectionalSeekBar.setSeekBarTitleSize(1);
        biDirectionalSeekBar.setSeekBarTitleColor(Color.parseColor("#dd0844"));
        biDirectionalSeekBar.setStickColor(Color.parseColor("#ffffff"));
        biDirectionalSeekBar.setZeroStickColor(Color.parseColor("#dd0844"));
        biDirectionalSeekBar.setStickGap(20);
        biDirectionalSeekBar.setSeekBarStyle(1);
        LAYOUT_SIZE_TEXT.addView(biDirectionalSeekBar);

        // list_SIZE_TEXT is static and is filled from the effect's infor.txt only while it is
        // empty, one entry per text for texts 1 to number_text, so later visits keep the sizes
        // saved by OK. The clear call acts on a list that is already empty.
        if (MANAGER_DATA.list_SIZE_TEXT.size() == 0) {
            MANAGER_DATA.list_SIZE_TEXT.clear();
            for (int i = 1; i <= MANAGER_DATA.number_text; i++) {

                int sizeFrom = ReadInfor.readSizeText(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt", i);
                MANAGER_DATA.list_SIZE_TEXT.add(sizeFrom);

            }
        }
        // If nothing could be read, for example when number_text is 0, the downloaded effect
        // folder is deleted, the user is asked to download again and the activity finishes;
        // returning here leaves the seek bar with no start value or listener.
        if (MANAGER_DATA.list_SIZE_TEXT.size() == 0) {
            Toast.makeText(TextEditActivity.this, "Can't load data. Download data again", Toast.LENGTH_LONG).show();
            Util.deleteDir(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)));
            finish();
            return;
        }


        // sizeT is the template size of this layer read from infor.txt, where layers count from 1.
        // The seek bar starts at the saved size as an integer percentage of it: saved 90 with
        // sizeT 60 gives 150. A sizeT of 0 leaves the seek bar at its default.
        int sizeT = ReadInfor.readSizeText(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt", INDEX_TEXT + 1);
        if (sizeT != 0)
            biDirectionalSeekBar.setProgress((MANAGER_DATA.list_SIZE_TEXT.get(INDEX_TEXT) * 100 / sizeT));

        // Each move resizes all three views in pixels and keeps the size in template units for the
        // OK handler. With sizeT 60, a 1080 px screen and video_size_X 1920, the base is 60 * 1296
        // / 1920 = 40.5 px; progress 150 draws 60.75 px and sets currentTextSize = 60 * 150 / 100
        // = 90.
        biDirectionalSeekBar.setOnProgressChangeListener(new BiDirectionalSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(BiDirectionalSeekBar biDirectionalSeekBar, int progress, boolean fromUser) {
                Log.d("myLogs", String.valueOf(progress));
                // The cast drops any fraction of witdhScreen * 1.2 before it is used as a float.
                float startSize = (int) (witdhScreen * 1.2f);
                float tumberSizeSTART = 0;
                try {
                    tumberSizeSTART = (sizeT * startSize) / MANAGER_DATA.video_size_X;
                } catch (Exception e) {
                    tumberSizeSTART = 0;
                }

                textViewTop1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tumberSizeSTART * progress / 100);
                textViewMiddel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tumberSizeSTART * progress / 100);
                textViewBottom1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tumberSizeSTART * progress / 100);

                // Integer math: sizeT 61 at progress 33 gives 2013 / 100 = 20.
                currentTextSize = sizeT * progress / 100;
            }
        });

    }
    /**
     * Builds the preview card and the rows under it: the OK/close row, the tap-to-edit row, a
     * divider and the panel area. With a 1080 px wide, 2000 px high screen the card is 1026 x 577
     * px, the inner frames 1036 x 583 px, and the offset passed for the OK/close row is 583 + 120
     * = 703.
     */
    public void initVideoLayout() {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);

        cardView = new CardView(TextEditActivity.this);
        // The card height is 0.5625 of its width, a 16:9 landscape frame.
        FrameLayout.LayoutParams paramsCard = new FrameLayout.LayoutParams((int) (witdhScreen * 0.95f), (int) (witdhScreen * 0.95f * 0.5625f));
        paramsCard.gravity = Gravity.TOP | Gravity.CENTER;
        paramsCard.topMargin = (int) (heightScreen * 0.05);
        cardView.setLayoutParams(paramsCard);
        // Corner radius is 1.7% of ListDesignSlideshowActivity.witdhScreen, the static width held
        // by that class.
        cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
        cardView.setElevation(0);

        bg = Util.createFrameTop(TextEditActivity.this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96f), (int) (witdhScreen * 0.96f * 0.5625f));

        videoLayout = Util.createFrameCenter(TextEditActivity.this, 0, 0, (int) (witdhScreen * 0.96f), (int) (witdhScreen * 0.96f * 0.5625f));
        // high_video repeats the inner frame height so the rows below can be placed from it.
        high_video = (int) (witdhScreen * 0.96f * 0.5625f);
        FrameLayout layoutMid = Util.createFrameTop(TextEditActivity.this, 0, high_video + (int) (heightScreen * 0.06), witdhScreen, (int) (heightScreen * 0.05));
        layoutMenu.addView(layoutMid);
        layoutMid.setBackgroundColor(Color.parseColor("#505050"));
        // OK icon on the right of the row and close icon on the left, both squares of 4.5% of the
        // screen height.
        ImageView imgOk = new ImageView(TextEditActivity.this);
        FrameLayout.LayoutParams paramOK = new FrameLayout.LayoutParams((int) (heightScreen * 0.045), (int) (heightScreen * 0.045));
        paramOK.gravity = Gravity.RIGHT | Gravity.CENTER;
        paramOK.rightMargin = (int) (witdhScreen * 0.04);
        imgOk.setLayoutParams(paramOK);
        layoutMid.addView(imgOk);
        try {
            if (!isFinishing())
                Glide.with(TextEditActivity.this).load(Uri.parse("file:///android_asset/icon/icon_ok_white_2.png"))
                        .into(imgOk);
        } catch (Exception e) {
        }

        ImageView imgClose = new ImageView(TextEditActivity.this);
        FrameLayout.LayoutParams paramClose = new FrameLayout.LayoutParams((int) (heightScreen * 0.045), (int) (heightScreen * 0.045));
        paramClose.gravity = Gravity.LEFT | Gravity.CENTER;
        paramClose.leftMargin = (int) (witdhScreen * 0.04);
        imgClose.setLayoutParams(paramClose);
        layoutMid.addView(imgClose);
        try {
            if (!isFinishing())
                Glide.with(TextEditActivity.this).load(Uri.parse("file:///android_asset/icon/icon_cancel.png"))
                        .into(imgClose);
        } catch (Exception e) {
        }

        // OK copies this screen's working values into the MANAGER_DATA fields of the layer being
        // edited, then returns RESULT_OK with an empty intent, so the caller has to read
        // MANAGER_DATA itself.
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                // Text color and size are written unconditionally. Spacing, outline width, outline
                // color and font are written only when they differ from their untouched markers,
                // so a panel that was never used keeps the stored value.
                if (INDEX_TEXT == 0) {
                    MANAGER_DATA.COLOR_TEXT_GLITCH_1 = CURRENT_COLOR_TEXT;

                    if (CURRENT_SPACING != -1) {
                        MANAGER_DATA.space_character1 = (int) CURRENT_SPACING;
                    }
                    if(current_size_stroke_text1 != -1){
                        MANAGER_DATA.stroke_text1 = current_size_stroke_text1;
                    }
                    if(current_color_stroke_text1 != -1_000_000_000){
                        MANAGER_DATA.color_stroke_text1 = current_color_stroke_text1;
                    }

                    // CURRENT_FONT stays empty until textChangedFont runs, so the saved font
                    // survives when no font was picked.
                    if(!CURRENT_FONT.equals("")){
                        MANAGER_DATA.fontGlitch_1 = CURRENT_FONT;
                    }

                    // Slot 0 of the size list belongs to text 1 and slot 1 to text 2;
                    // currentTextSize already holds the stored size when the scale panel was not
                    // moved.
                    MANAGER_DATA.list_SIZE_TEXT.set(0, currentTextSize);


                    // A gradient zeroes the stored outline width, overriding the value written
                    // above. No gradient clears the stored one, so picking a solid color removes a
                    // saved gradient.
                    if (current_gradient != null) {
                        MANAGER_DATA.gradient_text1 = current_gradient;
                        MANAGER_DATA.stroke_text1 = 0;
                    } else {
                        MANAGER_DATA.gradient_text1 = null;
                    }

                    // Same rule for the pattern: a null current_Pattern, as after a solid color or
                    // a gradient, erases the saved pattern.
                    if (current_Pattern != null) {
                        MANAGER_DATA.PATTERN_TEXT_1 = current_Pattern;
                    } else {
                        MANAGER_DATA.PATTERN_TEXT_1 = null;
                    }


                    // The effect choice runs last so that it wins: Glitch forces white text and no
                    // outline whatever the color and stroke panels set.
                    if (TYPE_EFFECT == TYPE_GLITCH) {
                        MANAGER_DATA.COLOR_TEXT_GLITCH_1 = Color.WHITE;
                        MANAGER_DATA.stroke_text1 = 0;
                        MANAGER_DATA.isGlitch_text1 = true;
                    }

                    // Default only clears the glitch flag; with TYPE_EFFECT still -1 the flag
                    // keeps whatever the glitch switch wrote.
                    if (TYPE_EFFECT == TYPE_NO_EFFECT) {
                        MANAGER_DATA.isGlitch_text1 = false;
                    }




                } else {
                    // Text 2 mirrors the text 1 branch, reading the shared outline width field and
                    // writing slot 1 of the size list.
                    MANAGER_DATA.COLOR_TEXT_GLITCH_2 = CURRENT_COLOR_TEXT;

                    if (CURRENT_SPACING != -1) {
                        MANAGER_DATA.space_character2 = (int) CURRENT_SPACING;
                    }
                    if(!CURRENT_FONT.equals("")){
                        MANAGER_DATA.fontGlitch_2 = CURRENT_FONT;
                    }

                    if(current_size_stroke_text1 != -1){
                        MANAGER_DATA.stroke_text2 = current_size_stroke_text1;
                    }
                    if(current_color_stroke_text2 != -1_000_000_000){
                        MANAGER_DATA.color_stroke_text2 = current_color_stroke_text2;
                    }

                    if (current_gradient != null) {
                        MANAGER_DATA.gradient_text2 = current_gradient;
                        MANAGER_DATA.stroke_text2 = 0;
                    } else {
                        MANAGER_DATA.gradient_text2 = null;
                    }

                    if (current_Pattern != null) {
                        MANAGER_DATA.PATTERN_TEXT_2 = current_Pattern;
                    } else {
                        MANAGER_DATA.PATTERN_TEXT_2 = null;
                    }


                    // set(1, ...) needs a list with at least two entries; with fewer it throws,
                    // and the catch below ends the copying.
                    MANAGER_DATA.list_SIZE_TEXT.set(1, currentTextSize);
                    if (TYPE_EFFECT == TYPE_GLITCH) {
                        MANAGER_DATA.COLOR_TEXT_GLITCH_2 = Color.WHITE;
                        MANAGER_DATA.stroke_text2 = 0;
                        MANAGER_DATA.isGlitch_text2 = true;
                    }

                    if (TYPE_EFFECT == TYPE_NO_EFFECT) {
                        MANAGER_DATA.isGlitch_text2 = false;
                    }
                }
                } catch (Exception e){

                }
                // The result intent carries no extras; everything the caller needs is in
                // MANAGER_DATA.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        // Close, like the back arrow in initTitle, finishes without setting a result. Changes
        // already written straight into MANAGER_DATA remain: the text from the input dialog, the
        // glitch switch state and the size list loaded on entry.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Nesting is card, then bg, then videoLayout; initTextView later adds the text views to
        // videoLayout.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));


        // Tap-to-edit row, 70% of the screen wide, at an offset of high_video plus 13.5% of the
        // screen height.
        LAYOUT_CHANGE_TEXT = Util.createFrameTop(TextEditActivity.this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065), (int) (witdhScreen * 0.7), (int) (heightScreen * 0.06));
        layoutMenu.addView(LAYOUT_CHANGE_TEXT);
        LAYOUT_CHANGE_TEXT.setBackgroundColor(Color.parseColor("#3c3c3c"));

        // Thin black divider, 0.2% of the screen height tall, offset a further 8% of the screen
        // height below the tap-to-edit row offset.
        FrameLayout frameLayoutDivider = Util.createFrameTop(TextEditActivity.this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065) + (int) (heightScreen * 0.08), witdhScreen, (int) (heightScreen * 0.002));
        layoutMenu.addView(frameLayoutDivider);
        frameLayoutDivider.setBackgroundColor(Color.BLACK);
        frameLayoutDivider.setBackgroundColor(Color.BLACK);

        // LAYOUT_MIDDLE hosts all tool panels. With high_video 583, a 2000 px screen and a 100 px
        // banner its offset is 583 + 280 + 160 = 1023 and its height 2000 - 140 - 100 - 583 - 450
        // = 727 px.
        LAYOUT_MIDDLE = Util.createFrameTop(TextEditActivity.this, 0, high_video + (int) (heightScreen * 0.14) + (int) (heightScreen * 0.08), witdhScreen, (int) (heightScreen - (heightScreen * 0.07) - adSize.getHeightInPixels(this) - high_video - (int) (heightScreen * 0.225)));
        layoutMenu.addView(LAYOUT_MIDDLE);


        // Both frames are created with their sizes and offsets here; initGlitch fills
        // layoutChangeGlitch.
        layoutSize = Util.createFrameTop(TextEditActivity.this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.163), witdhScreen, (int) (heightScreen * 0.07));
        layoutChangeGlitch = Util.createFrameTop(TextEditActivity.this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.463), witdhScreen, (int) (heightScreen * 0.1));


    }
    /**
     * Font panel: a three-column vertical grid with 2 px spacing on every edge, filled by
     * loadFontText. textChangedFont is the public method here that applies a font by its file
     * name.
     */
    public void INIT_FONT_LAYOUT(FrameLayout layoutMAIN) {
        LAYOUT_FONT = Util.createFrameCenter(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMAIN.addView(LAYOUT_FONT);
        LAYOUT_FONT.setVisibility(View.INVISIBLE);
        height_item_grid = witdhScreen;


        RelativeLayout MainRelative = new RelativeLayout(TextEditActivity.this);
        FrameLayout.LayoutParams paramRela = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramRela.gravity = Gravity.LEFT | Gravity.CENTER;
        MainRelative.setLayoutParams(paramRela);
        LAYOUT_FONT.addView(MainRelative);

        recyclerViewFont = new RecyclerView(TextEditActivity.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerViewFont.setLayoutParams(params);
        MainRelative.addView(recyclerViewFont);
        mAdapterFont = new RecyleViewFontAdapter2(TextEditActivity.this, arrayDatFont);
        recyclerViewFont.setLayoutManager(new GridLayoutManager(TextEditActivity.this, 3, GridLayoutManager.VERTICAL, false));
        recyclerViewFont.setAdapter(mAdapterFont);
        // Measurement caching is turned off on the grid's layout manager, so items are measured on
        // every layout pass.
        recyclerViewFont.getLayoutManager().setMeasurementCacheEnabled(false);
        // Spacing of 2 px including the outer edges; see GridSpacingItemDecoration for the
        // per-column split.
        recyclerViewFont.addItemDecoration(new GridSpacingItemDecoration(3, 2, true));
        recyclerViewFont.setHasFixedSize(true);
        recyclerViewFont.setPadding(0, (int) (heightScreen * 0.001), 0, (int) (heightScreen * 0.002));


        loadFontText();
    }

    /**
     * Color panel: a more-colors icon on the left and a row of large swatches. A chosen color
     * becomes CURRENT_COLOR_TEXT, is drawn on textViewTop1, and drops any gradient or pattern from
     * both the preview and the working state.
     */
    public void INIT_TEXT_COLOR(FrameLayout layoutMAIN) {
        COLOR_TEXT_LAYOUT = Util.createFrameCenter(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMAIN.addView(COLOR_TEXT_LAYOUT);

        ImageView imgMore = Util.createImageViewLeftCenter(TextEditActivity.this, (int) (witdhScreen * 0), (int) (heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.09)
        );
        if (!isFinishing())
            Glide.with(TextEditActivity.this).load(Uri.parse("file:///android_asset/icon/icon_color_more.png"))
                    .into(imgMore);
        COLOR_TEXT_LAYOUT.addView(imgMore);

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog.Builder(TextEditActivity.this).setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                }).setColorListener(new ColorListener() {
                    @Override
                    public void onColorSelected(int color, String colorHex) {
                        // Both layer branches do the same work, since textViewTop1 always shows
                        // the layer being edited.
                        if (INDEX_TEXT == 0) {


                            CURRENT_COLOR_TEXT = color;
                            textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                            // The shader must be removed too, because a paint with a shader draws
                            // the shader instead of the plain color; invalidate redraws with the
                            // new paint.
                            textViewTop1.getPaint().setShader(null);
                            textViewTop1.invalidate();
                            current_gradient = null;
                            current_Pattern = null;
                        } else {
                            CURRENT_COLOR_TEXT = color;
                            textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                            textViewTop1.getPaint().setShader(null);
                            textViewTop1.invalidate();
                            current_gradient = null;
                            current_Pattern = null;
                        }
                    }
                }).show();
            }
        });


        // The swatch row starts 20% of the screen width from the left, leaving room for the
        // more-colors icon.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(TextEditActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * .78), (int) (heightScreen * 0.12));
        params.gravity = Gravity.LEFT | Gravity.CENTER;
        params.leftMargin = (int) (witdhScreen * 0.2);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(params);
        COLOR_TEXT_LAYOUT.addView(horizontalScrollView);

        LinearLayout linear = new LinearLayout(TextEditActivity.this);
        FrameLayout.LayoutParams paramlinear = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramlinear.gravity = Gravity.LEFT | Gravity.CENTER;
        linear.setLayoutParams(paramlinear);
        horizontalScrollView.addView(linear);
        final String color[] = {

                "#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
                "#ffee90", "#ffd700", "#daa520", "#b8860b",
                "#ccff66", "#adff2f", "#01fa9a", "#01ff7f", "#01ff00", "#32cd32", "#3cb371",
                "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666",
                "#ffcccc", "#ff9999", "#ff3333", "#ff0033", "#cc0033", "#f3cebd", "#ebc243",
                "#404041", "#72c2bd", "#f96f7e", "#aeed9e"
        };

        for (int i = 0; i < color.length; i++) {
            // Swatches here are 12% of the screen wide and 12% of its height tall.
            CardView cardView = Util.addButtonColorText(TextEditActivity.this, 0, 0, (int) (witdhScreen * 0.12), (int) (heightScreen * 0.12), Color.parseColor(color[i]));
            linear.addView(cardView);
            int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same effect as a picker color: new text color, no shader, no gradient or
                    // pattern for OK to save.
                    if (INDEX_TEXT == 0) {
                        CURRENT_COLOR_TEXT = Color.parseColor(color[finalI]);
                        textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                        textViewTop1.getPaint().setShader(null);
                        textViewTop1.invalidate();
                        current_gradient = null;
                        current_Pattern = null;
                    } else {
                        CURRENT_COLOR_TEXT = Color.parseColor(color[finalI]);
                        textViewTop1.setTextColor(CURRENT_COLOR_TEXT);
                        textViewTop1.getPaint().setShader(null);
                        textViewTop1.invalidate();
                        current_gradient = null;
                        current_Pattern = null;
                    }
                }
            });
        }


    }

    /**
     * Tab bar: a strip 7% of the screen height tall and full screen width, whose offset argument
     * is the banner height plus 0.5% of the screen height; it holds a horizontally scrolling row
     * of eight tabs.
     */
    public void INIT_BOTTOM() {
        LAYOUT_BOTTOM = Util.createFrameBottomCenter(TextEditActivity.this, 0, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005), witdhScreen, (int) (heightScreen * 0.07));
        layoutRoot.addView(LAYOUT_BOTTOM);
        LAYOUT_BOTTOM.setBackgroundColor(Color.parseColor("#343434"));


        FrameLayout frameLayoutRight = Util.createFrameRight(TextEditActivity.this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.07));
        FrameLayout frameLayoutLeft = Util.createFrameLEFT(TextEditActivity.this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.07));
        LAYOUT_BOTTOM.addView(frameLayoutRight);
        LAYOUT_BOTTOM.addView(frameLayoutLeft);


        // The scroller is as wide as the screen and 5% of its height tall, so tabs beyond the
        // right edge are reached by scrolling.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(TextEditActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.05));
        params.gravity = Gravity.LEFT | Gravity.CENTER;
        params.leftMargin = (int) (witdhScreen * 0.0);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(params);
        LAYOUT_BOTTOM.addView(horizontalScrollView);

        LinearLayout linear = new LinearLayout(TextEditActivity.this);
        FrameLayout.LayoutParams paramlinear = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramlinear.gravity = Gravity.LEFT | Gravity.CENTER;
        linear.setLayoutParams(paramlinear);
        horizontalScrollView.addView(linear);


        // Tabs in order: SCALE, FONT, COLOR, STROKE, SPACING, GRADIENT, PATTERN, EFFECT. Each is
        // 20% of the screen wide with a 2% left margin, and SCALE starts highlighted to match the
        // panel shown first.
        CardView cardView_Size = Util.addNewTabText(TextEditActivity.this, "SCALE", (int) (witdhScreen * 0.02), 0, (int) (witdhScreen * 0.2), (int) (heightScreen * 0.04));
        linear.addView(cardView_Size);
        CardView cardView_Font = Util.addNewTabText(TextEditActivity.this, "FONT", (int) (witdhScreen * 0.02), 0, (int) (witdhScreen * 0.2), (int) (heightScreen * 0.04));
        linear.addView(cardView_Font);
        CardView cardView_Color = Util.addNewTabText(TextEditActivity.this, "COLOR", (int) (witdhScreen * 0.02), 0, (int) (witdhScreen * 0.2), (int) (heightScreen * 0.04));
        linear.addView(cardView_Color);
        CardView text_stoke = Util.addNewTabText(TextEditActivity.this, "STROKE", (int) (witdhScreen * 0.02), 0, (int) (witdhScreen * 0.2), (int) (heightScreen * 0.04));
        linear.addView(text_stoke);
        CardView space_text = Util.addNewTabText(TextEditActivity.this, "SPACING", (int) (witdhScreen * 0.02), 0, (int) (witdhScreen * 0.2), (int) (heightScreen * 0.04));
        linear.addView(space_text);

        CardView gradient = Util.addNewTabText(TextEditActivity.this, "GRADIENT", (int) (witdhScreen * 0.02), 0, (int) (witdhScreen * 0.2), (int) (heightScreen * 0.04));
        linear.addView(gradient);

        CardView pattern = Util.addNewTabText(TextEditActivity.this, "PATTERN", (int) (witdhScreen * 0.02), 0, (int) (witdhScreen * 0.2), (int) (heightScreen * 0.04));
        linear.addView(pattern);

        CardView cardView_Effect = Util.addNewTabText(TextEditActivity.this, "EFFECT", (int) (witdhScreen * 0.02), 0, (int) (witdhScreen * 0.2), (int) (heightScreen * 0.04));
        linear.addView(cardView_Effect);


        cardView_Size.setBackgroundResource(R.drawable.color_tag_text);

        // Every tab listener follows the same pattern: scroll the strip so the tapped tab sits
        // about a third of the screen from its left edge, clear every tab background, highlight
        // the tapped tab, and make its panel the only VISIBLE one. A new panel must be hidden in
        // all eight listeners. For a tab at x 600 on a 1080 px screen the target scroll is 600 -
        // 360 = 240.
        cardView_Color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scroll is posted so it runs after any pending layout pass, when getX is
                // current.
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo((int) cardView_Color.getX() - witdhScreen / 3, 0);
                    }
                });

                space_text.setBackgroundResource(0);
                cardView_Font.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                cardView_Color.setBackgroundResource(R.drawable.color_tag_text);
                cardView_Effect.setBackgroundResource(0);
                cardView_Size.setBackgroundResource(0);

                COLOR_TEXT_LAYOUT.setVisibility(View.VISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                gradient.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                pattern.setBackgroundResource(0);

            }
        });

        // FONT tab: shows LAYOUT_FONT.
        cardView_Font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo((int) cardView_Font.getX() - witdhScreen / 3, 0);
                    }
                });
                cardView_Color.setBackgroundResource(0);
                space_text.setBackgroundResource(0);
                cardView_Effect.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                cardView_Size.setBackgroundResource(0);


                cardView_Font.setBackgroundResource(R.drawable.color_tag_text);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_FONT.setVisibility(View.VISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                gradient.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                pattern.setBackgroundResource(0);

            }
        });

        // SCALE tab: shows LAYOUT_SIZE_TEXT.
        cardView_Size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo((int) cardView_Size.getX() - witdhScreen / 3, 0);
                    }
                });
                cardView_Color.setBackgroundResource(0);
                cardView_Font.setBackgroundResource(0);
                space_text.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                cardView_Effect.setBackgroundResource(0);
                cardView_Size.setBackgroundResource(R.drawable.color_tag_text);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.VISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                gradient.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                pattern.setBackgroundResource(0);
            }
        });
        // SPACING tab: shows LAYOUT_SPACE.
        space_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo((int) space_text.getX() - witdhScreen / 3, 0);
                    }
                });
                cardView_Color.setBackgroundResource(0);
                cardView_Font.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                cardView_Effect.setBackgroundResource(0);
                cardView_Size.setBackgroundResource(0);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                space_text.setBackgroundResource(R.drawable.color_tag_text);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.VISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                gradient.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                pattern.setBackgroundResource(0);
            }
        });

        // STROKE tab: shows LAYOUT_STROKE.
        text_stoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo((int) text_stoke.getX() - witdhScreen / 3, 0);
                    }
                });
                space_text.setBackgroundResource(0);
                cardView_Font.setBackgroundResource(0);
                cardView_Color.setBackgroundResource(0);
                text_stoke.setBackgroundResource(R.drawable.color_tag_text);
                cardView_Effect.setBackgroundResource(0);
                cardView_Size.setBackgroundResource(0);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.VISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                gradient.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                pattern.setBackgroundResource(0);
            }
        });

        // EFFECT tab: shows LAYOUT_EFFECT_TEXT.
        cardView_Effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo((int) cardView_Effect.getX() - witdhScreen / 3, 0);
                    }
                });
                space_text.setBackgroundResource(0);
                cardView_Font.setBackgroundResource(0);
                cardView_Color.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                cardView_Effect.setBackgroundResource(R.drawable.color_tag_text);
                cardView_Size.setBackgroundResource(0);
                LAYOUT_EFFECT_TEXT.setVisibility(View.VISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                gradient.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                pattern.setBackgroundResource(0);
            }
        });

        // GRADIENT tab: shows LAYOUT_GRADIENT.
        gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo((int) gradient.getX() - witdhScreen / 3, 0);
                    }
                });
                space_text.setBackgroundResource(0);
                cardView_Font.setBackgroundResource(0);
                cardView_Color.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                cardView_Effect.setBackgroundResource(0);
                cardView_Size.setBackgroundResource(0);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.VISIBLE);
                gradient.setBackgroundResource(R.drawable.color_tag_text);
                LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
                pattern.setBackgroundResource(0);
            }
        });

        // PATTERN tab: shows LAYOUT_PATTERN.
        pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo((int) pattern.getX() - witdhScreen / 3, 0);
                    }
                });
                space_text.setBackgroundResource(0);
                cardView_Font.setBackgroundResource(0);
                cardView_Color.setBackgroundResource(0);
                text_stoke.setBackgroundResource(0);
                cardView_Effect.setBackgroundResource(0);
                cardView_Size.setBackgroundResource(0);
                LAYOUT_EFFECT_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_FONT.setVisibility(View.INVISIBLE);
                COLOR_TEXT_LAYOUT.setVisibility(View.INVISIBLE);
                LAYOUT_SIZE_TEXT.setVisibility(View.INVISIBLE);
                LAYOUT_SPACE.setVisibility(View.INVISIBLE);
                LAYOUT_STROKE.setVisibility(View.INVISIBLE);
                LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
                gradient.setBackgroundResource(0);
                LAYOUT_PATTERN.setVisibility(View.VISIBLE);
                pattern.setBackgroundResource(R.drawable.color_tag_text);
            }
        });
    }

    /**
     * Pattern panel: copies the "pattern" asset folder into the pattern directory, lists that
     * directory, and offers every matching file in a four-column grid. When a pattern is applied,
     * its image is read from that storage path, not from the assets.
     */
    public void INIT_PATTERN(FrameLayout layoutMAIN) {
        LAYOUT_PATTERN = Util.createFrameCenter(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMAIN.addView(LAYOUT_PATTERN);
        LAYOUT_PATTERN.setVisibility(View.INVISIBLE);
        height_item_grid = witdhScreen;

        FrameLayout frameLayout = new FrameLayout(TextEditActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.CENTER;
        frameLayout.setLayoutParams(params);
        LAYOUT_PATTERN.addView(frameLayout);

        recyclerViewPattern = new RecyclerView(TextEditActivity.this);
        FrameLayout.LayoutParams paramPAT = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramPAT.gravity = Gravity.TOP | Gravity.CENTER;

        recyclerViewPattern.setLayoutParams(paramPAT);
        frameLayout.addView(recyclerViewPattern);
        adapterPattern = new RecyleViewPatternAdapter(TextEditActivity.this, listPattern);
        recyclerViewPattern.setLayoutManager(new GridLayoutManager(TextEditActivity.this, 4));
        recyclerViewPattern.setAdapter(adapterPattern);
        recyclerViewPattern.getLayoutManager().setMeasurementCacheEnabled(false);
        recyclerViewPattern.setHasFixedSize(true);
        recyclerViewPattern.setPadding(0, (int) (heightScreen * 0.001), 0, (int) (heightScreen * 0.002));

        // The copy runs every time the panel is built, before the directory is listed.
        Util.doCopyAssets(TextEditActivity.this, getAssets(), "pattern", AppUtil.getPath_PATTERN());
        File folder =   new File(AppUtil.getPath_PATTERN());
        // File.list returns null when the folder is missing or unreadable, which leaves the grid
        // empty; the order of names is whatever the file system returns.
        String[] theNamesOfFiles = folder.list();
        if(theNamesOfFiles != null){
            for (int i = 0; i < theNamesOfFiles.length; i++) {
                // The test is case-sensitive and matches jpg anywhere in the file name.
                if(theNamesOfFiles[i].contains("jpg")){
                    listPattern.add(AppUtil.getPath_PATTERN() + "/" + theNamesOfFiles[i]);
                }
            }
        }
        // runOnUiThread runs the notify at once, since this builder already runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapterPattern.notifyDataSetChanged();
            }
        });
    }

    /**
     * Applies a pattern image in the background: PatternLoadTask decodes the file off the UI
     * thread and sets the shader when done, so the preview and current_Pattern change only after
     * the load succeeds.
     */
    public void changePATTERN(String link) {

        PatternLoadTask patternLoadTask = new PatternLoadTask(link);
        patternLoadTask.execute();

    }

    /**
     * Gradient panel: a three-column grid of preset two-color gradients. changeGradient is the
     * public method here that applies one of them.
     */
    public void INIT_GRADIENT(FrameLayout layoutMAIN) {
        LAYOUT_GRADIENT = Util.createFrameCenter(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutMAIN.addView(LAYOUT_GRADIENT);
        LAYOUT_GRADIENT.setVisibility(View.INVISIBLE);
        height_item_grid = witdhScreen;

        FrameLayout frameLayout = new FrameLayout(TextEditActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.CENTER;
        frameLayout.setLayoutParams(params);
        LAYOUT_GRADIENT.addView(frameLayout);

        recyclerViewGradient = new RecyclerView(TextEditActivity.this);
        FrameLayout.LayoutParams paramGradient = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramGradient.gravity = Gravity.TOP | Gravity.CENTER;

        recyclerViewGradient.setLayoutParams(paramGradient);
        frameLayout.addView(recyclerViewGradient);
        // The adapter gets the list before the presets are added below, so it holds the same list
        // object that is filled next.
        adapterGradient = new RecyleViewGradientAdapter(TextEditActivity.this, listGradient);
        recyclerViewGradient.setLayoutManager(new GridLayoutManager(TextEditActivity.this, 3));
        recyclerViewGradient.setAdapter(adapterGradient);
        recyclerViewGradient.getLayoutManager().setMeasurementCacheEnabled(false);
        recyclerViewGradient.setHasFixedSize(true);
        recyclerViewGradient.setPadding(0, (int) (heightScreen * 0.001), 0, (int) (heightScreen * 0.002));

        // Each preset holds a start color and an end color, read by changeGradient through
        // getColor1 and getColor2.
        listGradient.add(new Gradient(Color.parseColor("#bdc3c7"),Color.parseColor("#2c3e50")));
        listGradient.add(new Gradient(Color.parseColor("#800080"), Color.parseColor("#ffc0cb")));
        listGradient.add(new Gradient(Color.parseColor("#00F260"),Color.parseColor("#0575E6")));
        listGradient.add(new Gradient(Color.parseColor("#fc4a1a"), Color.parseColor("#f7b733")));
        listGradient.add(new Gradient(Color.parseColor("#74ebd5"), Color.parseColor("#ACB6E5")));
        listGradient.add(new Gradient(Color.parseColor("#6D6027"), Color.parseColor("#D3CBB8")));
        listGradient.add(new Gradient(Color.parseColor("#e1eec3"), Color.parseColor("#f05053")));
        listGradient.add(new Gradient(Color.parseColor("#22c1c3"), Color.parseColor("#fdbb2d")));
        listGradient.add(new Gradient(Color.parseColor("#ff9966"), Color.parseColor("#ff5e62")));
        listGradient.add(new Gradient(Color.parseColor("#7F00FF"),Color.parseColor("#E100FF")));
        listGradient.add(new Gradient(Color.parseColor("#C9D6FF"), Color.parseColor("#E2E2E2")));
        listGradient.add(new Gradient(Color.parseColor("#396afc"),Color.parseColor("#2948ff")));
        listGradient.add(new Gradient(Color.parseColor("#d9a7c7"), Color.parseColor("#fffcdc")));
        listGradient.add(new Gradient(Color.parseColor("#06beb6"), Color.parseColor("#48b1bf")));
        listGradient.add(new Gradient(Color.parseColor("#642B73"), Color.parseColor("#C6426E")));
        listGradient.add(new Gradient(Color.parseColor("#1c92d2"), Color.parseColor("#f2fcfe")));
        listGradient.add(new Gradient(Color.parseColor("#000000"),Color.parseColor("#0f9b0f")));
        listGradient.add(new Gradient(Color.parseColor("#36D1DC"),Color.parseColor("#5B86E5")));
        listGradient.add(new Gradient(Color.parseColor("#CB356B"), Color.parseColor("#BD3F32")));
        listGradient.add(new Gradient(Color.parseColor("#283c86"), Color.parseColor("#45a247")));
        listGradient.add(new Gradient(Color.parseColor("#EF3B36"), Color.parseColor("#FFFFFF")));
        listGradient.add(new Gradient(Color.parseColor("#c0392b"), Color.parseColor("#8e44ad")));
        listGradient.add(new Gradient(Color.parseColor("#159957"),Color.parseColor("#155799")));
        listGradient.add(new Gradient(Color.parseColor("#000046"), Color.parseColor("#1CB5E0")));
        listGradient.add(new Gradient(Color.parseColor("#007991"),Color.parseColor("#78ffd6")));
        listGradient.add(new Gradient(Color.parseColor("#56CCF2"),Color.parseColor("#2F80ED")));
        listGradient.add(new Gradient(Color.parseColor("#F2994A"),Color.parseColor("#F2C94C")));

        listGradient.add(new Gradient(Color.parseColor("#EB5757"), Color.parseColor("#000000")));
        listGradient.add(new Gradient(Color.parseColor("#E44D26"),Color.parseColor("#F16529")));
        listGradient.add(new Gradient(Color.parseColor("#4AC29A"),Color.parseColor("#BDFFF3")));
        listGradient.add(new Gradient(Color.parseColor("#B2FEFA"),Color.parseColor("#0ED2F7")));
        listGradient.add(new Gradient(Color.parseColor("#30E8BF"), Color.parseColor("#FF8235")));
        listGradient.add(new Gradient(Color.parseColor("#D66D75"), Color.parseColor("#E29587")));
        listGradient.add(new Gradient(Color.parseColor("#20002c"), Color.parseColor("#cbb4d4")));
        listGradient.add(new Gradient(Color.parseColor("#C33764"), Color.parseColor("#1D2671")));
        listGradient.add(new Gradient(Color.parseColor("#F7971E"), Color.parseColor("#FFD200")));
        listGradient.add(new Gradient(Color.parseColor("#34e89e"), Color.parseColor("#0f3443")));
        listGradient.add(new Gradient(Color.parseColor("#6190E8"), Color.parseColor("#A7BFE8")));
        listGradient.add(new Gradient(Color.parseColor("#00416A"), Color.parseColor("#E4E5E6")));
        listGradient.add(new Gradient(Color.parseColor("#FFE000"),Color.parseColor("#799F0C")));
        listGradient.add(new Gradient(Color.parseColor("#F7F8F8"),Color.parseColor("#ACBB78")));
        listGradient.add(new Gradient(Color.parseColor("#334d50"), Color.parseColor("#cbcaa5")));
        listGradient.add(new Gradient(Color.parseColor("#0052D4"), Color.parseColor("#6FB1FC")));
        listGradient.add(new Gradient(Color.parseColor("#5433FF"), Color.parseColor("#6FB1FC")));
        listGradient.add(new Gradient(Color.parseColor("#799F0C"), Color.parseColor("#ACBB78")));

        listGradient.add(new Gradient(Color.parseColor("#ffe259"), Color.parseColor("#ffa751")));
        listGradient.add(new Gradient(Color.parseColor("#00416A"), Color.parseColor("#E4E5E6")));
        listGradient.add(new Gradient(Color.parseColor("#FFE000"),Color.parseColor("#799F0C")));
        listGradient.add(new Gradient(Color.parseColor("#acb6e5"), Color.parseColor("#86fde8")));

        listGradient.add(new Gradient(Color.parseColor("#536976"), Color.parseColor("#292E49")));
        listGradient.add(new Gradient(Color.parseColor("#BBD2C5"), Color.parseColor("#292E49")));
        listGradient.add(new Gradient(Color.parseColor("#B79891"), Color.parseColor("#94716B")));
        listGradient.add(new Gradient(Color.parseColor("#9796f0"), Color.parseColor("#fbc7d4")));
        listGradient.add(new Gradient(Color.parseColor("#BBD2C5"),Color.parseColor("#536976")));
        listGradient.add(new Gradient(Color.parseColor("#076585"),Color.parseColor("#ffffff")));
        listGradient.add(new Gradient(Color.parseColor("#00467F"),Color.parseColor("#A5CC82")));
        listGradient.add(new Gradient(Color.parseColor("#1488CC"),Color.parseColor("#2B32B2")));
        listGradient.add(new Gradient(Color.parseColor("#ec008c"), Color.parseColor("#fc6767")));
        listGradient.add(new Gradient(Color.parseColor("#cc2b5e"),Color.parseColor("#753a88")));
        listGradient.add(new Gradient(Color.parseColor("#2193b0"),Color.parseColor("#6dd5ed")));
        listGradient.add(new Gradient(Color.parseColor("#ffafbd"), Color.parseColor("#ffc3a0")));
        listGradient.add(new Gradient(Color.parseColor("#cc2b5e"), Color.parseColor("#753a88")));
        listGradient.add(new Gradient(Color.parseColor("#ee9ca7"), Color.parseColor("#ffdde1")));
        listGradient.add(new Gradient(Color.parseColor("#42275a"), Color.parseColor("#734b6d")));
        listGradient.add(new Gradient(Color.parseColor("#bdc3c7"),Color.parseColor("#2c3e50")));
        listGradient.add(new Gradient(Color.parseColor("#de6262"),Color.parseColor("#ffb88c")));
        listGradient.add(new Gradient(Color.parseColor("#06beb6"), Color.parseColor("#48b1bf")));
        listGradient.add(new Gradient(Color.parseColor("#eb3349"), Color.parseColor("#f45c43")));
        listGradient.add(new Gradient(Color.parseColor("#dd5e89"), Color.parseColor("#f7bb97")));
        listGradient.add(new Gradient(Color.parseColor("#56ab2f"), Color.parseColor("#a8e063")));
        listGradient.add(new Gradient(Color.parseColor("#614385"), Color.parseColor("#516395")));
        listGradient.add(new Gradient(Color.parseColor("#eecda3"), Color.parseColor("#ef629f")));
        listGradient.add(new Gradient(Color.parseColor("#eacda3"), Color.parseColor("#d6ae7b")));
        listGradient.add(new Gradient(Color.parseColor("#02aab0"), Color.parseColor("#00cdac")));
        listGradient.add(new Gradient(Color.parseColor("#d66d75"), Color.parseColor("#e29587")));
        listGradient.add(new Gradient(Color.parseColor("#ddd6f3"), Color.parseColor("#faaca8")));
        listGradient.add(new Gradient(Color.parseColor("#7b4397"), Color.parseColor("#dc2430")));
        listGradient.add(new Gradient(Color.parseColor("#43cea2"), Color.parseColor("#185a9d")));
        listGradient.add(new Gradient(Color.parseColor("#ba5370"), Color.parseColor("#f4e2d8")));
        listGradient.add(new Gradient(Color.parseColor("#ff512f"), Color.parseColor("#dd2476")));
        listGradient.add(new Gradient(Color.parseColor("#4568dc"), Color.parseColor("#b06ab3")));
        listGradient.add(new Gradient(Color.parseColor("#ec6f66"), Color.parseColor("#f3a183")));
        listGradient.add(new Gradient(Color.parseColor("#ffd89b"), Color.parseColor("#19547b")));
        listGradient.add(new Gradient(Color.parseColor("#4ca1af"), Color.parseColor("#c4e0e5")));
        listGradient.add(new Gradient(Color.parseColor("#ff5f6d"), Color.parseColor("#ffc371")));
        listGradient.add(new Gradient(Color.parseColor("#36d1dc"), Color.parseColor("#5b86e5")));
        listGradient.add(new Gradient(Color.parseColor("#ff7e5f"), Color.parseColor("#feb47b")));
        listGradient.add(new Gradient(Color.parseColor("#ed4264"), Color.parseColor("#ffedbc")));
        listGradient.add(new Gradient(Color.parseColor("#ff9966"), Color.parseColor("#ff5e62")));
        listGradient.add(new Gradient(Color.parseColor("#0093E9"), Color.parseColor("#80D0C7")));
        listGradient.add(new Gradient(Color.parseColor("#8EC5FC"), Color.parseColor("#E0C3FC")));
        listGradient.add(new Gradient(Color.parseColor("#8EC5FC"), Color.parseColor("#E0C3FC")));
        listGradient.add(new Gradient(Color.parseColor("#00DBDE"), Color.parseColor("#FC00FF")));
        listGradient.add(new Gradient(Color.parseColor("#FFDEE9"), Color.parseColor("#B5FFFC")));
        listGradient.add(new Gradient(Color.parseColor("#21D4FD"), Color.parseColor("#B721FF")));
        listGradient.add(new Gradient(Color.parseColor("#A9C9FF"), Color.parseColor("#FFBBEC")));
        listGradient.add(new Gradient(Color.parseColor("#74EBD5"), Color.parseColor("#9FACE6")));
        listGradient.add(new Gradient(Color.parseColor("#FAACA8"), Color.parseColor("#DDD6F3")));
        listGradient.add(new Gradient(Color.parseColor("#FAD961"), Color.parseColor("#F76B1C")));
        listGradient.add(new Gradient(Color.parseColor("#FEE140"), Color.parseColor("#FA709A")));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterFont.notifyDataSetChanged();
            }
        });

    }

    /**
     * Draws textViewTop1 with a two-stop linear gradient from its top-left corner to a point one
     * text width across and one text size down, clamped beyond both ends. With text 400 px wide at
     * 60 px, the colors blend along the line from (0, 0) to (400, 60). The span is measured at
     * this call, so later text or size changes keep it until a gradient is applied again. The
     * outline is set to zero and the gradient replaces any pattern in the working state.
     */
    public  void changeGradient(Gradient gradient) {
        current_Pattern = null;
        current_gradient = gradient;
        LinearGradient linearGradient = new LinearGradient(0,
                0, textViewTop1.getPaint().measureText(textViewTop1.getText().toString()), textViewTop1.getTextSize(),
                new int[]{gradient.getColor1(), gradient.getColor2()},
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);


        textViewTop1.setStrokeWidth( 0);

        // Only the top view gets the shader; the glitch copies keep their fixed colors.
        textViewTop1.getPaint().setShader(linearGradient);
        textViewTop1.invalidate();
    }

    /**
     * Adds the Gltich Text caption and an on/off switch to layoutChangeGlitch. The switch starts
     * from the layer's stored isGlitch flag and, unlike the other controls, writes MANAGER_DATA as
     * soon as it is toggled, as well as showing or hiding the two colored copies.
     */
    public void initGlitch() {

        TextView textView = Util.createTextViewCENTERLEFT(TextEditActivity.this, (int) (witdhScreen * 0.03), (int) (witdhScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText("Gltich Text ");
        layoutChangeGlitch.addView(textView);

        LabeledSwitch labeledSwitch = new LabeledSwitch(TextEditActivity.this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.25), (int) (heightScreen * 0.04));
        params2.gravity = Gravity.CENTER;
        labeledSwitch.setLayoutParams(params2);
        labeledSwitch.setTextSize(20);
        // This first setOn(true) is replaced by the stored state just below.
        labeledSwitch.setOn(true);
        layoutChangeGlitch.addView(labeledSwitch);


        // When the stored flag is off, the copies are hidden here so the preview matches the
        // switch.
        if (INDEX_TEXT == 0) {
            if (MANAGER_DATA.isGlitch_text1) {
                labeledSwitch.setOn(true);
            } else {
                textViewBottom1.setVisibility(View.INVISIBLE);
                textViewMiddel1.setVisibility(View.INVISIBLE);
                labeledSwitch.setOn(false);

            }

        } else {
            if (MANAGER_DATA.isGlitch_text2) {
                labeledSwitch.setOn(true);
            } else {
                textViewBottom1.setVisibility(View.INVISIBLE);
                textViewMiddel1.setVisibility(View.INVISIBLE);
                labeledSwitch.setOn(false);
            }
        }


        // The toggle writes the flag of the edited layer straight away, so closing without OK
        // keeps the new state.
        labeledSwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                if (INDEX_TEXT == 0) {
                    MANAGER_DATA.isGlitch_text1 = isOn;
                    if (!isOn) {
                        textViewMiddel1.setVisibility(View.INVISIBLE);
                        textViewBottom1.setVisibility(View.INVISIBLE);
                    } else {
                        textViewMiddel1.setVisibility(View.VISIBLE);
                        textViewBottom1.setVisibility(View.VISIBLE);
                    }

                } else {
                    MANAGER_DATA.isGlitch_text2 = isOn;

                    if (!isOn) {
                        textViewMiddel1.setVisibility(View.INVISIBLE);
                        textViewBottom1.setVisibility(View.INVISIBLE);
                    } else {
                        textViewMiddel1.setVisibility(View.VISIBLE);
                        textViewBottom1.setVisibility(View.VISIBLE);
                    }
                }

            }
        });


    }

    /**
     * Tap-to-edit row: a centered caption, and a tap anywhere on the row opens the text input
     * dialog.
     */
    public void INIT_CHANGE_TEXT_LAYOUT() {
        TextView textView = Util.createTextViewCenter(TextEditActivity.this, (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText("TAP HERE TO EDIT TEXT ");
        LAYOUT_CHANGE_TEXT.addView(textView);


        LAYOUT_CHANGE_TEXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialogTextINPUT();
            }
        });

    }

    /**
     * Opens a dialog on the layout_rate layout and fills its root frame with a half-transparent
     * black backdrop, an EditText holding the layer's current text and a red Done button. Done
     * writes the text into MANAGER_DATA for the layer at once and into all three preview views,
     * then hides the keyboard and closes the dialog. Each call makes a new dialog and stores it in
     * the dialog field.
     */
    public void showDialogTextINPUT() {
        dialog = new Dialog(TextEditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        FrameLayout layoutDialogRoot = dialog.findViewById(R.id.layoutRoot);
        FrameLayout frameLayout = Util.createFrameCenter(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.setAlpha(0.5f);
        layoutDialogRoot.addView(frameLayout);

        FrameLayout.LayoutParams params_Root = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        params_Root.gravity = Gravity.CENTER;
        // The dialog root gets the full screen size, so the backdrop covers the whole screen.
        layoutDialogRoot.setLayoutParams(params_Root);

        // The field sits 30% of the screen height down and is 80% of the screen wide, beside the
        // Done button on the right.
        EditText editText = new EditText(TextEditActivity.this);
        editText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.LEFT | Gravity.TOP;
        params1.topMargin = (int) (heightScreen * 0.3);
        params1.leftMargin = (int) (witdhScreen * 0.02);
        editText.setLayoutParams(params1);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layoutDialogRoot.addView(editText);

        Button btnDone = new Button(TextEditActivity.this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (witdhScreen * .1), (int) (witdhScreen * .1));
        params2.gravity = Gravity.RIGHT | Gravity.TOP;
        params2.topMargin = (int) (heightScreen * 0.3);
        params2.rightMargin = (int) (witdhScreen * 0.02);
        btnDone.setLayoutParams(params2);
        layoutDialogRoot.addView(btnDone);
        btnDone.setBackgroundColor(Color.RED);
        btnDone.setText("Done");

        btnDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        btnDone.setTextColor(Color.WHITE);
        // This first setText is replaced by the layer's own text on the next lines.
        editText.setText(MANAGER_DATA.TEXT_DATA);
        if (INDEX_TEXT == 0) {
            editText.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
        } else {
            editText.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
        }

        editText.setBackgroundColor(Color.parseColor("#242424"));


        // Closing the dialog by any path hides the keyboard through the EditText's window token.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });

        // Focus goes to the field and the keyboard is forced open, so typing can start at once.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        // Writing MANAGER_DATA here rather than on OK means an edited text survives the close
        // button.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (INDEX_TEXT == 0) {
                        MANAGER_DATA.TEXT_DATA_GLITCH_1 = editText.getText().toString();
                        textViewTop1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
                        textViewMiddel1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
                        textViewBottom1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
                        hideKeyboard(TextEditActivity.this);
                        dialog.dismiss();
                    } else {
                        MANAGER_DATA.TEXT_DATA_GLITCH_2 = editText.getText().toString();
                        textViewTop1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
                        textViewMiddel1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
                        textViewBottom1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
                        hideKeyboard(TextEditActivity.this);
                        dialog.dismiss();
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Back first closes an open text dialog and stays on the screen; otherwise it leaves like the
     * close button, with no result set.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            hideKeyboard(TextEditActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the window's soft input mode to always hidden instead of hiding the keyboard through
     * InputMethodManager; a null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            );
        }
    }

    /**
     * Creates the three preview text views, sizes them, gives them the layer's font, text, colors,
     * spacing and outline, reapplies a saved gradient or pattern, and adds them to videoLayout.
     * The pixel size is the stored template size times witdhScreen * 1.2 / video_size_X: a stored
     * 90 on a 1080 px screen with video_size_X 1920 gives 90 * 1296 / 1920 = 60.75 px.
     */
    public void initTextView() {
        float startSize = (float) (witdhScreen * 1.2);
        float tumberSizeSTART = 0;
        // If the size list has not been loaded yet, get throws and the views start at 0 px,
        // because the loading further down runs after this computation.
        try {
            tumberSizeSTART = (MANAGER_DATA.list_SIZE_TEXT.get(INDEX_TEXT) * startSize) / MANAGER_DATA.video_size_X;
        } catch (Exception e) {
            tumberSizeSTART = 0;
        }

        // The copies are offset by small fractions of 5% of the screen width. On a 1080 px screen
        // leex is 54, and the int casts give 54 / 13 = 4, 54 / 15 = 3 and 54 / 14 = 3, so the
        // middle copy gets -4 and 4 and the bottom copy 3 and -3 as its two offset arguments.
        float leex = (float) (witdhScreen * 0.05);
        int n = 13;

        textViewTop1 = Util.createTextViewCenter_Stroke(TextEditActivity.this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewMiddel1 = Util.createTextViewCenter_Stroke(TextEditActivity.this, -(int) ((leex / n)), (int) ((leex / n)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewBottom1 = Util.createTextViewCenter_Stroke(TextEditActivity.this, (int) ((leex / (n + 2))), -(int) ((leex / (n + 1))), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        textViewTop1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tumberSizeSTART);
        textViewMiddel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tumberSizeSTART);
        textViewBottom1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tumberSizeSTART);

        textViewTop1.setGravity(Gravity.CENTER);
        textViewMiddel1.setGravity(Gravity.CENTER);
        textViewBottom1.setGravity(Gravity.CENTER);

        // Same lazy load and failure exit as in INIT_TEXT_SIZE; on failure the views are never
        // added to videoLayout.
        if (MANAGER_DATA.list_SIZE_TEXT.size() == 0) {
            MANAGER_DATA.list_SIZE_TEXT.clear();
            for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
                int sizeFrom = ReadInfor.readSizeText(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt", i);
                MANAGER_DATA.list_SIZE_TEXT.add(sizeFrom);

            }
        }
        if (MANAGER_DATA.list_SIZE_TEXT.size() == 0) {
            Toast.makeText(TextEditActivity.this, "Can't load data. Download data again", Toast.LENGTH_LONG).show();
            Util.deleteDir(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)));
            finish();
            return;
        }

        // CURRENT_COLOR_TEXT and currentTextSize start from the stored values, so the OK handler
        // writes them back unchanged when their panels were not used.
        if (INDEX_TEXT == 0) {
            CURRENT_COLOR_TEXT = MANAGER_DATA.COLOR_TEXT_GLITCH_1;
            currentTextSize = MANAGER_DATA.list_SIZE_TEXT.get(0);


            // Font choice order: the font saved for the layer, then the effect's own
            // text/font.ttf, then a bold typeface requested by the family name Arial.
            if (Util.checkExitFile(MANAGER_DATA.fontGlitch_1)) {
                Typeface face = Typeface.createFromFile(new File(MANAGER_DATA.fontGlitch_1));
                textViewTop1.setTypeface(face);
                textViewMiddel1.setTypeface(face);
                textViewBottom1.setTypeface(face);

            } else if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf")) {
                Typeface face = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf"));
                textViewTop1.setTypeface(face);
                textViewMiddel1.setTypeface(face);
                textViewBottom1.setTypeface(face);
            } else {
                Typeface face = Typeface.create("Arial", Typeface.BOLD);
                textViewTop1.setTypeface(face);
                textViewMiddel1.setTypeface(face);
                textViewBottom1.setTypeface(face);

            }

            // Only the top view takes the stored text color; the copies get fixed colors that do
            // not follow the user's color.
            textViewTop1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
            textViewTop1.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_1);

            textViewMiddel1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);
            textViewBottom1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_1);

            textViewMiddel1.setTextColor(Color.parseColor("#ff5c23"));
            textViewBottom1.setTextColor(Color.parseColor("#14d8d1"));
        } else {
            CURRENT_COLOR_TEXT = MANAGER_DATA.COLOR_TEXT_GLITCH_2;
            // currentTextSize for text 2 comes from slot 1 of the size list.
            if (MANAGER_DATA.list_SIZE_TEXT.size() > 0) {
                currentTextSize = MANAGER_DATA.list_SIZE_TEXT.get(1);
            }
            if (Util.checkExitFile(MANAGER_DATA.fontGlitch_2)) {
                Typeface face = Typeface.createFromFile(new File(MANAGER_DATA.fontGlitch_2));
                textViewTop1.setTypeface(face);
                textViewMiddel1.setTypeface(face);
                textViewBottom1.setTypeface(face);

            } else if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf")) {
                Typeface face = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf"));
                textViewTop1.setTypeface(face);
                textViewMiddel1.setTypeface(face);
                textViewBottom1.setTypeface(face);
            } else {
                Typeface face = Typeface.create("Arial", Typeface.BOLD);
                textViewTop1.setTypeface(face);
                textViewMiddel1.setTypeface(face);
                textViewBottom1.setTypeface(face);

            }

            textViewTop1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
            textViewTop1.setTextColor(MANAGER_DATA.COLOR_TEXT_GLITCH_2);

            textViewMiddel1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);
            textViewBottom1.setText(MANAGER_DATA.TEXT_DATA_GLITCH_2);

            textViewMiddel1.setTextColor(Color.parseColor("#ff5c23"));
            textViewBottom1.setTextColor(Color.parseColor("#14d8d1"));

        }


        // Spacing is stored in thousandths of an em, so 150 becomes 0.15.
        if (INDEX_TEXT == 0) {
            textViewTop1.setLetterSpacing(MANAGER_DATA.space_character1 / 1000f);
            textViewMiddel1.setLetterSpacing(MANAGER_DATA.space_character1 / 1000f);
            textViewBottom1.setLetterSpacing(MANAGER_DATA.space_character1 / 1000f);
            // The stored outline width is converted to pixels like the text size: stored 10 on a
            // 1080 px screen with video_size_X 1920 gives 6.75 px.
            float curstr = (witdhScreen * 1.2f) * MANAGER_DATA.stroke_text1 / MANAGER_DATA.video_size_X;
            textViewTop1.setStrokeWidth(curstr);
            textViewTop1.setStrokeColor( MANAGER_DATA.color_stroke_text1 );

            current_size_stroke_text1 = MANAGER_DATA.stroke_text1;

            // A saved gradient is drawn at once, while a saved pattern loads in the background; if
            // both are saved, the pattern's shader replaces the gradient when its load finishes
            // and clears current_gradient.
            if( MANAGER_DATA.gradient_text1 != null){
                changeGradient(MANAGER_DATA.gradient_text1);
            }
            if( MANAGER_DATA.PATTERN_TEXT_1 != null){
                changePATTERN(MANAGER_DATA.PATTERN_TEXT_1);
            }

            // current_Pattern takes the stored value straight away, overriding the null that
            // changeGradient set; the background load sets it again if it succeeds.
            current_Pattern = MANAGER_DATA.PATTERN_TEXT_1;
        } else {
            textViewTop1.setLetterSpacing(MANAGER_DATA.space_character2 / 1000f);
            textViewMiddel1.setLetterSpacing(MANAGER_DATA.space_character2 / 1000f);
            textViewBottom1.setLetterSpacing(MANAGER_DATA.space_character2 / 1000f);

            float curstr = (witdhScreen * 1.2f) * MANAGER_DATA.stroke_text2 / MANAGER_DATA.video_size_X;
            textViewTop1.setStrokeWidth(curstr);
            textViewTop1.setStrokeColor(MANAGER_DATA.color_stroke_text2);
            current_size_stroke_text1 = MANAGER_DATA.stroke_text2;

            if( MANAGER_DATA.gradient_text2 != null){
                changeGradient(MANAGER_DATA.gradient_text2);
            }

            // Setting current_Pattern before starting the load changes nothing, since the load
            // finishes after this method returns.
            current_Pattern = MANAGER_DATA.PATTERN_TEXT_2;
            if( MANAGER_DATA.PATTERN_TEXT_2 != null){
                changePATTERN(MANAGER_DATA.PATTERN_TEXT_2);
            }
        }


        // Adding the top view last puts it above the two copies in drawing order.
        videoLayout.addView(textViewBottom1);
        videoLayout.addView(textViewMiddel1);
        videoLayout.addView(textViewTop1);

    }

    /**
     * Top bar, 5% of the screen height tall, with a back arrow that finishes the activity without
     * a result, so OK's copy into MANAGER_DATA does not happen.
     */
    public void initTitle() {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(TextEditActivity.this, 0, (int) (0), witdhScreen, (int) (heightScreen * 0.05));
        layoutMenu.addView(layoutTop);

        ImageView imgBack = Util.createImageViewLeft(TextEditActivity.this,
                (int) (witdhScreen * 0.04), (int) (heightScreen * 0),
                (int) (heightScreen * 0.04), (int) (heightScreen * 0.04));
        // The request options built above ask Glide for no animation and high priority.
        Glide.with(TextEditActivity.this).load(Uri.parse("file:///android_asset/icon/icon_back_white.png")).apply(requestOptions).into(imgBack);

        layoutTop.addView(imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Bottom ad area: a frame as tall as the banner plus 0.5% of the screen height, holding the
     * adaptive banner 0.5% of the screen height below its top and a faint placeholder caption. An
     * ad is requested only when AppConst.STATUS_PURCHASE is false; the space is reserved either
     * way.
     */
    public void loadAdViewButtomLayout() {
        adSize = getAdSize();
        layoutRoot.addView(layoutAd = Util.createFrameBottom(TextEditActivity.this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005)));
        adView = new AdView(this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.TOP;
        params1.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(params1);
        // The ad unit id comes from AppConst, and the size matches the one used to reserve space
        // in the menu and tab bar.
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        layoutAd.addView(adView);
        layoutAd.setBackgroundColor(Color.parseColor("#242424"));

        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        // The placeholder caption is added after the banner view, at 50% alpha.
        TextView textViewAd = new TextView(TextEditActivity.this);
        FrameLayout.LayoutParams paramsText = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsText.gravity = Gravity.TOP | Gravity.CENTER;
        paramsText.topMargin = (int) (heightScreen * 0.02);
        textViewAd.setLayoutParams(paramsText);
        textViewAd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textViewAd.setTypeface(textViewAd.getTypeface(), Typeface.NORMAL);
        textViewAd.setTextColor(Color.parseColor("#ffffff"));
        layoutAd.addView(textViewAd);
        textViewAd.setText("Space for Ad. Loading Ad..");
        textViewAd.setAlpha(0.5f);
    }

    /**
     * Returns an adaptive anchored banner size for the full screen width in dp: 1080 px at density
     * 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Get adaptive ad size and return for setting on the ad view.
        int adWidht = (int) (outMetrics.widthPixels / density);

        // The adaptive size fixes the banner height for the current orientation, which is the
        // height subtracted from the menu layout.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidht);
    }

    /**
     * Fills the font list: a Default entry first, then every file in the font folder, after
     * copying the font assets there, in reverse of the order File.list returns, skipping names
     * containing font_app.ttf. A missing folder makes list return null, and the exception that
     * follows is caught, leaving only Default.
     */
    public void loadFontText() {
        arrayDatFont.add(new InforIcon("Default", "Default", "","","",""));
        try {
            Util.doCopyAssets(TextEditActivity.this, getAssets(), "font", AppUtil.getPath_Font());
            File folder   =  new File(AppUtil.getPath_Font());
            String[] theNamesOfFiles = folder .list();
            // Reverse iteration flips whatever order the file system gave; File.list does not
            // promise any order.
            for (int i = theNamesOfFiles.length - 1; i >= 0; i--) {
                if (!theNamesOfFiles[i].contains("font_app.ttf"))
                    arrayDatFont.add(new InforIcon(theNamesOfFiles[i], theNamesOfFiles[i], "","","",""));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapterFont.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Path of the font picked on this screen; it stays empty until textChangedFont runs, and the
     * OK handler saves it only when non-empty.
     */
    String CURRENT_FONT = "";

    /**
     * Applies a font by its list name to all three text views and records its path in
     * CURRENT_FONT. A name containing Default selects the effect's text/font.ttf, or bold Arial
     * when that file is absent; CURRENT_FONT gets the font.ttf path in both cases. Any other name
     * is loaded from the font folder. When Typeface.createFromFile throws, the catch shows a toast
     * and CURRENT_FONT keeps its previous value.
     */
    public void textChangedFont(String fontApply) {


        try {
            if (fontApply.contains("Default")) {


                if (INDEX_TEXT == 0) {
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf")) {
                        Typeface face = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf"));
                        if (face != null) {
                            textViewTop1.setTypeface(face);
                            textViewMiddel1.setTypeface(face);
                            textViewBottom1.setTypeface(face);
                        }

                        CURRENT_FONT = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf";

                    } else {
                        Typeface face = Typeface.create("Arial", Typeface.BOLD);
                        if (face != null) {
                            textViewTop1.setTypeface(face);
                            textViewMiddel1.setTypeface(face);
                            textViewBottom1.setTypeface(face);
                        }

                        CURRENT_FONT = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf";
                    }
                } else {
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf")) {
                        Typeface face = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf"));
                        if (face != null) {
                            textViewTop1.setTypeface(face);
                            textViewMiddel1.setTypeface(face);
                            textViewBottom1.setTypeface(face);
                        }

                        CURRENT_FONT = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf";
                    } else {
                        Typeface face = Typeface.create("Arial", Typeface.BOLD);
                        if (face != null) {
                            textViewTop1.setTypeface(face);
                            textViewMiddel1.setTypeface(face);
                            textViewBottom1.setTypeface(face);
                        }

                        CURRENT_FONT = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf";
                    }
                }

                // The early return keeps a Default name from also being looked up as a file in the
                // font folder.
                return;
            }
            if (INDEX_TEXT == 0) {
                // The list entries are bare file names, so the path is rebuilt from the font
                // folder, the same folder loadFontText listed.
                Typeface face = Typeface.createFromFile(new File(AppUtil.getPath_Font() + "/" + fontApply));
                if (face != null) {
                    textViewTop1.setTypeface(face);
                    textViewMiddel1.setTypeface(face);
                    textViewBottom1.setTypeface(face);
                }

                CURRENT_FONT = AppUtil.getPath_Font() + "/" + fontApply;

            } else {
                Typeface face = Typeface.createFromFile(new File(AppUtil.getPath_Font() + "/" + fontApply));
                if (face != null) {
                    textViewTop1.setTypeface(face);
                    textViewMiddel1.setTypeface(face);
                    textViewBottom1.setTypeface(face);
                }

                CURRENT_FONT = AppUtil.getPath_Font() + "/" + fontApply;
            }
        } catch (Exception e) {

            Toast.makeText(TextEditActivity.this, "Can't apply font", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Item offsets for a grid of spanCount columns. With includeEdge, the outer left and right
     * edges get the full spacing, the gaps between columns get shares of it, the first row gets
     * top spacing and every item gets bottom spacing; without it, only the gaps between items get
     * spacing. Integer math with spanCount 3 and spacing 2 gives left/right offsets 2/0, 2/1 and
     * 1/2 for columns 0, 1 and 2.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position comes from the adapter and the column is that position modulo spanCount;
            // item 7 in three columns is column 1 of the third row.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, top spacing goes to every row after the first, so rows are
                // separated but the grid has no top margin.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Loads one pattern image into a bitmap on a background thread and, back on the UI thread,
     * tiles it over textViewTop1's text as a repeating shader. Success also zeroes the outline,
     * records the path in current_Pattern and drops current_gradient; a failed load leaves the
     * preview and both fields as they were.
     */
    private class PatternLoadTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        String  link;
        public PatternLoadTask(String link) {
            this.link = link;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions options = new RequestOptions();
            options.dontTransform();
            options.format(DecodeFormat.PREFER_ARGB_8888);
            try {

                // submit().get() blocks this background thread until Glide has decoded the file at
                // its original size, untransformed and in ARGB_8888; any failure is printed and
                // leaves bitmap null.
                bitmap = Glide.with(TextEditActivity.this).asBitmap().load(link).apply(options)
                        .submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * onPostExecute runs on the UI thread, so it may touch the text view directly.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            try {



               if(bitmap != null){
                   // REPEAT on both axes tiles the image, so text larger than the image shows the
                   // pattern repeated rather than stretched.
                   BitmapShader  bitmapShader= new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                   textViewTop1.getPaint().setShader(bitmapShader);
                   textViewTop1.invalidate();
                   textViewTop1.setStrokeWidth(0);
                   current_Pattern = link;
                   current_gradient = null;
               }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
