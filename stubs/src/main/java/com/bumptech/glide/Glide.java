// Stand-in for Glide (com.github.bumptech.glide): the singleton that holds the registry and starts image loads.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Glide {
    private static final String TAG = "Glide";
    /** Written by Glide's annotation processor from the app's @GlideModule classes. */
    private static final String GENERATED_MODULE = "com.bumptech.glide.GeneratedAppGlideModuleImpl";
    private static volatile Glide glide;

    private final Context context;
    private final Registry registry = new Registry();
    /**
     * Bitmaps are not pooled here, since BitmapPoolAdapter keeps nothing, whereas Glide's builder
     * normally sizes an LruBitmapPool from the available memory.
     */
    private final BitmapPool bitmapPool = new BitmapPoolAdapter();
    private final RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever();
    private final RequestOptions defaultRequestOptions;
    private final ExecutorService sourceExecutor;

    Glide(@NonNull Context context, @NonNull RequestOptions defaultRequestOptions) {
        this.context = context;
        this.defaultRequestOptions = defaultRequestOptions;
        AtomicInteger count = new AtomicInteger();
        this.sourceExecutor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "glide-source-thread-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        });
        // Only these two loaders are registered here, while Glide itself also registers loaders
        // for resources, files, URIs, byte arrays and more.
        registry.append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory());
        // An http(s) URL string is loaded as a GlideUrl.
        registry.append(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                ModelLoader<GlideUrl, InputStream> urlLoader = multiFactory.build(GlideUrl.class, InputStream.class);
                return new ModelLoader<String, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull String url, int width, int height, @NonNull Options options) {
                        return urlLoader.buildLoadData(new GlideUrl(url), width, height, options);
                    }

                    @Override
                    public boolean handles(@NonNull String url) {
                        // Strings other than http(s) URLs get no loader here, unlike Glide, whose
                        // string loader also takes file paths and content or resource URIs.
                        return url.startsWith("http://") || url.startsWith("https://");
                    }
                };
            }
        });
    }

    /** Built on first use: the generated app module may set options and then registers its loaders. */
    @NonNull
    public static Glide get(@NonNull Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    AppGlideModule module = generatedModule(app);
                    GlideBuilder builder = new GlideBuilder();
                    if (module != null) {
                        module.applyOptions(app, builder);
                    }
                    Glide created = builder.build(app);
                    if (module != null) {
                        module.registerComponents(app, created, created.registry);
                    }
                    glide = created;
                }
            }
        }
        return glide;
    }

    private static AppGlideModule generatedModule(Context context) {
        try {
            Class<?> cls = Class.forName(GENERATED_MODULE);
            return (AppGlideModule) cls.getDeclaredConstructor(Context.class).newInstance(context);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "No " + GENERATED_MODULE + ": the app's Glide modules are not applied");
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedAppGlideModuleImpl is implemented incorrectly.", e);
        }
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return get(context).getRequestManagerRetriever().get(context);
    }

    @NonNull
    public static RequestManager with(@NonNull Activity activity) {
        return get(activity).getRequestManagerRetriever().get(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull View view) {
        return get(view.getContext()).getRequestManagerRetriever().get(view);
    }

    @NonNull
    public Registry getRegistry() {
        return registry;
    }

    @NonNull
    public BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    @NonNull
    public RequestManagerRetriever getRequestManagerRetriever() {
        return requestManagerRetriever;
    }

    @NonNull
    RequestOptions getDefaultRequestOptions() {
        return defaultRequestOptions;
    }

    @NonNull
    public ExecutorService getSourceExecutor() {
        return sourceExecutor;
    }
}
