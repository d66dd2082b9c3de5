// Stand-in for Glide (com.github.bumptech.glide): runs one load (fetch, decode, transform) off the main thread and hands the result to its target.
package com.bumptech.glide.request;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * No memory or disk cache comes before the load in this stub, so each begin() fetches and decodes
 * again; Glide checks its caches first through its engine.
 */
public final class SingleRequest<R> implements Request, SizeReadyCallback {
    private enum Status { PENDING, WAITING_FOR_SIZE, RUNNING, COMPLETE, FAILED, CLEARED }

    private final Context context;
    private final Glide glide;
    private final Object model;
    private final Class<R> transcodeClass;
    private final BaseRequestOptions<?> options;
    private final Target<R> target;
    private final List<RequestListener<R>> listeners;
    @Nullable
    private final TransitionFactory<? super R> transitionFactory;
    private final Executor callbackExecutor;
    @Nullable
    private final SingleRequest<R> thumbnail;
    @Nullable
    private SingleRequest<R> parent;
    private volatile Status status = Status.PENDING;
    private volatile DataFetcher<?> currentFetcher;

    public SingleRequest(@NonNull Context context, @NonNull Glide glide, @Nullable Object model, @NonNull Class<R> transcodeClass,
                         @NonNull BaseRequestOptions<?> options, @NonNull Target<R> target,
                         @Nullable List<RequestListener<R>> listeners, @Nullable TransitionFactory<? super R> transitionFactory,
                         @NonNull Executor callbackExecutor, @Nullable SingleRequest<R> thumbnail) {
        this.context = context;
        this.glide = glide;
        this.model = model;
        this.transcodeClass = transcodeClass;
        this.options = options;
        this.target = target;
        this.listeners = listeners != null ? new ArrayList<>(listeners) : new ArrayList<>();
        this.transitionFactory = transitionFactory;
        this.callbackExecutor = callbackExecutor;
        this.thumbnail = thumbnail;
        if (thumbnail != null) {
            thumbnail.parent = this;
        }
    }

    @Override
    public void begin() {
        synchronized (this) {
            // Here begin() on a running request returns quietly, and on a completed one loads
            // again; Glide throws IllegalArgumentException in the first case and hands the
            // completed resource to the target again in the second.
            if (status == Status.RUNNING || status == Status.WAITING_FOR_SIZE) {
                return;
            }
            if (model == null) {
                status = Status.RUNNING;
            } else {
                status = Status.WAITING_FOR_SIZE;
            }
        }
        if (model == null) {
            onLoadFailed(new GlideException("Received null model"));
            return;
        }
        if (parent == null) {
            target.onLoadStarted(drawable(options.getPlaceholderDrawable(), options.getPlaceholderId()));
        }
        int width = options.getOverrideWidth();
        int height = options.getOverrideHeight();
        if ((width > 0 || width == Target.SIZE_ORIGINAL) && (height > 0 || height == Target.SIZE_ORIGINAL)) {
            onSizeReady(width, height);
        } else {
            target.getSize(this);
        }
        if (thumbnail != null) {
            thumbnail.begin();
        }
    }

    @Override
    public synchronized void onSizeReady(int width, int height) {
        if (status != Status.WAITING_FOR_SIZE) {
            return;
        }
        status = Status.RUNNING;
        glide.getSourceExecutor().execute(() -> load(width, height));
    }

    // ---- loading, on a worker thread ----

    private void load(int width, int height) {
        if (status != Status.RUNNING) {
            return;
        }
        Object direct = directData(model);
        if (direct != null) {
            decodeAndDeliver(direct, width, height, DataSource.LOCAL);
            return;
        }
        // An http(s) Uri is loaded as its URL string.
        Object loadModel = model instanceof Uri ? model.toString() : model;
        List<ModelLoader<Object, ?>> loaders = glide.getRegistry().getModelLoaders(loadModel);
        List<Throwable> causes = new ArrayList<>();
        if (loaders.isEmpty()) {
            causes.add(new IllegalArgumentException("No ModelLoader for model: " + model));
        }
        tryLoaders(loadModel, loaders, 0, width, height, causes);
    }

