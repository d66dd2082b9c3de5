// Stand-in for Glide (com.github.bumptech.glide): one load into one target.
package com.bumptech.glide.request;

public interface Request {
    void begin();

    void clear();

    void pause();

    boolean isRunning();

    boolean isComplete();

    boolean isCleared();
}
