// Stand-in for Glide (com.github.bumptech.glide): told the size a target wants.
package com.bumptech.glide.request.target;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