    private void tryLoaders(Object loadModel, List<ModelLoader<Object, ?>> loaders, int index, int width, int height, List<Throwable> causes) {
        if (status != Status.RUNNING) {
            return;
        }
        if (index >= loaders.size()) {
            onLoadFailed(new GlideException("Failed to load resource", causes));
            return;
        }
        ModelLoader.LoadData<?> loadData;
        try {
            loadData = loaders.get(index).buildLoadData(loadModel, width, height, options.getOptions());
        } catch (RuntimeException e) {
            causes.add(e);
            tryLoaders(loadModel, loaders, index + 1, width, height, causes);
            return;
        }
        if (loadData == null) {
            tryLoaders(loadModel, loaders, index + 1, width, height, causes);
            return;
        }
        DataFetcher<?> fetcher = loadData.fetcher;
        currentFetcher = fetcher;
        fetcher.loadData(options.getPriority(), new DataFetcher.DataCallback<Object>() {
            @Override
            public void onDataReady(@Nullable Object data) {
                try {
                    if (data == null) {
                        causes.add(new GlideException("Fetcher returned no data"));
                        tryLoaders(loadModel, loaders, index + 1, width, height, causes);
                    } else {
                        decodeAndDeliver(data, width, height, fetcher.getDataSource());
                    }
                } finally {
                    fetcher.cleanup();
                }
            }

            @Override
            public void onLoadFailed(@NonNull Exception e) {
                fetcher.cleanup();
                causes.add(e);
                tryLoaders(loadModel, loaders, index + 1, width, height, causes);
            }
        });
    }

    /** Models that need no loader: already decoded images, resource ids, bytes, files, paths and non-http URIs. */
    @Nullable
    private Object directData(Object model) {
        if (model instanceof Bitmap || model instanceof Drawable || model instanceof byte[] || model instanceof File
                || model instanceof Integer) {
            return model;
        }
        if (model instanceof String) {
            String s = (String) model;
            if (s.startsWith("/")) {
                return new File(s);
            }
            Uri uri = Uri.parse(s);
            return uri.getScheme() != null && !isHttp(uri) ? uri : null;
        }
        if (model instanceof Uri && !isHttp((Uri) model)) {
            return model;
        }
        return null;
    }

