/*
 * A no-argument Kotlin function that sends a back press to the activity hosting the given search
 * controller, or does nothing when there is no activity.
 */
package app.publications;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackPressedAction extends Lambda implements Function0 {
    public final PublicationsSearchController controller;

    public BackPressedAction(PublicationsSearchController publicationsSearchController) {
        super(0);
        this.controller = publicationsSearchController;
    }

    @Override
    public Object invoke() {
        Activity activity = this.controller.getActivity();
        // getActivity returns null while the controller is detached from an activity.
        if (activity != null) {
            activity.onBackPressed();
        }
        return Unit.INSTANCE;
    }
}
