// Stand-in for Glide (com.github.bumptech.glide): start, stop and destroy of the owner of requests.
package com.bumptech.glide.manager;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
