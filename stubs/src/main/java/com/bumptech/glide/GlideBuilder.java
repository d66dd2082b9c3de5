// Stand-in for Glide (com.github.bumptech.glide): settings the app module applies before Glide is built.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;

public final class GlideBuilder {
    private RequestOptions defaultRequestOptions = new RequestOptions();

    /** Applied first to every request, so each request's own settings override them. */
    @NonNull
    public GlideBuilder setDefaultRequestOptions(@Nullable RequestOptions requestOptions) {
        defaultRequestOptions = requestOptions != null ? requestOptions : new RequestOptions();
        return this;
    }

    @NonNull
    Glide build(@NonNull Context context) {
        return new Glide(context, defaultRequestOptions);
    }
}
