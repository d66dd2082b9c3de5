/*
 * Zero-argument Kotlin function that sends a back press to the search controller's activity and
 * returns Unit.
 */
package app.publications;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BackPressAction extends Lambda implements Function0 {
    public final SearchController fragment;

    @Override
    public Object invoke() {
        Activity activity = this.fragment.getActivity();
        // Skipped when the controller is not attached to an activity.
        if (activity != null) {
            activity.onBackPressed();
        }
        return Unit.INSTANCE;
    }

    public BackPressAction(SearchController searchController) {
        super(0);
        this.fragment = searchController;
    }
}
