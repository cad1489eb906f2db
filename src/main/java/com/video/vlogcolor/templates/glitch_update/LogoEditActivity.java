/*
 * Lets the user pick a photo for one logo slot (the index_logo extra, default 0) and set its
 * scale, with a live preview. onCreate reads the slot's saved scale and bitmap from MANAGER_DATA's
 * shared lists, builds the screen and calls showLogo. The chooser's result goes through
 * onActivityResult to loadLogo, which decodes the photo off the main thread and, on success, sets
 * bitmap_logo and link_logo and redraws. OK runs saveLogo, which writes into those shared lists
 * and finishes with RESULT_OK; back finishes with RESULT_CANCELED and writes nothing.
 */
package com.video.vlogcolor.templates.glitch_update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.templates.MANAGER_DATA;
import com.video.vlogcolor.templates.ReadInfor;

/**
 * Edits logo slot 0 of the template being edited: a photo from the device's storage and its
 * scale. OK writes them into MANAGER_DATA (list_photo_link, list_bitmap_photo_link and
 * LIST_LOGO_DATA), which the editor reads on every frame.
 */
public class LogoEditActivity extends Activity {
    /**
     * Request code that onActivityResult matches to know a result comes from the photo chooser.
     */
    static final int KEY_SELECT_PHOTO = 256;
    /**
     * Bounds of the scale: the seek bar spans them, and showLogo divides by MAX_SCALE so the
     * largest scale draws the preview image at its full view size.
     */
    static final float MIN_SCALE = 0.5f, MAX_SCALE = 1.5f;

