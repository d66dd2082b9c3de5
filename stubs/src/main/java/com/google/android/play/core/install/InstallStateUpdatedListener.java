// Stand-in for Play Core (com.google.android.play:core): told of install progress of an in-app update.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
