// Stand-in for Glide (com.github.bumptech.glide): builds one request (model, options, listeners, thumbnail) and starts it into a target.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.util.Executors;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
    private final Context context;
    private final Glide glide;
    private final RequestManager requestManager;
    private final Class<TranscodeType> transcodeClass;
    private Object model;
    private boolean isModelSet;
    private List<RequestListener<TranscodeType>> requestListeners;
    private RequestBuilder<TranscodeType> thumbnailBuilder;
    private TransitionFactory<? super TranscodeType> transitionFactory;

    protected RequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                             @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Object model) {
        this.model = model;
        isModelSet = true;
        return this;
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable String string) {
        return load((Object) string);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@DrawableRes @Nullable Integer resourceId) {
        // The resource id is loaded with no added signature here, while Glide also applies a
        // signature built from the app's resources and configuration, so cached images change with
        // it.
        return load((Object) resourceId);
    }

    /** Replaces the listeners with this one (null removes them). */
    @NonNull
    public RequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        requestListeners = null;
        return addListener(requestListener);
    }

    @NonNull
    public RequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        if (requestListener != null) {
            if (requestListeners == null) {
                requestListeners = new ArrayList<>();
            }
            requestListeners.add(requestListener);
        }
        return this;
    }

    /** Loaded alongside; shown only if it arrives before this request's own resource. */
    @NonNull
    public RequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        thumbnailBuilder = thumbnailRequest;
        return this;
    }

    @NonNull
    public RequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        transitionFactory = transitionOptions.getTransitionFactory();
        return this;
    }

    /** Starts the load into the ImageView, as a Bitmap or Drawable target by the requested type. */
    @NonNull
    @SuppressWarnings("unchecked")
    public ViewTarget<ImageView, TranscodeType> into(@NonNull ImageView view) {
        // Only the requested type picks the target here, while Glide also reads the ImageView's
        // scale type to add a matching crop or fit transformation when none is set, and asserts
        // the main thread.
        ViewTarget<ImageView, ?> target = Bitmap.class.equals(transcodeClass)
                ? new BitmapImageViewTarget(view) : new DrawableImageViewTarget(view);
        return into((ViewTarget<ImageView, TranscodeType>) target);
    }

    /** Clears the target's previous request, then starts this one into it; results come on the main thread. */
    @NonNull
    public <Y extends Target<TranscodeType>> Y into(@NonNull Y target) {
        return into(target, null, Executors.mainThreadExecutor());
    }

    private <Y extends Target<TranscodeType>> Y into(@NonNull Y target, @Nullable RequestListener<TranscodeType> extra,
                                                     @NonNull Executor callbackExecutor) {
        if (!isModelSet) {
            throw new IllegalArgumentException("You must call #load() before calling #into()");
        }
        SingleRequest<TranscodeType> request = buildRequest(target, extra, callbackExecutor);
        // The previous request is always cleared and replaced here, whereas Glide restarts an
        // equal previous request that is not running instead of starting the new one.
        Request previous = target.getRequest();
        if (previous != null) {
            requestManager.clear(target);
        }
        requestManager.track(target, request);
        return target;
    }

    private SingleRequest<TranscodeType> buildRequest(Target<TranscodeType> target, @Nullable RequestListener<TranscodeType> extra,
                                                      Executor callbackExecutor) {
        List<RequestListener<TranscodeType>> listeners = new ArrayList<>();
        if (requestListeners != null) {
            listeners.addAll(requestListeners);
        }
        if (extra != null) {
            listeners.add(extra);
        }
        SingleRequest<TranscodeType> thumb = thumbnailBuilder != null
                ? thumbnailBuilder.buildRequest(target, null, callbackExecutor) : null;
        return new SingleRequest<>(context, glide, model, transcodeClass, clone(), target, listeners, transitionFactory,
                callbackExecutor, thumb);
    }

    /** A future of the resource at this size; its get() must be called off the main thread. */
    @NonNull
    public FutureTarget<TranscodeType> submit(int width, int height) {
        RequestFutureTarget<TranscodeType> target = new RequestFutureTarget<>(width, height);
        return into(target, target, Util.isOnMainThread() ? Executors.mainThreadExecutor() : Executors.directExecutor());
    }
}
