// Stand-in for Conductor (com.bluelinelabs:conductor): swaps the views of two controllers in a container.
package com.bluelinelabs.conductor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ControllerChangeHandler {

    /** Told when a change between two controllers starts and when it has completed. */
    public interface ControllerChangeListener {
        void onChangeStarted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                             @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler);

        void onChangeCompleted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                               @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler);
    }

    /** Called by a handler once its views are in their final place. */
    public interface ControllerChangeCompletedListener {
        void onChangeCompleted();
    }

    private boolean forceRemoveViewOnPush;

    public ControllerChangeHandler() {
    }

    /**
     * Puts {@code to} into the container and takes {@code from} out of it (on a push only when
     * {@link #removesFromViewOnPush()}), then calls the listener.
     */
    public abstract void performChange(@NonNull ViewGroup container, @Nullable View from, @Nullable View to,
                                       boolean isPush, @NonNull ControllerChangeCompletedListener changeListener);

    public boolean removesFromViewOnPush() {
        return true;
    }

    public void setForceRemoveViewOnPush(boolean force) {
        forceRemoveViewOnPush = force;
    }

    public boolean isForceRemoveViewOnPush() {
        return forceRemoveViewOnPush;
    }

    /** A change can be run again with the same handler unless a subclass says otherwise. */
    public boolean isReusable() {
        return false;
    }

    public void saveToBundle(@NonNull Bundle bundle) {
    }

    public void restoreFromBundle(@NonNull Bundle bundle) {
    }

    public void onAbortPush(@NonNull ControllerChangeHandler newHandler, @Nullable Controller newTop) {
    }

    /** A fresh handler of the same class and settings, made through its no-argument constructor. */
    @NonNull
    public ControllerChangeHandler copy() {
        try {
            ControllerChangeHandler copy = getClass().getDeclaredConstructor().newInstance();
            Bundle state = new Bundle();
            saveToBundle(state);
            copy.restoreFromBundle(state);
            copy.forceRemoveViewOnPush = forceRemoveViewOnPush;
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("A ControllerChangeHandler needs a public no-argument constructor: " + getClass(), e);
        }
    }

    boolean removesFromView(boolean isPush) {
        return !isPush || removesFromViewOnPush() || forceRemoveViewOnPush;
    }
}
