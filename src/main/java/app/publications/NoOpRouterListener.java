package app.publications;

import android.view.ViewGroup;

import app.api.Intrinsics;

/**
 * Router change listener that ignores both callbacks. Each only checks that container and handler
 * are non-null.
 */
public final class NoOpRouterListener implements com.bluelinelabs.conductor.f_2.d_2 {

    @Override
    public void F(com.bluelinelabs.conductor.d_2 from, com.bluelinelabs.conductor.d_2 to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.f_2 handler) {
        Intrinsics.e(container, "container");
        Intrinsics.e(handler, "handler");
    }

    @Override
    public void S(com.bluelinelabs.conductor.d_2 from, com.bluelinelabs.conductor.d_2 to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.f_2 handler) {
        Intrinsics.e(container, "container");
        Intrinsics.e(handler, "handler");
    }
}
