// Stand-in written for this project; replaces CropImageActivity of Android-Image-Cropper
// (com.theartofdev.edmodo:android-image-cropper). No interactive cropping: onCreate cuts the
// largest centred rectangle with the requested aspect ratio out of the source image, saves it
// in the cache dir and shows it with an OK button. OK returns RESULT_OK with the file's Uri;
// Back returns RESULT_CANCELED; a failure returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private Uri resultUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(CropImage.EXTRA_SOURCE);
        Bitmap cropped;
        try {
            // The image is decoded at full size and its EXIF orientation is not applied; the
            // library samples large images down before cropping and rotates them by their EXIF
            // orientation.
            Bitmap src = decode(source);
            cropped = crop(src, in.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
            // The output format follows the source's file extension here; by default the library
            // writes JPEG at quality 90 whatever the source's format.
            boolean png = source.getPath() != null && source.getPath().toLowerCase().endsWith(".png");
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
            try (OutputStream os = new FileOutputStream(out)) {
                if (!cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os)) {
                    throw new IOException("Could not encode " + out);
                }
            }
            resultUri = Uri.fromFile(out);
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e));
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(cropped);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, resultUri));
            finish();
        });
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) throw new IOException("No source image");
        Bitmap bmp;
        if (source.getScheme() == null || "file".equals(source.getScheme())) {
            bmp = BitmapFactory.decodeFile(source.getPath());
        } else {
            try (InputStream is = getContentResolver().openInputStream(source)) {
                bmp = BitmapFactory.decodeStream(is);
            }
        }
        if (bmp == null) throw new IOException("Cannot decode " + source);
        return bmp;
    }

    /** The largest centred rectangle of {@code src} with ratio x:y (whole image if x or y <= 0). */
    static Bitmap crop(Bitmap src, int x, int y) {
        int w = src.getWidth(), h = src.getHeight();
        if (x <= 0 || y <= 0) return src;
        int cw = w, ch = h;
        if ((long) w * y > (long) h * x) {
            cw = (int) Math.max(1, (long) h * x / y);
        } else {
            ch = (int) Math.max(1, (long) w * y / x);
        }
        return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
