package rxviews;

import android.view.View;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * Error handlers for loads that fill a view: the failure is logged and the view's error state
 * (its error view) is shown in place of the content.
 */
public final class ViewErrorHandlers {
    static final String TAG = "ViewErrorHandlers";

    private ViewErrorHandlers() {
    }

    /** Shows errorView (when there is one) on an error; call on the main thread. */
    public static Consumer<Throwable> forView(final View errorView) {
        return error -> {
            Logger.warn(TAG, error);
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
        };
    }
}
