// Stand-in for Conductor (com.bluelinelabs:conductor): change handler that swaps the views at once.
package com.bluelinelabs.conductor.changehandler;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.ControllerChangeHandler;

public class SimpleSwapChangeHandler extends ControllerChangeHandler {
    private boolean removesFromViewOnPush;

    public SimpleSwapChangeHandler() {
        this(true);
    }

    public SimpleSwapChangeHandler(boolean removesFromViewOnPush) {
        this.removesFromViewOnPush = removesFromViewOnPush;
    }

    @Override
    public void performChange(@NonNull ViewGroup container, @Nullable View from, @Nullable View to, boolean isPush,
                              @NonNull ControllerChangeCompletedListener changeListener) {
        if (from != null && (!isPush || removesFromViewOnPush() || isForceRemoveViewOnPush())) {
            container.removeView(from);
        }
        if (to != null && to.getParent() == null) {
            container.addView(to);
        }
        // Completion is reported at once even when the container is not attached to a window,
        // while Conductor waits for the container to attach first.
        changeListener.onChangeCompleted();
    }

    @Override
    public boolean removesFromViewOnPush() {
        return removesFromViewOnPush;
    }

    @Override
    public boolean isReusable() {
        return true;
    }

    @Override
    public void saveToBundle(@NonNull Bundle bundle) {
        bundle.putBoolean("SimpleSwapChangeHandler.removesFromViewOnPush", removesFromViewOnPush);
    }

    @Override
    public void restoreFromBundle(@NonNull Bundle bundle) {
        removesFromViewOnPush = bundle.getBoolean("SimpleSwapChangeHandler.removesFromViewOnPush", true);
    }
}
