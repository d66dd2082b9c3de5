// Stand-in for Glide (com.github.bumptech.glide): builds the ModelLoader registered for a model class.
package com.bumptech.glide.load.model;

import androidx.annotation.NonNull;

public interface ModelLoaderFactory<T, Y> {
    @NonNull
    ModelLoader<T, Y> build(@NonNull MultiModelLoaderFactory multiFactory);
}
