/*
 * Opens the current publication from a subscribe button, identified only by its cid, and logs a
 * subscribe_to_read analytics event.
 */
package app.publications;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class SubscribeClickListener implements View.OnClickListener {
    public final PublicationDetailsFragment fragment;

    public SubscribeClickListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onClick(View v) {
        NewspaperInfo info = new NewspaperInfo();
        // Only cid is set; the other NewspaperInfo fields keep their default values.
        info.cid = PublicationDetailsFragment.getViewModel(this.fragment).getCid();
        this.fragment.openNewspaper(info, false, true, true);
        // The analytics event is tracked only after the open has been requested.
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        instance.analyticsTracker.track("subscribe_to_read");
    }
}
