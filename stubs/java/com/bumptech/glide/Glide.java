// Stand-in for Glide (not served here): decodes a resource id, Uri, File or URL string with
// BitmapFactory (files and URLs off the main thread) and delivers it, or a target's load failure,
// on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class Glide {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor IO = r -> {
        Thread t = new Thread(r, "glide-load");
        t.setDaemon(true);
        t.start();
    };

    private final Context context;
    private Object model;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide asBitmap() {
        return this;
    }

    public Glide load(Object model) {
        this.model = model;
        return this;
    }

    public Glide apply(RequestOptions options) {
        return this;
    }

    /**
     * An earlier load into the same view is not cancelled, so a slower old load can land after a
     * newer one; the library clears the view's previous request.
     */
    public void into(ImageView view) {
        start(b -> {
            if (b != null) view.setImageBitmap(b);
        });
    }

    public void into(CustomTarget<Bitmap> target) {
        start(b -> {
            if (b != null) target.onResourceReady(b, null);
            else target.onLoadFailed(null);
        });
    }

    /** Delivers the decoded bitmap, or null when there is no model or it can't be read. */
    private void start(Consumer<Bitmap> deliver) {
        Runnable job = () -> {
            Bitmap bitmap = model == null ? null : decode();
            MAIN.post(() -> deliver.accept(bitmap));
        };
        // Resource ids decode on the calling thread, and every model decodes at full size; the
        // library decodes off the main thread and downsamples to the target.
        if (model instanceof Integer) job.run();
        else IO.execute(job);
    }

    private Bitmap decode() {
        try (InputStream in = open()) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private InputStream open() throws Exception {
        if (model instanceof Integer) return context.getResources().openRawResource((Integer) model);
        if (model instanceof File) return new FileInputStream((File) model);
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(model.toString());
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) return new FileInputStream(uri.getPath());
        if (scheme.startsWith("http")) return new URL(uri.toString()).openStream();
        return context.getContentResolver().openInputStream(uri);
    }
}
