// Stand-in for Glide (com.github.bumptech.glide): one load into one target.
package com.bumptech.glide.request;

public interface Request {
    void begin();

    void clear();

    boolean isComplete();
}
