// Stand-in for Glide (com.github.bumptech.glide): starts, tracks and clears the requests of one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.WeakHashMap;
import java.util.List;
import java.util.Map;

public class RequestManager implements LifecycleListener {
    private final Glide glide;
    private final Context context;
    private final Map<Target<?>, Request> tracked = Collections.synchronizedMap(new WeakHashMap<>());

    public RequestManager(@NonNull Glide glide, @NonNull Context context) {
        this.glide = glide;
        this.context = context;
    }

    @NonNull
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        RequestBuilder<ResourceType> builder = new RequestBuilder<>(glide, this, resourceClass, context);
        return builder.apply(glide.getDefaultRequestOptions());
    }

    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class);
    }

    @NonNull
    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return asDrawable().load(model);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return asDrawable().load(string);
    }

    /** Cancels the load into the view and puts its placeholder back. */
    public void clear(@NonNull View view) {
        Request request = ViewTarget.getRequestOf(view);
        if (request != null) {
            request.clear();
            untrack(request);
        }
    }

    public void clear(@Nullable Target<?> target) {
        if (target == null) {
            return;
        }
        Request request = target.getRequest();
        if (request != null) {
            request.clear();
            target.setRequest(null);
            tracked.remove(target);
        }
    }

    void track(@NonNull Target<?> target, @NonNull Request request) {
        target.setRequest(request);
        tracked.put(target, request);
        // The request begins at once even after onStop, while Glide's manager holds new requests
        // back while it is paused.
        request.begin();
    }

    private void untrack(Request request) {
        synchronized (tracked) {
            for (Map.Entry<Target<?>, Request> entry : tracked.entrySet()) {
                if (entry.getValue() == request) {
                    entry.getKey().setRequest(null);
                    tracked.remove(entry.getKey());
                    return;
                }
            }
        }
    }

    @Override
    public void onStart() {
        for (Target<?> target : targets()) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        // Only the targets hear of the stop here, while Glide's manager also pauses its running
        // requests and resumes them in onStart.
        for (Target<?> target : targets()) {
            target.onStop();
        }
    }

    /** The owner is gone: every request is cleared. */
    @Override
    public void onDestroy() {
        for (Target<?> target : targets()) {
            target.onDestroy();
            clear(target);
        }
    }

    private List<Target<?>> targets() {
        synchronized (tracked) {
            return new ArrayList<>(tracked.keySet());
        }
    }
}