    private static boolean isHttp(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    private void decodeAndDeliver(Object data, int width, int height, DataSource dataSource) {
        R resource;
        try {
            resource = decode(data, width, height);
        } catch (Exception | OutOfMemoryError e) {
            onLoadFailed(new GlideException("Failed to decode resource", e));
            return;
        }
        onResourceReady(resource, dataSource);
    }

    @SuppressWarnings("unchecked")
    private R decode(Object data, int width, int height) throws IOException {
        Bitmap bitmap;
        if (data instanceof Integer) {
            Drawable drawable = context.getDrawable((Integer) data);
            if (drawable == null) {
                throw new IOException("No drawable for resource id " + data);
            }
            if (!Bitmap.class.isAssignableFrom(transcodeClass) && options.getTransformations().isEmpty()) {
                return (R) drawable;
            }
            bitmap = toBitmap(drawable, width, height);
        } else if (data instanceof Drawable) {
            if (!Bitmap.class.isAssignableFrom(transcodeClass) && options.getTransformations().isEmpty()) {
                return (R) data;
            }
            bitmap = toBitmap((Drawable) data, width, height);
        } else if (data instanceof Bitmap) {
            bitmap = (Bitmap) data;
        } else {
            bitmap = decodeBytes(readBytes(data), width, height);
        }
        for (Transformation<Bitmap> transformation : options.getTransformations()) {
            bitmap = transformation.transform(context, bitmap, width, height);
        }
        if (transcodeClass.isInstance(bitmap)) {
            return (R) bitmap;
        }
        return (R) new BitmapDrawable(context.getResources(), bitmap);
    }

    private byte[] readBytes(Object data) throws IOException {
        if (data instanceof byte[]) {
            return (byte[]) data;
        }
        if (data instanceof ByteBuffer) {
            ByteBuffer buffer = ((ByteBuffer) data).duplicate();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return bytes;
        }
        if (data instanceof File) {
            try (InputStream in = new FileInputStream((File) data)) {
                return readAll(in);
            }
        }
        if (data instanceof Uri) {
            ContentResolver resolver = context.getContentResolver();
            try (InputStream in = resolver.openInputStream((Uri) data)) {
                if (in == null) {
                    throw new IOException("No stream for " + data);
                }
                return readAll(in);
            }
        }
        if (data instanceof InputStream) {
            return readAll((InputStream) data);
        }
        throw new IOException("Cannot decode data of " + data.getClass());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes at the largest power-of-two reduction that still covers the requested size. */
    private static Bitmap decodeBytes(byte[] bytes, int width, int height) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        // This stub only samples by powers of two and ignores EXIF orientation; Glide's
        // Downsampler also scales to the exact size its downsample strategy asks for and rotates
        // the image upright by its EXIF tag.
        if (width > 0 && height > 0 && bounds.outWidth > 0 && bounds.outHeight > 0) {
            while (bounds.outWidth / (decode.inSampleSize * 2) >= width && bounds.outHeight / (decode.inSampleSize * 2) >= height) {
                decode.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
        if (bitmap == null) {
            throw new IOException("Failed to decode image (" + bytes.length + " bytes)");
        }
        return bitmap;
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (width > 0 ? width : 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (height > 0 ? height : 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- results, on the callback executor ----

    private void onResourceReady(R resource, DataSource dataSource) {
        callbackExecutor.execute(() -> {
            // The full image came first: the thumbnail is no longer wanted.
            boolean superseded = parent != null && parent.isComplete();
            synchronized (this) {
                if (status != Status.RUNNING) {
                    return;
                }
                status = superseded ? Status.CLEARED : Status.COMPLETE;
            }
            if (superseded) {
                return;
            }
            boolean handled = false;
            for (RequestListener<R> listener : listeners) {
                // In this stub isFirstResource is always true, here, in the transition below and
                // in onLoadFailed; in Glide it is false for the full image once a thumbnail has
                // already been set.
                handled |= listener.onResourceReady(resource, model, target, dataSource, true);
            }
            if (!handled) {
                Transition<? super R> transition = transitionFactory != null
                        ? transitionFactory.build(dataSource, true) : null;
                target.onResourceReady(resource, transition);
            }
            if (thumbnail != null) {
                thumbnail.cancel();
            }
        });
    }

    private void onLoadFailed(GlideException e) {
        callbackExecutor.execute(() -> {
            synchronized (this) {
                if (status != Status.RUNNING) {
                    return;
                }
                status = Status.FAILED;
            }
            if (parent != null) {
                // A failed thumbnail leaves the target to the full request.
                return;
            }
            boolean handled = false;
            for (RequestListener<R> listener : listeners) {
                handled |= listener.onLoadFailed(e, model, target, true);
            }
            if (!handled) {
                Drawable error = null;
                if (model == null) {
                    error = drawable(options.getFallbackDrawable(), options.getFallbackId());
                }
                if (error == null) {
                    error = drawable(options.getErrorPlaceholder(), options.getErrorId());
                }
                if (error == null) {
                    error = drawable(options.getPlaceholderDrawable(), options.getPlaceholderId());
                }
                target.onLoadFailed(error);
            }
        });
    }

    @Nullable
    private Drawable drawable(@Nullable Drawable drawable, int resourceId) {
        if (drawable != null) {
            return drawable;
        }
        return resourceId != 0 ? context.getDrawable(resourceId) : null;
    }

    /** Stops the load without touching the target. */
    private void cancel() {
        synchronized (this) {
            if (status == Status.COMPLETE || status == Status.FAILED || status == Status.CLEARED) {
                return;
            }
            status = Status.CLEARED;
        }
        target.removeCallback(this);
        DataFetcher<?> fetcher = currentFetcher;
        if (fetcher != null) {
            fetcher.cancel();
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            if (status == Status.CLEARED) {
                return;
            }
        }
        cancel();
        synchronized (this) {
            status = Status.CLEARED;
        }
        if (thumbnail != null) {
            thumbnail.cancel();
        }
        if (parent == null) {
            target.onLoadCleared(drawable(options.getPlaceholderDrawable(), options.getPlaceholderId()));
        }
    }

    @Override
    public synchronized boolean isComplete() {
        return status == Status.COMPLETE;
    }
}
