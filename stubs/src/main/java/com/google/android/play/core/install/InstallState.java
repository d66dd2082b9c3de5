// Stand-in for Play Core (com.google.android.play:core): progress of an in-app update install.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();

    public abstract int installErrorCode();

    public abstract String packageName();
}
