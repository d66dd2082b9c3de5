// Stand-in for Glide (com.github.bumptech.glide): a module that registers loaders with Glide's Registry.
package com.bumptech.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class LibraryGlideModule {
    /** A module overrides this to add its loaders; the base registers none. */
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }
}