    /**
     * Slot index counted from 0; the title and the lookups in infor.txt use it plus one.
     */
    int index_logo = 0;
    int witdhScreen, heightScreen;
    FrameLayout layoutRoot;
    ImageView logo;
    SeekBar seekBarScale;
    TextView textScale;
    Bitmap bitmap_logo;
    /**
     * Stays null until a chosen photo has decoded, so saveLogo replaces the slot's photo only when
     * one was picked and loaded.
     */
    String link_logo;
    float scale_logo = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        index_logo = getIntent().getIntExtra("index_logo", 0);
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));

        // Both reads are bounds-checked: a slot past the end of a list keeps the default scale of
        // 1.0 or a null bitmap, and the preview then starts empty.
        if (index_logo < MANAGER_DATA.LIST_LOGO_DATA.size()) {
            scale_logo = MANAGER_DATA.LIST_LOGO_DATA.get(index_logo).SCALE_LOGO;
        }
        if (index_logo < MANAGER_DATA.list_bitmap_photo_link.size()) {
            bitmap_logo = MANAGER_DATA.list_bitmap_photo_link.get(index_logo);
        }

        FrameLayout layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.07));
        layoutRoot.addView(layoutTop);
        ImageView back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), 0, (int) (heightScreen * 0.028), (int) (heightScreen * 0.028));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back.png")).into(back);
        layoutTop.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        TextView title = Util.createTextViewCenter(this, 0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.WHITE);
        title.setText("EDIT LOGO " + (index_logo + 1));
        layoutTop.addView(title);
        TextView ok = Util.createTextViewCENTERLEFT(this, (int) (witdhScreen * 0.85), 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ok.setTextColor(Color.parseColor("#8338ec"));
        ok.setText("OK");
        layoutTop.addView(ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveLogo();
            }
        });

        // The logo is shown in a square box of 60% of the screen width, scaled like the preview.
        FrameLayout box = Util.createFrameTop(this, 0, (int) (heightScreen * 0.1), (int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6));
        box.setBackgroundColor(Color.parseColor("#242424"));
        layoutRoot.addView(box);
        // showLogo scales this image by scale_logo / MAX_SCALE, which is at most 1, so it never
        // grows past 40% of the screen width and stays inside the 60% box.
        logo = Util.createImageViewCenter(this, 0, 0, (int) (witdhScreen * 0.4), (int) (witdhScreen * 0.4));
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        box.addView(logo);

        TextView choose = Util.createTextViewTopCener(this, 0, (int) (heightScreen * 0.1 + witdhScreen * 0.65), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        choose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        choose.setTextColor(Color.WHITE);
        choose.setBackgroundColor(Color.parseColor("#8338ec"));
        choose.setPadding((int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02));
        choose.setText("CHOOSE PHOTO");
        layoutRoot.addView(choose);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_GET_CONTENT with an image type lets an installed picker hand a content or
                // file URI back to onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });

        textScale = Util.createTextViewTopCener(this, 0, (int) (heightScreen * 0.1 + witdhScreen * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textScale.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textScale.setTextColor(Color.WHITE);
        layoutRoot.addView(textScale);
        seekBarScale = new SeekBar(this);
        FrameLayout.LayoutParams pas = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
        pas.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        pas.topMargin = (int) (heightScreen * 0.1 + witdhScreen * 0.9);
        seekBarScale.setLayoutParams(pas);
        // progress 0..100 is a scale of 0.5..1.5
        seekBarScale.setMax(100);
        // Inverse of the listener's mapping, e.g. a saved scale of 1.2 gives progress 70. The
        // listener is attached after this call, so it does not fire here; the showLogo call at the
        // end of onCreate draws the first preview.
        seekBarScale.setProgress(Math.round((scale_logo - MIN_SCALE) * 100));
        layoutRoot.addView(seekBarScale);
        seekBarScale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 70 gives 0.5 + 0.7 = 1.2, shown as SCALE 120%.
                scale_logo = MIN_SCALE + progress / 100.0f;
                showLogo();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Must come after logo and textScale are created, since showLogo writes to both.
        showLogo();
    }

    public void showLogo() {
        logo.setImageBitmap(bitmap_logo);
        // Relative to MAX_SCALE: a scale of 1.5 draws the image at its full view size, 1.0 at two
        // thirds of it, 0.5 at one third.
        logo.setScaleX(scale_logo / MAX_SCALE);
        logo.setScaleY(scale_logo / MAX_SCALE);
        textScale.setText("SCALE " + Math.round(scale_logo * 100) + "%");
    }

    /**
     * The photo, the scale and the changed flag go into the slot's entries; a slot whose photo
     * never loaded gets it appended.
     */
    public void saveLogo() {
        // The scale is saved even without a new photo; IS_CHANGED and the slot's bitmap change
        // only when a photo was loaded.
        if (index_logo < MANAGER_DATA.LIST_LOGO_DATA.size()) {
            LOGO_DATA data = MANAGER_DATA.LIST_LOGO_DATA.get(index_logo);
            data.SCALE_LOGO = scale_logo;
            if (link_logo != null) {
                data.IS_CHANGED = true;
                data.BITMAP_LOGO = bitmap_logo;
            }
        }
        // An index inside the link list replaces that entry in both lists; otherwise the link and
        // bitmap are added at the end of both.
        if (link_logo != null) {
            if (index_logo < MANAGER_DATA.list_photo_link.size()) {
                MANAGER_DATA.list_photo_link.set(index_logo, link_logo);
                MANAGER_DATA.list_bitmap_photo_link.set(index_logo, bitmap_logo);
            } else {
                MANAGER_DATA.list_photo_link.add(link_logo);
                MANAGER_DATA.list_bitmap_photo_link.add(bitmap_logo);
            }
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_SELECT_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A file URI is passed as its plain path, any other URI as its full string; Glide
            // loads either form.
            new loadLogo("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()).execute();
        }
    }

    /** A round slot's logo is cut to a circle. */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // The output square's side is the shorter edge. For a 400×300 bitmap, size is 300 and the
        // canvas shifts left by 50, so the circle centred at (200,150) with radius 150 lands at
        // (150,150) of the 300×300 output, keeping the middle of the photo.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader paints the source pixels inside the circle; everything outside it stays
        // transparent in the ARGB_8888 output.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
        return output;
    }

    /** Decodes the photo at the slot's size, centre-cropped, as the editors load their photos. */
    public class loadLogo extends AsyncTask<Void, Void, Bitmap> {
        String link;

        public loadLogo(String link) {
            this.link = link;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                // infor.txt in the current template's folder gives each image slot's pixel size,
                // looked up by the slot number counted from 1.
                String infor = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt";
                int ratio_x = ReadInfor.readRatioImageX(index_logo + 1, infor);
                int ratio_y = ReadInfor.readRatioImageY(index_logo + 1, infor);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();
                // submit(width, height).get() blocks this background thread until the photo is
                // decoded and centre-cropped to exactly that size; any failure, including reading
                // infor.txt, lands in the catch and returns null.
                Bitmap bitmap = Glide.with(LogoEditActivity.this).asBitmap().load(link).apply(requestOptions).submit(ratio_x, ratio_y).get();
                // Only a slot marked IS_CIRCLE in LIST_LOGO_DATA is cut round; a slot past that
                // list's end stays square.
                if (index_logo < MANAGER_DATA.LIST_LOGO_DATA.size() && MANAGER_DATA.LIST_LOGO_DATA.get(index_logo).IS_CIRCLE) {
                    bitmap = getCircleBitmap(bitmap);
                }
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                Toast.makeText(LogoEditActivity.this, "Can't load this photo", Toast.LENGTH_SHORT).show();
                return;
            }
            bitmap_logo = bitmap;
            // The link is set only here, together with its bitmap, so saveLogo never stores a link
            // without its decoded photo.
            link_logo = link;
            showLogo();
        }
    }
}
