package app.layout;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Work to run once a view is about to be drawn, i.e. once it has been laid out.
 */
public final class PreDrawListeners {
    private PreDrawListeners() {
    }

    /** Runs action before the view's next draw, once; the listener then removes itself. */
    public static ViewTreeObserver.OnPreDrawListener addOneShot(final View view, final Runnable action) {
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        return listener;
    }
}
