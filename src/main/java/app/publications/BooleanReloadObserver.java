/*
 * An Rx consumer that shows or hides the details fragment's content to match each boolean it
 * receives. It also asks the fragment's view model to reload whenever the value is true.
 */
package app.publications;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanReloadObserver implements Consumer<Boolean> {
    public final PublicationDetailsFragment fragment;

    public BooleanReloadObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void accept(Boolean bool) {
        PublicationDetailsFragment publicationDetailsFragment = this.fragment;
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        publicationDetailsFragment.setContentVisible(bool.booleanValue());
        // A false value only hides the content and starts no reload.
        if (bool.booleanValue()) {
            PublicationDetailsFragment.getViewModel(this.fragment).reload();
        }
    }
}
