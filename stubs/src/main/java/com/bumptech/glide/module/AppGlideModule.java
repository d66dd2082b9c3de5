// Stand-in for Glide (com.github.bumptech.glide): the application's module, which may also change the GlideBuilder.
package com.bumptech.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class AppGlideModule extends LibraryGlideModule {
    public boolean isManifestParsingEnabled() {
        return true;
    }

    /** A module overrides this to set options; the base leaves the builder as it is. */
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }
}
