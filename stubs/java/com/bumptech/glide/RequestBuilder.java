// Stand-in for Glide's RequestBuilder, written for this project: really decodes the image from a file
// path, a file:// or content:// Uri, file:///android_asset/... (AssetManager) or http(s) (network).
// into(ImageView) is synchronous for local sources; network loads run on a background thread and the
// result is posted to the main looper. submit() decodes on a background thread (the RequestListener is
// called on that thread, then the future completes). Only submit(w, h) and the options' centerCrop /
// fitCenter change the result size; a failed load leaves the view unchanged.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds one request and decodes anew on every call, with no memory or disk cache, unlike Glide,
 * which caches results; into returns nothing where Glide returns the view target, and it neither
 * sizes the image to the view nor follows its scale type.
 */
public class RequestBuilder<T> {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "glide-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final boolean asBitmap;
    private Object model;
    private RequestOptions options = new RequestOptions();
    private RequestListener<T> listener;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String path) {
        model = path;
        return this;
    }

    public RequestBuilder<T> load(Uri uri) {
        model = uri;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        // Replaces any earlier options, where Glide merges the new options into those already set.
        this.options = options;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Has no main-thread check, unlike Glide, which throws when into is called off the main
     * thread.
     */
    public void into(ImageView view) {
        // Listeners get this empty target rather than one that wraps the view, as Glide passes.
        Target<T> target = new Target<T>() {
        };
        if (isRemote()) {
            Handler main = new Handler(Looper.getMainLooper());
            WORKERS.execute(() -> {
                Object result = fetch(0, 0);
                main.post(() -> show(result, target, view));
            });
        } else {
            show(fetch(0, 0), target, view);
        }
    }

    /** Loads at the original size. */
    public FutureTarget<T> submit() {
        return submit(0, 0);
    }

    /** Loads scaled to width x height (see RequestOptions for how the aspect ratio is kept). */
    public FutureTarget<T> submit(int width, int height) {
        ResultFuture<T> future = new ResultFuture<>();
        WORKERS.execute(() -> finish(fetch(width, height), future));
        return future;
    }

    private void show(Object result, Target<T> target, ImageView view) {
        if (result instanceof GlideException) {
            if (listener != null) listener.onLoadFailed((GlideException) result, model, target, true);
            return;
        }
        T resource = wrap((Bitmap) result);
        if (listener != null && listener.onResourceReady(resource, model, target, source(), true)) return;
        if (asBitmap) view.setImageBitmap((Bitmap) resource);
        else view.setImageDrawable((Drawable) resource);
    }

    private void finish(Object result, ResultFuture<T> future) {
        if (result instanceof GlideException) {
            if (listener != null) listener.onLoadFailed((GlideException) result, model, future, true);
            future.completeExceptionally((GlideException) result);
            return;
        }
        T resource = wrap((Bitmap) result);
        if (listener != null) listener.onResourceReady(resource, model, future, source(), true);
        future.complete(resource);
    }

    /** Returns the decoded, scaled Bitmap, or a GlideException describing the failure. */
    private Object fetch(int width, int height) {
        try {
            return options.scaleToSize(decode(), width, height);
        } catch (Exception | OutOfMemoryError e) {
            return new GlideException("Failed to load " + model, e);
        }
    }

    private Bitmap decode() throws IOException {
        if (model == null) throw new IOException("No model to load");
        String source = model.toString();
        InputStream input;
        if (source.startsWith(ASSET_PREFIX)) {
            input = context.getAssets().open(Uri.decode(source.substring(ASSET_PREFIX.length())));
        } else if (isRemote()) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + status + " for " + source);
            }
            input = connection.getInputStream();
        } else if (source.startsWith("content:")) {
            input = context.getContentResolver().openInputStream(Uri.parse(source));
        } else {
            input = new FileInputStream(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
        }
        try (InputStream stream = input) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) throw new IOException("Cannot decode " + source);
            return bitmap;
        }
    }

    private boolean isRemote() {
        String source = String.valueOf(model);
        return source.startsWith("http://") || source.startsWith("https://");
    }

    private DataSource source() {
        return isRemote() ? DataSource.REMOTE : DataSource.LOCAL;
    }

    @SuppressWarnings("unchecked")
    private T wrap(Bitmap bitmap) {
        return (T) (asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap));
    }

    private static final class ResultFuture<R> extends CompletableFuture<R> implements FutureTarget<R> {
    }
}
