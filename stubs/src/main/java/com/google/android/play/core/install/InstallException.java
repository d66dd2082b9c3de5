// Stand-in for Play Core (com.google.android.play:core): an in-app update call that failed, with its error code.
package com.google.android.play.core.install;

public class InstallException extends Exception {
    /** No Play Store app on the device. */
    public static final int ERROR_PLAY_STORE_NOT_FOUND = -9;

    private final int errorCode;

    public InstallException(int errorCode) {
        super("Install Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }
}
