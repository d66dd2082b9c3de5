/*
 * Zero-argument Kotlin function for the search view's magnifier and close icons: it runs the
 * activity's back handling and does nothing when the controller has no activity.
 */
package app.publications;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SearchCloseAction extends Lambda implements Function0 {

    public final PublicationsSearchController controller;

    public SearchCloseAction(PublicationsSearchController publicationsSearchController) {
        super(0);
        this.controller = publicationsSearchController;
    }

    @Override
    public Object invoke() {
        Activity activity = this.controller.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        return Unit.INSTANCE;
    }
}
