// Stand-in for Glide (com.github.bumptech.glide): placeholder, error, size, priority, transformation and option settings of a request.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters change this object in place with no lock or auto-clone check; in Glide, locked options
 * throw IllegalStateException, and auto-clone copies them first.
 */
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    private Drawable placeholderDrawable;
    private int placeholderId;
    private Drawable errorPlaceholder;
    private int errorId;
    private Drawable fallbackDrawable;
    private int fallbackId;
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private Priority priority = Priority.NORMAL;
    private boolean prioritySet;
    private Options options = new Options();
    private List<Transformation<Bitmap>> transformations = new ArrayList<>();

    @NonNull
    public T placeholder(@Nullable Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        return self();
    }

    @NonNull
    public T placeholder(@DrawableRes int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        return self();
    }

    @NonNull
    public T error(@DrawableRes int resourceId) {
        errorId = resourceId;
        errorPlaceholder = null;
        return self();
    }

    @NonNull
    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return self();
    }

    @NonNull
    public T priority(@NonNull Priority priority) {
        this.priority = priority;
        prioritySet = true;
        return self();
    }

    @NonNull
    public <Y> T set(@NonNull Option<Y> option, @NonNull Y value) {
        options.set(option, value);
        return self();
    }

    /** Replaces the transformations with this one. */
    @NonNull
    public T transform(@NonNull Transformation<Bitmap> transformation) {
        transformations = new ArrayList<>();
        transformations.add(transformation);
        return self();
    }

    /** Scales the image to fit inside the target size, keeping its aspect ratio. */
    @NonNull
    public T fitCenter() {
        // In this stub this only adds the transformation; Glide's fitCenter also sets the
        // FIT_CENTER downsample strategy.
        return transform(new FitCenter());
    }

    /** Copies every setting that the other options set over these. */
    @NonNull
    public T apply(@NonNull BaseRequestOptions<?> o) {
        // Here a setting counts as given only when it is non-null, non-zero or not -1, so an
        // explicit null or 0 on the other options is not copied; Glide marks set fields with flags
        // and would copy it.
        if (o.placeholderDrawable != null || o.placeholderId != 0) {
            placeholderDrawable = o.placeholderDrawable;
            placeholderId = o.placeholderId;
        }
        if (o.errorPlaceholder != null || o.errorId != 0) {
            errorPlaceholder = o.errorPlaceholder;
            errorId = o.errorId;
        }
        if (o.fallbackDrawable != null || o.fallbackId != 0) {
            fallbackDrawable = o.fallbackDrawable;
            fallbackId = o.fallbackId;
        }
        if (o.overrideWidth != -1 || o.overrideHeight != -1) {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }
        if (o.prioritySet) {
            priority = o.priority;
            prioritySet = true;
        }
        if (!o.transformations.isEmpty()) {
            transformations = new ArrayList<>(o.transformations);
        }
        options.putAll(o.options);
        return self();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public T clone() {
        try {
            BaseRequestOptions<?> copy = (BaseRequestOptions<?>) super.clone();
            copy.options = new Options();
            copy.options.putAll(options);
            copy.transformations = new ArrayList<>(transformations);
            return (T) copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    public final Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public final int getPlaceholderId() {
        return placeholderId;
    }

    @Nullable
    public final Drawable getErrorPlaceholder() {
        return errorPlaceholder;
    }

    public final int getErrorId() {
        return errorId;
    }

    @Nullable
    public final Drawable getFallbackDrawable() {
        return fallbackDrawable;
    }

    public final int getFallbackId() {
        return fallbackId;
    }

    public final int getOverrideWidth() {
        return overrideWidth;
    }

    public final int getOverrideHeight() {
        return overrideHeight;
    }

    @NonNull
    public final Priority getPriority() {
        return priority;
    }

    @NonNull
    public final Options getOptions() {
        return options;
    }

    @NonNull
    public final List<Transformation<Bitmap>> getTransformations() {
        return transformations;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
