/*
 * Holds a newspaper filter with a list of countries and its view, as a FilterBase variant. The
 * fields are final and set once in the constructor.
 */
package app.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.Country;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CountryFilter extends FilterBase {
    public final NewspaperFilter filter;
    public final List<Country> countries;
    public final View view;

    public CountryFilter(NewspaperFilter filter, List<? extends Country> countries, View view) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(countries, "countries");
        this.filter = filter;
        // The cast only changes the static type; the caller's list object itself is kept, so later
        // changes to it show here.
        this.countries = (List<Country>) countries;
        this.view = view;
    }
}
