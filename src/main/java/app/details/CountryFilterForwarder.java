/*
 * Relays a country tap from the country adapter to the filter view's listener, keeping the tapped
 * country and its filter as they are.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.Country;
import app.publications.ui.CountryAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class CountryFilterForwarder implements CountryAdapter.CountryListener {
    public final PublicationsFilterView view;

    public CountryFilterForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    /**
     * Both arguments must be non-null, and the Kotlin check throws before the listener is looked
     * up. When the view has no listener, the tap has no effect.
     */
    @Override
    public final void onCountryClick(Country country, NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        PublicationsFilterView.PublicationsFilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCountrySelected(country, newspaperFilter);
        }
    }
}
