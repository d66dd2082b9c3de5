/*
 * When the back button is clicked, navigates back by popping the fragment's current controller
 * from its Conductor router.
 */
package app.publications;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.bluelinelabs.conductor.Router;

public final class BackClickListener implements View.OnClickListener {
    public final PublicationDetailsFragment fragment;

    public BackClickListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onClick(View v) {
        Router router = this.fragment.getRouter();
        Intrinsics.checkNotNullExpressionValue(router, "router");
        // With an empty back stack there is nothing to pop, so the click does nothing.
        if (router.getBackstackSize() > 0) {
            this.fragment.getRouter().popCurrentController();
        }
    }
}
