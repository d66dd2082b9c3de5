// Stand-in for Glide (com.github.bumptech.glide): changes a decoded resource to the requested size.
package com.bumptech.glide.load;

import android.content.Context;

import androidx.annotation.NonNull;

public interface Transformation<T> extends Key {
    @NonNull
    T transform(@NonNull Context context, @NonNull T resource, int outWidth, int outHeight);
}
