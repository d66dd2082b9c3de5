/*
 * Relays a language tap from the language adapter to the filter view's listener, passing the
 * language and its filter through unchanged.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.Language;
import app.publications.ui.LanguageAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class LanguageFilterForwarder implements LanguageAdapter.LanguageListener {
    public final PublicationsFilterView view;

    public LanguageFilterForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    /**
     * Both arguments must be non-null, and the Kotlin check throws otherwise. When the view has no
     * listener set, the tap is ignored.
     */
    @Override
    public final void onLanguageClick(Language language, NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        PublicationsFilterView.PublicationsFilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onLanguageSelected(language, newspaperFilter);
        }
    }
}
