// Stand-in for Glide's RequestOptions, written for this project. Setters change this object and return
// it. priority, diskCacheStrategy, dontAnimate and format are accepted and ignored; the scaling options
// decide how submit(width, height) sizes the result.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private static final int COVER = 0;
    private static final int CENTER_CROP = 1;
    private static final int FIT_CENTER = 2;

    private int scaling = COVER;

    /** Scale to cover the requested size, then crop the centre to exactly that size. */
    public RequestOptions centerCrop() {
        scaling = CENTER_CROP;
        return this;
    }

    /** Scale to fit inside the requested size, keeping the aspect ratio. */
    public RequestOptions fitCenter() {
        scaling = FIT_CENTER;
        return this;
    }

    /** No crop or fit: the result keeps its aspect ratio and covers the requested size. */
    public RequestOptions dontTransform() {
        scaling = COVER;
        return this;
    }

    public RequestOptions dontAnimate() {
        return this;
    }

    public RequestOptions priority(Priority priority) {
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions format(DecodeFormat format) {
        return this;
    }

    /** Stand-in helper used by RequestBuilder; a size of 0 or less keeps the original. */
    public Bitmap scaleToSize(Bitmap source, int width, int height) {
        if (width <= 0 || height <= 0) return source;
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float scaleX = (float) width / sourceWidth;
        float scaleY = (float) height / sourceHeight;
        float scale = scaling == FIT_CENTER ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        int scaledWidth = Math.max(1, Math.round(sourceWidth * scale));
        int scaledHeight = Math.max(1, Math.round(sourceHeight * scale));
        Bitmap scaled = scaledWidth == sourceWidth && scaledHeight == sourceHeight
                ? source : Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        if (scaling != CENTER_CROP || (scaledWidth == width && scaledHeight == height)) return scaled;
        int cropWidth = Math.min(width, scaledWidth);
        int cropHeight = Math.min(height, scaledHeight);
        return Bitmap.createBitmap(scaled, (scaledWidth - cropWidth) / 2, (scaledHeight - cropHeight) / 2, cropWidth, cropHeight);
    }
}
